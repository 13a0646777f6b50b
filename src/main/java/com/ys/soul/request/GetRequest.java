/*
 * A Request with the method fixed to GET, so its params are sent as query parameters.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.Request;

/** GET request; params go in the query. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
