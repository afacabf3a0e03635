/*
 * Persists the login records as one Gson JSON array under "records" in the private
 * "alone_login_data" SharedPreferences, and the current user id under "current". Every read
 * re-parses the whole array and every write rewrites it with commit(), so the change is on disk
 * before the call returns. The synchronized methods serialize these read-modify-write cycles on
 * the singleton: save replaces a uid's record and makes it current, clearCurrent drops only the
 * marker, and removeLoginData drops one record and clears the marker when it pointed there.
 */
package com.alritra.alonesdk.internal.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The local login records, one per user id (type, id, password or token), and which of them is
 * logged in now. The records outlive a logout; a guest login sends them so that the device gets
 * its guest user back.
 */
public class AloneLoginDataManager {
    private static final AloneLoginDataManager INS = new AloneLoginDataManager();
    private static final String RECORDS = "records";
    private static final String CURRENT = "current";

    public static AloneLoginDataManager get() {
        return INS;
    }

    /**
     * Fetched anew on each call; Configs.ctx() must already be set before any method here runs.
     */
    private SharedPreferences sp() {
        return Configs.ctx().getSharedPreferences("alone_login_data", Context.MODE_PRIVATE);
    }

    public synchronized List<AloneLoginDataWrapper> list() {
        // An absent key parses the default "[]" to an empty list; a stored JSON null yields null,
        // which the next line turns into a new empty list.
        List<AloneLoginDataWrapper> list = new Gson().fromJson(sp().getString(RECORDS, "[]"),
                new TypeToken<List<AloneLoginDataWrapper>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** Emits the records at once, on the subscriber's thread. */
    public Observable<List<AloneLoginDataWrapper>> getAll() {
        // list() runs when getAll is called, not at subscription, so a late subscriber still sees
        // the records as they were at the call.
        return Observable.just(list());
    }

    /** Keeps the record of uid (replacing an older one) and marks it as the current login. */
    public synchronized void save(AloneLoginDataWrapper record) {
        List<AloneLoginDataWrapper> list = list();
        // Removing first keeps one record per id: saving uid 42 twice leaves a single entry, the
        // newer one, at the list's end.
        remove(list, record.getId());
        list.add(record);
        // commit() writes synchronously, so a following current() on any thread already sees the
        // new id.
        sp().edit().putString(RECORDS, new Gson().toJson(list)).putString(CURRENT, record.getId()).commit();
    }

    /** Drops uid's records from list; true when it had one. */
    private static boolean remove(List<AloneLoginDataWrapper> list, String uid) {
        boolean removed = false;
        // Walks backwards so removing index i never shifts entries still to visit; every duplicate
        // of uid goes, not only the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            // Every stored record needs a non-null id, or equals here throws NullPointerException.
            if (list.get(i).getId().equals(uid)) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Returns the first match in stored order, or null when uid has no record.
     */
    public synchronized AloneLoginDataWrapper find(String uid) {
        for (AloneLoginDataWrapper record : list()) {
            if (record.getId().equals(uid)) {
                return record;
            }
        }
        return null;
    }

    /** The record of the current login, or null after a logout. */
    public synchronized AloneLoginDataWrapper current() {
        return find(sp().getString(CURRENT, ""));
    }

    public synchronized void clearCurrent() {
        sp().edit().remove(CURRENT).commit();
    }

    /** The current login's record as JSON, "" when nobody is logged in. */
    public String getLoginDataSync(boolean forceRefresh) {
        AloneLoginDataWrapper record = current();
        return record == null ? "" : new Gson().toJson(record);
    }

    public Observable<String> getLoginData(boolean forceRefresh) {
        // Evaluated at the call, not at subscription, as with getAll.
        return Observable.just(getLoginDataSync(forceRefresh));
    }

    public synchronized Observable<Result<Void>> removeLoginData(String uid) {
        List<AloneLoginDataWrapper> list = list();
        boolean removed = remove(list, uid);
        // The records and the current marker change in one commit, so they are never written
        // apart.
        SharedPreferences.Editor editor = sp().edit().putString(RECORDS, new Gson().toJson(list));
        // Only removing the current user's record clears the marker; removing another account
        // leaves the present login intact.
        if (uid.equals(sp().getString(CURRENT, ""))) {
            editor.remove(CURRENT);
        }
        editor.commit();
        // Code 0 with empty info when a record went, otherwise code 1 and a message; the list is
        // rewritten either way.
        return Observable.just(new Result<>(removed ? 0 : 1, removed ? "" : "no login data for " + uid, null));
    }
}
