/*
 * Declares the share operations for URL and picture content, each reporting its outcome as an
 * Observable of ShareResult.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.event.ShareData;
import com.alritra.alonesdk.internal.share.ShareResult;

import rx.Observable;

/**
 * 第三方分享插件接口
 */
public interface SDKShare extends SDK {
    Observable<ShareResult> shareUrl(ShareData shareData);
    Observable<ShareResult> sharePic(ShareData shareContent);
}
