/*
 * Reads device and app details through the Context stored by init. init also sets up Phone, which
 * supplies the IMEI and SIM number. init must run before isPackageOne or getMac, because both
 * dereference the stored context.
 */
package com.ixderia.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiManager;

import com.drasario.sdk.Phone;

/**
 * 设备信息, 由 EventQueue 传入 context
 */
public class DeviceInfo {

	private static Context context = null;

	public static void init(Context context) {
		DeviceInfo.context = context;
		Phone.init(context);
	}

	public static String getIMEI() {
		return Phone.getIMEI();
	}

	public static String getSimSerialNumber() {
		return Phone.getSIMNumber();
	}

	public static String getAppVersion() {
		// Any failure, including a missing package or an unset context, gives an empty string.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// 是否为预装的系统应用
	public static boolean isPackageOne() {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static String getMac() {
		// Gets the Wi-Fi service through the application context.
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}
}
