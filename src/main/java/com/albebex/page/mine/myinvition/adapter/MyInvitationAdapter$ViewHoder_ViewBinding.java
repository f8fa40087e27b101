/*
 * Connects the four TextView fields of an invitation row's holder to views found by id in the
 * inflated row, and later unbinds them by setting those fields back to null.
 */
package com.albebex.page.mine.myinvition.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class MyInvitationAdapter$ViewHoder_ViewBinding implements Unbinder {
  private MyInvitationAdapter.ViewHoder target;

  @UiThread
  public MyInvitationAdapter$ViewHoder_ViewBinding(MyInvitationAdapter.ViewHoder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the source view or
    // is not a TextView, so the row layout must define all four ids.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDatatime = Utils.findRequiredViewAsType(source, R.id.tv_datatime, "field 'tvDatatime'", TextView.class);
    target.tvReleav = Utils.findRequiredViewAsType(source, R.id.tv_releav, "field 'tvReleav'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInvitationAdapter.ViewHoder target = this.target;
    // Because target is cleared right after this check, unbind works only once, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.tvDatatime = null;
    target.tvReleav = null;
    target.tvState = null;
  }
}
