/*
 * Passes OPTIONS as the method; the query, the headers and execution all come from Request.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.Request;

/** OPTIONS request; params go in the query. */
public class OptionsRequest<T> extends Request<T, OptionsRequest<T>> {

    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
