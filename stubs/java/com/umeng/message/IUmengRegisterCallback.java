/*
 * 替身: 友盟推送 SDK 的注册回调。
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
