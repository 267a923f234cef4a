/*
 * 替身: 友盟推送 SDK (推送服务, 不在本机)。
 * 保存开启/注册状态和本机生成的注册号, 并调用注册、注销回调。
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance = null;

	private Context context;
	private boolean enabled = false;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
	}

	public void onAppStart() {
	}

	public void enable() {
		enable(null);
	}

	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		String id = UmengRegistrar.register(context);
		if (callback != null) {
			callback.onRegistered(id);
		}
	}

	public void disable() {
		disable(null);
	}

	public void disable(IUmengUnregisterCallback callback) {
		enabled = false;
		if (callback != null) {
			callback.onUnregistered(getRegistrationId());
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}

	public String getRegistrationId() {
		return UmengRegistrar.getRegistrationId(context);
	}
}
