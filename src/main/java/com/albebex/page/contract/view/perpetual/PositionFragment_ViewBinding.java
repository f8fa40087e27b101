/*
 * Connects a PositionFragment to its inflated layout: six views are looked up by id, cast and
 * stored in the fragment's fields. The title view also gets a debounced click listener that calls
 * the fragment's onClicked. unbind nulls the fields and removes that listener, and may run only
 * once per binding.
 */
package com.albebex.page.contract.view.perpetual;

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

public class PositionFragment_ViewBinding implements Unbinder {
  private PositionFragment target;

  private View tvTitleView;

  @UiThread
  public PositionFragment_ViewBinding(final PositionFragment target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvXian = Utils.findRequiredViewAsType(source, R.id.tv_xian, "field 'tvXian'", TextView.class);
    target.lvPosition = Utils.findRequiredViewAsType(source, R.id.lv_position, "field 'lvPosition'", ListView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The title view is remembered here so unbind can still detach its listener after the
    // fragment's own field has been cleared.
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PositionFragment target = this.target;
    // A cleared target means unbind already ran; throwing here stops a second call from reaching
    // tvTitleView, which is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tvXian = null;
    target.lvPosition = null;
    target.tvNone = null;
    target.tvTitle = null;
    target.llSmart = null;

    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
