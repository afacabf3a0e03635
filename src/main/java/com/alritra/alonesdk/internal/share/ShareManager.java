/*
 * Looks up the SDKShare for shareData.type in ShareSDKs on every call and returns its Observable
 * directly, with no mapping or retry. Both success and a missing adapter reach the caller through
 * the subscriber, never as a thrown exception.
 */
package com.alritra.alonesdk.internal.share;

import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.exception.ShareError;
import com.alritra.gamecenter.android.thirdSDK.SDKShare;
import com.alritra.gamecenter.android.thirdSDK.manager.ShareSDKs;

import rx.Observable;

/**
 * Shares through the adapter registered for the share's type; an unknown type answers an error.
 */
public class ShareManager {
    private static final ShareManager INS = new ShareManager();

    public static ShareManager getInstance() {
        return INS;
    }

    public Observable<ShareResult> shareUrl(ShareData shareData) {
        SDKShare sdk = ShareSDKs.get().find(shareData.type);
        return sdk == null ? Observable.error(new ShareError("no share sdk for " + shareData.type)) : sdk.shareUrl(shareData);
    }

    public Observable<ShareResult> sharePic(ShareData shareData) {
        SDKShare sdk = ShareSDKs.get().find(shareData.type);
        return sdk == null ? Observable.error(new ShareError("no share sdk for " + shareData.type)) : sdk.sharePic(shareData);
    }
}
