/*
 * Posts one payment outcome to Constants.PAY_REPORT_URL on a thread of its own. report() is the
 * entry point: it drops cancelled results and does nothing without a network. Otherwise run()
 * builds a form body from the given payment number and result, PayUtil's current buyer, goods,
 * money and paycode, and Control's pay type. Any failure is only logged, and nothing is retried.
 */
package com.privivex.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 把计费结果上报到服务器
 */
public class ServierThread extends Thread {

	private static final String TAG = ServierThread.class.getName();

	private String payNum = "";	// 交易流水号
	private int type = 0;		// 计费结果

	public ServierThread(String payNum, int type) {
		this.payNum = payNum;
		this.type = type;
	}

	/**
	 * 非取消，并且有网时上报
	 */
	public static void report(int type, String payNum) {
		// Both conditions are checked before a thread is created, so a cancel or an offline device
		// costs nothing.
		if (type != PayUtil.PAY_CANCEL && Network.isNetworkAvailable()) {
			new ServierThread(payNum, type).start();
		}
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			// Each string value is URL-encoded as UTF-8, and a null becomes an empty value. result
			// is an int and goes in as is. Values come from PayUtil at run time, so they reflect
			// the payment current when the thread runs.
			String param = "gameid=" + encode(PayUtil.GAMEID)
					+ "&gamever=" + encode(Constants.GAMEVERSION)
					+ "&payver=" + encode(PayUtil.PAY_VER)
					+ "&buyer=" + encode(PayUtil.getBuyer())
					+ "&goods=" + encode(PayUtil.getGoods())
					+ "&money=" + encode(PayUtil.getMoney())
					+ "&paycode=" + encode(PayUtil.getPaycode())
					+ "&paynum=" + encode(payNum)
					+ "&result=" + type
					+ "&paytype=" + encode(Control.getPayType());

			conn = (HttpURLConnection) new URL(Constants.PAY_REPORT_URL).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			// The body is written as UTF-8 bytes. getResponseCode then waits for the server's
			// reply, so the log shows the status actually returned.
			out.write(param.getBytes("UTF-8"));
			out.close();
			Log.d(TAG, "report " + param + " => " + conn.getResponseCode());
		} catch (Exception e) {
			Log.e(TAG, "上报失败: " + e);
		} finally {
			// Disconnect in finally releases the connection whether the post succeeded or threw.
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * Mapping null to an empty string keeps every key present in the body, for example buyer= when
	 * there is no buyer.
	 */
	private static String encode(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
