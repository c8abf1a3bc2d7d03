// Stand-in for the Xiaomi game-center SDK (sign-in and billing service, not rebuilt here):
// a guest login, a billing answer that is not paid, and an exit that the player confirms.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
	public static final String TAG = "MiCommplatform";
	public static final int PAY_CANCELED = -18004;
	private static final String GUEST_UID = UUID.randomUUID().toString();
	private static final MiCommplatform INSTANCE = new MiCommplatform();
	private static int sLoginCode = 0;
	private static int sPayCode = PAY_CANCELED;

	public static MiCommplatform getInstance() {
		return INSTANCE;
	}

	/** Only a test's own call changes what login and pay answer. */
	public static void setLoginCode(int code) {
		sLoginCode = code;
	}

	public static void setPayCode(int code) {
		sPayCode = code;
	}

	public void onUserAgreed(Activity activity) {
		Log.i(TAG, "onUserAgreed");
	}

	/**
	 * Calls back at once on the caller's thread. The real SDK shows its login screen first.
	 */
	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(sLoginCode, new MiAccountInfo(GUEST_UID,
				UUID.randomUUID().toString(), "guest"));
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		Log.i(TAG, "miUniPay " + buyInfo);
		listener.finishPayProcess(sPayCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(10001);// the player confirms
	}
}
