/*
 * Fetches one resource file with a blocking HTTP GET for callers that need the bytes at once, and
 * keeps a copy on disk. UseZipInfo decides the remote path and whether the body is a zip. loadFile
 * downloads from Global.getResIP() plus that path, unpacks through unzip when needed, writes the
 * result under ResManager.resPath and returns it. One shared instance holds one OkHttpClient, so
 * every call reuses its connection pool and timeouts, and each failure adds one to the shared
 * ResManager.errorCount.
 */
package com.ixralio.xyttlj.managers;

import android.util.Log;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.utils.UseZipInfo;
import com.ixralio.xyttlj.utils.WebHelp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads resources synchronously; called on the WebView's IO threads (shouldInterceptRequest).
 */
public class OkHttpManager {
	/**
	 * Created lazily by getInstance. The synchronized accessor keeps concurrent IO threads from
	 * building two clients.
	 */
	private static OkHttpManager instance;

	public static synchronized OkHttpManager getInstance() {
		if (instance == null) {
			instance = new OkHttpManager();
		}
		return instance;
	}

	/**
	 * Built once, when the instance is made, so the WebHelp timeouts are read at that moment.
	 * Changing REQUEST_SPEED or RESPONSE_SPEED afterwards does not reach this client.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(WebHelp.REQUEST_SPEED, TimeUnit.SECONDS)
			.readTimeout(WebHelp.RESPONSE_SPEED, TimeUnit.SECONDS)
			.build();

	// 下载(zip 包则解压)并保存到 resPath, 失败返回 null
	public byte[] loadFile(String gurl, UseZipInfo zipInfo) {
		// gurl appears only in log lines. The request goes to down_url, which ends in .zip for
		// zipped files.
		String url = Global.getResIP() + zipInfo.down_url;
		Log.d(Global.TAG, "OkHttpManager loadFile===>" + url);
		try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
			// Any non-2xx status counts as a failure and nothing is written, so an earlier copy on
			// disk stays as it was.
			if (!response.isSuccessful()) {
				Log.e(Global.TAG, "loadFile fail " + response.code() + ":" + gurl);
				ResManager.errorCount++;
				return null;
			}
			byte[] data = response.body().bytes();
			if (zipInfo.use_zip) {
				data = unzip(data);
			}
			// The unpacked bytes are saved under the original name, not the .zip name, so the
			// stored file is ready to serve.
			File file = new File(ResManager.resPath + "/" + zipInfo.save_url);
			// Creates missing folders for nested save paths such as a/b/c.js.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
			// Returning the bytes lets the caller answer the request without reading the file
			// back.
			return data;
		} catch (Exception e) {
			Log.e(Global.TAG, "loadFile error:" + gurl, e);
			ResManager.errorCount++;
			return null;
		}
	}

	// 取 zip 包的第一个文件
	private static byte[] unzip(byte[] data) throws IOException {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(data));
		// A zip with no entries becomes an IOException, which loadFile turns into null.
		if (zis.getNextEntry() == null) {
			throw new IOException("empty zip");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the current entry, so only the first entry's bytes are
		// copied and later entries are never read.
		for (int len; (len = zis.read(buffer)) != -1;) {
			out.write(buffer, 0, len);
		}
		zis.close();
		return out.toByteArray();
	}
}
