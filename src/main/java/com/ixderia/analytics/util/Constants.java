/*
 * Fixed settings for the analytics code: the debug switch, timer schedule, daily upload and local
 * cache limits, identifiers and HTTP timeouts.
 */
package com.ixderia.analytics.util;

public class Constants {

	// 调试模式: 不限制每日login和上传数, 上传成功后toast提示
	public static final boolean DEBUG = false;

	// 定时任务首次执行的延迟(秒)
	public static final int TIMER_INITIAL_DELAY_SECONDS = 30;

	// 定时任务执行间隔(秒)
	public static final int TIMER_DELAY_IN_SECONDS = 300;

	// 每日最大上传条数
	public static final int UP_EVENT_MAX = 100;

	// 本地最大缓存条数
	public static final int LOCAL_MAX = 50;

	public static final String GAME_ID = "YOUR_GAME_ID";

	public static final String SDK_VERSION = "1.0";

	// 连接超时和读取超时(毫秒)
	public static final int CONNECTION_TIMEOUT = 2 * 1000;
	public static final int SO_TIMEOUT = 2 * 1000;

	// 统计服务器地址
	public static final String SERVER_URL = System.getProperty("analytics.url", "http://YOUR_STATIS_SERVER/statis/");
}
