/*
 * The listener passed to SdkNativeFeed.nativeFeedLoad; it can only report a load failure.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.InternalAd;

public interface InternalNativeFeedListener {
    void onInternalNativeFeedLoadFailure(InternalAd ad, String errMsg, int errCode);
}
