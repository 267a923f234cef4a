/*
 * Holds one process-wide mutable map of string pairs. Callers get the live map itself, not a copy.
 */
package com.ixderia.analytics.util;

import java.util.HashMap;

/**
 * 自定义数据: 游戏放入的键值随每次上传一起发送
 */
public class CustomData {

	private static HashMap<String, String> permanentMap = new HashMap<String, String>();

	public static HashMap<String, String> getPermanentMap() {
		return permanentMap;
	}
}
