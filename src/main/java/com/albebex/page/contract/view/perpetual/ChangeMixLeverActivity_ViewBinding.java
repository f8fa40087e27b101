/*
 * Binds ChangeMixLeverActivity to its layout for ButterKnife. The constructor finds the four views
 * in the given root (the window decor view in the one-argument form) and assigns them to the
 * activity's fields. It also routes btn_sure clicks to onClicked through a
 * DebouncingOnClickListener, and unbind reverses all of it.
 */
package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ChangeMixLeverActivity_ViewBinding implements Unbinder {
    private ChangeMixLeverActivity target;

    private View btnSureView;

    @UiThread
    public ChangeMixLeverActivity_ViewBinding(ChangeMixLeverActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeMixLeverActivity_ViewBinding(final ChangeMixLeverActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.gvChange = Utils.findRequiredViewAsType(source, R.id.gv_change, "field 'gvChange'", GridView.class);
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClicked'");
        target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", TextView.class);
        // Kept so unbind can remove the click listener after the activity's field is cleared.
        btnSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClicked(clicked);
            }
        });
        target.etLever = Utils.findRequiredViewAsType(source, R.id.et_lever, "field 'etLever'", EditText.class);
    }

    /**
     * A second call throws IllegalStateException, since target is cleared to null on the first
     * call.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChangeMixLeverActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.gvChange = null;
        target.btnSure = null;
        target.etLever = null;

        btnSureView.setOnClickListener(null);
        btnSureView = null;
    }
}
