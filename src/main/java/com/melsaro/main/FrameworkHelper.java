/*
 * Bridges the game's native layer and Android, reaching platform services, files, notifications,
 * sharing, the SDK layer and recording through a single static Context. setContext must run before
 * init, and init must run before most other calls, because init hands that same context to the
 * UMengStatistic, SystemInfo, FileManager, Alert and VoiceRecorder singletons and to the SDK
 * classes. Results return in three ways: as plain return values, through the declared native
 * callback methods, or as JSON strings carrying a cmd passed to
 * SDKResponseCallback.onCallJSFunction. Some work is posted to the UI thread with runOnUiThread
 * and finishes after the call returns, while getLastLoginType and hasLocalAccount block until the
 * UI thread has answered. Static fields hold state across calls, such as the launch type, the
 * scheme Uri, foreground timing, push status and the user id.
 */
package com.melsaro.main;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsaro.framework.notify.NotificationUtil;
import com.melsaro.framework.notify.NotifyObject;
import com.melsaro.framework.util.Alert;
import com.melsaro.framework.util.FileManager;
import com.melsaro.framework.util.Log;
import com.melsaro.framework.util.StringUtil;
import com.melsaro.framework.util.SystemInfo;
import com.melsaro.framework.util.Validator;
import com.melsaro.framework.util.VoiceRecorder;
import com.melsaro.libs.sdk.AFSdk;
import com.melsaro.libs.sdk.JsonWrapper;
import com.melsaro.libs.sdk.SDKDelegate;
import com.melsaro.libs.sdk.SDKManager;
import com.melsaro.libs.sdk.SDKResponseCallback;
import com.melsaro.libs.sdk.SDKResponseCallback.SDKResponseType;
import com.melsaro.libs.statistic.UMengStatistic;
import com.tencent.bugly.crashreport.CrashReport;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.FacebookShareData;
import com.alritra.gamesdk.event.data.VkShareData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the state below belongs to the class and is shared by every caller in
 * the process.
 */
public class FrameworkHelper {

    private static String TAG = "FrameworkHelper";

    /**
     * Methods that dereference this throw NullPointerException while it is null; only
     * openThirdApp, thirdAppInstallOrNot, isForeGround and isInited check for null first. Methods
     * that cast it to Cocos2dxActivity or GameActivity also need it to be that activity, or the
     * cast throws ClassCastException.
     */
    private static Context context_ = null;
    /**
     * Launch type stored by saveStartType and read by getStartType; it starts as "" and
     * checkStartByLocalPush puts it back to "".
     */
    private static String stype_ = "";
    /**
     * A boxed Boolean, so setPushStatus can store null and getPushStatus will then return null
     * rather than a default; it starts as true.
     */
    private static Boolean _pushStatus = true;
    /**
     * Only ever switched on: enableFrameworkLoaded sets it true and nothing in this class sets it
     * back to false.
     */
    private static boolean isFrameworkLoaded_ = false;
    /**
     * Separate from activeTime_: this flag is set directly (init sets it true), while isForeGround
     * bases its answer on activeTime_ only.
     */
    private static boolean isGameForeGround_ = true;
    /**
     * 0 means background or not yet marked; setIsForeGround writes it and isForeGround compares it
     * with the current time.
     */
    private static long activeTime_;//进入前台时的时间戳
    /**
     * Null until setFireBaseInstance is called; getFirebaseAnalytics hands back whatever was
     * stored.
     */
    private static FirebaseAnalytics _firebaseAnalytics;


    //游戏是否已初始化
    private static boolean _gameInited=false;

    public static void setGameInited(boolean gameInited)
    {
        _gameInited=gameInited;
    }

    public static boolean getGameInited(){
        return  _gameInited;
    }


    /**
     * Holds the Uri last passed to setSchemeData; while it is null, getDataFromSchemeUrl reports
     * "".
     */
    private static Uri uri_ = null;


    /**
     * Must run before init and before any method that uses context_. The reference is kept as
     * given, so an activity passed here stays referenced from this static field.
     */
    public static void setContext(Context ctx) {
        context_ = ctx;
    }

    public static Context getContext() {
        return context_;
    }



    /**
     * Every step reads context_, so setContext has to come first. SystemInfo gets its context
     * before gatherInfo runs at the end, and the foreground flag is set to true here before the
     * SDK classes start.
     */
    public static void init(){
        //友盟init
        UMengStatistic.init(context_);
        //SystemInfo取时间用到了context_
        SystemInfo.getInstance().setContext(context_);
        FileManager.getInstance().setContext(context_);
        Alert.getInstance().setContext(context_);
        VoiceRecorder.getInstance().setContext(context_);
        setIsGameForeGround(true);
        //SKD初始化
        SDKManager.init();
        SDKDelegate.init(context_);
        SDKResponseCallback.init(context_);
        // 采集静态信息
        SystemInfo.getInstance().gatherInfo();

    }


    /**
     * Sent with each trackBuyEvent; it is null until setUserId has been called.
     */
    private static String _userId;
    public static void setUserId(String userId){
        _userId = userId;
    }
    /// functions for game framework

    public static boolean isFrameworkLoaded() {
        return isFrameworkLoaded_;
    }

    public static void enableFrameworkLoaded() {
        isFrameworkLoaded_ = true;
    }

    public static boolean getIsGameForeGround(){
        return isGameForeGround_;
    }

    /**
     * The assignment expression is returned, so the result is always the argument just stored.
     */
    public static boolean setIsGameForeGround(boolean isFrontDesk){
        return isGameForeGround_ = isFrontDesk;
    }

    /**
     * Returns at once: the Alert call is posted to the UI thread and runs later. context_ must be
     * a Cocos2dxActivity for the cast to succeed.
     */
    public static void showAlert(final String titles, final String content,
                                 final String button0, final String button1, final String button2) {
        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Alert.getInstance().showAlert(titles, content, button0, button1, button2);
            }
        });
    }

    public static native void onClickedAlertButton(int index);

    /**
     * This method and the file methods after it pass their arguments unchanged to the FileManager
     * singleton, which received context_ in init.
     */
    public static String readFromResource(String pFilePath) {
        return FileManager.getInstance().readFileFromAssets(pFilePath);
    }

    public static String getWritablePath(boolean isDirWrite) {
        return FileManager.getInstance().getWritablePath(isDirWrite);
    }

    public static double getAvailableCapacity(boolean isDirWrite) {
        return FileManager.getInstance().getAvailableCapacity(isDirWrite);
    }

    public static boolean createDir(String dirPath) {
        return FileManager.getInstance().createDir(dirPath);
    }

    public static boolean createFile(String filePath) {
        return FileManager.getInstance().createFile(filePath);
    }

    public static boolean deleteFile(String pFileName) {
        return FileManager.getInstance().deleteFile(pFileName);
    }

    public static String[] listSubFiles(String dirPath) {
        return FileManager.getInstance().listSubFiles(dirPath);
    }

    /**
     * Returns without doing anything when the archive can't be parsed. An archive with this app's
     * package name and the same MD5 as the installed APK counts as already installed: the
     * downloaded file is deleted and no installer starts. Any other archive is handed to the
     * installer through an ACTION_VIEW intent with the package-archive MIME type.
     */
    public static void installAPK(String apkPath) {
        // check apk path
        PackageManager pm = context_.getPackageManager();
        // getPackageArchiveInfo returns null for a file that isn't a readable APK, and the check
        // below relies on that.
        PackageInfo downLoadApkInfo = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);

        if (downLoadApkInfo == null) {
            return;
        }

        String apkPackageName = downLoadApkInfo.packageName;
        int newVersionCode = downLoadApkInfo.versionCode;

        Log.d(TAG, "apk install package name: " + apkPackageName);
        Log.d(TAG, "apk install version code: " + newVersionCode);

        String localPackageName = context_.getPackageName();

        try {
            // Only an archive with the same package name is compared by hash; an archive for
            // another package goes straight to the install intent.
            if (apkPackageName.equals(localPackageName)) {
                ApplicationInfo applicationInfo = context_.getPackageManager().getApplicationInfo(localPackageName, 0);
                String localApkPath = applicationInfo.sourceDir;

                Log.d(TAG, "old apk path: " + localApkPath);
                // sourceDir is the path of the installed APK, so this hash covers the build that
                // is running now.
                String localApkMD5 = FileManager.getInstance().getFileMD5(new File(localApkPath));

                String downLoadApkMD5 = FileManager.getInstance().getFileMD5(new File(apkPath));

                //如果和安装包md5一样，则sdcard的文件直接删除
                if (Validator.isValidString(downLoadApkMD5) && localApkMD5.equalsIgnoreCase(downLoadApkMD5)) {
                    Log.d(TAG, "old apk's md5 is equal with new apk's md5, del new apk file...");
                    FileManager.getInstance().deleteFile(apkPath);
                    return;
                }
            }

            Log.d(TAG, "install new apk....");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            // Started without FLAG_ACTIVITY_NEW_TASK, unlike downLoadAppByBrowser, so this path
            // expects context_ to be an activity.
            context_.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in this order: the patch path is non-empty, the patch file exists, and the
     * expected MD5 is non-empty; each failure logs an error and returns. When all three pass, the
     * installed APK's path, the patch path and the expected MD5 go to the native
     * onPatchAndInstallAPK, and the Java side does no patching of its own.
     */
    public static void patchAndInstallAPK(String patchFilePath, String entirePackageMD5) {
        Log.d(TAG, "patch file: " + patchFilePath);
        Log.d(TAG, "merge apk md5: " + entirePackageMD5);

        if (!Validator.isValidString(patchFilePath)) {
            Log.e(TAG, "patch file is empty!!!");
            return;
        }

        File file = new File(patchFilePath);
        if (!file.exists()) {
            Log.e(TAG, "patch file not exist!!!");
            return;
        }

        if (!Validator.isValidString(entirePackageMD5)) {
            Log.e(TAG, "md5 is empty!!!");
            return;
        }

        String packageName = context_.getPackageName();

        try {
            ApplicationInfo applicationInfo = context_.getPackageManager().getApplicationInfo(packageName, 0);
            String oldApkPath = applicationInfo.sourceDir;
            Log.d(TAG, "oldApkPath: " + oldApkPath);

            onPatchAndInstallAPK(oldApkPath, patchFilePath, entirePackageMD5);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static native void onPatchAndInstallAPK(String apkPath, String patchFilePath, String entirePackageMD5);

    /**
     * 采集静态信息
     */
    public static String gatherStaticSysInfo() {
        return SystemInfo.getInstance().getAllStaticInfo();
    }

    public static String gatherRealTimeSysInfo() {
        return SystemInfo.getInstance().getRealTimeDynamicInfo();
    }

    public static native void onInitSystemInfo(String allStaticInfo);

    public static native void onNetworkStateChanged(boolean isReachable, boolean isWifi);

    // 系统原生本地推送

    public static void pushLocalNotification(String nId, String content, double timeInterval) {
        long currentTime = System.currentTimeMillis();
        NotifyObject nobj = new NotifyObject();
        // nId becomes the alarm key, which is the same key that cancelLocalNotification clears by.
        nobj.key = nId;
        nobj.content = content;
        // timeInterval is in minutes: 1.5 gives 1.5 * 60 * 1000 = 90000 ms after now, and the cast
        // drops any fraction of a millisecond. addLocalNotification takes seconds instead.
        nobj.firstTime = currentTime + (long) (timeInterval * 60 * 1000);
        nobj.activityClass = EnterActivity.class;
        NotificationUtil.addAlarm(context_, nobj);
    }

    public static void pushLocalNotificationsAtRegularTime(String nId, String content, double timeInterval, double second) {
    }

    public static void resetLocalNotification(String nId, String content, double timeInterval) {
    }

    public static void cancelLocalNotification(String nId) {

        NotificationUtil.clearLocalNotificationByKey(FrameworkHelper.getContext(), nId);
    }

    public static void cancelAllLocalNotifications() {
        NotificationUtil.clearAllNotifyMsg(FrameworkHelper.getContext());

    }

    public static native void onHandleLocalNotification(String jsonData);

    public static native void onHandleRemoteNotification(String notifyId, String extra, String content, int coldStart);

    public static native void onChangeViewMode(int mode);

    public static native void onMemoryWarning();//低内存提醒

    /**
     * timeString holds longs separated by single spaces: "0 200 100 300" becomes the pattern {0,
     * 200, 100, 300}. A non-numeric token, or an empty token produced by two spaces in a row,
     * makes Long.parseLong throw NumberFormatException. repeat is the pattern index to loop from,
     * or -1 for no repeat, as Vibrator defines it.
     */
    public static void vibrate(String timeString, int repeat) {
        String[] timeArray = timeString.split(" ");
        long[] times = new long[timeArray.length];
        for (int i = 0; i < timeArray.length; i++) {
            times[i] = Long.parseLong(timeArray[i]);
        }

        Vibrator vibrator = (Vibrator) context_.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(times, repeat);
    }

    public static void cancelVibrate() {
        Vibrator v = (Vibrator) context_.getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the view intent start from a non-activity context. A missing
     * handler or any other exception from startActivity is caught and only logged.
     */
    public static void downLoadAppByBrowser(String url) {
        if (!Validator.isValidString(url)) {
            return;
        }
        try {
            Log.d("FrameworkHelper", "DownApp " + url);
            Intent recommendIntent = new Intent();
            recommendIntent.setAction(Intent.ACTION_VIEW);
            recommendIntent.setData(Uri.parse(url));
            recommendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context_.startActivity(recommendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The GameActivity cast happens on the calling thread, and the orientation change itself is
     * posted to the UI thread.
     */
    public static void changeViewMode(final int orientation) {
        Log.d("FrameworkHelper", "changeViewMode;orientation: " + orientation);
        final GameActivity activity = (GameActivity) context_;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.changeViewMode(orientation);
            }
        });
    }

    /**
     * Unlike changeViewMode, this and openCamera call the activity directly on the caller's
     * thread.
     */
    public static void pickAndResavePhoto(String fileName) {
        ((GameActivity) context_).pickAndResavePhoto(fileName);
    }

    public static native void onFinishPickResave(boolean isOk, String filePath);

    public static void openCamera(String fileName) {
        ((GameActivity) context_).openCamera(fileName);
    }

    public static native void onFinishOpenCamera(boolean isOk, String filePath);


    /**
     * SDK call
     */
    public static void callSDKFunction(final String jsonStr) {
        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.callSDKFunction(jsonStr);
            }
        });
    }

    public static native void onSDKCallJSFunction(String jsonStr);

    /**
     * This call and callNicaiDecode run on the caller's thread and return SDKManager's result
     * directly.
     */
    public static String callNicaiEncode(String jsonStr) {
        return SDKManager.callNicaiEncode(jsonStr);
    }

    public static String callNicaiDecode(String jsonStr) {
        return SDKManager.callNicaiDecode(jsonStr);
    }

    public static void sdkSetUserCountry() {

    }

    public static void sdkGetLocaleLanguage() {
    }

    public static void sdkSetLocaleLanguage(String localeCodeStr) {

    }

    /**
     * The primary clip is read on the UI thread. A null clip produces no callback at all, while a
     * first item with no text is reported as "" through onFinishGetDataFromClipboard.
     */
    public static void getDataFromClipboard() {
        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb =
                        (ClipboardManager) context_.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = cmb.getPrimaryClip();
                if (data != null) {
                    // 剪贴板内容可能不是文本
                    CharSequence text = data.getItemAt(0).getText();
                    String str = text != null ? text.toString() : "";
                    onFinishGetDataFromClipboard(str);
                }
            }
        });
    }

    public static native void onFinishGetDataFromClipboard(String value);

    public static void setSchemeData(Uri uri) {
        uri_ = uri;
    }

    /**
     * Answers at once on the caller's thread through onFinishGetDataFromScheme, with the whole
     * stored Uri as a string, or "" when none has been set.
     */
    public static void getDataFromSchemeUrl(final String key, final String defaultValue) {
        if (uri_ != null) {
            onFinishGetDataFromScheme(uri_.toString());
        } else {
            onFinishGetDataFromScheme("");
        }
    }

    public static native void onFinishGetDataFromScheme(String data);

    public static native void onSetSchemeInfoByKey(String key, String value);


    /**
     * 上传用户指定头像(本地)
     */
    public static void setUserCustomAvatar() {
        ((GameActivity) context_).setUserCustomAvatar();
    }

    /**
     * 上传生活照图片
     */
    public static void postLifePic() {
        ((GameActivity) context_).postLifePic();
    }

    /**
     * 第三方打开应用
     *
     * @param scheme    scheme
     * @param packageName 应用的包名（安卓）
     */
    public static void openThirdApp(final String packageName, String scheme, int appCode) {
        if (context_ == null) {
            return;
        }
        if (!Validator.isValidString(packageName)) {
            return;
        }
        try {
            Intent intent = context_.getPackageManager().getLaunchIntentForPackage(packageName);
            context_.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveStartType(String stype) {

        stype_ = stype;
    }

    public static String getStartType() {
        return stype_;
    }

    /**
     * 判断应用是否安装
     *
     * @param packageName 应用包名
     */
   public  static void thirdAppInstallOrNot(final String packageName, String scheme, int appCode) {
        if (context_ == null) {
            return;
        }
        if (!Validator.isValidString(packageName)) {
            return;
        }

        boolean installed = false;
        if (packageName.equals("google")) {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context_);
            // Only ConnectionResult.SUCCESS counts as installed; codes such as missing or needing
            // an update give false.
            installed = status == ConnectionResult.SUCCESS;
        } else {
            PackageManager pm = context_.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
                installed = info != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        //回调
        try {
            JsonWrapper jsonWrapper = new JsonWrapper();
            jsonWrapper.setCmd(SDKResponseType.third_app_install_ret);
            jsonWrapper.set("packageName", packageName);
            jsonWrapper.set("scheme", scheme);
            jsonWrapper.set("appCode", appCode);
            jsonWrapper.set("installed", installed);
            SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装event给js
     */
    public static void CallJSFuncByEvent(String Event, String arg) {
        if (TextUtils.isEmpty(Event)) {
            return;
        }
        try {
            JsonWrapper jsonWrapper = new JsonWrapper();
            jsonWrapper.set("cmd", Event);
            jsonWrapper.set("param", arg);
            SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * context_ must be a GameActivity, and the splash call runs on the caller's thread.
     */
    public static void hideSplashView() {
        ((GameActivity) context_).hideSplashView();
        try {
            String afIdStr = AFSdk.getAFDeviceID();
            JSONObject afIdInfo = new JSONObject();
            afIdInfo.put("appsflyer_device_id", afIdStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断本地推送启动
     */

    public static void checkStartByLocalPush() {
        // Clears the saved start type. The resume does not call it: the scripts read the start type
        // and clear it themselves with cleanPushPars.
        if (FrameworkHelper.stype_.length() > 0) {
            FrameworkHelper.stype_ = "";
        }
    }

    //获取包名
    public static String GetPackageNameOrBundleId() {
        return context_.getPackageName();
    }


    /**
     * Expects JSON with time, pushId, and base64-encoded title and desc. Bad JSON, a missing key
     * or any other exception raised inside the try is caught and logged, and no alarm is set.
     */
    public static void addLocalNotification(String jsonstr) {
        try {
            long currentTime = System.currentTimeMillis();
            JSONObject jobj = new JSONObject(jsonstr);
            // "time" is in seconds, e.g. 30 gives 30000 ms after now. The notification opens
            // EnterActivity, as pushLocalNotification's does.
            long interval = jobj.getLong("time");
            double timeInterval = interval * 1000.0;

            NotifyObject nobj = new NotifyObject();
            // pushId becomes the alarm key, so cancelLocalNotification with the same id clears it.
            nobj.key = jobj.getString("pushId");
            nobj.title = StringUtil.base64DecodeString(jobj.getString("title"));
            nobj.content = StringUtil.base64DecodeString(jobj.getString("desc"));
            nobj.firstTime = currentTime + (long) (timeInterval);
            nobj.activityClass = EnterActivity.class;
            NotificationUtil.addAlarm(context_, nobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 判断是进入前台还是后台
     */

    public static boolean isForeGround() {
        // True only when the app was marked foreground and more than 2000 ms have passed since.
        // Marked at t=10000, it stays false until t=12001. It is also false while activeTime_ is 0
        // or no context has been set.
        return context_ != null && (activeTime_ != 0) && (System.currentTimeMillis() - activeTime_ > 2000);

    }

    /**
     * Only reports whether setContext has been given a non-null context; it says nothing about
     * whether init has run.
     */
    public static boolean isInited() {
        return context_ != null;
    }

    public static void setIsForeGround(boolean bForeGround) {
        if (bForeGround) {
            // The timestamp starts the 2000 ms delay that isForeGround waits out; false resets it
            // to 0, which isForeGround treats as background.
            activeTime_ = System.currentTimeMillis();
        } else {
            activeTime_ = 0;
        }
    }

    //获取资源路径
    public static String getResourcesSearchPath() {
        // A path is returned when any of the three packed archives exists in assets; otherwise ""
        // is returned.
        if (FileManager.getInstance().isAssetsFileExist(context_, "libygame.so.7z")
                || FileManager.getInstance().isAssetsFileExist(context_, "games.7z")
                || FileManager.getInstance().isAssetsFileExist(context_, "framework-js.7z")) {
            return FileManager.getInstance().getGameResourcesPath(context_);
        } else {
            return "";
        }
    }


    // 判断应用是否安装
    public static boolean isInstalled(String packageName) {
        boolean flag = false;
        PackageManager pm = context_.getPackageManager();
        List<PackageInfo> packInfos = pm.getInstalledPackages(0);

        for (PackageInfo packInfo : packInfos) {
            String _packageName = packInfo.packageName;
            if (packageName != null && packageName.equals(_packageName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    // 获取所有已登录渠道
    public static String getLoginTypes() {


        // Copies the SDK's login types into a JSON array string: ["a", "b"] for two types, and
        // "[]" for an empty list.
        List<String> types = SDKManager.getLoginTypes();
        JSONArray jsonArray = new JSONArray();
        for (String type : types) {
            jsonArray.put(type);
        }


        return jsonArray.toString();
    }
    // 获取SD卡的临时目录
    public static String getSdCardSharePicPath() {
        String dirPath = FileManager.getInstance().getWritablePath(true);
        String pack = getContext().getPackageName();
        dirPath = dirPath + File.separator + pack;
        File packDir = new File(dirPath);
        if (!packDir.exists()) {
            packDir.mkdir();
        }
        String filesPath = dirPath + File.separator + "images";
        File toFile = new File(filesPath);
        if (!toFile.exists()) {
            toFile.mkdir();
        }
        Log.d(TAG, " getSdCardSharePicPath-filesPath :" + filesPath);
        return filesPath;
    }

    //将图片复制到临时目录
    public static void copyImgToDisk(String fileFullName, String toFullName) {
        Log.d(TAG, " copyImgToDisk");
        try {
            File toFile = new File(toFullName);
            //使用BitmapFactory加载图片
            Bitmap bitmap = BitmapFactory.decodeFile(fileFullName);
            // A source that does not decode leaves no target file and no open stream.
            if (bitmap == null) {
                return;
            }
            FileOutputStream fos = new FileOutputStream(toFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 99, fos);
            fos.flush();
            fos.close();
            Log.d(TAG, " copyImgToDisk OK");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享
    public static void shareWithSystem(String dataStr) {
        Log.i(TAG, "shareWithSystem-dataStr:" + dataStr);
        Map<?, ?> map = SDKManager.jsonToHashMap(dataStr);
        if (map.isEmpty()) {
            Log.e(TAG, "shareWithSystem-dataStr:NULL");
            return;
        }
        String packageName;

        // With no "package" key the default package is used, and that package is also the one that
        // gets the explicit activity below.
        if (map.containsKey("package")) {
            packageName = map.get("package").toString();
        } else {
            packageName = "com.tencent.mm";
        }

        if (map.containsKey("packageText")) {
            String packageText = map.get("packageText").toString();
        }

        Log.i(TAG, "shareWithSystem-package:" + packageName);


        String title = "分享";
        if (map.containsKey("title")) {
            title = map.get("title").toString();
        }
        Log.i(TAG, "shareWithSystem-title:" + title);

        String content;
        if (map.containsKey("title")) {
            content = map.get("title").toString();
        } else {
            content = "";
        }
        Log.i(TAG, "shareWithSystem-content:" + content);


        ArrayList<Uri> images = new ArrayList<>();
        String filesPath = getSdCardSharePicPath();

        String appFileName;
        if (map.containsKey("imgpath")) {
            appFileName = map.get("imgpath").toString();
            Log.e(TAG, "appFileName =   " + appFileName);
        } else {
            appFileName = "";
        }
        if (!appFileName.equals("")) {
            // Keeps the last path segment as the target file name: "/data/x/pic.png" gives
            // "pic.png", which lands at <share dir>/pic.png.
            String[] pathInfo = appFileName.split(File.separator);
            String fileName = pathInfo[pathInfo.length - 1];
            String sdFileName = filesPath + File.separator + fileName;
            File file = new File(appFileName);
            if (!file.exists()) {
                Log.e(TAG, "shareWithSystem-appFileName not exist:");
                return;
            }
            copyImgToDisk(appFileName, sdFileName);
            File sdFile = new File(sdFileName);
            if (sdFile.exists()) {
                Log.e(TAG, "获取资源---------------");
                Uri fileUri = Uri.fromFile(sdFile);
                images.add(fileUri);
            } else {
                Log.e(TAG, "shareWithSystem-sdFileName not exist");
            }
        }

        // images holds zero or one Uri here, because imgpath is its only source.
        int size_ = images.size();
        Log.i(TAG, "shareWithSystem-images.size:" + size_);
        if (size_ < 1) {
            Log.e(TAG, "shareWithSystem-images.size:0");
        }
        try {
            Intent shareIntent = new Intent();
            shareIntent.setType("image/*");
            // The text goes under the custom extra key "Kdescription", not under EXTRA_TEXT.
            shareIntent.putExtra("Kdescription", content);

            if (size_ > 0) {

                if (size_ == 1) {
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, images.get(0));
                } else {
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
                }
            }

            // A type of "1" selects ShareImgUI; "0" or any other value keeps ShareToTimeLineUI.
            if (packageName.equals("com.tencent.mm")) {
                String socialType = map.get("type").toString();
                String socialTypeName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
                if (!socialType.equals("0"))
                    if (socialType.equals("1"))
                        socialTypeName = "com.tencent.mm.ui.tools.ShareImgUI";

                Log.i(TAG, "shareWithSystem-sharType:" + socialTypeName);

                ComponentName comp = new ComponentName(packageName, socialTypeName);
                shareIntent.setComponent(comp);

            }
            FrameworkHelper.getContext().startActivity(shareIntent);


        } catch (Exception e) {
            Log.d("cocos2dx", "shareWithSystem error !");
            ((GameActivity) context_).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            e.printStackTrace();
        }

    }

    private static String _lastLoginType;
    /**
     * The calling thread holds the runnable's lock from before it posts until wait() releases it.
     * The UI thread's notify therefore can't run before the wait has begun. The answer crosses
     * threads through the static _lastLoginType.
     */
    public static String getLastLoginType(){
        Cocos2dxActivity gameActivity=((Cocos2dxActivity) context_);
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                _lastLoginType=SDKManager.getLastLoginType();
                synchronized(this){
                    this.notify();
                }
            }
        };
        synchronized(runnable){
            gameActivity.runOnUiThread(runnable);
            try {
                runnable.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return  _lastLoginType;
    }

    private static boolean _hasLocalAccount;

    /**
     * Uses the same lock and wait pattern as getLastLoginType, with the answer passed back through
     * the static _hasLocalAccount.
     */
    public static boolean hasLocalAccount(){
        Cocos2dxActivity gameActivity=((Cocos2dxActivity) context_);
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                _hasLocalAccount=SDKManager.hasLocalAccount();
                synchronized(this){
                    this.notify();
                }

            }
        };
        synchronized(runnable){
            gameActivity.runOnUiThread(runnable);
            try {
                runnable.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return  _hasLocalAccount;
    }

    private static String _allLocationUser;//json数组
    /**
     * Unlike the two blocking getters above, this calls SDKManager on the caller's thread, then
     * filters the result through _fliterEmoji.
     */
    public static String allLocationUsers(){

        _allLocationUser=SDKManager.allLocationUsers();
        return _fliterEmoji(_allLocationUser);

    }
    /**
     * Expects a JSON array of objects. In each userName, every character matched by the pattern
     * becomes "*", so "Ann☀" becomes "Ann*"; an absent userName is written back as "". Input that
     * isn't valid JSON gives "" rather than the original text.
     */
    public static  String _fliterEmoji(String buff){
        String str="";
        try {
            JSONArray arr=new JSONArray(buff);
            for(int i=0;i<arr.length();i++){
                JSONObject obj=(JSONObject)arr.get(i);
                String userNamefli=obj.optString("userName").replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", "*");
                obj.put("userName",userNamefli);
            }
            str=arr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  str;
    }

    /**
     * Returns its answer directly and has no special case for "google", unlike
     * thirdAppInstallOrNot, which replies through a message.
     */
    public static boolean isThirdAppInstalledSync(String id){
        return isInstalled(id);
    }

    // 呼叫手机
    public static void CallTelephone(final String phoneNum) {
        final GameActivity activity = (GameActivity) context_;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.CallTelephone(phoneNum);
            }
        });

    }

    /**
     * True when the installed APK file at sourceDir exists; any exception along the way gives
     * false.
     */
    public static boolean isRawApkExist() {

        try {
            String packageName = getContext().getPackageName();
            ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo(packageName, 0);
            String apkPath = applicationInfo.sourceDir;
            return (new File(apkPath)).exists();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Looks up a drawable by name in this package; getIdentifier returns 0 when no drawable has
     * that name.
     */
    public static int getPackageInnerRes(String resName) {
        final GameActivity activity = (GameActivity) context_;
        return activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
    }

    /**
     * The recording and playback methods pass their calls to the VoiceRecorder singleton, which
     * received context_ in init.
     */
    public static String startRecordAudio() {
        return VoiceRecorder.getInstance().startRecordAudio();
    }

    public static void stopRecorder() {
        VoiceRecorder.getInstance().stopRecorder();
    }

    public static native void recorderVolumeChanged(int volume);

    public static native void recorderSendAudio(byte[] bytes, String recorderId);

    public static native void recorderTimePassed(int timePassed);

    public static native void recorderError(int errorCode);

    //播放音频
    public static void playRecordedAudio(String recorderId) {
        VoiceRecorder.getInstance().playRecordedAudio(recorderId);
    }

    //播放来自二进制的音频
    public static void playRecordedAudioFromData(String data) {
        VoiceRecorder.getInstance().playRecordedAudioFromData(data);
    }

    /**
     * This and getMaxSimultaneousStreams pass through to Cocos2dxHelper.
     */
    public static void setMaxSimultaneousStreams(int count) {
        Cocos2dxHelper.setMaxSimultaneousStreams(count);
    }

    /**
     * 重新启动本应用
     */
    public static void restartApp() {
        // The start request goes to the system before the process is killed, so EnterActivity
        // comes up in a new process. Code after a restartApp call never runs.
        Intent gameIntent = new Intent(context_, EnterActivity.class);
        gameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context_.startActivity(gameIntent);
        Process.killProcess(Process.myPid());
    }

    public static int getMaxSimultaneousStreams() {
        return Cocos2dxHelper.getMaxSimultaneousStreams();
    }


    public static void sdkShutDown(String dataStr) {
        SDKAPI.getIns().exit(dataStr, payCallback -> {

        });
    }

    /**
     * AppsFlyer 自定义事件使用
     */
    public static void trackBuyEvent(Double revenue, String currency) {
        // Sends the id stored by setUserId, which is null if none was set.
        AFSdk.trackBuyEvent(revenue, currency,_userId);
    }

    public static void trackLoginEvent(String customerId) {
        // The same customer id goes to the AppsFlyer login event and to the crash reporter's user
        // id.
        AFSdk.trackLoginEvent(customerId);
        CrashReport.setUserId(customerId);
    }

    /**
     * 打开应用市场
     */
    public static void openMarket() {
        //获取包名
        String appPackage = FrameworkHelper.getContext().getPackageName();

        // Tries the market: URI first and falls back to the web store URL; if neither resolves to
        // an activity, nothing is opened. Checking resolveActivity before each start avoids
        // ActivityNotFoundException.
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        String uri = "market://details?id=" + appPackage;
        localIntent.setData(Uri.parse(uri));

        if (localIntent.resolveActivity(FrameworkHelper.getContext().getPackageManager()) != null) {
            FrameworkHelper.getContext().startActivity(localIntent);
        } else {
            //没有能处理 market 链接的应用时，改用 Google Play 网页链接
            localIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));


            if (localIntent.resolveActivity(FrameworkHelper.getContext().getPackageManager()) != null) {
                FrameworkHelper.getContext().startActivity(localIntent);
            }
        }
    }


    public static void ShareUrl(String provider, String title, String desc, String shareText, String url) {
        // provider must be non-null. Values other than "vk" and "facebook" do nothing. Both paths
        // use title as the message and report success or failure to the script with "{}".
        if (provider.equals("vk")) {
            //vk
            VkShareData vkShareData = new VkShareData();
            vkShareData.setMessage(title);
            vkShareData.setAttachments(url);
            /*
             * 是否只有好友才可见分享（0：全网，1：好友）
             */
            vkShareData.setFriendsOnly(0);

            /*
             * 是否使用群组名，如果是，群组名字会作为消息的发送人，否则个人名字会作为发送人
             */
            vkShareData.setFromGroup(0);
            /*
             * 群组ID
             */
            vkShareData.setOwnerId(0);

            // Only code 0 counts as success; every other code is reported as failure.
            vkShareData.setCallback((code, msg) -> {
                Log.d("ShareUrl", "code:" + code + "," + "msg:" + msg);
                if (code == 0) {
                    //分享成功
                    FrameworkHelper.CallJSFuncByEvent(SDKResponseType.shareUrl_success_ret + "", "{}");
                } else {
                    //分享失败
                    FrameworkHelper.CallJSFuncByEvent(SDKResponseType.shareUrl_failed_ret + "", "{}");
                }
            });

            //分享给VK
            EventBus.publish("VK_SHARE_ENTITY", vkShareData);
        } else if (provider.equals("facebook")) {
            //facebook
            FacebookShareData.ShareResultCallback callback = new FacebookShareData.ShareResultCallback() {

                @Override
                public void onShareSuccess(FacebookShareData data) {
                    FrameworkHelper.CallJSFuncByEvent(SDKResponseType.shareUrl_success_ret + "", "{}");
                }

                @Override
                public void onShareFail(FacebookShareData data, String errCode, String msg) {
                    FrameworkHelper.CallJSFuncByEvent(SDKResponseType.shareUrl_failed_ret + "", "{}");
                }
            };
            // The Facebook share needs context_ to be a GameActivity for setActivity, and url is
            // passed as the link URI.
            FacebookShareData.FacebookShareMessageContent content = new FacebookShareData.FacebookShareMessageContent(title);
            content.setShareResultCallback(callback);
            /*
                设置分享页面Activity
             */
            content.setActivity((GameActivity) FrameworkHelper.getContext());
            /*
                设置分享的消息
             */
            content.setChannelData(FacebookShareData.FBShareConstants.LINK_URI, Uri.parse(url));

            //分享给Facebook
            EventBus.publish("FB_SHARE_ENTITY", content);
        }
    }

    /**
     * 拉起邮箱系统，并填充收件人，标题和内容
     *
     * @param to      收件人
     * @param subject 标题
     * @param body    内容
     */
    public static void sendMailTo(String to, String subject, String body) {
        try {
            // ACTION_SENDTO with a mailto: URI limits the choice to mail handlers. Failures such
            // as no mail app being installed are caught and logged.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + to));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            ContextCompat.startActivity(context_, emailIntent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPushStatus(Boolean status) {
        _pushStatus = status;
    }

    public static void setFireBaseInstance(FirebaseAnalytics firebaseAnalytics) {
        _firebaseAnalytics = firebaseAnalytics;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return _firebaseAnalytics;
    }

    public static boolean isSnsAccountByUserId(String userId) {
        return false;
    }

    public static Boolean getPushStatus() {
        return _pushStatus;
    }


    public static void SharePic(String sharePlatform, String type, String title, String desc, String content, String path) {

    }



    public static long getFreeMem(){
        ActivityManager mActivityManager = (ActivityManager) FrameworkHelper.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        // availMem is in bytes; dividing by 1048576 (1024 * 1024) gives whole MiB, truncated:
        // 1,600,000,000 bytes gives 1525.
        return mi.availMem / 1048576L;
    }
}
