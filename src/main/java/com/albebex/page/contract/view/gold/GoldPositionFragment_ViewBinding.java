/*
 * Looks up the position fragment's views by id in a source view and stores them in its fields.
 * Only the title gets a click handler, a debounced call to the fragment's onClicked. unbind nulls
 * every field and detaches that listener, and it may run once per binding.
 */
package com.albebex.page.contract.view.gold;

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

public class GoldPositionFragment_ViewBinding implements Unbinder {
  private GoldPositionFragment target;

  /**
   * Holds the title view so unbind can remove its listener after the fragment's field is cleared.
   */
  private View tvTitleView;

  @UiThread
  public GoldPositionFragment_ViewBinding(final GoldPositionFragment target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvXian = Utils.findRequiredViewAsType(source, R.id.tv_xian, "field 'tvXian'", TextView.class);
    // The position list has id lv_position, while the pending-order binding uses lv_active_list,
    // so each fragment needs its own layout.
    target.lvPosition = Utils.findRequiredViewAsType(source, R.id.lv_position, "field 'lvPosition'", ListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    // The debouncing listener drops clicks until the main thread re-enables it, so rapid taps on
    // the title give one onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldPositionFragment target = this.target;
    // A cleared target marks the binding as released, and calling unbind again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tvXian = null;
    target.lvPosition = null;
    target.tvNone = null;
    target.tvTitle = null;
    target.llSmart = null;

    // Detaching the listener releases the captured fragment reference held by the title view.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
