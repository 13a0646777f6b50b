/*
 * Passes PUT as the method; the params become form fields through BodyRequest.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.BodyRequest;

/** PUT request; params go in the form body. */
public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
