/*
 * Butter Knife binding for FilledDetilActivity: the constructor looks up each bound view by id
 * under a root view and stores it in the activity's matching field, and unbind sets those fields
 * back to null. A missing view or one of the wrong type makes the lookup throw, so the layout must
 * contain all twenty ids with the declared types. unbind may run once per binding.
 */
package com.albebex.page.transaction.otc.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class FilledDetilActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get the views; cleared by unbind, which is how a second unbind is
   * detected.
   */
  private FilledDetilActivity target;

  @UiThread
  public FilledDetilActivity_ViewBinding(FilledDetilActivity target) {
    // Binds against the window's decor view, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilledDetilActivity_ViewBinding(FilledDetilActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is not found or the view is not of the given
    // class, naming the field in its message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvOrderJine = Utils.findRequiredViewAsType(source, R.id.tv_order_jine, "field 'tvOrderJine'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCarettime = Utils.findRequiredViewAsType(source, R.id.tv_carettime, "field 'tvCarettime'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvPaymemnt = Utils.findRequiredViewAsType(source, R.id.tv_paymemnt, "field 'tvPaymemnt'", TextView.class);
    target.tvPayname = Utils.findRequiredViewAsType(source, R.id.tv_payname, "field 'tvPayname'", TextView.class);
    target.tvPayjine = Utils.findRequiredViewAsType(source, R.id.tv_payjine, "field 'tvPayjine'", TextView.class);
    target.tvPaytime = Utils.findRequiredViewAsType(source, R.id.tv_paytime, "field 'tvPaytime'", TextView.class);
    target.tvIssuetime = Utils.findRequiredViewAsType(source, R.id.tv_issuetime, "field 'tvIssuetime'", TextView.class);
    target.llStep2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'llStep2'", LinearLayout.class);
    target.btnCallIx = Utils.findRequiredViewAsType(source, R.id.btn_call_ix, "field 'btnCallIx'", TextView.class);
    target.tvPiceCount = Utils.findRequiredViewAsType(source, R.id.tv_pice_count, "field 'tvPiceCount'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.orderDanwei = Utils.findRequiredViewAsType(source, R.id.order_danwei, "field 'orderDanwei'", TextView.class);
    target.danjiaDanwei = Utils.findRequiredViewAsType(source, R.id.danjia_danwei, "field 'danjiaDanwei'", TextView.class);
  }

  /**
   * Releases the activity's view references so they are not held after the views are gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    FilledDetilActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so a new bound field needs a line in
    // both places.
    target.titlebar = null;
    target.tvOrderNumber = null;
    target.tvState = null;
    target.tvUserName = null;
    target.tvOrderJine = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.tvCarettime = null;
    target.tvRemark = null;
    target.tvPaymemnt = null;
    target.tvPayname = null;
    target.tvPayjine = null;
    target.tvPaytime = null;
    target.tvIssuetime = null;
    target.llStep2 = null;
    target.btnCallIx = null;
    target.tvPiceCount = null;
    target.tv_type = null;
    target.orderDanwei = null;
    target.danjiaDanwei = null;
  }
}
