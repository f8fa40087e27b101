/*
 * Binds ConRulesActivity's title bar to R.id.titlebar, searching the window's decor view unless
 * another view is given. unbind sets the field to null and clears target, so a second unbind
 * throws IllegalStateException.
 */
package com.albebex.page.contract.view.drawlayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ConRulesActivity_ViewBinding implements Unbinder {
    private ConRulesActivity target;

    @UiThread
    public ConRulesActivity_ViewBinding(ConRulesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConRulesActivity_ViewBinding(ConRulesActivity target, View source) {
        this.target = target;

        // The lookup fails if the layout has no view with this id, or if that view is not a
        // BGATitleBar.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConRulesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
    }
}
