/*
 * 替身: 中国联通沃商店短信计费 SDK 的支付回调。
 */
package com.unicom.unipay;

public interface UniPayListener {

	void payResult(String paycode, int flag, String desc);
}
