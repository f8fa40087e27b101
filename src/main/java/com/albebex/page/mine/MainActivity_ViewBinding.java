/*
 * Connects MainActivity to its layout. The constructor looks up the root FrameLayout and five
 * LinearLayout tab views and stores them in the activity's fields. It then gives each tab a click
 * listener that passes the tapped view to target.changeTab. unbind undoes all of this by clearing
 * the activity's fields and the tab listeners, and it can succeed only once per instance.
 */
package com.albebex.page.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * These tab views are kept only so that unbind can remove their click listeners later.
   */
  private View homePageView;
  private View orderPageView;
  private View accountPageView;
  private View contractPageView;
  private View minePageView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit source, views are found under the window's decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted description if the id is missing from the layout
    // or the view has a different type.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.mRootView, "field 'mRootView'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_home_page, "field 'mIX' and method 'changeTab'");
    target.mIX = Utils.castView(view, R.id.ll_home_page, "field 'mIX'", LinearLayout.class);
    homePageView = view;
    // The debouncing listener drops a tap that arrives while another debounced click is still
    // being handled, so a fast double tap does not reach changeTab twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five tabs call the same handler with the tapped view as the argument.
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_page, "field 'mPirce' and method 'changeTab'");
    target.mPirce = Utils.castView(view, R.id.ll_order_page, "field 'mPirce'", LinearLayout.class);
    orderPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_page, "field 'mTraction' and method 'changeTab'");
    target.mTraction = Utils.castView(view, R.id.ll_account_page, "field 'mTraction'", LinearLayout.class);
    accountPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contract_page, "field 'mContract' and method 'changeTab'");
    target.mContract = Utils.castView(view, R.id.ll_contract_page, "field 'mContract'", LinearLayout.class);
    contractPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_page, "field 'mMineLinea' and method 'changeTab'");
    target.mMineLinea = Utils.castView(view, R.id.ll_mine_page, "field 'mMineLinea'", LinearLayout.class);
    minePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of doing nothing quietly, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mIX = null;
    target.mPirce = null;
    target.mTraction = null;
    target.mContract = null;
    target.mMineLinea = null;

    // Removing the listeners drops their captured reference to the activity, so the tab views no
    // longer keep it reachable.
    homePageView.setOnClickListener(null);
    homePageView = null;
    orderPageView.setOnClickListener(null);
    orderPageView = null;
    accountPageView.setOnClickListener(null);
    accountPageView = null;
    contractPageView.setOnClickListener(null);
    contractPageView = null;
    minePageView.setOnClickListener(null);
    minePageView = null;
  }
}
