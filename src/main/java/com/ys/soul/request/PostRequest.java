/*
 * Passes POST as the method; BodyRequest turns the params into form fields and sends them.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.BodyRequest;

/** POST request; params go in the form body. */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
