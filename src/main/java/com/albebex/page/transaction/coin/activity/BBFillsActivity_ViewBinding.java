/*
 * Binds a BBFillsActivity's title bar, list, refresh layout, text views and four clickable
 * containers to its fields, and sends clicks on the containers to its onClick method. The
 * constructor looks up, casts and assigns each view. unbind nulls those fields and removes the
 * listeners, after which the binding cannot be used again.
 */
package com.albebex.page.transaction.coin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BBFillsActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second unbind detects this and throws.
     */
    private BBFillsActivity target;

    /**
     * Kept only so unbind can detach the listeners set on these four containers.
     */
    private View nameView;
    private View buySellView;
    private View dealView;
    private View chooseView;

    /**
     * Uses the window's decor view as the lookup root, so every id must be reachable from the
     * activity's whole window. The activity's content must already be set when this runs.
     */
    @UiThread
    public BBFillsActivity_ViewBinding(BBFillsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException naming the field if the id is missing or the view
     * has another type, so the layout must contain all eleven views.
     */
    @UiThread
    public BBFillsActivity_ViewBinding(final BBFillsActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // Clickable views are first found untyped and kept for unbind, then cast into the field.
        view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
        target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
        nameView = view;
        // Debounced, so a rapid second tap on any debounced view is dropped until the main thread
        // has processed the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBuySell = Utils.findRequiredViewAsType(source, R.id.tv_buy_sell, "field 'tvBuySell'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_buy_sell, "field 'llBuySell' and method 'onClick'");
        target.llBuySell = Utils.castView(view, R.id.ll_buy_sell, "field 'llBuySell'", LinearLayout.class);
        buySellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDealType = Utils.findRequiredViewAsType(source, R.id.tv_deal_type, "field 'tvDealType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_deal, "field 'llDeal' and method 'onClick'");
        target.llDeal = Utils.castView(view, R.id.ll_deal, "field 'llDeal'", LinearLayout.class);
        dealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Unlike the other three clickable containers, llChoose has no text view bound next to it.
        view = Utils.findRequiredView(source, R.id.ll_choose, "field 'llChoose' and method 'onClick'");
        target.llChoose = Utils.castView(view, R.id.ll_choose, "field 'llChoose'", LinearLayout.class);
        chooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's view fields and the click listeners; call it at most once.
     */
    @Override
    @CallSuper
    public void unbind() {
        BBFillsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.listView = null;
        target.llSmart = null;
        target.tvNone = null;
        target.tvName = null;
        target.llName = null;
        target.tvBuySell = null;
        target.llBuySell = null;
        target.tvDealType = null;
        target.llDeal = null;
        target.llChoose = null;

        // Each anonymous listener captured target, so removing the listeners ends the views' hold
        // on the activity.
        nameView.setOnClickListener(null);
        nameView = null;
        buySellView.setOnClickListener(null);
        buySellView = null;
        dealView.setOnClickListener(null);
        dealView = null;
        chooseView.setOnClickListener(null);
        chooseView = null;
    }
}
