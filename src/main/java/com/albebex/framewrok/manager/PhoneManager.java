/*
 * Builds a new PhoneInfo on every call from the application context, PackageManager,
 * ConnectivityManager, TelephonyManager, Locale and Build. It needs MyApplication.onCreate to have
 * stored the context first.
 */
package com.albebex.framewrok.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Reads the device details of PhoneInfo from the system.
 */
public class PhoneManager {

    private static final PhoneManager instance = new PhoneManager();

    public static PhoneManager getInstance() {
        return instance;
    }

    public PhoneInfo getPhoneInfo() {
        Context context = MyApplication.getContext();
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Empty when no network is active; otherwise the system's type name, such as WIFI or
        // MOBILE.
        String net = info == null ? "" : info.getTypeName();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the device offers no telephony service.
        String carrier = telephony == null ? "" : telephony.getNetworkOperatorName();
        // Locale.getDefault().toString() gives language and country joined by an underscore, for
        // example en_US.
        return new PhoneInfo("", Locale.getDefault().toString(), appVersion, Build.VERSION.RELEASE, "android",
                Build.MANUFACTURER, net, carrier);
    }
}
