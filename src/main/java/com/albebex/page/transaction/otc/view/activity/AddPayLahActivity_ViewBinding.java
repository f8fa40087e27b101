/*
 * Connects AddPayLahActivity's annotated fields and click handler to its layout's views. The
 * constructor finds each required view, stores it in the activity's fields and puts debouncing
 * listeners on the currency row and save button that call onClicked. unbind clears those fields,
 * removes both listeners and throws if called again after the bindings are cleared.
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

public class AddPayLahActivity_ViewBinding implements Unbinder {
  private AddPayLahActivity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View chooseCurrencyView;
  private View savePayView;

  @UiThread
  public AddPayLahActivity_ViewBinding(AddPayLahActivity target) {
    // Uses the decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPayLahActivity_ViewBinding(final AddPayLahActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    View view;
    // Looks the view up once, casts it for the field and reuses it as the click target.
    view = Utils.findRequiredView(source, R.id.rl_choose_currency, "field 'rlChooseCurrency' and method 'onClicked'");
    target.rlChooseCurrency = Utils.castView(view, R.id.rl_choose_currency, "field 'rlChooseCurrency'", RelativeLayout.class);
    chooseCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etPaylahCard = Utils.findRequiredViewAsType(source, R.id.et_paylah_card, "field 'etPaylahCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save_pay, "field 'tvSavePay' and method 'onClicked'");
    target.tvSavePay = Utils.castView(view, R.id.tv_save_pay, "field 'tvSavePay'", TextView.class);
    savePayView = view;
    // Repeat clicks arriving while one is handled are dropped before onClicked sees them.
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
    AddPayLahActivity target = this.target;
    // A null target means unbind already ran, so the second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvCurrency = null;
    target.rlChooseCurrency = null;
    target.etUserName = null;
    target.etPaylahCard = null;
    target.tvSavePay = null;
    target.llTop = null;

    // Clearing the listeners releases the reference to the activity that they capture.
    chooseCurrencyView.setOnClickListener(null);
    chooseCurrencyView = null;
    savePayView.setOnClickListener(null);
    savePayView = null;
  }
}
