/*
 * Binds the views of the second buy-order screen's layout into fields of a BuyTwoActivity and
 * routes taps on five of them to the activity's onClick. It follows the same steps as the first
 * screen's binding: lookups by id under a source view, casts checked against each field's type,
 * clickable views remembered in private fields, and a single-use unbind that nulls the fields and
 * detaches the listeners.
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

public class BuyTwoActivity_ViewBinding implements Unbinder {

    /**
     * Searches the window's decor view, so the activity's content view must already be set or the
     * required lookups throw.
     */
    @UiThread
    public BuyTwoActivity_ViewBinding(BuyTwoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run top to bottom; the first missing or wrongly typed view throws
     * IllegalStateException and leaves only the earlier fields assigned.
     */
    @UiThread
    public BuyTwoActivity_ViewBinding(final BuyTwoActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.tvBuyStep1 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step1, "field 'tvBuyStep1'", TextView.class);
        target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
        target.tvBuyStep2 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step2, "field 'tvBuyStep2'", TextView.class);
        target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
        target.tvBuyStep3 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step3, "field 'tvBuyStep3'", TextView.class);
        target.tvLine3 = Utils.findRequiredViewAsType(source, R.id.tv_line3, "field 'tvLine3'", TextView.class);
        target.tvBuyStep4 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step4, "field 'tvBuyStep4'", TextView.class);
        // Clickable views are fetched untyped so the same instance can be cast for the field, kept
        // for unbind and given a forwarding listener.
        view = Utils.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber' and method 'onClick'");
        target.tvOrderNumber = Utils.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        orderNumberClickView = view;
        // The debouncing listener drops quick repeat taps and forwards the rest to target.onClick,
        // which receives the tapped view and must tell the five views apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        // Unlike the first screen, tv_user_name is clickable here, so it gets a listener and a
        // stored copy.
        view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onClick'");
        target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        userNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_jine, "field 'tvOrderJine' and method 'onClick'");
        target.tvOrderJine = Utils.castView(view, R.id.tv_order_jine, "field 'tvOrderJine'", TextView.class);
        orderJineClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCarettime = Utils.findRequiredViewAsType(source, R.id.tv_carettime, "field 'tvCarettime'", TextView.class);
        // The payment-detail views and ll_step2 below are display-only and get no listener.
        target.tvPaymemnt = Utils.findRequiredViewAsType(source, R.id.tv_paymemnt, "field 'tvPaymemnt'", TextView.class);
        target.tvPayname = Utils.findRequiredViewAsType(source, R.id.tv_payname, "field 'tvPayname'", TextView.class);
        target.tvPayjine = Utils.findRequiredViewAsType(source, R.id.tv_payjine, "field 'tvPayjine'", TextView.class);
        target.tvPaytime = Utils.findRequiredViewAsType(source, R.id.tv_paytime, "field 'tvPaytime'", TextView.class);
        target.llStep2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'llStep2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_to_call_ix, "field 'tvToCallIx' and method 'onClick'");
        target.tvToCallIx = Utils.castView(view, R.id.tv_to_call_ix, "field 'tvToCallIx'", TextView.class);
        toCallIxClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        doneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Cast to LinearLayout here, so this screen's layout must declare ll_bottom as a
        // LinearLayout or a subclass, or binding fails.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        // The field tvTimeCut is read from id tv_timecut; only the id must match the layout, while
        // the quoted field name appears only in error messages.
        target.tvTimeCut = Utils.findRequiredViewAsType(source, R.id.tv_timecut, "field 'tvTimeCut'", TextView.class);
        target.tvPiceCount = Utils.findRequiredViewAsType(source, R.id.tv_pice_count, "field 'tvPiceCount'", TextView.class);
        target.ll_auto = Utils.findRequiredViewAsType(source, R.id.ll_auto, "field 'll_auto'", LinearLayout.class);
        target.orderDanwei = Utils.findRequiredViewAsType(source, R.id.order_danwei, "field 'orderDanwei'", TextView.class);
        target.danjiaDanwei = Utils.findRequiredViewAsType(source, R.id.danjia_danwei, "field 'danjiaDanwei'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the stored target before the work makes any second call throw rather than
        // repeat the cleanup.
        BuyTwoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields releases its references to the views.
        target.titlebar = null;
        target.tvBuyStep1 = null;
        target.tvLine1 = null;
        target.tvBuyStep2 = null;
        target.tvLine2 = null;
        target.tvBuyStep3 = null;
        target.tvLine3 = null;
        target.tvBuyStep4 = null;
        target.tvOrderNumber = null;
        target.tvState = null;
        target.tvUserName = null;
        target.tvOrderJine = null;
        target.tvCount = null;
        target.tvPrice = null;
        target.tvCarettime = null;
        target.tvPaymemnt = null;
        target.tvPayname = null;
        target.tvPayjine = null;
        target.tvPaytime = null;
        target.llStep2 = null;
        target.tvToCallIx = null;
        target.tvDone = null;
        target.llBottom = null;
        target.rlRoot = null;
        target.tvTimeCut = null;
        target.tvPiceCount = null;
        target.ll_auto = null;
        target.orderDanwei = null;
        target.danjiaDanwei = null;

        // Each listener captures target, so removing it keeps a surviving view from holding the
        // activity.
        orderNumberClickView.setOnClickListener(null);
        orderNumberClickView = null;
        userNameClickView.setOnClickListener(null);
        userNameClickView = null;
        orderJineClickView.setOnClickListener(null);
        orderJineClickView = null;
        toCallIxClickView.setOnClickListener(null);
        toCallIxClickView = null;
        doneClickView.setOnClickListener(null);
        doneClickView = null;
    }

    /**
     * Non-null only between construction and unbind.
     */
    private BuyTwoActivity target;
    /**
     * Views with click listeners, kept only so unbind can detach them.
     */
    private View orderNumberClickView;
    private View userNameClickView;
    private View orderJineClickView;
    private View toCallIxClickView;
    private View doneClickView;
}
