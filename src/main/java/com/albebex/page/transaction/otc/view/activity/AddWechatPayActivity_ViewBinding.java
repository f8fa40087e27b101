/*
 * Connects AddWechatPayActivity's @BindView fields to views found by ID under a root view, and
 * throws if a required view is missing or has the wrong type. Clicks on the picture, save and
 * currency views reach onClicked through debouncing listeners. Those three views are kept so that
 * unbind can remove their listeners; unbind also clears every bound field, and a second unbind
 * throws.
 */
package com.albebex.page.transaction.otc.view.activity;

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

public class AddWechatPayActivity_ViewBinding implements Unbinder {
  private AddWechatPayActivity target;

  /**
   * The three clickable views are kept only so that unbind can detach their listeners.
   */
  private View ivAddPictureView;

  private View tvSavePayView;

  private View rlChooseCurrencyView;

  @UiThread
  public AddWechatPayActivity_ViewBinding(AddWechatPayActivity target) {
    // Uses the window's decor view as the root, so each ID is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWechatPayActivity_ViewBinding(final AddWechatPayActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.etBankUserName = Utils.findRequiredViewAsType(source, R.id.et_bank_user_name, "field 'etBankUserName'", EditText.class);
    target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'etBankCard'", EditText.class);
    // A clickable view is found first as a plain View, then cast and stored, then given a listener
    // that forwards to onClicked.
    view = Utils.findRequiredView(source, R.id.iv_add_picture, "field 'ivAddPicture' and method 'onClicked'");
    target.ivAddPicture = Utils.castView(view, R.id.iv_add_picture, "field 'ivAddPicture'", ImageView.class);
    ivAddPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_pay, "field 'tvSavePay' and method 'onClicked'");
    target.tvSavePay = Utils.castView(view, R.id.tv_save_pay, "field 'tvSavePay'", TextView.class);
    tvSavePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_currency, "field 'rlChooseCurrency' and method 'onClicked'");
    target.rlChooseCurrency = Utils.castView(view, R.id.rl_choose_currency, "field 'rlChooseCurrency'", RelativeLayout.class);
    rlChooseCurrencyView = view;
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
    AddWechatPayActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etBankUserName = null;
    target.etBankCard = null;
    target.ivAddPicture = null;
    target.tvSavePay = null;
    target.tvCurrency = null;
    target.rlChooseCurrency = null;
    target.llTop = null;

    // Removing the listeners drops their references to the activity.
    ivAddPictureView.setOnClickListener(null);
    ivAddPictureView = null;
    tvSavePayView.setOnClickListener(null);
    tvSavePayView = null;
    rlChooseCurrencyView.setOnClickListener(null);
    rlChooseCurrencyView = null;
  }
}
