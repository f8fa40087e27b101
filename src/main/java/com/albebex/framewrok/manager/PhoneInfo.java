/*
 * Immutable record of eight device strings, built by PhoneManager.getPhoneInfo and read through
 * its getters; it computes nothing itself.
 */
package com.albebex.framewrok.manager;

/**
 * Device details sent in the "context" of Retrofit request bodies.
 */
public class PhoneInfo {
    private final String mac;
    private final String lang;
    private final String appVersion;
    private final String os;
    private final String platform;
    private final String vendor;
    private final String net;
    private final String carrier;

    /**
     * All eight parameters are Strings taken by position, so swapping two still compiles but
     * silently mislabels the values; callers must keep this order. PhoneManager passes an empty
     * string where a value is unavailable.
     */
    public PhoneInfo(String mac, String lang, String appVersion, String os, String platform, String vendor, String net, String carrier) {
        this.mac = mac;
        this.lang = lang;
        this.appVersion = appVersion;
        this.os = os;
        this.platform = platform;
        this.vendor = vendor;
        this.net = net;
        this.carrier = carrier;
    }

    public String getMac() {
        return mac;
    }

    public String getLang() {
        return lang;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOs() {
        return os;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVendor() {
        return vendor;
    }

    public String getNet() {
        return net;
    }

    public String getCarrier() {
        return carrier;
    }
}
