/*
 * 替身: DrasaRio 支付 SDK 核心 (闭源部分) 的 LOG 开关。
 */
package com.drasario.sdk.c;

public class n {

	public static boolean a = false;

	public static void a(boolean state) {
		a = state;
	}
}
