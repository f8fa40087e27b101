/*
 * Binds the views of a TransactionFragment's layout to its fields and sends clicks on four of them
 * to its onClicked method. The constructor looks up each id under the given source view, casts the
 * result to the field's type and assigns it. unbind later nulls every one of those fields and
 * detaches the four click listeners. A binding serves one bind-then-unbind cycle: target is
 * cleared on the first unbind, and a second call throws. UpdateAvailableRunnable checks tvAvaValue
 * for null, which is the state this unbind leaves behind.
 */
package com.albebex.page.transaction.coin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.MyListView;
import com.albebex.framewrok.view.seekbar.IndicatorSeekBar;

public class TransactionFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the binding as already
     * released.
     */
    private TransactionFragment target;

    /**
     * The four views that got click listeners are kept so unbind can remove those listeners;
     * otherwise the views would keep the anonymous listeners, and through them the fragment,
     * reachable.
     */
    private View pairLeftView;
    private View cView;
    private View removeAllView;
    private View triggerView;

    /**
     * Runs on the main thread with a source view that must hold every id below. findRequiredView
     * throws IllegalStateException naming the field when an id is missing, and castView throws
     * when the view found has another type, so a layout that drops or retypes any of these views
     * fails here.
     */
    @UiThread
    public TransactionFragment_ViewBinding(final TransactionFragment target, View source) {
        this.target = target;

        View view;
        // ========== 币对选择 ==========
        view = Utils.findRequiredView(source, R.id.tv_pair_left, "field 'tvPairLeft' and method 'onClicked'");
        target.tvPairLeft = Utils.castView(view, R.id.tv_pair_left, "field 'tvPairLeft'", TextView.class);
        pairLeftView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the current one, so a fast double tap reaches onClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClicked receives the clicked view itself, so the fragment can tell the four
                // sources apart by their ids.
                target.onClicked(p0);
            }
        });
        target.tvSec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'tvSec'", TextView.class);
        target.tvCny = Utils.findRequiredViewAsType(source, R.id.tv_cny, "field 'tvCny'", TextView.class);
        target.tvShendu = Utils.findRequiredViewAsType(source, R.id.tv_shendu, "field 'tvShendu'", TextView.class);

        target.lvSellIn = Utils.findRequiredViewAsType(source, R.id.lv_sell_in, "field 'lvSellIn'", MyListView.class);
        target.lvSellOut = Utils.findRequiredViewAsType(source, R.id.lv_sell_out, "field 'lvSellOut'", MyListView.class);

        target.tvXianjia = Utils.findRequiredViewAsType(source, R.id.tv_xianjia, "field 'tvXianjia'", TextView.class);
        target.tvSellInBottom = Utils.findRequiredViewAsType(source, R.id.tv_sell_in_bottom, "field 'tvSellInBottom'", TextView.class);
        target.tvSellOutBottom = Utils.findRequiredViewAsType(source, R.id.tv_sell_out_bottom, "field 'tvSellOutBottom'", TextView.class);
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        target.tvEditPrice = Utils.findRequiredViewAsType(source, R.id.tv_edit_price, "field 'tvEditPrice'", TextView.class);

        // ========== 数量 ==========
        target.tvPorn = Utils.findRequiredViewAsType(source, R.id.tv_porn, "field 'tvPorn'", TextView.class);
        target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
        target.tvEditCount = Utils.findRequiredViewAsType(source, R.id.tv_edit_count, "field 'tvEditCount'", TextView.class);
        target.ttt = Utils.findRequiredViewAsType(source, R.id.ttt, "field 'ttt'", TextView.class);
        target.tvAvaValue = Utils.findRequiredViewAsType(source, R.id.tv_ava_value, "field 'tvAvaValue'", TextView.class);
        target.tvAva = Utils.findRequiredViewAsType(source, R.id.tv_ava, "field 'tvAva'", TextView.class);
        // customText is bound as an IndicatorSeekBar, so the view at custom_text must be that
        // class or a subclass.
        target.customText = Utils.findRequiredViewAsType(source, R.id.custom_text, "field 'customText'", IndicatorSeekBar.class);
        target.tvEdu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'tvEdu'", TextView.class);
        target.usdt = Utils.findRequiredViewAsType(source, R.id.usdt, "field 'usdt'", TextView.class);

        target.rlEd = Utils.findRequiredViewAsType(source, R.id.rl_ed, "field 'rlEd'", RelativeLayout.class);
        target.tvFinal = Utils.findRequiredViewAsType(source, R.id.tv_final, "field 'tvFinal'", TextView.class);
        target.tvPairCent = Utils.findRequiredViewAsType(source, R.id.tv_pair_cent, "field 'tvPairCent'", TextView.class);
        target.rlFinal = Utils.findRequiredViewAsType(source, R.id.rl_final, "field 'rlFinal'", RelativeLayout.class);
        // tvC follows the same steps as tvPairLeft: keep the raw view for unbind, cast it into the
        // field, then hook it to onClicked.
        view = Utils.findRequiredView(source, R.id.tv_c, "field 'tvC' and method 'onClicked'");
        target.tvC = Utils.castView(view, R.id.tv_c, "field 'tvC'", TextView.class);
        cView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        // ========== 当前委托栏 ==========
        target.llAllActive = Utils.findRequiredViewAsType(source, R.id.ll_all_active, "field 'llAllActive'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_remove_all, "field 'tvRemoveAll' and method 'onClicked'");
        target.tvRemoveAll = Utils.castView(view, R.id.tv_remove_all, "field 'tvRemoveAll'", TextView.class);
        removeAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.lvActiveList = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
        // ========== scroll布局 ==========
        target.slContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'", NestedScrollView.class);
        target.etProfitLoss = Utils.findRequiredViewAsType(source, R.id.et_profit_loss, "field 'etProfitLoss'", EditText.class);
        target.tvProfitLossUsd = Utils.findRequiredViewAsType(source, R.id.tv_profit_loss_usd, "field 'tvProfitLossUsd'", TextView.class);
        target.llProfitLoss = Utils.findRequiredViewAsType(source, R.id.ll_profit_loss, "field 'llProfitLoss'", LinearLayout.class);
        target.tvProfitLossDown = Utils.findRequiredViewAsType(source, R.id.tv_profit_loss_down, "field 'tvProfitLossDown'", TextView.class);
        // ========== 触发委托 ==========
        target.lvActiveTrigger = Utils.findRequiredViewAsType(source, R.id.lv_active_trigger, "field 'lvActiveTrigger'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_trigger, "field 'tvTrigger' and method 'onClicked'");
        target.tvTrigger = Utils.castView(view, R.id.tv_trigger, "field 'tvTrigger'", TextView.class);
        triggerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        target.tvBbContractPrice = Utils.findRequiredViewAsType(source, R.id.tv_bb_contract_price, "field 'tvBbContractPrice'", TextView.class);
        target.tvBbCount = Utils.findRequiredViewAsType(source, R.id.tv_bb_count, "field 'tvBbCount'", TextView.class);
    }

    /**
     * Drops every view reference the constructor set, so the fragment no longer points at views of
     * this layout. Call it at most once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        TransactionFragment target = this.target;
        // A second call finds target already null and throws, so the same binding must not be
        // unbound twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is set back to null. Fragment code that touches
        // these views after unbind must check for null, as UpdateAvailableRunnable does for
        // tvAvaValue.
        target.tvPairLeft = null;
        target.tvSec = null;
        target.tvCny = null;
        target.tvShendu = null;
        target.lvSellIn = null;
        target.lvSellOut = null;
        target.tvXianjia = null;
        target.tvSellInBottom = null;
        target.tvSellOutBottom = null;
        target.etPrice = null;
        target.tvEditPrice = null;

        target.tvPorn = null;
        target.etCount = null;
        target.tvEditCount = null;
        target.ttt = null;
        target.tvAvaValue = null;
        target.tvAva = null;
        target.customText = null;
        target.tvEdu = null;
        target.usdt = null;

        target.rlEd = null;
        target.tvFinal = null;
        target.tvPairCent = null;
        target.rlFinal = null;
        target.tvC = null;

        target.llAllActive = null;
        target.tvRemoveAll = null;
        target.tvNone = null;
        target.lvActiveList = null;

        target.slContent = null;

        target.etProfitLoss = null;
        target.tvProfitLossUsd = null;
        target.llProfitLoss = null;
        target.tvProfitLossDown = null;

        target.lvActiveTrigger = null;
        target.tvTrigger = null;

        target.tvBbContractPrice = null;
        target.tvBbCount = null;

        // Each listener is removed before its reference is dropped. The listener captured target,
        // so leaving it attached would keep the fragment reachable from the view.
        pairLeftView.setOnClickListener(null);
        pairLeftView = null;
        cView.setOnClickListener(null);
        cView = null;
        removeAllView.setOnClickListener(null);
        removeAllView = null;
        triggerView.setOnClickListener(null);
        triggerView = null;
    }
}
