/*
 * Binds the activity's annotated fields to views from a root view, and routes clicks on the copy,
 * send-code and bind views to its onClick. The constructor must run on the UI thread after the
 * content view is set, because each lookup is required and fails when the view is missing. The
 * three clickable views are also kept in this object so unbind can detach their listeners. unbind
 * nulls every field and works only once.
 */
package com.albebex.page.mine.safe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ResetGoogleActivity_ViewBinding implements Unbinder {
  private ResetGoogleActivity target;

  private View view7f090539;

  private View view7f0906b7;

  private View view7f0904ed;

  @UiThread
  public ResetGoogleActivity_ViewBinding(ResetGoogleActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetGoogleActivity_ViewBinding(final ResetGoogleActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.ivZing = Utils.findRequiredViewAsType(source, R.id.iv_zing, "field 'ivZing'", ImageView.class);
    target.tvZingAddress = Utils.findRequiredViewAsType(source, R.id.tv_zing_address, "field 'tvZingAddress'", TextView.class);
    // Looks up the raw view and casts it in a separate step so the uncast view can be kept for
    // removing the listener. The message names both the field and the handler for a clearer error
    // when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_copy_address, "field 'tvCopyAddress' and method 'onClick'");
    target.tvCopyAddress = Utils.castView(view, R.id.tv_copy_address, "field 'tvCopyAddress'", TextView.class);
    view7f090539 = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhoneoremail = Utils.findRequiredViewAsType(source, R.id.et_phoneoremail, "field 'etPhoneoremail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    view7f0906b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvZingLabel = Utils.findRequiredViewAsType(source, R.id.tv_zing_label, "field 'tvZingLabel'", TextView.class);
    target.tvCopyLabel = Utils.findRequiredViewAsType(source, R.id.tv_copy_label, "field 'tvCopyLabel'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onClick'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    view7f0904ed = view;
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
    ResetGoogleActivity target = this.target;
    // A second call throws because target is cleared on the first call, which marks the bindings
    // as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivZing = null;
    target.tvZingAddress = null;
    target.tvCopyAddress = null;
    target.etPhoneoremail = null;
    target.tvSendCode = null;
    target.etPrice = null;
    target.tvZingLabel = null;
    target.tvCopyLabel = null;
    target.llLabel = null;
    target.scrollview = null;
    target.tvBind = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view7f090539.setOnClickListener(null);
    view7f090539 = null;
    view7f0906b7.setOnClickListener(null);
    view7f0906b7 = null;
    view7f0904ed.setOnClickListener(null);
    view7f0904ed = null;
  }
}
