/*
 * Connects ChooseCurrencyActivity's six annotated view fields to views found by id, and clears
 * them again when unbinding. The one-argument constructor searches the activity's window decor
 * view, so the layout must already be set. unbind nulls the target and every field, and calling it
 * a second time throws. The activity's null check on listCurrency in its load callback covers the
 * state left after this clearing.
 */
package com.albebex.page.mine.myassets.add;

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

public class ChooseCurrencyActivity_ViewBinding implements Unbinder {
    private ChooseCurrencyActivity target;

    @UiThread
    public ChooseCurrencyActivity_ViewBinding(ChooseCurrencyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseCurrencyActivity_ViewBinding(ChooseCurrencyActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has a
        // different type, so each id must exist in the inflated layout.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.etSearchKeyword = Utils.findRequiredViewAsType(source, R.id.et_search_keyword, "field 'etSearchKeyword'", EditText.class);
        target.ivSearchClear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
        target.listCurrency = Utils.findRequiredViewAsType(source, R.id.list_currency, "field 'listCurrency'", ListView.class);
        target.listSearchResult = Utils.findRequiredViewAsType(source, R.id.list_search_result, "field 'listSearchResult'", ListView.class);
        target.mLlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.ll_search_empty, "field 'mLlSearchEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseCurrencyActivity target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity's later callbacks detect that its views are gone.
        target.titlebar = null;
        target.etSearchKeyword = null;
        target.ivSearchClear = null;
        target.listCurrency = null;
        target.listSearchResult = null;
        target.mLlSearchEmpty = null;
    }
}
