/*
 * Entry activity that records how the app was launched, hands off to GameActivity and finishes
 * itself. onCreate turns the launch URI into a JSON string and stores push and URI details in
 * FrameworkHelper and SystemInfo. It then stops early if the game is already initialised, or if
 * the launch came from the icon into a task where this activity is not the root. Otherwise
 * onActivityCreate, which onRestart and permission results also run, notifies the SDK, claims the
 * static mActivity slot and starts GameActivity with the intent's raw data.
 */
package com.melsaro.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.melsaro.framework.util.StringUtil;
import com.melsaro.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.util.SDKLog;

import java.util.Objects;

import org.json.JSONObject;

public class EnterActivity extends Activity {

	public static String TAG = "EnterActivity";

	/**
	 * Static, so it identifies the entry instance that starts the game and blocks duplicates; that
	 * instance clears it when it is destroyed.
	 */
	public static Activity mActivity;
	private String _startUri = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SDKLog.i(TAG, ">>>onCreate");
		Intent intent = getIntent();

		// Must run before checkIntent, which reads _startUri.
		_startUri = getStartUri();
		checkIntent(intent);

		// checkIntent has already run, so push and URI details are stored even when this instance
		// finishes here.
		if (FrameworkHelper.getGameInited()) {
			SDKLog.i(TAG, ">>>onCreate FrameworkHelper.getGameInited() finish");
			finish();
			return;
		}

		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		FirebaseDynamicLinks.getInstance().getDynamicLink(intent);

		if( (_startUri.length() == 0) && !isTaskRoot()) {
			// Start is not by uri activity start, and stack is not empty.
			// By pass!
			finish();
			SDKLog.w(TAG, "[Workaround] Ignore the activity started from icon!");
			return;
		}
		onActivityCreate();
	}

	@Override		
	protected void onPause() {
		SDKLog.i(TAG, ">>onPause");
		super.onPause ();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SDKAPI.getIns().onActivityResume(this);
		SDKLog.i(TAG, ">>>onResume");
	}	
	
	@Override
	public void onDestroy() {
		SDKLog.i(TAG, ">>onDestroy");
		super.onDestroy();
		if (mActivity == this) {
			mActivity = null;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls, such as the one in onActivityCreate after a restart, see this
		// newer intent.
		setIntent(intent);
		SDKAPI.getIns().onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-runs the hand-off; the same instance passes the duplicate check because it already
		// owns mActivity.
		onActivityCreate();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		onActivityCreate();
	}

	private void onActivityCreate() {
		SDKLog.i(TAG, ">>>onActivityCreate");
		Intent intent = this.getIntent();
		SDKAPI.getIns().onActivityCreate(this);

		// Activity does not override equals, so this is an identity test against another live
		// entry instance.
		if (mActivity != null && !mActivity.equals(this)) {
			SDKLog.i("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			setIntent(intent);
			finish();
			return;
		}
		mActivity = this;
		// GameActivity gets the original URI from the intent, not the JSON built by getStartUri.
		startActivity(new Intent(this, GameActivity.class).setData(intent.getData()));
		finish();
	}

	// 返回启动参数
	private String getStartUri() {
		// Example: a URI with scheme s, host h and query starthost=x gives JSON holding scheme s,
		// host h, starthost x, and originalUri as the Base64 of the whole URI text. No data, or
		// any exception before the last assignment, leaves an empty string.
		String startUri = "";
		try {
			Intent intent = getIntent();
			Uri uri = intent.getData();
			if (uri == null) {
				SDKLog.d(TAG, "no start Uri");
				return startUri;
			}

			String initUri = uri.toString();
			SDKLog.d(TAG, "start Uri:" + initUri);

			String scheme = uri.getScheme();
			SDKLog.d(TAG, "scheme: " + scheme);
			String host = uri.getHost();
			SDKLog.d(TAG, "host: " + host);			

			JSONObject originalUriObject = new JSONObject();
			originalUriObject.put("scheme", scheme);
			originalUriObject.put("host", host);
			String starthost = "";
			// An absent or empty starthost parameter is left out of the JSON.
			if(!Objects.equals(uri.getQueryParameter("starthost"), null)) {
				starthost = uri.getQueryParameter("starthost");
				SDKLog.d(TAG, "starthost:" + starthost);
			}
			if(starthost.length() > 0) {
				originalUriObject.put("starthost", starthost);
			}
			originalUriObject.put("originalUri", StringUtil.base64String(initUri.getBytes()));
			startUri = originalUriObject.toString();
			SDKLog.d(TAG, "startUri: " + startUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return startUri;
	}

	private void checkIntent(Intent intent) {
		// 检查start Intent是否来自于Push消息
		SDKLog.d(TAG, ">>>checkIntent");
		if (intent.hasExtra("startByPush")) {
			String pushKey = intent.getStringExtra("startByPush");
			SDKLog.i(TAG, ">>> hasStartByPush, pushKey:" + pushKey);
			FrameworkHelper.saveStartType(pushKey);
        }

		// 检查start Intent是否有Push附加信息
		String extraData = getPushExtraData(intent);
		if(extraData.length() > 0){
			SystemInfo.getInstance().setSchemeFrom(extraData);
		}

		// 检查start Intent是否由Uri启动(scheme)
		if(_startUri.length() > 0){
			SystemInfo.getInstance().setSchemeParams(_startUri);
		}
    }

	/**
	 * The intent argument is used only for the null check; the extras are read from the activity's
	 * current intent, and only the value under the key extra is returned.
	 */
	public String getPushExtraData(Intent intent) {
		String extra = "";
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.size() > 0 && bundle.containsKey("extra")) {
				extra = bundle.getString("extra");
			}
		}
		SDKLog.d(TAG, ">>>getPushExtraData：" + extra);
		return extra;
	}
}
