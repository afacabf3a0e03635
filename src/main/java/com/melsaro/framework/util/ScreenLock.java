/*
 * acquireLock and releaseLock set and clear FLAG_KEEP_SCREEN_ON on the activity's window, and the
 * flag holds only while that window is shown.
 */
package com.melsaro.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/** Keeps the screen on while the game is in front. */
public class ScreenLock {
    private final Context context_;

    public ScreenLock(Context context) {
        context_ = context;
    }

    public void acquireLock() {
        // A context that isn't an Activity has no window to flag, so both calls then do nothing.
        if (context_ instanceof Activity) {
            ((Activity) context_).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void releaseLock() {
        if (context_ instanceof Activity) {
            ((Activity) context_).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
