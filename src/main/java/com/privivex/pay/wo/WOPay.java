/*
 * Starts a payment through the UniPay library and sends its outcome on to PayUtil and a server
 * report. The constructor must run before pay(), because it fills the static activity field that
 * pay() hands to UniPay. PayListener maps UniPay's success and cancel flags to PayUtil's OK and
 * cancel codes, and any other flag to failed. Every path passes an empty payment number.
 */
package com.privivex.pay.wo;

import android.app.Activity;

import com.privivex.util.Control;
import com.privivex.util.PayUtil;
import com.privivex.util.ServierThread;
import com.unicom.unipay.UniPay;
import com.unicom.unipay.UniPayListener;

public class WOPay {

	public static Activity activity = null;

	public WOPay(Activity act, String version) {
		activity = act;
		UniPay.init(act);
	}

	public void payResult(int type, String payNum) {
		PayUtil.PayResult(type, PayUtil.getGoods(), PayUtil.getMoney());
		// ServierThread.report skips cancelled results and starts a posting thread only when the
		// network is available.
		ServierThread.report(type, payNum);
	}

	/**
	 * 通过联通 SDK 按计费点代码 p 发起支付
	 */
	public void pay(String p) {
		// The pay type is recorded before the SDK call, so a later report carries it as paytype.
		Control.setType(Control.emType.sms, Control.emChildType.wo);
		UniPay.pay(activity, p, new PayListener());
	}

	public class PayListener implements UniPayListener {
		@Override
		public void payResult(String paycode, int flag, String desc) {
			if (flag == UniPay.PAY_SUCCESS) {
				WOPay.this.payResult(PayUtil.PAY_OK, "");
			} else if (flag == UniPay.PAY_CANCEL) {
				WOPay.this.payResult(PayUtil.PAY_CANCEL, "");
			} else {
				WOPay.this.payResult(PayUtil.PAY_FAILED, "");
			}
		}
	}
}
