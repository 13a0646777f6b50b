/*
 * Works out where a resource is downloaded from and where it is saved: with Global.jsUseZip on,
 * a/b.js is fetched as a/b.js.zip but still saved as a/b.js.
 */
package com.ixralio.xyttlj.utils;

import com.ixralio.xyttlj.Global;

public class UseZipInfo {
	public String save_url; // ResManager.resPath 下的保存路径
	public boolean use_zip; // 服务器上是 zip 包
	public String down_url; // 资源根目录下的下载路径

	public UseZipInfo(String gurl) {
		save_url = gurl;
		use_zip = (Global.jsUseZip && gurl.endsWith(".js")) || (Global.ktxUseZip && gurl.endsWith(".ktx"));
		down_url = use_zip ? gurl + ".zip" : gurl;
	}
}
