package com.drasario.sdk;

import android.content.Context;

import com.drasario.sdk.c.e;
import com.drasario.sdk.constant.ResultCode;

public class DrasaRioSdkProxyPlug
{
	/**
	 * Null until init(); before that every lifecycle call is a no-op and pay() fails with 1003.
	 */
	private static b_2 mPayManager;

	public static void init(Context context, String appID)
	{
		System.out.println("sdkveriosn:1.3.2.3");
		mPayManager = new b_2(context);

		mPayManager.a(appID);
		
		e.a();
	}

	public static void onResume()
	{
		if (mPayManager != null){
			mPayManager.a();
		}
	}

	public static void onPause()
	{
		if (mPayManager != null){
			mPayManager.b();
		}
		
	}

	public static void onDestroy()
	{
		if (mPayManager != null){
			mPayManager.c();
		}
		
	}

	public static void pay(Context context, int amout, String payWay,
			IOnDrasaRioSdkListener callback)
	{
		if (mPayManager != null)
		{
			mPayManager.a(context, amout, payWay, callback);
		}
		else
		{
			// Without init, payment fails at once, on the calling thread, with 1003 instead of
			// throwing; a null callback hears nothing.
			if (callback != null)
				callback.onPayResult(1003, ResultCode.getResultCodeText(1003),
						payWay);
		}

	}

	public static void pay(int amout, String payWay,
			IOnDrasaRioSdkListener callback)
	{		
		pay(mPayManager != null ? mPayManager.d() : null,amout,payWay,callback);	
		
	}

	protected static void pay(Context context, int amout, String payWay,
			Object aObj)
	{
		// Wraps aObj in a_2 and reuses the listener-based path, including its 1003 fallback.
		DrasaRioSdkProxyPlug.pay(context, amout, payWay, new a_2(aObj));
	}

	protected static void pay(int amout, String payWay,
			Object aObj)
	{		
		DrasaRioSdkProxyPlug.pay(mPayManager != null ? mPayManager.d() : null, amout, payWay, aObj);	
		
	}


}
