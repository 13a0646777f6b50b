/*
 * Collects params on the request. getRawCall then merges them over Soul's global getDye params,
 * adds the getBrush headers and asks generateRequest for the OkHttp request, building a fresh call
 * each time. adapt and execute hand the request, with its converter, to CallImpl. R is the
 * subclass type, so the params setters chain without casts.
 */
package com.ys.soul.request.base;

import com.ys.soul.Soul;
import com.ys.soul.adapter.Call;
import com.ys.soul.adapter.CallImpl;
import com.ys.soul.callback.Callback;
import com.ys.soul.model.HttpHeaders;
import com.ys.soul.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A request on Soul's client. Params go in the query string here; BodyRequest sends them as a
 * form body. Soul's global params and headers are added each time a raw call is built.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final String method;
    /**
     * This request's own params; Soul's global ones are merged only when a raw call is built, so
     * they never land here.
     */
    protected final HttpParams params = new HttpParams();
    /** Socket timeouts are retried this many times, each on a new raw call. */
    protected int retryCount = 2;
    /**
     * Set by adapt, so it is null until a call is made.
     */
    protected Callback<T> converter;

    public Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** A key's value is replaced unless isReplace is given as false. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Callback<T> getConverter() {
        return converter;
    }

    /** A new OkHttp call with the global params and headers, if any, and this request's own. */
    public okhttp3.Call getRawCall() {
        // Global params go in first and this request's own go in after, so a key present in both
        // keeps only this request's values; each global header is applied with header, which
        // replaces any earlier value of that name.
        Soul soul = Soul.bonfire();
        HttpParams all = new HttpParams();
        if (soul.getDye() != null) all.put(soul.getDye());
        all.put(params);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpHeaders headers = soul.getBrush();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return soul.weirdDoll.newCall(generateRequest(builder, all));
    }

    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, HttpParams all) {
        // Appended to any query the url already has.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : all.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                urlBuilder.addQueryParameter(entry.getKey(), value);
            }
        }
        // No body is passed, which OkHttp requires for GET and HEAD.
        return builder.url(urlBuilder.build()).method(method, null).build();
    }

    /** Sets the converter and returns a new call; its execute() runs synchronously. */
    @SuppressWarnings("unchecked")
    public <E> Call<E> adapt(Callback<E> converter) {
        // Only the compile-time type changes; a later adapt on this same request replaces the
        // converter.
        Request<E, R> request = (Request<E, R>) this;
        request.converter = converter;
        return new CallImpl<>(request, false);
    }

    /** Runs asynchronously; the callback's methods run on the main thread. */
    public <E> void execute(Callback<E> callback) {
        adapt(callback).execute(callback);
    }
}
