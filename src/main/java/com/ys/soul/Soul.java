/*
 * Lazily builds one shared instance that holds the application, a main-thread Handler, an
 * OkHttpClient and the common params and headers, and hands out a request builder for each HTTP
 * method. litBonfire is meant to run first with the Application. bonfire() builds the instance
 * with a null application if that has not happened. getUserAgent reads bonfire.ua directly, so the
 * instance must already exist, or a NullPointerException is thrown.
 */
package com.ys.soul;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;

import okhttp3.OkHttpClient;

import com.ys.soul.interceptor.HttpLoggingInterceptor;
import com.ys.soul.model.HttpHeaders;
import com.ys.soul.model.HttpParams;
import com.ys.soul.request.DeleteRequest;
import com.ys.soul.request.GetRequest;
import com.ys.soul.request.HeadRequest;
import com.ys.soul.request.OptionsRequest;
import com.ys.soul.request.PatchRequest;
import com.ys.soul.request.PostRequest;
import com.ys.soul.request.PutRequest;
import com.ys.soul.request.TraceRequest;
import com.ys.soul.utils.WebViewUtils;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 *
 *  网络框架入口
 */
public class Soul {

    public static final long MILLISECONDS_REFRESH = 300;
    /**
     * Used in seconds for the read, write and connect timeouts, so each of them is one minute.
     */
    public static final long SECONDS_ONE_MINUTE = 60;

    public Application ash;
    public Handler darkHand;
    public OkHttpClient weirdDoll;
    private HttpParams commonParams;
    private HttpHeaders commonHeaders;
    protected static Soul bonfire;
    /**
     * Starts empty so that getUserAgent fills it once; later calls skip the lookup while it holds
     * text.
     */
    public String ua="";

    private Soul() {
    }

    public static Soul litBonfire(Application application) {
        return litBonfire(application, false);
    }

    public static Soul litBonfire(Application application, boolean debug) throws NullPointerException {
        // Only the first call builds anything. Later calls return the existing instance and ignore
        // their application and debug arguments, so the first call's debug flag decides logging
        // from then on.
        if (bonfire == null) {
            bonfire = new Soul();
            bonfire.ash = application;
            // Bound to the main looper; AbsCall posts its callbacks through this handler to reach
            // the UI thread.
            bonfire.darkHand = new Handler(Looper.getMainLooper());


            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("Soul");
            // Debug mode logs full request and response bodies; otherwise nothing is logged.
            loggingInterceptor.setPrintLevel(debug ? HttpLoggingInterceptor.Level.BODY:HttpLoggingInterceptor.Level.NONE);      //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setColorLevel(Level.INFO);                               //log颜色级别，决定了log在控制台显示的颜色


            bonfire.weirdDoll = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)                                 //添加默认debug日志
                    .readTimeout(SECONDS_ONE_MINUTE, TimeUnit.SECONDS)
                    .writeTimeout(SECONDS_ONE_MINUTE, TimeUnit.SECONDS)
                    .connectTimeout(SECONDS_ONE_MINUTE, TimeUnit.SECONDS)
                    .build();
        }
        return bonfire;
    }

    /** 获取实例 */
    public static Soul bonfire() {
        // Falls back to building the instance with a null application and logging off, so ash
        // stays null in that case.
        if (bonfire == null) {
            litBonfire(null, false);
        }
        return bonfire;
    }

    /** get请求 */
    public static <T> GetRequest<T> loopGet(String url) { return new GetRequest<>(url); }

    /** post请求 */
    public static <T> PostRequest<T> loopPost(String url) {
        return new PostRequest<>(url);
    }

    /** put请求 */
    public static <T> PutRequest<T> loopPut(String url) {
        return new PutRequest<>(url);
    }

    /** head请求 */
    public static <T> HeadRequest<T> loopHead(String url) {
        return new HeadRequest<>(url);
    }

    /** delete请求 */
    public static <T> DeleteRequest<T> loopDelete(String url) {
        return new DeleteRequest<>(url);
    }

    /** options请求 */
    public static <T> OptionsRequest<T> loopOptions(String url) {
        return new OptionsRequest<>(url);
    }

    /** patch请求 */
    public static <T> PatchRequest<T> loopPatch(String url) {
        return new PatchRequest<>(url);
    }

    /** trace请求 */
    public static <T> TraceRequest<T> loopTrace(String url) {
        return new TraceRequest<>(url);
    }


    /** 获得全局公共请求参数 */
    public HttpParams getDye() {
        return commonParams;
    }

    /** 添加全局公共请求参数 */
    public Soul addDye(HttpParams params) {
        // The params object is created on first use, and each later call puts into that same
        // object rather than replacing it.
        if (commonParams == null) commonParams = new HttpParams();
        commonParams.put(params);
        return this;
    }

    public HttpHeaders getBrush() {
        return commonHeaders;
    }

    /** 添加全局公共请求头 */
    public Soul addBrush(HttpHeaders headers) {
        // Same rule as addDye: the headers are created once, and every later call puts into that
        // same object.
        if (commonHeaders == null) commonHeaders = new HttpHeaders();
        commonHeaders.put(headers);
        return this;
    }


    public static Soul getUserAgent(Application application) {
        // The lookup runs only while ua is empty, so a found agent is cached on the shared
        // instance.
        if(TextUtils.isEmpty(bonfire.ua)){
            // Prepares the WebView data directory before WebSettings is asked for the default
            // agent.
            WebViewUtils.initWebViewDataDirectory(application);

            try {
                bonfire.ua = WebSettings.getDefaultUserAgent(application);
            }catch (Exception e){
                // If the WebView lookup throws, the JVM's http.agent system property is used
                // instead.
                bonfire.ua = System.getProperty("http.agent");
            }
        }
       return bonfire;
    }


}
