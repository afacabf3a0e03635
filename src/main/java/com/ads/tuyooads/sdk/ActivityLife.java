/*
 * Splits the activity lifecycle callbacks into one single-method interface per step, so an adapter
 * implements only the steps it needs and ActivityLifes files it under each one.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

/**
 * The activity lifecycle steps an adapter can listen to, each its own interface.
 */
public interface ActivityLife {
    interface onStart {
        void onActivityStart(Activity activity);
    }

    interface onResume {
        void onActivityResume(Activity activity);
    }

    interface onPause {
        void onActivityPause(Activity activity);
    }

    interface onStop {
        void onActivityStop(Activity activity);
    }

    interface onDestroy {
        void onActivityDestroy(Activity activity);
    }
}
