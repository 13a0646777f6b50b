/*
 * convertResponse reads the whole body, and an OkHttp body can be read only once per response.
 */
package com.ys.soul.callback;

/**
 * Delivers the response body as text.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
