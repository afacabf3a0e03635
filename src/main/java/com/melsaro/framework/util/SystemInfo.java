/*
 * Collects device, screen and app-config facts into one shared singleton and turns them into JSON
 * strings for other layers. A caller must call setContext with an Activity first, because
 * gatherInfo casts the context to Activity and every network check reads context_. gatherInfo
 * loads client_config/client_config.json from assets once, derives the client id and ad settings
 * from its runtime section, then reads build fields, Android ID, the Wi-Fi MAC, /proc files and
 * ROM flags, and registers a callback that fills the notch fields. getAllStaticInfo reports those
 * stored values, while getRealTimeDynamicInfo queries connectivity afresh on each call.
 */
package com.melsaro.framework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melsaro.libs.sdk.SDKDelegate;
import com.melsaro.libs.tools.FlymeUtils;
import com.melsaro.libs.tools.MIUIUtils;
import com.melsaro.main.FrameworkHelper;
import com.melsaro.notchscreenutil.INotchScreen;
import com.melsaro.notchscreenutil.NotchScreenManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {

	// 是否刘海屏
	private Boolean _hasNotch = false;

	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance,
	 * so every caller shares the same fields.
	 */
	static SystemInfo instance_ = new SystemInfo();

	static String TAG = "SystemInfo";

	private String model_;
	private String brand_;
	private String manufacture_;
	/**
	 * Never read from the device: gatherInfo resets it to "0", so the static info always reports
	 * "0".
	 */
	private String phoneNumber_ = "0";
	private String deviceId_;
	private String macAddress_;
	private String cpuInfo_;
	private double totalMemSize_;

	private boolean isMIUI_;
	private boolean isFlyme_;
	private Context context_ = null;

	private int carrierType_ = 0;
	private String schemeFrom_ = "";
	private String schemeParams_ = "";
	private String schemeID_ = "";
	private String schemeContent_ = "";
	private String biLogServer = "";
	private String adAppId = "";
	private String attributiveId = "";

	/**
	 * Stays at 100 until setBatteryLevel is called, so early dynamic reports show a full battery.
	 */
	private float batteryLevel_ = 100;
	/**
	 * Also the load-once guard for getGameConfig: null means not loaded yet, and after a parse
	 * failure it holds an empty object so loading is not retried.
	 */
	private JSONObject gameConfigJson_ = null;

	private String clientId_ = null;
	private String product_ = null;
	private int gameId_ = 0;

	private Rect _notchRect = null;
	private String _adTrackId = "";
	private String _adTrackServerUrl = "";

	private String _adTidServerUrl = "";

	private SystemInfo() {

	}

	public static SystemInfo getInstance() {
		return instance_;
	}

	public void setContext(Context context) {
		context_ = context;
	}

	public int getCarrierType() {
		return carrierType_;
	}

	public void setCarrierType(int carrierType) {
		carrierType_ = carrierType;
	}

	public float getBatteryLevel() {
		return batteryLevel_;
	}

	public void setBatteryLevel(float batteryLevel) {
		batteryLevel_ = batteryLevel;
	}

	public String getClientId() {
		return clientId_;
	}

	public String getProduct() {
		return product_;
	}

	public int getGameId() {
		return gameId_;
	}

	public JSONObject getGameConfigJson() {
		return gameConfigJson_;
	}

	public String getBiLogServer() {
		return biLogServer;
	}

	public String getAdAppId() {
		return adAppId;
	}

	public String getAttributiveId() {
		return attributiveId;
	}

	public void setGameConfigJson(JSONObject gameConfigJson) {
		gameConfigJson_ = gameConfigJson;
	}

	/**
	 * Walks runtime then adCfg in the loaded config. Any failure returns null: a null config, a
	 * missing key (get throws) or a value that is not an object.
	 */
	public JSONObject getAdConfig() {
		try {
			JSONObject runtime = (JSONObject) gameConfigJson_.get("runtime");
			return (JSONObject) runtime.get("adCfg");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setSchemeFrom(String schemeFrom) {
		schemeFrom_ = schemeFrom;
	}

	public void setSchemeParams(String schemeParams) {
		schemeParams_ = schemeParams;
	}

	/**
	 * Returns at once if a config is already present, so a config supplied through
	 * setGameConfigJson before gatherInfo skips parsing and leaves clientId_, product_ and the ad
	 * fields unset.
	 */
	private void getGameConfig() {
		if (gameConfigJson_ != null) {
			return;
		}

		String gameConfigJsonString = FileManager.getInstance().readFileFromAssetsWithContext(context_,
				"client_config/client_config.json");

		try {
			JSONObject ret = new JSONObject(gameConfigJsonString);

			JSONObject runtime = (JSONObject) ret.get("runtime");

			JSONObject clientIdInfo = (JSONObject) runtime.get("clientId");
			String client_default = clientIdInfo.optString("client_default");
			String paychannel_default = clientIdInfo.optString("paychannel_default");
			String special_default = clientIdInfo.optString("special_default");
			String main_channel_default = clientIdInfo.optString("main_channel_default");
			String sub_channel_default = clientIdInfo.optString("sub_channel_default");

			String hall_version = clientIdInfo.optString("hall_version");
			String platform = clientIdInfo.optString("platform");

			// For example platform "android", hall_version "5" and the five defaults
			// "1","2","3","4","5" give "android_5_1.2.3.4.5"; optString turns a missing key into
			// "", so "android__...." still forms.
			String clientId = platform + "_" + hall_version + "_" + client_default + "." + paychannel_default + "."
					+ special_default + "." + main_channel_default + "." + sub_channel_default;

			ret.put("os", platform);
			ret.put("clientId", clientId);
			clientId_ = clientId;

			JSONObject miscInfo = (JSONObject) runtime.get("misc");
			product_ = miscInfo.optString("product");
			gameId_ = miscInfo.getInt("hallId");
			// Stored before the bilog and ad sections are read, but a missing section there sends
			// control to the catch, which replaces it with an empty object; clientId_, product_
			// and gameId_ keep the values already set.
			gameConfigJson_ = ret;

			biLogServer = ((JSONObject) runtime.get("bilogConfig")).optString("url");

			JSONObject adcfg = (JSONObject) runtime.get("adCfg");
			adAppId = adcfg.optString("adAppId");
			attributiveId = adcfg.optString("attributiveId");

			JSONObject adTrackCfg = (JSONObject) runtime.get("adTrackCfg");
			_adTrackId = adTrackCfg.optString("adTrackId");
			_adTrackServerUrl = adTrackCfg.optString("serverUrl");
			_adTidServerUrl = adTrackCfg.optString("tidServerUrl");

		} catch (Exception e) {
			gameConfigJson_ = new JSONObject();
			e.printStackTrace();
			return;
		}

		// Reached only when parsing succeeded, because the catch returns; the raw file text, not
		// the edited object with os and clientId added, is handed on.
		if (gameConfigJson_ != null) {
			FrameworkHelper.onInitSystemInfo(gameConfigJsonString);
		}
	}

	public String get_adTrackId() {
		return _adTrackId;
	}

	public String get_adTrackServerUrl() {
		return _adTrackServerUrl;
	}

	public String get_adTidServerUrl() {
		return _adTidServerUrl;
	}

	/**
	 * Config loading runs first so getGameId and the ad fields are ready before anything else
	 * reads them. Needs an Activity context, otherwise the cast for the notch query throws
	 * ClassCastException.
	 */
	public void gatherInfo() {
		// 启动时候优先加载
		getGameConfig();

		model_ = android.os.Build.MODEL;
		brand_ = android.os.Build.BRAND;
		manufacture_ = android.os.Build.MANUFACTURER;
		deviceId_ = android.provider.Settings.System.getString(context_.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		phoneNumber_ = "0";

		wifiManager = (WifiManager) context_.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		macAddress_ = wifiInfo.getMacAddress();

		cpuInfo_ = getCpuInfo();
		totalMemSize_ = getTotalMemory();
		isMIUI_ = MIUIUtils.isMIUI();
		isFlyme_ = FlymeUtils.isFlyme();

		// ---------刘海屏显示幅
		NotchScreenManager.getInstance().getNotchInfo((Activity) context_, new INotchScreen.NotchScreenCallback() {
			@Override
			public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
				_hasNotch = notchScreenInfo.hasNotch;
				Log.i(TAG, "Is this screen notch? " + _hasNotch);
				if (_hasNotch) {
					// Each rectangle overwrites the last, so with several notches only the final
					// one is kept and reported.
					for (Rect rect : notchScreenInfo.notchRects) {
						_notchRect = rect;
						Log.i(TAG, "notch screen Rect =  " + rect.toShortString());
					}
				}
			}
		});
		// ---------end.

	}

	/**
	 * Runs cat on /proc/cpuinfo and joins every trimmed line with a trailing "|": lines "processor
	 * : 0" and "Hardware : X" give "processor : 0|Hardware : X|". An IOException returns whatever
	 * was gathered so far, possibly "".
	 */
	String getCpuInfo() {
		String line = "";
		String[] cpuInfo = { "", "" };
		try {
			Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			java.io.LineNumberReader reader = new java.io.LineNumberReader(ir);

			while (line != null) {
				line = reader.readLine();
				if (line != null) {
					cpuInfo[0] += line.trim();
					cpuInfo[0] += "|";
				}
			}
			reader.close();
			process.destroy();

		} catch (IOException e) {

			e.printStackTrace();
		}

		return cpuInfo[0];
	}

	/**
	 * Reads only the first line of /proc/meminfo, expected to be the MemTotal entry in kB, and
	 * converts it to MB.
	 */
	public double getTotalMemory() {
		String memInfoPath = "/proc/meminfo";
		String firstLine;
		String[] fields;
		double memorySize = 0.0;
		try {

			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			firstLine = reader.readLine();
			if (firstLine != null) {
				fields = firstLine.split("\\s+");
				// "MemTotal:  4194304 kB" splits into ["MemTotal:", "4194304", "kB"]; 4194304 /
				// 1024 gives 4096.0.
				memorySize = Double.parseDouble(fields[1]);
				memorySize /= 1024;
			}
			reader.close();
			return memorySize;
		} catch (IOException e) {
			e.printStackTrace();
			// -1 marks a read failure; an empty file instead yields 0.0.
			return -1;
		}

	}

	/**
	 * Builds one JSON string from the values gatherInfo stored plus live Build fields and the SDK
	 * device id. The notch flag goes under "schemeID" as the text "true" or "false", and the notch
	 * rectangle under "schemeContent" only once the callback has stored one.
	 */
	public String getAllStaticInfo() {
		String allStaticInfoString = "";
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("os", "android," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.VERSION.SDK_INT);
			jsonObj.put("brand", brand_);
			jsonObj.put("model", model_);
			jsonObj.put("manufacture", manufacture_);
			jsonObj.put("phoneNumber", phoneNumber_);
			jsonObj.put("imei", deviceId_);
			jsonObj.put("carrierType", carrierType_);
			jsonObj.put("macAddress", macAddress_);
			jsonObj.put("cpuInfo", "");
			jsonObj.put("totalMemSize", totalMemSize_);

			jsonObj.put("hasAlritraDB", "");
			jsonObj.put("isMIUI", isMIUI_);
			jsonObj.put("isFlyme", isFlyme_);
			jsonObj.put("schemeFrom", schemeFrom_);
			jsonObj.put("schemeParams", schemeParams_);

			// for bi log
			String localdeviceId_ = SDKDelegate.getDeviceId();

			jsonObj.put("cloud_id", 38);
			jsonObj.put("game_id", getGameId());
			jsonObj.put("device_id", localdeviceId_);
			jsonObj.put("phone_maker", android.os.Build.MANUFACTURER);
			jsonObj.put("phone_model", android.os.Build.MODEL);
			jsonObj.put("phone_carrier", "");

			// 是否是刘海屏
			jsonObj.put("schemeID", _hasNotch + "");

			if (_notchRect != null) {
				JSONObject rectObj;
				rectObj = new JSONObject();
				rectObj.put("left", _notchRect.left);
				rectObj.put("top", _notchRect.top);
				rectObj.put("right", _notchRect.right);
				rectObj.put("bottom", _notchRect.bottom);
				jsonObj.put("schemeContent", rectObj.toString());
			}

			allStaticInfoString = jsonObj.toString();
			Log.d(TAG, "getAllStaticInfo=" + allStaticInfoString);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns "" if any put fails, since the string is assigned only after all fields are
		// added.
		return allStaticInfoString;
	}

	/**
	 * Network values are queried now on each call, unlike the cached static info; the battery
	 * value is whatever was last set.
	 */
	public String getRealTimeDynamicInfo() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("batteryLevel", batteryLevel_);
			jsonObj.put("isNetworkConnected", isNetworkConnected());
			jsonObj.put("isMobileConnected", isMobileConnected());
			jsonObj.put("isWIFIConnected", isWIFIConnected());
			jsonObj.put("is2GNetwork", is2GNetwork());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String result = jsonObj.toString();
		Log.d(TAG, "getRealTimeDynamicInfo result is " + result);

		return result;
	}

	/**
	 * Counts a network as present when the active one is available, without requiring it to be
	 * connected.
	 */
	public boolean isNetworkConnected() {// 检查网络状态
		ConnectivityManager cwjManager = (ConnectivityManager) context_.getApplicationContext()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (cwjManager == null)
			return false;
		NetworkInfo activeNetworkInfo = cwjManager.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	public boolean isMobileConnected() {// 检查移动流量状态
		ConnectivityManager cwjManager = (ConnectivityManager) context_.getApplicationContext()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (cwjManager == null)
			return false;
		NetworkInfo activeNetworkInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	public boolean isWIFIConnected() {// 检查Wifi状态
		ConnectivityManager cwjManager = (ConnectivityManager) context_.getApplicationContext()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (cwjManager == null)
			return false;
		NetworkInfo activeNetworkInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Unlike the mobile check, Wi-Fi also has to report connected, not just available.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
	}

	/**
	 * Classes only EDGE, GPRS and CDMA subtypes of the active network as 2G; no active network
	 * gives false.
	 */
	public boolean is2GNetwork() {// 检查当前网络是否为2G
		ConnectivityManager cwjManager = (ConnectivityManager) context_.getApplicationContext()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (cwjManager == null)
			return false;
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		return info != null
				&& (info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
						|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
						|| info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA);
	}

	public static final int NETLEVEL_STRENGTH_NONE_OR_UNKNOWN = 0;
	public static final int NETLEVEL_STRENGTH_POOR = 1;
	public static final int NETLEVEL_STRENGTH_MODERATE = 2;
	public static final int NETLEVEL_STRENGTH_GOOD = 3;
	public static final int NETLEVEL_STRENGTH_GREAT = 4;
	public static int signalLevel = 0;

	/**
	 * Shared static handle, assigned each time gatherInfo runs.
	 */
	private static WifiManager wifiManager = null;
}
