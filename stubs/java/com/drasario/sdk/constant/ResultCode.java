/*
 * 替身: DrasaRio 支付 SDK 核心 (闭源部分) 的结果码及其说明。
 */
package com.drasario.sdk.constant;

public class ResultCode {

	public static final int PAY_FAILED = 1002;
	public static final int NOT_INIT = 1003;

	public static String getResultCodeText(int code) {
		switch (code) {
		case PAY_FAILED:
			return "支付失败";
		case NOT_INIT:
			return "未初始化";
		default:
			return "未知错误";
		}
	}
}
