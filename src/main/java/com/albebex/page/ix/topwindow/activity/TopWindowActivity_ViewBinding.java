/*
 * Connects TopWindowActivity's annotated fields to the views in its layout and sends clicks on the
 * two arrows and the select row to its onClick. The three clickable views are kept in fields so
 * unbind can detach their listeners later. unbind clears every bound field and may run only once.
 */
package com.albebex.page.ix.topwindow.activity;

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

public class TopWindowActivity_ViewBinding implements Unbinder {
  private TopWindowActivity target;

  private View ivArow6ClickView;

  private View ivArow6OpenClickView;

  private View llSelectClickView;

  @UiThread
  public TopWindowActivity_ViewBinding(TopWindowActivity target) {
    // Uses the window's decor view as the root to search, so every view in the activity layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopWindowActivity_ViewBinding(final TopWindowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // changes fail here at bind time.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    view = Utils.findRequiredView(source, R.id.iv_arow6, "field 'ivArow6' and method 'onClick'");
    target.ivArow6 = Utils.castView(view, R.id.iv_arow6, "field 'ivArow6'", ImageView.class);
    ivArow6ClickView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap will
    // not send two service intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arow6_open, "field 'ivArow6Open' and method 'onClick'");
    target.ivArow6Open = Utils.castView(view, R.id.iv_arow6_open, "field 'ivArow6Open'", ImageView.class);
    ivArow6OpenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llShow = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'llShow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'onClick'");
    target.llSelect = Utils.castView(view, R.id.ll_select, "field 'llSelect'", RelativeLayout.class);
    llSelectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopWindowActivity target = this.target;
    // A second call throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.titlebar = null;
    target.ivArow6 = null;
    target.ivArow6Open = null;
    target.llShow = null;
    target.llSelect = null;
    target.tvNum = null;

    // Listeners are removed so the views no longer hold the activity through the click callbacks.
    ivArow6ClickView.setOnClickListener(null);
    ivArow6ClickView = null;
    ivArow6OpenClickView.setOnClickListener(null);
    ivArow6OpenClickView = null;
    llSelectClickView.setOnClickListener(null);
    llSelectClickView = null;
  }
}
