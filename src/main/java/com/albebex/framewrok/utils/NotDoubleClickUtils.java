package com.albebex.framewrok.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: isFastClick() is true when at least MIN_CLICK_DELAY_TIME has
 * passed since the last allowed click, and false for a tap inside that window.
 */
public class NotDoubleClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // a clock behind the last click has restarted (the host starts it anew with each run)
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME || now < lastClickTime) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
