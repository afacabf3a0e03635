// Stand-in for RxAndroid 1's AndroidSchedulers (an AAR that Maven can't put on a class path): work posted to the main looper.
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        // A new handler is built on each call and no RxAndroidPlugins hook is consulted, unlike
        // RxAndroid 1, whose mainThread returns one shared looper scheduler that a registered hook
        // can replace.
        return Schedulers.from(handler::post);
    }
}
