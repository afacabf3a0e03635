// Stand-in for the cocos2d-x engine's activity: no renderer, a FrameLayout and a GL thread of its own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Handler glHandler;

    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
    }

    /**
     * Loads nothing, unlike cocos2d-x, which loads the game's native library here.
     */
    protected void onLoadNativeLibraries() {
    }

    protected void initFrameLayout() {
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    protected void initCocosNativeWorld() {
        glHandler();
    }

    /** The GL thread: one real thread for the whole process, as the engine has. */
    static synchronized Handler glHandler() {
        if (glHandler == null) {
            HandlerThread glThread = new HandlerThread("GLThread");
            glThread.start();
            glHandler = new Handler(glThread.getLooper());
        }
        return glHandler;
    }

    /**
     * Posts to a plain HandlerThread, while the engine queues work on its GL surface view's render
     * thread.
     */
    public void runOnGLThread(Runnable runnable) {
        glHandler().post(runnable);
    }

    /** The engine's web view calls this for a page's file chooser. */
    protected void openGalleryForH5(ValueCallback<Uri[]> uploadMultipleFiles, ValueCallback<Uri> uploadFile) {
    }

    protected void CallJSFuncByEvent(String type, String data) {
    }
}
