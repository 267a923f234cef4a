/*
 * Helpers that find installed apps by their visible label and open the package installer. All of
 * them work through the activity that PayUtil supplies.
 */
package com.privivex.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class GeneralUtil {

	/**
	 * 按应用名称查找已安装应用的包名, 没有时返回 ""
	 */
	public static String getApkPackname(String app_name) {
		PackageManager pm = PayUtil.getActivity().getPackageManager();
		// Scans every installed application and returns the first whose label matches the name
		// exactly. When two labels are the same, the one earlier in the list wins.
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if (pm.getApplicationLabel(info).toString().equals(app_name)) {
				return info.packageName;
			}
		}
		return "";
	}

	/**
	 * 按应用名称查找已安装应用的启动 Activity, 没有时返回 ""
	 */
	public static String getApkActivityName(String app_name) {
		String packname = getApkPackname(app_name);
		if (packname.length() == 0) {
			return "";
		}
		Intent intent = PayUtil.getActivity().getPackageManager().getLaunchIntentForPackage(packname);
		// A package with no launch intent, or an intent with no component, also gives an empty
		// string.
		return (intent == null || intent.getComponent() == null) ? "" : intent.getComponent().getClassName();
	}

	/**
	 * 打开安装界面
	 */
	public static void installApk(File file) {
		Activity activity = PayUtil.getActivity();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The archive MIME type routes the file to the system package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
