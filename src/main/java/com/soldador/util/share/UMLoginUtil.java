/*
 * Runs third-party login through the UMeng social SDK for one Activity, in two steps.
 * doOauthVerify reports the access token and user id, which authListener stores in fields.
 * platformInfoListener then fetches the profile and passes the identity, name and avatar with the
 * token to LoginCallBack.onSuccess. The platform's name is saved in SPUtils under THIRD_PLANT, and
 * deleteAuth reads it back to revoke that authorization. The callback and token fields are shared
 * by both steps, so a second login started before the first ends overwrites them.
 */
package com.soldador.util.share;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvadex.utils.LOGGER;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMLoginUtil {
	private static final String TAG = "UMLoginUtil";
	/**
	 * SPUtils key that holds the name of the platform whose profile fetch last completed.
	 */
	public static final String THIRD_PLANT = "THIRD_PLANT";
	private UMShareAPI mShareAPI = null;
	private Activity mContext;
	private LoginCallBack loginCallBack;
	/**
	 * Filled by authListener and reused by the profile handlers; it keeps its earlier value when
	 * the platform sends no matching key.
	 */
	private String access_token = "";
	private String openId = "";

	public UMLoginUtil(Activity context) {
		this.mContext = context;
		mShareAPI = UMShareAPI.get(context);
	}


	/**
	 * If WeChat or Weibo is not installed, the method shows a message and returns with no
	 * callback.
	 */
	public void login(SHARE_MEDIA platform, LoginCallBack loginCallBack) {
		// Stored before the install checks, so even an aborted login replaces the earlier
		// callback.
		this.loginCallBack = loginCallBack;
		// Only WeChat and Weibo are checked for installation; every other platform goes straight
		// to authorization.
		if (platform == SHARE_MEDIA.WEIXIN && !mShareAPI.isInstall(mContext, platform)) {
			ToastUtils.showShort("您未安装微信");
			return;
		}
		if (platform == SHARE_MEDIA.SINA && !mShareAPI.isInstall(mContext, platform)) {
			ToastUtils.showShort("您未安装微博");
			return;
		}
		mShareAPI.doOauthVerify(mContext, platform, authListener);
	}

	public void deleteAuth() {
		// Empty until a profile fetch has completed, and then there is nothing to revoke.
		String platform = SPUtils.getInstance().getString(THIRD_PLANT);
		if (TextUtils.isEmpty(platform)) {
			return;
		}
		// convertToEmun turns the stored toString name back into the enum; the null listener means
		// the result of the revoke is not reported.
		mShareAPI.deleteOauth(mContext, SHARE_MEDIA.convertToEmun(platform), null);
	}

	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			Logger.e("onStart===");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			try {
				// Key names differ by platform: WeChat and QQ use access_token/openid, and Weibo
				// uses accessToken/uid. Other platforms leave both fields as they were.
				for (String key : data.keySet()) {
					if (platform == SHARE_MEDIA.WEIXIN) {
						if (key.equals("access_token")) {
							access_token = data.get(key);
						}
						if (key.equals("openid")) {
							openId = data.get(key);
						}
					} else if (platform == SHARE_MEDIA.SINA) {
						if (key.equals("accessToken")) {
							access_token = data.get(key);
						}
						if (key.equals("uid")) {
							openId = data.get(key);
						}
					} else if (platform == SHARE_MEDIA.QQ) {
						if (key.equals("access_token")) {
							access_token = data.get(key);
						}
						if (key.equals("openid")) {
							openId = data.get(key);
						}
					}
				}
				// The profile fetch starts only after the token and id are captured; any exception
				// here is only logged, and loginCallBack is not called.
				mShareAPI.getPlatformInfo(mContext, platform, platformInfoListener);
			} catch (Exception e) {
				LOGGER.log(e);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Authorization errors and cancellations only show a toast; loginCallBack is not
			// called in either case.
			ToastUtils.showShort("授权错误");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastUtils.showShort("授权取消");
		}
	};


	UMAuthListener platformInfoListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			//授权开始的回调
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Saved before the switch for any platform, including those with no handler below.
			SPUtils.getInstance().put(THIRD_PLANT, platform.toString());
			// Platforms other than QQ, Weibo and WeChat get no callback.
			switch (platform) {
				case QQ:
					handlerQQInfo(data);
					break;
				case SINA:
					handlerSinaInfo(data);
					break;
				case WEIXIN:
					handlerWeixinInfo(data);
					break;
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// A failed profile fetch is only logged; the login callback never fires.
			LOGGER.log(t);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};

	/**
	 * QQ takes its id from the profile's openid rather than from the openId field; keys that are
	 * missing leave empty strings.
	 */
	private void handlerQQInfo(Map<String, String> data) {
		if (data != null) {
			String name = "";
			String url = "";
			String id = "";
			for (String key : data.keySet()) {
				if (key.equals("screen_name")) {
					name = data.get(key).toString();
				}
				if (key.equals("profile_image_url")) {
					url = data.get(key).toString();
				}
				if (key.equals("openid")) {
					id = data.get(key).toString();
				}
			}
			if (loginCallBack != null) {
				loginCallBack.onSuccess(id, name, url,access_token);
			}
		}
	}

	private void handlerSinaInfo(Map<String, String> data) {
		if (data != null) {
			String name = "";
			String url = "";
			for (String key : data.keySet()) {
				if (key.equals("name")) {
					name = data.get(key).toString();
				}
				if (key.equals("avatar_hd")) {
					url = data.get(key).toString();
				}
				// Overwrites the uid captured during authorization with the profile's id, and that
				// value is what gets reported.
				if (key.equals("id")) {
					openId = data.get(key).toString();
				}
			}
			if (loginCallBack != null) {
				loginCallBack.onSuccess(openId, name, url,access_token);
			}

		}
	}

	/**
	 * Only the name and avatar come from the profile; the id is the openid captured in the
	 * authorization step.
	 */
	private void handlerWeixinInfo(Map<String, String> data) {
		if (data != null) {
			String name = "";
			String url = "";
			for (String key : data.keySet()) {
				if (key.equals("screen_name")) {
					name = data.get(key).toString();
				}
				if (key.equals("profile_image_url")) {
					url = data.get(key).toString();
				}
			}
			if (loginCallBack != null) {
				loginCallBack.onSuccess(openId, name, url,access_token);
			}
		}
	}
}
