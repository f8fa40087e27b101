/*
 * Connects a ContractTransactionFragment to the views in its inflated layout, and later
 * disconnects it, through ButterKnife's Unbinder contract. The constructor looks up each view by
 * resource id inside the given source view. It casts the view to the type of the matching fragment
 * field and assigns it. For fifteen of those views it also installs a debounced click listener
 * that forwards to the fragment's single onClicked(View) method, and keeps that view in a field of
 * this class so unbind can later detach the listener. unbind nulls the fragment's view fields and
 * these references, and a second call throws.
 */
package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * State kept between the constructor and unbind is only the target reference and the fifteen views
 * that carry listeners.
 */
public class ContractTransactionFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; set in the constructor and cleared to null by unbind, which uses
     * that null to detect a repeated call.
     */
    private ContractTransactionFragment target;
    /**
     * Each of these fifteen fields stores a view that received a click listener, the first one
     * being the view found for R.id.ll_depth; unbind needs them to remove the listeners because it
     * nulls the fragment's own fields before that step.
     */
    private View view7f0902b3;
    private View view7f090627;
    private View view7f090590;
    private View view7f0905d5;
    private View view7f09066d;
    private View view7f0906b1;
    private View view7f0906b3;
    private View view7f0901e3;
    private View view7f0906e1;
    private View view7f0906e0;
    private View view7f090503;
    private View view7f0906eb;
    private View view7f090545;
    private View view7f0906ed;
    private View view7f090535;

    @UiThread
    public ContractTransactionFragment_ViewBinding(final ContractTransactionFragment target, View source) {
        // The target is stored first so unbind can reach it; if any lookup below throws, the
        // fragment fields assigned so far stay set and this binding object is never returned.
        this.target = target;
        // findRequiredViewAsType throws when the id is absent from source or the view is not a
        // MyListView; the quoted text only names the field in that error message.
        target.lvSellIn = (MyListView) Utils.findRequiredViewAsType(source, R.id.lv_sell_in, "field 'lvSellIn'", MyListView.class);
        target.lvSellOut = (MyListView) Utils.findRequiredViewAsType(source, R.id.lv_sell_out, "field 'lvSellOut'", MyListView.class);
        target.tvNone = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
        target.lvActiveList = (ListView) Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
        target.slContent = (ScrollView) Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'", ScrollView.class);
        // Click-bound views take two steps: findRequiredView returns a plain View so the same
        // instance can be kept for unbinding, then castView checks its type for the fragment
        // field; the description names both field and method so an error points at either.
        View view = Utils.findRequiredView(source, R.id.ll_depth, "field 'llDepth' and method 'onClicked'");
        target.llDepth = (LinearLayout) Utils.castView(view, R.id.ll_depth, "field 'llDepth'", LinearLayout.class);
        this.view7f0902b3 = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled and re-enables clicks by posting to the view, so two taps in the same
        // frame, for example on tv_open_warehouse and then tv_price, call onClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view itself is passed, so onClicked receives, say, the tv_price view
                // and can tell the fifteen sources apart; this anonymous listener keeps a
                // reference to target, which is why unbind removes it.
                target.onClicked(clicked);
            }
        });
        // Every clickable view follows the same order: assign the fragment field, store the raw
        // view here, then attach the listener. unbind calls setOnClickListener on each stored
        // field with no null check, so it depends on a completed constructor having filled all
        // fifteen.
        View view2 = Utils.findRequiredView(source, R.id.tv_open_warehouse, "field 'tvOpenWarehouse' and method 'onClicked'");
        target.tvOpenWarehouse = (TextView) Utils.castView(view2, R.id.tv_open_warehouse, "field 'tvOpenWarehouse'", TextView.class);
        this.view7f090627 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_flat_warehouse, "field 'tvFlatWarehouse' and method 'onClicked'");
        target.tvFlatWarehouse = (TextView) Utils.castView(view3, R.id.tv_flat_warehouse, "field 'tvFlatWarehouse'", TextView.class);
        this.view7f090590 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_lever, "field 'tvLever' and method 'onClicked'");
        target.tvLever = (TextView) Utils.castView(view4, R.id.tv_lever, "field 'tvLever'", TextView.class);
        this.view7f0905d5 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        // tvDepth gets no listener and no field of its own here, so unbind only has to null it on
        // the fragment.
        target.tvDepth = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_depth, "field 'tvDepth'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onClicked'");
        target.tvPrice = (TextView) Utils.castView(view5, R.id.tv_price, "field 'tvPrice'", TextView.class);
        this.view7f09066d = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.tv_sell_in, "field 'tvSellIn' and method 'onClicked'");
        target.tvSellIn = (TextView) Utils.castView(view6, R.id.tv_sell_in, "field 'tvSellIn'", TextView.class);
        this.view7f0906b1 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        target.tvInEnd = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_in_end, "field 'tvInEnd'", TextView.class);
        View view7 = Utils.findRequiredView(source, R.id.tv_sell_out, "field 'tvSellOut' and method 'onClicked'");
        target.tvSellOut = (TextView) Utils.castView(view7, R.id.tv_sell_out, "field 'tvSellOut'", TextView.class);
        this.view7f0906b3 = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        target.tvOutEnd = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_out_end, "field 'tvOutEnd'", TextView.class);
        View view8 = Utils.findRequiredView(source, R.id.img_k_line, "field 'imgKLine' and method 'onClicked'");
        target.imgKLine = (ImageView) Utils.castView(view8, R.id.img_k_line, "field 'imgKLine'", ImageView.class);
        this.view7f0901e3 = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        // Both EditText fields are only assigned; nothing in this binding listens to their text.
        target.etWarehouse = (EditText) Utils.findRequiredViewAsType(source, R.id.et_warehouse, "field 'etWarehouse'", EditText.class);
        target.etPrice = (EditText) Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        View view9 = Utils.findRequiredView(source, R.id.tv_to_riskac, "field 'tvToRiskac' and method 'onClicked'");
        target.tvToRiskac = (TextView) Utils.castView(view9, R.id.tv_to_riskac, "field 'tvToRiskac'", TextView.class);
        this.view7f0906e1 = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.tv_to_login, "field 'tvToLogin' and method 'onClicked'");
        target.tvToLogin = (TextView) Utils.castView(view10, R.id.tv_to_login, "field 'tvToLogin'", TextView.class);
        this.view7f0906e0 = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        target.llUseContract = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_use_contract, "field 'llUseContract'", LinearLayout.class);
        target.tvIndexPrice = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_index_price, "field 'tvIndexPrice'", TextView.class);
        target.tvContractValue = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_contract_value, "field 'tvContractValue'", TextView.class);
        target.tvFeeRate = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_fee_rate, "field 'tvFeeRate'", TextView.class);
        target.tvCurrent = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.rlLeaver = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_leaver, "field 'rlLeaver'", RelativeLayout.class);
        // tvCancelAll is click-bound like the others; a tap on it reaches the same onClicked entry
        // point as the order buttons above.
        View view11 = Utils.findRequiredView(source, R.id.tv_cancel_all, "field 'tvCancelAll' and method 'onClicked'");
        target.tvCancelAll = (TextView) Utils.castView(view11, R.id.tv_cancel_all, "field 'tvCancelAll'", TextView.class);
        this.view7f090503 = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        target.etTriggerPrice = (EditText) Utils.findRequiredViewAsType(source, R.id.et_trigger_price, "field 'etTriggerPrice'", EditText.class);
        target.ckTriggerClosure = (CheckBox) Utils.findRequiredViewAsType(source, R.id.ck_trigger_closure, "field 'ckTriggerClosure'", CheckBox.class);
        target.rlTrigger = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_trigger, "field 'rlTrigger'", RelativeLayout.class);
        // The layout id is R.id.ck_passive_ with a trailing underscore while the field is
        // ckPassive; the id must match the layout resource exactly for the lookup to succeed.
        target.ckPassive = (CheckBox) Utils.findRequiredViewAsType(source, R.id.ck_passive_, "field 'ckPassive'", CheckBox.class);
        target.rlPassive = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_passive, "field 'rlPassive'", RelativeLayout.class);
        target.llTrigger = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_trigger, "field 'llTrigger'", LinearLayout.class);
        View view12 = Utils.findRequiredView(source, R.id.tv_trigger, "field 'tvTrigger' and method 'onClicked'");
        target.tvTrigger = (TextView) Utils.castView(view12, R.id.tv_trigger, "field 'tvTrigger'", TextView.class);
        this.view7f0906eb = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        // These two are bound as plain View with no cast, so any view type in the layout is
        // accepted for viewTvCurrentActive and viewTriggerActive.
        target.viewTvCurrentActive = Utils.findRequiredView(source, R.id.view_tv_current_active, "field 'viewTvCurrentActive'");
        target.viewTriggerActive = Utils.findRequiredView(source, R.id.view_trigger_active, "field 'viewTriggerActive'");
        View view13 = Utils.findRequiredView(source, R.id.tv_current_active, "field 'tvCurrentActive' and method 'onClicked'");
        target.tvCurrentActive = (TextView) Utils.castView(view13, R.id.tv_current_active, "field 'tvCurrentActive'", TextView.class);
        this.view7f090545 = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        View view14 = Utils.findRequiredView(source, R.id.tv_trigger_active, "field 'tvTriggerActive' and method 'onClicked'");
        target.tvTriggerActive = (TextView) Utils.castView(view14, R.id.tv_trigger_active, "field 'tvTriggerActive'", TextView.class);
        this.view7f0906ed = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        target.tvAv = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_av, "field 'tvAv'", TextView.class);
        target.tvDownTime = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_down_time, "field 'tvDownTime'", TextView.class);
        // tvContractName is the last click-bound view; view7f090535 is therefore the fifteenth
        // listener reference that unbind clears.
        View view15 = Utils.findRequiredView(source, R.id.tv_contract_name, "field 'tvContractName' and method 'onClicked'");
        target.tvContractName = (TextView) Utils.castView(view15, R.id.tv_contract_name, "field 'tvContractName'", TextView.class);
        this.view7f090535 = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        target.tvUnit = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        target.tvB = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_b, "field 'tvB'", TextView.class);
        target.tvC = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'tvC'", TextView.class);
        target.tvD = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_d, "field 'tvD'", TextView.class);
        target.rlLeft = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
        // The element for R.id.ll_smart must be a SmartRefreshLayout or a subclass, otherwise this
        // final lookup throws and the fragment is left with every earlier field already bound.
        target.llSmart = (SmartRefreshLayout) Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field into a local lets the method clear this.target first and still null
        // the fragment's fields through the local.
        ContractTransactionFragment target = this.target;
        if (target != null) {
            // Clearing target before anything else means a later call finds null and falls through
            // to the exception below.
            this.target = null;
            // All 47 bound fragment fields are set to null, including those that never got a
            // listener.
            target.lvSellIn = null;
            target.lvSellOut = null;
            target.tvNone = null;
            target.lvActiveList = null;
            target.slContent = null;
            target.llDepth = null;
            target.tvOpenWarehouse = null;
            target.tvFlatWarehouse = null;
            target.tvLever = null;
            target.tvDepth = null;
            target.tvPrice = null;
            target.tvSellIn = null;
            target.tvInEnd = null;
            target.tvSellOut = null;
            target.tvOutEnd = null;
            target.imgKLine = null;
            target.etWarehouse = null;
            target.etPrice = null;
            target.tvToRiskac = null;
            target.tvToLogin = null;
            target.llUseContract = null;
            target.tvIndexPrice = null;
            target.tvContractValue = null;
            target.tvFeeRate = null;
            target.tvCurrent = null;
            target.rlLeaver = null;
            target.tvCancelAll = null;
            target.etTriggerPrice = null;
            target.ckTriggerClosure = null;
            target.rlTrigger = null;
            target.ckPassive = null;
            target.rlPassive = null;
            target.llTrigger = null;
            target.tvTrigger = null;
            target.viewTvCurrentActive = null;
            target.viewTriggerActive = null;
            target.tvCurrentActive = null;
            target.tvTriggerActive = null;
            target.tvAv = null;
            target.tvDownTime = null;
            target.tvContractName = null;
            target.tvUnit = null;
            target.tvB = null;
            target.tvC = null;
            target.tvD = null;
            target.rlLeft = null;
            target.llSmart = null;
            // Listeners are removed through the stored views because the fragment fields are
            // already null here; removing them breaks the chain from view to listener to fragment
            // that each anonymous listener creates.
            this.view7f0902b3.setOnClickListener(null);
            this.view7f0902b3 = null;
            this.view7f090627.setOnClickListener(null);
            this.view7f090627 = null;
            this.view7f090590.setOnClickListener(null);
            this.view7f090590 = null;
            this.view7f0905d5.setOnClickListener(null);
            this.view7f0905d5 = null;
            this.view7f09066d.setOnClickListener(null);
            this.view7f09066d = null;
            this.view7f0906b1.setOnClickListener(null);
            this.view7f0906b1 = null;
            this.view7f0906b3.setOnClickListener(null);
            this.view7f0906b3 = null;
            this.view7f0901e3.setOnClickListener(null);
            this.view7f0901e3 = null;
            this.view7f0906e1.setOnClickListener(null);
            this.view7f0906e1 = null;
            this.view7f0906e0.setOnClickListener(null);
            this.view7f0906e0 = null;
            this.view7f090503.setOnClickListener(null);
            this.view7f090503 = null;
            this.view7f0906eb.setOnClickListener(null);
            this.view7f0906eb = null;
            this.view7f090545.setOnClickListener(null);
            this.view7f090545 = null;
            this.view7f0906ed.setOnClickListener(null);
            this.view7f0906ed = null;
            this.view7f090535.setOnClickListener(null);
            this.view7f090535 = null;
            // Returning here skips the throw; reaching the throw means target was already null,
            // because unbind had already run.
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
