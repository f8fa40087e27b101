/*
 * Connects a PayCollectionAdapter.ViewHodler to the views of one inflated row and later releases
 * them. The constructor looks up each of nine views by id in source and assigns it to the matching
 * holder field; unbind reverses this by nulling every field and dropping the target reference.
 */
package com.albebex.page.transaction.otc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class PayCollectionAdapter$ViewHodler_ViewBinding implements Unbinder {
  private PayCollectionAdapter.ViewHodler target;

  @UiThread
  public PayCollectionAdapter$ViewHodler_ViewBinding(PayCollectionAdapter.ViewHodler target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws an exception naming the quoted field when the id
    // is missing or the view has another type, so the layout must contain all nine ids.
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.tvBand = Utils.findRequiredViewAsType(source, R.id.tv_band, "field 'tvBand'", TextView.class);
    target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tvUse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCollectionAdapter.ViewHodler target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivType = null;
    target.tvType = null;
    target.tvName = null;
    target.tvCardNum = null;
    target.llTop = null;
    target.ivClose = null;
    target.ivOpen = null;
    target.tvBand = null;
    target.tvUse = null;
  }
}
