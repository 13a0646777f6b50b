/*
 * The message is the only payload: COMMON wraps the caller's text, NET_ERROR always says "network
 * error", and no status code is kept.
 */
package com.ys.soul.exception;

/**
 * The library's own failures: a misuse (COMMON) or an HTTP 404 / 5xx answer (NET_ERROR).
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public static HttpException COMMON(String message) {
        return new HttpException(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error");
    }
}
