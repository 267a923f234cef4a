package com.privivex.util;

import android.content.Context;

import com.privivex.gen.f;

public class Operator {

	private f sim = null;

	public Operator(Context context) {

		sim = new f(context);
	}

	public String getOperatorType() {
		return sim.getSimType();

	}

}
