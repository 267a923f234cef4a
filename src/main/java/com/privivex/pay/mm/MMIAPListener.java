package com.privivex.pay.mm;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMIAPListener implements OnSMSPurchaseListener{
	private MMPay mmpay = null;
	private boolean inited = false;
	
	public MMIAPListener(MMPay context, 
			MMIAPHandler iapHandler){
		mmpay = context;
	}

	public MMIAPListener(MMPay context, MMIAPHandler purchage2, String paycode) {
		mmpay = context;
	}

	public boolean inited() {
		return inited;
	}

	@Override
	public void onBillingFinish(int code,  HashMap arg1) {
		String result = "";
		String paycode="";
		String tradeID="";
		if (code == 1001) {
			// 订购成功
			if (arg1 != null) {
				paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}
				mmpay.payResult(0, tradeID, paycode);
			}
		} 
		else if(code == 1214){ 
			if (arg1 != null) {
				paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}
			}
			mmpay.payResult(-3, tradeID, paycode);
			String reason = "订购结果：" + SMSPurchase.getReason(code);
		}
		else if (code == 1201){
			if(arg1!=null){
				paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
			}
			mmpay.payResult(-2, tradeID, paycode);
		}
		else {
			if (arg1 != null) {
				paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}
			}
			mmpay.payResult(1, tradeID, paycode);
		}
	}

	@Override
	public void onInitFinish(int arg0) {
	}
}
