/*
 * Checks connectivity, using the activity that PayUtil supplies as the context.
 */
package com.privivex.util;

import com.ixderia.analytics.util.CommonUtil;

public class Network {

	public static boolean isNetworkAvailable() {
		return CommonUtil.isNetworkEnable(PayUtil.getActivity());
	}
}
