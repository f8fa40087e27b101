package com.albebex.framewrok.utils;

import android.content.Context;

import com.albebex.framewrok.manager.MyApplication;

/**
 * Application context for code outside the screens (same as MyApplication.getContext()).
 */
public final class Utils {

    private Utils() {
    }

    public static Context getContext() {
        return MyApplication.getContext();
    }
}
