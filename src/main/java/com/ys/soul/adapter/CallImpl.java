/*
 * Concrete call that sends execute() to the synchronous path and execute(callback) to the
 * asynchronous one, adding no response handling of its own.
 */
package com.ys.soul.adapter;

import com.ys.soul.callback.Callback;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

public class CallImpl<T> extends AbsCall<T> {

    public CallImpl(Request<T, ? extends Request> request, boolean notBackMainLoop) {
        super(request, notBackMainLoop);
    }

    @Override
    public Response<T> execute() throws Exception {
        return requestSync();
    }

    @Override
    public void execute(Callback<T> callback) {
        requestAsync(callback);
    }

    @Override
    public Call<T> clone() {
        return new CallImpl<>(request, notBackMainLoop);
    }

    @Override
    boolean onAnalysisResponse(okhttp3.Call call, okhttp3.Response rawResponse) {
        return false;
    }
}
