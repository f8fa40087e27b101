/*
 * Parses JSON text into an instance of the given class through one shared Gson object.
 */
package com.albebex.framewrok.utils;

import com.google.gson.Gson;

/**
 * JSON to bean.
 */
public final class GsonUtil {

    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static <T> T deser(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
