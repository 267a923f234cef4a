/*
 * Buffers analytics events in shared-preference storage and uploads them in batches to a server on
 * a repeating background timer. The constructor starts a single-thread scheduler that calls
 * onTimer. onTimer returns early when there is no network or nothing is stored; otherwise tick
 * queues an upload. addEvent queues its store on the same single-thread executor that runs
 * uploads, so stores and uploads run one after another in submission order. An upload builds a
 * JSON envelope of device fields plus the event array, Base64-encodes it and posts it as a form
 * field. Only a resultCode of 2000 counts as success, which adds to the daily count and removes
 * the sent events. The once-a-day login rule and the daily upload cap both rely on day numbers
 * derived from epoch milliseconds.
 */
package com.ixderia.analytics.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.ixderia.analytics.eventImp.Event;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventQueue {

	private static final String TAG = EventQueue.class.getSimpleName();
	/**
	 * Holds the persisted event list, the daily upload count and the last login time; every read
	 * and write of the queue goes through it.
	 */
	private SharedPrefManager _spm = null;
	/**
	 * Runs onTimer with a fixed delay measured from the end of the previous run, so one check
	 * never overlaps the next.
	 */
	ScheduledExecutorService timerService_;// 定时任务
	Context _context;
	/**
	 * Created lazily by ensureExecutor. Being single-threaded, it makes removeEvents from one
	 * upload finish before a later tick reads the list again.
	 */
	private ExecutorService _executor;

	public EventQueue(Context pContext) {
		this._context = pContext;
		_spm = new SharedPrefManager(_context);
		// Initialized before the timer starts, because sendData reads device and province data on
		// every upload.
		DeviceInfo.init(_context);
		ProvinceUtil.init();
		// Debug builds check every 4 seconds instead of the configured delay.
		int timer_delay=Constants.TIMER_DELAY_IN_SECONDS;
		if(Constants.DEBUG){
			timer_delay=4;
		}
		
		timerService_ = Executors.newSingleThreadScheduledExecutor();
		timerService_.scheduleWithFixedDelay(new Runnable() {// 创建并执行在给定延迟后启用的定期操作
					public void run() {// 定时任务执行的代码块
						onTimer();
					}
				}, Constants.TIMER_INITIAL_DELAY_SECONDS, timer_delay,
				TimeUnit.SECONDS);// 下一次执行时相对于上一次执行的结束时间的延迟

	}

	// 定时器，一段时间后检查是否要上传数据
	public synchronized void onTimer() {
		// 没有网络 放弃此次任务
		boolean isNetworkEnable = CommonUtil.isNetworkEnable(_context);
		// These checks keep onTimer from queuing an upload task that would have nothing to do.
		if (!isNetworkEnable) {

			SGLog.i(TAG, "没有网络，下一次任务上传数据");
			return;
		}

		// 本地缓存为空返回
		if (_spm.isEventEmpty()) {
			SGLog.i(TAG, "本地数据缓存为空,任务返回");
			return;
		} else {
			tick();
		}
	}

	/**
	 * Counts every stored event, not only the batch that tick reads with LESSEVENTS.
	 */
	public int size() {
		return _spm.getEvents(SharedPrefManager.ALLEVENTS).length;
	}

	public void addEvent(Event pEvent) {
		SGLog.i(TAG, "addEvent");
		// A login event is kept only when loginEnable finds no earlier login on the same day;
		// debug builds store it anyway.
		if (pEvent.key.equals("login") == true) {
			boolean enable = this.loginEnable(pEvent.timestamp);
			if (!enable && !Constants.DEBUG) {
				SGLog.w(TAG, "今日已有login记录,不保存本次记录");
				return;
			}
		}
		// The store happens later on the executor, so the event may not be in storage yet when
		// addEvent returns.
		addEventOnExecutor(pEvent);
	}

	private void addEventOnExecutor(final Event pEvent) {
		// 异步加入到事件列表
		ensureExecutor();
		_executor.submit(new Runnable() {

			@Override
			public void run() {
				_spm.addEvents(pEvent);
			}
		});
	}

	/**
	 * 确保执行器已创建
	 */
	synchronized void ensureExecutor() {
		// Synchronized so that the timer thread and a caller cannot each create an executor, which
		// would let stores and uploads run in parallel.
		if (_executor == null) {
			_executor = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * 上传当前队列中的数据
	 *
	 */
	public void tick() {
		ensureExecutor();
		_executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// 上传限制
					int todayCount = _spm.getTodayCount();
					SGLog.i(TAG, "今日上传了" + todayCount + "条数据");

					// Compares the count from before this batch with a strict greater-than. With a
					// cap of 100 and 100 already sent, this batch still uploads; uploads stop only
					// once the stored count is above 100.
					if (todayCount > Constants.UP_EVENT_MAX && !Constants.DEBUG) {
						SGLog.i(TAG, "已超过今日最大上传数");
						return;
					}
					// The same list is later passed to removeEvents, so only events that were
					// actually sent get deleted.
					List<Event> eventList = _spm.getEventList(SharedPrefManager.LESSEVENTS);
					if (Utils.isEmpty(eventList)) {
						SGLog.i(TAG, "数据为空on tick()");
						return;
					}
					// 拼装数据
					JSONObject send_data = sendData(eventList);
					SGLog.i(TAG, "send_data:" + send_data.toString());

					// In debug builds the payload text is also handed to a test handler as message
					// 1.
					if (Constants.DEBUG && TestCommom.mHandler != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = send_data.toString();
						TestCommom.mHandler.sendMessage(msg);
					}

					// 发送数据
					boolean send_status = requestHttpAPI(send_data);

					// On failure nothing is removed, so the same events are tried again on a later
					// tick.
					if (send_status) {

						// 更新今日上传数
						updateTodayCount(todayCount + eventList.size());

						SGLog.i(TAG, "数据上传成功");

						// toast显示
						if (Constants.DEBUG) {
							toastShow("上传数据成功:" + eventList.size() + "条");
						}
						// 移除已上传的事件
						_spm.removeEvents(eventList);
					}
				} catch (Exception e) {
					// Any exception leaves the stored events in place for a later retry.
					SGLog.e(TAG, "发送数据出错");
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Adds the fixed device and app fields first, then the permanent custom entries, so a custom
	 * key with the same name replaces a fixed field. The events go last under "evenInfo", and
	 * events whose toJson returns null are skipped. On a JSONException the partly filled object is
	 * returned.
	 */
	private synchronized JSONObject sendData(List<Event> eventList) {

		JSONObject sendJson = new JSONObject();
		try {
			sendJson.put("gameID", Constants.GAME_ID);
			sendJson.put("IMEI", DeviceInfo.getIMEI());
			sendJson.put("verSDK", Constants.SDK_VERSION);
			sendJson.put("verApp", DeviceInfo.getAppVersion());

			sendJson.put("simser", DeviceInfo.getSimSerialNumber());
			String pid = ProvinceUtil.getProvinceId(DeviceInfo
					.getSimSerialNumber());
			sendJson.put("province", pid);

			// This is the upload time, not the time of any event.
			sendJson.put("dt", System.currentTimeMillis());

			sendJson.put("isPackOne", DeviceInfo.isPackageOne());
			sendJson.put("mac", DeviceInfo.getMac());
			// Blocks this executor thread on a separate HTTP lookup; an empty string is sent when
			// that lookup fails.
			sendJson.put("ip", getIpAddress());

			// 添加自定义数据
			HashMap<String, String> cusmap = CustomData.getPermanentMap();
			if (cusmap != null && !cusmap.isEmpty()) {

				for (Map.Entry<String, String> entry : cusmap.entrySet()) {
					sendJson.put(entry.getKey(), entry.getValue());
				}
			}

			SGLog.i(TAG, "isPackageOne:" + DeviceInfo.isPackageOne());

			// 添加数据
			JSONArray array = new JSONArray();
			for (Event event : eventList) {
				JSONObject jb = event.toJson();
				if (jb != null) {
					array.put(jb);
				}
			}

			sendJson.put("evenInfo", array);
			return sendJson;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sendJson;
	}

	private boolean requestHttpAPI(JSONObject send_data) {
		// API level 9 and later use HttpURLConnection, older levels use the Apache client; both
		// return true only for HTTP 200 with resultCode 2000.
		if (Build.VERSION.SDK_INT >= 9) {
			return requestAPIConn(send_data);
		} else {
			return requestAPI(send_data);
		}
	}

	private boolean requestAPI(JSONObject send_data) {

		HttpClient client = null;
		try {
			client = new DefaultHttpClient();// 开启一个客户端
			client.getParams().setParameter("http.connection.timeout",
					Constants.CONNECTION_TIMEOUT);
			client.getParams().setParameter("http.socket.timeout",
					Constants.SO_TIMEOUT);
			HttpPost httpPost = new HttpPost(Constants.SERVER_URL);
			// 将数据合成名值对
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method",
					"event_statis_srv.upload"));
			// Base64.DEFAULT inserts line breaks, so CR and LF are stripped to send the value as
			// one line; getBytes uses the platform default charset.
			String sendstr = Base64.encodeToString(send_data.toString()
					.getBytes(), Base64.DEFAULT);
			sendstr = sendstr.replace("\r", "");
			sendstr = sendstr.replace("\n", "");
			params.add(new BasicNameValuePair("msg", sendstr));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse httpResponse = client.execute(httpPost);

			BufferedInputStream bis = new BufferedInputStream(httpResponse
					.getEntity().getContent());
			ByteArrayOutputStream sb = new ByteArrayOutputStream(1024);
			int data;
			while ((data = bis.read()) != -1) {
				sb.write(data);
			}
			SGLog.i(TAG, "response->" + sb.toString("UTF-8"));

			// The body is parsed before the status check, so a non-JSON error body throws, lands
			// in the catch and gives false.
			JSONObject resultDict = new JSONObject(sb.toString("UTF-8"));
			int code = httpResponse.getStatusLine().getStatusCode();
			if (200 == code) {
				int resultcode = resultDict.optInt("resultCode");// 如果成功
				if (resultcode == 2000) {
					return true;
				} else {
					SGLog.e(TAG, "请求服务器失败，服务器响应码" + resultDict.optInt("resultCode"));
				}
			} else {
				SGLog.e(TAG, "返回码：" + httpResponse.getStatusLine().getStatusCode());
				SGLog.e(TAG, "responseDict：" + resultDict.toString());
			}
		} catch (Exception e) {
			SGLog.e(TAG, "连接服务器出错" + e);
			if(SGLog.LOG) e.printStackTrace();
		} finally {
			// The connection manager is shut down whether the request succeeded or failed.
			if (client != null) client.getConnectionManager().shutdown();
		}
		return false;
	}

	private boolean requestAPIConn(final JSONObject send_data) {

		HttpURLConnection conn = null;
		try {
			// 提交数据
			String msgStr = Base64.encodeToString(send_data.toString()
					.getBytes(), Base64.DEFAULT);
			msgStr = msgStr.replace("\r", "");
			msgStr = msgStr.replace("\n", "");
			// The body is built by hand here, so the Base64 text is URL-encoded explicitly;
			// otherwise '+' would be read back as a space by form decoding.
			String param = "method=event_statis_srv.upload&msg=" + URLEncoder.encode(msgStr, "UTF-8");

			URL url = new URL(Constants.SERVER_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
			conn.setReadTimeout(Constants.SO_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Above API 13 this asks for the connection to close after the response instead of
			// being kept alive.
			if (android.os.Build.VERSION.SDK != null
					&& Build.VERSION.SDK_INT > 13) {
				conn.setRequestProperty("Connection", "close");
			}
			SGLog.i(TAG, "base64->" + param);
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes());
			out.flush();
			out.close();

			int responseCode = conn.getResponseCode();
			// A non-200 response is not read and falls through to return false.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				InputStream inStream = conn.getInputStream();
				int len = 0;
				while ((len = inStream.read(data)) != -1) {
					outStream.write(data, 0, len);
				}
				outStream.close();
				inStream.close();
				// Decoded with the platform default charset before being parsed as JSON.
				String respone = new String(outStream.toByteArray());
				SGLog.i(TAG, "requestAPIConn->" + respone);
				JSONObject resultDict = new JSONObject(respone);
				int resultcode = resultDict.optInt("resultCode");// 如果成功
				if (resultcode == 2000) {
					return true;
				} else {
					SGLog.e(TAG,
							"请求服务器失败，服务器响应码"
									+ resultDict.optInt("resultCode"));
				}
				return false;
			} else {
				System.out.println("访问失败" + responseCode);

			}
		} catch (Exception e1) {
			e1.printStackTrace();

		} finally {
			if (conn != null) conn.disconnect();
		}
		return false;

	}
	
	/**
	 * Deflates the bytes with zlib, collecting output chunks until the deflater reports finished.
	 * If an exception occurs, the input array is returned unchanged.
	 */
	public byte[] compress(byte[] str) {
		Deflater compresser = new Deflater();
		compresser.reset();
		compresser.setInput(str);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(str.length);
		byte[] output = null;
		try {
			// Each deflate call fills at most this buffer, and the loop appends however many bytes
			// it produced.
			byte[] buf = new byte[str.length + 1];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			// 压缩失败时返回原数据
			output = str;
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Releases the deflater's native memory; this runs on both the success and failure paths.
		compresser.end();
		return output;
	}

	public void updateTodayCount(int count) {
		// Stored as "day#count", where day is whole UTC days since the epoch. At 1,700,000,000,000
		// ms that is 19675, so a count of 50 stores "19675#50".
		String strTime = (System.currentTimeMillis() / 1000 / (60 * 60 * 24))
				+ "#" + count;
		_spm.setTodayCount(strTime);
	}
	
	/**
	 * Records the current millisecond time, which loginEnable later compares against.
	 */
	public void updateLoginTime(){
		 String strTime = System.currentTimeMillis()+ "";
		 _spm.setLoginTime(strTime);
	}
	
	public boolean loginEnable(String logString) {
		// Long.parseLong throws NumberFormatException when the string is not a number.
		long time = Long.parseLong(logString);
		return loginEnable(time);
	}

	public boolean loginEnable (long loginCurTime) {
		long time = _spm.getLoginTime();
		// -1 means no login time is stored yet, so the login is allowed.
		if (time == -1) {
			return true;
		} else {
			// Compares UTC day numbers, not 24-hour spans. Logins at 23:59 and at 00:01 the next
			// day fall on different days, so the second one is allowed.
			long cur_time = (loginCurTime / 1000 / (60 * 60 * 24));
			long pre_time = time / 1000 / (60 * 60 * 24);
			if (cur_time - pre_time != 0)
				return true;
			else							 	  
				return false;
		}
	}
		

	public String getIpAddress() {
		String ip = "";

		// The lookup URL can be overridden with the system property "analytics.ip.url".
		String ipServer = System.getProperty("analytics.ip.url", "http://203.0.113.22/IP/");

		String ipResp = getRequest(null, ipServer);
		System.out.println("ipResp->" + ipResp);
		try {
			JSONObject rootObject = new JSONObject(ipResp);
			// Expects {"code":"0","data":{"ip":...}}. An empty or non-JSON response throws
			// JSONException, which leaves ip as "".
			if (rootObject.getString("code").equals("0")) {
				JSONObject dataObject = rootObject.getJSONObject("data");
				String tmpIp = dataObject.getString("ip");
				ip = tmpIp != null ? tmpIp : "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ip;
	}

	/**
	 * postData may be null, which sends an empty body; both paths return "" on any failure.
	 */
	public String getRequest(HashMap<String, String> postData, String ipServer) {
		if (Build.VERSION.SDK_INT >= 9) {
			return getRequestHttpUrl(postData, ipServer);
		} else {
			return getRequestHttpClient(postData, ipServer);
		}

	}

	private String getRequestHttpUrl(HashMap<String, String> postData,
			String ipServer) {

		StringBuffer params = new StringBuffer();
		JSONObject jsonObject = new JSONObject();
		HttpURLConnection conn = null;
		try {

			// Builds key=value pairs joined by '&', URL-encoding only the values. For example,
			// {a:"1 2"} gives "a=1+2" once the trailing '&' is removed.
			if ((postData != null) && (!postData.isEmpty())) {
				Iterator<Map.Entry<String, String>> iter = postData.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> element = iter.next();

					jsonObject.put(element.getKey(),
							element.getValue());

					params.append(element.getKey()).append("=")
							.append(URLEncoder.encode(
									element.getValue(), "UTF-8"))
							.append("&");

				}
			}

			if (params.length() > 0) {
				params.deleteCharAt(params.length() - 1);
			}

			String param = params.toString();
			URL url = new URL(ipServer);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(Constants.CONNECTION_TIMEOUT);
			conn.setReadTimeout(Constants.SO_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Content-Length is taken from the parameter string; with no postData it is 0.
			conn.setRequestProperty("Content-Length",
					String.valueOf(param.length()));
			if (android.os.Build.VERSION.SDK != null
					&& Build.VERSION.SDK_INT > 13) {
				conn.setRequestProperty("Connection", "close");
			}
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes());
			out.flush();
			out.close();
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] data = new byte[1024];
				InputStream inStream = conn.getInputStream();
				int len = 0;
				while ((len = inStream.read(data)) != -1) {
					outStream.write(data, 0, len);
				}
				outStream.close();
				inStream.close();
				// The response body is returned as raw text with the platform default charset,
				// without JSON parsing.
				return new String(outStream.toByteArray());
			} else {
				System.out.println("访问失败" + responseCode);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) conn.disconnect();
		}
		return "";

	}

	/**
	 * Unlike getRequestHttpUrl, this path requires a JSON body: it is parsed and re-serialized, so
	 * a non-JSON body throws and returns "".
	 */
	private String getRequestHttpClient(HashMap<String, String> postData,
			String url) {

		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
		
			client.getParams().setParameter("http.connection.timeout", Constants.CONNECTION_TIMEOUT);
			client.getParams().setParameter("http.socket.timeout", Constants.SO_TIMEOUT);
			HttpPost httpPost = new HttpPost(url);
			// 将数据合成名值对
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if ((postData != null) && (!postData.isEmpty())) {
				Iterator<Map.Entry<String, String>> iter = postData.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> element = iter.next();

					params.add(new BasicNameValuePair(element.getKey(),
							element.getValue()));
				}
			}
			// 进行数据的提交及编码
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			// =client.execute(httpPost);中已经执行了对URL地址的提交并返回结果，HttpResponse为返回结果
			HttpResponse httpResponse = client.execute(httpPost);

			BufferedInputStream bis = new BufferedInputStream(httpResponse.getEntity().getContent());
			ByteArrayOutputStream sb = new ByteArrayOutputStream(1024);

			int data;
			while ((data = bis.read()) != -1) {
				sb.write(data);
			}
			JSONObject resultDict = new JSONObject(sb.toString("UTF-8"));
			int code = httpResponse.getStatusLine().getStatusCode();
			if (200 == code) {
				return resultDict.toString();
			} else {
				return "";
			}
		} catch (Exception e) {
			// Every exception, including a JSON parse failure, becomes an empty string.
			return "";
		} finally {
			if (client != null) client.getConnectionManager().shutdown();
		}
	}

	public void toastShow(final String text) {
		// Only an Activity context can show the toast, because the call comes from the executor
		// thread and needs runOnUiThread. With any other context nothing is shown.
		if (_context != null && _context instanceof Activity) {
			Activity cxt = (Activity) _context;
			cxt.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(_context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
