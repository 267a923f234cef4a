/*
 * 替身: DrasaRio 支付 SDK 核心 (闭源计费部分, 不在本机)。
 * 保存 context、APPID 和生命周期状态; 不会真正扣费:
 * 每次支付稍后在主线程以 PAY_FAILED 回调 (未支付)。
 */
package com.drasario.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drasario.sdk.c.n;
import com.drasario.sdk.constant.ResultCode;

class b_2 {

	private final Context context;
	String appID = "";
	String state = "";

	b_2(Context context) {
		this.context = context;
	}

	void a(String appID) {
		this.appID = appID;
	}

	void a() {
		state = "resume";
	}

	void b() {
		state = "pause";
	}

	void c() {
		state = "destroy";
	}

	Context d() {
		return context;
	}

	void a(Context context, int amout, final String payWay, final IOnDrasaRioSdkListener callback) {
		if (n.a) {
			System.out.println("pay " + amout + " " + payWay);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(ResultCode.PAY_FAILED,
						ResultCode.getResultCodeText(ResultCode.PAY_FAILED), payWay);
			}
		});
	}
}
