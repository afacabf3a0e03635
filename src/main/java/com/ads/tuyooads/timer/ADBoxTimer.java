/*
 * Keeps one pending timeout and a flag per key. createAdTimer arms the timer, setTimeoutStatus and
 * getTimeoutStatus read and write the flags under the object's lock, and cancelAdTimer stops the
 * timer and marks every known key as done.
 */
package com.ads.tuyooads.timer;

import com.ads.tuyooads.listener.ADBoxTimerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot timeout on a timer thread of its own, so it fires even while the creating thread
 * blocks (ThirdSDKManager's worker waits on a latch). The status of a key stays false until
 * cancelAdTimer, also while onTimeOut runs, so a timeout goes through the same guard as a real
 * answer; after cancelAdTimer every key reads true and late answers are ignored.
 */
public class ADBoxTimer<T> {
    private final Map<T, Boolean> status = new HashMap<>();
    private boolean cancelled;
    private Timer timer;

    public synchronized void createAdTimer(long timeoutMs, final ADBoxTimerListener listener) {
        // A second createAdTimer replaces the pending timeout, so only the latest listener can
        // fire.
        if (timer != null) {
            timer.cancel();
        }
        // The timer runs on a daemon thread, so a pending timeout does not keep the process alive.
        timer = new Timer("ADBoxTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onTimeOut();
            }
        }, timeoutMs);
    }

    public synchronized void cancelAdTimer() {
        if (timer != null) {
            timer.cancel();
        }
        cancelled = true;
        // Changing the values of existing keys while looping over keySet is not a structural
        // change, so the loop does not throw.
        for (T key : status.keySet()) {
            status.put(key, true);
        }
    }

    public synchronized void setTimeoutStatus(T key, boolean timedOut) {
        status.put(key, timedOut);
    }

    public synchronized boolean getTimeoutStatus(T key) {
        Boolean s = status.get(key);
        // A key that was never set reads as cancelled: false before cancelAdTimer and true after
        // it.
        return s != null ? s : cancelled;
    }
}
