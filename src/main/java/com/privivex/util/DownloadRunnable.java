/*
 * Downloads a URL on the calling thread into <app_name>.apk at the root of external storage, then
 * tells the handler how it went with a SoulService code. DOWNLOAD_NETERROR means the connection or
 * response stream could not be opened. DOWNLOAD_FAIL means copying broke off. DOWNLOAD_COMPLETE
 * carries the File as msg.obj.
 */
package com.privivex.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 apk 到外部存储的 <app_name>.apk, 结果发给 handler
 */
public class DownloadRunnable implements Runnable {

	private Handler handler = null;
	private String app_name = "";
	private String download_url = "";

	public DownloadRunnable(Handler handler, String app_name, String download_url) {
		this.handler = handler;
		this.app_name = app_name;
		this.download_url = download_url;
	}

	@Override
	public void run() {
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(download_url).openConnection();
			// Ten-second limits on connecting and on each read. A stalled server ends in
			// DOWNLOAD_NETERROR while opening the stream, or in DOWNLOAD_FAIL while copying, and
			// does not block the thread.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			in = conn.getInputStream();
		} catch (IOException e) {
			// 无法连接
			handler.sendEmptyMessage(SoulService.DOWNLOAD_NETERROR);
			return;
		}

		File file = new File(Environment.getExternalStorageDirectory(), app_name + ".apk");
		// try-with-resources closes both the response stream and the file on success and on error.
		try (InputStream input = in; FileOutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read returns -1 at end of stream, writing only the
			// len bytes actually read.
			while ((len = input.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			// 传输中断
			handler.sendEmptyMessage(SoulService.DOWNLOAD_FAIL);
			return;
		}

		// The saved File rides in msg.obj, so the receiver gets its path together with the
		// completion code.
		Message msg = handler.obtainMessage(SoulService.DOWNLOAD_COMPLETE, file);
		handler.sendMessage(msg);
	}
}
