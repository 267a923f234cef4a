/*
 * 替身: 中国电信爱游戏计费 SDK (计费服务, 不在本机)。
 * 不会真正扣费: 每次支付稍后在主线程回调 payFailed (未支付)。
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {

	public static final int PAY_FAILED = -100;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map<String, String> params,
			final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.payFailed(params, PAY_FAILED);
			}
		});
	}
}
