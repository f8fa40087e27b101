/*
 * Turns a request map into a RequestBody2. It adds a "context" map of device details from
 * PhoneManager and an empty "user" map, then serializes the whole map with Gson and logs it. The
 * JSON string goes into rawQuery along with a nanoTime stamp. Later stages take the JSON from
 * rawQuery: the interceptor in RetrofitUtilUnencrypt and ApiCallback's reflection step both do
 * this.
 */
package com.albebex.framewrok.http;

import com.albebex.framewrok.manager.PhoneInfo;
import com.albebex.framewrok.manager.PhoneManager;
import com.albebex.framewrok.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.jetbrains.annotations.Nullable;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final String PHONE_MODE = "packageType";
    public static final String TIME_ZONE = "timeZone";
    private static final String PHONE_MAC = "mac";
    private static final String PHONE_IMEI = "imei";
    private static final String PHONE_PLATFORM = "platform";
    private static final String PHONE_APPVERSION = "appVersion";
    private static final String PHONE_LANG = "lang";
    private static final String PHONE_OS = "os";
    private static final String PHONE_UUID = "uuid";
    private static final String PHONE_VENDOR = "vendor";
    private static final String PHONE_NET = "net";
    private static final String PHONE_CARRIER = "carrier";

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-sl-app");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The value must be a HashMap, or this cast throws ClassCastException. The caller's own
        // map is changed, and any existing "context" or "user" entries are replaced.
        HashMap map = (HashMap) value;
        PhoneInfo phoneInfo = PhoneManager.getInstance().getPhoneInfo();
        HashMap<String, Object> context = new HashMap<>();
        context.put(PHONE_MAC, phoneInfo.getMac());
        context.put(PHONE_LANG, phoneInfo.getLang());
        context.put(PHONE_APPVERSION, phoneInfo.getAppVersion());
        context.put(PHONE_OS, phoneInfo.getOs());
        context.put(PHONE_PLATFORM, phoneInfo.getPlatform());
        context.put(PHONE_VENDOR, phoneInfo.getVendor());
        context.put(PHONE_NET, phoneInfo.getNet());
        context.put(PHONE_CARRIER, phoneInfo.getCarrier());
        context.put(PHONE_MODE, "");
        map.put("context", context);
        HashMap<String, Object> user = new HashMap<>();
        map.put("user", user);
        // Serialized after the additions, so the JSON carries context and user next to the
        // caller's own keys.
        String json = gson.toJson(value);
        LogUtils.d("\u52a0\u5bc6\u524d\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193");
        LogUtils.json(json);
        byte[] encryptContent = null;
        LogUtils.d("加密后=======" + (encryptContent == null ? null : new String(encryptContent)));
        RequestBody2 body = new RequestBody2() {
            @Nullable
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {

            }
        };
        body.rawQuery = json;
        // System.nanoTime is meaningful only as a difference between two readings in the same
        // process, not as wall-clock time.
        body.requestTime = System.nanoTime();
        return body;
    }

}
