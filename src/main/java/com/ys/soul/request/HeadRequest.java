/*
 * Sets the method to HEAD; everything else, from the query to the call, is Request's.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.Request;

/** HEAD request; params go in the query. */
public class HeadRequest<T> extends Request<T, HeadRequest<T>> {

    public HeadRequest(String url) {
        super(url, "HEAD");
    }
}
