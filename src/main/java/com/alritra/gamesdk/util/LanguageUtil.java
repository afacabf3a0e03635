/*
 * Keeps the SDK's display-language state: the chosen language code and a flat JSON table of
 * strings. Both are cached in the app's private SharedPreferences file named after the package,
 * and the table is also handed to AloneSdk through setLangContent. initLanguageContent fills the
 * in-memory table at startup from the cache or the bundled lang.json asset. updateLocale records a
 * new code, then either updates a logged-in user's locale on the server or, with no user,
 * downloads and caches the table for that code. Outcomes reach the caller's callback as 0 for
 * success and 1 for failure.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.RspCode;
import com.alritra.alonesdk.internal.data.info.AvatarInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.ErrorUtil;
import com.alritra.alonesdk.internal.login.AloneLoginManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

import rx.Subscriber;

public class LanguageUtil {

    /**
     * A JSON parse error is swallowed, leaving the in-memory table unset for this call.
     */
    public static void initLanguageContent(Context context){
        try {
            // Only runs while no table is loaded, so repeated calls do not reread storage.
            if(AloneSdk.getConfigs().getLangContent() == null){
                // getLanguageContent already falls back to the lang.json asset when nothing is
                // cached, so this branch covers both cases; the content is read once to test and
                // again to parse.
                if(!TextUtils.isEmpty(LanguageUtil.getLanguageContent(context))){
                    HashMap<String,String> langContent = LanguageUtil.jsonToMap(LanguageUtil.getLanguageContent(context));
                    AloneSdk.setLangContent(langContent);
                    return;
                }
                String lang = LanguageUtil.getJson(context, "lang.json");
                HashMap<String,String> langContent = LanguageUtil.jsonToMap(lang);
                AloneSdk.setLangContent(langContent);
            }
        } catch (JSONException e) {
        }
    }

    public static void updateLocale(final Context context, final String lang, final Callback<String> callback){
        // The code is saved locally before any network call, so it stays saved even if the
        // callback later reports failure.
        setLocalLanguage(context, lang);
        SDKLog.i("---setLocale----"+lang);

        // A non-empty uid marks a logged-in user.
        if(!TextUtils.isEmpty(AloneLoginStatus.get().getUid())){//已登陆
            AloneLoginManager.get().setLocaleUserInfo(context,lang,new HashMap<String, String>()).subscribe(new rx.Subscriber<Result<AvatarInfo>>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    Response<String> response = Response.fromThrowable
                            (RspCode.FAILED,e);
                    callback.call(1,response);
                    ErrorUtil.printStacktrace(e);
                }

                @Override
                public void onNext(Result<AvatarInfo> result) {
                    // A null or non-ok reply counts as failure; success returns the requested code
                    // as data.
                    if (result == null || !result.isOk()) {
                        callback.call(1,Response.fromData(RspCode.FAILED,"setUserInfo failed",""));
                    } else {
                        callback.call(0, Response.fromData(RspCode.SUCCESS,lang));
                    }
                }
            });
        }
        else{
            AloneLoginManager.get().getLanguageContent(lang).subscribe(new Subscriber<Result<Void>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Response<String> response = Response.fromThrowable
                            (RspCode.FAILED,e);
                    callback.call(1,response);
                    ErrorUtil.printStacktrace(e);

                }

                @Override
                public void onNext(Result<Void> result) {
                    // Success needs both an ok result and a non-empty info string, which carries
                    // the JSON table for the language.
                    if(!TextUtils.isEmpty(result.getInfo()) && result.isOk()){
                        try {
                            // The raw JSON is cached only once it parses, so a bad table is
                            // never persisted.
                            HashMap<String,String> langContent = LanguageUtil.jsonToMap(result.getInfo());
                            setLanguageContent(context,result.getInfo());
                            AloneSdk.setLangContent(langContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.call(1,Response.fromData(RspCode.FAILED,"get format locale language failed",""));
                            return;
                        }
                        callback.call(0, Response.fromData(RspCode.SUCCESS,lang));
                    }else{
                        callback.call(1,Response.fromData(RspCode.FAILED,"get format locale language failed",""));
                    }
                }
            });
        }
    }
    public static String getCurrentLocale(Context context) {
        // The context is unused; the result is the default Locale's toString form, such as en_US.
        Locale systemLocale = Locale.getDefault();
        SDKLog.i("systemLocale:"+systemLocale.toString());
        return systemLocale.toString();
    }

    public static void setLocalLanguage(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply writes to disk asynchronously, while a read right after through the same
        // SharedPreferences instance already sees the new value.
        editor.putString("lang", value);
        editor.apply();
    }
    public static String getLocaleLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns an empty string when no code was ever saved.
        return sp.getString("lang", "");
    }

    public static void setLanguageContent(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("langContent", value);
        editor.apply();
    }
    public static String getLanguageContent(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // When nothing is cached the bundled asset is read and returned; the default is evaluated
        // first, so the asset is read on every call even when a cached value exists.
        return sp.getString("langContent", LanguageUtil.getJson(context,"lang.json"));
    }

    /**
     * 根据asset文件名读取文件内容
     */
    public static String getJson(Context context, String fileName) {
        // Stays null if the asset cannot be opened, which turns into the empty string below; a
        // failure mid-read returns the lines read so far.
        StringBuilder stringBuilder = null;
        try {
            AssetManager assetManager = context.getAssets();
            InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open(fileName),"UTF-8");
            BufferedReader bf = new BufferedReader(inputStreamReader);
            stringBuilder = new StringBuilder();
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which keeps JSON valid but removes line
                // breaks from the text.
                stringBuilder.append(line);
            }
            bf.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // asset could not be opened
        if (stringBuilder == null) {
            return "";
        }
        return stringBuilder.toString();
    }
    public static HashMap<String, String> jsonToMap(String jsonString) throws JSONException {
        Gson gson = new Gson();
        // Expects a flat JSON object of string values, for example {"ok":"OK"}. For an empty
        // string Gson returns null; malformed text throws JSONException.
        HashMap<String,String> retMap;
        try {
            retMap=gson.fromJson(jsonString, new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (JsonParseException e) {
            // Gson's parse error is rethrown as org.json's JSONException, the one checked type
            // callers catch.
            throw new JSONException(e.getMessage());
        }
        return retMap;
    }
}
