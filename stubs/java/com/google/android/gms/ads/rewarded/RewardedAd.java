// Stand-in for Google Mobile Ads' RewardedAd: a load answers loaded (or no fill); a show plays shown, reward, dismissed (or fails).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.post(() -> {
            if (MobileAds.isStandInNoFill()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback c = callback;
        MobileAds.post(() -> {
            if (MobileAds.isStandInShowError()) {
                c.onAdFailedToShowFullScreenContent(new AdError(1, "Show failed."));
                return;
            }
            // Shown, impression, reward and dismissed come in one go with no user action, so every
            // show earns a reward.
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
            rewardListener.onUserEarnedReward(new RewardItem());
            c.onAdDismissedFullScreenContent();
        });
    }
}
