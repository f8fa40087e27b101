/*
 * Connects the pending-order list layout of SimulatedPendingOrderFragment to its fields and sends
 * taps on two of its views to the target. The constructor looks up seven views by id and casts
 * each to its field type, failing with an exception if one is missing or of another type.
 * rlPriceSelect and tvTitle also get debouncing listeners that both call target.onClicked(View).
 * unbind nulls the seven fields, detaches both listeners and throws if called twice.
 */
package com.albebex.page.contract.view.simulated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SimulatedPendingOrderFragment_ViewBinding implements Unbinder {
  private SimulatedPendingOrderFragment target;

  /**
   * These keep the two views that carry listeners, so unbind can detach them after the target's
   * fields are nulled.
   */
  private View rlPriceSelectClick;
  private View tvTitleClick;

  @UiThread
  public SimulatedPendingOrderFragment_ViewBinding(final SimulatedPendingOrderFragment target,
      View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvXian = Utils.findRequiredViewAsType(source, R.id.tv_xian, "field 'tvXian'", TextView.class);
    target.lvActiveList = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
    // The uncast view is stored for unbind and receives a debounced listener, so a quick double
    // tap yields one onClicked call.
    view = Utils.findRequiredView(source, R.id.rl_price_select, "field 'rlPriceSelect' and method 'onClicked'");
    target.rlPriceSelect = Utils.castView(view, R.id.rl_price_select, "field 'rlPriceSelect'", RelativeLayout.class);
    rlPriceSelectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleClick = view;
    // Shares onClicked with rlPriceSelect, so that method must tell the two apart by the view
    // passed in.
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
    SimulatedPendingOrderFragment target = this.target;
    // target is cleared on the first call, so calling unbind again throws instead of detaching
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tvXian = null;
    target.lvActiveList = null;
    target.rlPriceSelect = null;
    target.tvNone = null;
    target.tvTitle = null;
    target.llSmart = null;

    // Listeners are detached through the kept views because the target's fields were nulled just
    // above.
    rlPriceSelectClick.setOnClickListener(null);
    rlPriceSelectClick = null;
    tvTitleClick.setOnClickListener(null);
    tvTitleClick = null;
  }
}
