/*
 * Binds the views of the first buy-order screen's layout into fields of a BuyOneActivity and
 * routes taps on twelve of them to the activity's onClick. The constructor looks up each id under
 * a source view, checks it against the field's type and stores it on the target. For each
 * clickable view it also keeps the view in a private field here, so unbind can later remove the
 * listener that the constructor attached. unbind may be called once; it nulls every bound field on
 * the target, detaches the listeners and drops the reference to the target.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.view.View;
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

/**
 * Implements Unbinder so the owner can release every binding through that one interface method
 * without knowing the field list.
 */
public class BuyOneActivity_ViewBinding implements Unbinder {

    /**
     * Searches the whole window through its decor view, so the activity's content view must
     * already be set; called earlier, the required lookups below find nothing and throw.
     */
    @UiThread
    public BuyOneActivity_ViewBinding(BuyOneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every id is resolved under source, so source must be an ancestor of all the listed views;
     * target receives the fields and the click callbacks.
     */
    @UiThread
    public BuyOneActivity_ViewBinding(final BuyOneActivity target, View source) {
        // Stored first because unbind reads it both to reach the fields and to detect a second
        // call.
        this.target = target;

        // Scratch reference for views that need a typed field, a stored copy for unbinding and a
        // listener.
        View view;
        // Each required lookup throws IllegalStateException if the id is missing under source or
        // the view is not an instance of the given class; the quoted text only names the field in
        // that message. Fields are assigned top to bottom, so a failure part-way leaves the
        // earlier fields set and the later ones unset.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
        target.tvBuyStep1 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step1, "field 'tvBuyStep1'", TextView.class);
        target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
        target.tvBuyStep2 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step2, "field 'tvBuyStep2'", TextView.class);
        target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
        target.tvBuyStep3 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step3, "field 'tvBuyStep3'", TextView.class);
        target.tvLine3 = Utils.findRequiredViewAsType(source, R.id.tv_line3, "field 'tvLine3'", TextView.class);
        target.tvBuyStep4 = Utils.findRequiredViewAsType(source, R.id.tv_buy_step4, "field 'tvBuyStep4'", TextView.class);
        // Clickable views are fetched untyped first so the same instance can be cast for the
        // field, kept for unbind and given a listener; the cast still throws if the view is not a
        // TextView.
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onClick'");
        target.tvCancelOrder = Utils.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'", TextView.class);
        // Kept so unbind can clear the listener even though it also nulls target.tvCancelOrder.
        cancelOrderClickView = view;
        // After a click, the debouncing listener ignores further clicks on any view using this
        // listener type until a re-enable posted to the main thread runs, which stops rapid double
        // taps from firing twice. Every clickable view in this class forwards to the same
        // target.onClick, which must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber' and method 'onClick'");
        target.tvOrderNumber = Utils.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        orderNumberClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Display-only views get no listener and so need no stored copy for unbind.
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.orderDanwei = Utils.findRequiredViewAsType(source, R.id.order_danwei, "field 'orderDanwei'", TextView.class);
        target.tvPiceCount = Utils.findRequiredViewAsType(source, R.id.tv_pice_count, "field 'tvPiceCount'", TextView.class);
        target.danjiaDanwei = Utils.findRequiredViewAsType(source, R.id.danjia_danwei, "field 'danjiaDanwei'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        // Same pattern as above: typed field, stored copy and a listener that forwards to
        // target.onClick.
        view = Utils.findRequiredView(source, R.id.tv_order_jine, "field 'tvOrderJine' and method 'onClick'");
        target.tvOrderJine = Utils.castView(view, R.id.tv_order_jine, "field 'tvOrderJine'", TextView.class);
        orderJineClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCarettime = Utils.findRequiredViewAsType(source, R.id.tv_carettime, "field 'tvCarettime'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        // This view is clickable as well, so it gets both a typed field and a stored copy.
        view = Utils.findRequiredView(source, R.id.tv_choose_pays, "field 'tvChoosePays' and method 'onClick'");
        target.tvChoosePays = Utils.castView(view, R.id.tv_choose_pays, "field 'tvChoosePays'", TextView.class);
        choosePaysClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvNowPay = Utils.findRequiredViewAsType(source, R.id.tv_now_pay, "field 'tvNowPay'", TextView.class);
        target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_real_name, "field 'tvRealName' and method 'onClick'");
        target.tvRealName = Utils.castView(view, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        realNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_card_code, "field 'tvCardCode' and method 'onClick'");
        target.tvCardCode = Utils.castView(view, R.id.tv_card_code, "field 'tvCardCode'", TextView.class);
        cardCodeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rank_address, "field 'tvRankAddress' and method 'onClick'");
        target.tvRankAddress = Utils.castView(view, R.id.tv_rank_address, "field 'tvRankAddress'", TextView.class);
        rankAddressClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Container layouts are cast to LinearLayout; if the layout declares this id with a class
        // that is not a LinearLayout, binding fails here at runtime.
        target.llRankpay = Utils.findRequiredViewAsType(source, R.id.ll_rankpay, "field 'llRankpay'", LinearLayout.class);
        target.tvNowPayail = Utils.findRequiredViewAsType(source, R.id.tv_now_payail, "field 'tvNowPayail'", TextView.class);
        target.tvPayNameAli = Utils.findRequiredViewAsType(source, R.id.tv_pay_name_ali, "field 'tvPayNameAli'", TextView.class);
        // Within this group only the name view is clickable; the pay-name and card-code views are
        // display-only.
        view = Utils.findRequiredView(source, R.id.tv_real_name_ali, "field 'tvRealNameAli' and method 'onClick'");
        target.tvRealNameAli = Utils.castView(view, R.id.tv_real_name_ali, "field 'tvRealNameAli'", TextView.class);
        realNameAliClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvCardCodeAli = Utils.findRequiredViewAsType(source, R.id.tv_card_code_ali, "field 'tvCardCodeAli'", TextView.class);
        // Cast to ImageView rather than TextView, so this id must be an ImageView or a subclass in
        // the layout; taps still reach the same onClick.
        view = Utils.findRequiredView(source, R.id.iv_ali, "field 'ivAli' and method 'onClick'");
        target.ivAli = Utils.castView(view, R.id.iv_ali, "field 'ivAli'", ImageView.class);
        aliClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
        // In this group only the image view is clickable; the four text views are bound for
        // display only.
        target.tvNowPaywechat = Utils.findRequiredViewAsType(source, R.id.tv_now_paywechat, "field 'tvNowPaywechat'", TextView.class);
        target.tvPayNameWechat = Utils.findRequiredViewAsType(source, R.id.tv_pay_name_wechat, "field 'tvPayNameWechat'", TextView.class);
        target.tvRealNameWebchat = Utils.findRequiredViewAsType(source, R.id.tv_real_name_webchat, "field 'tvRealNameWebchat'", TextView.class);
        target.tvCardCodeWechat = Utils.findRequiredViewAsType(source, R.id.tv_card_code_wechat, "field 'tvCardCodeWechat'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onClick'");
        target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        wechatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llWechatPay = Utils.findRequiredViewAsType(source, R.id.ll_wechat_pay, "field 'llWechatPay'", LinearLayout.class);
        // The last two groups of fields have no clickable views, so unbind has no listeners to
        // remove for them.
        target.tvNowPaynow = Utils.findRequiredViewAsType(source, R.id.tv_now_paynow, "field 'tvNowPaynow'", TextView.class);
        target.tvPayNamePaynow = Utils.findRequiredViewAsType(source, R.id.tv_pay_name_paynow, "field 'tvPayNamePaynow'", TextView.class);
        target.tvRealNamePaynow = Utils.findRequiredViewAsType(source, R.id.tv_real_name_paynow, "field 'tvRealNamePaynow'", TextView.class);
        target.tvPaynowCode = Utils.findRequiredViewAsType(source, R.id.tv_paynow_code, "field 'tvPaynowCode'", TextView.class);
        target.llPaynowPay = Utils.findRequiredViewAsType(source, R.id.ll_paynow_pay, "field 'llPaynowPay'", LinearLayout.class);
        target.tvNowPaylah = Utils.findRequiredViewAsType(source, R.id.tv_now_paylah, "field 'tvNowPaylah'", TextView.class);
        target.tvPayNamePaylah = Utils.findRequiredViewAsType(source, R.id.tv_pay_name_paylah, "field 'tvPayNamePaylah'", TextView.class);
        target.tvRealNamePaylah = Utils.findRequiredViewAsType(source, R.id.tv_real_name_paylah, "field 'tvRealNamePaylah'", TextView.class);
        target.tvPaylahCode = Utils.findRequiredViewAsType(source, R.id.tv_paylah_code, "field 'tvPaylahCode'", TextView.class);
        target.llPaylahPay = Utils.findRequiredViewAsType(source, R.id.ll_paylah_pay, "field 'llPaylahPay'", LinearLayout.class);
        target.tvBi = Utils.findRequiredViewAsType(source, R.id.tv_bi, "field 'tvBi'", TextView.class);
        target.tvAttion = Utils.findRequiredViewAsType(source, R.id.tv_attion, "field 'tvAttion'", TextView.class);
        // Like the other clickable views, this one shares the single target.onClick entry point.
        view = Utils.findRequiredView(source, R.id.tv_to_call_ix, "field 'tvToCallIx' and method 'onClick'");
        target.tvToCallIx = Utils.castView(view, R.id.tv_to_call_ix, "field 'tvToCallIx'", TextView.class);
        toCallIxClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
        target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
        doneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Here ll_bottom is cast to RelativeLayout, while the BuyTwoActivity binding casts the
        // same id to LinearLayout, so each screen's layout must use the type its own binding
        // expects.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field cleared before any work, so a second call
        // sees null and throws instead of running again on cleared state.
        BuyOneActivity target = this.target;
        // A second unbind is treated as a caller error and reported with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields lets the views be collected even if the activity object
        // itself stays reachable.
        target.titlebar = null;
        target.tvBuyStep1 = null;
        target.tvLine1 = null;
        target.tvBuyStep2 = null;
        target.tvLine2 = null;
        target.tvBuyStep3 = null;
        target.tvLine3 = null;
        target.tvBuyStep4 = null;
        target.tvCancelOrder = null;
        target.tvOrderNumber = null;
        target.tvState = null;
        target.orderDanwei = null;
        target.tvPiceCount = null;
        target.danjiaDanwei = null;
        target.tvUserName = null;
        target.tvOrderJine = null;
        target.tvCount = null;
        target.tvPrice = null;
        target.tvCarettime = null;
        target.tvRemark = null;
        target.tvChoosePays = null;
        target.tvNowPay = null;
        target.tvPayName = null;
        target.tvRealName = null;
        target.tvCardCode = null;
        target.tvRankAddress = null;
        target.llRankpay = null;
        target.tvNowPayail = null;
        target.tvPayNameAli = null;
        target.tvRealNameAli = null;
        target.tvCardCodeAli = null;
        target.ivAli = null;
        target.llAlipay = null;
        target.tvNowPaywechat = null;
        target.tvPayNameWechat = null;
        target.tvRealNameWebchat = null;
        target.tvCardCodeWechat = null;
        target.ivWechat = null;
        target.llWechatPay = null;
        target.tvNowPaynow = null;
        target.tvPayNamePaynow = null;
        target.tvRealNamePaynow = null;
        target.tvPaynowCode = null;
        target.llPaynowPay = null;
        target.tvNowPaylah = null;
        target.tvPayNamePaylah = null;
        target.tvRealNamePaylah = null;
        target.tvPaylahCode = null;
        target.llPaylahPay = null;
        target.tvBi = null;
        target.tvAttion = null;
        target.tvToCallIx = null;
        target.tvDone = null;
        target.llBottom = null;
        target.rlRoot = null;

        // Each anonymous listener captures target, so a view that outlives the activity would keep
        // it reachable through its listener; removing the listener and dropping the stored view
        // breaks that chain.
        cancelOrderClickView.setOnClickListener(null);
        cancelOrderClickView = null;
        orderNumberClickView.setOnClickListener(null);
        orderNumberClickView = null;
        orderJineClickView.setOnClickListener(null);
        orderJineClickView = null;
        choosePaysClickView.setOnClickListener(null);
        choosePaysClickView = null;
        realNameClickView.setOnClickListener(null);
        realNameClickView = null;
        cardCodeClickView.setOnClickListener(null);
        cardCodeClickView = null;
        rankAddressClickView.setOnClickListener(null);
        rankAddressClickView = null;
        realNameAliClickView.setOnClickListener(null);
        realNameAliClickView = null;
        aliClickView.setOnClickListener(null);
        aliClickView = null;
        wechatClickView.setOnClickListener(null);
        wechatClickView = null;
        toCallIxClickView.setOnClickListener(null);
        toCallIxClickView = null;
        doneClickView.setOnClickListener(null);
        doneClickView = null;
    }

    /**
     * Non-null from construction until unbind and null afterwards; unbind uses this as its only
     * guard.
     */
    private BuyOneActivity target;
    /**
     * Views that received a click listener, held only so unbind can remove those listeners.
     */
    private View cancelOrderClickView;
    private View orderNumberClickView;
    private View orderJineClickView;
    private View choosePaysClickView;
    private View realNameClickView;
    private View cardCodeClickView;
    private View rankAddressClickView;
    private View realNameAliClickView;
    private View aliClickView;
    private View wechatClickView;
    private View toCallIxClickView;
    private View doneClickView;
}
