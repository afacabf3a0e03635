// Stand-in for androidx.multidex's MultiDexApplication (an AAR-only library): an Application that installs MultiDex.
package androidx.multidex;

import android.app.Application;
import android.content.Context;

public class MultiDexApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
