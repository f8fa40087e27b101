/*
 * Binds the four TextView fields of a MyMaidAdapter row holder to views looked up by id in the
 * row, and releases them again on unbind by nulling each field.
 */
package com.albebex.page.mine.myinvition.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class MyMaidAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyMaidAdapter.ViewHolder target;

  @UiThread
  public MyMaidAdapter$ViewHolder_ViewBinding(MyMaidAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes the lookup throw with the field's
    // name, so item_maid_layout must supply all four.
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDatatime = Utils.findRequiredViewAsType(source, R.id.tv_datatime, "field 'tvDatatime'", TextView.class);
    target.tvReleav = Utils.findRequiredViewAsType(source, R.id.tv_releav, "field 'tvReleav'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMaidAdapter.ViewHolder target = this.target;
    // Nulling target right after this check means a repeated unbind finds nothing and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsername = null;
    target.tvDatatime = null;
    target.tvReleav = null;
    target.tvState = null;
  }
}
