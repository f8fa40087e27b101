/*
 * Binds views from a layout root onto fields of a GoldContractTransactionFragment and routes
 * clicks on fifteen of them to the fragment's single onClicked(View) method. The constructor does
 * all lookups and listener wiring in one pass, and unbind() undoes it. Plain views are only
 * assigned to target fields. Each clickable view is also kept in a private field of this class so
 * its listener can be removed later. The target field doubles as the bound/unbound flag, so
 * unbind() may run once per instance and only after the constructor has finished.
 */
package com.albebex.page.contract.view.gold;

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
 * Implements ButterKnife's Unbinder so the owner can release every view reference and click
 * listener in one call, typically when the fragment's view is destroyed.
 */
public class GoldContractTransactionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() nulls it first and treats null as "already
   * cleared", which is what makes a second unbind() call throw.
   */
  private GoldContractTransactionFragment target;

  /**
   * This and the following View fields exist only so unbind() can reach the clickable views again
   * to detach their listeners. The constructor sets each of them, and unbind() relies on that when
   * it calls setOnClickListener(null) on each without a null check.
   */
  private View llDepthClick;

  private View tvOpenWarehouseClick;

  private View tvFlatWarehouseClick;

  private View tvLeverClick;

  private View tvPriceClick;

  private View tvSellInClick;

  private View tvSellOutClick;

  private View imgKLineClick;

  private View tvToRiskacClick;

  private View tvToLoginClick;

  private View tvCancelAllClick;

  private View tvTriggerClick;

  private View tvCurrentActiveClick;

  private View tvTriggerActiveClick;

  private View tvContractNameClick;

  /**
   * Must be called on the main thread with the fragment's inflated root as source. Every lookup is
   * required: a missing id or a view of the wrong class throws IllegalStateException, with the
   * quoted description in the message. Fields assigned before the failing lookup stay set on the
   * target, and no binding object is returned to clear them.
   */
  @UiThread
  public GoldContractTransactionFragment_ViewBinding(GoldContractTransactionFragment target,
      View source) {
    this.target = target;

    // A single local is reused for each clickable view. It carries the untyped view from
    // findRequiredView into castView, the click field and the listener before being overwritten by
    // the next lookup.
    View view;
    // Plain field binding: find by id and cast to the declared class in one step; no listener is
    // attached.
    target.lvSellIn = Utils.findRequiredViewAsType(source, R.id.lv_sell_in, "field 'lvSellIn'", MyListView.class);
    target.lvSellOut = Utils.findRequiredViewAsType(source, R.id.lv_sell_out, "field 'lvSellOut'", MyListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.lvActiveList = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
    target.slContent = Utils.findRequiredViewAsType(source, R.id.sl_content, "field 'slContent'", ScrollView.class);
    // Clickable views take two steps: findRequiredView gets the untyped View, then castView
    // narrows it for the typed target field. The same untyped reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_depth, "field 'llDepth' and method 'onClicked'");
    target.llDepth = Utils.castView(view, R.id.ll_depth, "field 'llDepth'", LinearLayout.class);
    // Saved so unbind() can later call setOnClickListener(null) on this exact view.
    llDepthClick = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled. It forwards to doClick otherwise, so rapid double taps reach onClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen clickable views call the same method with the clicked view as argument. For
        // example, a tap on tv_sell_in passes the tvSellIn view, so onClicked must tell the
        // sources apart by id or identity.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_warehouse, "field 'tvOpenWarehouse' and method 'onClicked'");
    target.tvOpenWarehouse = Utils.castView(view, R.id.tv_open_warehouse, "field 'tvOpenWarehouse'", TextView.class);
    tvOpenWarehouseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flat_warehouse, "field 'tvFlatWarehouse' and method 'onClicked'");
    target.tvFlatWarehouse = Utils.castView(view, R.id.tv_flat_warehouse, "field 'tvFlatWarehouse'", TextView.class);
    tvFlatWarehouseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lever, "field 'tvLever' and method 'onClicked'");
    target.tvLever = Utils.castView(view, R.id.tv_lever, "field 'tvLever'", TextView.class);
    tvLeverClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // tvDepth is only assigned, unlike the clickable llDepth bound just above it; taps on it do
    // not reach onClicked unless a parent handles them.
    target.tvDepth = Utils.findRequiredViewAsType(source, R.id.tv_depth, "field 'tvDepth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onClicked'");
    target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    tvPriceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell_in, "field 'tvSellIn' and method 'onClicked'");
    target.tvSellIn = Utils.castView(view, R.id.tv_sell_in, "field 'tvSellIn'", TextView.class);
    tvSellInClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvInEnd = Utils.findRequiredViewAsType(source, R.id.tv_in_end, "field 'tvInEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sell_out, "field 'tvSellOut' and method 'onClicked'");
    target.tvSellOut = Utils.castView(view, R.id.tv_sell_out, "field 'tvSellOut'", TextView.class);
    tvSellOutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvOutEnd = Utils.findRequiredViewAsType(source, R.id.tv_out_end, "field 'tvOutEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_k_line, "field 'imgKLine' and method 'onClicked'");
    target.imgKLine = Utils.castView(view, R.id.img_k_line, "field 'imgKLine'", ImageView.class);
    imgKLineClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Both input fields are bound as EditText without listeners; any reading of their text happens
    // in the fragment itself.
    target.etWarehouse = Utils.findRequiredViewAsType(source, R.id.et_warehouse, "field 'etWarehouse'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_to_riskac, "field 'tvToRiskac' and method 'onClicked'");
    target.tvToRiskac = Utils.castView(view, R.id.tv_to_riskac, "field 'tvToRiskac'", TextView.class);
    tvToRiskacClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_login, "field 'tvToLogin' and method 'onClicked'");
    target.tvToLogin = Utils.castView(view, R.id.tv_to_login, "field 'tvToLogin'", TextView.class);
    tvToLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llUseContract = Utils.findRequiredViewAsType(source, R.id.ll_use_contract, "field 'llUseContract'", LinearLayout.class);
    target.tvIndexPrice = Utils.findRequiredViewAsType(source, R.id.tv_index_price, "field 'tvIndexPrice'", TextView.class);
    target.tvContractValue = Utils.findRequiredViewAsType(source, R.id.tv_contract_value, "field 'tvContractValue'", TextView.class);
    target.tvFeeRate = Utils.findRequiredViewAsType(source, R.id.tv_fee_rate, "field 'tvFeeRate'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.rlLeaver = Utils.findRequiredViewAsType(source, R.id.rl_leaver, "field 'rlLeaver'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_all, "field 'tvCancelAll' and method 'onClicked'");
    target.tvCancelAll = Utils.castView(view, R.id.tv_cancel_all, "field 'tvCancelAll'", TextView.class);
    tvCancelAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.etTriggerPrice = Utils.findRequiredViewAsType(source, R.id.et_trigger_price, "field 'etTriggerPrice'", EditText.class);
    target.ckTriggerClosure = Utils.findRequiredViewAsType(source, R.id.ck_trigger_closure, "field 'ckTriggerClosure'", CheckBox.class);
    target.rlTrigger = Utils.findRequiredViewAsType(source, R.id.rl_trigger, "field 'rlTrigger'", RelativeLayout.class);
    target.ckPassive = Utils.findRequiredViewAsType(source, R.id.ck_passive_, "field 'ckPassive'", CheckBox.class);
    target.rlPassive = Utils.findRequiredViewAsType(source, R.id.rl_passive, "field 'rlPassive'", RelativeLayout.class);
    target.llTrigger = Utils.findRequiredViewAsType(source, R.id.ll_trigger, "field 'llTrigger'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_trigger, "field 'tvTrigger' and method 'onClicked'");
    target.tvTrigger = Utils.castView(view, R.id.tv_trigger, "field 'tvTrigger'", TextView.class);
    tvTriggerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // These two are bound as plain View with no cast, so any view class at these ids is accepted.
    target.viewTvCurrentActive = Utils.findRequiredView(source, R.id.view_tv_current_active, "field 'viewTvCurrentActive'");
    target.viewTriggerActive = Utils.findRequiredView(source, R.id.view_trigger_active, "field 'viewTriggerActive'");
    view = Utils.findRequiredView(source, R.id.tv_current_active, "field 'tvCurrentActive' and method 'onClicked'");
    target.tvCurrentActive = Utils.castView(view, R.id.tv_current_active, "field 'tvCurrentActive'", TextView.class);
    tvCurrentActiveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trigger_active, "field 'tvTriggerActive' and method 'onClicked'");
    target.tvTriggerActive = Utils.castView(view, R.id.tv_trigger_active, "field 'tvTriggerActive'", TextView.class);
    tvTriggerActiveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvAv = Utils.findRequiredViewAsType(source, R.id.tv_av, "field 'tvAv'", TextView.class);
    target.tvDownTime = Utils.findRequiredViewAsType(source, R.id.tv_down_time, "field 'tvDownTime'", TextView.class);
    // Last clickable binding; its listener field is detached at the end of unbind().
    view = Utils.findRequiredView(source, R.id.tv_contract_name, "field 'tvContractName' and method 'onClicked'");
    target.tvContractName = Utils.castView(view, R.id.tv_contract_name, "field 'tvContractName'", TextView.class);
    tvContractNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvB = Utils.findRequiredViewAsType(source, R.id.tv_b, "field 'tvB'", TextView.class);
    target.tvC = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'tvC'", TextView.class);
    target.tvD = Utils.findRequiredViewAsType(source, R.id.tv_d, "field 'tvD'", TextView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlTransType = Utils.findRequiredViewAsType(source, R.id.rl_trans_type, "field 'rlTransType'", RelativeLayout.class);
    target.tvTransType = Utils.findRequiredViewAsType(source, R.id.tv_trans_type, "field 'tvTransType'", TextView.class);
    target.firstBen = Utils.findRequiredViewAsType(source, R.id.first_ben, "field 'firstBen'", TextView.class);
    target.secondBen = Utils.findRequiredViewAsType(source, R.id.second_ben, "field 'secondBen'", TextView.class);
    target.tvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'tvPriceUnit'", TextView.class);
    // Requires the view at ll_smart to be a SmartRefreshLayout, otherwise the cast throws like
    // every other lookup.
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing. A repeated call
    // then fails fast at the null check instead of clearing twice.
    GoldContractTransactionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned on the target, so the fragment no longer holds
    // views from a destroyed layout. Code in the fragment that reads these fields after unbind
    // sees null.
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
    target.rlTransType = null;
    target.tvTransType = null;
    target.firstBen = null;
    target.secondBen = null;
    target.tvPriceUnit = null;
    target.llSmart = null;

    // Each anonymous listener captured the target. Removing it from the view drops that reference,
    // then the local field is cleared too. Each field is non-null here only because the
    // constructor set all fifteen and this runs once.
    llDepthClick.setOnClickListener(null);
    llDepthClick = null;
    tvOpenWarehouseClick.setOnClickListener(null);
    tvOpenWarehouseClick = null;
    tvFlatWarehouseClick.setOnClickListener(null);
    tvFlatWarehouseClick = null;
    tvLeverClick.setOnClickListener(null);
    tvLeverClick = null;
    tvPriceClick.setOnClickListener(null);
    tvPriceClick = null;
    tvSellInClick.setOnClickListener(null);
    tvSellInClick = null;
    tvSellOutClick.setOnClickListener(null);
    tvSellOutClick = null;
    imgKLineClick.setOnClickListener(null);
    imgKLineClick = null;
    tvToRiskacClick.setOnClickListener(null);
    tvToRiskacClick = null;
    tvToLoginClick.setOnClickListener(null);
    tvToLoginClick = null;
    tvCancelAllClick.setOnClickListener(null);
    tvCancelAllClick = null;
    tvTriggerClick.setOnClickListener(null);
    tvTriggerClick = null;
    tvCurrentActiveClick.setOnClickListener(null);
    tvCurrentActiveClick = null;
    tvTriggerActiveClick.setOnClickListener(null);
    tvTriggerActiveClick = null;
    tvContractNameClick.setOnClickListener(null);
    tvContractNameClick = null;
  }
}
