/*
 * Connects the single text field of MixChooseContractItemAdapter.ViewHodler to the tv_btcusd view
 * of one row, and clears it again in unbind.
 */
package com.albebex.page.contract.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;

public class MixChooseContractItemAdapter$ViewHodler_ViewBinding implements Unbinder {
    private MixChooseContractItemAdapter.ViewHodler target;

    /**
     * Throws if source lacks tv_btcusd or if that view is not a TextView.
     */
    @UiThread
    public MixChooseContractItemAdapter$ViewHodler_ViewBinding(MixChooseContractItemAdapter.ViewHodler target,
            View source) {
        this.target = target;

        target.tvBtcusd = Utils.findRequiredViewAsType(source, R.id.tv_btcusd, "field 'tvBtcusd'", TextView.class);
    }

    /**
     * Can run only once: the target is nulled first, so a second call throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MixChooseContractItemAdapter.ViewHodler target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBtcusd = null;
    }
}
