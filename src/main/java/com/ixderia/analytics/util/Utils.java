/*
 * Null-or-empty checks for strings and collections. In both, null counts as empty.
 */
package com.ixderia.analytics.util;

import java.util.Collection;

public class Utils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
