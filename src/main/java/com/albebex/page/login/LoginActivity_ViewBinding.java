/*
 * Connects LoginActivity's view fields to the views in its layout and sends clicks on six of them
 * to the activity's onClick. The constructor looks up each required view by ID, casts it to the
 * field's type and, for clickable views, keeps a local reference so that unbind can detach the
 * listener later. unbind reverses every step: it clears the activity's fields and removes the
 * listeners. A second unbind throws.
 */
package com.albebex.page.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also serves as the marker that the bindings are already cleared.
   */
  private LoginActivity target;

  /**
   * These six fields exist only so unbind can remove the click listeners; each holds the same view
   * object as the matching activity field.
   */
  private View loginClickView;
  private View forgetPassClickView;
  private View goRegisterClickView;
  private View showPswClickView;
  private View phoneCodeClickView;
  private View changeTabClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so any view in the whole window hierarchy can be found by
    // ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view with this ID is absent,
    // naming both the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.login, "field 'btnLogin'", Button.class);
    loginClickView = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself after
    // the current one, so rapid taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same target.onClick, which must tell the views apart by their
        // IDs.
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and no local reference is
    // kept, since no listener has to be removed for them.
    target.etMemberId = Utils.findRequiredViewAsType(source, R.id.member_id, "field 'etMemberId'", CleanEditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.pass_word, "field 'etPass'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pass, "field 'mForgetPass' and method 'onClick'");
    target.mForgetPass = Utils.castView(view, R.id.forget_pass, "field 'mForgetPass'", TextView.class);
    forgetPassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.deleteUserNumber = Utils.findRequiredViewAsType(source, R.id.delete_user_number, "field 'deleteUserNumber'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.go_register, "field 'goRegister' and method 'onClick'");
    target.goRegister = Utils.castView(view, R.id.go_register, "field 'goRegister'", LinearLayout.class);
    goRegisterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_is_showpsw, "field 'ivIsShowpsw' and method 'onClick'");
    target.ivIsShowpsw = Utils.castView(view, R.id.iv_is_showpsw, "field 'ivIsShowpsw'", ImageView.class);
    showPswClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onClick'");
    target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    phoneCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_tab, "field 'tvChangeTab' and method 'onClick'");
    target.tvChangeTab = Utils.castView(view, R.id.tv_change_tab, "field 'tvChangeTab'", TextView.class);
    changeTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled click
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so the check above catches any later call.
    this.target = null;

    target.btnLogin = null;
    target.etMemberId = null;
    target.etPass = null;
    target.mForgetPass = null;
    target.titlebar = null;
    target.deleteUserNumber = null;
    target.goRegister = null;
    target.ivIsShowpsw = null;
    target.tvPhoneCode = null;
    target.tvChangeTab = null;
    target.ll_parent = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbinding.
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    forgetPassClickView.setOnClickListener(null);
    forgetPassClickView = null;
    goRegisterClickView.setOnClickListener(null);
    goRegisterClickView = null;
    showPswClickView.setOnClickListener(null);
    showPswClickView = null;
    phoneCodeClickView.setOnClickListener(null);
    phoneCodeClickView = null;
    changeTabClickView.setOnClickListener(null);
    changeTabClickView = null;
  }
}
