/*
 * Fixes the method to DELETE; building the query and headers and making the call all come from
 * Request.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.Request;

/** DELETE request; params go in the query. */
public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
