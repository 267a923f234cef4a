/*
 * 替身: 中国联通沃商店短信计费 SDK (计费服务, 不在本机)。
 * 不会真正扣费: 每次支付稍后在主线程以 PAY_FAILED 回调 (未支付)。
 */
package com.unicom.unipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UniPay {

	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;
	public static final int PAY_CANCEL = 3;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final String paycode, final UniPayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.payResult(paycode, PAY_FAILED, "支付失败");
			}
		});
	}
}
