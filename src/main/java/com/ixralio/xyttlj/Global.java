/*
 * Holds the app's process-wide static state: the main Activity and CallBack, memory and screen
 * flags, resource base URLs and SDK info, which other classes read directly. getMain and
 * getMainCallBack return null until gameInit has run, so gameInit must be called first. saveResIP
 * splits a comma-separated resource string into resourceIP and resourceRep and can also change the
 * WebHelp speeds.
 */
package com.ixralio.xyttlj;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.ixralio.xyttlj.managers.ResManager;
import com.ixralio.xyttlj.managers.ViewManager;
import com.ixralio.xyttlj.utils.CallBack;
import com.ixralio.xyttlj.utils.GDUtils;
import com.ixralio.xyttlj.utils.WebHelp;

public class Global {
	public static String TAG = "chromium"; // 日誌用
	public static String configFile = "https://config.example/xytest/a1para.txt";

	public static boolean memIsBig = true;
	public static int aarver = 20230204;

	private static Activity main;
	
	private static CallBack mainCallB = null;

	public static boolean jsUseZip = true;
	public static boolean ktxUseZip = true;
	
	public static boolean refIndexTag = false;

	
	public static boolean enterGameSuc = false;

	
	public static int cpuarch;
	
	public static int mobileLow = 0;
	public static int androidsdkv = 0;
	
	public static int navigat_tag;
	public static long navigat_time = 0;
	
	public static boolean canCallJs = false;
	
	public static int barHeight = 0;
	
    public static int splashTag = 1;

	
    public static String indexName = "aindex.html";

	public static Activity getMain() {
		return Global.main;
	}

	public static void setMain(Activity main) {
		Global.main = main;
	}

	public static CallBack getMainCallBack() {
		return mainCallB;
	}
	public static void setMainCallBack(CallBack e) {
		mainCallB = e;
	}

	
	/**
	 * Stores the activity and callback first, then checks memory, sets ResManager.resPath to the
	 * app's external Pictures directory and picks the screen type.
	 */
	public static void gameInit(Activity act, CallBack callB) {
		GDUtils.checkUseView();
		setMain(act);
		setMainCallBack(callB);
		chechMem();
		ResManager.resPath = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString();
		ViewManager.getInstance().choiceScreenType();
	}

	public static String resourceIP;
	public static String resourceRep;

	
	public static void saveResIP(String ip) {
		String s[] = ip.split(",");
		
		if (s.length == 1 || s[1].length() < 2) {
			resourceIP = s[0];
			resourceIP = addpath(resourceIP);
			
			resourceRep = "";
			return;
		}
		resourceIP = s[0] + s[1];
		resourceIP = addpath(resourceIP);
		
		resourceRep = s[1];
		resourceRep = addpath(resourceRep);
		
		if (s.length == 4) {
			WebHelp.REQUEST_SPEED = Integer.parseInt(s[2]);
			WebHelp.RESPONSE_SPEED = Integer.parseInt(s[3]);
			Log.d(TAG,"WebHelp.REQUEST_SPEED,WebHelp.RESPONSE_SPEED=" + WebHelp.REQUEST_SPEED + "," + WebHelp.RESPONSE_SPEED);
		}
	}
	
	/**
	 * Appends '/' unless the string already ends with one, and p must be non-empty.
	 */
	private static String addpath(String p) {
		if (p.charAt(p.length() - 1) != '/')
			return p + "/";
		return p;
	}

	public static String getResIP() {
		return resourceIP;
	}

	public static String getResRep() {
		return resourceRep;
	}

	/**
	 * Sets memIsBig when GDUtils.CanUseMem returns at least 1300. Otherwise it logs the value and
	 * clears the flag.
	 */
	public static void chechMem() {
		long mysize = GDUtils.CanUseMem();
		if (mysize >= 1300) {
			memIsBig = true;
		} else {
			Log.e("MemoryInfoTest", " chechMem small...:" + mysize);
			memIsBig = false;
		}
	}
	
	
	public static String sdkInfo = "";
	public static void setSDKInfo(String info) {
		sdkInfo = info;
	}
	
	public static String getSDKInfo() {
		return sdkInfo;
	}
	
	
   /**
    * Divides the system status_bar_height pixel size by scale, so 72 px at scale 3.0 gives 24. If
    * the resource is missing, barHeight keeps its previous value.
    */
   public static void culaStatusBarHeight(float scale) {
       int resourceId = Global.getMain().getResources().getIdentifier("status_bar_height", "dimen", "android");
       if (resourceId > 0) {
    	   int br = Global.getMain().getResources().getDimensionPixelSize(resourceId);
    	   barHeight = (int)(br / scale);
       }
       Log.e(TAG, "barHeight:" + barHeight);
   }


}
