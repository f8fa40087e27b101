/*
 * Binds CommonalitySearchListUI's annotated fields to views under a root and wires its click
 * method. The clear icon and the empty panel each get a DebouncingOnClickListener that calls
 * changeTab with the clicked view, and changeTab switches on that view's id. unbind clears the
 * target, nulls the eight fields and removes both listeners; calling it twice throws
 * IllegalStateException.
 */
package com.albebex.page.country;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.albebex.framewrok.view.SideLetterBar;

public class CommonalitySearchListUI_ViewBinding implements Unbinder {
  private CommonalitySearchListUI target;

  /**
   * The two click targets are also kept here, so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View view7f09025b;

  private View view7f0902fa;

  @UiThread
  public CommonalitySearchListUI_ViewBinding(CommonalitySearchListUI target) {
    // Searches the whole window through its decor view, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonalitySearchListUI_ViewBinding(final CommonalitySearchListUI target, View source) {
    this.target = target;

    View view;
    target.mEtSearchKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_keyword, "field 'mEtSearchKeyword'", EditText.class);
    // The description names both the field and the method, and it appears in the exception thrown
    // when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'mIvSearchClear' and method 'changeTab'");
    target.mIvSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
    view7f09025b = view;
    // Both listeners call the same changeTab, so the method must branch on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    target.mLvSearchCity = Utils.findRequiredViewAsType(source, R.id.lv_search_city, "field 'mLvSearchCity'", ListView.class);
    target.mTvSearchOverlay = Utils.findRequiredViewAsType(source, R.id.tv_search_overlay, "field 'mTvSearchOverlay'", TextView.class);
    target.mSideSearchLetterbar = Utils.findRequiredViewAsType(source, R.id.side_search_letterbar, "field 'mSideSearchLetterbar'", SideLetterBar.class);
    target.mLvSearchResult = Utils.findRequiredViewAsType(source, R.id.lv_search_result, "field 'mLvSearchResult'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ll_search_empty, "field 'mLlSearchEmpty' and method 'changeTab'");
    target.mLlSearchEmpty = Utils.castView(view, R.id.ll_search_empty, "field 'mLlSearchEmpty'", LinearLayout.class);
    view7f0902fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonalitySearchListUI target = this.target;
    // A second unbind fails here instead of dereferencing fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchKeyword = null;
    target.mIvSearchClear = null;
    target.mLvSearchCity = null;
    target.mTvSearchOverlay = null;
    target.mSideSearchLetterbar = null;
    target.mLvSearchResult = null;
    target.mLlSearchEmpty = null;
    target.titlebar = null;

    // Removing the listeners stops the views from reaching the activity through the target
    // captured by the listeners.
    view7f09025b.setOnClickListener(null);
    view7f09025b = null;
    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
  }
}
