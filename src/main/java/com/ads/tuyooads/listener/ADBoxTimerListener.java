/*
 * Passed to ADBoxTimer.createAdTimer; RewardedVideo turns onTimeOut into a load failure.
 */
package com.ads.tuyooads.listener;

public interface ADBoxTimerListener {
    void onTimeOut();
}
