/*
 * String checks that sort WebView request URLs: whether a URL belongs to the resource root, what
 * its path below that root is, and whether it should skip the cache.
 */
package com.ixralio.xyttlj.utils;

import android.net.Uri;

import com.ixralio.xyttlj.Global;

public class WebHelp {
	// 下载超时(秒), 配置文件可改 (Global.saveResIP)
	public static int REQUEST_SPEED = 10;
	public static int RESPONSE_SPEED = 20;

	public static boolean FromMyRes(String url) {
		return url.startsWith(Global.getResIP());
	}

	// 资源根目录下的路径, 去掉 ?参数
	public static String DealResUrl(Uri uri) {
		String url = uri.toString();
		int pos = url.indexOf('?');
		if (pos >= 0) {
			url = url.substring(0, pos);
		}
		return url.substring(Global.getResIP().length());
	}

	// 强制刷新后 index 页面走网络, 不用缓存
	public static boolean AskNew(String gurl) {
		return Global.refIndexTag && gurl.equals(Global.indexName);
	}

	public static boolean IsMp4(String gurl) {
		return gurl.endsWith(".mp4");
	}

	// WebView 自己加载的媒体 (不缓存)
	public static boolean UnOverrideUrlLoading(String gurl) {
		return IsMp4(gurl);
	}
}
