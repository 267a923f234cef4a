package com.drasario.sdk;

import android.content.Context;

import com.drasario.sdk.c.b.b;
import com.drasario.sdk.c.n;

/**
 * <p>
 * 支付操作<br>
 * 本类对支付SDK中的支付进行了封装<br>
 * 支付步骤:<br>
 * 1、初始化:在游戏启动时，一次性调用init()接口完成初始化<br>
 * 2、业务请求:支付<br>
 * 3、业务结果返回:通过回调返回<br>
 * </p>
 */
public class DrasaRioSdk
{

	/**
	 * 初始化
	 * 
	 * <br>
	 * 应用在游戏启动时进行初始化<br>
	 * 初始化后方可使用支付功能
	 * 
	 * @param context
	 * @param mAppID
	 *            APPID
	 */
	public static void init(Context context, String mAppID)
	{
		DrasaRioSdkProxyPlug.init(context, mAppID);
		// A failure in this second step is swallowed, so init() never throws from it; by this
		// point the proxy has already been set up.
		try
		{
			b.a( context);
		} catch (Exception e){
			// 忽略异常
		}
	}


	/**
	 * 支付操作
	 * 
	 * @param activity
	 *            调用支付的主activity
	 * @param amout
	 *            支付金额
	 * @param payWay
	 *            支付参数
	 * @param callback
	 *            回调
	 */
	public static void pay(Context activity, int amout, String payWay,
			IOnDrasaRioSdkListener callback)
	{
		DrasaRioSdkProxyPlug.pay(activity, amout, payWay, callback);
	}

	/**
	 * Takes no Context: the proxy uses the one held by its manager, or reports code 1003 if init()
	 * was never called.
	 */
	public static void pay(int amout, String payWay, IOnDrasaRioSdkListener callback)
	{	
		DrasaRioSdkProxyPlug.pay(amout, payWay, callback);	
		
	}


	public static void onResume()
	{
		DrasaRioSdkProxyPlug.onResume();
	}

	public static void onPause()
	{
		DrasaRioSdkProxyPlug.onPause();
	}

	public static void onDestroy()
	{
		DrasaRioSdkProxyPlug.onDestroy();
	}
	


	/**
	 * 打开或者关闭LOG
	 * 
	 * @param state
	 */
	public static void setPrintLog(boolean state)
	{		
		n.a(state);
	}

	
}
