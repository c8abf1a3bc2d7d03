/*
 * Robolectric tests of XiaoMi_ChannelManager against DJ_AppServer and MiCommplatform. The test
 * object is every callback at once: each callback appends a short string to mEvents, and await
 * idles the main looper until a matching event arrives, so replies from the app-server threads can
 * be checked in order. setUp inits the manager and starts a fresh server for each test; tearDown
 * stops it and resets the channel codes.
 */
package com.dj.game.handle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dj.appserver.DJ_AppServer;
import com.dj.tools.manager.*;
import com.dj.tools.utils.*;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class XiaoMi_ChannelManagerTest implements DJ_InitCallback, DJ_LoginCallBack,
		DJ_PayCallBack, DJ_UserListener, DJ_ExitCallbackV2 {
	/**
	 * Events in arrival order; tests either compare the whole list or take matching entries out
	 * with await.
	 */
	private final List<String> mEvents = new ArrayList<String>();
	private final XiaoMi_ChannelManager mManager = XiaoMi_ChannelManager.getInstance();
	private Activity mActivity;
	private DJ_AppServer mServer;
	private DJ_User mUser;

	@Before
	public void setUp() throws Exception {
		mActivity = Robolectric.setupActivity(Activity.class);
		// Runs before every test, which is why each whole-list assertion begins with "init
		// Success".
		mManager.appInit(mActivity, true, this);
		mManager.setUserListener(this);
		// Created after appInit so that sServerUrl, which gives the server its host and port, is
		// already set.
		mServer = new DJ_AppServer(DJ_HttpUtils.sServerUrl, null);
	}

	@After
	public void tearDown() {
		mServer.stop();
		// MiCommplatform keeps these codes in static fields, so each test resets them to a
		// successful login and a canceled pay.
		MiCommplatform.setLoginCode(0);
		MiCommplatform.setPayCode(MiCommplatform.PAY_CANCELED);
	}

	public void onSuccess(String msg) { mEvents.add("init " + msg); }
	public void onLoginSuccess(DJ_User user) { mUser = user; mEvents.add("login " + user.userId); }
	public void onLoginFailed(int code, String msg) { mEvents.add("loginFailed " + code + " " + msg); }
	public void onPayCallback(int code, String msg) { mEvents.add("pay " + code + " " + msg); }
	public void onLogout(int code, String msg) { mEvents.add("logout " + code); }
	public void onSwitchUser(DJ_User user, int code) { mEvents.add("switch " + user.userId); }
	public void onChannelExit() { mEvents.add("exit"); }

	/** Runs the main looper until an event starting with prefix comes, and takes it. */
	private String await(String prefix) throws Exception {
		// Up to 500 rounds of 10 ms, about 5 s. Each round first idles the main looper so that
		// posted callbacks run before the list is searched.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String event : mEvents) {
				// A match is removed and returned at once, so the list is never iterated after it
				// changes; events that do not match stay for a later await.
				if (event.startsWith(prefix) && mEvents.remove(event)) {
					return event;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError(prefix + " not in " + mEvents);
	}

	private void login() throws Exception {
		mManager.doLogin(mActivity, this);
		// The trailing space keeps "loginFailed ..." from matching, so a failed login makes this
		// await time out.
		await("login ");
	}

	private boolean logged(String tag, String regex) {
		// String.matches needs the whole message to match, hence the .* around the patterns used
		// below.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.matches(regex)) {
				return true;
			}
		}
		return false;
	}

	private void pay(int amount) {
		mManager.doStartPay(mActivity, new DJ_PayParams(amount), this);
	}

	@Test
	public void initLogsTheConfigAndReportsSuccess() {
		// Only appInit has run, and its success is expected without idling the looper, that is,
		// synchronously.
		assertEquals("[init Success]", mEvents.toString());
		assertTrue(logged(DJ_Log.TAG, ".*server_url=http://localhost:18080.*"));
	}

	@Test
	public void loginGivesTheAppServersUser() throws Exception {
		login();
		// DJ_AppServer makes ids as u plus a counter that starts at 1000, so its first user is
		// u1001, and each token is a random UUID.
		assertTrue(mUser.userId.matches("u\\d+") && !mUser.token.isEmpty());
	}

	@Test
	public void switchUserLogsInAgain() throws Exception {
		login();
		// State 1 is expected to log in again and report it through onSwitchUser. MiCommplatform's
		// guest uid is fixed, and DJ_AppServer maps one channel id to one user id, so the reported
		// id equals mUser's.
		mManager.onGotTokenInfo(mActivity, 1);
		assertEquals("switch " + mUser.userId, await("switch"));
	}

	@Test
	public void logoutThenPayFails() throws Exception {
		login();
		mManager.doLogout(mActivity, null);
		assertEquals("logout 0", await("logout"));
		// After logout, a pay is expected to fail with code 1 and 用户已经登出, meaning the user has
		// logged out.
		pay(600);
		assertEquals("pay 1 用户已经登出", await("pay"));
	}

	@Test
	public void payOrdersThenPaysTheChannel() throws Exception {
		login();
		// Pay code 0 makes MiCommplatform report success, where the reset default is a cancel.
		MiCommplatform.setPayCode(0);
		pay(650);
		assertEquals("pay 0 支付成功", await("pay"));
		// 650 fen is expected to reach the channel as amount=6, with DJ_AppServer's order id, o
		// plus its counter, and the app user id as cpUserInfo.
		assertTrue(logged(MiCommplatform.TAG, "miUniPay MiBuyInfo\\{cpOrderId=o\\d+, cpUserInfo="
				+ mUser.userId + ", amount=6}"));
	}

	@Test
	public void exitAndExitQuitReachTheirCallbacks() {
		// The list is read without idling, so both callbacks are expected to fire before these
		// calls return.
		mManager.doExitQuit(mActivity, () -> mEvents.add("exitQuit"));
		mManager.doExit(mActivity, this);
		assertEquals("[init Success, exitQuit, exit]", mEvents.toString());
	}

	@Test
	public void roleDataIsLogged() {
		mManager.setRoleData(mActivity, new DJ_GameRoleInfo("s1", "r1", "hero", 10));
		assertTrue(logged(DJ_Log.TAG, ".*setExtData:.*roleName=hero.*"));
	}

	@Test
	public void errorClearsTheLoginAndAuthorizationCodeLogsIn() throws Exception {
		login();
		// Error 1 is expected to clear the login, so the next pay shows the 服务器连接失败 toast, meaning
		// server connection failed.
		mManager.onGotError(1);
		pay(600);
		assertEquals("服务器连接失败。。。", ShadowToast.getTextOfLatestToast());
		login();
		DJ_User user = new DJ_User("u1", "t1", "c1", "n1", "ct1");
		// The given user is expected to come back as the very same object, hence assertSame rather
		// than equals.
		mManager.onGotAuthorizationCode(user);
		assertSame(user, mUser);
	}

	@Test
	public void lifecycleCallsAreLogged() {
		// Cleared first so that only the 13 calls below are counted, one DJ_Log line expected for
		// each.
		ShadowLog.clear();
		mManager.onCreate(null);
		mManager.onStart(mActivity);
		mManager.onRestart(mActivity);
		mManager.onResume(mActivity);
		mManager.onPause(mActivity);
		mManager.onStop(mActivity);
		mManager.onDestroy(mActivity);
		mManager.onNewIntent(null);
		mManager.onActivityResult(mActivity, 1, 0, null);
		mManager.onSaveInstanceState(null);
		mManager.onRestoreInstanceState(null);
		mManager.onRequestPermissionsResult(mActivity, 1, null, null);
		mManager.onConfigurationChanged(null);
		assertEquals(13, ShadowLog.getLogsForTag(DJ_Log.TAG).size());
	}

	@Test
	public void noticeInTheLoginReplyOpensDJ_Notice() throws Exception {
		// The first server is stopped before a new one with a notice url is started, because both
		// bind the same port.
		mServer.stop();
		mServer = new DJ_AppServer(DJ_HttpUtils.sServerUrl, "http://localhost/n.html");
		login();
		// The login reply's notice is expected to start DJ_Notice with that url as the "url"
		// extra.
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		Activity notice = Robolectric.buildActivity(DJ_Notice.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost/n.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void channelLoginCodes() {
		// The list is read without awaiting: -12 is expected to fail with code 2 (canceled), -102
		// and -1 with code 1, and -18006 to add no event by then.
		for (int code : new int[] { -12, -102, -1, -18006 }) {
			MiCommplatform.setLoginCode(code);
			mManager.doLogin(mActivity, this);
		}
		assertEquals("[init Success, loginFailed 2 取消登录, loginFailed 1 登录失败, loginFailed 1 登录失败]",
				mEvents.toString());
	}

	@Test
	public void appServerRefusesALoginWithoutChannelUser() throws Exception {
		login();
		// An empty DJ_UserInfoVo followed by token state 0 is expected to post empty channel
		// fields, which DJ_AppServer refuses with code 1. The failure message joins that code and
		// the server's msg with #.
		mManager.onGotUserInfo(new DJ_UserInfoVo(), true);
		mManager.onGotTokenInfo(mActivity, 0);
		assertEquals("loginFailed 1 登录失败:1#empty channel user id or token", await("loginFailed"));
	}

	@Test
	public void noAppServerFailsTheLoginAndThePay() throws Exception {
		login();
		// With the server stopped, every POST fails, so pay and login are expected to report the
		// network message, and a later pay only shows the login-failed toast.
		mServer.stop();
		pay(600);
		assertEquals("pay 1 网络异常,请稍后再试", await("pay"));
		mManager.doLogin(mActivity, this);
		assertEquals("loginFailed 1 网络异常,请稍后再试", await("loginFailed"));
		assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
		pay(600);
		assertEquals("dj账号登录失败。。。  ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payBranches() throws Exception {
		mManager.doLogin(mActivity, this);
		// Cancelling the progress dialog shown during login is expected not to stop the login.
		ShadowDialog.getLatestDialog().cancel();
		await("login ");
		// DJ_AppServer refuses amount 0 with code 3, and its msg is expected to reach
		// onPayCallback as code 1.
		pay(0);
		assertEquals("pay 1 amount not a positive whole number", await("pay"));
		// Channel pay codes paired with the expected results: in progress gives 3, canceled gives
		// 2, purchase failed and any other failure give 1.
		int[] codes = { -18006, -18004, -18003, -1 };
		String[] results = { "3 支付进行中...", "2 支付取消", "1 购买失败", "1 支付失败" };
		for (int i = 0; i < codes.length; i++) {
			MiCommplatform.setPayCode(codes[i]);
			pay(600);
			assertEquals("pay " + results[i], await("pay"));
		}
	}
}
