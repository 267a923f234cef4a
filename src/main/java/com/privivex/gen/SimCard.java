/*
 * Wraps Phone: the constructor initialises it with a Context, and getSimType returns Phone's
 * operator string.
 */
package com.privivex.gen;

import android.content.Context;

import com.drasario.sdk.Phone;

/**
 * SIM 卡运营商
 */
public class SimCard {

	public SimCard(Context context) {
		Phone.init(context);
	}

	public String getSimType() {
		return Phone.getOperator();
	}
}
