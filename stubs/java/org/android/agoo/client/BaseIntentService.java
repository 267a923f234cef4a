/*
 * 替身: 友盟推送 (agoo) 的推送服务基类。
 * 一个抽象的 Service, 由子类实现四个推送回调。
 */
package org.android.agoo.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class BaseIntentService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);
}
