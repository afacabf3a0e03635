/*
 * Application subclass with multidex that loads a native library and forwards base-context
 * attachment, creation and configuration changes to the SDKAPI and TYAdSdk singletons.
 */
package com.melsaro.main;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.ads.tuyooads.TYAdSdk;
import com.melsaro.framework.util.Log;
import com.alritra.gamesdk.api.SDKAPI;

public class AppContext extends MultiDexApplication {
	private static String TAG = "AppContext";
	private static boolean isLowMemory_ = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// A missing library throws UnsatisfiedLinkError here, before either SDK's create hook
		// runs.
		System.loadLibrary("ftcode");
		SDKAPI.getIns().onApplicationCreate(this);
		TYAdSdk.getInstance().onApplicationCreate(this);
	}

	@Override
    protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Android calls attachBaseContext before onCreate, so both SDKs get the base context
		// before their create hooks.
		SDKAPI.getIns().onAttachBaseContext(base, this);
		TYAdSdk.getInstance().onAttachBaseContext(base, this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "===>>>>>>>>> onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		SDKAPI.getIns().onConfigurationChanged(newConfig);
	}
}
