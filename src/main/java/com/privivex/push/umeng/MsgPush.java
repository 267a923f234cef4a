/*
 * Wraps the Umeng PushAgent for one activity. init gets the agent, sets debug mode from
 * Constants.ISDEBUG, records app start, enables push with a registration callback and logs the
 * device token. realse disables push with an unregister callback, but only while it is enabled.
 * Both callbacks post print to the handler, so the agent state is logged on the thread that
 * created MsgPush.
 */
package com.privivex.push.umeng;

import android.app.Activity;
import android.os.Handler;

import com.privivex.util.Constants;
import com.privivex.util.Log;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MsgPush {

	private Activity activity = null;
	private PushAgent mPushAgent = null;
	private String TAG = MsgPush.class.getName();

	public Handler handler = new Handler();

	public MsgPush(Activity act){
		this.activity = act;
	}
	
	public void init() {
		mPushAgent = PushAgent.getInstance(activity);
		// 打开Umeng PushSDK的debug开关
		mPushAgent.setDebugMode(Constants.ISDEBUG);
		mPushAgent.onAppStart();
		
		mPushAgent.enable(mRegisterCallback);
		
		// The token is read immediately, without waiting for mRegisterCallback.
		String device_token = UmengRegistrar.getRegistrationId(activity);
		Log.d(TAG, "token => " + device_token);
	}
	
	public void realse() {
		// realse must follow init, because mPushAgent stays null until init has run.
		if (mPushAgent.isEnabled()) {
			mPushAgent.disable(mUnregisterCallback);
		}
	}

	
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(final String registrationId) {
			// registrationId is ignored here; print reads the id back from the agent instead.
			handler.post(new Runnable() {
				@Override
				public void run() {
					MsgPush.this.print();
				}
			});
		}
	};
	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
		@Override
		public void onUnregistered(final String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					MsgPush.this.print();
				}
			});

		}
	};
	private void print() {
		String info = String.format("enabled:%s  isRegistered:%s regid:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId());
		Log.d(TAG, "INFO => "+ info);
	}
}
