/*
 * Binds the exchange screen's views. The constructor looks up each view id inside a source view
 * and stores it in the matching field of ExchangeMoneyActivity, and unbind later clears them all.
 */
package com.albebex.page.ix.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class ExchangeMoneyActivity_ViewBinding implements Unbinder {
  private ExchangeMoneyActivity target;

  @UiThread
  public ExchangeMoneyActivity_ViewBinding(ExchangeMoneyActivity target) {
    // Without an explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeMoneyActivity_ViewBinding(ExchangeMoneyActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description, so a view that is missing or of the wrong type fails
    // with a message that names the field.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.passWord = Utils.findRequiredViewAsType(source, R.id.member_id, "field 'passWord'", CleanEditText.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvCanuse = Utils.findRequiredViewAsType(source, R.id.tv_canuse, "field 'tvCanuse'", TextView.class);
    target.tvDuihuan = Utils.findRequiredViewAsType(source, R.id.tv_duihuan, "field 'tvDuihuan'", TextView.class);
    target.tvConfirdom = Utils.findRequiredViewAsType(source, R.id.tv_confirdom, "field 'tvConfirdom'", TextView.class);
    target.tvExchageLook = Utils.findRequiredViewAsType(source, R.id.tv_exchage_look, "field 'tvExchageLook'", TextView.class);
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeMoneyActivity target = this.target;
    // A second call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is what makes the activity's watcher skip edits through its passWord
    // null check.
    target.titlebar = null;
    target.passWord = null;
    target.tvNotice = null;
    target.tvCanuse = null;
    target.tvDuihuan = null;
    target.tvConfirdom = null;
    target.tvExchageLook = null;
    target.tvActive = null;
  }
}
