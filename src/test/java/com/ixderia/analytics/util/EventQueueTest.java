/*
 * Robolectric tests for EventQueue: how many events it keeps on the device, which ones a tick
 * uploads to /statis/ on a StandInServer, and when it holds them back. They also cover the
 * ProvinceUtil lookup and the compress helper. EventQueue works on its own executor, so every add
 * or tick is followed by drain(). drain() reads the private _executor by reflection and waits for
 * an empty task to finish behind the queued ones. Timestamps are set relative to NOW, so their
 * order is fixed.
 */
package com.ixderia.analytics.util;

import static mobi.popsoft.popjewels.TestSupport.sim;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixderia.analytics.eventImp.Event;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.zip.Inflater;

import mobi.popsoft.popjewels.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {

	private static final long NOW = System.currentTimeMillis();
	private StandInServer server;
	private Context context;
	private EventQueue queue;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		// 2000 is the result code the server answers with for an accepted upload.
		// keepsEventsWhenNotUploaded switches it to 5000 to see events retained.
		server.resultCode = 2000;
		context = RuntimeEnvironment.getApplication();
		sim(context, "460001234567890", "89860012100000000001");
		queue = new EventQueue(context);
	}

	// 等待队列的执行器做完已提交的任务
	private void drain() throws Exception {
		Field f = EventQueue.class.getDeclaredField("_executor");
		f.setAccessible(true);
		((ExecutorService) f.get(queue)).submit(() -> { }).get();
	}

	private void add(String key, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Spaces the events one second apart, ending one second before NOW. For count 3 the
			// stamps are NOW-3000, NOW-2000 and NOW-1000.
			queue.addEvent(new Event(key, NOW - 1000 * (count - i)));
		}
		drain();
	}

	@Test
	public void keepsEvents() throws Exception {
		add("level", 2);
		queue.addEvent(new Event("login", NOW));
		drain();
		queue.addEvent(new Event("login", NOW + 1));
		drain();
		// Two level events and two login events went in, yet a fresh queue reading the stored list
		// sees 3. The second login, one millisecond later, adds no entry.
		assertEquals(3, new EventQueue(context).size());

		add("many", Constants.LOCAL_MAX - 3);
		add("last", 1);
		List<Event> events = new SharedPrefManager(context).getEventList(SharedPrefManager.ALLEVENTS);
		// 3 + (LOCAL_MAX - 3) + 1 = LOCAL_MAX + 1 events were added and LOCAL_MAX - 4 remain, so
		// passing the limit removed five.
		assertEquals(Constants.LOCAL_MAX - 4, events.size());
		// 最旧的五条 many 被删除
		assertEquals(new Event("many", NOW - 1000 * (Constants.LOCAL_MAX - 8)), events.get(0));
		assertTrue(events.contains(new Event("last", NOW - 1000)));
	}

	@Test
	public void uploadsNewestFive() throws Exception {
		// A permanent custom value goes into the upload under its key, here channel.
		CustomData.getPermanentMap().put("channel", "popsoft");
		add("购买宝石", 7);
		int before = server.received("/statis/").size();
		// One tick sends at most five events. With seven queued, five go and two stay, as the size
		// check below shows.
		queue.tick();
		drain();
		JSONObject sent = new JSONObject(server.received("/statis/").get(before));
		assertEquals(Constants.GAME_ID, sent.getString("gameID"));
		assertEquals("860000000000001", sent.getString("IMEI"));
		assertEquals("89860012100000000001", sent.getString("simser"));
		// Province 10 comes from the SIM serial set in setUp, the same serial as the first
		// ProvinceUtil case.
		assertEquals("10", sent.getString("province"));
		assertEquals("127.0.0.1", sent.getString("ip"));
		assertEquals("popsoft", sent.getString("channel"));
		assertEquals(5, sent.getJSONArray("evenInfo").length());
		// Of the stamps NOW-7000 to NOW-1000, the five newest start at NOW-5000, listed oldest
		// first.
		assertEquals(NOW - 5000, sent.getJSONArray("evenInfo").getJSONObject(0).getLong("timestamp"));
		assertEquals(2, queue.size());
		// The day's upload count grows by the five events sent.
		assertEquals(5, new SharedPrefManager(context).getTodayCount());
	}

	@Test
	public void keepsEventsWhenNotUploaded() throws Exception {
		add("refused", 2);
		// A reply other than 2000 counts as refused, so both events stay queued.
		server.resultCode = 5000;
		queue.tick();
		drain();
		assertEquals(2, queue.size());

		server.resultCode = 2000;
		// Once today's count is past UP_EVENT_MAX, a tick sends nothing. The new event is kept
		// alongside the other two and never reaches the server.
		queue.updateTodayCount(Constants.UP_EVENT_MAX + 1);
		add("over_max", 1);
		queue.tick();
		drain();
		assertEquals(3, queue.size());
		assertFalse(server.received("/statis/").toString().contains("over_max"));
	}

	@Test
	public void province() {
		// init must run before lookups. Each case is serial, expected id and expected name. A
		// short serial and an unmatched one both fall back to 00 and Unkow.
		ProvinceUtil.init();
		String[][] cases = {
				{ "89860012100000000001", "10", "江苏" },
				{ "89860112011000000001", "01", "北京" },
				{ "89860312010100000001", "01", "北京" },
				{ "89860312010200000001", "19", "广东" },
				{ "89860312003100000001", "03", "河北" },
				{ "89860312008980000001", "21", "海南" },
				{ "89860312008910000001", "25", "西藏" },
				{ "898600121", "00", "Unkow" },
				{ "89860512010000000001", "00", "Unkow" } };
		for (String[] c : cases) {
			// The serial is passed as the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], ProvinceUtil.getProvinceId(c[0]));
			assertEquals(c[0], c[2], ProvinceUtil.getProvinceString(c[0]));
		}
	}

	@Test
	public void compress() throws Exception {
		byte[] input = "{\"key\":\"login\",\"timestamp\":1}".getBytes();
		Inflater inflater = new Inflater();
		// The output is fed to a default Inflater, so compress must produce zlib-format deflate
		// data that restores the input byte for byte.
		inflater.setInput(queue.compress(input));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[64];
		while (!inflater.finished()) {
			out.write(buf, 0, inflater.inflate(buf));
		}
		assertArrayEquals(input, out.toByteArray());
	}
}
