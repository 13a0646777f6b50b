/*
 * Hosts one shared WebView that shows the web content and passes calls between the Android
 * activity and page script. InitView must run first: it inflates the layout, configures the
 * WebView and starts the version check. LoadUrl then loads the index page, and indexLoadEnd sends
 * device details to the page and sets Global.canCallJs, which gates the resume and memory-warning
 * script calls. Lifecycle methods forward pause, resume and destroy to the WebView, and the ispuse
 * flag stops a delayed resume call from running once the activity pauses again. Several methods
 * post their WebView work to the main activity's UI thread, and choiceScreenType and onBackPressed
 * configure the window and the exit dialog.
 */
package com.ixralio.xyttlj.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixralio.xyttlj.Global;
import com.ixralio.xyttlj.R;
import com.ixralio.xyttlj.javascript.MyJavaScriptInterface;
import com.ixralio.xyttlj.javascript.MyWebViewClient;
import com.ixralio.xyttlj.utils.AndroidBug5497Workaround;
import com.ixralio.xyttlj.utils.GDUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewManager{
	private static ViewManager viewManager;

	/**
	 * Created on the first call and the same instance is returned on every call after that.
	 */
	public static ViewManager getInstance() {
		if (viewManager == null) {
			viewManager = new ViewManager();
		}
		return viewManager;
	}

	//webview
	public WebView webview = null;

	/**
	 * Bound to the looper of the thread that constructs the singleton; it only runs the delayed
	 * resume call.
	 */
	Handler handler = new Handler();
	
	/**
	 * Counts LoadUrl calls; indexLoadEnd reports it to the page, so the first load sends 1 and
	 * each reload adds one.
	 */
	public int loadcount = 0;
	
	/**
	 * The layout must contain yywjwebview, or the calls below fail on a null view; page script
	 * reaches MyJavaScriptInterface under the name "native".
	 */
	public void InitView(final Activity mainActivity){
		Log.d(Global.TAG, "use web view");

		mainActivity.setContentView(R.layout.yywjweb_layout);

		webview = mainActivity.findViewById(R.id.yywjwebview);

		webview.addJavascriptInterface(new MyJavaScriptInterface(), "native");
		webview.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = webview.getSettings();

		// 如果设置setJavaScriptEnabled参数为true, 这时候就可以接收JS中传递过来的参数
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowFileAccessFromFileURLs(false);

		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);

		//设置appCache缓存文件最大值，这里设置的最大值为 Long型的最大值
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		//设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Clearing the cache here and using LOAD_NO_CACHE above means no cached copy of the page
		// is used on this start.
		webview.setWebChromeClient(new WebChromeClient());

		webview.clearCache(true);

		//软键盘顶起布局
		AndroidBug5497Workaround.assistActivity(mainActivity);
		//开始检测res版本
		VersionManager.getInstance().StartThread();
	}
	
	public void clearCache() {
		if (null != webview) {
			webview.clearCache(true);
		}
	}

	//判断 index页面是否加载失败
	public static boolean mainPageError;

	/**
	 * Blocks script calls until indexLoadEnd sets canCallJs again and resets the error flag for
	 * the new page; enterGameSuc is set even when webview is null and nothing loads.
	 */
	public void LoadUrl() {
		++loadcount;
		Global.canCallJs = false;
		mainPageError=false;
		final String url = Global.getResIP() + Global.indexName + HttpManager.getTimeStr();

		if(webview!=null) {
			webview.loadUrl(url);
		}

		Global.enterGameSuc = true;
	}
	
	/**
	 * Posted to the UI thread because the WebView is created and must be driven there; the cache
	 * is cleared before the page loads again.
	 */
	public void ReloadUrl() {
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clearCache();
				LoadUrl();
			}
		});
	}

	/**
	 * True between onPause and onResume; the delayed runnable in callJsOnResume checks it.
	 */
	private boolean ispuse = false;

	/**
	 * Runs only after indexLoadEnd has enabled script calls; waits 100 ms, then skips the script
	 * if the activity paused again during that wait.
	 */
	private void callJsOnResume() {
		if(Global.canCallJs) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(ViewManager.getInstance().ispuse) {
						return ;
					}
					if(null != webview) {
						int v = webview.getVisibility();
						Log.e(Global.TAG, "getVisibility==>" + v);

						Log.e(Global.TAG, "javascript:checkLayaStatVisibility()");
						ViewManager.getInstance().evaluateJavascript("javascript:checkLayaStatVisibility()");
					}
				}
			}, 100);
		}
	}

	/**
	 * Keeps the field set, unlike destroyWebview, which removes the "native" interface and nulls
	 * the field so that later null checks make every WebView call a no-op.
	 */
	public void onDestroy() {
		if (null != webview) {
			webview.destroy();
		}
	}
	
	public void deleteWait(){
		
	}

	public void destroyWebview() {
		if(webview != null ) {
			webview.removeJavascriptInterface("native");
			webview.destroy();
		}
		webview = null;
	}
	
	public void onResume() {
		ispuse = false;
		if(webview!=null) {
			webview.onResume();
		}
		callJsOnResume();
	}
	
	public void onPause() {
		ispuse = true;
		if(webview!=null){
			webview.onPause();
		}
	}
	
	/**
	 * Pauses the WebView and resumes it 100 ms later; the field is read again after the delay
	 * because destroyWebview may have cleared it meanwhile.
	 */
	public void ResumeView(){
		Log.e(Global.TAG, "ViewManager ResumeView");
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webview = ViewManager.getInstance().webview;
				if(null != webview) {
					webview.onPause();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(null != ViewManager.getInstance().webview) {
								ViewManager.getInstance().webview.onResume();
							}
							Log.e(Global.TAG, "ViewManager ResumeView onResume");
						}
					}, 100);
				}
			}
		});
	}

	/**
	 * Does nothing when webview is null; the script's return value is only logged.
	 */
	public void evaluateJavascript(String js) {
		if(webview != null) {
			webview.evaluateJavascript(js, new ValueCallback<String>() {
				//是JS脚本里调用return的返回值
				@Override
				public void onReceiveValue(String value) {
					Log.e(Global.TAG, "onReceiveValue: " + value);
				}
			});
		}
	}

	/**
	 * Sends device details as one JSON string argument, e.g.
	 * indexLoadEnd('{"barheight":…,"loadcount":1}'), and sets canCallJs only if building the JSON
	 * succeeded.
	 */
	public void indexLoadEnd() {
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject();
					object.put("barheight", Global.barHeight);
					object.put("cpuarch", Global.cpuarch);
					object.put("androidsdkv", Global.androidsdkv);
					object.put("aarver", Global.aarver);
					object.put("loadcount", ViewManager.getInstance().loadcount);
					String javaScript = "javascript:indexLoadEnd('" + object.toString() + "')";
					Log.e(Global.TAG, javaScript);
					ViewManager.getInstance().evaluateJavascript(javaScript);
					Global.canCallJs =true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Hands the URL to whatever external app handles ACTION_VIEW instead of loading it in the
	 * WebView.
	 */
	public void openUrlByBro(final String openUrl) {
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(openUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				Global.getMain().startActivity(intent);
			}
		});
	}


	public void loginCancel() {
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
					Log.e(Global.TAG, "javascript:gaoDaLoginCancel()");
					ViewManager.getInstance().evaluateJavascript("javascript:gaoDaLoginCancel()");
			}
		});
	}

	public void LoginOutCallLg() {
		Global.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(Global.TAG, "javascript:LoginOutCallLg()");
				ViewManager.getInstance().evaluateJavascript("javascript:LoginOutCallLg()");
			}
		});
	}

	/**
	 * Skipped on devices flagged memIsBig and before indexLoadEnd; otherwise it sends the trim
	 * level and the available memory to the page.
	 */
	public void onTrimMemory(int level) {
		long accmem = GDUtils.CanUseMem();
		Log.e("MemoryInfoTest", " onTrimMemory ... level:" + level + "," + accmem);
		if(Global.memIsBig) {
			Log.e("MemoryInfoTest", " onTrimMemory " + "高端机不处理");
			return;
		}
		if(Global.canCallJs) {
			try {
				JSONObject object = new JSONObject();
				object.put("level", level);
				object.put("availMem", accmem);
				String javaScript = "javascript:gaoDaMomeryWaring('" + object.toString() + "')";
				Log.e(Global.TAG, javaScript);
				ViewManager.getInstance().evaluateJavascript(javaScript);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Measures the screen in units of width/900: for 1080×2340, dp is 1.2 and the height is 1950,
	 * which is at least 1799, so needFull is set; 1080×1920 gives 1600 and stays fullscreen.
	 */
	public void choiceScreenType() {
		//设置全屏
		int screenWidth;//屏幕宽度
		int screenHeight;//屏幕高度
		float dp;
		float screenHeightDp;//dp值屏幕高度
		boolean needFull = false;//是否需要全面屏矫正
		
		Point screenReSize = new Point();
		Global.getMain().getWindowManager().getDefaultDisplay().getRealSize(screenReSize);
		screenWidth = screenReSize.x;
		screenHeight = screenReSize.y;
		dp = screenWidth/900.0f;
		screenHeightDp = screenHeight/dp;
		Log.e(Global.TAG, "请求配置文件===>" + screenWidth + "," + screenHeight + "," + screenHeightDp);
		if(screenHeightDp >= 1799) {
			needFull = true;
		}
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			//L版本及以前不做全面屏适配
			needFull = false;
		}

		Window window = Global.getMain().getWindow();
		//保持屏幕常亮
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams lp = window.getAttributes();
		//隐藏导航栏的沉浸模式
		lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|// hide nav bar
				View.SYSTEM_UI_FLAG_IMMERSIVE|
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		window.setAttributes(lp);

		// The status bar becomes transparent and content is drawn under it; the dp scale is passed
		// to Global.culaStatusBarHeight. Otherwise FLAG_FULLSCREEN hides the status bar.
		if(needFull) {
			// 需要全面屏矫正
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
							| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
			);
			// 状态栏全透明
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			Global.culaStatusBarHeight(dp);
		}else {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	//============================================================
	public void onBackPressed() {// 返回按钮
		// Asks before exiting, and the confirm button stops the version thread before ending the
		// process.
		Activity mainActivity = Global.getMain();
		WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
		int screenSize= wm.getDefaultDisplay().getWidth();
		AlertDialog isExit = new AlertDialog.Builder(mainActivity, android.R.style.Theme_Holo_Light_Dialog)
		.setTitle("提示")         
		.setMessage("是否退出游戏?")         
		.setPositiveButton("确定",new DialogInterface.OnClickListener(){  
		@Override          
		public void onClick(DialogInterface dialog, int which) {              
			VersionManager.getInstance().StopThread();
            System.exit(0);
		}
	})         
	.setNegativeButton("取消",new DialogInterface.OnClickListener(){  
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	})         
	.create();// 创建对话框 
	// The window attributes are changed after show() so that they apply to the dialog window that
	// show() builds.
	isExit.show();
	isExit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	WindowManager.LayoutParams params = isExit.getWindow().getAttributes();
	// The dialog takes five sixths of the screen width: 1080 − 180 = 900 pixels.
	params.width = screenSize-screenSize/6;
	params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	params.gravity = Gravity.CENTER;
	isExit.getWindow().setAttributes(params);
	}
	
	
}
