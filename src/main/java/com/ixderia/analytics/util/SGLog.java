/*
 * Info, warning and error logging that reaches android.util.Log only while the public LOG switch
 * is true. The switch starts from the debug constant.
 */
package com.ixderia.analytics.util;

import android.util.Log;

public class SGLog {

	public static boolean LOG = Constants.DEBUG;

	public static void i(String tag, String msg) {
		if (LOG) Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (LOG) Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LOG) Log.e(tag, msg);
	}
}
