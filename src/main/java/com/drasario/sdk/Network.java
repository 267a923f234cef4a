package com.drasario.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Network {
	private static Context context = null;
	
	/**
	 * Removes all spaces, then URL-encodes; e.g. "a b/c" becomes "ab%2Fc". Null becomes "".
	 */
	public static String convertUtf8(String aStr) {
		String returnStr = "";

		try {
			if(aStr == null) aStr = "";
			returnStr = URLEncoder.encode(aStr.replaceAll(" ", ""), "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		
		return returnStr;
	}

	public static void init(Context context) {
		// Only the first context is kept; later calls are ignored.
		if(Network.context == null){
			Network.context = context;
			// StrictMode defaults only on debuggable builds, looked up by reflection; any failure
			// is ignored.
			if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {  
				try {  
					Class.forName("android.os.StrictMode").getMethod("enableDefaults").invoke(null);  
				} catch (Exception e) {  
		     
				}  
			}
		}	
	}

	/**
	 * Blocking POST of the raw bytes, so it must run off the main thread. Lines are joined without
	 * separators; any error yields "", or the part read so far.
	 */
	public static String sendHttp(String aUrl, byte[] aData) {
		String responseData = "";
		InputStream is = null;
		
		try {
			// 配置API访问地址
			HttpPost post = new HttpPost(aUrl);
			post.setEntity(new ByteArrayEntity(aData));
			HttpClient client = new DefaultHttpClient();

			// 获取反馈
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			 
			String line = null;
			while ((line = reader.readLine()) != null) {
				responseData += line;
			}
		}catch(Exception e) {
		
		}finally{
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
	
			}
		}
		
		return responseData;
	}
}
