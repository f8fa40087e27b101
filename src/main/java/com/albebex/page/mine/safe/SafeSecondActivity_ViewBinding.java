/*
 * Connects SafeSecondActivity to its layout in the ButterKnife way. The constructor looks up each
 * required view by id, casts it, stores it in the activity's field, and gives both arrow icons
 * debounced click listeners that forward to the activity's onClick. The two arrow views are also
 * kept here so that unbind can remove those listeners. unbind clears every field it set, and
 * calling it a second time throws.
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

public class SafeSecondActivity_ViewBinding implements Unbinder {
  private SafeSecondActivity target;

  private View view7f090203;

  private View view7f090205;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  @UiThread
  public SafeSecondActivity_ViewBinding(SafeSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeSecondActivity_ViewBinding(final SafeSecondActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvPhoneisblock = Utils.findRequiredViewAsType(source, R.id.tv_phoneisblock, "field 'tvPhoneisblock'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_arow6, "field 'ivArow6' and method 'onClick'");
    target.ivArow6 = Utils.castView(view, R.id.iv_arow6, "field 'ivArow6'", ImageView.class);
    view7f090203 = view;
    // DebouncingOnClickListener ignores taps repeated in quick succession, so one tap does not
    // start two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arow6s, "field 'ivArow6s' and method 'onClick'");
    target.ivArow6s = Utils.castView(view, R.id.iv_arow6s, "field 'ivArow6s'", ImageView.class);
    view7f090205 = view;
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
    SafeSecondActivity target = this.target;
    // The target is cleared first, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.tvPhoneisblock = null;
    target.llPhone = null;
    target.ivArow6 = null;
    target.ivArow6s = null;
    target.llHand = null;

    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f090205.setOnClickListener(null);
    view7f090205 = null;
  }
}
