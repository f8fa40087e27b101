/*
 * Binds AddTopActivity's five view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view.
 */
package com.albebex.page.ix.topwindow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class AddTopActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the binding has been released.
     */
    private AddTopActivity target;

    @UiThread
    public AddTopActivity_ViewBinding(AddTopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddTopActivity_ViewBinding(AddTopActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has a different
        // type.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
        target.listSearchResult = Utils.findRequiredViewAsType(source, R.id.list_search_result, "field 'listSearchResult'", ListView.class);
        target.mLlSearchEmpty = Utils.findRequiredViewAsType(source, R.id.ll_search_empty, "field 'mLlSearchEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddTopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw IllegalStateException.
        this.target = null;

        target.etSearch = null;
        target.tvCancel = null;
        target.lvSearch = null;
        target.listSearchResult = null;
        target.mLlSearchEmpty = null;
    }
}
