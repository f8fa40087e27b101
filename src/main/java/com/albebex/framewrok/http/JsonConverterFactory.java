/*
 * Retrofit converter factory that pairs one Gson with one response type string. Request values go
 * through JsonRequestBodyConverter, and responses go through JsonResponseBodyConverter, which
 * returns the raw text when the type is "json".
 */
package com.albebex.framewrok.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * ContentType:application/json是http协议中的一部分
 * 客户端请求：在客户端请求头中设置Content-Type 表示告诉服务端客户端提交的数据格式或序列化方式
 * 服务端响应：服务端用Content-Type 告诉客户端响应的数据格式或序列化方式
 */
public class JsonConverterFactory extends Converter.Factory {
    /**
     * Passed unchanged to every response converter; only the value "json" changes its behavior.
     */
    private String mResponType;
    private final Gson gson;

    public static JsonConverterFactory create(String responType) {
        return create(new Gson(), responType);
    }

    public static JsonConverterFactory create(Gson gson, String responType) {
        return new JsonConverterFactory(gson, responType);
    }

    private JsonConverterFactory(Gson gson, String responType) {
        // Fails at construction rather than on the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.mResponType = responType;
    }
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Gson caches adapters per type, so repeated lookups for the same type are cheap.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter, mResponType);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

}
