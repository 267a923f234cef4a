/*
 * Robolectric tests for SoulPay SMS billing. They cover init, buying by goods name or product id
 * on each operator's SIM, and failing before init or without a SIM. They also check how the MM and
 * LoveGame listeners turn result codes into PayCallBack calls and /pay/ reports on a
 * StandInServer. The callback appends each outcome to results as a string, in call order, so tests
 * can compare whole lists.
 */
package com.privivex.pay;

import static mobi.popsoft.popjewels.TestSupport.await;
import static mobi.popsoft.popjewels.TestSupport.set;
import static mobi.popsoft.popjewels.TestSupport.sim;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privivex.pay.lovegame.LoveGamePay;
import com.privivex.pay.mm.MMIAPListener;
import com.privivex.pay.mm.MMPay;
import com.privivex.pay.mm.MMSearch;
import com.privivex.util.PayCallBack;
import com.privivex.util.PayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.popsoft.popjewels.StandInServer;
import mobi.popsoft.popjewels.popfarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {

	private StandInServer server;
	private popfarm activity;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		activity = Robolectric.buildActivity(popfarm.class).setup().get();
		// Music starts off so initReadsVersionAndStartsMusic can see initPay turn it on.
		popfarm.setMusicEnabled(false);
		SoulPay.setPayCallBack(new PayCallBack() {
			public void PayOk(String pid, String money) {
				results.add("ok " + pid + " " + money);
			}

			public void PayFailed(String pid, String error) {
				results.add(pid + " " + error);
			}
		});
	}

	private void init(String imsi) throws Exception {
		// The IMSI decides which operator's billing SoulPay uses, and null gives no SIM.
		sim(activity, imsi, "89860012010000000001");
		SoulPay.initPay(activity, "PAYCODE", "9.9");
	}

	// 等待一条新的计费上报, 返回其内容
	private String nextReport(int before) throws Exception {
		// Waits for the report at index before and returns it, so reports from earlier steps are
		// skipped.
		await(() -> server.received("/pay/").size() > before);
		return server.received("/pay/").get(before);
	}

	@Test
	public void initReadsVersionAndStartsMusic() throws Exception {
		init("460001234567890");
		// GAME_VER ends as 1.0.0 although initPay was given 9.9.
		assertEquals("1.0.0", PayUtil.GAME_VER);
		assertTrue(popfarm.isMusicEnabled());
	}

	@Test
	public void buyByGoodsOnEachOperator() throws Exception {
		// Each row holds an IMSI, the paycode that operator's table gives 20宝石, and the paytype
		// Control records for it.
		String[][] cases = {
				{ "460001234567890", "30000881696601", "sms_mm" },
				{ "460011234567890", "001", "sms_wo" },
				{ "460031234567890", "5008920", "sms_lovegame" } };
		for (String[] c : cases) {
			init(c[0]);
			results.clear();
			int before = server.received("/pay/").size();
			// Goods 20宝石 at price 2 maps to product id mobi.popsoft.pj.gems_20, which is the id
			// PayCallBack receives.
			SoulPay.smsPay(activity, "20宝石", "2", "shop", true);
			await(() -> results.size() == 1);
			assertEquals("mobi.popsoft.pj.gems_20 支付失败", results.get(0));
			String report = nextReport(before);
			// The report shows money as 2.0, an empty paynum and result=1 for the failure.
			assertTrue(report, report.contains("goods=20宝石&money=2.0&paycode=" + c[1] + "&paynum=&result=1&paytype=" + c[2]));
		}
	}

	@Test
	public void buyFailsBeforeInitAndWithoutSim() throws Exception {
		set(PayUtil.class, "initFlag", false);
		SoulPay.smsPay(activity, "80宝石", "6", "shop", true);
		init(null);
		SoulPay.smsPay(activity, "80宝石", "6", "shop", true);
		// Both refusals arrive synchronously, so no wait is needed. Initialising with a null IMSI
		// yields 无SIM卡.
		assertEquals("[mobi.popsoft.pj.gems_80 未完成初始化, mobi.popsoft.pj.gems_80 无SIM卡]", results.toString());
	}

	@Test
	public void buyByProductId() throws Exception {
		init("460001234567890");
		int before = server.received("/pay/").size();
		// The unknown id fails at once with 未知商品名称. libao goes through billing and fails later,
		// which is why it comes second in results.
		SoulPay.smsPay(activity, "mobi.popsoft.pj.libao");
		SoulPay.smsPay(activity, "mobi.popsoft.pj.nothing");
		await(() -> results.size() == 2);
		assertEquals("[mobi.popsoft.pj.nothing 未知商品名称, mobi.popsoft.pj.libao 支付失败]", results.toString());
		// The report carries libao's MM paycode.
		assertTrue(nextReport(before).contains("paycode=30000881696607"));
	}

	@Test
	public void mmResults() throws Exception {
		init("460001234567890");
		// backData sets the current goods and money, which the listener's callbacks and reports
		// then use.
		PayUtil.backData(activity, "20宝石", "2.0", "");
		MMIAPListener listener = new MMIAPListener(new MMPay(activity), null);
		HashMap<String, String> arg = new HashMap<String, String>();
		arg.put("Paycode", "30000881696601");
		arg.put("TradeID", "T1");
		int before = server.received("/pay/").size();
		// Codes 1001, 1201, 1214 and 1202 map in order to ok, 取消支付, 支付超时 and 支付失败.
		for (int code : new int[] { 1001, 1201, 1214, 1202 }) {
			listener.onBillingFinish(code, arg);
		}
		assertEquals("[ok mobi.popsoft.pj.gems_20 2.0, mobi.popsoft.pj.gems_20 取消支付, "
				+ "mobi.popsoft.pj.gems_20 支付超时, mobi.popsoft.pj.gems_20 支付失败]", results.toString());
		// Four results produce only three reports, one fewer than the callbacks.
		await(() -> server.received("/pay/").size() == before + 3);
		// paynum is taken from the TradeID entry of the result map.
		assertTrue(nextReport(before).contains("paynum=T1"));
	}

	@Test
	public void loveGameResults() throws Exception {
		init("460031234567890");
		PayUtil.backData(activity, "道具解锁", "2.0", "");
		LoveGamePay.PayListener listener = new LoveGamePay(activity, "1.0").new PayListener();
		int before = server.received("/pay/").size();
		// Cancel, success and failure give three callbacks but only two reports, result=0 and
		// result=1. The pause then lets any extra report arrive before checking that none carries
		// result=-2.
		listener.payCancel(null);
		listener.paySuccess(null);
		listener.payFailed(null, -1);
		assertEquals("[mobi.popsoft.pj.unlock 取消支付, ok mobi.popsoft.pj.unlock 2.0, mobi.popsoft.pj.unlock 支付失败]",
				results.toString());
		await(() -> server.received("/pay/").size() == before + 2);
		Thread.sleep(200);
		String reports = server.received("/pay/").subList(before, server.received("/pay/").size()).toString();
		assertTrue(reports, reports.contains("result=0") && reports.contains("result=1") && !reports.contains("result=-2"));
	}

	@Test
	public void mmTradeQuery() throws Exception {
		// entry sends the trade id inside a TradeID element and returns the status the server
		// answers.
		assertEquals(StandInServer.UNPAID, MMSearch.entry("T42"));
		assertTrue(server.received("/trust").toString().contains("<TradeID>T42</TradeID>"));

		// 回答中没有 ReturnCode, 如错误页
		server.download = "<html><body>503 Service Unavailable</body></html>".getBytes();
		// The mm.trust.url property redirects MMSearch, here to an endpoint that replies with the
		// page above.
		System.setProperty("mm.trust.url", server.base + "/download/");
		// finally restores the /trust URL so later queries reach the usual endpoint even if this
		// assertion fails.
		try {
			assertEquals(-1, MMSearch.entry("T43"));
		} finally {
			System.setProperty("mm.trust.url", server.base + "/trust");
		}
	}
}
