/*
 * Connects the ReleaseCommissionActivity layout to the activity's fields and sends clicks on
 * fourteen of those views to the activity's single onClicked method. The constructor finds each
 * view under a root view, casts it to the field's type and assigns it to the target. Each
 * clickable view is also kept in a private field here, so unbind can detach its listener after the
 * target's own references are gone. Binding state lives in the target field: it is set by
 * construction and cleared by unbind. A second unbind call therefore fails.
 */
package com.albebex.page.transaction.otc.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Implementing Unbinder lets the holder release every binding through one interface call without
 * knowing the activity's fields.
 */
public class ReleaseCommissionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Setting it to null is the only record that the
   * bindings were cleared, and unbind checks it to reject a repeated call.
   */
  private ReleaseCommissionActivity target;

  /**
   * Each of these fields holds one clickable view, separately from the matching field on the
   * target. unbind nulls the target's fields first and still needs these references to remove the
   * listeners.
   */
  private View view2131231247;

  private View view2131231291;

  private View view2131231342;

  private View view2131231346;

  private View view2131231376;

  private View view2131231379;

  private View view2131231412;

  private View view2131231413;

  private View view2131231348;

  private View view2131231349;

  private View view2131230871;

  private View view2131231386;

  private View view2131231387;

  private View view2131231493;

  @UiThread
  public ReleaseCommissionActivity_ViewBinding(ReleaseCommissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseCommissionActivity_ViewBinding(final ReleaseCommissionActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view between its lookup, its cast, its storage
    // here and its listener setup.
    View view;
    // In ButterKnife, findRequiredViewAsType throws IllegalStateException if the ID is absent or
    // the view is not of the given class. The quoted description is used to name the field in that
    // error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    // Clickable views are found as plain View first, so one reference can be cast for the field,
    // stored here and given a listener. The description names onClicked too, so an error points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.iv_price_type_down, "field 'ivPriceTypeDown' and method 'onClicked'");
    target.ivPriceTypeDown = Utils.castView(view, R.id.iv_price_type_down, "field 'ivPriceTypeDown'", ImageView.class);
    // Stored before the listener is attached, so unbind can reach every view that received one.
    view2131231291 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come in rapid succession, so a
    // quick double tap produces at most one onClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards to the same onClicked with the tapped view, so the
        // activity has to tell the controls apart by the view's ID.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_price_type_up, "field 'ivPriceTypeUp' and method 'onClicked'");
    target.ivPriceTypeUp = Utils.castView(view, R.id.iv_price_type_up, "field 'ivPriceTypeUp'", ImageView.class);
    view2131231342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llChoosePrice = Utils.findRequiredViewAsType(source, R.id.ll_choose_price, "field 'llChoosePrice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_opponent_up, "field 'ivOpponentUp' and method 'onClicked'");
    target.ivOpponentUp = Utils.castView(view, R.id.iv_opponent_up, "field 'ivOpponentUp'", ImageView.class);
    view2131231346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_opponent_down, "field 'ivOpponentDown' and method 'onClicked'");
    target.ivOpponentDown = Utils.castView(view, R.id.iv_opponent_down, "field 'ivOpponentDown'", ImageView.class);
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Container views such as this one are bound without listeners and get no private field here;
    // unbind only nulls them on the target.
    target.llOpponent = Utils.findRequiredViewAsType(source, R.id.ll_opponent, "field 'llOpponent'", RelativeLayout.class);
    target.llGone = Utils.findRequiredViewAsType(source, R.id.ll_gone, "field 'llGone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_register_time_down, "field 'ivRegisterTimeDown' and method 'onClicked'");
    target.ivRegisterTimeDown = Utils.castView(view, R.id.iv_register_time_down, "field 'ivRegisterTimeDown'", ImageView.class);
    view2131231379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_register_time_up, "field 'ivRegisterTimeUp' and method 'onClicked'");
    target.ivRegisterTimeUp = Utils.castView(view, R.id.iv_register_time_up, "field 'ivRegisterTimeUp'", ImageView.class);
    view2131231376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell_in, "field 'tvSellIn' and method 'onClicked'");
    target.tvSellIn = Utils.castView(view, R.id.tv_sell_in, "field 'tvSellIn'", TextView.class);
    view2131231412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Bound as a plain View, with no type check beyond finding it.
    target.viewIn = Utils.findRequiredView(source, R.id.view_in, "field 'viewIn'");
    view = Utils.findRequiredView(source, R.id.tv_sell_out, "field 'tvSellOut' and method 'onClicked'");
    target.tvSellOut = Utils.castView(view, R.id.tv_sell_out, "field 'tvSellOut'", TextView.class);
    view2131231413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.viewSell = Utils.findRequiredView(source, R.id.view_sell, "field 'viewSell'");
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'tvCurrentPrice'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvPriceType = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'tvPriceType'", TextView.class);
    target.llSecond = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.viewSecond = Utils.findRequiredView(source, R.id.view_second, "field 'viewSecond'");
    target.etFixedPrice = Utils.findRequiredViewAsType(source, R.id.et_fixed_price, "field 'etFixedPrice'", EditText.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    // The cast here is to TextView, so the activity's etPrice field must be declared as TextView
    // or a supertype for this assignment to compile.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", TextView.class);
    target.tvKycType = Utils.findRequiredViewAsType(source, R.id.tv_kyc_type, "field 'tvKycType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_kyc_down, "field 'ivKycDown' and method 'onClicked'");
    target.ivKycDown = Utils.castView(view, R.id.iv_kyc_down, "field 'ivKycDown'", ImageView.class);
    view2131231348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kyc_up, "field 'ivKycUp' and method 'onClicked'");
    target.ivKycUp = Utils.castView(view, R.id.iv_kyc_up, "field 'ivKycUp'", ImageView.class);
    view2131231349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llKyc = Utils.findRequiredViewAsType(source, R.id.ll_kyc, "field 'llKyc'", RelativeLayout.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.etExplain = Utils.findRequiredViewAsType(source, R.id.et_explain, "field 'etExplain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_go_to_release, "field 'tvGoToRelease' and method 'onClicked'");
    target.tvGoToRelease = Utils.castView(view, R.id.tv_go_to_release, "field 'tvGoToRelease'", TextView.class);
    view2131231493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pay_down, "field 'ivPayDown' and method 'onClicked'");
    target.ivPayDown = Utils.castView(view, R.id.iv_pay_down, "field 'ivPayDown'", ImageView.class);
    view2131231386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pay_up, "field 'ivPayUp' and method 'onClicked'");
    target.ivPayUp = Utils.castView(view, R.id.iv_pay_up, "field 'ivPayUp'", ImageView.class);
    view2131231387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llPayTime = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'llPayTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_count, "field 'tvAllCount' and method 'onClicked'");
    target.tvAllCount = Utils.castView(view, R.id.tv_all_count, "field 'tvAllCount'", TextView.class);
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    // The cast here is to EditText, so the layout must supply an EditText, or a subclass of it,
    // under this ID, or binding throws.
    target.tvFixedBai = Utils.findRequiredViewAsType(source, R.id.tv_fixed_bai, "field 'tvFixedBai'", EditText.class);
    target.tvCountType = Utils.findRequiredViewAsType(source, R.id.tv_count_type, "field 'tvCountType'", TextView.class);
    target.tvOtcType = Utils.findRequiredViewAsType(source, R.id.tv_otc_type, "field 'tvOtcType'", TextView.class);
    target.tvMinLimt = Utils.findRequiredViewAsType(source, R.id.tv_min_limt, "field 'tvMinLimt'", TextView.class);
    target.etMinLimt = Utils.findRequiredViewAsType(source, R.id.et_min_limt, "field 'etMinLimt'", EditText.class);
    target.rlShanghu = Utils.findRequiredViewAsType(source, R.id.rl_shanghu, "field 'rlShanghu'", RelativeLayout.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    // The last lookup. If it succeeds, every field listed in unbind is non-null.
    target.tvFeeRight = Utils.findRequiredViewAsType(source, R.id.tv_fee_right, "field 'tvFeeRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseCommissionActivity target = this.target;
    // Rejects a second call. At that point the private view fields are already null, so going on
    // would throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marked cleared before any field is touched.
    this.target = null;

    // Activity code that reads these fields after unbind sees null, so it must not use them once
    // bindings are cleared.
    target.titlebar = null;
    target.ivPriceTypeDown = null;
    target.ivPriceTypeUp = null;
    target.llChoosePrice = null;
    target.ivOpponentUp = null;
    target.ivOpponentDown = null;
    target.llOpponent = null;
    target.llGone = null;
    target.ivRegisterTimeDown = null;
    target.ivRegisterTimeUp = null;
    target.tvSellIn = null;
    target.viewIn = null;
    target.tvSellOut = null;
    target.viewSell = null;
    target.tvCurrentPrice = null;
    target.tvLeft = null;
    target.tvPriceType = null;
    target.llSecond = null;
    target.viewSecond = null;
    target.etFixedPrice = null;
    target.etCount = null;
    target.etPrice = null;
    target.tvKycType = null;
    target.ivKycDown = null;
    target.ivKycUp = null;
    target.llKyc = null;
    target.tvRegisterTime = null;
    target.etExplain = null;
    target.tvGoToRelease = null;
    target.tvPayTime = null;
    target.ivPayDown = null;
    target.ivPayUp = null;
    target.llPayTime = null;
    target.tvAllCount = null;
    target.llTop = null;
    target.tvFixedBai = null;
    target.tvCountType = null;
    target.tvOtcType = null;
    target.tvMinLimt = null;
    target.etMinLimt = null;
    target.rlShanghu = null;
    target.tvFee = null;
    target.tvFeeRight = null;

    // Removing the listener breaks the link from the view to the anonymous listener. That listener
    // holds a reference to the target activity.
    view2131231291.setOnClickListener(null);
    view2131231291 = null;
    view2131231342.setOnClickListener(null);
    view2131231342 = null;
    view2131231346.setOnClickListener(null);
    view2131231346 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231379.setOnClickListener(null);
    view2131231379 = null;
    view2131231376.setOnClickListener(null);
    view2131231376 = null;
    view2131231412.setOnClickListener(null);
    view2131231412 = null;
    view2131231413.setOnClickListener(null);
    view2131231413 = null;
    view2131231348.setOnClickListener(null);
    view2131231348 = null;
    view2131231349.setOnClickListener(null);
    view2131231349 = null;
    view2131231493.setOnClickListener(null);
    view2131231493 = null;
    view2131231386.setOnClickListener(null);
    view2131231386 = null;
    view2131231387.setOnClickListener(null);
    view2131231387 = null;
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
  }
}
