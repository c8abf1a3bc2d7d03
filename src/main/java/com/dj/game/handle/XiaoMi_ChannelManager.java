/*
 * Connects the game's channel-neutral DJ account layer to the MiCommplatform SDK for init, login,
 * payment and exit. Login runs in two stages: the SDK login fills a channel user record, then a
 * nested HTTP task posts it to the game server, which adds its own user id and token before the
 * login or switch-user callback fires. Payment needs that server user id: it first asks the server
 * for an order id, then hands the order to the SDK's pay screen. The one shared instance keeps the
 * activity, callbacks, pay parameters and user record in fields, which the asynchronous SDK and
 * HTTP callbacks read later.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_ExitCallbackV2;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserInfoListener;
import com.dj.tools.manager.DJ_UserManagerBase;
import com.dj.tools.manager.DJ_UserVoListener;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_DataFromAssets;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_ResponseResultVO;
import com.dj.tools.utils.DJ_ResultJsonParse;
import com.dj.tools.utils.DJ_TransType;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.DJ_UserInfoVo;
import com.dj.tools.utils.UrlRequestCallBack;
import com.dj.tools.utils.message.DJ_ProgressUtil;
import com.dj.tools.utils.message.DJ_ToastUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

public class XiaoMi_ChannelManager extends DJ_UserManagerBase implements
		DJ_UserVoListener, DJ_UserInfoListener {
	/**
	 * Created lazily by the first getInstance call and returned by every later call.
	 */
	private static XiaoMi_ChannelManager instance = null;
	/**
	 * Static and overwritten by nearly every entry point, so SDK and HTTP callbacks use whichever
	 * activity was passed most recently.
	 */
	public static Activity mActivity;
	protected boolean mIsLandscape;
	// 标识当前的用户状态
	protected static boolean isAccessTokenValid = true;
	/**
	 * Set by doLogout and cleared on a successful SDK or server login; while true, doStartPay
	 * refuses to pay.
	 */
	private boolean isLogout = false;
	private DJ_PayParams mPayParams;
	private DJ_GameRoleInfo gameRoleMsg;
	private DJ_LoginCallBack mLoginCallBack;
	private DJ_PayCallBack mPayCallBack;
	private ProgressDialog mProgress;
	private DJ_ExitCallback mExitCallback;
	private DJ_User localXMUser;
	private DJ_InitCallback dj_InitCallback;
	private DJ_DataFromAssets dataFromAssets;
	/**
	 * Starts as an empty record, is replaced by each successful SDK login, gains the server user
	 * id and token after the login request, and is set to null by onGotError.
	 */
	private DJ_UserInfoVo mChannelUserInfo = new DJ_UserInfoVo();

	/**
	 * 手动请求进程
	 */
	private DJ_HttpInfoTask mUserInfoTask;

	private XiaoMi_ChannelManager() {
	}

	public static XiaoMi_ChannelManager getInstance() {
		if (instance == null) {
			instance = new XiaoMi_ChannelManager();
		}
		return instance;
	}

	/**
	 * After this, doStartPay shows the server-failure toast until a new login rebuilds the record.
	 */
	private void clearLoginResult() {
		mChannelUserInfo = null;
	}

	/**
	 * Stores the orientation, activity and callback before initChannelData runs, because that step
	 * reads mActivity and dj_InitCallback.
	 */
	public void appInit(Activity context, boolean isLandscape,
			DJ_InitCallback initCallback) {
		this.dj_InitCallback = initCallback;
		mIsLandscape = isLandscape;
		mActivity = context;
		DJ_Log.d("ChannelManager-->appInit");
		dataFromAssets = new DJ_DataFromAssets(mActivity);
		try {
			DJ_Log.d("mIsLandscape:" + mIsLandscape);
			DJ_Log.d(dataFromAssets.toString());
		} catch (Exception e) {
			DJ_Log.d("初始化参数不能为空");
		}
		initChannelData();
	}

	public void onCreate(Bundle savedInstanceState) {
		DJ_Log.d("ChannelManager-->onCreate");

	}

	/**
	 * Reports the user's agreement to the SDK, then reports init success at once; no SDK result is
	 * awaited.
	 */
	private void initChannelData() {
		MiCommplatform.getInstance().onUserAgreed(mActivity);
		if (dj_InitCallback != null) {
			dj_InitCallback.onSuccess("Success");
		}
	}

	/**
	 * Passes a non-null user straight to the login callback; a null user is only logged.
	 */
	public void onGotAuthorizationCode(DJ_User channelUser) {
		if (channelUser == null) {
			DJ_Log.i("localXMUser:null");
		} else {
			DJ_Log.i("localXMUser=" + channelUser);
			mLoginCallBack.onLoginSuccess(channelUser);
		}
	}

	@Override
	public void doLogin(Activity activity, DJ_LoginCallBack callback) {
		mActivity = activity;
		mLoginCallBack = callback;
		DJ_Log.i("doLogin");
		doChannelLogin();
	}

	/**
	 * SDK code 0 builds a fresh record from uid, session id and nickname, then starts the server
	 * exchange in state 0 (fresh login). Code -18006 only logs and fires no callback. Cancel (-12)
	 * is reported to the game as code 2, and every other failure as code 1.
	 */
	private void doChannelLogin() {
		DJ_Log.i("doChannelLogin-->");
		MiCommplatform.getInstance().miLogin(mActivity,
				new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code,
							MiAccountInfo miAccountInfo) {
						switch (code) {
						case 0:// 登陆成功
							isLogout = false;
							mChannelUserInfo = new DJ_UserInfoVo();
							mChannelUserInfo.setChannelUserId(miAccountInfo
									.getUid());
							mChannelUserInfo.setChannelToken(miAccountInfo
									.getSessionId());
							mChannelUserInfo.setChannelUserName(miAccountInfo
									.getNikename());

							onGotTokenInfo(mActivity, 0);// success login
							break;
						case -18006:// 正在登陆
							DJ_Log.i("-----------正在登录中...");
							break;
						case -12: // 登陆取消
							DJ_Log.i("-----------取消登录...");
							mLoginCallBack.onLoginFailed(2, "取消登录");
							break;
						case -102:// 登陆失败
							DJ_Log.i("-----------登录失败...");
							mLoginCallBack.onLoginFailed(1, "登录失败");
							break;
						default:// 登陆失败
							DJ_Log.i("登录失败...");
							mLoginCallBack.onLoginFailed(1, "登录失败");
							break;
						}
					}
				});
	}

	@Override
	public void doLogout(Activity activity, Object o) {
		isLogout = true;// 标记已经登出
		getUserListener().onLogout(0, "注销成功");
		DJ_Log.d("执行logout");

	}

	@Override
	public void doStartPay(Activity activity, DJ_PayParams payParams,
			DJ_PayCallBack payCallBack) {
		mActivity = activity;
		mPayParams = payParams;
		mPayCallBack = payCallBack;
		if (isLogout) {
			DJ_Log.d("用户已经登出");
			mPayCallBack.onPayCallback(1, "用户已经登出");
		} else {
			DJ_Log.d(".....请求应用服务器，开始pay支付");
			if (mChannelUserInfo == null) {
				DJ_Log.d("服务器连接失败。。。  ");
				DJ_ToastUtils.show(mActivity, "服务器连接失败。。。");
			} else {
				if (!TextUtils.isEmpty(mChannelUserInfo.getUserId())) {
					// The task is kept and reused across payments, so a request still running
					// makes startWork log and return.
					if (mUserInfoTask == null) {
						mUserInfoTask = new DJ_HttpInfoTask();
					}
					mUserInfoTask.startWork(activity, 2, "", this);
				} else {
					DJ_Log.d("dj账号登录失败。。。  ");
					DJ_ToastUtils.show(mActivity, "dj账号登录失败。。。  ");
				}
			}
		}

	}

	/**
	 * Runs only after the server returns an order id, which urlRequestEnd has already copied into
	 * mPayParams.
	 */
	private void startPayAfter(Activity activity) {
		DJ_Log.d("调用支付，已经获取到参数。。。。。。。。。");
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(mPayParams.getOrderId());
		miBuyInfo.setCpUserInfo(mChannelUserInfo.getUserId());
		// The amount in mPayParams is divided by 100 before it reaches the SDK; for example 600 is
		// sent as 6.
		miBuyInfo.setAmount(mPayParams.getAmount() / 100);
		MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo,
				new OnPayProcessListener() {

					@Override
					public void finishPayProcess(int code) {
						switch (code) {
						case 0:// 支付成功
							mPayCallBack.onPayCallback(0, "支付成功");
							break;
						case -18006:// 支付进行中
							mPayCallBack.onPayCallback(3, "支付进行中...");
							break;
						case -18004:// 取消支付
							mPayCallBack.onPayCallback(2, "支付取消");
							break;
						case -18003:// 购买失败
							mPayCallBack.onPayCallback(1, "购买失败");
							break;
						default:// 支付失败
							mPayCallBack.onPayCallback(1, "支付失败");
							break;
						}
					}
				});
	}

	/**
	 * Code 10001 is the only one handled: the game's exit callback runs, then the process is
	 * killed. For any other code no callback fires, so the game keeps running.
	 */
	public void doExit(Activity act, DJ_ExitCallbackV2 callback) {
		mActivity = act;
		mExitCallback = callback;
		MiCommplatform.getInstance().miAppExit(mActivity,
				new OnExitListner() {
					@Override
					public void onExit(int code) {
						if (code == 10001) {
							DJ_Log.d("已经执行小米的退出接口");
							mExitCallback.onChannelExit();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
					}
				});
	}

	/**
	 * Always true, so the game relies on the SDK's exit flow instead of its own dialog.
	 */
	public boolean isShowExitDialog() {
		return true;
	}

	/**
	 * Same exit sequence as doExit, reached through the older callback type.
	 */
	public void doExitQuit(Activity activity,
			DJ_ExitCallback exitCallback) {
		mActivity = activity;
		mExitCallback = exitCallback;
		DJ_Log.d("已经执行doExitQuit。。。。");
		MiCommplatform.getInstance().miAppExit(mActivity,
				new OnExitListner() {
					@Override
					public void onExit(int code) {
						if (code == 10001) {
							DJ_Log.d("已经执行小米的退出接口");
							mExitCallback.onChannelExit();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
					}
				});
	}

	@Override
	public void onGotUserInfo(DJ_UserInfoVo obj, boolean isDoLogin) {
		DJ_ProgressUtil.dismiss(mProgress);
		mChannelUserInfo = obj;
		if (mChannelUserInfo == null) {
			DJ_Log.d("未获取到渠道 UserInfo");
		} else if (!mChannelUserInfo.isValid()) {
			DJ_Log.e("用户信息获取失败");
		}
		updateUserInfoUi(isDoLogin);

	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInfoUi(boolean isDoLogin) {
		DJ_Log.d("updateUserInfoUi.....");
		if (mChannelUserInfo != null && mChannelUserInfo.isValid()) {
			localXMUser = new DJ_User(mChannelUserInfo.getUserId(),
					mChannelUserInfo.getToken(),
					mChannelUserInfo.getChannelUserId(),
					mChannelUserInfo.getChannelUserName(),
					mChannelUserInfo.getChannelToken());
			if (isDoLogin) {
				mLoginCallBack.onLoginSuccess(localXMUser);
			} else {
				getUserListener().onSwitchUser(localXMUser, 0);
			}
		}
	}

	/**
	 * 登录成功，请求应用服务器，换取UserInfo
	 */
	public void onGotTokenInfo(Activity activity, int state) {
		// Builds a new task on every call, unlike doStartPay, so a login exchange is never blocked
		// by a running pay task.
		mActivity = activity;
		mUserInfoTask = new DJ_HttpInfoTask();
		// Cancelling the dialog only drops the field's reference to the task.
		mProgress = DJ_ProgressUtil.showByString(mActivity, "正在请求服务器，请稍候……",
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (mUserInfoTask != null) {
							mUserInfoTask = null;
						}
					}
				});

		// mUserInfoTask was assigned just above, so this is only false if the dialog's cancel
		// listener has already cleared it; doStartPay then makes a new one.
		if (mUserInfoTask != null) {
			DJ_Log.d(".....请求应用服务器，用AccessToken换取UserInfo");
			mUserInfoTask.startWork(activity, state,
					mChannelUserInfo.getToken(), this);
		}
	}

	/**
	 * Clears the user record, which blocks payment until the next login.
	 */
	public void onGotError(int code) {
		DJ_Log.d("onGotError,..... ");
		clearLoginResult();
	}

	/**
	 * Each lifecycle hook from here on only logs; the SDK gets no lifecycle calls.
	 */
	public void onStop(Activity act) {
		DJ_Log.d("ChannelManager-->onStop");
	}

	public void onResume(Activity act) {
		DJ_Log.d("ChannelManager-->onResume");
	}

	public void onPause(Activity act) {
		DJ_Log.d("ChannelManager-->onPause");
	}

	public void onRestart(Activity act) {
		DJ_Log.d("ChannelManager-->onRestart");
	}

	public void onStart(Activity context) {
		DJ_Log.d("ChannelManager-->onStart");
	}

	public void onNewIntent(Intent intent) {
		DJ_Log.d("ChannelManager-->onNewIntent");
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		DJ_Log.d("ChannelManager-->onActivityResult");

	}

	public void onSaveInstanceState(Bundle outState) {
		DJ_Log.d("ChannelManager-->onSaveInstanceState");
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		DJ_Log.d("ChannelManager-->onRestoreInstanceState");
	}

	public void onDestroy(Activity context) {
		DJ_Log.d("ChannelManager-->onDestroy");
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String permissions[], int[] grantResults) {
		DJ_Log.d("ChannelManager-->onRequestPermissionsResult");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		DJ_Log.d("ChannelManager-->onConfigurationChanged");
	}

	@Override
	public void setRoleData(Activity activity,
			DJ_GameRoleInfo gameRoleMessageVO) {
		gameRoleMsg = gameRoleMessageVO;
		mActivity = activity;
		DJ_Log.d("ChannelManager-->setExtData:" + gameRoleMessageVO.toString());
	}

	/**
	 * 请求应用服务器 实现UrlRequestCallBack接口
	 */
	class DJ_HttpInfoTask implements UrlRequestCallBack {
		private DJ_UserInfoListener userInfo_listener;
		private Activity mContext;
		private int state;

		public boolean isRunning = false;
		private DJ_HttpUtils mHttpUtils = new DJ_HttpUtils();

		/**
		 * Calls made while a request is running are only logged, so their state and listener are
		 * dropped.
		 */
		public void startWork(Activity activity, int state, String changeToken,
				DJ_UserInfoListener userInfo_listener) {
			if (!isRunning) {
				mContext = activity;
				this.state = state;
				this.userInfo_listener = userInfo_listener;
				DJ_ResultJsonParse channel_parser = new DJ_UserInfoParser();
				// State 0 is a fresh login and 1 a relogin, both posting to the login URL; any
				// other state, such as the 2 sent from doStartPay, posts an order request built
				// from mPayParams instead.
				if (state == 0 || 1 == state) {
					Map<String, String> params = DJ_HttpUtils
							.getLoginInfoRequest(mChannelUserInfo);
					mHttpUtils.doPost(mContext, DJ_Constants.URL_LOGIN, params,
							this, channel_parser);
				} else {
					Map<String, String> params = DJ_HttpUtils
							.getPayInfoRequest(mPayParams, mChannelUserInfo);
					mHttpUtils.doPost(mContext, DJ_Constants.URL_PAY, params,
							this, channel_parser);
				}
			} else {
				DJ_Log.e("登录重新获取工作正在进行");
			}
		}

		@Override
		public void urlRequestStart(DJ_CallBackResult result) {
			isRunning = true;
		}

		@Override
		public void urlRequestEnd(DJ_CallBackResult result) {
			isRunning = false;
			if (mProgress != null) {
				DJ_ProgressUtil.dismiss(mProgress);
				mProgress = null;
			}
			if (result == null || result.obj == null) {
				DJ_Log.e("result or result.obj is null.");
				return;
			}
			DJ_ResponseResultVO resultVO = (DJ_ResponseResultVO) result.obj;
			// The server's transType, not the stored state, picks the branch: a user response
			// finishes a login and an order response starts payment.
			if (resultVO.transType.equals(DJ_TransType.CREATE_USER.toString())) {
				// A non-empty notice opens the notice activity with the notice passed as the "url"
				// extra, whether or not the login succeeded.
				if (!TextUtils.isEmpty(resultVO.notice)) {
					Intent intentInfo = new Intent();
					intentInfo.putExtra("url", resultVO.notice);
					intentInfo.setClass(mActivity, DJ_Notice.class);
					mActivity.startActivity(intentInfo);
				}
				if (resultVO.code == 0) {
					isLogout = false;
					// 返回码为成功 在这里做自己的处理
					DJ_Log.d("登录接口返回success：" + resultVO.msg);
					// The server's user id and token are written into the shared record, which
					// doStartPay later needs.
					mChannelUserInfo.setUserId(resultVO.userId);
					mChannelUserInfo.setToken(resultVO.token);
					// State 0 completes a first login through the login callback; state 1 is
					// reported as a user switch.
					if (state == 0) {
						userInfo_listener
								.onGotUserInfo(mChannelUserInfo, true);
					} else {
						userInfo_listener.onGotUserInfo(mChannelUserInfo,
								false);
					}
				} else {
					// 返回码为失败 在这里做自己的处理
					DJ_Log.d("登录接口返回fail：" + resultVO.msg);
					if (mProgress != null) {
						DJ_ProgressUtil.dismiss(mProgress);
						mProgress = null;
					}
					// 回调登录失败方法
					mLoginCallBack.onLoginFailed(1, "登录失败:"
							+ resultVO.code + "#" + resultVO.msg);
				}
			} else if (resultVO.transType.equals(DJ_TransType.CREATE_ORDER
					.toString())) {
				if (resultVO.code == 0) {
					DJ_Log.d("接口返回success：" + resultVO.msg);
					DJ_Log.d("订单号:-->" + resultVO.orderId);
					// 执行成功，调用支付代码
					mPayParams.setOrderId(resultVO.orderId);
					startPayAfter(mContext);
				} else {
					// 返回码为失败 在这里做自己的处理
					DJ_Log.d("支付接口返回fail：" + resultVO.msg);
					if (mProgress != null) {
						DJ_ProgressUtil.dismiss(mProgress);
						mProgress = null;
					}
					// The server's message is passed through unchanged, with failure code 1.
					mPayCallBack.onPayCallback(1, resultVO.msg);
				}
			} else {
				// Other transaction types are only logged, so neither callback fires.
				DJ_Log.d("接口传输不对，既不是登录也不是支付：" + resultVO.msg);
			}
		}

		@Override
		public void urlRequestException(DJ_CallBackResult result) {
			// 网络异常的时候调用
			isRunning = false;
			DJ_Log.e("urlRequestException" + result.url + "," + result.param
					+ "," + result.backString);
			DJ_ToastUtils.show(mActivity, "网络异常，请稍后再试");
			if (state == 0 || 1 == state) {// 登录失败
				mLoginCallBack.onLoginFailed(1, "网络异常,请稍后再试");
			} else {
				mPayCallBack.onPayCallback(1, "网络异常,请稍后再试");
			}
			if (mProgress != null) {
				DJ_ProgressUtil.dismiss(mProgress);
				mProgress = null;
			}
		}
	}
}
