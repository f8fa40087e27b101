/*
 * Connects HandsActivity's four view fields to views found by id under a source view, and sends
 * taps on the skip link to its onClick. unbind reverses this by clearing the fields and the click
 * listener. A second call to unbind throws IllegalStateException.
 */
package com.albebex.page.mine.safe.hands;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.lock.CustomLockView;

public class HandsActivity_ViewBinding implements Unbinder {
  private HandsActivity target;

  private View view7f09056a;

  @UiThread
  public HandsActivity_ViewBinding(HandsActivity target) {
    // Uses the window's decor view as the search root, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandsActivity_ViewBinding(final HandsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvPleaseEdit = Utils.findRequiredViewAsType(source, R.id.tv_pleaseEdit, "field 'tvPleaseEdit'", TextView.class);
    target.customlockview = Utils.findRequiredViewAsType(source, R.id.customlockview, "field 'customlockview'", CustomLockView.class);
    view = Utils.findRequiredView(source, R.id.tv_dontset, "field 'tvDontset' and method 'onClick'");
    target.tvDontset = Utils.castView(view, R.id.tv_dontset, "field 'tvDontset'", TextView.class);
    // The clicked view is kept so unbind can still detach its listener after the target's fields
    // are cleared.
    view7f09056a = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HandsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvPleaseEdit = null;
    target.customlockview = null;
    target.tvDontset = null;

    view7f09056a.setOnClickListener(null);
    view7f09056a = null;
  }
}
