/*
 * Holds a single public static Handler that any code may assign and read.
 */
package com.ixderia.analytics.util;

import android.os.Handler;

public class TestCommom {

	public static Handler mHandler;
}
