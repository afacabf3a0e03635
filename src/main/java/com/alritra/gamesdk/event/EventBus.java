/*
 * Keeps one static map from topic name to its subscriber list, shared by every caller in the
 * process. subscribe and the copy taken in publish hold the same class lock, so the map and its
 * lists change only under that lock.
 */
package com.alritra.gamesdk.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Topics between the game's helpers and the SDK: publish hands the data to every subscriber of
 * the topic, at once and on the caller's thread. A topic without a subscriber drops the data.
 */
public class EventBus {
    private static final Map<String, List<Action1<Object>>> subscribers = new HashMap<>();

    /**
     * Adding the same subscriber twice puts it in the list twice, and publish then calls it twice.
     */
    public static synchronized void subscribe(String topic, Action1<Object> subscriber) {
        List<Action1<Object>> list = subscribers.get(topic);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(topic, list);
        }
        list.add(subscriber);
    }

    public static void publish(String topic, Object data) {
        List<Action1<Object>> list;
        synchronized (EventBus.class) {
            // The calls run on a copy taken under the lock. A subscriber may therefore subscribe
            // again during a call without changing the list being walked, and no call runs while
            // the lock is held.
            list = subscribers.containsKey(topic) ? new ArrayList<>(subscribers.get(topic)) : new ArrayList<>();
        }
        for (Action1<Object> subscriber : list) {
            subscriber.call(data);
        }
    }
}
