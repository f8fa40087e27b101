/*
 * Binds AddAliPayActivity's annotated fields to views in its layout and sends clicks on three of
 * them to onClicked; unbind reverses all of this. The one-argument constructor searches the
 * window's decor view. Each required lookup fails with an exception when the id is missing or the
 * view has the wrong type.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class AddAliPayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private AddAliPayActivity target;
    /**
     * These keep the three clickable views so unbind can remove their listeners.
     */
    private View view7f0901f5;
    private View view7f0906a8;
    private View view7f0903d7;

    @UiThread
    public AddAliPayActivity_ViewBinding(AddAliPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAliPayActivity_ViewBinding(final AddAliPayActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.etBankUserName = Utils.findRequiredViewAsType(source, R.id.et_bank_user_name, "field 'etBankUserName'", EditText.class);
        target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'etBankCard'", EditText.class);
        // One lookup serves both the field and the click listener. The DebouncingOnClickListener
        // drops repeated rapid clicks before they reach onClicked.
        view = Utils.findRequiredView(source, R.id.iv_add_picture, "field 'ivAddPicture' and method 'onClicked'");
        target.ivAddPicture = Utils.castView(view, R.id.iv_add_picture, "field 'ivAddPicture'", ImageView.class);
        view7f0901f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save_pay, "field 'tvSavePay' and method 'onClicked'");
        target.tvSavePay = Utils.castView(view, R.id.tv_save_pay, "field 'tvSavePay'", TextView.class);
        view7f0906a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_choose_currency, "field 'rlChooseCurrency' and method 'onClicked'");
        target.rlChooseCurrency = Utils.castView(view, R.id.rl_choose_currency, "field 'rlChooseCurrency'", RelativeLayout.class);
        view7f0903d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked(p0);
            }
        });
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAliPayActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.etBankUserName = null;
        target.etBankCard = null;
        target.ivAddPicture = null;
        target.tvSavePay = null;
        target.tvCurrency = null;
        target.rlChooseCurrency = null;
        target.llTop = null;

        // Removing the listeners stops these views from keeping a reference to the activity
        // through the anonymous listener classes.
        view7f0901f5.setOnClickListener(null);
        view7f0901f5 = null;
        view7f0906a8.setOnClickListener(null);
        view7f0906a8 = null;
        view7f0903d7.setOnClickListener(null);
        view7f0903d7 = null;
    }
}
