/*
 * Handler bound to the main looper, whatever thread creates it.
 */
package com.privivex.pay.mm;

import android.os.Handler;
import android.os.Looper;

/**
 * MM 计费在主线程上的 Handler
 */
public class MMIAPHandler extends Handler {

	public MMIAPHandler() {
		super(Looper.getMainLooper());
	}
}
