/*
 * success fills body and leaves exception null; error fills exception and leaves body null. Both
 * keep the raw call and the raw response, and the raw response may be null. code and message read
 * the raw response, so they fall back to -1 and null when it is missing.
 */
package com.ys.soul.model;

/**
 * The result of a call: the converted body on success, the exception on error, and the raw
 * OkHttp response when there was one.
 */
public final class Response<T> {

    /**
     * resultCode and resultMsg are public and set by neither factory; within this class they
     * appear only in toString.
     */
    public String resultCode;
    public String resultMsg;

    /**
     * These private fields are set only by the two factories.
     */
    private T body;
    private Throwable exception;
    private okhttp3.Call rawCall;
    private okhttp3.Response rawResponse;

    // isFromCache is always false: this library has no cache.
    public static <T> Response<T> success(boolean isFromCache, T body, okhttp3.Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, okhttp3.Call rawCall, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.rawCall = rawCall;
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    /** The HTTP status code, or -1 when no response arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** The HTTP status message, or null when no response arrived. */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        // An error with no response prints code=-1, message=null, body=null.
        return "Response{code=" + code() + ", message=" + message() + ", body=" + body
                + ", exception=" + exception + ", resultCode=" + resultCode + ", resultMsg=" + resultMsg + "}";
    }
}
