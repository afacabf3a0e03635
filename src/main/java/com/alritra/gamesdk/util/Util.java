/*
 * Static helpers that use either the context passed in or Configs.ctx(). checkPermission stops at
 * the first permission that isn't granted.
 */
package com.alritra.gamesdk.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.alritra.alonesdk.internal.config.Configs;

/**
 * Permission checks and the jump to the app's settings page.
 */
public class Util {

    /** Whether every permission in permissions is granted; title names them in the log. */
    public static boolean checkPermission(Context context, String[] permissions, String title) {
        // An empty array skips the loop and returns true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                SDKLog.i("permission missing for " + title + ": " + permission);
                return false;
            }
        }
        return true;
    }

    public static boolean checkPushPermissions() {
        NotificationManager nm = (NotificationManager) Configs.ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        // When no NotificationManager is available, the check answers true.
        return nm == null || nm.areNotificationsEnabled();
    }

    public static void jumpSetting() {
        Context ctx = Configs.ctx();
        // The package: Uri opens this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.getPackageName(), null));
        // Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
