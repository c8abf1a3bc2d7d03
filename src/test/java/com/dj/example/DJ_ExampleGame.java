/*
 * Drives the manager through one session in which each step is started by the callback of the step
 * before, so nothing after onCreate needs outside input. Login success leads to role data and pay,
 * any pay result leads to logout, and logout leads to the exit request. The exit callback sets
 * mExited, which DJ_ExampleLauncher polls. Lifecycle methods forward to the manager after their
 * super call.
 */
package com.dj.example;

import android.app.Activity;
import android.os.Bundle;

import com.dj.game.handle.XiaoMi_ChannelManager;
import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_GameRoleInfo;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserListener;

/** An example game: init, login, role data, a 600 fen pay, logout and exit. */
public class DJ_ExampleGame extends Activity implements DJ_InitCallback,
		DJ_LoginCallBack, DJ_PayCallBack, DJ_UserListener, DJ_ExitCallback {
	private final XiaoMi_ChannelManager sdk = XiaoMi_ChannelManager.getInstance();
	public boolean mExited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk.appInit(this, false, this);
		sdk.onCreate(savedInstanceState);
		// Set before doLogin so that the logout started from onPayCallback can reach onLogout
		// here.
		sdk.setUserListener(this);
		sdk.doLogin(this, this);
	}

	public void onSuccess(String msg) {
		System.out.println("init: onSuccess " + msg);
	}

	public void onLoginSuccess(DJ_User user) {
		System.out.println("login: onLoginSuccess " + user);
		DJ_GameRoleInfo role = new DJ_GameRoleInfo("s1", "r1", "hero", 10);
		System.out.println("setRoleData " + role);
		sdk.setRoleData(this, role);
		sdk.doStartPay(this, new DJ_PayParams(600), this);
	}

	public void onLoginFailed(int code, String msg) {
		System.out.println("login: onLoginFailed " + code + " " + msg);
	}

	public void onPayCallback(int code, String msg) {
		System.out.println("pay: onPayCallback " + code + " " + msg);
		// Runs for every pay code, so a canceled pay, which is MiCommplatform's default answer,
		// still leads on to logout and exit.
		sdk.doLogout(this, null);
	}

	public void onLogout(int code, String msg) {
		System.out.println("user: onLogout " + code + " " + msg);
		sdk.doExitQuit(this, this);
	}

	public void onSwitchUser(DJ_User user, int code) {
		System.out.println("user: onSwitchUser " + user);
	}

	public void onChannelExit() {
		System.out.println("exit: onChannelExit");
		// Public so DJ_ExampleLauncher can poll it; until it is set, the launcher keeps idling for
		// up to about 10 s.
		mExited = true;
	}

	protected void onStart() { super.onStart(); sdk.onStart(this); }
	protected void onRestart() { super.onRestart(); sdk.onRestart(this); }
	protected void onResume() { super.onResume(); sdk.onResume(this); }
	protected void onPause() { super.onPause(); sdk.onPause(this); }
	protected void onStop() { super.onStop(); sdk.onStop(this); }
	protected void onDestroy() { super.onDestroy(); sdk.onDestroy(this); }
}
