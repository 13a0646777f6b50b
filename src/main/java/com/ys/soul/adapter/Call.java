/*
 * Request.adapt returns a CallImpl as this interface; Request.execute runs the asynchronous
 * execute, passing the same Callback that converts the body.
 */
package com.ys.soul.adapter;

import com.ys.soul.callback.Callback;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

/**
 * One run of a request, synchronous or asynchronous. Use clone to run it again.
 */
public interface Call<T> {

    Response<T> execute() throws Exception;

    void execute(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Request getRequest();

    Call<T> clone();
}
