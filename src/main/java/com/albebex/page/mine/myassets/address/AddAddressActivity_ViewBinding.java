/*
 * Connects AddAddressActivity's view fields to views found by id in a source view, the window's
 * decor view by default, and sends clicks on five of those views to the activity's onClick. unbind
 * undoes this: it nulls every bound field, removes the click listeners and drops its target, so a
 * second call throws IllegalStateException.
 */
package com.albebex.page.mine.myassets.address;

import android.view.View;
import android.widget.Button;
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

public class AddAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AddAddressActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's own
   * fields are nulled.
   */
  private View viewSearch2search;

  private View viewAddAddress;

  private View viewLinkTitle;

  private View viewCoin;

  private View viewCoinUp;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Binds against the activity's decor view, so every id must be present somewhere in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from the layout or the view has a different type; the quoted
    // text names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.editCurrencyAddress = Utils.findRequiredViewAsType(source, R.id.edit_currency_address, "field 'editCurrencyAddress'", EditText.class);
    // Clickable views are looked up and cast in two steps, because the same view is also stored
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_search2search, "field 'ivSearch2search' and method 'onClick'");
    target.ivSearch2search = Utils.castView(view, R.id.iv_search2search, "field 'ivSearch2search'", ImageView.class);
    viewSearch2search = view;
    // The debouncing listener filters rapid repeated clicks before calling the activity's onClick
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editCurrencyDes = Utils.findRequiredViewAsType(source, R.id.edit_currency_des, "field 'editCurrencyDes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_address, "field 'btnAddAddress' and method 'onClick'");
    target.btnAddAddress = Utils.castView(view, R.id.btn_add_address, "field 'btnAddAddress'", Button.class);
    viewAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editCurrencyMemo = Utils.findRequiredViewAsType(source, R.id.edit_currency_memo, "field 'editCurrencyMemo'", EditText.class);
    target.llAddressmemo = Utils.findRequiredViewAsType(source, R.id.ll_addressmemo, "field 'llAddressmemo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_link_title, "field 'tvLinkTitle' and method 'onClick'");
    target.tvLinkTitle = Utils.castView(view, R.id.tv_link_title, "field 'tvLinkTitle'", TextView.class);
    viewLinkTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvLinkName = Utils.findRequiredViewAsType(source, R.id.tv_link_name, "field 'tvLinkName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_coin, "field 'ivCoin' and method 'onClick'");
    target.ivCoin = Utils.castView(view, R.id.iv_coin, "field 'ivCoin'", ImageView.class);
    viewCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coin_up, "field 'ivCoinUp' and method 'onClick'");
    target.ivCoinUp = Utils.castView(view, R.id.iv_coin_up, "field 'ivCoinUp'", ImageView.class);
    viewCoinUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The last two views have no click handling, so no reference to them is kept here.
    target.llUsdt = Utils.findRequiredViewAsType(source, R.id.ll_usdt, "field 'llUsdt'", LinearLayout.class);
    target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target before clearing it; the check makes a second unbind fail instead of
    // silently doing nothing.
    AddAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.editCurrencyAddress = null;
    target.ivSearch2search = null;
    target.editCurrencyDes = null;
    target.btnAddAddress = null;
    target.editCurrencyMemo = null;
    target.llAddressmemo = null;
    target.tvLinkTitle = null;
    target.tvLinkName = null;
    target.ivCoin = null;
    target.ivCoinUp = null;
    target.llUsdt = null;
    target.rl_parent = null;

    // Listeners are removed through the stored views, since the activity fields were nulled above.
    viewSearch2search.setOnClickListener(null);
    viewSearch2search = null;
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
    viewLinkTitle.setOnClickListener(null);
    viewLinkTitle = null;
    viewCoin.setOnClickListener(null);
    viewCoin = null;
    viewCoinUp.setOnClickListener(null);
    viewCoinUp = null;
  }
}
