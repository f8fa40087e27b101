/*
 * Binds ResetPswActivity's annotated fields and its click method to layout views with ButterKnife.
 * The constructor looks up each view by id through the required-view helpers and assigns it to the
 * matching field. For the two eye icons and the submit button it also installs a debouncing
 * listener that forwards to target.onClick. unbind reverses this by nulling every field and
 * detaching the three listeners, and it may run only once.
 */
package com.albebex.page.forgetpass;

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

public class ResetPswActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which also marks the bindings as cleared.
   */
  private ResetPswActivity target;

  /**
   * This field and the next two keep the views that received click listeners so unbind can detach
   * them.
   */
  private View view2131296434;

  private View view2131296802;

  private View view2131296759;

  @UiThread
  public ResetPswActivity_ViewBinding(ResetPswActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPswActivity_ViewBinding(final ResetPswActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // given class.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.etResetpsw = Utils.findRequiredViewAsType(source, R.id.et_resetpsw, "field 'etResetpsw'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_is_showpsw, "field 'ivIsShowpsw' and method 'onClick'");
    target.ivIsShowpsw = Utils.castView(view, R.id.iv_is_showpsw, "field 'ivIsShowpsw'", ImageView.class);
    view2131296802 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one. This stops a rapid double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etAginpsw = Utils.findRequiredViewAsType(source, R.id.et_aginpsw, "field 'etAginpsw'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_agin_showpsw, "field 'ivAginShowpsw' and method 'onClick'");
    target.ivAginShowpsw = Utils.castView(view, R.id.iv_agin_showpsw, "field 'ivAginShowpsw'", ImageView.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvRetry1 = Utils.findRequiredViewAsType(source, R.id.tv_retry1, "field 'tvRetry1'", TextView.class);
    target.tvRetry2 = Utils.findRequiredViewAsType(source, R.id.tv_retry2, "field 'tvRetry2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_psw, "field 'btnResetPsw' and method 'onClick'");
    target.btnResetPsw = Utils.castView(view, R.id.btn_reset_psw, "field 'btnResetPsw'", Button.class);
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", CleanEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPswActivity target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etResetpsw = null;
    target.ivIsShowpsw = null;
    target.etAginpsw = null;
    target.ivAginShowpsw = null;
    target.tvRetry1 = null;
    target.tvRetry2 = null;
    target.btnResetPsw = null;
    target.etId = null;

    // Removing the listeners drops the views' references back to the activity through the
    // forwarding callbacks.
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
  }
}
