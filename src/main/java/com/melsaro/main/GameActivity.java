/*
 * Hosts the Cocos2d-x game and wires Android services and SDKs around it. onCreate locks
 * landscape, wipes cached writable-path folders when the current version's flag file is missing,
 * starts the native engine and framework, covers the GL view with a splash image until
 * hideSplashView, and configures the ad, analytics and attribution SDKs. Lifecycle callbacks
 * toggle FrameworkHelper's foreground flags and the screen lock, and forward each event to
 * AloneSdk's activity injector. Image picking, cropping, camera and WebView file-chooser flows
 * each start an activity with their own request code; onActivityResult routes by that code and
 * reports back through FrameworkHelper, mostly on the GL thread. Orientation switches go through
 * changeViewMode and come back via onConfigurationChanged.
 */
package com.melsaro.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melsaro.framework.util.FileManager;
import com.melsaro.framework.util.Log;
import com.melsaro.framework.util.PicUriUtil;
import com.melsaro.framework.util.ScreenLock;
import com.melsaro.framework.util.SystemInfo;
import com.melsaro.framework.util.Validator;
import com.melsaro.libs.sdk.AFSdk;
import com.melsaro.libs.sdk.SDKDelegate;
import com.melsaro.libs.sdk.SDKResponseCallback;
import com.melsaro.libs.sdk.SNSDelegate;
import com.melsaro.libs.tools.ScreenRotateUtil;
import com.melsaro.notchscreenutil.NotchScreenManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneObservable;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.doudizhu.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Observer of AloneObservable, registered in initAlritraGame; rewarded-video events from that SDK
 * arrive in update() and are forwarded to script as SDKResponseType events. onDestroy removes it.
 */
public class GameActivity extends Cocos2dxActivity implements Observer {

    /**
     * Shown in a toast when the crop activity returns with no Intent data.
     */
    private final String cut_image_cancel = "自定义头像操作已取消，请重试";
    /**
     * Shown in a toast when a crop result below Android M carries no "data" bitmap.
     */
    private final String cut_image_error = "剪切图片有误，请选择大于128X128像素的图片";
    /**
     * Camera request code; it must differ from the 10010–10013 codes below, because
     * onActivityResult routes results by this value alone.
     */
    private final int OPEN_CAMERA_CODE = 1001;

    private static String TAG = "GameActivity";

    /**
     * Created in onCreate on the UI thread, so tasks posted to it run on that thread.
     */
    public Handler mHandler_;

    // 这个属性用于在切换横竖屏时取得当前的viewMode
    public boolean isLandscape_ = true;

    /**
     * 0 for landscape and 1 for portrait, as set by changeViewMode; onFinishViewChanged reports it
     * to script.
     */
    private int viewModeID_ = 0;

    /**
     * Set by changeViewMode and cleared by onFinishViewChanged, which reports the mode only while
     * this is true, so configuration changes not started by changeViewMode are not reported.
     */
    boolean gameChangeViewModeFlag_ = false;

    private final String BI_EVENT_ID_ENTER_GAME = "10001";

    // 从相机得到的照片保存地址
    private String imgFilePath_ = null;
    /**
     * Directory under which a crop started by pickAndResavePhoto is resaved; read only in the crop
     * branch of onActivityResult.
     */
    private String pickSavePath_ = null;
    /**
     * Either PICK_IMG_SDK_CUSTOM_AVATAR or PICK_IMG_RESAVE; its default of 0 equals the
     * custom-avatar purpose.
     */
    private int pickImagePurpose_;
    /**
     * True between onPause and the next onResume.
     */
    boolean isPause_ = false;

    /**
     * Full-screen overlay added in onCreate; it is set to null by hideSplashView.
     */
    private ImageView splashView_ = null;

    /**
     * AppsFlyer key
     */
    private static String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Acquired in every onResume and released in every onPause.
     */
    ScreenLock screenLock_;

    /**
     * Random file name fixed for the lifetime of this instance, so each crop from Android M on
     * writes to and reads from the same file.
     */
    private String cropPicPath_ = UUID.randomUUID().toString() + ".jpg";

    /**
     * Crop result goes to SNSDelegate as the user's avatar.
     */
    private final int PICK_IMG_SDK_CUSTOM_AVATAR = 0;
    /**
     * Crop result is resaved under pickSavePath_ and reported through finishPickSave.
     */
    private final int PICK_IMG_RESAVE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, ">>>onCreate");
        if (savedInstanceState != null) {
            Log.d(TAG, ">>>savedInstanceState");
        }

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        FrameworkHelper.setFireBaseInstance(FirebaseAnalytics.getInstance(this));

        //锁定横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        NotchScreenManager.getInstance().setDisplayInNotch(this);
        super.initFrameLayout();

        // 创建handler
        mHandler_ = new Handler();


        // 初始化一些framework的内容
        FrameworkHelper.setContext(this);

        // Built before the first onResume, which acquires the lock.
        screenLock_ = new ScreenLock(this);

        // Runs before initAlritraGame, so stale cached folders are removed before the native engine
        // and framework are initialized.
        doWritablePathClean();

        // Starts the native engine and framework, registers this as an observer and initializes
        // the SDK delegate.
        initAlritraGame();

        //用于遮盖启动时cocos加载js的过程
        splashView_ = new ImageView(this);
        // Added to mFrameLayout after the engine is set up, so as the last child it is drawn above
        // the GL view until hideSplashView removes it.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView_.setLayoutParams(params);
        splashView_.setImageResource(R.drawable.splashview2);
        splashView_.setScaleType(ImageView.ScaleType.FIT_XY);
        mFrameLayout.addView(splashView_);
        android.util.Log.i(TAG, ">>> start create splashView");

        // The ad app id is set before the activity injector's onCreate runs; logging and the BI
        // log server are set after it.
        AloneConfig aloneConfig = AloneSdk.getConfigs();

        aloneConfig.setAdAppId(SystemInfo.getInstance().getAdAppId());

        // Each lifecycle callback in this class forwards to this injector in the same way.
        AloneSdk.getActInjector().onCreate(this, savedInstanceState);
        aloneConfig.setLogEnable(true);

        aloneConfig.setBiLogServer(SystemInfo.getInstance().getBiLogServer());

        // Every callback is empty, so attribution and conversion data are received but ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
            }

            @Override
            public void onInstallConversionFailure(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };
        // Any exception while reading the key or starting tracking is only printed, so AFSdk.init
        // and setGameInited below still run.
        try {
            // The dev key is replaced by SystemInfo's attributive id before init uses it.
            AF_DEV_KEY = SystemInfo.getInstance().getAttributiveId();
            // IMEI and Android ID collection are both turned off before init.
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AFSdk.init(this);

        // Set last, after every SDK is configured; onDestroy resets it to false.
        FrameworkHelper.setGameInited(true);
    }

    /**
     * Order matters: the native engine starts before FrameworkHelper.init, and the foreground
     * flags, observer and scheme data are all set before the SDK delegate is initialized.
     */
    private void initAlritraGame() {
        android.util.Log.d(TAG, "Init Game With init OpenGL...");
        initCocosNativeWorld();
        FrameworkHelper.init();
        FrameworkHelper.setIsForeGround(true);
        FrameworkHelper.setIsGameForeGround(true);
        AloneObservable.getObservable().addObserver(this);

        // Hands the launch intent's data URI to the framework, which is null when the activity was
        // started without one; onNewIntent repeats this for later intents.
        ParseSchemeUrl(getIntent());
        SDKDelegate.initSdk("default", 1);

        ScreenRotateUtil.getInstance(this).start(this);
    }

    @Override
    protected void onLoadNativeLibraries() {
        Log.d(TAG, "load libygame");
        // Loads libygame.so; Cocos2dxActivity calls this hook to load the native game code.
        System.loadLibrary("ygame");
    }

    /**
     * Uses an empty flag file named after the app version to detect the first run of a new version
     * and delete stale cached folders in getFilesDir().
     */
    protected void doWritablePathClean() {
        boolean isDeletePathResource = false;
        String writablePath = getFilesDir().getPath();
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With versionName "1.2" and versionCode 5 the flag file is "1.2_5.version".
        String versionStr = info.versionName + "_" + Integer.toString(info.versionCode);
        versionStr = versionStr + ".version";

        File f = new File(writablePath + "/" + versionStr);

        // A missing flag means this version has not run yet, including a fresh install.
        if(!f.exists()){
            isDeletePathResource = true;
        }

        String path = writablePath + "/games";
        File filePath = new File(path);
        // Each of the five folders is deleted only when it exists and the flag is missing.
        if (filePath.exists() && isDeletePathResource) {
            Log.d(TAG, "delete old games in writablepath");
            FileManager.getInstance().deleteAllFile(filePath);
        }
        path = writablePath + "/static_config";
        filePath = new File(path);
        if (filePath.exists() && isDeletePathResource) {
            Log.d(TAG, "delete old static_config in writablepath");
            FileManager.getInstance().deleteAllFile(filePath);
        }
        path = writablePath + "/framework-js";
        filePath = new File(path);
        if (filePath.exists() && isDeletePathResource) {
            Log.d(TAG, "delete old framework-js in writablepath");
            FileManager.getInstance().deleteAllFile(filePath);
        }
        path = writablePath + "/deflated";
        filePath = new File(path);
        if (filePath.exists() && isDeletePathResource) {
            Log.d(TAG, "delete old deflated in writablepath");
            FileManager.getInstance().deleteAllFile(filePath);
        }
        path = writablePath + "/version";
        filePath = new File(path);
        if (filePath.exists() && isDeletePathResource) {
            Log.d(TAG, "delete old version in writablepath");
            FileManager.getInstance().deleteAllFile(filePath);
        }

        // The flag is created only after the deletions, so if the process dies midway the flag is
        // still absent and the cleanup runs again on the next start.
        if(!f.exists()){
            Log.d(TAG, "create new flag_file in writablepath");
            try {
                f.createNewFile();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * From KitKat on, requests fullscreen with sticky immersive mode and a hidden navigation bar;
     * from Ice Cream Sandwich up to KitKat it only hides the navigation bar. onResume calls this
     * every time.
     */
    private void hideNavigationBar(){
        //隐藏状态栏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // 透明导航栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(attributes);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(attributes);
        }
    }

    /**
     * Set by openGalleryForH5 for the WebView file chooser; onActivityResult delivers to whichever
     * is non-null, preferring the multi-file one, and clears it afterwards.
     */
    public ValueCallback<Uri> mSingleFileCallback = null;
    public ValueCallback<Uri[]> mMultiFileCallback = null;
    @Override
    protected void openGalleryForH5(ValueCallback<Uri[]> uploadMultipleFiles,ValueCallback<Uri> uploadFile) {
        mSingleFileCallback = uploadFile;
        mMultiFileCallback = uploadMultipleFiles;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE_FROM_GALLERY);
    }

    @Override
    protected void CallJSFuncByEvent(String type, String data) {
        // update() also forwards rewarded-video events to script through this.
        FrameworkHelper.CallJSFuncByEvent(type, data);
    }

    private void ParseSchemeUrl(Intent intent)
    {
        FrameworkHelper.setSchemeData(intent.getData());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, ">>>onNewIntent");
        super.onNewIntent(intent);
        // The new intent's data replaces the scheme data stored at launch.
        ParseSchemeUrl(intent);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, ">>onPause");
        super.onPause();
        // Paired with acquireLock in onResume.
        if (screenLock_ != null) {
            screenLock_.releaseLock();
        }
        isPause_ = true;
        // Both flags are set false here and true again in onResume.
        FrameworkHelper.setIsForeGround(false);
        FrameworkHelper.setIsGameForeGround(false);
        AloneSdk.getActInjector().onPause(this);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, ">>>onResume");
        super.onResume();
        // Reapplied on every resume.
        hideNavigationBar();

        if (screenLock_ != null) {
            screenLock_.acquireLock();
        }
        isPause_ = false;
        FrameworkHelper.setIsGameForeGround(true);
        FrameworkHelper.setIsForeGround(true);

        AloneSdk.getActInjector().onResume(this);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, ">>>onDestroy");
        super.onDestroy();
        FrameworkHelper.setGameInited(false);
        // Clears the static EnterActivity.mActivity reference.
        EnterActivity.mActivity = null;
        AloneObservable.getObservable().deleteObserver(this);
        AloneSdk.getActInjector().onDestroy(this);
    }

    @Override
    public void onStart() {
        Log.d(TAG, ">>>onStart");
        super.onStart();
        AloneSdk.getActInjector().onStart(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, ">>>onStop");
        super.onStop();
        AloneSdk.getActInjector().onStop(this);
    }

    @Override
    public void onRestart() {
        Log.d(TAG, ">>>onRestart");
        super.onRestart();
        AloneSdk.getActInjector().onRestart(this);
    }

    public int getViewModeID() {
        return viewModeID_;
    }

    public void setViewModeID(int id) {
        viewModeID_ = id;
    }

    /**
     * 切换横竖屏函数
     *
     * @param orientation 0代表要切到横屏，1代表要切到竖屏，2代表在横竖屏之间切换
     */
    public void changeViewMode(final int orientation) {
        // The switch runs on the GL thread. For orientation 2 it flips isLandscape_: if it is
        // true, the screen goes portrait and the view mode becomes 1. Any value other than 0, 1 or
        // 2 only sets the flag and changes nothing else.
        Log.d(TAG, ">>>changeViewMode");

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Set before the orientation request, so the configuration change it triggers is
                // reported by onFinishViewChanged.
                gameChangeViewModeFlag_ = true;
                Log.d(TAG, "------java  changeviewmode:  " + System.currentTimeMillis());
                if (orientation == 2) {
                    if (!isLandscape_) {
                        isLandscape_ = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //0
                        setViewModeID(0);
                    } else {
                        isLandscape_ = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //1
                        setViewModeID(1);
                    }
                } else {
                    if (orientation == 0) {
                        isLandscape_ = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //0
                        setViewModeID(0);
                    }

                    if (orientation == 1) {
                        isLandscape_ = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //1
                        setViewModeID(1);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged====================");
        Log.d(TAG, "------java  onConfigurationChanged:  " + System.currentTimeMillis());
        // Every configuration change ends here; onFinishViewChanged decides whether to tell the
        // game.
        onFinishViewChanged();
    }

    public void onFinishViewChanged() {
        // 切换完成，不一定保证屏幕已经旋转了
        Log.d(TAG, "java onFinishViewChanged====================");
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread after changeViewMode's task, so it reads the view mode
                // that task set.
                int nowViewModeID = getViewModeID();
                if (gameChangeViewModeFlag_) {
                    FrameworkHelper.onChangeViewMode(nowViewModeID);
                }
                gameChangeViewModeFlag_ = false;
            }
        });
    }

    // 调用相册 用于个人信息
    private static final int IMAGE_REQUEST_CODE = 10010;
    /**
     * Request codes 10010 to 10013 are distinct, so onActivityResult can tell the gallery, crop,
     * life-picture and WebView flows apart.
     */
    private static final int CUTIMAGE_REQUEST_CODE = 10011;

    private static final int REQUEST_LOAD_IMAGE_FROM_GALLERY = 10013;

    /**
     * Stores the save directory and the resave purpose, then opens an image picker. Its result
     * goes to crop through IMAGE_REQUEST_CODE. If no activity can handle the intent, nothing is
     * started and no result is reported.
     */
    public void pickAndResavePhoto(String savePath) {
        pickSavePath_ = savePath;
        pickImagePurpose_ = PICK_IMG_RESAVE;
        Intent intent = new Intent();
        intent.setType("image/*");//使用Intent.ACTION_GET_CONTENT这个Action
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult requestCode = " + requestCode);
        if (requestCode == OPEN_CAMERA_CODE) {
            if (resultCode != RESULT_OK) {
                // A cancelled capture is reported at once with the requested path, without the 100
                // ms delay and GL-thread hop that finishOpenCamera adds.
                FrameworkHelper.onFinishOpenCamera(false, imgFilePath_);
            } else {
                Bundle extras = data.getExtras();
                //Bitmap类型
                Bitmap photo = (Bitmap) extras.get("data");
                String fPath = resaveBitmap(imgFilePath_, photo);
                // resaveBitmap returns "" on any failure, so an empty path means the save failed.
                boolean isSuccess = fPath.length() > 0;
                finishOpenCamera(isSuccess, fPath);
            }
        } else if (requestCode == USER_POST_LIFE_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                String path = "";
                Uri uri = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // The real file path is read from the MediaStore DATA column of the chosen image.
                // A provider may give no cursor, no row or no such column; the path then stays "".
                Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
                if (c != null) {
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    if (c.moveToFirst() && columnIndex >= 0) {
                        path = c.getString(columnIndex);
                    }
                    c.close();
                }

                // The path is "" when the provider gave no usable DATA column.
                SNSDelegate.getInstance().postLifePicByPath(path);
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            // A null URI means the picked image's real file path could not be found.
            Uri uri = getSelectedPicUri(data);
            if (uri != null) {
                startPhotoZoom(uri);
            } else {
                Log.e(TAG, "the uri is null!!!");
            }
        } else if(requestCode == REQUEST_LOAD_IMAGE_FROM_GALLERY){
            // On cancel, null is delivered to the waiting callback, preferring the multi-file one,
            // and that callback is cleared.
            if (resultCode != RESULT_OK) {
                if (mMultiFileCallback != null) {
                    mMultiFileCallback.onReceiveValue(null);
                    mMultiFileCallback = null;
                } else if (mSingleFileCallback != null) {
                    mSingleFileCallback.onReceiveValue(null);
                    mSingleFileCallback = null;
                }
                return;
            }

            // Used only when the single-file callback is waiting.
            Uri tempUri = getSelectedPicUri(data);
            Log.d("tempUri",String.valueOf(tempUri));

            if (mMultiFileCallback != null) {
                Uri[] results = null;
                // Check that the response is a good one
                // If there is not data, then we may have taken a photo
                if (TextUtils.isEmpty(data.getDataString())) {
                    // Below Jelly Bean there is no ClipData, so results stays null.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    } else {
                        if (data.getClipData() != null) {
                            // Multi-select returns ClipData; each item's URI is copied into the
                            // result array.
                            final int numSelectedFiles = data.getClipData().getItemCount();
                            results = new Uri[numSelectedFiles];
                            for (int i = 0; i < numSelectedFiles; i++) {
                                results[i] = data.getClipData().getItemAt(i).getUri();
                            }
                        }
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        // A single selection is wrapped in a one-element array.
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (results == null) {
                    mMultiFileCallback.onReceiveValue(null);
                } else {
                    mMultiFileCallback.onReceiveValue(results);
                }
                // Cleared so a later result cannot be delivered to the same callback twice.
                mMultiFileCallback = null;
            } else if (mSingleFileCallback != null) {

                if(tempUri != null){
                    mSingleFileCallback.onReceiveValue(tempUri);
                }else{
                    mSingleFileCallback.onReceiveValue(null);
                }

                // Cleared after delivery, as with the multi-file callback.
                mSingleFileCallback = null;
            }
        } else if (requestCode == CUTIMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            //裁剪头像结果
            if (data != null) {
                // From Android M on, startPhotoZoom passed getTempUri as EXTRA_OUTPUT, so the
                // cropped image is read from that file; getTempDir yields the same path again
                // because cropPicPath_ is fixed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String dir = getTempDir();
                    Log.e(TAG, "dir:" + dir);
                    // Resave flow: the temp file is decoded, resaved under pickSavePath_ and
                    // reported with the delayed callback, and the avatar step is skipped.
                    if (pickImagePurpose_ != PICK_IMG_SDK_CUSTOM_AVATAR) {
                        String path = resaveBitmap(pickSavePath_, BitmapFactory.decodeFile(dir));
                        finishPickSave(path.length() > 0, path);
                        return;
                    }
                    // The avatar is set only when the crop output file exists; otherwise nothing
                    // is reported.
                    if (new File(dir).exists()) {
                        SNSDelegate.getInstance().setUserAvatarByDir(dir);
                    }
                } else {
                    //getExtras方法可以返回Bundle对象，这个对象就是包含了裁剪的头像的数据
                    Bundle extras = data.getExtras();
                    Log.e(TAG, "extras");
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        boolean isSuccess = false;
                        String path = "";
                        if (photo == null) {
                            Log.e(TAG, "获取自定义图片数据有误");
                            Toast.makeText(this, cut_image_error, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // setUserCustomAvatar sets PICK_IMG_SDK_CUSTOM_AVATAR, pickAndResavePhoto
                            // PICK_IMG_RESAVE, which resaves under its path.
                            if (pickImagePurpose_ == PICK_IMG_SDK_CUSTOM_AVATAR) {
                                //设置自定义头像
                                Log.e(TAG, "photo exists" + photo);
                                SNSDelegate.getInstance().setUserAvatarByFile(photo);
                            } else {
                                //含有保存路径的需要在这里保存退出回调给游戏
                                path = resaveBitmap(pickSavePath_, photo);
                                isSuccess = path.length() > 0;
                                finishPickSave(isSuccess, path);
                            }
                        }
                    }
                }
            } else {
                Log.e(TAG, "剪裁图片有误");
                Toast.makeText(this, cut_image_cancel, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Results not handled above are left to the SDK.
            AloneSdk.getActInjector().onResult(this, requestCode, resultCode, data);
        }
    }

    ///////////////////////////////////////////////////////////////////
    // 打开相机 用于本地
    public void openCamera(String path) {
        // Stores the path used later for saving or reporting. When no camera activity exists it
        // returns without reporting anything.
        Log.d(TAG, "open camera in game activity");
        imgFilePath_ = path;
        Intent capIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capIntent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        startActivityForResult(capIntent, OPEN_CAMERA_CODE);
    }

    // 重新保存
    private void finishPickSaveInternal(final boolean isSuccess, final String fPath) {
        // The result reaches FrameworkHelper on the GL thread, as the other callbacks in this
        // class do.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FrameworkHelper.onFinishPickResave(isSuccess, fPath);
            }
        });
    }

    private void finishPickSave(final boolean isSuccess, final String fPath) {
        // The Handler uses the calling thread's looper, the main thread when called from
        // onActivityResult, so the report runs 100 ms later and then hops to the GL thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finishPickSaveInternal(isSuccess, fPath);
            }
        }, 100);
    }

    // 打开相机
    private void finishOpenCameraInternal(final boolean isSuccess, final String fPath) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() { FrameworkHelper.onFinishOpenCamera(isSuccess, fPath); }
        });
    }

    private void finishOpenCamera(final boolean isSuccess, final String fPath) {
        // Same 100 ms delay and GL-thread hop as finishPickSave.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 在这里执行延迟后的代码
                finishOpenCameraInternal(isSuccess, fPath);
            }
        }, 100);
    }

    ///////////////////////////////////////////////////////////////////

    // 保存文件
    private String resaveBitmap(String basePath, Bitmap bm) {
        // Names the file IMG_<yyyyMMdd_HHmmss>.png under basePath, so two saves within the same
        // second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timeStr = dateFormat.format(new Date());
        final String fName = basePath + File.separator + "IMG_" + timeStr + ".png";
        FileManager mgr = FileManager.getInstance();
        mgr.setContext(GameActivity.this);
        // If FileManager cannot create the file, "" is returned before any stream is opened.
        if (!mgr.createFile(fName))
            return "";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fName);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returning from inside the try still runs the finally block that closes the stream.
            return fName;
        } catch (Exception e) {
            // 保存失败时返回空路径
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    private static final int USER_POST_LIFE_PIC = 10012;
    /**
     * The result comes back under USER_POST_LIFE_PIC and is posted through SNSDelegate by file
     * path.
     */
    public void postLifePic(){
        Intent intent =  new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, USER_POST_LIFE_PIC);
    }

    /**
     * Sets the avatar purpose and leaves pickSavePath_ as it is; the picked image then goes
     * through the same crop flow as pickAndResavePhoto.
     */
    public void setUserCustomAvatar(){
        pickImagePurpose_ = PICK_IMG_SDK_CUSTOM_AVATAR;
        Intent intent =  new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    public void hideSplashView(){
        // Removes the overlay from mFrameLayout and drops the only reference to it.
        mFrameLayout.removeView(splashView_);
        splashView_ = null;
    }

    private Uri getSelectedPicUri(Intent data) {
        Uri uri = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以后 对路径进行处理
            //选择的照片
            String path = PicUriUtil.getPath(this, uri);
            if (!Validator.isValidString(path)) {
                Log.e(TAG, "In Android 4.4, photo(upload)'s real path is null");
                return null;
            }
            Log.d(TAG, "In Android 4.4, photo(upload) real path is " + path);
            File pic = new File(path);
            if (!pic.exists()) {
                Log.e(TAG, "In Android 4.4, photo(upload)'s real path is not right!!!!!");
            } else {
                uri = Uri.fromFile(pic);
            }
        }
        return uri;
    }

    /**
     * Requests a square 1:1 crop scaled to 128x128. return-data asks for the bitmap in the result,
     * and from Android M on the crop is also written to the temp file.
     */
    public void startPhotoZoom(Uri uri) {
        Log.d(TAG, "startPhotoZoom: pic uri is " + uri.toString());
        //截图剪裁一下，截图的uri指向我们自己设置的路径
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//表示可以裁剪
        //宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪后图片的显示大小
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());//将剪切的图片保存到目标Uri中
            Log.e(TAG, "getTempUri:" + getTempUri());
        }
        startActivityForResult(intent, CUTIMAGE_REQUEST_CODE);
    }

    /**
     * Builds the writable path plus "//" + product + "//", ensures that directory exists, then
     * appends the separator and cropPicPath_. If createDir throws, the path is returned without
     * the file name.
     */
    private String getTempDir() {
        String product = SystemInfo.getInstance().getProduct();
        String dirPath = FileManager.getInstance().getWritablePath(true);
        try {
            dirPath += "//" + product + "//";
            FileManager.getInstance().createDir(dirPath);
            dirPath += File.separator + cropPicPath_;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirPath;
    }

    //专门用于保存头像的cache
    private Uri getTempUri() {
        String dirPath = getTempDir();
        Log.e(TAG, "getTempUri dir:" + dirPath);
        return Uri.fromFile(new File(dirPath));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; if
     * no dialer exists, the exception is caught and printed.
     */
    public void CallTelephone(String telephone) {
        Intent phoneIntent = null;
        try {
            phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telephone));
            startActivity(phoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        String type = ((String[])data)[0].toString();
        if(type.equals("onRewardedVideoAdRewarded")) {
            CallJSFuncByEvent("" + SDKResponseCallback.SDKResponseType.show_reward_video_onreward_ret, "");
        } else if(type.equals("onRewardedVideoAdClosed")) {
            CallJSFuncByEvent("" + SDKResponseCallback.SDKResponseType.show_reward_video_close_ret, "");
        } else if(type.equals("onRewardedVideoAdShowFailed")) {
            CallJSFuncByEvent("" + SDKResponseCallback.SDKResponseType.show_reward_video_failed_ret, "");
        } else if(type.equals("onRewardedVideoStarted")) {
            CallJSFuncByEvent("" + SDKResponseCallback.SDKResponseType.show_reward_video_success_ret, "");
        } else if(type.equals("onRewardedVideoLoadSuccess")) {
            CallJSFuncByEvent("" + SDKResponseCallback.SDKResponseType.load_reward_video_success_ret, "");
        } else if(type.equals("onRewardedVideoLoadFailure")) {
            CallJSFuncByEvent("" + SDKResponseCallback.SDKResponseType.load_reward_video_failed_ret, "");
        } else if(type.equals("loadRewardVideo")) {
            CallJSFuncByEvent("" + SDKResponseCallback.SDKResponseType.load_reward_video_start_ret, "");
        }
    }
}
