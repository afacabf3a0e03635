package com.alritra.alonesdk.internal.event;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.Subject;

/**
 * SDK events by topic. The first publish of a topic keeps the subject it is given; later
 * publishes go to that subject, so a ReplaySubject replays them to late subscribers.
 */
public class RxBus {
    private static final RxBus INS = new RxBus();
    private final Map<String, Subject<Object, Object>> subjects = new HashMap<>();

    public static RxBus get() {
        return INS;
    }

    @SuppressWarnings("unchecked")
    public synchronized void publish(String topic, Object data, Subject<?, ?> subject) {
        Subject<Object, Object> s = subjects.get(topic);
        if (s == null) {
            s = (Subject<Object, Object>) subject;
            subjects.put(topic, s);
        }
        s.onNext(data);
    }
}
