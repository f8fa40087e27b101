/*
 * Connects SetPwdActivity's views and click handling. The constructor looks up each required view
 * in the source view and assigns it to the activity's field. For the two eye icons and the submit
 * button, it also attaches a DebouncingOnClickListener that forwards to onClick. It keeps the
 * activity and those three clickable views so that unbind can null the fields and detach the
 * listeners.
 */
package com.albebex.page.register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  private View view2131296802;

  private View view2131296759;

  private View view2131296439;

  @UiThread
  public SetPwdActivity_ViewBinding(SetPwdActivity target) {
    // Without an explicit source, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.etResetpsw = Utils.findRequiredViewAsType(source, R.id.et_resetpsw, "field 'etResetpsw'", CleanEditText.class);
    // findRequiredView throws when the id is absent from the source, so each of these views must
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_is_showpsw, "field 'ivIsShowpsw' and method 'onClick'");
    target.ivIsShowpsw = Utils.castView(view, R.id.iv_is_showpsw, "field 'ivIsShowpsw'", ImageView.class);
    // Kept only so that unbind can detach the listener later.
    view2131296802 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // which limits duplicate submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAginpsw = Utils.findRequiredViewAsType(source, R.id.et_aginpsw, "field 'etAginpsw'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_agin_showpsw, "field 'ivAginShowpsw' and method 'onClick'");
    target.ivAginShowpsw = Utils.castView(view, R.id.iv_agin_showpsw, "field 'ivAginShowpsw'", ImageView.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_set_psw, "field 'btnSetPsw' and method 'onClick'");
    target.btnSetPsw = Utils.castView(view, R.id.btn_set_psw, "field 'btnSetPsw'", Button.class);
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRetry1 = Utils.findRequiredViewAsType(source, R.id.tv_retry1, "field 'tvRetry1'", TextView.class);
    target.tvRetry2 = Utils.findRequiredViewAsType(source, R.id.tv_retry2, "field 'tvRetry2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwdActivity target = this.target;
    // unbind may run once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etResetpsw = null;
    target.ivIsShowpsw = null;
    target.etAginpsw = null;
    target.ivAginShowpsw = null;
    target.etId = null;
    target.btnSetPsw = null;
    target.tvRetry1 = null;
    target.tvRetry2 = null;

    // Clearing the listeners stops clicks from reaching an activity whose fields are already null.
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
  }
}
