/*
 * Static entry point that forwards setup, callback registration, payment requests and release to
 * PayUtil. initPay must run before any smsPay call, since it initialises PayUtil and also turns on
 * logging and game music.
 */
package com.privivex.pay;

import android.app.Activity;

import com.privivex.util.Log;
import com.privivex.util.PayCallBack;
import com.privivex.util.PayUtil;

import mobi.popsoft.popjewels.popfarm;

public class SoulPay {
	public static String gmVer = "";

	public static boolean LinkNetwork = true;

	/**
	 * 初始化 activity 用于Android各种事件驱动或者获取当前Activity
	 */
	public static void initPay(Activity activity, String PAYCODE, String VERSION) {

		// The argument order differs from this method's own: VERSION is passed before PAYCODE.
		PayUtil.init(activity, VERSION, PAYCODE, 2);
		Log.setOpenLog();
		// 音乐控制
		popfarm.setMusicEnabled(true);
	}

	/**
	 * 销毁资源
	 */
	public static void destory() {
		PayUtil.relase();
	}

	/**
	 * 设置实际支付结果回调接口
	 */
	public static void setPayCallBack(PayCallBack pcb) {
		PayUtil.setPayCallBack(pcb);
	}
	/**
	 * 用于游戏根据自己情况而自己判断点什么道具
	 * 只使用 gooods 与 eventsrc，price 与 isNew 不参与计费
	 */
	public static void smsPay(Activity act,String gooods,String price,String eventsrc,boolean isNew){
		PayUtil.smsPay(act, gooods, eventsrc);
	}
	/**
	 * Single-code variant: pid goes straight to PayUtil with no event source.
	 */
	public static void smsPay(Activity act,String pid){
		PayUtil.smsPay(act, pid);
	}

}
