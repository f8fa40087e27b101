/*
 * ButterKnife view binding for SafeEmailActivity. The constructor looks up each required view in
 * the source view and assigns it to the activity's package-visible fields. It also routes taps on
 * both arrow icons to the activity's onClick through debouncing listeners. unbind clears those
 * fields and removes the listeners, and it may run only once.
 */
package com.albebex.page.mine.safe;

import android.view.View;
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

public class SafeEmailActivity_ViewBinding implements Unbinder {
  private SafeEmailActivity target;

  /**
   * The arrow views are kept here so unbind can still remove their listeners after the activity's
   * fields are set to null.
   */
  private View ivArow6View;

  private View ivArow6sView;

  @UiThread
  public SafeEmailActivity_ViewBinding(SafeEmailActivity target) {
    // With no source given, the activity window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeEmailActivity_ViewBinding(final SafeEmailActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvPhoneisblock = Utils.findRequiredViewAsType(source, R.id.tv_phoneisblock, "field 'tvPhoneisblock'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_arow6, "field 'ivArow6' and method 'onClick'");
    target.ivArow6 = Utils.castView(view, R.id.iv_arow6, "field 'ivArow6'", ImageView.class);
    ivArow6View = view;
    // The debouncing listener drops a quick second tap, so one tap cannot send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arow6s, "field 'ivArow6s' and method 'onClick'");
    target.ivArow6s = Utils.castView(view, R.id.iv_arow6s, "field 'ivArow6s'", ImageView.class);
    ivArow6sView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHand = Utils.findRequiredViewAsType(source, R.id.ll_hand, "field 'llHand'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeEmailActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvPhoneisblock = null;
    target.llPhone = null;
    target.ivArow6 = null;
    target.ivArow6s = null;
    target.llHand = null;

    ivArow6View.setOnClickListener(null);
    ivArow6View = null;
    ivArow6sView.setOnClickListener(null);
    ivArow6sView = null;
  }
}
