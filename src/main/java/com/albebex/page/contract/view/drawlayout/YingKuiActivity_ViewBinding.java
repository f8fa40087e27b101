/*
 * Binds the YingKuiActivity layout's views to the activity's fields and routes clicks on the
 * price-select row to the activity's onClicked, then undoes both on unbind. The one-argument
 * constructor searches under the window's decor view; the other accepts any root view. Each
 * required lookup fails if its id is missing or the view has a different type, so the layout must
 * hold all eight ids. unbind may run only once: it clears the fields and detaches the listener
 * from the stored row view.
 */
package com.albebex.page.contract.view.drawlayout;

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
import com.albebex.framewrok.view.BGATitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class YingKuiActivity_ViewBinding implements Unbinder {
  private YingKuiActivity target;

  /**
   * Kept apart from target.rlPriceSelect so unbind can still reach the view after the activity
   * field is cleared, and remove its click listener.
   */
  private View rlPriceSelectView;

  @UiThread
  public YingKuiActivity_ViewBinding(YingKuiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YingKuiActivity_ViewBinding(final YingKuiActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvXian = Utils.findRequiredViewAsType(source, R.id.tv_xian, "field 'tvXian'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_price_select, "field 'rlPriceSelect' and method 'onClicked'");
    target.rlPriceSelect = Utils.castView(view, R.id.rl_price_select, "field 'rlPriceSelect'", RelativeLayout.class);
    rlPriceSelectView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap calls onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.lvActiveList = Utils.findRequiredViewAsType(source, R.id.lv_active_list, "field 'lvActiveList'", ListView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YingKuiActivity target = this.target;
    // A second call finds target null and throws here, before rlPriceSelectView, already nulled by
    // the first call, could be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvTitle = null;
    target.tvXian = null;
    target.rlPriceSelect = null;
    target.tvNone = null;
    target.lvActiveList = null;
    target.llTop = null;
    target.llSmart = null;

    rlPriceSelectView.setOnClickListener(null);
    rlPriceSelectView = null;
  }
}
