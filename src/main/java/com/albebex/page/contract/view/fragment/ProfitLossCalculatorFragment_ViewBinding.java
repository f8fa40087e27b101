/*
 * Fills ProfitLossCalculatorFragment's fifteen view fields from the source view and attaches
 * debouncing click listeners to four of them, each forwarding to the fragment's onClicked. Views
 * are found and type-checked through ButterKnife's Utils, which fails if a required id is missing
 * from the layout. unbind is the inverse: it nulls the fragment's fields, removes the four
 * listeners and releases its own references, and it may be called only once.
 */
package com.albebex.page.contract.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class ProfitLossCalculatorFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which unbind checks in order to reject
   * a second call.
   */
  private ProfitLossCalculatorFragment target;

  /**
   * These four fields are kept only so unbind can reach the clickable views and clear their
   * listeners.
   */
  private View view7f0905e1;

  private View view7f0906bf;

  private View view7f0905e6;

  private View view7f09069b;

  @UiThread
  public ProfitLossCalculatorFragment_ViewBinding(final ProfitLossCalculatorFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string appears in the failure raised when tv_long is not in the inflated
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_long, "field 'tvLong' and method 'onClicked'");
    target.tvLong = Utils.castView(view, R.id.tv_long, "field 'tvLong'", TextView.class);
    view7f0905e1 = view;
    // Clicks arriving in quick succession are dropped by the debouncing listener; the rest reach
    // onClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_short, "field 'tvShort' and method 'onClicked'");
    target.tvShort = Utils.castView(view, R.id.tv_short, "field 'tvShort'", TextView.class);
    view7f0906bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lv, "field 'tvLv' and method 'onClicked'");
    target.tvLv = Utils.castView(view, R.id.tv_lv, "field 'tvLv'", TextView.class);
    view7f0905e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Input and result views get no listener and are not stored in the binding; only the
    // fragment's fields point at them.
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.tvGCount = Utils.findRequiredViewAsType(source, R.id.tv_g_count, "field 'tvGCount'", TextView.class);
    target.etOpenPrice = Utils.findRequiredViewAsType(source, R.id.et_open_price, "field 'etOpenPrice'", EditText.class);
    target.etClosePrice = Utils.findRequiredViewAsType(source, R.id.et_close_price, "field 'etClosePrice'", EditText.class);
    target.tvBzj = Utils.findRequiredViewAsType(source, R.id.tv_bzj, "field 'tvBzj'", TextView.class);
    target.tvKcjz = Utils.findRequiredViewAsType(source, R.id.tv_kcjz, "field 'tvKcjz'", TextView.class);
    target.tvPcjz = Utils.findRequiredViewAsType(source, R.id.tv_pcjz, "field 'tvPcjz'", TextView.class);
    target.tvYk = Utils.findRequiredViewAsType(source, R.id.tv_yk, "field 'tvYk'", TextView.class);
    target.tvYkB = Utils.findRequiredViewAsType(source, R.id.tv_yk_b, "field 'tvYkB'", TextView.class);
    target.tvHbl = Utils.findRequiredViewAsType(source, R.id.tv_hbl, "field 'tvHbl'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_result, "field 'tvResult' and method 'onClicked'");
    target.tvResult = Utils.castView(view, R.id.tv_result, "field 'tvResult'", TextView.class);
    view7f09069b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitLossCalculatorFragment target = this.target;
    // target is nulled first, so a repeated unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the fragment's hold on views that are no longer in use.
    target.tvLong = null;
    target.tvShort = null;
    target.tvLv = null;
    target.etCount = null;
    target.tvGCount = null;
    target.etOpenPrice = null;
    target.etClosePrice = null;
    target.tvBzj = null;
    target.tvKcjz = null;
    target.tvPcjz = null;
    target.tvYk = null;
    target.tvYkB = null;
    target.tvHbl = null;
    target.llResult = null;
    target.tvResult = null;

    // The listeners capture target; clearing them breaks the link from the views back to the
    // fragment.
    view7f0905e1.setOnClickListener(null);
    view7f0905e1 = null;
    view7f0906bf.setOnClickListener(null);
    view7f0906bf = null;
    view7f0905e6.setOnClickListener(null);
    view7f0905e6 = null;
    view7f09069b.setOnClickListener(null);
    view7f09069b = null;
  }
}
