/*
 * Holds the callback and result types by which NotchScreenManager reports whether the screen has a
 * notch.
 */
package com.melsaro.notchscreenutil;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
