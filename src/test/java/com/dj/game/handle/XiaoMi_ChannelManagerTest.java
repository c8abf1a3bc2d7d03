package com.dj.game.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.utils.DJ_Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaoMi_ChannelManagerTest {
	private final List<String> mEvents = new ArrayList<String>();
	private final XiaoMi_ChannelManager mManager = XiaoMi_ChannelManager.getInstance();
	private Activity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DJ_Log.TAG)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void initLogsTheConfigAndReportsSuccess() {
		mManager.appInit(mActivity, true, new DJ_InitCallback() {
			@Override
			public void onSuccess(String msg) {
				mEvents.add("init " + msg);
			}
		});
		assertEquals("[init Success]", mEvents.toString());
		assertTrue(logged("server_url=http://localhost:18080"));
	}
}
