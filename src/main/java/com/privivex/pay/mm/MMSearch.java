/*
 * Queries the MM trade verification service for one trade ID. entry builds an XML
 * Trusted2ServQueryReq body and POSTs it to the URL in the system property mm.trust.url, falling
 * back to the built-in address. It then parses the integer between the first ReturnCode tags of
 * the reply. An I/O error, a reply of 10 characters or fewer, missing tags or a non-numeric code
 * leaves the result at -1.
 */
package com.privivex.pay.mm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MMSearch {
	// 批价话单查询接口，返回 ReturnCode，失败时为 -1

	public static int entry(String tradeID) {
		
		int state = -1;
			// Setting mm.trust.url overrides the endpoint without changing code.
			String urlStr = System.getProperty("mm.trust.url", "http://ospd.mmarket.com:8089/trust");
			String xmlInfo = getXmlInfo(tradeID);
			System.out.println("xmlInfo = " + xmlInfo);
			state = sendPost(urlStr, xmlInfo);
		
		return state;
	}

	private static int sendPost(String urlStr, String xmlInfo) {
		int state = -1;
		String first = "<ReturnCode>";
		String last = "</ReturnCode>";
		
		URL url = null;
		URLConnection con = null;
		OutputStreamWriter out = null;
		BufferedReader br = null;
		String line = null;
		String m = "";
		int first_len = -1;
		int last_len = -1;
		try {
			url = new URL(urlStr);
			con = url.openConnection();
			con.setDoOutput(true);
			con.setRequestProperty("Pragma", "no-cache");
			con.setRequestProperty("Cache-Control", "no-cache");
			con.setRequestProperty("Content-Type", "text/xml");

			out = new OutputStreamWriter(con.getOutputStream());
			System.out.println("urlStr=" + urlStr);
			System.out.println("xmlInfo=" + xmlInfo);
			out.write(new String(xmlInfo.getBytes("utf-8")));
			out.flush();
			out.close();
			// Opening the input stream completes the POST and blocks until the server answers.
			br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuffer sb = new StringBuffer();
			// Lines are joined with no separator, so tags that are split across lines are still
			// found in one string.
			for (line = br.readLine(); line != null; line = br.readLine()){
				System.out.println(line);
				sb.append(line);
			}
			
	        String str = sb.toString();
	        // Replies of 10 characters or fewer are skipped and leave state at -1.
	        if(str.length() > 10) {
	        	first_len = str.indexOf(first);
	        	last_len = str.indexOf(last);
	        	// For the reply "<R><ReturnCode>0</ReturnCode></R>", first_len is 3 and last_len
	        	// is 16, so m is the text from 3 + 12 = 15 up to 16, which is "0".
	        	if(first_len >= 0 && last_len > first_len)
	        		m = str.substring(first_len + first.length(), last_len);
	        	try{
	        		// If the tags were missing, m is still "", so parsing throws and state stays
	        		// -1.
	        		state = Integer.parseInt(m);
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	        	System.out.println("firstLen=" + first_len + ",lastLen=" + last_len + ",m=" + m);
	        }
	        
			System.out.println("========== line = " + line);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// On the normal path out is already closed, and closing it again has no effect. This
			// block matters when an exception is thrown before that first close.
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return state;
	}

	private static String getXmlInfo(String tradeID) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" standalone=\"yes\"?>")
				.append("<Trusted2ServQueryReq>").append(
						"<MsgType>Trusted2ServQueryReq</MsgType>").append(
						"<Version>1.0.0</Version>").append(
						"<AppID>YOUR_MM_APP_ID</AppID>").append(
						"<TradeID>").append(tradeID).append("</TradeID>")
				.append("<OrderType>1</OrderType>").append(
						"</Trusted2ServQueryReq>");
		return sb.toString();
	}
}
