/*
 * Gathers device facts for the page in the WebView and runs small tasks on its behalf. It stores
 * the system level and CPU width in Global, sends free memory back through a JavaScript call,
 * reads version data from the package manager, writes to the clipboard, and sets a flag that makes
 * the next index load skip the cache. Work that touches the WebView or the clipboard is posted to
 * the main activity's UI thread, so these methods can be called from any thread.
 */
package com.ixralio.xyttlj.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.managers.ViewManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GDUtils {
	// 系统版本和 CPU 位数, indexLoadEnd 传给页面
	public static void checkUseView() {
		Global.androidsdkv = Build.VERSION.SDK_INT;
		// An empty 64-bit ABI list means a 32-bit-only device, which gives 32.
		Global.cpuarch = Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 64 : 32;
		Log.d(Global.TAG, "checkUseView androidsdkv=" + Global.androidsdkv + ",cpuarch=" + Global.cpuarch);
	}

	// 可用内存 (MB)
	public static long CanUseMem() {
		ActivityManager am = (ActivityManager) Global.getMain().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// availMem is in bytes, and integer division truncates: 1610612736 bytes gives 1536.
		return info.availMem / (1024 * 1024);
	}

	public static String GetPackageName() {
		return Global.getMain().getPackageName();
	}

	public static String GetVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public static String GetVersionCode() {
		PackageInfo info = getPackageInfo();
		// An empty string marks a failed lookup; a real version code is always digits.
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	private static PackageInfo getPackageInfo() {
		try {
			return Global.getMain().getPackageManager().getPackageInfo(GetPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(Global.TAG, "getPackageInfo fail", e);
			return null;
		}
	}

	public static void sendCanUseMemory() {
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject();
					object.put("availMem", CanUseMem());
					// The page receives the JSON as a single-quoted string, e.g.
					// gaoDaCanUseMemory('{"availMem":1536}'), and must parse it itself.
					String javaScript = "javascript:gaoDaCanUseMemory('" + object.toString() + "')";
					Log.e(Global.TAG, javaScript);
					// WebView calls must run on the UI thread, which is why the whole body is
					// posted there.
					ViewManager.getInstance().evaluateJavascript(javaScript);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void copyStrToClipboard(final String str) {
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cm = (ClipboardManager) Global.getMain().getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("text", str));
				Log.d(Global.TAG, "copyStrToClipboard:" + str);
			}
		});
	}

	// 下次 index 页面重新从网络请求
	public static void forceRefIndex() {
		Log.d(Global.TAG, "forceRefIndex");
		// WebHelp.AskNew reads this flag; nothing here resets it.
		Global.refIndexTag = true;
	}
}
