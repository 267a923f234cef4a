/*
 * 替身: DrasaRio 支付 SDK 核心 (闭源计费部分)。
 * 把支付结果转给所包装对象的 onPayResult(int, String, String)。
 */
package com.drasario.sdk;

import java.lang.reflect.Method;

class a_2 implements IOnDrasaRioSdkListener {

	private final Object obj;

	a_2(Object obj) {
		this.obj = obj;
	}

	@Override
	public void onPayResult(int resultCode, String resultText, String payWay) {
		try {
			Method m = obj.getClass().getMethod("onPayResult", int.class, String.class, String.class);
			m.setAccessible(true);
			m.invoke(obj, resultCode, resultText, payWay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
