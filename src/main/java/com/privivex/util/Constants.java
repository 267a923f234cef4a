/*
 * Pay-side settings. The report URL comes from the pay.report.url system property when it is set.
 */
package com.privivex.util;

public class Constants {

	public static final boolean ISDEBUG = false;

	// 游戏版本, 初始化时取自包的 versionName
	public static String GAMEVERSION = "";

	// 计费结果上报地址
	public static final String PAY_REPORT_URL = System.getProperty("pay.report.url", "http://YOUR_PAY_REPORT_SERVER/pay/report");
}
