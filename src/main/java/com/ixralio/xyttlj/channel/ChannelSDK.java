/*
 * Lazily created singleton that records the last call name and JSON, then forwards both to
 * Global's main CallBack on the UI thread, so Global.gameInit must have set the activity and
 * callback first.
 */
package com.ixralio.xyttlj.channel;

import com.ixralio.xyttlj.Global;

/** 渠道接口 */
public class ChannelSDK {
	private String cnn_funcname;
	private String cnn_dict;

	private static ChannelSDK instance = null;

	public static ChannelSDK getInstance() {
		if (instance == null) {
			instance = new ChannelSDK();
		}
		return instance;
	}

	public void callSDK(final String funcname, final String jsonD) {
		cnn_funcname = funcname;
		cnn_dict = jsonD;
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Global.getMainCallBack().callSDK(funcname, jsonD);
			}
		});
	}
}
