/*
 * Binds the search field, tab layout and view pager fields of a SelectPopActivity from its views
 * through ButterKnife, and clears them on unbind.
 */
package com.albebex.page.transaction.coin.adapter;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class SelectPopActivity_ViewBinding implements Unbinder {
  private SelectPopActivity target;

  @UiThread
  public SelectPopActivity_ViewBinding(SelectPopActivity target) {
    // The one-argument form looks the views up under the window's decor view. It has to run after
    // the content view is set; otherwise the ids are absent and the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPopActivity_ViewBinding(SelectPopActivity target, View source) {
    this.target = target;

    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", VerticalTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPopActivity target = this.target;
    // A repeat unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.tablayout = null;
    target.viewPager = null;
  }
}
