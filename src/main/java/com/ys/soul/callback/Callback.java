/*
 * Request.adapt keeps the callback as the request's converter; JsonCallback and StringCallback
 * supply convertResponse, so their users write only onSuccess and whatever hooks they need.
 */
package com.ys.soul.callback;

import com.ys.soul.adapter.Call;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

/**
 * Receives a call's result and converts the raw response into T. Only onSuccess and
 * convertResponse must be written; the others do nothing unless overridden.
 */
public interface Callback<T> {

    default void onStart(Call<T> call) {
    }

    void onSuccess(Response<T> response);

    default void onError(Response<T> response) {
    }

    default void onFinish(Request request) {
    }

    /** Runs on OkHttp's thread; a throw here is delivered to onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
