/*
 * Connects VerHandsActivity's four view fields to views found by id under a source view. Taps on
 * the skip link go to its onClick, which may start logout. unbind clears the fields and detaches
 * that listener, and calling it twice throws IllegalStateException.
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
import com.albebex.framewrok.view.lock.CustomLockView;

public class VerHandsActivity_ViewBinding implements Unbinder {
  private VerHandsActivity target;

  private View view7f09056a;

  @UiThread
  public VerHandsActivity_ViewBinding(VerHandsActivity target) {
    // Searches from the window's decor view, so any view in the content hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerHandsActivity_ViewBinding(final VerHandsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes this throw. The quoted text names the field in
    // the error.
    target.tvWelback = Utils.findRequiredViewAsType(source, R.id.tv_welback, "field 'tvWelback'", TextView.class);
    target.tvPleaseEdit = Utils.findRequiredViewAsType(source, R.id.tv_pleaseEdit, "field 'tvPleaseEdit'", TextView.class);
    target.customlockview = Utils.findRequiredViewAsType(source, R.id.customlockview, "field 'customlockview'", CustomLockView.class);
    // One lookup serves both the field and the click handler. The cast below then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_dontset, "field 'tvDontset' and method 'onClick'");
    target.tvDontset = Utils.castView(view, R.id.tv_dontset, "field 'tvDontset'", TextView.class);
    view7f09056a = view;
    // Debouncing drops a tap that arrives while an earlier debounced tap is still pending, so one
    // quick double tap calls onClick once.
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
    VerHandsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWelback = null;
    target.tvPleaseEdit = null;
    target.customlockview = null;
    target.tvDontset = null;

    // Detaching the listener drops its reference to the activity captured as target.
    view7f09056a.setOnClickListener(null);
    view7f09056a = null;
  }
}
