/*
 * Starts SMS purchases through the EgamePay SDK for a billing-point code and reports each outcome.
 * The constructor stores the version and the activity in static fields and initialises the SDK, so
 * it must run before pay. pay tags the purchase type in Control, builds the alias and description
 * parameters and registers a PayListener. Every listener callback ends in payResult, which reports
 * to PayUtil and may start a ServierThread.
 */
package com.privivex.pay.lovegame;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.privivex.util.Control;
import com.privivex.util.Network;
import com.privivex.util.PayUtil;
import com.privivex.util.ServierThread;
import com.privivex.util.Trans;

import java.util.HashMap;
import java.util.Map;

public class LoveGamePay {
	
	private static String version = "";
	
	/**
	 * This is static, so pay on any instance uses the activity of the most recently constructed
	 * LoveGamePay.
	 */
	public static Activity activity = null;
	
	public LoveGamePay(Activity act, String version) {
		LoveGamePay.version = version;
		activity = act;
		EgamePay.init(act);
	}
	
	public void payResult(int type,String payNum,String desc){
		// Goods and money come from PayUtil's current state, not from the SDK callback parameters.
		PayUtil.PayResult(type, PayUtil.getGoods(), PayUtil.getMoney());
		if(type!=PayUtil.PAY_CANCEL&&Network.isNetworkAvailable()){//非取消，并且有网
			// The listener callbacks always pass an empty payNum, so the thread receives "" as the
			// order number.
			ServierThread sth = new ServierThread(payNum, type);
			sth.start();
		}
	}
	/**
	 * 通过爱游戏 SDK 按计费点代码 p 发起支付
	 */
	public void pay(String p){

		Control.setType(Control.emType.sms, Control.emChildType.lovegame);
		// The description shown by the SDK is looked up from the billing code, not passed in by
		// the caller.
		String name = Trans.goodsByDXPoint(p);
		Map<String, String> params = new HashMap<String, String>();
		params.put("toolsAlias", p);// 计费点的代码
		params.put("toolsDesc", name);
		EgamePay.pay(activity, params, new PayListener());
	}

	public static String getVersion() {
		return version;
	}
	public class PayListener implements EgamePayListener
	{
		@Override
		public void paySuccess(Map<String, String> params) {
			LoveGamePay.this.payResult(PayUtil.PAY_OK, "", "toolsAlias");
		}

		@Override
		public void payFailed(Map<String, String> params, int errorInt) {
			LoveGamePay.this.payResult(PayUtil.PAY_FAILED, "", "toolsAlias");
		}

		@Override
		public void payCancel(Map<String, String> params) {
			LoveGamePay.this.payResult(PayUtil.PAY_CANCEL, "", "toolsAlias");
		}
	}
}
