/*
 * Hands out one shared instance. Its getUuid reads the id from the preferences file alritra_device
 * and stores a new random UUID there only when none is stored yet.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's own id: made once and kept in the app's preferences, so the same install answers
 * the same id.
 */
public class CMacAddr2 {
    private static final CMacAddr2 INS = new CMacAddr2();

    public static CMacAddr2 get() {
        return INS;
    }

    /**
     * synchronized so two first calls can't each make and store a different id; commit writes
     * before the method returns.
     */
    public synchronized String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("alritra_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
