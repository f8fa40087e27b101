/*
 * Connects a PendingOrderFragment to its inflated layout. The constructor looks up seven views by
 * id, casts each to the expected widget type and writes it into the fragment's fields. It also
 * wires the price selector and the title to the fragment's onClicked handler. unbind reverses this
 * and may run only once. The two clickable views are kept in this object's own fields so unbind
 * can detach their listeners.
 */
package com.albebex.page.contract.view.perpetual;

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

public class PendingOrderFragment_ViewBinding implements Unbinder {
  private PendingOrderFragment target;

  private View rlPriceSelectView;

  private View tvTitleView;

  @UiThread
  public PendingOrderFragment_ViewBinding(final PendingOrderFragment target, View source) {
    this.target = target;

    View view;
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvXian = Utils.findRequiredViewAsType(source, R.id.tv_xian, "field 'tvXian'", TextView.class);
    target.lvActiveList = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
    // The price selector and the title are first fetched as plain views, so the same reference can
    // be cast into the field, remembered for unbind and given a listener. A missing id fails here
    // with an exception that quotes the description string.
    view = Utils.findRequiredView(source, R.id.rl_price_select, "field 'rlPriceSelect' and method 'onClicked'");
    target.rlPriceSelect = Utils.castView(view, R.id.rl_price_select, "field 'rlPriceSelect'", RelativeLayout.class);
    rlPriceSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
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
    PendingOrderFragment target = this.target;
    // Clearing target before anything else makes a second unbind call fail fast instead of running
    // the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tvXian = null;
    target.lvActiveList = null;
    target.rlPriceSelect = null;
    target.tvNone = null;
    target.tvTitle = null;
    target.llSmart = null;

    rlPriceSelectView.setOnClickListener(null);
    rlPriceSelectView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
