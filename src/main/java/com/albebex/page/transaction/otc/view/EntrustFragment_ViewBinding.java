/*
 * Binds EntrustFragment's list, pause label and root layout, plus four clickable views: both
 * arrows, the add button and remove-all. Every click goes to the fragment's single onClicked,
 * which tells the views apart by id. Each lookup is required, so a layout that lacks one of these
 * ids, or holds a view of another type there, fails at bind time with the field named. The
 * clickable views are kept in their own fields so that unbind can detach their listeners after it
 * nulls the target's fields.
 */
package com.albebex.page.transaction.otc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class EntrustFragment_ViewBinding implements Unbinder {
  private EntrustFragment target;

  private View view7f090207;

  private View view7f090208;

  private View view7f0901f4;

  private View view7f090698;

  @UiThread
  public EntrustFragment_ViewBinding(final EntrustFragment target, View source) {
    this.target = target;

    View view;
    target.lvEntrust = Utils.findRequiredViewAsType(source, R.id.lv_entrust, "field 'lvEntrust'", ListView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_arow_close, "field 'ivArowClose' and method 'onClicked'");
    target.ivArowClose = Utils.castView(view, R.id.iv_arow_close, "field 'ivArowClose'", ImageView.class);
    view7f090207 = view;
    // Taps pass through the listener's doClick before reaching the fragment, which then applies
    // its own fast-click check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arow_open, "field 'ivArowOpen' and method 'onClicked'");
    target.ivArowOpen = Utils.castView(view, R.id.iv_arow_open, "field 'ivArowOpen'", ImageView.class);
    view7f090208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_active, "field 'ivAddActive' and method 'onClicked'");
    target.ivAddActive = Utils.castView(view, R.id.iv_add_active, "field 'ivAddActive'", ImageView.class);
    view7f0901f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_all, "field 'tvRemoveAll' and method 'onClicked'");
    target.tvRemoveAll = Utils.castView(view, R.id.tv_remove_all, "field 'tvRemoveAll'", TextView.class);
    view7f090698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The root layout is bound last; the fragment uses it as the anchor for its KYC popup.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntrustFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEntrust = null;
    target.tvPause = null;
    target.ivArowClose = null;
    target.ivArowOpen = null;
    target.ivAddActive = null;
    target.tvRemoveAll = null;
    target.relativeLayout = null;

    // Clearing each listener stops the views from holding the fragment after unbind; each view
    // field is then nulled.
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
    view7f090208.setOnClickListener(null);
    view7f090208 = null;
    view7f0901f4.setOnClickListener(null);
    view7f0901f4 = null;
    view7f090698.setOnClickListener(null);
    view7f090698 = null;
  }
}
