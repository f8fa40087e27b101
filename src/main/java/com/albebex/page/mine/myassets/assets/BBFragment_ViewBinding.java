/*
 * Binds BBFragment's annotated fields to views in the inflated layout, and routes clicks on
 * ll_assets_bootom to the fragment's onClick. The constructor fills every field from source.
 * unbind clears them and detaches the click listener, and a second unbind throws because target is
 * already null.
 */
package com.albebex.page.mine.myassets.assets;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class BBFragment_ViewBinding implements Unbinder {
    private BBFragment target;

    /**
     * The clickable view is kept so unbind can remove its listener after the fragment's field has
     * been cleared.
     */
    private View viewLlAssetsBootom;

    @UiThread
    public BBFragment_ViewBinding(final BBFragment target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequired lookups throw IllegalStateException when an id is missing or
        // the view has the wrong type. The field name in each message shows which one failed.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.listAssets = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'listAssets'", ListView.class);
        view = Utils.findRequiredView(source, R.id.ll_assets_bootom, "field 'llAssetsBootom' and method 'onClick'");
        target.llAssetsBootom = Utils.castView(view, R.id.ll_assets_bootom, "field 'llAssetsBootom'", LinearLayout.class);
        viewLlAssetsBootom = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before the fragment's own
        // isFastClick check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.checkboxHide = Utils.findRequiredViewAsType(source, R.id.checkbox_hide, "field 'checkboxHide'", CheckBox.class);
        target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.btcToal = Utils.findRequiredViewAsType(source, R.id.btc_toal, "field 'btcToal'", TextView.class);
        target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
        target.vpBg = Utils.findRequiredViewAsType(source, R.id.vp_bg, "field 'vpBg'", LinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BBFragment target = this.target;
        // target is nulled first, so a repeated unbind fails fast instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkbox = null;
        target.listAssets = null;
        target.llAssetsBootom = null;
        target.tvName = null;
        target.checkboxHide = null;
        target.tvLock = null;
        target.tvTotal = null;
        target.btcToal = null;
        target.tvRmb = null;
        target.vpBg = null;
        target.rootView = null;

        // Removing the listener drops the view's reference to the fragment held by the anonymous
        // click handler.
        viewLlAssetsBootom.setOnClickListener(null);
        viewLlAssetsBootom = null;
    }
}
