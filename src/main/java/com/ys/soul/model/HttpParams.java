/*
 * Each key maps to its own list of values; Request turns them into repeated query parameters and
 * BodyRequest turns them into repeated form fields.
 */
package com.ys.soul.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in the order they were put; a key may hold several values.
 */
public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    /** Replaces the key's values unless isReplace is given as false, which adds the value. */
    public void put(String key, String value, boolean... isReplace) {
        List<String> values = urlParamsMap.get(key);
        // put("a","1") followed by put("a","2",false) gives a=[1,2]; a plain put("a","3") after
        // that gives a=[3].
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    /** Copies all of params in; its keys replace the same keys here. */
    public void put(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            // The lists are copied, so later changes to params do not show up here.
            urlParamsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }
}
