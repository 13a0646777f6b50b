/*
 * Passes PATCH as the method; BodyRequest turns the params into form fields.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.BodyRequest;

/** PATCH request; params go in the form body. */
public class PatchRequest<T> extends BodyRequest<T, PatchRequest<T>> {

    public PatchRequest(String url) {
        super(url, "PATCH");
    }
}
