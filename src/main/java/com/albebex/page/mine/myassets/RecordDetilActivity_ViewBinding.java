/*
 * Connects RecordDetilActivity's view fields and its onClick method to views in a layout tree, and
 * undoes that in unbind. Construction looks up each id under the source view and writes the result
 * straight into the activity's fields; any missing id or wrong type throws. unbind nulls those
 * fields and detaches the click listener. One instance supports a single bind followed by at most
 * one unbind.
 */
package com.albebex.page.mine.myassets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class RecordDetilActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value afterwards marks the bindings as cleared.
   */
  private RecordDetilActivity target;

  /**
   * Kept separately because target.tvTxidCopy is nulled in unbind before the listener is removed.
   */
  private View viewTxidCopy;

  @UiThread
  public RecordDetilActivity_ViewBinding(RecordDetilActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetilActivity_ViewBinding(final RecordDetilActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted description names the field in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvStash = Utils.findRequiredViewAsType(source, R.id.tv_stash, "field 'tvStash'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBizhong = Utils.findRequiredViewAsType(source, R.id.tv_bizhong, "field 'tvBizhong'", TextView.class);
    target.llBizhong = Utils.findRequiredViewAsType(source, R.id.ll_bizhong, "field 'llBizhong'", LinearLayout.class);
    target.vBizhong = Utils.findRequiredView(source, R.id.v_bizhong, "field 'vBizhong'");
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.vAddress = Utils.findRequiredView(source, R.id.v_address, "field 'vAddress'");
    target.tvTxid = Utils.findRequiredViewAsType(source, R.id.tv_txid, "field 'tvTxid'", TextView.class);
    // The copy view is looked up once as a plain View and then cast, so the same reference serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_txid_copy, "field 'tvTxidCopy' and method 'onClick'");
    target.tvTxidCopy = Utils.castView(view, R.id.tv_txid_copy, "field 'tvTxidCopy'", TextView.class);
    viewTxidCopy = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through, so onClick can select the copy action from its id.
        target.onClick(p0);
      }
    });
    target.llTxid = Utils.findRequiredViewAsType(source, R.id.ll_txid, "field 'llTxid'", LinearLayout.class);
    target.vTxid = Utils.findRequiredView(source, R.id.v_txid, "field 'vTxid'");
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.llFee = Utils.findRequiredViewAsType(source, R.id.ll_fee, "field 'llFee'", LinearLayout.class);
    target.vFee = Utils.findRequiredView(source, R.id.v_fee, "field 'vFee'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDetilActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding view references after unbinding.
    target.titlebar = null;
    target.tvCount = null;
    target.tvType = null;
    target.tvFrom = null;
    target.tvStash = null;
    target.tvData = null;
    target.tvName = null;
    target.tvBizhong = null;
    target.llBizhong = null;
    target.vBizhong = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.vAddress = null;
    target.tvTxid = null;
    target.tvTxidCopy = null;
    target.llTxid = null;
    target.vTxid = null;
    target.tvFee = null;
    target.llFee = null;
    target.vFee = null;

    // The listener is removed last, through this binding's own reference, which is still set
    // because only the activity's fields were nulled.
    viewTxidCopy.setOnClickListener(null);
    viewTxidCopy = null;
  }
}
