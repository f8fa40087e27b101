/*
 * Binds AddPayNowActivity's annotated fields to views found by id and wires its two clickable
 * views to onClicked. The constructor looks up each view in the source view (the window's decor
 * view by default), assigns it to the activity, and installs a debouncing click listener that
 * forwards to target.onClicked. unbind clears the activity's fields and removes both listeners,
 * and it may be called only once.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.EditText;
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

public class AddPayNowActivity_ViewBinding implements Unbinder {
  private AddPayNowActivity target;

  /**
   * Kept so that unbind can detach the click listener from this view.
   */
  private View rlChooseCurrencyView;

  private View tvSavePayView;

  @UiThread
  public AddPayNowActivity_ViewBinding(AddPayNowActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPayNowActivity_ViewBinding(final AddPayNowActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if a view with the id is missing or has the wrong type, so
    // layout changes surface as a failure at bind time.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_currency, "field 'rlChooseCurrency' and method 'onClicked'");
    target.rlChooseCurrency = Utils.castView(view, R.id.rl_choose_currency, "field 'rlChooseCurrency'", RelativeLayout.class);
    rlChooseCurrencyView = view;
    // The debouncing listener drops clicks that arrive too soon after an accepted one before
    // forwarding to onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.etPaylahName = Utils.findRequiredViewAsType(source, R.id.et_paylah_name, "field 'etPaylahName'", EditText.class);
    target.etPaynowCard = Utils.findRequiredViewAsType(source, R.id.et_paynow_card, "field 'etPaynowCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save_pay, "field 'tvSavePay' and method 'onClicked'");
    target.tvSavePay = Utils.castView(view, R.id.tv_save_pay, "field 'tvSavePay'", TextView.class);
    tvSavePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPayNowActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvCurrency = null;
    target.rlChooseCurrency = null;
    target.etPaylahName = null;
    target.etPaynowCard = null;
    target.tvSavePay = null;
    target.llTop = null;

    // Listeners are removed so that the views no longer reference the activity after unbinding.
    rlChooseCurrencyView.setOnClickListener(null);
    rlChooseCurrencyView = null;
    tvSavePayView.setOnClickListener(null);
    tvSavePayView = null;
  }
}
