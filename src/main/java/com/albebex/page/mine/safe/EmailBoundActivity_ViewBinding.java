/*
 * Connects the activity's annotated fields to views in its layout and sends next-button taps to
 * the activity's onClick. The one-argument constructor searches the window's decor view. Each
 * lookup is required, so a missing id or wrong view type throws. unbind clears the fields and the
 * button listener.
 */
package com.albebex.page.mine.safe;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;

public class EmailBoundActivity_ViewBinding implements Unbinder {
  private EmailBoundActivity target;

  /**
   * Kept so that unbind can remove the click listener from the next button.
   */
  private View view7f0900aa;

  @UiThread
  public EmailBoundActivity_ViewBinding(EmailBoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailBoundActivity_ViewBinding(final EmailBoundActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.etEmailId = Utils.findRequiredViewAsType(source, R.id.et_email_id, "field 'etEmailId'", CleanEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f0900aa = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailBoundActivity target = this.target;
    // A second unbind call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etEmailId = null;
    target.btnNext = null;
    target.tvError = null;

    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
  }
}
