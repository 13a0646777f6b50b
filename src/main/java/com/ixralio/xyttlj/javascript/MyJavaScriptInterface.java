/*
 * Bridge object whose annotated methods page JavaScript can call. WebView runs them on a
 * background thread, not the UI thread. Most SDK-facing methods log a line and pass a fixed
 * function name plus the page's string to ChannelSDK, which moves to the UI thread. The rest
 * delegate to RecorderManager, ResManager, ViewManager or GDUtils, or read Global fields and
 * return the values straight to JavaScript.
 */
package com.ixralio.xyttlj.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.channel.ChannelSDK;
import com.ixralio.xyttlj.managers.RecorderManager;
import com.ixralio.xyttlj.managers.ResManager;
import com.ixralio.xyttlj.managers.ViewManager;
import com.ixralio.xyttlj.utils.GDUtils;

public class MyJavaScriptInterface {
	@JavascriptInterface
	public void log(String string) {
		Log.d(Global.TAG, string);
	}
	@JavascriptInterface
	public void loginOut() {
		Log.d(Global.TAG, "MyJavaScriptInterface loginOut");
		ChannelSDK.getInstance().callSDK("loginOut", "");
	}
	@JavascriptInterface
	public void login() {
		Log.d(Global.TAG, "MyJavaScriptInterface login");
		ChannelSDK.getInstance().callSDK("login", "");
	}
	@JavascriptInterface
	public void pay(String jsonstr) {
		Log.d(Global.TAG, "MyJavaScriptInterface pay");
		ChannelSDK.getInstance().callSDK("pay",jsonstr);	
	}
	@JavascriptInterface
	public void sendRoleInfo(String data) {
		Log.d(Global.TAG, "MyJavaScriptInterface sendRoleInfo");
		ChannelSDK.getInstance().callSDK("sendRoleInfo", data);	
	}
	/**
	 * The JavaScript name differs from the forwarded one: the callback receives "checkLoginSuc".
	 */
	@JavascriptInterface
	public void loginSucInfo(String data) {
		Log.d(Global.TAG, "MyJavaScriptInterface checkLoginSuc");
		ChannelSDK.getInstance().callSDK("checkLoginSuc", data);	
	}
	@JavascriptInterface
	public void showUserAgrement(String data) {
		Log.d(Global.TAG, "MyJavaScriptInterface showUserAgrement");
		ChannelSDK.getInstance().callSDK("showUserAgrement", data);			
	}
	@JavascriptInterface
	public void helpService(String data) {
		Log.d(Global.TAG, "MyJavaScriptInterface helpService");
		ChannelSDK.getInstance().callSDK("helpService", data);			
	}

   /**
    * View work must run on the UI thread, so removing the wait UI is posted through the main
    * activity.
    */
   @JavascriptInterface
   public void deleteWaitUI() {
      Log.d(Global.TAG, "deleteWaitUI");
      Global.getMain().runOnUiThread(new Runnable() {
      @Override
         public void run() {
       	    ViewManager.getInstance().deleteWait();
            }
         });
    }
       
   @JavascriptInterface
   public void CheckRecordSupport() {
        RecorderManager.getInstance().CheckRecordSupport();
    }
   @JavascriptInterface
   public void StartRecord() {
	   RecorderManager.getInstance().StartRecord();
    }
	@JavascriptInterface
	public void StopRecord() {
		RecorderManager.getInstance().StopRecord();
	}
	/**
	 * Returns RecorderManager's audioStr field as it is at call time, with no waiting for a
	 * recording to finish.
	 */
	@JavascriptInterface
	public String GetRecordData() {		
		return RecorderManager.getInstance().audioStr;
	}
	@JavascriptInterface
	public void ClearDownFile() {
		ResManager.deleteAllCacheFile();
	}

	@JavascriptInterface
	public void ReloadUrl() {
		ViewManager.getInstance().ReloadUrl();
	}

	/**
	 * Does the same as resumeView: both only call ViewManager.ResumeView.
	 */
	@JavascriptInterface
	public void reloadGame() {
		Log.d(Global.TAG, "java reloadGame");
		ViewManager.getInstance().ResumeView();
	}

	@JavascriptInterface
	public void resumeView() {
		Log.d(Global.TAG, "java resumeView");
		ViewManager.getInstance().ResumeView();
	}

	@JavascriptInterface
	public String GetPackageName() {
		return GDUtils.GetPackageName();
	}
	
	@JavascriptInterface
	public String GetVersionName() {
		return GDUtils.GetVersionName();
	}
	
	@JavascriptInterface
	public String GetVersionCode() {
		return GDUtils.GetVersionCode();
	}
	
	/**
	 * Returns Global.splashTag, which starts at 1.
	 */
	@JavascriptInterface
	public int GetSlpashTag() {
		return Global.splashTag;
	}
	
	@JavascriptInterface
	public String getSDKInfo() {
		return Global.getSDKInfo();
	}

	
	@JavascriptInterface
	public void checkMemony() {
		GDUtils.sendCanUseMemory();
	}
	
	
	@JavascriptInterface
	public void openUrlByBro(String url) {
		ViewManager.getInstance().openUrlByBro(url);
	}
	
	@JavascriptInterface
	public void copyStrToClipboard(String str) {
		GDUtils.copyStrToClipboard(str);
	}
	
	@JavascriptInterface
	public void forceRefIndex() {
		GDUtils.forceRefIndex();
	}
	
    /**
     * The praise status and link calls pass an empty data string, as login and loginOut do.
     */
    @JavascriptInterface 
    public void getPraiseStatus() {
		Log.d(Global.TAG, "MyJavaScriptInterface getPraiseStatus");
    	ChannelSDK.getInstance().callSDK("getPraiseStatus", "");           
    }
	
    @JavascriptInterface 
    public void getPraiseLinkUrl() {
		Log.d(Global.TAG, "MyJavaScriptInterface getPraiseLinkUrl");
    	ChannelSDK.getInstance().callSDK("getPraiseLinkUrl", ""); 
    }
	
    @JavascriptInterface 
    public void submitPraiseImage(String data) {
		Log.d(Global.TAG, "MyJavaScriptInterface submitPraiseImage");
    	ChannelSDK.getInstance().callSDK("submitPraiseImage",data); 
    }
	
    @JavascriptInterface
    public void getPraiseGift(String data) {
		Log.d(Global.TAG, "MyJavaScriptInterface getPraiseGift");
    	ChannelSDK.getInstance().callSDK("getPraiseGift",data); 
    }
    
	/**
	 * Fixed bridge version the page can check, always 1.
	 */
	@JavascriptInterface
	public int getSupportVer() {
		return 1;
	}

}
