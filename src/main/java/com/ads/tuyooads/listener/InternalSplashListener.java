/*
 * A splash error callback carrying the InternalAd, an error message and a code.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.InternalAd;

public interface InternalSplashListener {
    void onInternalSplashError(InternalAd ad, String errMsg, int errCode);
}
