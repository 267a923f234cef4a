/*
 * 替身: 中国移动 MM 短信计费 SDK (计费服务, 不在本机)。
 * 不会真正扣费: 每次订购稍后在主线程以失败码和 Paycode 回调 (未支付)。
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_FAILED = 1202;

	private static SMSPurchase instance = null;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String paycode, final OnSMSPurchaseListener listener) {
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(ORDER_FAILED, result);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case 1001:
			return "订购成功";
		case 1201:
			return "用户取消";
		case 1214:
			return "订购超时";
		default:
			return "订购失败";
		}
	}
}
