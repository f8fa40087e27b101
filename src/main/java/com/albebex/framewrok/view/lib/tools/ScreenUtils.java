package com.albebex.framewrok.view.lib.tools;

import android.content.Context;

/**
 * Screen measures for the picture selector and popups.
 */
public class ScreenUtils {

    /** The system status bar's height in pixels, 0 where the platform gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
