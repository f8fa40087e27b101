/*
 * Binds ConMarketviewActivity's title bar and six text views to their layout ids. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given view,
 * assigning each required view to the activity's package-private field. unbind sets every field to
 * null; a second call throws, because target is cleared on the first.
 */
package com.albebex.page.contract.view.drawlayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ConMarketviewActivity_ViewBinding implements Unbinder {
    private ConMarketviewActivity target;

    @UiThread
    public ConMarketviewActivity_ViewBinding(ConMarketviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConMarketviewActivity_ViewBinding(ConMarketviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or the view has the
        // wrong type; the quoted text names the field in that error.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.tvPricesource = Utils.findRequiredViewAsType(source, R.id.tv_pricesource, "field 'tvPricesource'", TextView.class);
        target.tvIx = Utils.findRequiredViewAsType(source, R.id.tv_ix, "field 'tvIx'", TextView.class);
        target.tv24j = Utils.findRequiredViewAsType(source, R.id.tv_24j, "field 'tv24j'", TextView.class);
        target.tv24y = Utils.findRequiredViewAsType(source, R.id.tv_24y, "field 'tv24y'", TextView.class);
        target.tv24p = Utils.findRequiredViewAsType(source, R.id.tv_24p, "field 'tv24p'", TextView.class);
        target.tvCon = Utils.findRequiredViewAsType(source, R.id.tv_con, "field 'tvCon'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConMarketviewActivity target = this.target;
        // target is the marker that binding is active; clearing it first makes a repeat unbind
        // fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.tvPricesource = null;
        target.tvIx = null;
        target.tv24j = null;
        target.tv24y = null;
        target.tv24p = null;
        target.tvCon = null;
    }
}
