/*
 * Receives billing results from the MM SMS purchase SDK and turns each result code into a PayUtil
 * status for MMPay.payResult. The trade ID and pay code are read from the info map. Code 1001 maps
 * to success, 1214 to timeout and 1201 to cancel; any other code maps to failure.
 */
package com.privivex.pay.mm;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import com.privivex.util.PayUtil;

public class MMIAPListener implements OnSMSPurchaseListener{
	private MMPay mmpay = null;
	private boolean inited = false;
	
	public MMIAPListener(MMPay mmpay, 
			MMIAPHandler iapHandler){
		this.mmpay = mmpay;
	}

	public MMIAPListener(MMPay mmpay, MMIAPHandler iapHandler, String paycode) {
		this.mmpay = mmpay;
	}

	public boolean inited() {
		return inited;
	}

	@Override
	public void onBillingFinish(int code,  HashMap info) {
		String result = "";
		String paycode="";
		String tradeID="";
		// Success is reported only when info is non-null, so a 1001 result with a null map reports
		// nothing at all.
		if (code == 1001) {
			// 订购成功
			if (info != null) {
				// A missing key leaves paycode null, and that null is passed on to payResult
				// unchanged.
				paycode = (String) info.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				tradeID = (String) info.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}
				mmpay.payResult(PayUtil.PAY_OK, tradeID, paycode);
			}
		} 
		else if(code == 1214){ 
			if (info != null) {
				paycode = (String) info.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				tradeID = (String) info.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}
			}
			// Unlike success, timeout is reported even when info is null, with tradeID and paycode
			// left as empty strings.
			mmpay.payResult(PayUtil.PAY_TIMEOUT, tradeID, paycode);
			String reason = "订购结果：" + SMSPurchase.getReason(code);
		}
		else if (code == 1201){
			// Cancel reads only the pay code, so tradeID is always passed as "".
			if(info!=null){
				paycode = (String) info.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
			}
			mmpay.payResult(PayUtil.PAY_CANCEL, tradeID, paycode);
		}
		else {
			if (info != null) {
				paycode = (String) info.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				tradeID = (String) info.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}
			}
			mmpay.payResult(PayUtil.PAY_FAILED, tradeID, paycode);
		}
	}

	@Override
	public void onInitFinish(int arg0) {
	}
}
