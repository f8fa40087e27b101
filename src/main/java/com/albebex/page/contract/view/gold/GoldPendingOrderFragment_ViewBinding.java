/*
 * Looks up the pending-order fragment's views by id in a source view, stores them in the
 * fragment's fields, and sends debounced clicks on the price-select row and the title to the
 * fragment's onClicked. unbind later clears those fields and both listeners, and it works only
 * once on a given binding.
 */
package com.albebex.page.contract.view.gold;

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

public class GoldPendingOrderFragment_ViewBinding implements Unbinder {
  private GoldPendingOrderFragment target;

  /**
   * Holds the price-select view so unbind can detach its listener even after the fragment's field
   * has been nulled.
   */
  private View rlPriceSelectView;

  private View tvTitleView;

  @UiThread
  public GoldPendingOrderFragment_ViewBinding(final GoldPendingOrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout that drops one of these ids fails here at bind time instead of leaving a null field.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvXian = Utils.findRequiredViewAsType(source, R.id.tv_xian, "field 'tvXian'", TextView.class);
    target.lvActiveList = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
    // The description names both the field and the method, so an error for a missing view points
    // at both uses of it.
    view = Utils.findRequiredView(source, R.id.rl_price_select, "field 'rlPriceSelect' and method 'onClicked'");
    target.rlPriceSelect = Utils.castView(view, R.id.rl_price_select, "field 'rlPriceSelect'", RelativeLayout.class);
    rlPriceSelectView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap produces one onClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both bound views call the same onClicked, and the fragment tells them apart by the view
        // it receives.
        target.onClicked(clicked);
      }
    });
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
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
    GoldPendingOrderFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.tvXian = null;
    target.lvActiveList = null;
    target.rlPriceSelect = null;
    target.tvNone = null;
    target.tvTitle = null;
    target.llSmart = null;

    // Removing the listeners stops the views from keeping the anonymous listeners alive, and with
    // them the fragment they capture.
    rlPriceSelectView.setOnClickListener(null);
    rlPriceSelectView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
  }
}
