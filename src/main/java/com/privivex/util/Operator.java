/*
 * Returns the SIM operator type by delegating to a SimCard built from the given context.
 */
package com.privivex.util;

import android.content.Context;

import com.privivex.gen.SimCard;

public class Operator {

	private SimCard sim = null;

	public Operator(Context context) {

		sim = new SimCard(context);
	}

	public String getOperatorType() {
		return sim.getSimType();

	}

}
