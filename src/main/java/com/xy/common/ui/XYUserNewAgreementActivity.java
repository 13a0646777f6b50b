/*
 * Shows an agreement page in a WebView and records whether the user accepts it. If the loaded page
 * links to certain protocol or privacy addresses, those links open
 * XYUserNewAgreementPrivacyActivity instead. Agree and disagree each store the choice through
 * PreferenceUtils. Agreeing either fires XYConfig.xy2UserAgreementCallback and closes, or, for
 * some game ids, first switches to a permission notice whose own button fires the callback.
 * Disagreeing ends the process, at once or after a short countdown. The back key is swallowed, so
 * the screen is left only through its buttons.
 */
package com.xy.common.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.data.XYConfig;
import com.xy.common.util.AppUtil;
import com.xy.common.util.PreferenceUtils;
import com.xy.common.util.ResourcesId;
import com.xy.common.util.XYUtils;
import com.xy.common.widget.TextViewNewUtils;
import com.xy.common.widget.XYThemNew;

public class XYUserNewAgreementActivity extends BaseControlActivity {

	private TextView xyyou_tv_title; //主标题
	private TextView xyyou_tv_useragreement_privacy; //隐私政策与用户协议
	private TextView tv_xyyou_agree;//同意
	private TextView tv_xyyou_disagree;//不同意
	private RelativeLayout icl_title;
	private WebView mWebViews;  //展示条款
	private RelativeLayout xyyou_useragreement_bg; //页面背景
	private RelativeLayout xyyou_user_bg; //页面背景
	private View line_two;
	private TextView bt_xyyou_agree;//我已了解

	/**
	 * With 3500 ms total and 1000 ms steps, ticks arrive near 3500, 2500, 1500 and 500 ms left.
	 * Integer division turns these into 3, 2, 1 and 0, so toasts show 3, 2 and 1, and the 0 tick
	 * exits before the timer's own finish would run.
	 */
	private  CountDownTimer countDownTimernew = new CountDownTimer(3500,1000) {
		@Override
		public void onTick(long millis) {
			int seconds = (int) (millis / 1000);
			// Calling onFinish here ends the app on the last tick rather than waiting for the
			// timer to finish.
			if (seconds==0){
				onFinish();
			}else {//拒绝将无法使用应用，即将退出APP（
				Toast.makeText(XYUserNewAgreementActivity.this, "拒绝将无法使用应用，即将退出APP（" + seconds + "）",Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinish() {

			// The activity is finished before System.exit ends the whole process.
			finish();
			System.exit(0);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved by name at runtime through ResourcesId rather than
		// through generated R constants.
		setContentView(ResourcesId.getResourcesId(this, "layout", "activity_user_agreement_new"));
		xyyou_tv_title = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_title"));
		xyyou_tv_useragreement_privacy = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_tv_useragreement_privacy"));
		tv_xyyou_agree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_xyyou_agree"));
		tv_xyyou_disagree = findViewById(ResourcesId.getResourcesId(this, "id", "tv_xyyou_disagree"));
		icl_title = findViewById(ResourcesId.getResourcesId(this, "id", "in_useragreement"));
		xyyou_useragreement_bg = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_useragreement_bg"));
		line_two = findViewById(ResourcesId.getResourcesId(this, "id", "line_two"));
		xyyou_user_bg = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou_rl_user_bg"));
		bt_xyyou_agree = findViewById(ResourcesId.getResourcesId(this, "id", "bt_xyyou_agree"));
		mWebViews = findViewById(ResourcesId.getResourcesId(this, "id", "xyyou2_web_Activity"));

		// The null check must come before equals. Only game "385" relabels the buttons; all other
		// games keep the layout's text.
		if (XYConfig.gameId != null){
			if (XYConfig.gameId.equals("385")) {
				tv_xyyou_disagree.setText("不同意并退出APP");
				tv_xyyou_agree.setText("同意");
			}
		}

		// This must run after every findViewById above, because it reads those fields.
		initDatas();

	}

	public void initDatas() {
		// Listeners are attached before the settings check, so the buttons still work when no page
		// is loaded.
		setListeners();
		WebSettings webSettings = mWebViews.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);

		webSettings.setBuiltInZoomControls(true);  //启用内置缩放装置
		webSettings.setUseWideViewPort(true);      //将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setAppCacheEnabled(true);
		//完全支持视频播放
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		webSettings.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// With no settings, nothing is loaded and no WebViewClient is installed, so the link
		// handling below does not apply.
		if(XYUtils.settings==null){
			return;
		}

		Log.e("====XYUtils.settings.guideUrl",XYUtils.settings.guideUrl+"");


		// A null or empty channel id falls through to the guide URL; only the one listed channel
		// id gets the fixed page.
		if (!TextUtils.isEmpty(XYUtils.channelId)) {
			if(XYUtils.channelId.equals("3353062")){
				mWebViews.loadUrl("https://www.partner-site.example/nd.jsp?id=20");
			}else{
				mWebViews.loadUrl(XYUtils.settings.guideUrl);
			}
		}else{
			mWebViews.loadUrl(XYUtils.settings.guideUrl);
		}
		setListeners();

		mWebViews.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {


				// Cancelling stops the load, so a page with a certificate error is not shown.
				handler.cancel();// 证书无效时不加载

			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("=====url", url);
				// Returning true stops the WebView from following a matching link and opens the
				// privacy screen with code "1" instead. Returning false lets the WebView load any
				// other URL itself.
				if(url.contains("notice/showProtocol") || url.contains("www.docs-host.example") ||url.contains("html/privacy_policy") || url.contains("contract.sign-host.example/")) {
					startActivity(new Intent(XYUserNewAgreementActivity.this, XYUserNewAgreementPrivacyActivity.class).putExtra("code", "1"));

					return true;
				}
				return false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
													WebResourceRequest request) {
				String url = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					url = request.getUrl().toString();
				}
				Log.d("=====url", url);
				// This repeats the same address list as the string overload, so both lists must be
				// changed together.
				if(url.contains("notice/showProtocol") || url.contains("www.docs-host.example") || url.contains("html/privacy_policy") || url.contains("contract.sign-host.example/")) {
					startActivity(new Intent(XYUserNewAgreementActivity.this, XYUserNewAgreementPrivacyActivity.class).putExtra("code", "1"));

					return true;
				}
				return false;
			}

		});
	}


	public void setListeners() {

		String xyyou_useragreement_privacy = getString(ResourcesId.getResourcesId(this, "string", "xyyou_useragreement_privacy_new"));
		// The highlighted span uses XYThemNew.mainColor, and tapping it opens the same privacy
		// screen that intercepted links open.
		TextViewNewUtils.setSpan(this,xyyou_tv_useragreement_privacy, xyyou_useragreement_privacy,false, XYThemNew.mainColor, 39, 50,0,false, 0,0,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(XYUserNewAgreementActivity.this,XYUserNewAgreementPrivacyActivity.class).putExtra("code","1"));
			}
		});


		tv_xyyou_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consent is stored before the branch, so it is saved even when the permission
				// notice still has to be confirmed.
				PreferenceUtils.setUserAgreem(XYUserNewAgreementActivity.this,true);
				// For games 390 and 387 the screen changes into the permission notice, and the
				// callback waits for bt_xyyou_agree.
				if (XYConfig.gameId != null && (XYConfig.gameId.equals("390") || XYConfig.gameId.equals("387"))) {
					mWebViews.setVisibility(View.GONE);
					line_two.setVisibility(View.GONE);
					tv_xyyou_agree.setVisibility(View.GONE);
					tv_xyyou_disagree.setVisibility(View.GONE);
					xyyou_tv_title.setText("权限说明");
					xyyou_tv_useragreement_privacy.setVisibility(View.VISIBLE);
					bt_xyyou_agree.setVisibility(View.VISIBLE);
					bt_xyyou_agree.setText("我已了解");
					xyyou_tv_useragreement_privacy.setText("存储权限获取说明\n" + "允许保存图片和资源下载更新等游戏功能，游戏初始化时会需要该权限。为保证您的正常游戏体验，"+ AppUtil.getAppName(XYUserNewAgreementActivity.this)+"手游向您申请该权限。\n"
							+ "设备信息收集说明 \n" + "为方便游戏数据统计，以及找回丢失的账号密码，保障账号安全，游戏初始化时会需要该权限。我们将会收集您的设备信息，为保证您的正常游戏体验，"+ AppUtil.getAppName(XYUserNewAgreementActivity.this)+"手游向您申请权限。\n"
							+ "您可以在系统设置中关闭授权，但可能影响部分功能的正常使用");
				} else {
					// XYConfig.xy2UserAgreementCallback must be set before this screen opens,
					// because it is called directly here.
					XYConfig.xy2UserAgreementCallback.success();
					if (XYConfig.gameId != null){
						if (XYConfig.gameId.equals("227") || XYConfig.gameId.equals("318") || XYConfig.gameId.equals("319") || XYConfig.gameId.equals("335")) {
							// Only game 335 ever starts the timer. Cancelling it here lets a user
							// who agrees during the countdown keep the app running.
							if (countDownTimernew != null){
								countDownTimernew.cancel();
							}
						}
					}
					finish();
				}

			}
		});

		tv_xyyou_disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The refusal is stored before any exit path runs.
				PreferenceUtils.setUserAgreem(XYUserNewAgreementActivity.this,false);

				if (XYConfig.gameId != null && XYConfig.gameId.equals("335")) {
					// Cancel followed by start restarts the full 3500 ms countdown. Disabling the
					// button stops further taps from restarting it, though agree stays usable.
					countDownTimernew.cancel();
					countDownTimernew.start();

					tv_xyyou_disagree.setEnabled(false);

				} else {
					finish();
					System.exit(0);
				}
			}
		});

		bt_xyyou_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button confirms the permission notice, which completes the agree flow for
				// games 390 and 387.
				XYConfig.xy2UserAgreementCallback.success();
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	

		// Consuming back means the user cannot skip the choice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return true;

		}

		// Other keys are reported as unhandled without calling the superclass.
		return false;
	}

}
