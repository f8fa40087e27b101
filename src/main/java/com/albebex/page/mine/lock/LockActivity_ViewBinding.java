/*
 * Binds the lock screen's views into LockActivity fields and wires its two text buttons to the
 * activity's onClick. The constructor looks up each required view under a root view, stores it on
 * the target, and keeps the two clickable views in its own fields. unbind reverses this by nulling
 * the activity fields and removing the click listeners, and it may be called only once per
 * binding.
 */
package com.albebex.page.mine.lock;

import android.view.View;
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

public class LockActivity_ViewBinding implements Unbinder {
    private LockActivity target;

    private View view2131755665;
    private View view2131755666;

    @UiThread
    public LockActivity_ViewBinding(LockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockActivity_ViewBinding(final LockActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.listLock = Utils.findRequiredViewAsType(source, R.id.list_lock, "field 'listLock'", ListView.class);
        // tv_lock and tv_unlock both call the same onClick, so that method must tell them apart by
        // the clicked view; the debouncing listener drops repeated clicks that come in quick
        // succession.
        view = Utils.findRequiredView(source, R.id.tv_lock, "field 'tvLock' and method 'onClick'");
        target.tvLock = Utils.castView(view, R.id.tv_lock, "field 'tvLock'", TextView.class);
        view2131755665 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unlock, "field 'tvUnlock' and method 'onClick'");
        target.tvUnlock = Utils.castView(view, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
        view2131755666 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llAssetsBootom = Utils.findRequiredViewAsType(source, R.id.ll_assets_bootom, "field 'llAssetsBootom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LockActivity target = this.target;
        // A second unbind reaches this throw because the first one already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.listLock = null;
        target.tvLock = null;
        target.tvUnlock = null;
        target.llAssetsBootom = null;

        // Removing the listeners drops the references that the views hold, through the anonymous
        // listeners, back to the activity.
        view2131755665.setOnClickListener(null);
        view2131755665 = null;
        view2131755666.setOnClickListener(null);
        view2131755666 = null;
    }
}
