/*
 * Wraps the SMS purchase singleton. The constructor stores the activity in a static field and
 * initialises purchasing with a listener that runs on the main thread. pay records the pay type
 * and places an order. payResult reports the outcome locally and to the server.
 */
package com.privivex.pay.mm;

import android.app.Activity;

import mm.sms.purchasesdk.SMSPurchase;

import com.privivex.util.Control;
import com.privivex.util.PayUtil;
import com.privivex.util.ServierThread;

public class MMPay {

	public static Activity activity = null;

	private SMSPurchase purchase = null;
	private MMIAPListener listener = null;

	public MMPay(Activity act) {
		activity = act;
		listener = new MMIAPListener(this, new MMIAPHandler());
		purchase = SMSPurchase.getInstance();
		purchase.smsInit(act, listener);
	}

	public void payResult(int type, String tradeID, String paycode) {
		PayUtil.PayResult(type, PayUtil.getGoods(), PayUtil.getMoney());
		ServierThread.report(type, tradeID);
	}

	/**
	 * 通过 MM SDK 按计费点代码 p 发起支付
	 */
	public void pay(String p) {
		Control.setType(Control.emType.sms, Control.emChildType.mm);
		purchase.smsOrder(activity, p, listener);
	}
}
