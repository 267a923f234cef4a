/*
 * Robolectric tests for the Drasario payment layer against a StandInServer. They cover DrasarioMgr
 * fetching its config and enabling goods from it, DrasarioMgr.pay recording results, the
 * DrasaRioSdk entry points used alone, and helper rules of Des, Phone and Network. setUp clears
 * DrasarioMgr's inited and enable flags and the proxy's mPayManager by reflection, so every test
 * starts uninitialised whatever ran before. Requests the server received under /api/ are parsed as
 * JSON to check what the SDK sent.
 */
package com.drasario.sdk;

import static mobi.popsoft.popjewels.TestSupport.await;
import static mobi.popsoft.popjewels.TestSupport.get;
import static mobi.popsoft.popjewels.TestSupport.set;
import static mobi.popsoft.popjewels.TestSupport.sim;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drasario.sdk.c.n;

import java.util.ArrayList;
import java.util.List;

import mobi.popsoft.popjewels.StandInServer;
import mobi.popsoft.popjewels.popfarm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrasarioTest {

	private StandInServer server;
	private popfarm activity;
	private final List<String> results = new ArrayList<String>();
	private final DrasarioListener listener = new DrasarioListener() {
		public void onPayResult(int code, String text, String payWay) {
			results.add(code + " " + text + " " + payWay);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		activity = Robolectric.buildActivity(popfarm.class).setup().get();
		// The faked SIM values are where the config request's operators and province fields come
		// from, as configEnablesGoods asserts.
		sim(activity, "460001234567890", "89860012010000000001");
		set(DrasarioMgr.class, "inited", false);
		set(DrasarioMgr.class, "enable", false);
		set(DrasaRioSdkProxyPlug.class, "mPayManager", null);
	}

	private JSONObject lastRequest() throws Exception {
		List<String> list = server.received("/api/");
		// Returns the newest /api/ body, so callers must first wait until the request they care
		// about has arrived.
		return new JSONObject(list.get(list.size() - 1));
	}

	private void init(String goods) throws Exception {
		// The comma-separated goods list the server returns in its config. An empty list is how
		// configWithFlagZero keeps the SDK disabled.
		server.goods = goods;
		DrasarioMgr.init(activity, "1007", "1.0", "1.3.2.3");
	}

	@Test
	public void configEnablesGoods() throws Exception {
		init("a,b");
		// init returns before the config reply arrives, so the test waits for isEnable before
		// checking goods.
		await(DrasarioMgr::isEnable);
		assertTrue(DrasarioMgr.isEnableGoods("a"));
		assertFalse(DrasarioMgr.isEnableGoods("c"));
		JSONObject req = lastRequest();
		assertEquals("getConfig", req.getString("action"));
		assertEquals("1007", req.getString("gameid"));
		assertEquals("chinamobile", req.getString("operators"));
		assertEquals("01", req.getString("province"));
		assertEquals("popsoft", req.getString("channel"));
	}

	@Test
	public void configWithFlagZero() throws Exception {
		// Counting earlier /api/ requests lets the wait pick out the one this init sends.
		int before = server.received("/api/").size();
		init("");
		await(() -> server.received("/api/").size() > before);
		// Once the request is seen, the pause gives the reply time to be handled before asserting
		// nothing was enabled. Waiting on isEnable would never end here.
		Thread.sleep(300);
		await(() -> true);
		assertFalse(DrasarioMgr.isEnable());
		assertFalse(DrasarioMgr.isEnableGoods("a"));
	}

	@Test
	public void payIsRecorded() throws Exception {
		// pay returns false until init has enabled the SDK, and afterwards for goods missing from
		// the config list, such as c.
		assertFalse(DrasarioMgr.pay("a", "info", 100, listener));
		init("a,b");
		await(DrasarioMgr::isEnable);
		assertFalse(DrasarioMgr.pay("c", "info", 100, listener));
		int before = server.received("/api/").size();
		assertTrue(DrasarioMgr.pay("a", "info", 100, listener));
		await(() -> results.size() == 1);
		// The listener joins code, text and payWay. The info argument comes back as payWay, and
		// 1002 comes paired with 支付失败.
		assertEquals("1002 支付失败 info", results.get(0));
		await(() -> server.received("/api/").size() > before);
		// A failed payment also sends a saveRecord request carrying the goods, the result code and
		// the message.
		JSONObject record = lastRequest();
		assertEquals("saveRecord", record.getString("action"));
		assertEquals("a", record.getString("goods"));
		assertEquals(1002, record.getInt("result"));
		assertEquals("支付失败", record.getString("msg"));
	}

	@Test
	public void sdkAlone() throws Exception {
		// Paying before DrasaRioSdk.init reports 1003 未初始化 synchronously, which is why this check
		// has no wait.
		DrasaRioSdk.pay(activity, 10, "w", listener::onPayResult);
		assertEquals("[1003 未初始化 w]", results.toString());

		DrasaRioSdk.init(activity, "app");
		DrasaRioSdk.pay(activity, 10, "w", listener::onPayResult);
		// The proxy takes the listener as a plain Object, and its result shows obj as payWay.
		DrasaRioSdkProxyPlug.pay(10, "obj", (Object) listener);
		// Both calls made after init report asynchronously, hence the wait for three results in
		// total.
		await(() -> results.size() == 3);
		assertEquals("[1003 未初始化 w, 1002 支付失败 w, 1002 支付失败 obj]", results.toString());

		// The instance init stored in mPayManager is read back to check the app id and each
		// lifecycle call.
		b_2 core = (b_2) get(DrasaRioSdkProxyPlug.class, "mPayManager");
		assertEquals("app", core.appID);
		DrasaRioSdk.onPause();
		assertEquals("pause", core.state);
		DrasaRioSdk.onResume();
		assertEquals("resume", core.state);
		DrasaRioSdk.onDestroy();
		assertEquals("destroy", core.state);
		DrasaRioSdk.setPrintLog(true);
		assertTrue(n.a);
	}

	@Test
	public void rules() throws Exception {
		byte[] data = "{\"code\":200}".getBytes();
		// Des must round-trip: decoding the encoded bytes with the same key gives the input back.
		assertArrayEquals(data, Des.decode("KEY12345", Des.encode("KEY12345", data)));

		// dealSimSerialNumber returns a two-character code for a recognised full serial. An
		// unrecognised serial, a too-short serial and null each give an empty string.
		assertEquals("01", Phone.dealSimSerialNumber("89860012010000000001"));
		assertEquals("02", Phone.dealSimSerialNumber("89860212020000000001"));
		assertEquals("11", Phone.dealSimSerialNumber("89860100000110000001"));
		assertEquals("31", Phone.dealSimSerialNumber("89860300000310000001"));
		assertEquals("", Phone.dealSimSerialNumber("89860400000310000001"));
		assertEquals("", Phone.dealSimSerialNumber("8986001201000"));
		assertEquals("", Phone.dealSimSerialNumber(null));

		// convertUtf8 removes spaces, percent-encodes the UTF-8 bytes of non-ASCII characters and
		// the comma, and maps null to an empty string.
		assertEquals("ab", Network.convertUtf8("a b"));
		assertEquals("%E5%AE%9D%E7%9F%B3%2C1", Network.convertUtf8("宝石,1"));
		assertEquals("", Network.convertUtf8(null));
	}
}
