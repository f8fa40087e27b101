/*
 * Butter Knife binding for SimulatedPositionFragment. The constructor looks up each required view
 * under the given root, casts it and stores it in the fragment's fields. It also attaches a
 * debouncing click listener on the title view that calls onClicked. unbind reverses this once,
 * nulling the fields and detaching the listener; a second call throws IllegalStateException.
 */
package com.albebex.page.contract.view.simulated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SimulatedPositionFragment_ViewBinding implements Unbinder {
  private SimulatedPositionFragment target;

  /**
   * Holds the title view apart from the fragment's field, so unbind can still detach its listener
   * after tvTitle is nulled.
   */
  private View view7f0906dc;

  @UiThread
  public SimulatedPositionFragment_ViewBinding(final SimulatedPositionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or has another type, so a
    // layout change to these ids fails here at bind time.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvXian = Utils.findRequiredViewAsType(source, R.id.tv_xian, "field 'tvXian'", TextView.class);
    target.lvPosition = Utils.findRequiredViewAsType(source, R.id.lv_position, "field 'lvPosition'", ListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view7f0906dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimulatedPositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind hit the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.llTop = null;
    target.tvXian = null;
    target.lvPosition = null;
    target.tvNone = null;
    target.tvTitle = null;
    target.llSmart = null;

    // Detaching the listener drops the anonymous class's hold on target, so the view no longer
    // keeps the fragment reachable.
    view7f0906dc.setOnClickListener(null);
    view7f0906dc = null;
  }
}
