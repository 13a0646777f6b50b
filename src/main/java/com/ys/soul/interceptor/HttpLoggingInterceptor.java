/*
 * An OkHttp interceptor. At NONE it only proceeds; at BODY it logs one message for the request
 * before sending it and one for the response afterwards, at colorLevel, which defaults to INFO.
 * The response message carries the status, the url and the time taken.
 */
package com.ys.soul.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs requests and responses through java.util.logging under the given tag. At BODY each request
 * and response is logged with its headers and body; at NONE nothing is logged.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    private final Logger logger;
    /**
     * volatile, so a level set from another thread is seen by OkHttp's threads on their next
     * request.
     */
    private volatile Level printLevel = Level.NONE;
    /**
     * java.util.logging drops messages below the logger's own level, so a low colorLevel may print
     * nothing.
     */
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);

        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // The whole request body is copied into memory to log it; the headers print one per
            // line, so the body follows them directly.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log.append(buffer.readUtf8()).append('\n');
        }
        logger.log(colorLevel, log.append("--> END ").append(request.method()).toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Integer division truncates, so 2,999,999 ns is logged as 2ms.
        long ms = (System.nanoTime() - start) / 1000000;
        // peekBody leaves the body unread for the caller.
        logger.log(colorLevel, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + ms + "ms)\n" + response.headers() + response.peekBody(Long.MAX_VALUE).string() + "\n<-- END HTTP");
        return response;
    }
}
