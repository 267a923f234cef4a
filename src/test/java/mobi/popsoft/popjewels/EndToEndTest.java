/*
 * Drives one game session on a single activity and StandInServer through each SDK in turn: SMS
 * billing via SoulPay, a DrasarioMgr purchase, an EventQueue upload, the Umeng push and a
 * SoulService download. Each step waits for an effect it can observe before moving on: a callback
 * string, a server request or a started activity. The results list is shared by both payment
 * callbacks.
 */
package mobi.popsoft.popjewels;

import static mobi.popsoft.popjewels.TestSupport.await;
import static mobi.popsoft.popjewels.TestSupport.sim;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drasario.sdk.DrasarioListener;
import com.drasario.sdk.DrasarioMgr;
import com.ixderia.analytics.eventImp.Event;
import com.ixderia.analytics.util.EventQueue;
import com.privivex.pay.SoulPay;
import com.privivex.push.umeng.MsgPush;
import com.privivex.util.PayCallBack;
import com.privivex.util.SoulService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// 游戏 Activity 的调用, 对着替身服务器和计费替身走一遍
@RunWith(RobolectricTestRunner.class)
public class EndToEndTest {

	@Test
	public void gameCallsEverySdk() throws Exception {
		StandInServer server = StandInServer.start();
		popfarm activity = Robolectric.buildActivity(popfarm.class).setup().get();
		sim(activity, "460001234567890", "89860012010000000001");
		final List<String> results = new ArrayList<String>();

		// 短信计费
		SoulPay.initPay(activity, "PAYCODE", "1.0");
		SoulPay.setPayCallBack(new PayCallBack() {
			public void PayOk(String pid, String money) {
				results.add("ok " + pid);
			}

			public void PayFailed(String pid, String error) {
				results.add(pid + " " + error);
			}
		});
		SoulPay.smsPay(activity, "20宝石", "2", "shop", true);
		await(() -> results.contains("mobi.popsoft.pj.gems_20 支付失败"));

		// DrasaRio 支付
		server.goods = "gems";
		DrasarioMgr.init(activity, "1007", "1.0", "1.3.2.3");
		await(DrasarioMgr::isEnable);
		// Counting requests before paying makes the next /api/ request the purchase's record.
		int records = server.received("/api/").size();
		assertTrue(DrasarioMgr.pay("gems", "gems", 200, new DrasarioListener() {
			public void onPayResult(int code, String text, String payWay) {
				results.add(payWay + " " + text);
			}
		}));
		await(() -> server.received("/api/").size() > records);
		assertTrue(server.received("/api/").get(records).contains("\"goods\":\"gems\""));
		assertTrue(results.contains("gems 支付失败"));

		// 统计
		EventQueue queue = new EventQueue(activity);
		queue.addEvent(new Event("e2e", System.currentTimeMillis()));
		// addEvent stores on the queue's executor, so the size is awaited and not checked at once.
		await(() -> queue.size() == 1);
		queue.tick();
		await(() -> server.received("/statis/").toString().contains("e2e"));

		// 推送和下载服务
		new MsgPush(activity).init();
		server.download = new byte[] { 1, 2, 3 };
		Intent intent = new Intent(activity, SoulService.class)
				.putExtra("action", SoulService.ACTION_DOWNLOAD)
				.putExtra("app_name", "Game")
				.putExtra("download_url", server.base + "/download/Game.apk");
		Robolectric.buildService(SoulService.class, intent).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted during startCommand, before the download finishes.
		assertEquals(1, shadowOf(nm).size());
		// Download completion shows up as the install activity being started.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
	}
}
