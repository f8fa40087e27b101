/*
 * Butter Knife binding for ChangePwdActivity. The constructor finds each view in the given root,
 * casts it, stores it in the activity's field, and wires the three clickable views to the
 * activity's single onClick. unbind reverses this by nulling the fields and removing those
 * listeners, and it may run only once per binding.
 */
package com.albebex.page.mine.safe;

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

public class ChangePwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already released.
   */
  private ChangePwdActivity target;

  /**
   * The clickable views are kept here as well, so unbind can still detach their listeners after it
   * has nulled the activity's fields.
   */
  private View ivIsShowpswView;
  private View tvSendCodeView;
  private View btnNextView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.etResetpsw = Utils.findRequiredViewAsType(source, R.id.et_resetpsw, "field 'etResetpsw'", CleanEditText.class);
    // Views that also get a click listener are looked up and cast in two steps so the raw View can
    // be kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_is_showpsw, "field 'ivIsShowpsw' and method 'onClick'");
    target.ivIsShowpsw = Utils.castView(view, R.id.iv_is_showpsw, "field 'ivIsShowpsw'", ImageView.class);
    ivIsShowpswView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etXin = Utils.findRequiredViewAsType(source, R.id.et_xin, "field 'etXin'", CleanEditText.class);
    target.etXinok = Utils.findRequiredViewAsType(source, R.id.et_xinok, "field 'etXinok'", CleanEditText.class);
    target.tvYanzheng = Utils.findRequiredViewAsType(source, R.id.tv_yanzheng, "field 'tvYanzheng'", TextView.class);
    target.etYanzheng = Utils.findRequiredViewAsType(source, R.id.et_yanzheng, "field 'etYanzheng'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPwdErrors = Utils.findRequiredViewAsType(source, R.id.tv_pwd_errors, "field 'tvPwdErrors'", TextView.class);
    target.tvPwdokErrors = Utils.findRequiredViewAsType(source, R.id.tv_pwdok_errors, "field 'tvPwdokErrors'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // Unbinding a second time is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etResetpsw = null;
    target.ivIsShowpsw = null;
    target.etXin = null;
    target.etXinok = null;
    target.tvYanzheng = null;
    target.etYanzheng = null;
    target.tvSendCode = null;
    target.btnNext = null;
    target.tvPwdErrors = null;
    target.tvPwdokErrors = null;

    // Listeners are removed so the views no longer call back into the released activity.
    ivIsShowpswView.setOnClickListener(null);
    ivIsShowpswView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
