// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the header that tells in words the state of a
// pull-down refresh; the words are the static strings below, which the app sets to its own resources.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassicsHeader extends TextView implements SmartRefreshLayout.Indicator {

    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_UPDATE = "Last update";
    public static String REFRESH_HEADER_SECONDARY = "Release for more";

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onState(int state, float percent) {
        switch (state) {
            case PULLING: setText(REFRESH_HEADER_PULLING); break;
            case RELEASE: setText(REFRESH_HEADER_RELEASE); break;
            case WORKING: setText(REFRESH_HEADER_REFRESHING); break;
            default: setText(REFRESH_HEADER_FINISH);
        }
    }
}
