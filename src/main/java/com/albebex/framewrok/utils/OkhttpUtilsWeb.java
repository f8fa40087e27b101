/*
 * Builds one shared OkHttp client and sends HTTP, form, JSON, multipart and WebSocket requests
 * through it with callbacks. getInstance creates the client on first use with short timeouts,
 * persisted cookies, a custom DNS and no connection reuse, and every send method goes through it.
 * doGet and doPost add the user's token, language and origin headers, while the other senders add
 * none. Calls given a tag can later be cancelled by that tag, or all together.
 */
package com.albebex.framewrok.utils;

import android.content.Context;

import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.persistentcookiejar.PersistentCookieJar;
import com.albebex.framewrok.persistentcookiejar.cache.SetCookieCache;
import com.albebex.framewrok.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.WebSocketListener;

public class OkhttpUtilsWeb {

    public static final int CONNECT_TIMEOUT = 5;      // 请求超时时间（单位：秒）
    public static final int READ_TIMEOUT = 15;          // 读出超时时间（单位：秒）
    public static final int WRITE_TIMEOUT = 15;         // 写入超时时间（单位：秒）
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static OkHttpClient client;
    // 获取okhttp3.OkHttpClient.
    public static OkHttpClient getInstance() {
        if(client == null){
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.getContext()));
            synchronized (OkhttpUtilsWeb.class) {
                if (client == null) {

                    client = new OkHttpClient.Builder()
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .cookieJar(cookieJar)
                            .retryOnConnectionFailure(false)
                            // no idle connection is kept: the calls ask for "Connection: close", and a call
                            // cancelled while connecting would leave its closed socket to the next call
                            .connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS))
                            .dns(OkHttpDns.getInstance(MyApplication.getContext()))  //设置自定义 DNS 服务器
                            .build();
                }
            }
        }
        return client;
    }


    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    protected OkhttpUtilsWeb(){};

    public static void doWebSocket(String tag, String url, WebSocketListener webSocketListener) {
        Request request = new Request.Builder().url(url)
                .tag(tag)
                .addHeader("Connection","keep-alive")
                .build();
        request.cacheControl().noCache();
        OkhttpUtilsWeb.getInstance().newWebSocket(request, webSocketListener);
    }

    /**
     * Get类型请求
     * @param url 请求路径
     */
    public static void doGet(String appTag,String url, Map<String,?> parameters, Callback callback){
        if(parameters!=null && parameters.size()>=0){
            StringBuffer param = new StringBuffer();
            param.append(url);
            param.append("?");
            for(String key : parameters.keySet()){
                param.append(key);
                param.append("=");
                param.append(parameters.get(key));
                param.append("&");
            }
            url = param.substring(0, param.length() - 1);
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(appTag)
                .addHeader("Connection", "close")
                .addHeader("token",""+ UserManager.getInstance().getUserInfo().getToken())
                .addHeader("lang",""+LanguageUtil.getSystemLauguage())
                .addHeader("origin","https://origin.example")
                .build();
        // Like doPost, this request carries appTag, so cancelCallsWithTag can cancel it.
        OkhttpUtilsWeb.getInstance().newCall(request).enqueue(callback);

    }

    /**
     * Post类型请求,要获得适应后台的key值
     * @param url
     */
    public static void doPost(String appTag,String url, Map<String,?> map, Callback callback){
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        //这一块要获得与后台交互的键和值所以要用Map集合
        for(String key : map.keySet()){
            // String.valueOf writes a null map value as the text "null" rather than failing.
            requestBodyBuilder.add(key,String.valueOf(map.get(key)));
        }
        RequestBody requestBody = requestBodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .tag(appTag)
                .post(requestBody)
                .addHeader("Connection", "close")
                .addHeader("token",""+ UserManager.getInstance().getUserInfo().getToken())
                .addHeader("lang",""+LanguageUtil.getSystemLauguage())
                .addHeader("origin","https://origin.example")
                .build();
        OkhttpUtilsWeb.getInstance().newCall(request).enqueue(callback);
    }

        /**
     * Post类型请求,要获得适应后台的key值
     * @param url
     */
    public static void doLoadPost(String appTag,String url, Map<String,Object> map, Callback callback){
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        //这一块要获得与后台交互的键和值所以要用Map集合
        for(String key : map.keySet()){
            requestBodyBuilder.add(key,String.valueOf(map.get(key)));
        }
        RequestBody requestBody = requestBodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(appTag)
                .build();
        OkhttpUtilsWeb.getInstance().newCall(request).enqueue(callback);
    }


    /*
    //Post方式提交JSON数据
     */
    public static void post(Context context,String url,String json,Callback callback){
        RequestBody requestBody = RequestBody.create(JSON,json);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkhttpUtilsWeb.getInstance().newCall(request).enqueue(callback);
    }
    /*
    //post方式提交文件数据
     */
    public static void uploadFile(Context context,String url, List<String> filePaths, Map<String,Object> params,Callback callback){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(params!=null){
            for(String key : params.keySet()){
                builder.addFormDataPart(key,params.get(key).toString());
            }
            for(int i=0; i<filePaths.size();i++){
                File file = new File(filePaths.get(i));
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG,file);
                // Each path becomes its own part under the same field name "files", named after
                // the file and always typed image/png.
                builder.addFormDataPart("files",file.getName(),fileBody);
            }

            MultipartBody requestBody = builder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            OkhttpUtilsWeb.getInstance().newCall(request).enqueue(callback);
        }
    }


    /**
     * Any null argument is logged and the URL comes back unchanged, and a null URL stays null.
     */
    public static String getIpUrl(String newPreUrl, String originHost, String realIp){
        if(newPreUrl == null){
            LogUtils.e("TAG", "URL NULL");
        }
        if(originHost == null){
            LogUtils.e("TAG", "host NULL");
        }
        if(realIp == null){
            LogUtils.e("TAG", "ip NULL");
        }
        if(newPreUrl == null || originHost == null || realIp == null){
            return newPreUrl;
        }
        newPreUrl = newPreUrl.replaceFirst(originHost,realIp);
        return newPreUrl;
    }

    public static void canCelAll(){
        // With no client yet, no call can have been made, so there is nothing to cancel.
        if (null == client) {
            return;
        }
        client.dispatcher().cancelAll();
    }
    public static void cancelCallsWithTag(final String tag) {
        if (tag == null) {
            return;
        }
        if (null == client) {
            return;
        }
        // Queued calls are checked before running ones. A match needs a tag equal to the given
        // string, so calls made without a tag are never cancelled here.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

}
