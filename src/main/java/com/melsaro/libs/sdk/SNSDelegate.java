/*
 * Bridges the game SDK's account calls and the script layer. Public methods start SDK requests
 * such as login, sns lookup and binding, and the SDK callbacks parse its JSON replies into
 * JsonWrapper messages tagged with a cmd. Those messages go as strings to
 * SDKResponseCallback.onCallJSFunction. One eagerly built instance is reached through getInstance.
 * The static lastLoginType keeps the type of the last successful login, so Login can log the SDK
 * out before switching to another type. Binding chains getSnsInfo, checkSnsInfo, bindBySnsId and
 * loginBySnsInfo, and each step starts only from the previous step's success callback.
 */
package com.melsaro.libs.sdk;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.melsaro.ads.AdboxHelper;
import com.melsaro.framework.util.BitmapUtil;
import com.melsaro.framework.util.FileManager;
import com.melsaro.framework.util.Log;
import com.melsaro.framework.util.SystemInfo;
import com.melsaro.main.FrameworkHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.util.SDKLog;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSDelegate {

	final static String TAG = "SNSDelegate";
	/**
	 * Created when the class loads; with the private constructor, getInstance always hands back
	 * this same object.
	 */
	private static SNSDelegate instance_ = new SNSDelegate();
	/**
	 * Written only in Login's success branch; while it is empty, Login never logs out before a new
	 * login.
	 */
	public static String lastLoginType = "";
	private SNSDelegate () {

	}
	
	public static SNSDelegate getInstance()
	{
		return instance_;
	}


	/**
	 * Tags the forwarded profile with sdk "alritra" so the script side can tell which SDK supplied
	 * it.
	 */
	void setAccountInfo(final String userData, SDKResponseCallback.SDKResponseType cmd) {
		this.setAccountInfoWithSDK(userData, cmd, "alritra");
	}

	/**
	 * Expects userData shaped like {"result":{"code":0,...}}. A nonzero code returns without
	 * sending anything. Missing profile fields fall back to "" or 0 through the opt getters. A
	 * missing "result" or "code" throws JSONException, which is printed, and again no message is
	 * sent.
	 */
	void setAccountInfoWithSDK(final String userData, SDKResponseCallback.SDKResponseType cmd, String sdk) {
		Log.d(TAG, "setAccountInfo");
		JSONObject jsonObject = null;
        try {
            jsonObject   = new JSONObject(userData);
			JSONObject resultJsonObject = jsonObject.getJSONObject("result");
			int resultCode =  resultJsonObject.getInt("code");
			if(resultCode != 0)
			{
				return;
			}
			String purl = resultJsonObject.optString("purl");
			String hallName = resultJsonObject.optString("name");
			int sex = resultJsonObject.optInt("sex");
			String phone = resultJsonObject.optString("phonenumber");
            JsonWrapper jsonWrapper = new JsonWrapper();
            jsonWrapper.setCmd(cmd);
            jsonWrapper.set("purl", purl);
			jsonWrapper.set("name", hallName);
			jsonWrapper.set("sex", sex);
			jsonWrapper.set("phonenumber", phone);
			jsonWrapper.set("sdk", sdk);
            SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Flattens the "result" object of an SDK login reply into one login message. Each field is
     * read behind has(), so absent keys get defaults: strings become "", ints become 0,
     * connectTimeOut becomes 35 and heartBeat becomes 6. isRegist arrives as "false" from Login
     * and "true" from the bind flow. If "result" is absent, optJSONObject yields null and the
     * first has() throws NullPointerException; the catch of Exception absorbs it and nothing is
     * sent.
     */
    private static void onLoginSuccess(final String userData,  SDKResponseCallback.SDKResponseType cmd, String isRegist) 
    {
        JSONObject jsonObject = null;
        
		try {
		    String deviceModel = Build.MODEL;

			jsonObject   = new JSONObject(userData);
			jsonObject = jsonObject.optJSONObject("result");
			
			String snsId = jsonObject.has("snsId")?jsonObject.getString("snsId"):"";
			int userId = jsonObject.has("userId")?jsonObject.getInt("userId"):0;
			int userType = jsonObject.has("userType")?jsonObject.getInt("userType"):0;
	        String authorCode = jsonObject.has("authorCode")?jsonObject.getString("authorCode"):"";
	        String token = jsonObject.has("token")?jsonObject.getString("token"):"";
			String hallName = jsonObject.has("userName")?jsonObject.getString("userName"):"";
			String userEmail = jsonObject.has("userEmail")?jsonObject.getString("userEmail"):"";
			String userPwd = jsonObject.has("userPwd")?jsonObject.getString("userPwd"):"";
			String phoneNumber = jsonObject.has("mobile")?jsonObject.getString("mobile"):"";
	        int isCreate = jsonObject.has("isCreate")?jsonObject.getInt("isCreate"):0;
	        int changepwdCount = jsonObject.has("changePwdCount")?jsonObject.getInt("changePwdCount"):0;
	        int connecttimeout = jsonObject.has("connectTimeOut")?jsonObject.getInt("connectTimeOut"):35;
	        int heartbeat = jsonObject.has("heartBeat")?jsonObject.getInt("heartBeat"):6;

			// The numeric id is passed to the ad and framework helpers as text before the message
			// goes out, e.g. 1234 becomes "1234".
			AdboxHelper.setUserId(userId+"");
	        FrameworkHelper.setUserId(userId+"");
	        JsonWrapper jsonWrapper = new JsonWrapper();
	        jsonWrapper.setCmd(cmd);
	        jsonWrapper.set("userId", userId);
	        jsonWrapper.set("userName", hallName);
	        jsonWrapper.set("mobile", phoneNumber);
			jsonWrapper.set("userEmail", userEmail);
			jsonWrapper.set("userType", userType);
			jsonWrapper.set("isCreate", isCreate);
			jsonWrapper.set("changePwdCount", changepwdCount);
			jsonWrapper.set("authorCode", authorCode);
			jsonWrapper.set("userPwd", userPwd);
			jsonWrapper.set("deviceModel", deviceModel);
			// server, port, authInfo and the two log URLs are fixed empty values, so the message
			// always carries these keys.
			jsonWrapper.set("server", "");
			jsonWrapper.set("port", 0);
			jsonWrapper.set("authInfo", "");
			jsonWrapper.set("heartBeat", heartbeat);
			jsonWrapper.set("connectTimeOut", connecttimeout);
            jsonWrapper.set("loguploadurl", "");
            jsonWrapper.set("logreporturl", "");
            jsonWrapper.set("isRegist", isRegist);
            jsonWrapper.set("token", token);
            jsonWrapper.set("snsInfo", snsId);

            // Forwarded as a nested object only when the key exists; optJSONObject gives null if
            // the value is not a JSON object.
            if (jsonObject.has("channel_userInfo")) {
                JSONObject channel_userInfo = jsonObject.optJSONObject("channel_userInfo");
                jsonWrapper.set("channel_userInfo", channel_userInfo);
            }
	        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
	            
		} catch (Exception e) {
			e.printStackTrace();
		}      
    }
    
    /**
     * Only msg reaches the script side, under "info"; errorCode is not put into the message.
     */
    private static void onLoginFailure(int errorCode, String msg)
    {
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
			jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.login_failed_ret);
            jsonWrapper.set("info", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}    	       
        // Sent even if setCmd threw, so the script side still gets a reply.
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }
    
    private static void onLoginCancel()
    {
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
			jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.login_cancel_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}    	       
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }
    
    /**
     * Reached when the login callback reports code 3.
     */
    private static void onLogout()
    {  
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
			jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.login_out_ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}    	       
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }	
    
 	/**
 	 * code is sent as "result" and timeLimit as "msg".
 	 */
 	private void onGetAuthCode(String code, String phone, String timeLimit) {
		JsonWrapper jsonWrapper = new JsonWrapper();
		try {
			jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.get_authcode_result_ret);
			jsonWrapper.set("result", code);
			jsonWrapper.set("phone", phone);
			jsonWrapper.set("msg", timeLimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
	}

	 //  获取 sns_id
	public void GetIdentity(final String loginType) {
		Log.d(TAG, "Login");
		// Either branch reports only the result code, so snsInfo never leaves this callback.
		SDKAPI.getIns().getSnsInfo(loginType, (resultCode, snsInfo, args) -> {
			if(resultCode == 0 && snsInfo !=null)
			{
				onResultGetIdentity(resultCode);
			}
			else {
				onResultGetIdentity(resultCode);
			}
		});
	}


	/**
	 * Builds the cmd from the literal "identity_result" rather than an SDKResponseType value.
	 */
	private void onResultGetIdentity(int resultCode)
	{
		JsonWrapper jsonWrapper = new JsonWrapper();
		try {
			jsonWrapper.set("cmd", "identity_result");
			jsonWrapper.set("code", resultCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
	}

		/**
		 * Starts an SDK login of the given type and maps the callback code to a message for the
		 * script side.
		 */
		public void Login(final String loginType) {
		Log.d(TAG, "Login,loginType="+loginType);
		// Logs out when switching types: with lastLoginType "typeA" and loginType "typeB" it calls
		// logout and then loginByType, while the same type or an empty lastLoginType goes straight
		// to login.
		if(SNSDelegate.lastLoginType.length() > 0 && !SNSDelegate.lastLoginType.equals(loginType))
		{
            SDKAPI.getIns().logout();
		}
        // Code 0 is success, 3 sends a logout reply, -1 sends a cancel reply, and any other code
        // sends a failure reply.
        SDKCallBack.Login loginResult = (resultCode, msg) ->
		{
			if(resultCode == 0)
			{
				try {
					// The type is recorded before the reply is parsed, so it is kept even if
					// onLoginSuccess fails to send anything.
					SNSDelegate.lastLoginType = loginType;
					SNSDelegate.onLoginSuccess(msg,SDKResponseCallback.SDKResponseType.login_success_ret, "false");
				} catch(Exception e) {
					SDKLog.i("exception "+e.getMessage());
				}
			}
			else if(resultCode == 3) {
				SNSDelegate.onLogout();
			}
			else if(resultCode == -1) {
				SNSDelegate.onLoginCancel();
			}
			else {
				SNSDelegate.onLoginFailure(resultCode, msg);
			}

		};
		SDKAPI.getIns().loginByType(loginType,loginResult);
	}
	
    public void CheckAccountIsRegisByAuthCode(String phoneNumber, String authcode){


	}

    public void CheckAccountIsRegisByPwd(String phoneNumber, String pwd){


	}
    /**
     * A JSONException is dropped without logging, and the message is still sent.
     */
    private void deletePhoneNumCallBack(boolean result, String phoneNum)
    {
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
            if (result)
            {
                jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.delete_phone_record_success_ret);
            }
            else {
                jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.delete_phone_record_failed_ret);
            }
            jsonWrapper.set("info", phoneNum);
        } catch (JSONException e) {
        }
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }

    public void GetAuthCode(String phoneNumber, String codeType) {


 	}
    public void LoginByAuthCode(String phoneNumber, String authcode, String autoLogin) {

 	}	
	
	public void LoginByPassword(String phoneNumber, String password, String autoLogin) {


	}

	
	public void LoginByType(String loginType) {
	}
	
	public void LoginByThirdSDKCmd (final String userid) {

	}

    public void ShowLocalAccount() {

    }
	
	public void registPhone (String phoneNumber, String authcode, String autoLogin) {
	}
	
	public String GetLastLoginType ()
	{
		return "";
	}
	
	public void ZyyLogin()
	{	
	}
	
	/**
	 * Returns the SDK's list as it comes back from getRegistLoginTypes.
	 */
	public List<String> GetLoginTypes() {
		return SDKAPI.getIns().getRegistLoginTypes();
	}
	
    public String GetAllLocationUsers() {

		return "";
    }
    
    public void ResetPassWord(String phoneNumber, String password, String authCode) {

	}

	public void freshLocalIdentity()
	{

	}
	
	public boolean HasLocalAccount()
	{
		return false;
	}
	
    /**
     * Passes the token straight to the SDK.
     */
    public void updateServer(String token) {
		SDKAPI.getIns().updateServer(token);
    }
    
    private void onUpgradeAccountSuccess(String type) {
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
            jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_success_ret);
			jsonWrapper.set("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }
    
    private void onUpgradeAccountFailed(String info, String type) {
        Log.d(TAG, "onFailure--------------");
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
            jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_failed_ret);
            jsonWrapper.set("info", info);
			jsonWrapper.set("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }	
    
    private void onUpgradeAccountCancel() {
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
            jsonWrapper.setCmd(SDKResponseCallback.SDKResponseType.upgrade_account_cancel_ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }
    
    /**
     * Only logs; the script side gets no message for a failed bind.
     */
    private static void onBindFailed(int result, String type) {
        SDKLog.d(TAG, "onUpgradeAccountFailed--------------");
        return;
    }

	/**
	 * Binds the sns identity of loginType to userId and then logs in with it. A failure at each
	 * stage calls onBindFailed with its own code: 1 for getSnsInfo, 2 for checkSnsInfo, and 3 when
	 * the check's JSON code is not "0".
	 */
	public void bindThirdSdk(String userId, final String loginType) {

		SDKAPI.getIns().getSnsInfo(loginType, (resultCode, snsInfo, args) -> {
			if(resultCode == 0 && snsInfo != null)
			{
				SDKAPI.getIns().checkSnsInfo(snsInfo, (resultCode1, msg) -> {
					// Success needs code 0 and a non-empty msg; msg is then parsed as JSON.
					if (resultCode1 == 0 && !TextUtils.isEmpty(msg)) {
						SDKLog.i("checkSnsInfo result is "+msg);
						JSONObject result = null;
						try {
							result = new JSONObject(msg);
							// optString turns a numeric 0 into "0", so a numeric or a string code
							// both pass.
							if(result.optString("code").equals("0"))
							{
								SDKCallBack.Login login = (code, msg1) -> {
								// Only code 0 moves on to the login; any other bind result is
								// ignored without a reply.
								if(code == 0)
								{
									try {

										// Login reply for the bound account: 0 sends login success
										// with isRegist "true", 3 does nothing, -1 sends cancel,
										// and other codes send a failure with an empty message.
										SDKCallBack.Login onbindResult = (code1, msg2) -> {
										if(code1 == 0)
										{
											try {
                                                onLoginSuccess(msg2, SDKResponseCallback.SDKResponseType.login_success_ret, "true");
											} catch(Exception e) {
											SDKLog.i("exception "+e.getMessage());
											}
										}
										else if(code1 == 3){

										}
										else if(code1 ==-1)
										{
                                             onLoginCancel();
										}
										else {
                                             onLoginFailure(code1, "");
										}

										};
										SDKAPI.getIns().loginBySnsInfo(snsInfo, onbindResult);
									} catch(Exception e) {
									 	SDKLog.i("exception "+e.getMessage());
									}
								}
							};
								SDKAPI.getIns().bindBySnsId(snsInfo, userId, login);
							}
							else
							{
								onBindFailed(3, loginType);
							}
						} catch ( JSONException e) {
							// A parse error in the check reply is only logged; no failure code is
							// reported.
							SDKLog.i("checkSnsInfo fail for exception "+e.getMessage());
							e.printStackTrace();
						}
					}
					else {
						SDKLog.i("checkSnsInfo fail for "+msg);
						onBindFailed(2, loginType);
					}
 
				});
			}
			else {
				SDKLog.i("getSnsInfo fail for "+args);
				onBindFailed(1, loginType);
			}
		});


    }

    /**
     * Nests exist inside "result", e.g. exist 1 gives {"result":{"exist":1}} alongside the cmd.
     */
    public void onCheckAccount(int exist, SDKResponseCallback.SDKResponseType mType) {

         JSONObject result = new JSONObject();
         JsonWrapper msg = new JsonWrapper();
         try {
        	  msg.setCmd(mType);
        	  result.put("exist", exist);
        	  msg.set("result", result);
         } catch (JSONException e) {
              e.printStackTrace();
         }

        SDKResponseCallback.onCallJSFunction(msg.getJsonStr());
    }
    
    
    public void checkThirdAccountIsRegis(String type) {

    
    }


    public void setUserInfo(String name, String trueName, String address, String idCardNo, String phoneNumber, String sex, String sdk)
    {
         Log.d(TAG, "setUserInfo");
    }
    
    /**
     * Writes the bitmap to <writable path>/<product>/user_new_head.jpg, creating the product
     * directory first if needed, then hands that path to setUserAvatarByDir. A null bitmap is
     * logged and the method returns.
     */
    public void setUserAvatarByFile(Bitmap bitmap)
    {
         Log.d(TAG, "setDefineHead");
         if(bitmap == null)
         {
                        Log.e(TAG, "上传的图片为空");
                        return;
         }
         FileManager fileManager = FileManager.getInstance();
         String path = fileManager.getWritablePath(true);
         try {
                path += "/" + SystemInfo.getInstance().getProduct();
                if(!fileManager.isFileExist(path))
                {
                        fileManager.createDir(path);
                }

                // The fixed file name means each call overwrites the previous image.
                path += File.separator+"user_new_head.jpg";

                BitmapUtil.savePic(bitmap, path);
                 // Runs only after savePic returns without throwing; an exception skips it and is
                 // printed.
                 setUserAvatarByDir(path);
         } catch (Exception e) {
                                e.printStackTrace();
         }
    }
    
    public void setUserAvatarByDir(String imgDir)
    {

    }
    
    public void setPreHeadUrl(String headUrl)
    {
        Log.d(TAG, "setPreHeadUrl");
    }
    
    /**
     * Delegates the avatar choice to FrameworkHelper.
     */
    public void setUserAvatar()
    {
         Log.d(TAG, "setUserAvatar");
            FrameworkHelper.setUserCustomAvatar();
    }
    
    public void getUserInfo() {
        Log.d(TAG, "getUserInfo");
    }
    
    /**
     * The message holds only the given cmd, with no payload.
     */
    public void onSetAvatarResult(SDKResponseCallback.SDKResponseType cmd) {
        Log.d(TAG, "onSetPreAvatarResult--------------");
        JsonWrapper jsonWrapper = new JsonWrapper();
        try {
            jsonWrapper.setCmd(cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jsonWrapper.getJsonStr());
    }
    
    public void postLifePic()
    {
        Log.d(TAG, "postLifePic");
        // Delegates to FrameworkHelper.
        FrameworkHelper.postLifePic();
    }
    
    public void postLifePicByPath(String picPath)
    {
        Log.d(TAG, "userPostLifePic");
    }
    
    public void addFriend(String userId)
    {
        Log.d(TAG, "addFriend");
    }

    public void deleteFriend(String userId) {
        Log.d(TAG, "deleteFriend");
    }
    
    public void sendFriendReqVerify(String userId, int isAgree)
    {
        Log.d(TAG, "getFriendReqVerify");
    }
    
    public void getFriendList()
    {
        Log.d(TAG, "getFriendList");
    }
    
    public void getReqAddFriendList()
    {
        Log.d(TAG, "getReqAddFriendList");
    }
    
    public void getNearByList()
    {
        Log.d(TAG, "getNearByList");
    }
    
    public void getFriendContact()
    {
        Log.d(TAG, "getFriendContact");
    }
    
    public void inviteFriendContact()
    {
        Log.d(TAG, "inviteFriendContact");
    }
    
    public void getRank(String type,String rankName, String topCount)
    {
        Log.d(TAG, "getRank");
    }
    
    public void inviteFriend()
    {
        Log.d(TAG, "inviteFriend");
    }
    
    public void reportLBS()
    {
        Log.d(TAG, "reportLBS");
    }
    
    public void openFloatCrossWnd()
    {
        Log.d(TAG, "openFloatWnd");
    }
    
    public void hideFloatCrossWnd()
    {
        Log.d(TAG, "hideFloatCrossWnd");
    }
    
    public void registerHomeKeyReceiver() {
        Log.d(TAG, "registerHomeKeyReceiver");
    }

    public void unregisterHomeKeyReceiver() {

        Log.d(TAG, "unregisterHomeKeyReceiver");
    }

    public void thirdExtend(String param, String sdk) {
        Log.d(TAG, "thirdExtend cmd - " + param);
    }

    public void bindMobile(String userId, String phoneNumber, String authcode, String autoLogin){

	}
}
