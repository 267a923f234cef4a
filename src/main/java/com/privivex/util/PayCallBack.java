/*
 * The game implements this to learn each payment's outcome: PayOk gets the product id and amount,
 * and PayFailed gets the product id and an error text.
 */
package com.privivex.util;

/**
 * 计费结果回调, 由游戏实现
 */
public interface PayCallBack {

	void PayOk(String pid, String money);

	void PayFailed(String pid, String error);
}
