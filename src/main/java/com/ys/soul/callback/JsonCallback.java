/*
 * Resolves T once, in the constructor, from the subclass's type argument or from a TypeToken.
 * convertResponse then reads the whole body as text and hands it to a new Gson along with that
 * type.
 */
package com.ys.soul.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the response body with Gson into T.
 */
public abstract class JsonCallback<T> implements Callback<T> {

    private final Type type;

    /** For subclasses: T is read from the type argument they give, e.g. JsonCallback<Foo<Bar>>. */
    public JsonCallback() {
        Type superType = getClass().getGenericSuperclass();
        // Skip plain subclasses of such a subclass.
        while (!(superType instanceof ParameterizedType)) superType = ((Class<?>) superType).getGenericSuperclass();
        type = ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    public JsonCallback(TypeToken<T> typeToken) {
        type = typeToken.getType();
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return new Gson().fromJson(response.body().string(), type);
    }
}
