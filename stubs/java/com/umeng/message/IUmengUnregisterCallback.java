/*
 * 替身: 友盟推送 SDK 的注销回调。
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {

	void onUnregistered(String registrationId);
}
