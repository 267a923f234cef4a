/*
 * 替身: 友盟推送 SDK 的设备注册号。
 * 注册号在本机生成一次, 保存在应用的 SharedPreferences 中。
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	private static final String PREFERENCES = "umeng_push";
	private static final String REGISTRATION_ID = "registration_id";

	public static String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, 0);
		return sp.getString(REGISTRATION_ID, "");
	}

	static String register(Context context) {
		String id = getRegistrationId(context);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			context.getSharedPreferences(PREFERENCES, 0).edit().putString(REGISTRATION_ID, id).commit();
		}
		return id;
	}
}
