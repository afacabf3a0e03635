/*
 * A singleton that needs setContext with a Cocos2dxActivity before showAlert, since clicks cast
 * context_ to that class. Each button reports its own fixed index rather than Android's which
 * value.
 */
package com.melsaro.framework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melsaro.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The scripts' message box: a dialog with the buttons that have a label (b0 positive, b1 negative,
 * b2 neutral). The index of the button clicked goes back to the scripts on the GL thread.
 */
public class Alert {
    static final String TAG = "Alert";
    static Alert instance_ = new Alert();
    private Context context_ = null;

    private Alert() {
    }

    public static Alert getInstance() {
        return instance_;
    }

    public void setContext(Context context) {
        context_ = context;
    }

    /** Runs on the UI thread. */
    public void showAlert(String title, String content, String b0, String b1, String b2) {
        // Not cancelable, so back or an outside touch can't close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context_)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false);
        // Each label is checked on its own, so any mix of the three buttons can appear. The index
        // stays 0, 1 or 2 by slot even when an earlier button is missing.
        if (Validator.isValidString(b0)) {
            builder.setPositiveButton(b0, clickOf(0));
        }
        if (Validator.isValidString(b1)) {
            builder.setNegativeButton(b1, clickOf(1));
        }
        if (Validator.isValidString(b2)) {
            builder.setNeutralButton(b2, clickOf(2));
        }
        builder.show();
    }

    private DialogInterface.OnClickListener clickOf(final int index) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs on the UI thread when the button is clicked; the scripts' callback is then
                // posted to the GL thread, where the scripts run.
                Log.d(TAG, "clicked button " + index);
                ((Cocos2dxActivity) context_).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameworkHelper.onClickedAlertButton(index);
                    }
                });
            }
        };
    }
}
