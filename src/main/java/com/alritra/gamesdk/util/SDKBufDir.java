/*
 * Both methods build a path under getFilesDir, create the folders through dir and return the
 * absolute path.
 */
package com.alritra.gamesdk.util;

import android.content.Context;

import java.io.File;

/**
 * Where the account database lives: a folder under the app's files, one per game app id.
 */
public class SDKBufDir {

    public static String GetAccountDBFile(Context context) {
        return dir(new File(context.getFilesDir(), "alritra_account"));
    }

    public static String GetAccountDBFile(Context context, String appId) {
        return dir(new File(new File(context.getFilesDir(), "alritra_account"), appId));
    }

    private static String dir(File f) {
        // The result of mkdirs is ignored, so the path is returned even if the folder couldn't be
        // made.
        f.mkdirs();
        return f.getAbsolutePath();
    }
}
