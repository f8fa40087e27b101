package com.albebex.framewrok.utils;

/**
 * Base64 text to bytes, for the Base64-encoded asset files (country lists).
 */
public class Base64 {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
