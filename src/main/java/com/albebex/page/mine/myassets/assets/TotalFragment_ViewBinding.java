/*
 * Connects a TotalFragment to its inflated layout. The constructor looks up each view by id in
 * source, casts it, stores it in the fragment's fields, and attaches listeners to three views that
 * forward clicks to TotalFragment.onClick. unbind reverses this; it must follow the constructor,
 * and a second call throws IllegalStateException.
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

public class TotalFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private TotalFragment target;

    /**
     * Kept only so unbind can remove the click listeners from these three views.
     */
    private View llAddView;
    private View llOutView;
    private View llPayView;

    @UiThread
    public TotalFragment_ViewBinding(final TotalFragment target, final View source) {
        this.target = target;
        View view;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from source or
        // the view has another type; the quoted text names the field in that error message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.checkboxHide = Utils.findRequiredViewAsType(source, R.id.checkbox_hide, "field 'checkboxHide'", CheckBox.class);
        target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.btcToal = Utils.findRequiredViewAsType(source, R.id.btc_toal, "field 'btcToal'", TextView.class);
        target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
        target.vpBg = Utils.findRequiredViewAsType(source, R.id.vp_bg, "field 'vpBg'", LinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.listAssets = Utils.findRequiredViewAsType(source, R.id.list_assets, "field 'listAssets'", ListView.class);
        // Clickable views are found and cast in two steps so the raw View can be kept for unbind
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onClick'");
        target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", TextView.class);
        llAddView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, which helps keep a double tap from opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_out, "field 'llOut' and method 'onClick'");
        target.llOut = Utils.castView(view, R.id.ll_out, "field 'llOut'", TextView.class);
        llOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llAssetsBootom = Utils.findRequiredViewAsType(source, R.id.ll_assets_bootom, "field 'llAssetsBootom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'onClick'");
        target.llPay = Utils.castView(view, R.id.ll_pay, "field 'llPay'", TextView.class);
        llPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TotalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the fragment's references to the views of this layout.
        target.tvName = null;
        target.checkboxHide = null;
        target.tvLock = null;
        target.tvTotal = null;
        target.btcToal = null;
        target.tvRmb = null;
        target.vpBg = null;
        target.rootView = null;
        target.checkbox = null;
        target.listAssets = null;
        target.llAdd = null;
        target.llOut = null;
        target.llAssetsBootom = null;
        target.llPay = null;
        // Listeners are removed so these views no longer call back into the fragment.
        llAddView.setOnClickListener(null);
        llAddView = null;
        llOutView.setOnClickListener(null);
        llOutView = null;
        llPayView.setOnClickListener(null);
        llPayView = null;
    }
}
