/*
 * Singleton that lets an activity's window draw under the display cutout and reports the cutout's
 * rectangles through INotchScreen.NotchScreenCallback. Both methods act only on API 28 and up,
 * where DisplayCutout exists. Below that, setDisplayInNotch does nothing and getNotchInfo answers
 * no notch at once.
 */
package com.melsaro.notchscreenutil;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;

/** The screen's notch (display cutout): lets the game draw into it and tells where it is. */
public class NotchScreenManager {
    private static final NotchScreenManager instance_ = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return instance_;
    }

    /** Lays the window out into the notch on its short edges. */
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes object is changed in place; setAttributes is what makes the window
            // apply the new mode.
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Answers once the window's insets are known; no cutout answers hasNotch false. */
    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        info.notchRects = new ArrayList<>();
        // Below API 28 the callback runs synchronously on the caller's thread, with hasNotch false
        // and an empty, non-null list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onResult(info);
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        // Posted so the insets are read once the decor view is attached; before that
        // getRootWindowInsets can be null, which also reports no notch. The callback is called
        // exactly once either way.
        decor.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                    info.hasNotch = true;
                    info.notchRects.addAll(cutout.getBoundingRects());
                }
                callback.onResult(info);
            }
        });
    }
}
