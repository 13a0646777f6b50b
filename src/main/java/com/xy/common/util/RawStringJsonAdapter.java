/*
 * Converts between Java Strings and raw JSON text: read parses the next value into a JsonElement
 * and returns its compact toString, so {"a": 1} becomes {"a":1}; write emits the text unchanged
 * through jsonValue. JSON null and Java null map to each other in both directions.
 */
package com.xy.common.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads any JSON value (object, array, string, number, boolean) into a String as its raw JSON
 * text, so a string keeps its quotes. Writes the text back as raw JSON.
 */
public class RawStringJsonAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.jsonValue(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        JsonElement element = JsonParser.parseReader(in);
        return element.toString();
    }
}
