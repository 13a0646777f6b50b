/*
 * Routes WebView navigation and resource loading through the app's local resource cache.
 * onReceivedError and onPageFinished share ViewManager.mainPageError: after a main-frame failure,
 * a finished page calls LoadUrl instead of indexLoadEnd. shouldInterceptRequest serves
 * resource-site GETs from local files, downloads the missing ones and lets all other requests
 * reach the network.
 */
package com.ixralio.xyttlj.javascript;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.managers.OkHttpManager;
import com.ixralio.xyttlj.managers.ResManager;
import com.ixralio.xyttlj.managers.VersionManager;
import com.ixralio.xyttlj.managers.ViewManager;
import com.ixralio.xyttlj.utils.FileUtils;
import com.ixralio.xyttlj.utils.UseZipInfo;
import com.ixralio.xyttlj.utils.WebHelp;
import com.ixralio.xyttlj.utils.WebResourceRequestMp4;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 资源站内的页面不弹原生浏览器; 站外的交给浏览器, 不在带 native 接口的 WebView 里打开
		if (WebHelp.FromMyRes(url)) {
			view.loadUrl(url);
		} else {
			ViewManager.getInstance().openUrlByBro(url);
		}
		// Returning true tells WebView the navigation was handled here.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Log.e(Global.TAG, "MyWebViewClient onPageFinished");
		// Only onReceivedError sets this flag, and only for main-frame errors.
		if (ViewManager.mainPageError) {
			ViewManager.getInstance().LoadUrl();
		} else {
			ViewManager.getInstance().indexLoadEnd();
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		if (request.isForMainFrame()) {
			ViewManager.mainPageError = true;
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		Uri uri = request.getUrl();
		String scheme = uri.getScheme();
		// Requests fall back to the default network load, checked in this order: POST, non-http
		// schemes, URLs outside the resource site, and URLs that WebHelp.AskNew wants fresh.
		if (request.getMethod().equals("POST")) {
			return super.shouldInterceptRequest(view, request);
		}
		if (!(scheme.equals("http") || scheme.equals("https"))) {
			return super.shouldInterceptRequest(view, request);
		}
		if (!WebHelp.FromMyRes(uri.toString())) {
			Log.d(Global.TAG, "shouldInterceptRequest===>" + uri.toString());
			return super.shouldInterceptRequest(view, request);
		}
		String gurl = WebHelp.DealResUrl(uri);
		if (WebHelp.AskNew(gurl)) {
			return super.shouldInterceptRequest(view, request);
		}
		UseZipInfo zipObj = new UseZipInfo(gurl);
		InputStream inputStream = ResManager.ReadStream("/" + zipObj.save_url);
		if (inputStream != null) { // 资源已存在
			// Mp4 is never served from the cached stream, which is closed here. The original
			// request is used if resPath holds the file at gurl; otherwise a WebResourceRequestMp4
			// rewritten with gurl is used.
			if (WebHelp.IsMp4(gurl)) {
				try {
					inputStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (FileUtils.isFileExist(ResManager.resPath + "/" + gurl)) {
					// 本地已有文件，按原请求处理
					return super.shouldInterceptRequest(view, request);
				} else {
					// 以改写后的请求处理
					return super.shouldInterceptRequest(view, new WebResourceRequestMp4(request, gurl));
				}
			}
			// Cached files are answered as UTF-8 text/html, whatever their real type.
			return new WebResourceResponse("text/html", "UTF-8", inputStream);
		}
		if (WebHelp.UnOverrideUrlLoading(gurl)) { // 排除跳转从网络资源
			return super.shouldInterceptRequest(view, request);
		}

		// 请求下载
		byte[] out_create = OkHttpManager.getInstance().loadFile(gurl, zipObj);
		if (out_create != null && out_create.length > 0) {
			VersionManager.getInstance().pushFileNameToQueue(zipObj.save_url);
			InputStream in = new ByteArrayInputStream(out_create);
			return new WebResourceResponse("text/html", "UTF-8", in);
		} else {
			// 返回空
			return new WebResourceResponse("text/html", "UTF-8", null);
		}
	}

}
