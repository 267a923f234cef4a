/*
 * Logging that forwards to android.util.Log only when enabled. It starts from the debug constant,
 * and setOpenLog turns it on with no call to turn it off.
 */
package com.privivex.util;

/**
 * 日志开关, 打开后输出到 android.util.Log
 */
public class Log {

	private static boolean openLog = Constants.ISDEBUG;

	public static void setOpenLog() {
		openLog = true;
	}

	public static void d(String tag, String msg) {
		if (openLog) android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (openLog) android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (openLog) android.util.Log.e(tag, msg);
	}
}
