/*
 * Single-method hook; GooglePlaySDK, for one, hands data and callback unchanged to
 * GooglePlay.command.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.Callback;

/**
 * A provider's extra commands (AloneApi.thirdExtend): a JSON string whose "action" names the
 * request. Registered in ExtendSDKs under the provider's name; the callback may be null.
 */
public interface SDKExtend {
    void command(String data, Callback<String> callback);
}
