/*
 * Binds a LeftListAdapterNew row holder's three TextViews to the views with matching ids under the
 * source view, and clears them on unbind. Binding fails if any view is missing or of another type.
 * unbind may run once; a second call finds the target already null and throws.
 */
package com.albebex.page.transaction.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class LeftListAdapterNew$ViewHodler_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private LeftListAdapterNew.ViewHodler target;

    @UiThread
    public LeftListAdapterNew$ViewHodler_ViewBinding(LeftListAdapterNew.ViewHodler target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'tvSec'", TextView.class);
        target.tvTh = Utils.findRequiredViewAsType(source, R.id.tv_th, "field 'tvTh'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeftListAdapterNew.ViewHodler target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvSec = null;
        target.tvTh = null;
    }
}
