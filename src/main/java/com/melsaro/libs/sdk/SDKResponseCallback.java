/*
 * Delivers SDK results to the game's script layer. Callers pass a JSON string, and
 * onCallJSFunction base64-encodes its bytes and passes the result to FrameworkHelper on the
 * Cocos2d-x GL thread. init must run first with the activity, because every send casts the shared
 * static context to Cocos2dxActivity. sendFailedInfo builds a fixed failure payload, and
 * onCallJSDelay defers a send through a Handler. SDKResponseType lists the commands a payload can
 * be tagged with.
 */
package com.melsaro.libs.sdk;

import android.content.Context;
import android.os.Handler;

import com.melsaro.framework.util.StringUtil;
import com.melsaro.main.FrameworkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKResponseCallback {
	/**
	 * Every send reads this field. It stays null until init runs, and it must hold a
	 * Cocos2dxActivity, or the cast in onCallJSFunction fails.
	 */
	private static Context context_;

	public static void init(Context context) {
		context_ = context;
	}

	/**
	 * The payload always carries errorCode -1, the given errInfo as errorInfo, and empty content
	 * and tips. Any exception is printed instead of thrown.
	 */
	public static void sendFailedInfo(String errInfo, SDKResponseType cmd) {
		// The catch covers building the payload and posting the runnable. Anything thrown later
		// inside that runnable, on the GL thread, is not caught here.
		try {
			JsonWrapper jsonWrapper = new JsonWrapper();
			jsonWrapper.setCmd(cmd);
			jsonWrapper.set("errorCode", -1);
			jsonWrapper.set("errorInfo", errInfo);
			jsonWrapper.set("content", "");
			jsonWrapper.set("tips", "");
			onCallJSFunction(jsonWrapper.getJsonStr());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The work happens when the GL thread runs the runnable, not during this call. The string is
	 * turned into bytes with the platform default charset before base64 encoding, and a null
	 * dataStr fails only at that later point.
	 */
	public static void onCallJSFunction(final String dataStr) {
		((Cocos2dxActivity) context_).runOnGLThread(new Runnable() {

			@Override
			public void run() {
				FrameworkHelper.onSDKCallJSFunction(StringUtil.base64String(dataStr.getBytes()));
			}

		});

	}

	public static void onCallJSDelay(final String dataStr, int millis) {
		// new Handler() binds to the calling thread's Looper. This method must therefore be called
		// from a thread that has one, such as the main thread. After millis milliseconds the send
		// still moves to the GL thread through onCallJSFunction.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onCallJSFunction(dataStr);
			}

		}, millis);
	}

	/**
	 * Each value is passed to JsonWrapper.setCmd to tag a payload. Most are grouped by feature as
	 * success, failed and sometimes cancel variants.
	 */
	public enum SDKResponseType {
		// 登录成功返回信息
		login_success_ret,
		// 登录失败返回信息
		login_failed_ret,
		// 取消登录
		login_cancel_ret,
		// 进入离线游戏
		login_offline_game_ret,
		// 登出（切换账号专用）
		login_out_ret,
		// 切换帐号返回信息
		switchaccount_success_ret,

		// 设置密码成功
		set_password_success_ret,
		// 设置密码失败
		set_password_failed_ret,

		// 添加账号成功
		upgrade_account_success_ret,
		// 添加账号失败
		upgrade_account_failed_ret,
		// 添加账号取消
		upgrade_account_cancel_ret,
		// 设置用户信息成功返回信息
		set_user_info_success_ret,
		// 设置用户信息失败返回信息
		set_user_info_failed_ret,
		// 获取用户信息成功返回信息
		get_platform_user_success_ret,
		// 获取用户信息失败返回信息
		get_platform_user_failed_ret,

		// 设置头像预链接成功返回信息
		set_pre_head_success_ret,
		// 设置头像预链接失败返回信息
		set_pre_head_failed_ret,
		// 设置用户头像图片成功返回信息
		set_user_avatar_success_ret,
		// 设置用户头像图片失败返回信息
		set_user_avatar_failed_ret,
		// 上传照片成功返回信息
		post_life_pic_success_ret,
		// 上传照片失败返回信息
		post_life_pic_failed_ret,
		// 添加好友成功
		add_friend_success_ret,
		// 添加好友失败
		add_friend_failed_ret,
		// 删除好友成功
		delete_friend_success_ret,
		// 删除好友失败
		delete_friend_failed_ret,
		// 发送好友请求验证成功
		send_friend_request_verify_success_ret,
		// 发送好友请求验证失败
		send_friend_request_verify_failed_ret,
		// 获取好友列表成功
		get_friend_list_success_ret,
		// 获取好友列表失败
		get_friend_list_failed_ret,
		// 获取请求好友列表成功
		get_friend_req_list_success_ret,
		// 获取请求好友列表失败
		get_friend_req_list_failed_ret,
		// 获取附近玩家列表成功
		get_nearby_player_success_ret,
		// 获取附近玩家列表失败
		get_nearby_player_failed_ret,
		// 获取联系人好友列表成功
		get_contact_list_success_ret,
		// 获取联系人好友列表失败
		get_contact_list_failed_ret,
		// 邀请联系人好友成功
		invite_contact_friend_success_ret,
		// 邀请联系人好友失败
		invite_contact_friend_failed_ret,
		// 获取排行榜列表成功
		get_rank_list_success_ret,
		// 获取排行榜列表失败
		get_rank_list_failed_ret,
		// 上传位置信息成功
		report_lbs_success_ret,
		// 上传位置信息失败
		report_lbs_failed_ret,
		// 显示论坛取消
		show_bbs_cancel_ret,

		// 充值成功
		buy_success_ret,
		// 充值失败
		buy_failed_ret,
		// 充值取消
		buy_cancel_ret,

		/**
		 * Diamond consume and pay results follow the same success, failed and cancel pattern as
		 * the purchase results above.
		 */
		consume_diamond_success_ret,
		consume_diamond_failed_ret,
		pay_diamond_success_ret,
		pay_diamond_failed_ret,
		pay_diamond_cancel_ret,

		// 直接购买成功
		buy_coin_direct_success_ret,
		// 直接购买失败
		buy_coin_direct_failed_ret,
		// 直接购买成功
		buy_danji_product_success_ret,
		// 直接购买失败
		buy_danji_product_failed_ret,
		// 直接购买取消
		buy_danji_product_cancel_ret,
		// 正在支付流程中，要求玩家稍有耐心
		pay_process_timeout,
		// 支付订单成功之后，服务返回时，有时会用到
		pay_processing_ret,
		// 第三方接口
		third_extend_success_ret,
		third_extend_failed_ret,

		// 举报玩家的结果
		complain_the_other_user_succ, // 举报成功
		complain_the_other_user_fail, // 举报失败

		// 提供接口给游戏判断第三方app是否安装
		third_app_install_ret,

		user_click_exit_in_sdk,

		// 判断手机号是否已经被注册
		check_accountmobile,

		// 判断第三方账号 是否已经绑定过手机号
		check_accountthirdsdk,

		// 获取手机验证码的结果
		get_authcode_result_ret,

		// 删除本地账号手机号信息
		delete_phone_record_success_ret,
		delete_phone_record_failed_ret,

		// 充值余额
		recharge_success_ret,
		recharge_failed_ret,
		recharge_cancel_ret,
		// 充值，兑换游戏币操作
		recharge_exchange_success_ret,
		recharge_exchange_failed_ret,
		recharge_exchange_cancel_ret,

		/**
		 * Locale language get and set each have a success and a failed value.
		 */
		getLocaleLanguage_success_ret, 
		getLocaleLanguage_failed_ret,
		setLocaleLanguage_success_ret, 
		setLocaleLanguage_failed_ret,

		shareUrl_success_ret,
		shareUrl_failed_ret,
		sharePic_success_ret,
		sharePic_failed_ret,
		shareVideo_success_ret,
		shareVideo_failed_ret,

		/**
		 * Load and show outcomes for the reward video are declared interleaved, so declaration
		 * order does not group them by stage.
		 */
		load_reward_video_start_ret,
		show_reward_video_success_ret,
		load_reward_video_success_ret,
		show_reward_video_failed_ret,
		load_reward_video_failed_ret,

		show_reward_video_close_ret,
		show_reward_video_onreward_ret,

		get_reward_video_status_ret,

	}
}
