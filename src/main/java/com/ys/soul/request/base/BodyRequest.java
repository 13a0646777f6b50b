/*
 * Overrides only generateRequest: the merged params become an url-encoded form body, with each
 * value of a key as its own field, and the url is used as given, with no query building.
 */
package com.ys.soul.request.base;

import com.ys.soul.model.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * A request that sends its params as a form body.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    public BodyRequest(String url, String method) {
        super(url, method);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, HttpParams all) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : all.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                body.add(entry.getKey(), value);
            }
        }
        // The form body is built even when there are no params, so PATCH, POST and PUT always
        // carry a body, which OkHttp requires for those methods.
        return builder.url(url).method(method, body.build()).build();
    }
}
