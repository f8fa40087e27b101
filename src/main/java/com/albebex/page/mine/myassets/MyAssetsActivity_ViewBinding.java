/*
 * Binds the title bar and ViewPager of MyAssetsActivity into its fields, searching from the
 * window's decor view by default, and nulls them again on unbind.
 */
package com.albebex.page.mine.myassets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class MyAssetsActivity_ViewBinding implements Unbinder {
    private MyAssetsActivity target;

    @UiThread
    public MyAssetsActivity_ViewBinding(MyAssetsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAssetsActivity_ViewBinding(MyAssetsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing from the layout or has a different type, so
        // the layout must contain both ids.
        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", BGATitleBar.class);
        target.bodyVp = Utils.findRequiredViewAsType(source, R.id.body_vp, "field 'bodyVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAssetsActivity target = this.target;
        // Only the first unbind succeeds; a second one throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.bodyVp = null;
    }
}
