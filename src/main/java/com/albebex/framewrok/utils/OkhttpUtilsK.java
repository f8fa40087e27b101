package com.albebex.framewrok.utils;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The K-line screens' client: the app's settings (cookies, DNS, timeouts) with a dispatcher of its own, so that
 * cancelCallsWithTag cancels only the calls made through it and never those of the app's client (OkhttpUtils).
 */
public class OkhttpUtilsK extends OkhttpUtilsWeb {

    private static OkHttpClient client;

    private OkhttpUtilsK() {
    }

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = OkhttpUtilsWeb.getInstance().newBuilder().dispatcher(new Dispatcher()).build();
        }
        return client;
    }

    public static void cancelCallsWithTag(String tag) {
        Dispatcher dispatcher = getInstance().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
