package com.albebex.framewrok.utils;

import java.util.Map;

import okhttp3.Callback;

/**
 * The app's HTTP calls: doGet, doPost and cancelCallsWithTag of OkhttpUtilsWeb (one client with
 * the login's cookies and token header), plus doPostInLogin.
 */
public class OkhttpUtils extends OkhttpUtilsWeb {

    private OkhttpUtils() {
    }

    /**
     * Post of a signed-in user's request; callers hand in a BaseCallBack, which turns a reply with
     * code 401 into onLogin().
     */
    public static void doPostInLogin(String appTag, String url, Map<String, ?> map, Callback callback) {
        doPost(appTag, url, map, callback);
    }
}
