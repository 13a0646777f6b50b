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

	public void callSDK(String funcname, String jsonD) {
		cnn_funcname = funcname;
		cnn_dict = jsonD;
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Global.getMainCallBack().callSDK(getInstance().cnn_funcname, getInstance().cnn_dict);
			}
		});
	}
}
