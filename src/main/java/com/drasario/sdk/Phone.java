package com.drasario.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Static wrapper around TelephonyManager; init() must get a non-null context before any getter is
 * used.
 */
public class Phone
{
	private static Context context = null;
	private static TelephonyManager tm = null;
	private static final String TAG = Phone.class.getName();

	public static void init(Context context)
	{
		// The first context wins; a repeat call only logs and keeps it.
		if (Phone.context == null)
		{
			Phone.context = context;

			try
			{
				tm = (TelephonyManager) Phone.context
						.getSystemService(Context.TELEPHONY_SERVICE);
			}
			catch (Exception e)
			{
				Log.e("Exception:", e.getMessage());
			}
		}
		else
		{
			Log.e(TAG, "context is null!");
		}
	}

	public static String getDeviceModel()
	{
		return Build.MODEL;
	}

	public static String getDeviceOS()
	{
		return "android";
	}

	public static String getDeviceOSVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceSoftVersion()
	{
		if (tm == null)
			init(context);

		return tm.getDeviceSoftwareVersion();
	}

	public static String getIMEI()
	{
		if (tm == null)
			init(context);

		return tm.getDeviceId();
	}

	public static String getIMSI()
	{
		if (tm == null)
			init(context);

		return tm.getSubscriberId();
	}

	public static String getOperator()
	{
		if (tm == null)
			init(context);

		try
		{
			// Matching uses the first five IMSI digits; a null IMSI, an unlisted prefix or an
			// exception all give "unknow".
			String IMSI = tm.getSubscriberId();
			// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
			if (IMSI == null)
			{
				return "unknow";
			}
			else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007"))
			{
				return "chinamobile";
			}
			else if (IMSI.startsWith("46001"))
			{
				return "chinaunicom";
			}
			else if (IMSI.startsWith("46003"))
			{
				return "chinatele";
			}
		}
		catch (Exception e)
		{
			Log.e("Exception: ", e.getMessage());
		}
		return "unknow";
	}

	public static String getPhoneNumber()
	{
		if (tm == null)
			init(context);

		return tm.getLine1Number();
	}

	public static String getPopularize()
	{
		if (tm == null)
			init(context);

		try
		{
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing meta-data bundle throws and returns ""; a missing key returns null.
			String channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			return channelName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return "";
	}

	public static String getSIMCardState()
	{
		if (tm == null)
			init(context);

		String result = "未知状态";
		// 0 equals SIM_STATE_UNKNOWN, so a failed lookup shows the same text as an unknown state.
		int simCardState = 0;
		try
		{
			simCardState = tm.getSimState();
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		// States not listed keep "未知状态".
		switch (simCardState)
		{
			case TelephonyManager.SIM_STATE_ABSENT:
				result = "无卡";
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				result = "需要NetworkPIN解锁";
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				result = "需要PIN解锁";
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				result = "需要PUK解锁";
				break;
			case TelephonyManager.SIM_STATE_READY:
				result = "正常";
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = "未知状态";
				break;
		}

		return result;
	}

	public static String getSIMNumber()
	{
		if (tm == null)
			init(context);

		return tm.getSimSerialNumber();
	}
	
    /**
     * 从SIM卡的serialNumber中取出省份代码
     */
    public static String dealSimSerialNumber(String aSerialNumber){
    	String province = "";
    	
    	// Needs at least 14 characters; shorter input, or a prefix not listed below, returns "".
    	if (aSerialNumber == null || "".equals(aSerialNumber) || aSerialNumber.length() <= 13)
    		return province; 
    	
    	// e.g. "8986001234567890" has prefix "898600", so the province is substring(8, 10) = "34".
    	String simType = aSerialNumber.substring(0, 6);
    	if ("898600".equals(simType) || "898602".equals(simType))
    	{
    		// 省份代码位于第9、10位
    		province = aSerialNumber.substring(8, 10);
    	}
    	else if ("898601".equals(simType) || "898603".equals(simType))
    	{
    		// 省份代码位于第12、13位
    		province = aSerialNumber.substring(11, 13);
    	}
    				
    	return province;
    }

}
