/*
 * Connects MyCurrencyDetilActivity's fields to the views in its layout and sends taps on the add,
 * out and jy views to its onClick. unbind undoes all of this. The constructor looks up each
 * required view by id, casts it and stores it on the target. The three clickable views are also
 * kept here so unbind can remove their listeners.
 */
package com.albebex.page.mine.myassets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class MyCurrencyDetilActivity_ViewBinding implements Unbinder {
  private MyCurrencyDetilActivity target;

  private View llAddView;

  private View llOutView;

  private View llJyView;

  @UiThread
  public MyCurrencyDetilActivity_ViewBinding(MyCurrencyDetilActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCurrencyDetilActivity_ViewBinding(final MyCurrencyDetilActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout or the view has another type, and names the
    // field in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.listRecord = Utils.findRequiredViewAsType(source, R.id.list_record, "field 'listRecord'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onClick'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", TextView.class);
    llAddView = view;
    // The debouncing listener lets one of several quick taps reach onClick and drops the rest.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_out, "field 'llOut' and method 'onClick'");
    target.llOut = Utils.castView(view, R.id.ll_out, "field 'llOut'", TextView.class);
    llOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jy, "field 'llJy' and method 'onClick'");
    target.llJy = Utils.castView(view, R.id.ll_jy, "field 'llJy'", TextView.class);
    llJyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAssetsBootom = Utils.findRequiredViewAsType(source, R.id.ll_assets_bootom, "field 'llAssetsBootom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCurrencyDetilActivity target = this.target;
    // A second unbind throws. After the first, the target's view fields are null, which the
    // activity's listRecord null check relies on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.listRecord = null;
    target.llAdd = null;
    target.llOut = null;
    target.llJy = null;
    target.llAssetsBootom = null;

    llAddView.setOnClickListener(null);
    llAddView = null;
    llOutView.setOnClickListener(null);
    llOutView = null;
    llJyView.setOnClickListener(null);
    llJyView = null;
  }
}
