/*
 * A singleton holding a lock flag and the second it was set; both methods are synchronized, so the
 * flag and time always change together and are read together.
 */
package com.alritra.alonesdk.internal.pay;

/**
 * The pay lock: one pay at a time. A lock older than LOCK_SECONDS no longer holds, so a pay that
 * never answered does not block the next one for good.
 */
public class AlonePayStatus {
    private static final long LOCK_SECONDS = 120;
    private static final AlonePayStatus INS = new AlonePayStatus();
    private boolean locked;
    private long lockedAt;

    public static AlonePayStatus get() {
        return INS;
    }

    public synchronized boolean isPayLocked() {
        // Whole seconds: locked at 1000, this answers true up to 1119 and false from 1120, so
        // setPayState must be given seconds, not milliseconds.
        return locked && System.currentTimeMillis() / 1000 - lockedAt < LOCK_SECONDS;
    }

    public synchronized void setPayState(boolean locked, long epochSeconds) {
        this.locked = locked;
        this.lockedAt = epochSeconds;
    }
}
