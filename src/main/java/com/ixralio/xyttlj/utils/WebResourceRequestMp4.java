/*
 * Wraps a WebView request so that getUrl reports Global.getResIP() plus the given path. Every
 * other property, method and headers included, comes from the original request.
 */
package com.ixralio.xyttlj.utils;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.ixralio.xyttlj.Global;

import java.util.Map;

// 原请求, 只把 URL 改成资源根目录下的 gurl
public class WebResourceRequestMp4 implements WebResourceRequest {
	private WebResourceRequest request;
	private Uri url;

	public WebResourceRequestMp4(WebResourceRequest request, String gurl) {
		this.request = request;
		// Parsed once here. A query string on the original URL is not carried over unless gurl
		// itself contains it.
		this.url = Uri.parse(Global.getResIP() + gurl);
	}

	@Override
	public Uri getUrl() {
		return url;
	}

	@Override
	public boolean isForMainFrame() {
		return request.isForMainFrame();
	}

	@Override
	public boolean isRedirect() {
		return request.isRedirect();
	}

	@Override
	public boolean hasGesture() {
		return request.hasGesture();
	}

	@Override
	public String getMethod() {
		return request.getMethod();
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		return request.getRequestHeaders();
	}
}
