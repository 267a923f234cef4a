/*
 * Robolectric tests for SoulService's download and run actions, seen through the notification it
 * posts. They also cover the two Umeng MsgPush wrappers and how Operator reads the IMSI. start()
 * builds an intent with action, app_name and download_url extras and drives the service through
 * create and one startCommand. Notification texts are read by inflating its RemoteViews into a
 * throwaway FrameLayout and finding the view by id.
 */
package com.privivex.util;

import static mobi.popsoft.popjewels.TestSupport.await;
import static mobi.popsoft.popjewels.TestSupport.sim;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.nio.file.Files;

import mobi.popsoft.popjewels.R;
import mobi.popsoft.popjewels.StandInServer;
import mobi.popsoft.popjewels.popfarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SoulServiceTest {

	private popfarm activity;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(popfarm.class).setup().get();
		// PayUtil is given the activity, whose shadow later shows the install intent being
		// started.
		PayUtil.setActivity(activity);
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private void start(int action, String appName, String url) {
		Intent intent = new Intent(activity, SoulService.class).putExtra("action", action)
				.putExtra("app_name", appName).putExtra("download_url", url);
		Robolectric.buildService(SoulService.class, intent).create().startCommand(0, 1);
	}

	private String text(int id) {
		// Always reads notification id 0, which is where each test expects the service's current
		// notification.
		Notification n = notifications.getNotification(0);
		return ((TextView) n.contentView.apply(activity, new FrameLayout(activity)).findViewById(id)).getText().toString();
	}

	@Test
	public void downloadThenInstall() throws Exception {
		StandInServer server = StandInServer.start();
		server.download = "apk".getBytes();
		start(SoulService.ACTION_DOWNLOAD, "Jewels", server.base + "/download/Jewels.apk");
		// Straight after start the notification shows 0%, before the download thread has made
		// progress.
		assertEquals("Jewels 已下载 0%", text(R.id.content_view_text1));
		ProgressBar bar = (ProgressBar) notifications.getNotification(0).contentView
				.apply(activity, new FrameLayout(activity)).findViewById(R.id.content_view_progress);
		assertEquals(0, bar.getProgress());

		// Completion shows up as the install activity starting. By then the notification is gone,
		// and the intent's data path holds the downloaded bytes.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(0, notifications.size());
		assertArrayEquals("apk".getBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void downloadNetworkError() throws Exception {
		start(SoulService.ACTION_DOWNLOAD, "Jewels", "http://127.0.0.1:1/Jewels.apk");
		// The connection to this address fails, so the service's text changes to the network-error
		// message.
		await(() -> text(R.id.content_view_text1).equals("Jewels 下载失败,网络错误！"));
	}

	@Test
	public void runInstalledApp() throws Exception {
		// For an installed app the notification's intent launches popfarm. For an unknown name the
		// same text appears but no intent is attached.
		start(SoulService.ACTION_RUN, "天天消宝石", null);
		assertEquals("天天消宝石 开始游戏", text(R.id.content_view_text2));
		Intent launch = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
		assertEquals("mobi.popsoft.popjewels.popfarm", launch.getComponent().getClassName());

		start(SoulService.ACTION_RUN, "没有的游戏", null);
		assertEquals("没有的游戏 开始游戏", text(R.id.content_view_text2));
		assertNull(notifications.getNotification(0).contentIntent);
	}

	private String lastLog(Class<?> c) {
		// Returns the last message logged with the class's full name as tag.
		return ShadowLog.getLogsForTag(c.getName()).get(ShadowLog.getLogsForTag(c.getName()).size() - 1).msg;
	}

	@Test
	public void umengPush() {
		// Logging must be switched on for the push classes' messages to reach ShadowLog.
		Log.setOpenLog();
		com.privivex.push.umeng.MsgPush push = new com.privivex.push.umeng.MsgPush(activity);
		push.init();
		// Registration finishes on the main looper, so it is idled before the id is read.
		shadowOf(activity.getMainLooper()).idle();
		String id = UmengRegistrar.getRegistrationId(activity);
		assertTrue(id.length() > 0);
		assertEquals("INFO => enabled:true  isRegistered:true regid:" + id, lastLog(push.getClass()));
		push.realse();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("INFO => enabled:false  isRegistered:true regid:" + id, lastLog(push.getClass()));

		com.privivex.umengpush.MsgPush other = new com.privivex.umengpush.MsgPush(activity);
		other.init();
		// The second wrapper logs the same fields but puts a line break before regid.
		assertEquals("INFO => enabled:true  isRegistered:true \n regid:" + id, lastLog(other.getClass()));
		other.realse();
		// realse on the second wrapper disables the shared PushAgent.
		assertTrue(!com.umeng.message.PushAgent.getInstance(activity).isEnabled());
	}

	@Test
	public void operatorType() throws Exception {
		// Operator maps each IMSI to an operator string, and an unmatched one gives unknow.
		String[][] cases = { { "460021234567890", "chinamobile" }, { "460011234567890", "chinaunicom" },
				{ "460031234567890", "chinatele" }, { "310260000000000", "unknow" } };
		for (String[] c : cases) {
			sim(activity, c[0], null);
			assertEquals(c[1], new Operator(activity).getOperatorType());
		}
	}
}
