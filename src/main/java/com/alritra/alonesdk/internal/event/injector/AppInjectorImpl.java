/*
 * Handles the SDK's application lifecycle hooks. attachBaseContext installs the crash handler and
 * forwards the base context to ThirdSDKManager. onCreate first gives secondary processes their own
 * WebView data directory on Android P and above. It then initializes configuration, DataManager,
 * ThirdSDKManager and device info in a fixed order. Each hook ends by publishing its event on
 * RxBus with a new ReplaySubject.
 */
package com.alritra.alonesdk.internal.event.injector;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Injector;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.exception.CrashHandler;
import com.alritra.component.device.DeviceInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

import rx.subjects.ReplaySubject;

public class AppInjectorImpl implements Injector.App {
    private AppInjectorImpl(){

    }

    public static AppInjectorImpl get() {
        return AppInjectorImpl.CREATOR.INS;
    }

    /**
     * Holder class, so INS is created once, on the first call to get().
     */
    private static final class CREATOR {
        private static final AppInjectorImpl INS = new AppInjectorImpl();
    }

    @Override
    public void onCreate(Application app) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String currentProcessName = getProcessName(app);
            SDKLog.i("====="+currentProcessName);
            SDKLog.i("====="+app.getPackageName());
            String packageName = app.getPackageName();
            // secondary processes need their own WebView data directory
            if (!packageName.equals(currentProcessName)) {
                WebView.setDataDirectorySuffix(currentProcessName);
            }
        }
        SDKLog.i("init Configuration");
        // These steps run in every process. DataManager is the one that checks for the main
        // process before opening its realm.
        AloneConfigImpl.get().init(app);
        AloneConfigImpl.get().initGoogleAdid(app);
        SDKLog.i("init DataManager");
        // After this call the default Realm configuration exists, before ThirdSDKManager starts
        // and before ON_APP_CREATE is published.
        DataManager.get().init(app);
        SDKLog.i("init ThirdSDKManager");
        ThirdSDKManager.get().init(app);
        DeviceInfo.getInstance().init(app);
        AloneConfigImpl.get().initForAsyn(app);
        // Published after every init step above, so subscribers run against an initialized SDK.
        RxBus.get().publish("ON_APP_CREATE", app, ReplaySubject.create());
        
        SDKLog.i("clientId==============>"+AloneSdk.getConfigs().getClientId());
        SDKLog.i("server==============>"+AloneSdk.getConfigs().getServer());
    }

    @Override
    public void attachBaseContext(Context base, Application app) {
        SDKLog.i("init CrashHandler");
        // The crash handler is installed in attachBaseContext, which runs before onCreate, so it
        // is in place before any of the init steps there.
        CrashHandler.get().init();
        SDKLog.i("ThirdSDKManager attachBaseContext");
        ThirdSDKManager.get().onAttachBaseContext(base, app);
        RxBus.get().publish("ON_ATTACH_BASE_CONTEXT", base, ReplaySubject.create());

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ThirdSDKManager.get().onConfigurationChanged(newConfig);
        RxBus.get().publish("ON_APP_CONFIGURATION_CHANGED", newConfig, ReplaySubject.create());
    }

    /**
     * True only when the process with this pid is named exactly like the package.
     */
    private boolean shouldInit(Application application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns "" for a null context or when no running process has this pid.
     */
    private  String getProcessName(Context cxt) {
        if (cxt == null){
            return "";
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }
}
