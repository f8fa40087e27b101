/*
 * Builds Retrofit instances for the main server URL. One returns raw JSON strings and has an
 * RxJava call adapter; the other parses Gson models and has no call adapter. Each call creates a
 * fresh OkHttpClient with the given timeout, a TLS socket factory and RequestInterceptor.
 */
package com.albebex.framewrok.http;

import com.albebex.framewrok.http.interceptor.RequestInterceptor;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.utils.HttpZipUtil;
import com.albebex.framewrok.utils.StringUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitUtil {

    /**
     * Ten minutes, in seconds.
     */
    private static final int DEFAULT_TIME = 10 * 60;
    public static final String TYPE_JSON = "json";
    public static final String TYPE_MODEL = "model";
    public static Retrofit sRetrofitJson, sRetrofitModel;

    public static Retrofit getInstance(String type) {
        return getInstanceSetTimeout(type, DEFAULT_TIME);
    }

    /**
     *
     * @param type 数据的类型 json/model
     * @param replyTime 回复时间 秒为单位
     */
    public static Retrofit getInstanceSetTimeout(String type,int replyTime) {
        // Cleared on every call, so each "json" request gets a new Retrofit built with this call's
        // client and timeout.
        sRetrofitJson = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(replyTime, TimeUnit.SECONDS);
        builder.writeTimeout(replyTime, TimeUnit.SECONDS);
        builder.readTimeout(replyTime, TimeUnit.SECONDS);
        HttpZipUtil.setTls12SocketFactory(builder);
        builder.addInterceptor(new RequestInterceptor());
        OkHttpClient okHttpClient = builder.build();
        // Any type other than "json", including null, takes the model branch.
        if (!StringUtils.isEmpty(type) && TYPE_JSON.equals(type)) {
            Retrofit retrofit = sRetrofitJson;
            if (retrofit == null) {
                synchronized (RetrofitUtil.class) {
                    retrofit = sRetrofitJson;
                    if (retrofit == null) {
                        retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL_SERVER)
                                .addConverterFactory(JsonConverterFactory.create(type))
                                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                                .client(okHttpClient).build();
                        sRetrofitJson = retrofit;
                    }
                }
            }
            return retrofit;
        } else {
            // Created once and cached: later calls build a client but keep the first one, so a
            // different replyTime has no effect on the model instance.
            if (sRetrofitModel == null) {
                synchronized (RetrofitUtil.class) {
                    if (sRetrofitModel == null) {
                        // Without a call adapter factory, only Call return types work, so
                        // Observable methods such as getJsonString need the json instance.
                        sRetrofitModel = new Retrofit.Builder().baseUrl(Constants.BASE_URL_SERVER)
                                .addConverterFactory(JsonConverterFactory.create(type))
                                .client(okHttpClient).build();
                    }
                }
            }
            return sRetrofitModel;
        }

    }
}
