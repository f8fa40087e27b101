/*
 * Connects GoogleActivity's bound view fields to views under a root view and routes clicks on the
 * copy, bind and send-code views to its onClick through debouncing listeners. unbind reverses this
 * by nulling every field and detaching the three listeners.
 */
package com.albebex.page.mine.safe;

import android.view.View;
import android.widget.CheckBox;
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

public class GoogleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private GoogleActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View tvCopyAddressView;
  private View tvBindView;
  private View tvSendCodeView;

  @UiThread
  public GoogleActivity_ViewBinding(GoogleActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleActivity_ViewBinding(final GoogleActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, with the quoted description, if the id is absent or the view has
    // the wrong type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.ivZing = Utils.findRequiredViewAsType(source, R.id.iv_zing, "field 'ivZing'", ImageView.class);
    target.tvZingAddress = Utils.findRequiredViewAsType(source, R.id.tv_zing_address, "field 'tvZingAddress'", TextView.class);
    // One lookup serves both the field and the click listener, so the view is fetched untyped and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_copy_address, "field 'tvCopyAddress' and method 'onClick'");
    target.tvCopyAddress = Utils.castView(view, R.id.tv_copy_address, "field 'tvCopyAddress'", TextView.class);
    tvCopyAddressView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // cannot post two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvZingLabel = Utils.findRequiredViewAsType(source, R.id.tv_zing_label, "field 'tvZingLabel'", TextView.class);
    target.tvCopyLabel = Utils.findRequiredViewAsType(source, R.id.tv_copy_label, "field 'tvCopyLabel'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.ckRoot = Utils.findRequiredViewAsType(source, R.id.ck_root, "field 'ckRoot'", CheckBox.class);
    target.ckSafe = Utils.findRequiredViewAsType(source, R.id.ck_safe, "field 'ckSafe'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onClick'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhoneoremail = Utils.findRequiredViewAsType(source, R.id.et_phoneoremail, "field 'etPhoneoremail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivZing = null;
    target.tvZingAddress = null;
    target.tvCopyAddress = null;
    target.tvZingLabel = null;
    target.tvCopyLabel = null;
    target.llLabel = null;
    target.etPrice = null;
    target.ckRoot = null;
    target.ckSafe = null;
    target.tvBind = null;
    target.etPhoneoremail = null;
    target.tvSendCode = null;
    target.scrollview = null;

    // Detaching the listeners drops the views' references to the activity through the anonymous
    // listeners.
    tvCopyAddressView.setOnClickListener(null);
    tvCopyAddressView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
  }
}
