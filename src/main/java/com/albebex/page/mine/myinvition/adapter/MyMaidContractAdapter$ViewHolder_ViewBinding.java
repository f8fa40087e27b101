/*
 * Looks up the four TextViews of a MyMaidContractAdapter row by id and stores them in the holder's
 * fields, then clears those fields on unbind.
 */
package com.albebex.page.mine.myinvition.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class MyMaidContractAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyMaidContractAdapter.ViewHolder target;

  @UiThread
  public MyMaidContractAdapter$ViewHolder_ViewBinding(MyMaidContractAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing from the source view
    // or the view found is not a TextView.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDatatime = Utils.findRequiredViewAsType(source, R.id.tv_datatime, "field 'tvDatatime'", TextView.class);
    target.tvReleav = Utils.findRequiredViewAsType(source, R.id.tv_releav, "field 'tvReleav'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMaidContractAdapter.ViewHolder target = this.target;
    // Since target is set to null just below, unbind may be called only once, and a second call
    // raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.tvDatatime = null;
    target.tvReleav = null;
    target.tvState = null;
  }
}
