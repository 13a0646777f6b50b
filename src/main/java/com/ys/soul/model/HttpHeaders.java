/*
 * The map is public and its keys compare exactly, so "Accept" and "accept" are two separate
 * headers; put(HttpHeaders) copies the other's entries over any matching names.
 */
package com.ys.soul.model;

import java.util.LinkedHashMap;

/**
 * Request headers in the order they were put; a later put of a name replaces it.
 */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
