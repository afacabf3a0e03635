/*
 * A thread-safe set of the channels whose init last succeeded: a success adds the channel, a
 * failure removes it, and RewardedVideo copies the set out before each provider choice. The
 * LinkedHashSet keeps the order of first success and ignores a repeated success.
 */
package com.ads.tuyooads.queue;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The channels whose init succeeded; a channel's latest result counts.
 */
public class InitQueue {
    private static final InitQueue instance = new InitQueue();
    private final Set<AlriTraChannel> success = new LinkedHashSet<>();

    public static InitQueue getInstance() {
        return instance;
    }

    public synchronized void addInitSuccessChannel(AlriTraChannel channel) {
        success.add(channel);
    }

    public synchronized void addInitFailedChannel(AlriTraChannel channel) {
        success.remove(channel);
    }

    /**
     * Fills out with the channels whose init succeeded, in the order they did.
     */
    public synchronized void getSuccessQueue(ArrayList<AlriTraChannel> out) {
        out.addAll(success);
    }
}
