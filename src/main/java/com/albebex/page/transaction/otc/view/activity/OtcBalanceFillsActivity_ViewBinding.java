/*
 * Binds the views of OtcBalanceFillsActivity from a layout and sends clicks from fifteen of them
 * to the activity's single onClicked(View) handler. The constructor looks up each required view by
 * id and casts it to the field's type. It also keeps each clickable view in one of the view7f…
 * fields and attaches a DebouncingOnClickListener to it. unbind() undoes this: it nulls the
 * activity's fields, detaches every listener and drops the kept views. It may run only once per
 * binding object.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtcBalanceFillsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses a null here to detect that the
   * bindings were already cleared.
   */
  private OtcBalanceFillsActivity target;

  /**
   * Each view7f… field holds one clickable view so that unbind() can remove its listener later.
   * There are fifteen, one per view wired to onClicked.
   */
  private View view7f0904d3;

  private View view7f0904d4;

  private View view7f0904d6;

  private View view7f0905c3;

  private View view7f0905c4;

  private View view7f0905c5;

  private View view7f0905c7;

  private View view7f0905c8;

  private View view7f0905c6;

  private View view7f0906a5;

  private View view7f0906a6;

  private View view7f09061b;

  private View view7f09069a;

  private View view7f09011b;

  private View view7f09011c;

  @UiThread
  public OtcBalanceFillsActivity_ViewBinding(OtcBalanceFillsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtcBalanceFillsActivity_ViewBinding(OtcBalanceFillsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it keeps the uncast View long enough to store it and attach
    // the listener.
    View view;
    // findRequiredViewAsType finds and casts in one step. The quoted description names the field
    // in the error raised when the id is missing or has the wrong type. These six views get no
    // listener.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llSmart = Utils.findRequiredViewAsType(source, R.id.ll_smart, "field 'llSmart'", SmartRefreshLayout.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
    // The clickable views are found and cast in separate steps because the raw View is also stored
    // in a view7f… field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_b_all, "field 'tvBAll' and method 'onClicked'");
    target.tvBAll = Utils.castView(view, R.id.tv_b_all, "field 'tvBAll'", TextView.class);
    view7f0904d3 = view;
    // ButterKnife's DebouncingOnClickListener drops taps that arrive before an earlier debounced
    // click has finished being handled. A burst of taps therefore triggers onClicked once instead
    // of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor parameter, not this.target, so it keeps a
        // reference to the activity until unbind() detaches it. Every listener calls the same
        // method, so onClicked must tell the views apart by p0.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_btc, "field 'tvBBtc' and method 'onClicked'");
    target.tvBBtc = Utils.castView(view, R.id.tv_b_btc, "field 'tvBBtc'", TextView.class);
    view7f0904d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_b_usdt, "field 'tvBUsdt' and method 'onClicked'");
    target.tvBUsdt = Utils.castView(view, R.id.tv_b_usdt, "field 'tvBUsdt'", TextView.class);
    view7f0904d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_l_all, "field 'tvLAll' and method 'onClicked'");
    target.tvLAll = Utils.castView(view, R.id.tv_l_all, "field 'tvLAll'", TextView.class);
    view7f0905c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_l_type1, "field 'tvLType1' and method 'onClicked'");
    target.tvLType1 = Utils.castView(view, R.id.tv_l_type1, "field 'tvLType1'", TextView.class);
    view7f0905c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_l_type2, "field 'tvLType2' and method 'onClicked'");
    target.tvLType2 = Utils.castView(view, R.id.tv_l_type2, "field 'tvLType2'", TextView.class);
    view7f0905c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_l_type4, "field 'tvLType4' and method 'onClicked'");
    target.tvLType4 = Utils.castView(view, R.id.tv_l_type4, "field 'tvLType4'", TextView.class);
    view7f0905c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_l_type5, "field 'tvLType5' and method 'onClicked'");
    target.tvLType5 = Utils.castView(view, R.id.tv_l_type5, "field 'tvLType5'", TextView.class);
    view7f0905c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // tvLType3 is bound after type4 and type5. Each lookup is independent, so this order has no
    // effect on the result.
    view = Utils.findRequiredView(source, R.id.tv_l_type3, "field 'tvLType3' and method 'onClicked'");
    target.tvLType3 = Utils.castView(view, R.id.tv_l_type3, "field 'tvLType3'", TextView.class);
    view7f0905c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_s1, "field 'tvS1' and method 'onClicked'");
    target.tvS1 = Utils.castView(view, R.id.tv_s1, "field 'tvS1'", TextView.class);
    view7f0906a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_s2, "field 'tvS2' and method 'onClicked'");
    target.tvS2 = Utils.castView(view, R.id.tv_s2, "field 'tvS2'", TextView.class);
    view7f0906a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // Bound only as a field. No click handling is attached, so it has no view7f… field.
    target.llOtcRight = Utils.findRequiredViewAsType(source, R.id.ll_otc_right, "field 'llOtcRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    view7f09061b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onClicked'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    view7f09069a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The two delete_user_number views are ImageViews, unlike the other clickable views, which are
    // TextViews. They still go to the same onClicked.
    view = Utils.findRequiredView(source, R.id.delete_user_number, "field 'delete_user_number' and method 'onClicked'");
    target.delete_user_number = Utils.castView(view, R.id.delete_user_number, "field 'delete_user_number'", ImageView.class);
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_user_number2, "field 'delete_user_number2' and method 'onClicked'");
    target.delete_user_number2 = Utils.castView(view, R.id.delete_user_number2, "field 'delete_user_number2'", ImageView.class);
    view7f09011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtcBalanceFillsActivity target = this.target;
    // A second call finds target already null and throws, so a binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the null check above works on the next call.
    this.target = null;

    // Nulling the activity's fields stops it from holding on to views once the binding is
    // released.
    target.titlebar = null;
    target.tvNone = null;
    target.listView = null;
    target.llSmart = null;
    target.drawerlayout = null;
    target.tvBAll = null;
    target.tvBBtc = null;
    target.tvBUsdt = null;
    target.tvLAll = null;
    target.tvLType1 = null;
    target.tvLType2 = null;
    target.tvLType4 = null;
    target.tvLType5 = null;
    target.tvLType3 = null;
    target.tvS1 = null;
    target.tvS2 = null;
    target.llOtcRight = null;
    target.tvOk = null;
    target.tvReset = null;
    target.delete_user_number = null;
    target.delete_user_number2 = null;

    // Removing each listener breaks the link from the view to the listener and from there to the
    // activity. Nulling the view7f… field then drops this object's own reference to the view.
    view7f0904d3.setOnClickListener(null);
    view7f0904d3 = null;
    view7f0904d4.setOnClickListener(null);
    view7f0904d4 = null;
    view7f0904d6.setOnClickListener(null);
    view7f0904d6 = null;
    view7f0905c3.setOnClickListener(null);
    view7f0905c3 = null;
    view7f0905c4.setOnClickListener(null);
    view7f0905c4 = null;
    view7f0905c5.setOnClickListener(null);
    view7f0905c5 = null;
    view7f0905c7.setOnClickListener(null);
    view7f0905c7 = null;
    view7f0905c8.setOnClickListener(null);
    view7f0905c8 = null;
    view7f0905c6.setOnClickListener(null);
    view7f0905c6 = null;
    view7f0906a5.setOnClickListener(null);
    view7f0906a5 = null;
    view7f0906a6.setOnClickListener(null);
    view7f0906a6 = null;
    view7f09061b.setOnClickListener(null);
    view7f09061b = null;
    view7f09069a.setOnClickListener(null);
    view7f09069a = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
  }
}
