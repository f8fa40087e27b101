/*
 * Wires an OtcActiveAdapter.ViewHodler to the nine views of one active-order row and releases them
 * later. The constructor looks up each id in source and assigns the view to the matching holder
 * field. unbind() clears those fields and drops the holder, after which a further call throws.
 */
package com.albebex.page.transaction.otc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class OtcActiveAdapter$ViewHodler_ViewBinding implements Unbinder {
  private OtcActiveAdapter.ViewHodler target;

  @UiThread
  public OtcActiveAdapter$ViewHodler_ViewBinding(OtcActiveAdapter.ViewHodler target, View source) {
    this.target = target;

    // Each typed lookup needs the id to exist in source as a TextView; otherwise construction
    // fails with an exception that quotes the field name.
    target.tvActiveName = Utils.findRequiredViewAsType(source, R.id.tv_active_name, "field 'tvActiveName'", TextView.class);
    target.tvActiveTime = Utils.findRequiredViewAsType(source, R.id.tv_active_time, "field 'tvActiveTime'", TextView.class);
    target.tvActivePause = Utils.findRequiredViewAsType(source, R.id.tv_active_pause, "field 'tvActivePause'", TextView.class);
    target.tvActivePrice = Utils.findRequiredViewAsType(source, R.id.tv_active_price, "field 'tvActivePrice'", TextView.class);
    target.tvActiveCount = Utils.findRequiredViewAsType(source, R.id.tv_active_count, "field 'tvActiveCount'", TextView.class);
    target.tvActiveDealCount = Utils.findRequiredViewAsType(source, R.id.tv_active_deal_count, "field 'tvActiveDealCount'", TextView.class);
    target.tvActiveCancel = Utils.findRequiredViewAsType(source, R.id.tv_active_cancel, "field 'tvActiveCancel'", TextView.class);
    target.tvStartActive = Utils.findRequiredViewAsType(source, R.id.tv_start_active, "field 'tvStartActive'", TextView.class);
    // view_buy_sell is fetched untyped because the holder declares it as a plain View, whose
    // background onBindView colors.
    target.viewBuySell = Utils.findRequiredView(source, R.id.view_buy_sell, "field 'viewBuySell'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OtcActiveAdapter.ViewHodler target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing mirrors the constructor field by field, so any field added above needs a matching
    // null here.
    target.tvActiveName = null;
    target.tvActiveTime = null;
    target.tvActivePause = null;
    target.tvActivePrice = null;
    target.tvActiveCount = null;
    target.tvActiveDealCount = null;
    target.tvActiveCancel = null;
    target.tvStartActive = null;
    target.viewBuySell = null;
  }
}
