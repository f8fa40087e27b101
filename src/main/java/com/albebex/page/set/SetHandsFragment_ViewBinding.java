/*
 * Binds the switch image, the clickable row and the total label of a SetHandsFragment view into
 * its fields. It routes row clicks through a debouncing listener to onClick, and unbind undoes all
 * of it, once per instance.
 */
package com.albebex.page.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class SetHandsFragment_ViewBinding implements Unbinder {
  private SetHandsFragment target;

  private View llOpenView;

  /**
   * source is the fragment's inflated root; unlike the activity bindings, there is no window-based
   * constructor.
   */
  @UiThread
  public SetHandsFragment_ViewBinding(final SetHandsFragment target, View source) {
    this.target = target;

    View view;
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_open, "field 'llOpen' and method 'onClick'");
    target.llOpen = Utils.castView(view, R.id.ll_open, "field 'llOpen'", RelativeLayout.class);
    llOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHandsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.llOpen = null;
    target.tvAdd = null;

    // The row's listener holds the fragment, so it is removed before the view reference is
    // dropped.
    llOpenView.setOnClickListener(null);
    llOpenView = null;
  }
}
