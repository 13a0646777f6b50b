/*
 * Runs one prepared request either synchronously or through OkHttp's enqueue, and turns the raw
 * result into a success or error Response for a Callback. Both paths go through prepareRawCall
 * first, which allows one execution per object and applies a cancel made earlier. A socket timeout
 * is retried up to the request's retry count by building a fresh raw call. Callbacks run on the
 * main thread through Soul's handler unless notBackMainLoop is set. A subclass can take over a
 * response in onAnalysisResponse before it is converted.
 */
package com.ys.soul.adapter;

import com.ys.soul.Soul;
import com.ys.soul.callback.Callback;
import com.ys.soul.exception.HttpException;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsCall<T> implements Call<T> {

    protected boolean executed;
    protected boolean notBackMainLoop;

    protected Request<T, ? extends Request> request;
    protected okhttp3.Call rawCall;

    protected volatile boolean canceled;
    /**
     * Shared by the sync and async retry paths and never reset, so it counts every retry this
     * object makes.
     */
    protected volatile int currentRetryCount = 0;

    protected Callback<T> mCallback;

    public AbsCall(Request<T, ? extends Request> request, boolean notBackMainLoop) {
        this.request = request;
        this.notBackMainLoop = notBackMainLoop;
    }

    protected void runOnUiThread(Runnable runnable) {
        Soul.bonfire().darkHand.post(runnable);
    }


    /**
     * onFinish is called right after onSuccess, on the same thread, whichever thread is chosen.
     */
    public void onSuccess(final Response<T> response) {
        if (notBackMainLoop) {
            mCallback.onSuccess(response);
            mCallback.onFinish(request);
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    mCallback.onSuccess(response);
                    mCallback.onFinish(request);
                }
            });
        }
    }

    public void onError(final Response<T> response) {
        if (notBackMainLoop) {
            mCallback.onError(response);
            mCallback.onFinish(request);
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    mCallback.onError(response);
                    mCallback.onFinish(request);
                }
            });
        }
    }

    public synchronized okhttp3.Call prepareRawCall() throws Throwable {
        // A second execution on the same object throws; clone() gives a fresh call for the same
        // request.
        if (executed) throw HttpException.COMMON("Already executed!");
        executed = true;
        rawCall = request.getRawCall();
        // cancel() may have run before rawCall existed, so the saved flag is applied to the new
        // call here.
        if (canceled) rawCall.cancel();
        return rawCall;
    }

    public Response<T> requestSync() {
        try {
            prepareRawCall();
        }catch (Throwable e){
            // rawCall can still be null here if preparation failed before it was assigned.
            return Response.error(false, rawCall, null, e);
        }

        return requestNetworkSync();
    }

    protected Response<T> requestNetworkSync() {
        try {
            okhttp3.Response rawResponse = rawCall.execute();
            int code = rawResponse.code();

            // Only 404 and any code of 500 or more become a network error without conversion.
            // Other codes, including other 4xx, go to the converter: a 403 is converted, but a 502
            // is not.
            if (code == 404 || code >= 500) {
                return Response.error(false, rawCall, rawResponse, HttpException.NET_ERROR());
            } else {
                T body = request.getConverter().convertResponse(rawResponse);
                return Response.success(false, body, rawCall, rawResponse);
            }
        } catch (Throwable e) {
            // Each retry builds a new call, because an OkHttp call can run only once. With a retry
            // count of 2, a request that keeps timing out makes three attempts.
            if (e instanceof SocketTimeoutException && currentRetryCount < request.getRetryCount()) {
                currentRetryCount++;
                rawCall = request.getRawCall();
                // A cancel during the retries stops any further attempts, and the method returns
                // the timeout error.
                if (canceled) {
                    rawCall.cancel();
                } else {
                    return requestNetworkSync();
                }
            }
            return Response.error(false, rawCall, null, e);
        }
    }

    public void requestAsync(Callback<T> callback) {
        mCallback = callback;

        Runnable runnable = new Runnable() {
            public void run() {
                // onStart runs on the chosen thread. A preparation failure calls onError directly
                // on that thread and returns, so onFinish is not called in that case.
                mCallback.onStart(AbsCall.this);
                try {
                    prepareRawCall();
                }catch (Throwable e){
                    Response<T> error = Response.error(false, rawCall, null, e);
                    mCallback.onError(error);
                    return;
                }
                requestNetworkAsync();
            }
        };
        // With notBackMainLoop set, the start runs on a new thread; otherwise it is posted to the
        // main thread. In both cases the network work is then enqueued on OkHttp's dispatcher.
        if (notBackMainLoop) {
            new Thread(runnable).start();
        } else runOnUiThread(runnable);
    }


    protected void requestNetworkAsync() {
        rawCall.enqueue(new okhttp3.Callback() {

            public void onFailure(okhttp3.Call call, IOException e) {
                // Same retry rule as the sync path. The same callback object is enqueued again, so
                // later failures keep adding to the shared count.
                if (e instanceof SocketTimeoutException
                        && currentRetryCount < request.getRetryCount()) {
                    currentRetryCount++;
                    rawCall = request.getRawCall();
                    if (canceled) {
                        rawCall.cancel();
                    } else {
                        rawCall.enqueue(this);
                    }
                } else {
                    // Failures of a cancelled call are dropped and no callback is made.
                    if (!call.isCanceled()) {
                        Response<T> error = Response.error(false, call, null, e);
                        onError(error);
                    }
                }
            }

            public void onResponse(okhttp3.Call call, okhttp3.Response rawResponse) throws IOException {
                int code = rawResponse.code();

                if (code == 404 || code >= 500) {
                   // A null JSON object is passed, so the error's resultCode and resultMsg are not
                   // filled.
                   responseError(call,rawResponse,null);
                } else {
                    // A true result means the subclass handled the response, so no conversion or
                    // callback happens here.
                    if(onAnalysisResponse(call,rawResponse))return;
                    try {
                        T tBody;
                        tBody = request.getConverter().convertResponse(rawResponse);
                        Response<T> success = Response.success(false, tBody, call, rawResponse);
                        onSuccess(success);
                    } catch (Throwable th) {
                        Response<T> error = Response.error(false, call, rawResponse, th);
                        onError(error);
                    }
                }
            }
        });
    }

    abstract boolean onAnalysisResponse(okhttp3.Call call, okhttp3.Response rawResponse);


    private void responseError(okhttp3.Call call, okhttp3.Response rawResponse,JSONObject jsonObject){
        Response<T> error = Response.error(false, call, rawResponse, HttpException.NET_ERROR());

        // Fills resultCode and resultMsg from errno and msg. If a key is missing, getString
        // throws, the trace is printed, and the remaining field stays unset.
        if (null!=jsonObject){
            try {
                error.resultCode=jsonObject.getString("errno");
                error.resultMsg=jsonObject.getString("msg");
            }catch (JSONException e){
                e.printStackTrace();
            }

        }

        onError(error);
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        if (rawCall != null) rawCall.cancel();
    }

    @Override
    public boolean isCanceled() {
        // Reads the volatile flag first without locking; otherwise it checks rawCall under the
        // same lock that prepareRawCall uses.
        if (canceled) {
            return true;
        } else {
            synchronized (this) {
                return rawCall != null && rawCall.isCanceled();
            }
        }
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public Call<T> clone() {
        // The copy shares the request but starts with fresh executed, canceled and retry state.
        return new CallImpl<>(request, notBackMainLoop);
    }


}
