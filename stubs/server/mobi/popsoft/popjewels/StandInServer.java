/*
 * 替身服务器: 本机无法访问的五个服务器 ——
 * DrasaRio 配置/记录服务器、统计服务器、IP 服务器、MM 批价话单查询、计费结果上报服务器。
 * 在回环地址的空闲端口上启动, 把五个地址设置 (系统属性 drasario.url, analytics.url,
 * analytics.ip.url, mm.trust.url, pay.report.url) 指向自己; 打印并保存收到的每个请求。
 * 另在 /download/ 上提供 download 中的字节, 供 SoulService 下载。
 */
package mobi.popsoft.popjewels;

import com.drasario.sdk.DrasarioMgr;
import com.drasario.sdk.Des;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StandInServer {

	private static StandInServer instance = null;

	// DrasaRio 配置中可售的商品, 如 "a,b"; 为空时 flag 为 0
	public volatile String goods = "";
	// 统计服务器回答的 resultCode
	public volatile int resultCode = 2000;
	// MM 查询回答的 ReturnCode (未支付)
	public static final int UNPAID = 1;
	// /download/ 提供的内容
	public volatile byte[] download = new byte[0];
	// 本服务器的地址, 如 http://127.0.0.1:port
	public final String base;

	private final List<String[]> received = new ArrayList<String[]>();
	private final String desKey;

	public static synchronized StandInServer start() throws Exception {
		if (instance == null) {
			instance = new StandInServer();
		}
		return instance;
	}

	private StandInServer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("drasario.url", base + "/api/index.php?");
		System.setProperty("analytics.url", base + "/statis/");
		System.setProperty("analytics.ip.url", base + "/IP/");
		System.setProperty("mm.trust.url", base + "/trust");
		System.setProperty("pay.report.url", base + "/pay/report");
		System.out.println("StandInServer on " + base);

		// 读取密钥会初始化 DrasarioMgr, 须在设置地址之后
		Field key = DrasarioMgr.class.getDeclaredField("DES_KEY");
		key.setAccessible(true);
		desKey = (String) key.get(null);
	}

	// 收到的请求中路径以 path 开头的, 按收到顺序; 加密或编码过的内容已解开
	public synchronized List<String> received(String path) {
		List<String> list = new ArrayList<String>();
		for (String[] r : received) {
			if (r[0].startsWith(path)) {
				list.add(r[1]);
			}
		}
		return list;
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			String text = new String(body, "UTF-8");
			byte[] reply;
			if (path.startsWith("/api/")) {
				JSONObject req = new JSONObject(new String(Des.decode(desKey, body), "UTF-8"));
				for (Iterator<String> it = req.keys(); it.hasNext();) {
					String k = it.next();
					if (req.get(k) instanceof String) {
						req.put(k, URLDecoder.decode(req.getString(k), "UTF-8"));
					}
				}
				text = req.toString();
				JSONObject resp = new JSONObject().put("code", 200);
				if ("getConfig".equals(req.optString("action"))) {
					resp.put("ret", new JSONObject().put("flag", goods.length() > 0 ? 1 : 0).put("goods", goods));
				}
				reply = Des.encode(desKey, resp.toString().getBytes("UTF-8"));
			} else if (path.startsWith("/statis/")) {
				// 表单 method=event_statis_srv.upload&msg=<Base64>
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : text.split("&")) {
					int eq = pair.indexOf('=');
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
				if (!"event_statis_srv.upload".equals(form.get("method"))) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				text = new String(Base64.getDecoder().decode(form.get("msg")), "UTF-8");
				reply = ("{\"resultCode\":" + resultCode + "}").getBytes();
			} else if (path.startsWith("/IP/")) {
				String ip = ex.getRemoteAddress().getAddress().getHostAddress();
				reply = ("{\"code\":\"0\",\"data\":{\"ip\":\"" + ip + "\"}}").getBytes();
			} else if (path.startsWith("/trust")) {
				Matcher m = Pattern.compile("<TradeID>(.*)</TradeID>").matcher(text);
				String tradeID = m.find() ? m.group(1) : "";
				reply = ("<?xml version=\"1.0\" standalone=\"yes\"?><Trusted2ServQueryResp>"
						+ "<MsgType>Trusted2ServQueryResp</MsgType><Version>1.0.0</Version>"
						+ "<TradeID>" + tradeID + "</TradeID><ReturnCode>" + UNPAID + "</ReturnCode>"
						+ "</Trusted2ServQueryResp>").getBytes("UTF-8");
			} else if (path.startsWith("/pay/")) {
				text = URLDecoder.decode(text, "UTF-8");
				reply = "ok".getBytes();
			} else if (path.startsWith("/download/")) {
				reply = download;
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			System.out.println("StandInServer " + path + " <= " + text);
			synchronized (this) {
				received.add(new String[] { path, text });
			}
			ex.sendResponseHeaders(200, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}
}
