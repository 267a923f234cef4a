/*
 * 替身: DrasaRio 支付 SDK 核心 (闭源部分) 初始化时的一步, 本机无事可做。
 */
package com.drasario.sdk.c.b;

import android.content.Context;

public class b {

	public static void a(Context context) {
	}
}
