/*
 * Binds the sell screen's views into SellCoinActivity and wires its three buttons. The constructor
 * looks up each required view by id and type. btn_btcAll, btn_cnyAll and btn_buy all forward to
 * the activity's single onClick(View) through debouncing listeners, so the activity must tell them
 * apart by view id. unbind() nulls every bound field, removes the three listeners, and throws if
 * it is called a second time.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

/**
 * Pairs with SellCoinActivity: every field set here must exist on the activity with a compatible
 * type, and onClick(View) must be callable from this class.
 */
public class SellCoinActivity_ViewBinding implements Unbinder {
    private SellCoinActivity target;

    /**
     * These three views are kept only for unbind(), which clears their click listeners.
     */
    private View btnBtcAllView;
    private View btnCnyAllView;
    private View btnBuyView;

    @UiThread
    public SellCoinActivity_ViewBinding(SellCoinActivity target) {
        // Searches the whole window's view tree, so every id bound below must exist in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SellCoinActivity_ViewBinding(final SellCoinActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
        target.ivAliPay = Utils.findRequiredViewAsType(source, R.id.iv_ali_pay, "field 'ivAliPay'", ImageView.class);
        target.ivWechatPay = Utils.findRequiredViewAsType(source, R.id.iv_wechat_pay, "field 'ivWechatPay'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Bound as EditText, so the view with id edit_cannum must be an EditText; the same holds
        // for edit_cny.
        target.editCannum = Utils.findRequiredViewAsType(source, R.id.edit_cannum, "field 'editCannum'", EditText.class);
        target.tvPicefirst = Utils.findRequiredViewAsType(source, R.id.tv_picefirst, "field 'tvPicefirst'", TextView.class);
        // findRequiredView runs first so one found view serves both as the field value after
        // castView and as the click source; the description names both the field and the method
        // for error messages.
        view = Utils.findRequiredView(source, R.id.btn_btcAll, "field 'btnBtcAll' and method 'onClick'");
        target.btnBtcAll = Utils.castView(view, R.id.btn_btcAll, "field 'btnBtcAll'", TextView.class);
        btnBtcAllView = view;
        // All three button listeners call the same onClick, and the debouncing wrapper drops a
        // repeat click that arrives before the previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.editCny = Utils.findRequiredViewAsType(source, R.id.edit_cny, "field 'editCny'", EditText.class);
        target.tvPicesecond = Utils.findRequiredViewAsType(source, R.id.tv_picesecond, "field 'tvPicesecond'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cnyAll, "field 'btnCnyAll' and method 'onClick'");
        target.btnCnyAll = Utils.castView(view, R.id.btn_cnyAll, "field 'btnCnyAll'", TextView.class);
        btnCnyAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvCny = Utils.findRequiredViewAsType(source, R.id.tv_cny, "field 'tvCny'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
        target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", TextView.class);
        btnBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        // These image views follow the same required lookup as the other payment icons; a missing
        // id fails when the binding is built.
        target.ivPaynowPay = Utils.findRequiredViewAsType(source, R.id.iv_paynow_pay, "field 'ivPaynowPay'", ImageView.class);
        target.ivPaylahPay = Utils.findRequiredViewAsType(source, R.id.iv_paylah_pay, "field 'ivPaylahPay'", ImageView.class);
        target.tvDanwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tvDanwei'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SellCoinActivity target = this.target;
        // A second unbind() throws IllegalStateException because target was nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.tvUserName = null;
        target.tvCount = null;
        target.ivBank = null;
        target.ivAliPay = null;
        target.ivWechatPay = null;
        target.tvDate = null;
        target.tvLevel = null;
        target.tvTime = null;
        target.editCannum = null;
        target.tvPicefirst = null;
        target.btnBtcAll = null;
        target.editCny = null;
        target.tvPicesecond = null;
        target.btnCnyAll = null;
        target.tvCny = null;
        target.btnBuy = null;
        target.tvError = null;
        target.ivPaynowPay = null;
        target.ivPaylahPay = null;
        target.tvDanwei = null;

        // Clears each listener before dropping the view reference, since the listeners hold the
        // activity through their captured target.
        btnBtcAllView.setOnClickListener(null);
        btnBtcAllView = null;
        btnCnyAllView.setOnClickListener(null);
        btnCnyAllView = null;
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
    }
}
