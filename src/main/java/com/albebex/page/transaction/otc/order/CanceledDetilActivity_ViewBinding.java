/*
 * Connects CanceledDetilActivity's twelve view fields to views found under a root view, and
 * releases them in unbind. Every lookup is required, so the layout must contain each id with a
 * matching view type. unbind may run only once per binding.
 */
package com.albebex.page.transaction.otc.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class CanceledDetilActivity_ViewBinding implements Unbinder {
  private CanceledDetilActivity target;

  /**
   * Uses the window's decor view as the root, so the search covers the whole content of the
   * activity.
   */
  @UiThread
  public CanceledDetilActivity_ViewBinding(CanceledDetilActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CanceledDetilActivity_ViewBinding(CanceledDetilActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvOrderJine = Utils.findRequiredViewAsType(source, R.id.tv_order_jine, "field 'tvOrderJine'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCarettime = Utils.findRequiredViewAsType(source, R.id.tv_carettime, "field 'tvCarettime'", TextView.class);
    target.btnCallIx = Utils.findRequiredViewAsType(source, R.id.btn_call_ix, "field 'btnCallIx'", TextView.class);
    target.tvPiceCount = Utils.findRequiredViewAsType(source, R.id.tv_pice_count, "field 'tvPiceCount'", TextView.class);
    target.orderDanwei = Utils.findRequiredViewAsType(source, R.id.order_danwei, "field 'orderDanwei'", TextView.class);
    target.danjiaDanwei = Utils.findRequiredViewAsType(source, R.id.danjia_danwei, "field 'danjiaDanwei'", TextView.class);
  }

  /**
   * The target is cleared first, so a second unbind call throws IllegalStateException. Then every
   * bound field is nulled so the activity no longer refers to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CanceledDetilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvOrderNumber = null;
    target.tvState = null;
    target.tvUserName = null;
    target.tvOrderJine = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.tvCarettime = null;
    target.btnCallIx = null;
    target.tvPiceCount = null;
    target.orderDanwei = null;
    target.danjiaDanwei = null;
  }
}
