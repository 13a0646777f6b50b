/*
 * Reads resources by relative URL path, preferring a file under the cache directory resPath and
 * falling back to the app's bundled assets. getRes returns the whole content as bytes, and
 * ReadStream returns an open stream instead. deleteAllCacheFile empties the cache directory, then
 * has ViewManager and VersionManager reset and reload.
 */
package com.ixralio.xyttlj.managers;

import android.content.res.AssetManager;
import android.util.Log;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ResManager {
	/**
	 * Cache root joined directly to the URL, so URLs are expected to begin with "/", as in resPath
	 * + "/img/a.png".
	 */
	public static String resPath;
	public static int errorCount = 0;
	private static final String TAG = "ResManager";

	/**
	 * Returns an empty array when neither the cached file nor the asset can be read; bytes read
	 * before an exception are still returned.
	 */
	public static byte[] getRes(String url) {
		ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();

		String path = resPath + url;
		if (FileUtils.isFileExist(path)) {
			try {
				File doc = new File(path);

				FileInputStream fis = new FileInputStream(doc);
				byte[] buffer = new byte[1024];
				for (int len = -1; (len = fis.read(buffer)) != -1;) {
					bufferStream.write(buffer, 0, len);
				}
				fis.close();

				Log.d(TAG, "read ok:" + url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			AssetManager am = Global.getMain().getAssets();
			byte[] buffer = new byte[1024];
			// Asset names have no leading slash, so the first character is dropped: "/img/a.png"
			// opens the asset "img/a.png".
			String fileName = url.substring(1);
			try {
				InputStream is = am.open(fileName);
				for (int len = -1; (len = is.read(buffer)) != -1;) {
					bufferStream.write(buffer, 0, len);
				}
				is.close();

				Log.d(TAG, "asset ok:" + fileName);
			} catch (Exception e) {
				Log.d(TAG, "asset unexits:" + fileName);
			}

		}
		return bufferStream.toByteArray();
	}

	public static InputStream ReadStream(String url) {
		String path = resPath + url;
		if (FileUtils.isFileExist(path)) {
			try {
				File file = new File(path);
				// A zero-length cached file yields null, and the asset fallback is not tried for
				// it.
				if (file.length() == 0)
					return null;
				else {
					return new FileInputStream(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else {
			AssetManager am = Global.getMain().getAssets();
			String fileName = url.substring(1);
			try {
				return am.open(fileName);
			} catch (Exception e) {
				return null;
			}
		}

	}

	public static void loadFile(final String location, final Object[] pkgData) {
	}



	public static void deleteAllCacheFile() {
		// The deletion, cache clearing and page reload all run together on the UI thread, in that
		// order.
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File file = new File(resPath);
				if (!file.isDirectory())
					return;
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isFile()) {
						f.delete();
					} else if (f.isDirectory()) {
						FileUtils.deleteFile(f.getAbsolutePath());
					}
				}
				ViewManager.getInstance().clearCache();
				VersionManager.getInstance().clearAllMap();
				ViewManager.getInstance().LoadUrl();
			}
		});
	}


}
