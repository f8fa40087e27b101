package com.albebex.framewrok.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * DNS of the OkHttp clients. No HTTP-DNS service is reachable here, so names go to the system
 * resolver.
 */
public class OkHttpDns implements Dns {

    private static OkHttpDns instance;

    private OkHttpDns(Context context) {
    }

    public static synchronized OkHttpDns getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpDns(context);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
