// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the footer that tells in words the state of a
// pull-up load-more (the layout's default footer); the words are the static strings below, which the app sets.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassicsFooter extends TextView implements SmartRefreshLayout.Indicator {

    public static String REFRESH_FOOTER_PULLING = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_NOTHING = "No more data";

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onState(int state, float percent) {
        switch (state) {
            case PULLING: setText(REFRESH_FOOTER_PULLING); break;
            case RELEASE: setText(REFRESH_FOOTER_RELEASE); break;
            case WORKING: setText(REFRESH_FOOTER_LOADING); break;
            default: setText(REFRESH_FOOTER_FINISH);
        }
    }
}
