/*
 * Looks up the views of SellOneActivity's layout by resource id and stores them in the activity's
 * fields. For four of those views it also attaches a click listener that forwards to the
 * activity's single onClick method. The constructor does all of the binding in one pass. unbind
 * undoes it, nulling every field and detaching those listeners, and it may be called only once per
 * instance.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class SellOneActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs. Null afterwards, which is how a second unbind
     * call is detected.
     */
    private SellOneActivity target;

    /**
     * References to the four clickable views, kept apart from the activity's fields so that unbind
     * can still reach them to remove listeners after those fields are nulled.
     */
    private View viewTvOrderJine;
    private View viewTvOrderNumber;
    private View viewTvToCallIx;
    private View viewTvDone;

    /**
     * Searches the whole window decor view, so the activity's content view must already be set
     * when this runs, or the required lookups fail.
     */
    @UiThread
    public SellOneActivity_ViewBinding(SellOneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SellOneActivity_ViewBinding(final SellOneActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from the source hierarchy or the view is
        // not of the requested class. The quoted text only names the field in that error message.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.tvBuyStep1 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step1, "field 'tvBuyStep1'", TextView.class);
        target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
        target.tvBuyStep2 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step2, "field 'tvBuyStep2'", TextView.class);
        target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
        target.tvBuyStep3 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step3, "field 'tvBuyStep3'", TextView.class);
        // Clickable views are fetched and cast in two steps so the untyped View can be kept for
        // listener removal. The message also names onClick, since the click binding depends on the
        // same view.
        view = Utils.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber' and method 'onClick'");
        target.tvOrderNumber = Utils.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        viewTvOrderNumber = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not reach
        // onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four listeners call the same onClick with the clicked view, so the activity
                // has to tell them apart, for example by view id.
                target.onClick(clicked);
            }
        });
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        // Same pattern as the order number view: keep the raw view, cast it into the field, and
        // forward clicks.
        view = Utils.findRequiredView(source, R.id.tv_order_jine, "field 'tvOrderJine' and method 'onClick'");
        target.tvOrderJine = Utils.castView(view, R.id.tv_order_jine, "field 'tvOrderJine'", TextView.class);
        viewTvOrderJine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCarettime = Utils.findRequiredViewAsType(source, R.id.tv_carettime, "field 'tvCarettime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_to_call_ix, "field 'tvToCallIx' and method 'onClick'");
        target.tvToCallIx = Utils.castView(view, R.id.tv_to_call_ix, "field 'tvToCallIx'", TextView.class);
        viewTvToCallIx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        viewTvDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The remaining views are display-only and get no listeners.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvPaymemnt = Utils.findRequiredViewAsType(source, R.id.tv_paymemnt, "field 'tvPaymemnt'", TextView.class);
        target.tvPayname = Utils.findRequiredViewAsType(source, R.id.tv_payname, "field 'tvPayname'", TextView.class);
        target.tvPayjine = Utils.findRequiredViewAsType(source, R.id.tv_payjine, "field 'tvPayjine'", TextView.class);
        target.tvPaytime = Utils.findRequiredViewAsType(source, R.id.tv_paytime, "field 'tvPaytime'", TextView.class);
        target.tvApplyAsk = Utils.findRequiredViewAsType(source, R.id.tv_apply_ask, "field 'tvApplyAsk'", TextView.class);
        target.llStep2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'llStep2'", LinearLayout.class);
        target.tvPiceCount = Utils.findRequiredViewAsType(source, R.id.tv_pice_count, "field 'tvPiceCount'", TextView.class);
        target.orderDanwei = Utils.findRequiredViewAsType(source, R.id.order_danwei, "field 'orderDanwei'", TextView.class);
        target.danjiaDanwei = Utils.findRequiredViewAsType(source, R.id.danjia_danwei, "field 'danjiaDanwei'", TextView.class);
        target.tvBi = Utils.findRequiredViewAsType(source, R.id.tv_bi, "field 'tvBi'", TextView.class);
    }

    /**
     * Callers overriding this must call super so that the fields and listeners are still released.
     */
    @Override
    @CallSuper
    public void unbind() {
        SellOneActivity target = this.target;
        // A second unbind throws instead of silently doing nothing, because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a call that fails partway still counts as unbound.
        this.target = null;

        // Nulling the fields lets the views be collected even if the activity object outlives its
        // layout.
        target.titlebar = null;
        target.tvBuyStep1 = null;
        target.tvLine1 = null;
        target.tvBuyStep2 = null;
        target.tvLine2 = null;
        target.tvBuyStep3 = null;
        target.tvOrderNumber = null;
        target.tvState = null;
        target.tvUserName = null;
        target.tvOrderJine = null;
        target.tvCount = null;
        target.tvPrice = null;
        target.tvCarettime = null;
        target.tvToCallIx = null;
        target.tvDone = null;
        target.llBottom = null;
        target.rlRoot = null;
        target.tvPaymemnt = null;
        target.tvPayname = null;
        target.tvPayjine = null;
        target.tvPaytime = null;
        target.tvApplyAsk = null;
        target.llStep2 = null;
        target.tvPiceCount = null;
        target.orderDanwei = null;
        target.danjiaDanwei = null;
        target.tvBi = null;

        // The anonymous listeners capture target, so detaching them breaks the reference from each
        // view back to the activity.
        viewTvOrderNumber.setOnClickListener(null);
        viewTvOrderNumber = null;
        viewTvOrderJine.setOnClickListener(null);
        viewTvOrderJine = null;
        viewTvToCallIx.setOnClickListener(null);
        viewTvToCallIx = null;
        viewTvDone.setOnClickListener(null);
        viewTvDone = null;
    }
}
