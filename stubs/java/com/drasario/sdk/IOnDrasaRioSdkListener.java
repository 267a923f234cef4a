/*
 * 替身: DrasaRio 支付 SDK 核心 (闭源计费部分) 的支付回调。
 */
package com.drasario.sdk;

public interface IOnDrasaRioSdkListener {

	void onPayResult(int resultCode, String resultText, String payWay);
}
