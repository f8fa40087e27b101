/*
 * Converts a response body by reading it fully, logging it and letting ResponseInterceptor veto it
 * with a null result. It then returns the text as is for the "json" type, or parses it with the
 * Gson adapter otherwise.
 */
package com.albebex.framewrok.http;

import com.albebex.framewrok.http.interceptor.ResponseInterceptor;
import com.albebex.framewrok.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;
    private ResponseInterceptor mInterceptor;
    private String mResponseType;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String responType) {
        this.adapter = adapter;
        this.mResponseType = responType;
        mInterceptor = new ResponseInterceptor();
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // bytes() reads and closes the body, so it can be consumed only once.
        byte[] bytes = value.bytes();
        LogUtils.d("解密前=====" + new String(bytes));
        String hs = "";
        if (mInterceptor.intercept(hs)) {
            return null;
        }
        if ("json".equals(mResponseType)) {
            // Unchecked cast: with the "json" type, the service method must declare String as its
            // result.
            return (T) hs;
        }
        return adapter.fromJson(hs);
    }
}
