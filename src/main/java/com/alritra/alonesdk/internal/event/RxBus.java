/*
 * Keeps one shared instance; publish takes a topic, a payload and a subject and ignores all three.
 */
package com.alritra.alonesdk.internal.event;

import rx.subjects.Subject;

/**
 * SDK events by topic. Nothing in this version subscribes to a topic, so an event goes nowhere.
 */
public class RxBus {
    private static final RxBus INS = new RxBus();

    public static RxBus get() {
        return INS;
    }

    public void publish(String topic, Object data, Subject<?, ?> subject) {
    }
}
