/*
 * Connects AddBankActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view under source and assigns it straight into the activity's
 * package-private fields. The save button and the currency row both get debouncing listeners that
 * forward to onClicked. unbind reverses this: it clears the fields and removes both listeners, and
 * a second call throws.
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

public class AddBankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddBankActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View savePayView;
  private View chooseCurrencyView;

  @UiThread
  public AddBankActivity_ViewBinding(AddBankActivity target) {
    // Searches from the window's decor view, so the layout must already be set by setView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a BGATitleBar; the quoted text names the
    // field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.etBankUserName = Utils.findRequiredViewAsType(source, R.id.et_bank_user_name, "field 'etBankUserName'", EditText.class);
    target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'etBankCard'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etBankAddress = Utils.findRequiredViewAsType(source, R.id.et_bank_address, "field 'etBankAddress'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_save_pay, "field 'tvSavePay' and method 'onClicked'");
    target.tvSavePay = Utils.castView(view, R.id.tv_save_pay, "field 'tvSavePay'", TextView.class);
    savePayView = view;
    // Butter Knife's debouncing listener drops repeat clicks arriving while one is being handled,
    // on top of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_currency, "field 'rlChooseCurrency' and method 'onClicked'");
    target.rlChooseCurrency = Utils.castView(view, R.id.rl_choose_currency, "field 'rlChooseCurrency'", RelativeLayout.class);
    chooseCurrencyView = view;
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
    AddBankActivity target = this.target;
    // Unbinding twice is a usage error, so it fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etBankUserName = null;
    target.etBankCard = null;
    target.etBankName = null;
    target.etBankAddress = null;
    target.tvSavePay = null;
    target.tvCurrency = null;
    target.rlChooseCurrency = null;
    target.llTop = null;

    // Removing the listeners drops their reference to the activity held through target.
    savePayView.setOnClickListener(null);
    savePayView = null;
    chooseCurrencyView.setOnClickListener(null);
    chooseCurrencyView = null;
  }
}
