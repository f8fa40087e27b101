/*
 * Builds a Retrofit for a caller-given base URL and tags each request with an X-SL-Service header
 * taken from the request JSON. The method is synchronized and clears the cached instance first, so
 * every call returns a new Retrofit with its own client and timeout.
 */
package com.albebex.framewrok.http;

import com.albebex.framewrok.utils.HttpZipUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 *
 * 此类用于一些不需要加密的接口
 */
public class RetrofitUtilUnencrypt {
    private static final int DEFAULT_TIME = 10*60;
    public static final String TYPE_JSON = "json";
    public static Retrofit sRetrofitJsonUnencrypt;


    public static Retrofit getInstanceUnencrypt(String baseUrl) {
        return getInstanceUnencryptSetTimeout(baseUrl,DEFAULT_TIME);
    }

    public static synchronized Retrofit getInstanceUnencryptSetTimeout(String baseUrl,int replyTime) {
        sRetrofitJsonUnencrypt = null;
        String url = baseUrl;
        // Retrofit rejects a base URL whose path does not end in '/', so one is added; for
        // example, a base ending in "/api" becomes "/api/". A null baseUrl throws here.
        if(!baseUrl.endsWith("/")){
             url = baseUrl + "/";
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(replyTime, TimeUnit.SECONDS);
        builder.writeTimeout(replyTime, TimeUnit.SECONDS);
        builder.readTimeout(replyTime, TimeUnit.SECONDS);
        HttpZipUtil.setTls12SocketFactory(builder);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    // The body must be a RequestBody2. Only JSONException is caught, so a body of
                    // another type, or no body at all, makes this line throw out of the
                    // interceptor.
                    String query = ((RequestBody2) request.body()).rawQuery;
                    JSONObject jsonObject = new JSONObject(query);
                    // optString gives an empty value when "service" is missing, and the header is
                    // still added.
                    String service = jsonObject.optString("service");
                    request = request.newBuilder().addHeader("X-SL-Service", service).build();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return chain.proceed(request);
            }
        });
        OkHttpClient okHttpClient = builder.build();
        if (sRetrofitJsonUnencrypt == null) {
            synchronized (RetrofitUtilUnencrypt.class) {
                if (sRetrofitJsonUnencrypt == null) {
                    Retrofit.Builder builder2=new Retrofit.Builder();
                    builder2.baseUrl(url);
                    // Fixed to the "json" type, so responses come back as raw strings.
                    builder2.addConverterFactory(JsonConverterFactory.create(TYPE_JSON));
                    builder2.addCallAdapterFactory(RxJavaCallAdapterFactory2.create());
                    builder2.client(okHttpClient);
                    sRetrofitJsonUnencrypt=builder2.build();
                }
            }
        }
        return sRetrofitJsonUnencrypt;
    }

}
