/*
 * Passes TRACE as the method; Request appends the params to the url's query.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.Request;

/** TRACE request; params go in the query. */
public class TraceRequest<T> extends Request<T, TraceRequest<T>> {

    public TraceRequest(String url) {
        super(url, "TRACE");
    }
}
