/*
 * Binds the six view fields of ChooseTransFoundCurrencyActivity to views found by id under a root
 * view, and clears them again on unbind. Each lookup is required, so a layout that lacks any of
 * these ids makes the constructor throw instead of leaving a null field.
 */
package com.albebex.page.mine.myassets.assets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ChooseTransFoundCurrencyActivity_ViewBinding implements Unbinder {
  private ChooseTransFoundCurrencyActivity target;

  /**
   * The activity window's decor view is the lookup root, so this form works only once the
   * activity's content view has been set.
   */
  @UiThread
  public ChooseTransFoundCurrencyActivity_ViewBinding(ChooseTransFoundCurrencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTransFoundCurrencyActivity_ViewBinding(ChooseTransFoundCurrencyActivity target,
      View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.etSearchKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_keyword, "field 'etSearchKeyword'", EditText.class);
    target.ivSearchClear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    target.listCurrency = Utils.findRequiredViewAsType(source, R.id.list_currency, "field 'listCurrency'", ListView.class);
    target.listSearchResult = Utils.findRequiredViewAsType(source, R.id.list_search_result, "field 'listSearchResult'", ListView.class);
    target.mLlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.ll_search_empty, "field 'mLlSearchEmpty'", LinearLayout.class);
  }

  /**
   * Only one call is allowed. The first call nulls target before it clears the fields, so a second
   * call finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChooseTransFoundCurrencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.etSearchKeyword = null;
    target.ivSearchClear = null;
    target.listCurrency = null;
    target.listSearchResult = null;
    target.mLlSearchEmpty = null;
  }
}
