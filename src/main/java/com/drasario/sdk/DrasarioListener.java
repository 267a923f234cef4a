package com.drasario.sdk;

/**
 * Receives the SDK's result code, its text and the pay string the SDK reports back.
 */
public interface DrasarioListener{
	void onPayResult(int resultCode, String resultText, String payWay);
}
