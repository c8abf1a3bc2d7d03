/*
 * Runs DJ_ExampleGame against DJ_AppServer, serving a notice url, until the game reports exit. It
 * then opens DJ_Notice from the Intent the game started and prints the url it loads.
 */
package com.dj.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dj.appserver.DJ_AppServer;
import com.dj.tools.manager.DJ_Notice;
import com.dj.tools.utils.DJ_DataFromAssets;
import com.dj.tools.utils.DJ_HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs DJ_ExampleGame under Robolectric (the host): mvn -B test -Dtest=DJ_ExampleLauncher */
@RunWith(RobolectricTestRunner.class)
public class DJ_ExampleLauncher {
	@Test
	public void run() throws Exception {
		// Any activity can supply the assets; this sets sServerUrl for both the server and the
		// game.
		new DJ_DataFromAssets(Robolectric.setupActivity(Activity.class));
		DJ_AppServer server = new DJ_AppServer(DJ_HttpUtils.sServerUrl, "http://localhost/notice.html");
		try {
			DJ_ExampleGame game = Robolectric.setupActivity(DJ_ExampleGame.class);
			// At most 1000 rounds of 10 ms, about 10 s; each idle runs the callbacks that doPost
			// posted to the main looper.
			for (int i = 0; i < 1000 && !game.mExited; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			Intent intent = shadowOf(game).getNextStartedActivity();
			System.out.println("login started " + intent.getComponent().getShortClassName());
			// Robolectric records started activities without launching them, so DJ_Notice is built
			// here from the recorded Intent.
			DJ_Notice notice = Robolectric.buildActivity(DJ_Notice.class, intent).setup().get();
			WebView page = (WebView) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
			System.out.println("DJ_Notice shows " + shadowOf(page).getLastLoadedUrl());
		} finally {
			server.stop();
		}
	}
}
