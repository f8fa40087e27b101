/*
 * Binds every annotated view of SetActivity's layout into its fields and wires six clickable
 * views, five rows and the exit button, to SetActivity.onClick through debouncing listeners. Each
 * clickable view is also kept in a private field here so that unbind can later remove its
 * listener. unbind then nulls the activity's fields and these references, and a second call
 * throws.
 */
package com.albebex.page.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  /**
   * Held only so that unbind can detach the click listeners; the activity's own fields are cleared
   * separately.
   */
  private View llLanguageView;
  private View llValuationView;
  private View llHandicapView;
  private View llRiseView;
  private View llRateView;
  private View btnExitAppView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the window's decor view, so this form needs the activity's content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView returns an untyped View, so the same
    // instance is cast into the typed field and also receives the listener.
    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    // The description names both the field and the click method, so a missing-id error says what
    // depends on that id.
    view = Utils.findRequiredView(source, R.id.ll_language, "field 'llLanguage' and method 'onClick'");
    target.llLanguage = Utils.castView(view, R.id.ll_language, "field 'llLanguage'", RelativeLayout.class);
    llLanguageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from opening a
    // screen or the exit dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_valuation, "field 'llValuation' and method 'onClick'");
    target.llValuation = Utils.castView(view, R.id.ll_valuation, "field 'llValuation'", RelativeLayout.class);
    llValuationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_handicap, "field 'llHandicap' and method 'onClick'");
    target.llHandicap = Utils.castView(view, R.id.ll_handicap, "field 'llHandicap'", RelativeLayout.class);
    llHandicapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", ImageView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_rise, "field 'llRise' and method 'onClick'");
    target.llRise = Utils.castView(view, R.id.ll_rise, "field 'llRise'", RelativeLayout.class);
    llRiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate, "field 'llRate' and method 'onClick'");
    target.llRate = Utils.castView(view, R.id.ll_rate, "field 'llRate'", RelativeLayout.class);
    llRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSystemLan = Utils.findRequiredViewAsType(source, R.id.tv_systemLan, "field 'tvSystemLan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_app, "field 'btnExitApp' and method 'onClick'");
    target.btnExitApp = Utils.castView(view, R.id.btn_exit_app, "field 'btnExitApp'", Button.class);
    btnExitAppView = view;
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
    SetActivity target = this.target;
    // target is cleared right after this check, so any later unbind hits it and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.llLanguage = null;
    target.llValuation = null;
    target.llHandicap = null;
    target.ivUp = null;
    target.tvRed = null;
    target.ivDown = null;
    target.llRise = null;
    target.llRate = null;
    target.tvSystemLan = null;
    target.btnExitApp = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the released activity.
    llLanguageView.setOnClickListener(null);
    llLanguageView = null;
    llValuationView.setOnClickListener(null);
    llValuationView = null;
    llHandicapView.setOnClickListener(null);
    llHandicapView = null;
    llRiseView.setOnClickListener(null);
    llRiseView = null;
    llRateView.setOnClickListener(null);
    llRateView = null;
    btnExitAppView.setOnClickListener(null);
    btnExitAppView = null;
  }
}
