/*
 * Runs a network query on a background thread and reports the mapped outcome and order to a
 * Handler. The constructor shows a top-up notice dialog. After that, run sleeps 10 seconds before
 * each query and stops on a nonzero result or at the attempt limit.
 */
package com.privivex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SearchThread extends Thread {

	public final static int ID_RESULT = 1001;// 消息回复

	public final static int TIMES = 60;// 查询次数
	private String action = "";
	private String order = "";
	private String param = "";
	private int nTimes = 0;

	private Handler handler = null;

	public SearchThread(Context context, Handler handler, String action,
			String order, String param) {
		this.action = action;
		this.order = order;
		this.param = param;
		this.handler = handler;

		this.nTimes = 1;

		new AlertDialog.Builder(context).setTitle("充值提示")
				.setMessage("充值过程约1~3分钟，敬请留意稍后的通知.").setPositiveButton("确定", null)
				.show();

	}

	@Override
	public void run() {
		int result = 0;
		while (true) {
			// Because nTimes starts at 1, at most 59 queries run before the loop gives up.
			if (nTimes == TIMES || result != 0) {
				break;
			}

			try {
				sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.util.Log.d("thread", "times:" + nTimes);
			result = NetworkUtil.inquireCMD(action, order, param);

			nTimes++;

		}
		sendNotify(result);

	}

	// 消息回复
	private void sendNotify(int result) {
		// A positive result becomes 0, zero (no answer before the limit) becomes -3, and a
		// negative result becomes 1.
		if (result > 0) {
			result = 0;
		} else if (result == 0) {
			result = -3;// 连接异常
		} else if (result < 0) {
			result = 1;// 充值失败
		}

		Message msg = new Message();
		msg.what = ID_RESULT;
		Bundle data = new Bundle();
		data.putInt("result", result);
		data.putString("order", order);
		msg.setData(data);
		handler.sendMessage(msg);

	}
}
