package com.drasario.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static gate in front of DrasaRioSdk. Payment only works after the server config arrives with
 * flag 1 and at least one non-empty goods name, which then triggers SDK init through the handler.
 */
public class DrasarioMgr {
	static Activity activity = null;
	private static final String cpid = "YOUR_CP_ID";
	private static final String url = System.getProperty("drasario.url", "http://203.0.113.10/api/index.php?");
	private static final String DES_KEY = "YOUR_DES_KEY";
	private static String[] goodsArr = new String[]{};//由后台数据决定;
	private static boolean enable = false;
	static boolean inited = false;

	private static String gameid = "";
	private static String gamever = "";
	private static String sdkver = "";
	
	public static void init(Activity activity, String gameid, String gamever, String sdkver) {
		DrasarioMgr.activity = activity;
		DrasarioMgr.gameid = gameid;
		DrasarioMgr.gamever = gamever;
		DrasarioMgr.sdkver = sdkver;
		Phone.init(DrasarioMgr.activity);
		Network.init(DrasarioMgr.activity);
		// The Handler binds to the thread that calls init(), so that thread needs a Looper.
		// setGoods runs on the config worker thread and posts here, so DrasaRioSdk.init runs on
		// the init thread.
		handler = new Handler(){
			public void handleMessage(Message msg) {  
         switch (msg.what) {  
         case DrasarioMgr.PAY_INITSDK://支付初始化  
        	 DrasaRioSdk.init(DrasarioMgr.activity, cpid); 
        	 DrasarioMgr.inited = true; 
   		   break; 
         }
			}
		};
		// The request runs asynchronously; until it returns, isEnable() is false and pay() returns
		// false.
		requestConfig();
	}
	
	public static boolean isEnable(){
		// Both flags are needed: inited is set by the handler, enable by setGoods, and pay()
		// clears enable again.
		return inited && enable;	
	}
	
	/**
	 * Exact, case-sensitive match against the server's comma-separated list.
	 */
	public static boolean isEnableGoods(String aGoods){
		if(isEnable() && aGoods !=null && goodsArr != null){
			for(int i=0;i<goodsArr.length;i++)
				if(aGoods.equals(goodsArr[i]))
					return true;			
		}
		
		return false;
	}
	
	public static void onDestroy(){
		if(!inited)
			return;
		DrasaRioSdk.onDestroy();	
		// Clearing inited lets a later requestConfig() fetch the config again.
		inited = false;
	}
	
	public static void onPause(){
		if(!inited)
			return;		
		DrasaRioSdk.onPause();
	}
	
	public static void onResume(){
		if(!inited)
			return;	
		DrasaRioSdk.onResume();
	}
	
	public static boolean pay(String aGoods, String pay_info, int fee,DrasarioListener listener){	
		if(!inited)
			return false;
		
		if(!isEnableGoods(aGoods))
			return false;

		// listener must be non-null; it is called without a check once the SDK reports back.
		DrasaRioSdk.pay(activity, fee, pay_info, new IOnDrasaRioSdkListener(){
		      @Override
		      public void onPayResult(int code, String text, String pw) {
		    	  Log.e("FFListener", code + ">>" + text + pw);
						listener.onPayResult(code, text, pw);
						// If the SDK calls back before pay() returns, curGoods still holds the
						// previous goods, or null, in which case no record is sent.
						DrasarioMgr.saveRecord(code, text);
		      }
		});
		
		// One payment per enable: isEnable() stays false afterwards, and while inited is true only
		// setEnabled(true) re-opens it.
		enable = false;
		curGoods = aGoods;
		return true;
	}
	
	public static void requestConfig(){
		// Skipped once the SDK is initialized, so the config is fetched at most once per
		// init/destroy cycle.
		if(inited)
			return;
		
		byte[] requestData = {};
		try { 
		        // 要传向服务器的数据json;
		        final JSONObject json = new JSONObject();
		        // Each value goes through convertUtf8, which strips spaces and URL-encodes it;
		        // null values become "".
		        json.put("action", Network.convertUtf8("getConfig")); 
        		json.put("gameid", Network.convertUtf8(DrasarioMgr.gameid));  
		        json.put("gamever", Network.convertUtf8(DrasarioMgr.gamever));    
		        json.put("pay_ver", Network.convertUtf8(DrasarioMgr.sdkver));  
		        json.put("imei", Network.convertUtf8(Phone.getIMEI()));  
		        json.put("imsi", Network.convertUtf8(Phone.getIMSI()));    
		        json.put("os_type", Network.convertUtf8(Phone.getDeviceOS()));   
		        json.put("os_ver", Network.convertUtf8(Phone.getDeviceOSVersion()));    
		        json.put("ph_model", Network.convertUtf8(Phone.getDeviceModel()));  
		        json.put("ph_number", Network.convertUtf8(Phone.getPhoneNumber()));  
		        json.put("channel", Network.convertUtf8(Phone.getPopularize()));  
		        json.put("operators", Network.convertUtf8(Phone.getOperator()));    
		        json.put("ipaddr", Network.convertUtf8(""));  
		        json.put("province", Network.convertUtf8(Phone.dealSimSerialNumber(Phone.getSIMNumber())));  
		        // 统一加密数据
		        requestData = Des.encode(DES_KEY,json.toString().getBytes());
		            
		} catch (JSONException e) {
		        e.printStackTrace();
		        return;
		} catch (Exception e) {
		        e.printStackTrace();
		        return;
		}
		
		// The network call runs on its own thread; any failure above returns before anything is
		// sent.
		new Thread(new ConfigRequest(requestData)).start();
	}
	
	private static String curGoods = null;
	/**
	 * Nothing is sent until a pay() call has set curGoods.
	 */
	public static void saveRecord(int result, String msg){
		if(curGoods == null)
			return;
		
		byte[] requestData = {};
		try { 
		        // 要传向服务器的数据json;
		        final JSONObject json = new JSONObject();
		        json.put("action", Network.convertUtf8("saveRecord")); 
        		json.put("gameid", Network.convertUtf8(DrasarioMgr.gameid));  
		        json.put("gamever", Network.convertUtf8(DrasarioMgr.gamever));    
		        json.put("pay_ver", Network.convertUtf8(DrasarioMgr.sdkver));  
		        json.put("imei", Network.convertUtf8(Phone.getIMEI()));  
		        json.put("imsi", Network.convertUtf8(Phone.getIMSI()));    
		        json.put("os_type", Network.convertUtf8(Phone.getDeviceOS()));   
		        json.put("os_ver", Network.convertUtf8(Phone.getDeviceOSVersion()));    
		        json.put("ph_model", Network.convertUtf8(Phone.getDeviceModel()));  
		        json.put("ph_number", Network.convertUtf8(Phone.getPhoneNumber()));  
		        json.put("channel", Network.convertUtf8(Phone.getPopularize()));  
		        json.put("operators", Network.convertUtf8(Phone.getOperator()));    
		        json.put("ipaddr", Network.convertUtf8(""));  
		        json.put("province", Network.convertUtf8(Phone.dealSimSerialNumber(Phone.getSIMNumber())));  		        
		        // The raw SDK code is stored as a number, not encoded.
		        json.put("result", result);  
		        json.put("msg", Network.convertUtf8(msg));    
		        json.put("goods", Network.convertUtf8(curGoods));    
		        // 统一加密数据
		        requestData = Des.encode(DES_KEY,json.toString().getBytes());
		            
		} catch (JSONException e) {
		        e.printStackTrace();
		        return;
		} catch (Exception e) {
		        e.printStackTrace();
		        return;
		}
		
		// Fire-and-forget: the response is ignored.
		new Thread(new RecordRequest(requestData)).start();
	}
	static void setConfig(JSONObject aObj){
		try{
			// A missing "goods" key keeps the previous list and does not init the SDK.
			setGoods(aObj.getString("goods"));
		}catch (JSONException e) {
		    e.printStackTrace();
		}
	}	
	public static void setEnabled(boolean enabled) {
		DrasarioMgr.enable = enabled;
	}
	private static Handler handler = null;  
	public static final int PAY_INITSDK = 1000;
	private static void setGoods(String aGoods){
		// Pattern.split drops trailing empty strings, e.g. "a,,b," gives ["a","","b"], which has 2
		// non-empty names.
		goodsArr = Pattern.compile(",").split(aGoods);
		if(goodsArr == null)
			return;
		
		int showGoodsCount = 0;
	    for(int i=0;i<goodsArr.length;i++)     
	        if(goodsArr[i].length()>0)
	        	++showGoodsCount;
		// Only a list with a non-empty name inits the SDK; "" or "," leaves payment disabled.
		if(showGoodsCount>0){		
			handler.sendEmptyMessage(PAY_INITSDK);
			enable = true;
		}
	}		
	static class ConfigRequest implements Runnable{
		private final byte[] data;
		ConfigRequest(byte[] data) {
			this.data = data;
		}
		public void run() {
			String responseString =	Network.sendHttp(url, data);
			// sendHttp returns "" on any failure, so a network error leaves payment disabled
			// without a trace.
			if(responseString == null || "".equals(responseString)) 
				return;
			
			try {
	            // 按照正常的逻辑来说，这里应该得到密文，解出的是json格式的数据
	            byte[] responseDataBuf = Des.decode(
	                    DES_KEY, responseString.getBytes());
	            String jsonString = new String(responseDataBuf);
	            // The decoded bytes are read in the platform default charset.
	            JSONObject job = new JSONObject(jsonString);
	            int errorCode = job.getInt("code");
	            // Only code 200 with ret.flag 1 applies the config; anything else leaves payment
	            // disabled.
	            if (errorCode == 200) {
	                    JSONObject cfgObj = job.getJSONObject("ret");
	                    int flag = cfgObj.getInt("flag");  //0不显示计费点 1显示计费点。
	                    if (flag == 1) {
	                    	DrasarioMgr.setConfig(cfgObj);
	                    }
	            }
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	static class RecordRequest implements Runnable{
		private final byte[] data;
		RecordRequest(byte[] data) {
			this.data = data;
		}
		public void run() {
			Network.sendHttp(url, data);
		}
	}
}
