/*
 * Connects KYCResultActivity to its layout by looking up the title bar and the three panels under
 * a root view and storing them in the activity's fields. It wires clicks on the retry panel to the
 * activity's onClick, and unbind later clears every field and that listener.
 */
package com.albebex.page.mine.auth;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class KYCResultActivity_ViewBinding implements Unbinder {
  private KYCResultActivity target;

  private View llAgainInvitaView;

  @UiThread
  public KYCResultActivity_ViewBinding(KYCResultActivity target) {
    // Uses the window's decor view as the root, so all four ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KYCResultActivity_ViewBinding(final KYCResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.llSucsess = Utils.findRequiredViewAsType(source, R.id.ll_sucsess, "field 'llSucsess'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_again_invita, "field 'llAgainInvita' and method 'onClick'");
    target.llAgainInvita = Utils.castView(view, R.id.ll_again_invita, "field 'llAgainInvita'", LinearLayout.class);
    // The panel is kept in its own field so unbind can remove the listener after the activity's
    // field is nulled.
    llAgainInvitaView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a fast double tap opens the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llFailure = Utils.findRequiredViewAsType(source, R.id.ll_failure, "field 'llFailure'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KYCResultActivity target = this.target;
    // A second unbind throws instead of silently running again, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.llSucsess = null;
    target.llAgainInvita = null;
    target.llFailure = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    llAgainInvitaView.setOnClickListener(null);
    llAgainInvitaView = null;
  }
}
