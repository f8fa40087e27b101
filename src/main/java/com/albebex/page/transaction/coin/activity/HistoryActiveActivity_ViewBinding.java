/*
 * Binds a HistoryActiveActivity's title bar, list, refresh layout, text views and four clickable
 * containers to its fields, and routes clicks on the containers to its onClick. The constructor
 * looks up, casts and assigns each view. unbind nulls the same fields and detaches the listeners,
 * once per binding.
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

public class HistoryActiveActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that null guards against a second release.
     */
    private HistoryActiveActivity target;

    /**
     * Held only so unbind can clear the listeners on these four views.
     */
    private View nameView;
    private View buySellView;
    private View dealView;
    private View chooseView;

    /**
     * Looks views up from the decor view, so every id must exist somewhere in the activity's
     * window once its content is set.
     */
    @UiThread
    public HistoryActiveActivity_ViewBinding(HistoryActiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * All eleven lookups are required. The first missing or mistyped view throws
     * IllegalStateException, which leaves the remaining fields unassigned.
     */
    @UiThread
    public HistoryActiveActivity_ViewBinding(final HistoryActiveActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        // The field lvActive is filled from the lv_active_list id.
        target.lvActive = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActive'", ListView.class);
        target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
        target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
        nameView = view;
        // Debounced listener: a quick repeat tap is ignored until the main thread has handled the
        // first, so onClick sees one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_buy_sell, "field 'llBuySell' and method 'onClick'");
        target.llBuySell = Utils.castView(view, R.id.ll_buy_sell, "field 'llBuySell'", LinearLayout.class);
        buySellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_deal, "field 'llDeal' and method 'onClick'");
        target.llDeal = Utils.castView(view, R.id.ll_deal, "field 'llDeal'", LinearLayout.class);
        dealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_choose, "field 'llChoose' and method 'onClick'");
        target.llChoose = Utils.castView(view, R.id.ll_choose, "field 'llChoose'", LinearLayout.class);
        chooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each lookup reads only source, so binding the text views after the containers only
        // changes which missing view is reported first.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvBuySell = Utils.findRequiredViewAsType(source, R.id.tv_buy_sell, "field 'tvBuySell'", TextView.class);
        target.tvDealType = Utils.findRequiredViewAsType(source, R.id.tv_deal_type, "field 'tvDealType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Throws on a second call, because target was cleared by the first.
        HistoryActiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.tvNone = null;
        target.lvActive = null;
        target.llSmart = null;
        target.llName = null;
        target.llBuySell = null;
        target.llDeal = null;
        target.llChoose = null;
        target.tvName = null;
        target.tvBuySell = null;
        target.tvDealType = null;

        // The anonymous listeners captured target; removing them stops the container views from
        // keeping the activity reachable.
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
