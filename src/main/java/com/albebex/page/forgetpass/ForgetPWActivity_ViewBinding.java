/*
 * Finds the activity's views under a root view, assigns them to its fields, and routes clicks on
 * next-step, tab-switch and area-code to its onClick, implementing ButterKnife's Unbinder. The
 * one-argument constructor uses the window's decor view as root. Required lookups fail when an id
 * is absent or has the wrong type. unbind clears fields and listeners once.
 */
package com.albebex.page.forgetpass;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class ForgetPWActivity_ViewBinding implements Unbinder {
  private ForgetPWActivity target;

  /**
   * Kept so unbind can remove the click listeners from these views.
   */
  private View btnNextStepView;
  private View tvChangeTabView;
  private View tvPhoneCodeView;

  @UiThread
  public ForgetPWActivity_ViewBinding(ForgetPWActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPWActivity_ViewBinding(final ForgetPWActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.editEmailCode = Utils.findRequiredViewAsType(source, R.id.edit_email_code, "field 'editEmailCode'", CleanEditText.class);
    // One lookup serves both the field and the click source, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
    btnNextStepView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_tab, "field 'tvChangeTab' and method 'onClick'");
    target.tvChangeTab = Utils.castView(view, R.id.tv_change_tab, "field 'tvChangeTab'", TextView.class);
    tvChangeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onClick'");
    target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    tvPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPWActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.editEmailCode = null;
    target.btnNextStep = null;
    target.tvChangeTab = null;
    target.tvPhoneCode = null;
    target.llTop = null;

    // Removing listeners drops their references to the activity.
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    tvChangeTabView.setOnClickListener(null);
    tvChangeTabView = null;
    tvPhoneCodeView.setOnClickListener(null);
    tvPhoneCodeView = null;
  }
}
