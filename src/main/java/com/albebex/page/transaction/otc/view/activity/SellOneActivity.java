/*
 * Shows one trade order on screen through a three-step progress bar, a countdown on the main
 * button, and two server actions: confirming release and filing an appeal. initData paints a first
 * view from intent extras (state, times, appeal flags). Every onResume then calls getOrderInfo,
 * which posts to otc/account/orderinfo and repaints from the server's state 1, 2 or 7, parsed into
 * BuyCoinBean or SellState2Bean. Four CountDownTimer subclasses share the activity's fields and
 * rewrite tvDone or the popup's label each second; three of them end by opening OrderActivity and
 * finishing. Payment details saved by a state 2 or 7 refresh feed showPopWindow, whose confirm
 * button calls paymentDone; the appeal dialog calls appeal, and onDestroy cancels all timers and
 * tagged HTTP calls.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.transaction.otc.bean.BuyCoinBean;
import com.albebex.page.transaction.otc.bean.SellState2Bean;
import com.albebex.page.transaction.otc.order.OrderActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the one order named by transId. Its fields hold the order as last known, first from
 * intent extras and then from each server refresh. The timers and the popup read and replace those
 * fields on the main thread. Network callbacks reach the views only through runnables sent to
 * mhandler or runOnUiThread.
 */
public class SellOneActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    /**
     * Appeal trigger. Its clickability is cleared once this user's own appeal is on record
     * (isAppeal) and kept when only the other party has appealed (isOther_appeal).
     */
    @BindView(R.id.tv_to_call_ix)
    TextView tvToCallIx;
    /**
     * Serves as both the confirm button and the countdown display. Whichever timer is running
     * rewrites its text every second. Its clickability, together with the full or half-alpha
     * background, shows whether a confirmation can start.
     */
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_buy_step1)
    TextView tvBuyStep1;
    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.tv_buy_step2)
    TextView tvBuyStep2;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    @BindView(R.id.tv_buy_step3)
    TextView tvBuyStep3;
    @BindView(R.id.tv_order_jine)
    TextView tvOrderJine;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pice_count)
    TextView tvPiceCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_apply_ask)
    TextView tvApplyAsk;
    @BindView(R.id.tv_carettime)
    TextView tvCarettime;
    @BindView(R.id.tv_payname)
    TextView tvPayname;
    @BindView(R.id.tv_payjine)
    TextView tvPayjine;
    @BindView(R.id.tv_paytime)
    TextView tvPaytime;
    @BindView(R.id.tv_bi)
    TextView tvBi;
    /**
     * Payment-details block: hidden while the order is in state 1 and shown for every later state,
     * with a null check around each visibility change.
     */
    @BindView(R.id.ll_step2)
    LinearLayout llStep2;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.danjia_danwei)
    TextView danjiaDanwei;
    @BindView(R.id.order_danwei)
    TextView orderDanwei;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_paymemnt)
    TextView tvPaymemnt;

    /**
     * Confirmation popup. It is non-null only from showPopWindow until its dismiss listener resets
     * it, so a non-null popup that is showing blocks a second one.
     */
    private PopupWindow popupWindow;
    /**
     * Trading pair string from the extras, split on '/' in initData to pick the unit shown in the
     * price and amount labels.
     */
    private String symbol;
    /**
     * 15-minute countdown for state 2 orders, based on pay_time or, once an appeal time exists, on
     * appeal_time. Its onFinish chains into lastTimeCount.
     */
    private TimeCount timeCount;
    /**
     * 15-minute countdown for state 1 orders, based on create_time or appeal_time. It is cancelled
     * and nulled as soon as a refresh shows the order frozen or past state 1.
     */
    private TimeCount1 timeCount1;
    /**
     * 12-hour countdown used for state 7 and for other states from the extras besides 1 and 2.
     * TimeCount.onFinish also starts it, and appeal success and onDestroy cancel it.
     */
    private LastTimeCount lastTimeCount;
    /**
     * Countdown shown inside the confirmation popup. It lives only while the popup is open,
     * because the dismiss listener cancels and nulls it.
     */
    private SysTimeCount sysTimeCount;
    /**
     * Payment method label and account shown in the popup. They are set only by a state 2 or 7
     * refresh from the collection info, so before such a refresh they are null.
     */
    private String payname;
    private String paycode;
    /**
     * Latest server snapshot for state 2 or 7 orders, also read by showPopWindow and
     * TimeCount.onFinish to compute their windows.
     */
    private SellState2Bean sellState2Bean;
    /**
     * Latest server snapshot for a state 1 order; until it is set, the appeal click for state 1
     * does nothing.
     */
    private BuyCoinBean buyCoinBean;
    /**
     * Order id from the extras, sent with user_id in every request this screen makes.
     */
    private String transId;
    /**
     * Order total kept as the server's raw string for the popup; it is formatted only when shown.
     */
    private String paytotal;
    private String currency;
    /**
     * Epoch milliseconds from the extras. A value of 0 means no appeal time, so the countdowns use
     * pay_time, or create_time in state 1, as their base instead.
     */
    private long appeal_time;
    private long pay_time;
    /**
     * Order state from the extras, which refreshes never replace. It chooses the first paint and
     * the appeal rule in onClick, while otcstate holds the state reported by the latest refresh.
     */
    private int state;
    private int otcstate;
    /**
     * Timer label inside the popup, looked up again on each showPopWindow and written by
     * SysTimeCount ticks.
     */
    private TextView popTvTimecut;

    /**
     * Routes the title bar's left button to onBackPressed, so it behaves like the system back key.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_sell_one);
    }

    /**
     * Paints the order from intent extras before any network result arrives: title and unit
     * labels, status text, the appeal-dependent button setup, progress steps and the first
     * countdown. The refresh from onResume later repaints the same views from server data, and its
     * null checks on the timers depend on the timers started here.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        // setCompoundDrawables draws a drawable within its existing bounds, so each icon first
        // gets its intrinsic size; without setBounds the icons would not show. The green icon
        // marks reached steps and the grey one pending steps.
        final Drawable drawable = getResources().getDrawable(R.drawable.img_otc_green);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        final Drawable drawable1 = getResources().getDrawable(R.drawable.img_otc_grey);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());

        // With no intent nothing is painted here, and the screen waits for the refresh with
        // transId still null.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Times are read as epoch milliseconds. getLong and getInt return 0 for absent keys,
            // which the appeal_time == 0 checks below treat as no appeal.
            transId = extras.getString("trans_id");
            currency = extras.getString("currency");
            long create_time = extras.getLong("create_time");
            appeal_time = extras.getLong("appeal_time");
            pay_time = extras.getLong("pay_time");
            state = extras.getInt("state");
            // side 1 gives the buy title and side 2 the sell title, each followed by the currency.
            // Any other value leaves the layout's title in place.
            int side = extras.getInt("side");
            tvPiceCount.setText(getString(R.string.release_count) + "(" + currency + ")");
            if (side == 1) {
                titlebar.setTitleText(getString(R.string.buycoin_title) + currency);
            } else if (side == 2) {
                titlebar.setTitleText(getString(R.string.sell_out) + currency);
            }
            symbol = extras.getString("symbol");
            // For example, a symbol "X/CNY" splits into ["X", "CNY"], so "CNY" becomes the unit in
            // both the amount and price labels. A symbol with no '/' gives one element, and the
            // labels keep their layout text.
            String[] split = symbol.split("/");
            if (split.length > 1) {
                String danwei = split[1];
                orderDanwei.setText(getString(R.string.buy_order_amoun) + "(" + danwei + ")");
                danjiaDanwei.setText(getString(R.string.buy_order_price) + "(" + danwei + ")");
                // The note in tvBi depends only on whether the quote unit is exactly "CNY"; every
                // other unit gets the otc__msg_sgd text.
                if (danwei.equals("CNY")) {
                    tvBi.setText(getString(R.string.otc__msg));
                } else {
                    tvBi.setText(getString(R.string.otc__msg_sgd));
                }
            }
            // isAppeal means this user has appealed and isOther_appeal that the counterparty has.
            // Both freeze the button, but only the second leaves the appeal trigger clickable.
            boolean isAppeal = extras.getBoolean("isAppeal");
            boolean isOther_appeal = extras.getBoolean("isOther_appeal");
            // One clock reading is shared by the state 1 and state 2 timers, so their remaining
            // time refers to the same instant.
            long currentTimeMillis = System.currentTimeMillis();
            // State 1: the payment-details block stays hidden and only the first progress step is
            // marked as reached.
            if (state == 1) {
                if (llStep2 != null) {
                    llStep2.setVisibility(View.GONE);
                }
                tvState.setText(getString(R.string.order_activity_for_payment));
                if (isAppeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(false);
                } else if (isOther_appeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(true);
                } else {
                    // The 15-minute window runs from create_time unless an appeal time exists, in
                    // which case it restarts from appeal_time.
                    if (appeal_time == 0) {
                        // 15 * 60 * 1000 = 900,000 ms. With create_time five minutes ago, remain
                        // is 900,000 - 300,000 = 600,000 ms, so the button counts down from about
                        // 10:00. If the window has already passed, remain is zero or negative and
                        // CountDownTimer goes straight to onFinish, which opens OrderActivity.
                        timeCount1 = new TimeCount1(create_time + 15 * 60 * 1000 - currentTimeMillis, 1000);//15分钟
                        timeCount1.start();
                    } else {
                        timeCount1 = new TimeCount1(appeal_time + 15 * 60 * 1000 - currentTimeMillis, 1000);//15分钟
                        timeCount1.start();
                    }
                }
                // This runs after every branch above, so in state 1 the button is never clickable
                // and only shows the countdown or the frozen text.
                tvDone.setClickable(false);
                // The leading 80 is the alpha byte, 128 of 255, so this is the active color
                // #BB8421 at about half opacity, used for the inactive button.
                tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                // Progress bar for state 1: step 1 and its connector in green #23C88A; steps 2 and
                // 3 and the second connector in grey #999999.
                tvBuyStep1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep1.setCompoundDrawables(null, drawable, null, null);
                tvLine1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep2.setTextColor(Color.parseColor("#999999"));
                tvBuyStep2.setCompoundDrawables(null, drawable1, null, null);
                tvLine2.setTextColor(Color.parseColor("#999999"));
                tvBuyStep3.setTextColor(Color.parseColor("#999999"));
                tvBuyStep3.setCompoundDrawables(null, drawable1, null, null);
            } else if (state == 2) {
                if (llStep2 != null) {
                    llStep2.setVisibility(View.VISIBLE);
                }
                tvState.setText(getString(R.string.buy_one_released));
                if (isAppeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(false);
                    tvDone.setClickable(false);
                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                } else if (isOther_appeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(true);
                    tvDone.setClickable(false);
                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                } else {
                    tvDone.setClickable(true);
                    tvDone.setText(getString(R.string.buy_payment_sure));
                    tvDone.setBackgroundColor(Color.parseColor("#BB8421"));
                    tvToCallIx.setClickable(true);
                    if (appeal_time == 0) {
                        // For example, pay_time eight minutes ago gives 900,000 - 480,000 =
                        // 420,000 ms, so the button shows the confirm label followed by 07:00 and
                        // counts down.
                        long remain = pay_time + 15 * 60 * 1000 - currentTimeMillis;
                        timeCount = new TimeCount(remain, 1000);//15分钟
                        timeCount.start();
                    } else {
                        long remain = appeal_time + 15 * 60 * 1000 - currentTimeMillis;
                        timeCount = new TimeCount(remain, 1000);//15分钟
                        timeCount.start();
                    }
                }
                tvBuyStep1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep1.setCompoundDrawables(null, drawable, null, null);
                tvLine1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep2.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep2.setCompoundDrawables(null, drawable, null, null);
                tvLine2.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep3.setTextColor(Color.parseColor("#999999"));
                tvBuyStep3.setCompoundDrawables(null, drawable1, null, null);
            } else if (state == 7) {

                if (llStep2 != null) {
                    llStep2.setVisibility(View.VISIBLE);
                }
                switch (state) {
                    case 1:
                        tvState.setText(getString(R.string.buy_one_wait_pay));//待付款
                        break;
                    case 2:
                        tvState.setText(getString(R.string.buy_one_released));//已放币
                        break;
                    case 3:
                        tvState.setText(getString(R.string.buy_one_ended));//已结束
                        break;
                    case 4:
                        tvState.setText(getString(R.string.buy_one_cancel));//已取消
                        break;
                    case 5:
                        tvState.setText(getString(R.string.buy_one_sell_cancel));//卖家取消
                        break;
                    case 6:
                        tvState.setText(getString(R.string.buy_one_buyers_cancel));//买家取消
                        break;
                    case 7:
                        tvState.setText(getString(R.string.buy_one_Sellers));//卖家待放币
                        break;
                }
                if (isAppeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(false);
                    tvDone.setClickable(false);
                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                } else if (isOther_appeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(true);
                    tvDone.setClickable(false);
                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                } else {
                    tvDone.setClickable(true);
                    tvDone.setText(getString(R.string.buy_payment_sure));
                    tvDone.setBackgroundColor(Color.parseColor("#BB8421"));
                    tvToCallIx.setClickable(true);
                    // A fresh clock reading is taken here, and the 12-hour remainder is computed
                    // against it rather than against the earlier snapshot.
                    long currentTimeMillis1 = System.currentTimeMillis();
                    if (appeal_time == 0) {
                        // 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int before it is
                        // widened to long. With pay_time one hour ago, remain is 43,200,000 -
                        // 3,600,000 = 39,600,000 ms, and the button shows 11:0:0 followed by the
                        // buy_payment_sure_p_s text.
                        long remain = pay_time + 12 * 60 * 60 * 1000 - currentTimeMillis1;
                        lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                        lastTimeCount.start();
                    } else {
                        long remain = appeal_time + 12 * 60 * 60 * 1000 - currentTimeMillis1;
                        lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                        lastTimeCount.start();
                    }
                }
                tvBuyStep1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep1.setCompoundDrawables(null, drawable, null, null);
                tvLine1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep2.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep2.setCompoundDrawables(null, drawable, null, null);
                tvLine2.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep3.setTextColor(Color.parseColor("#999999"));
                tvBuyStep3.setCompoundDrawables(null, drawable1, null, null);
            } else {
                if (llStep2 != null) {
                    llStep2.setVisibility(View.VISIBLE);
                }
                switch (state) {
                    case 1:
                        tvState.setText(getString(R.string.buy_one_wait_pay));//待付款
                        break;
                    case 2:
                        tvState.setText(getString(R.string.buy_one_released));//已放币
                        break;
                    case 3:
                        tvState.setText(getString(R.string.buy_one_ended));//已结束
                        break;
                    case 4:
                        tvState.setText(getString(R.string.buy_one_cancel));//已取消
                        break;
                    case 5:
                        tvState.setText(getString(R.string.buy_one_sell_cancel));//卖家取消
                        break;
                    case 6:
                        tvState.setText(getString(R.string.buy_one_buyers_cancel));//买家取消
                        break;
                    case 7:
                        tvState.setText(getString(R.string.buy_one_Sellers));//卖家待放币
                        break;
                }
                if (isAppeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(false);
                    tvDone.setClickable(false);
                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                } else if (isOther_appeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvToCallIx.setClickable(true);
                    tvDone.setClickable(false);
                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                } else {
                    tvDone.setClickable(true);
                    tvDone.setText(getString(R.string.buy_payment_sure));
                    tvDone.setBackgroundColor(Color.parseColor("#BB8421"));
                    tvToCallIx.setClickable(true);
                    long currentTimeMillis1 = System.currentTimeMillis();
                    if (appeal_time == 0) {
                        long remain = pay_time + 12 * 60 * 60 * 1000 - currentTimeMillis1;
                        lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                        lastTimeCount.start();
                    } else {
                        long remain = appeal_time + 12 * 60 * 60 * 1000 - currentTimeMillis1;
                        lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                        lastTimeCount.start();
                    }
                }
                tvBuyStep1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep1.setCompoundDrawables(null, drawable, null, null);
                tvLine1.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep2.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep2.setCompoundDrawables(null, drawable, null, null);
                tvLine2.setTextColor(Color.parseColor("#23C88A"));
                tvBuyStep3.setTextColor(Color.parseColor("#999999"));
                tvBuyStep3.setCompoundDrawables(null, drawable1, null, null);
            }
        }
    }

    /**
     * One handler for the four bound views. The button opens the confirmation popup, the amount
     * and order-number views copy their text, and the appeal trigger asks for confirmation before
     * calling appeal.
     */
    @OnClick({R.id.tv_done, R.id.tv_to_call_ix, R.id.tv_order_jine, R.id.tv_order_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_done:
                // The popup opens only when NotDoubleClickUtils.isFastClick() returns true, which
                // screens out rapid repeat taps. showPopWindow also returns early while a popup is
                // already showing.
                if (NotDoubleClickUtils.isFastClick()) {
                    // The first argument is picked the same way as the countdown base: pay_time
                    // unless an appeal time exists. payname, paycode and paytotal hold whatever
                    // the last state 2 or 7 refresh stored.
                    if (appeal_time == 0) {
                        //显示确认弹窗
                        showPopWindow(pay_time, payname, paycode, paytotal);
                    } else {
                        showPopWindow(appeal_time, payname, paycode, paytotal);
                    }
                }
                break;
            case R.id.tv_order_jine:
                // Copies the formatted total exactly as it appears in the view.
                StringUtils.copyContent(tvOrderJine.getText().toString(),this);
                break;
            case R.id.tv_order_number:
                // Copies the view's text, which includes the buy_one_order_num prefix added during
                // the refresh, because the view is read rather than the bean.
                StringUtils.copyContent(tvOrderNumber.getText().toString(),this);
                break;
            // The rule depends on the state from the extras, not on otcstate from the refresh.
            // States 1 and 2 consult the matching bean, state 7 always shows the dialog, and any
            // other state ignores the tap.
            case R.id.tv_to_call_ix://申述
                if (state == 1) {
                    // buyCoinBean is set only by a state 1 refresh, so a tap here does nothing
                    // until getOrderInfo has answered.
                    if (buyCoinBean != null) {
                        // An appeal already on record disables the trigger instead of asking
                        // again.
                        if (buyCoinBean.isAppeal()) {
                            tvToCallIx.setClickable(false);
                        } else {
                            // Confirmation dialog with an empty title, the OK and cancel labels
                            // and the appeal prompt; appeal() runs only from the yes button.
                            CircleAlertDialog dialog = new CircleAlertDialog(SellOneActivity.this, "",
                                    getString(R.string.sellcoin_dialog_ok),
                                    getString(R.string.sellcoin_dialog_cancel), getString(R.string.otc_shensu), false);
                            dialog.show();
                            dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                                @Override
                                public void clickYes() {
                                    // appeal runs asynchronously, so the dialog is cancelled right
                                    // away without waiting for the server's reply.
                                    appeal();
                                    dialog.cancel();
                                }

                                @Override
                                public void clickNo() {
                                    dialog.cancel();
                                }
                            });
                        }
                    }
                } else if (state == 2) {
                    // Same rule as state 1, using the state 2 snapshot from the refresh.
                    if (sellState2Bean != null) {
                        if (sellState2Bean.isAppeal()) {
                            tvToCallIx.setClickable(false);
                        } else {
                            CircleAlertDialog dialog = new CircleAlertDialog(SellOneActivity.this, "",
                                    getString(R.string.sellcoin_dialog_ok),
                                    getString(R.string.sellcoin_dialog_cancel), getString(R.string.otc_shensu), false);
                            dialog.show();
                            dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                                @Override
                                public void clickYes() {
                                    appeal();
                                    dialog.cancel();
                                }

                                @Override
                                public void clickNo() {
                                    dialog.cancel();
                                }
                            });
                        }
                    }
                } else if (state == 7) {
                    // State 7 shows the dialog without checking a bean, so the appeal can be sent
                    // before any refresh has answered.
                    CircleAlertDialog dialog = new CircleAlertDialog(SellOneActivity.this, "",
                            getString(R.string.sellcoin_dialog_ok),
                            getString(R.string.sellcoin_dialog_cancel), getString(R.string.otc_shensu), false);
                    dialog.show();
                    dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                        @Override
                        public void clickYes() {
                            appeal();
                            dialog.cancel();
                        }

                        @Override
                        public void clickNo() {
                            dialog.cancel();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Refreshes on every resume, so returning to this screen repaints it from the server. The null
     * checks on the timers inside the refresh stop repeated resumes from starting duplicate
     * countdowns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderInfo();
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * Looper, and the runnables the refresh posts here touch views on the UI thread.
     */
    Handler mhandler = new Handler();

    /**
     * Posts user_id and trans_id to otc/account/orderinfo and, on code 200, dispatches on the
     * returned data.state. State 1 fills buyCoinBean; states 2 and 7 fill sellState2Bean and the
     * payment fields; any other state only hides the loading dialog. The failure, non-200 and
     * unparsable-JSON paths also hide the dialog shown at the start.
     */
    private void getOrderInfo() {
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("trans_id", transId);
        // Tagged with the simple class name, the same tag paymentDone and appeal use, so
        // onDestroy's cancelCallsWithTag stops any of the three still in flight.
        OkhttpUtils.doPost(SellOneActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/orderinfo", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks on a background thread, so view work is sent back to
                // the UI thread. A network failure only removes the loading dialog and leaves the
                // first paint in place.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; it is logged and then parsed as JSON.
                String body = response.body().string();
                LogUtils.e("成交单详情" + body);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    final int code = jsonObject.optInt("code");
                    if (code == 200) {
                        final JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        // otcstate, and for state 1 also buyCoinBean, are written here on the
                        // callback thread before the UI runnable is posted. States 2 and 7 parse
                        // their bean inside the posted runnable instead.
                        otcstate = jsonObject1.optInt("state");
                        if (otcstate == 1) {
                            Gson gson = new Gson();
                            buyCoinBean = gson.fromJson(jsonObject1.toString(), BuyCoinBean.class);
                            mhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    // The icons are loaded again with their intrinsic bounds, for
                                    // the same reason as in initData.
                                    final Drawable drawable = getResources().getDrawable(R.drawable.img_otc_green);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                                    final Drawable drawable1 = getResources().getDrawable(R.drawable.img_otc_grey);
                                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());

                                    // The order number shown comes from the server snapshot, after
                                    // the buy_one_order_num text.
                                    String trans_id = buyCoinBean.getTrans_id();
                                    tvOrderNumber.setText(getString(R.string.buy_one_order_num) + trans_id);
                                    if (llStep2 != null) {
                                        llStep2.setVisibility(View.GONE);
                                    }
                                    tvState.setText(getString(R.string.order_activity_for_payment));
                                    // The user's own appeal or the counterparty's appeal freezes
                                    // the screen and stops the 15-minute timer. Setting the timer
                                    // to null lets a later refresh start a new one.
                                    if (buyCoinBean.isAppeal()) {
                                        tvDone.setClickable(false);
                                        tvToCallIx.setClickable(false);
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        if (timeCount1 != null) {
                                            timeCount1.cancel();
                                            timeCount1 = null;
                                        }
                                    } else if (buyCoinBean.isOther_appeal()) {
                                        tvDone.setClickable(false);
                                        tvToCallIx.setClickable(true);
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        if (timeCount1 != null) {
                                            timeCount1.cancel();
                                            timeCount1 = null;
                                        }
                                    } else {
                                        // Starts a timer only when none is running, so one started
                                        // by initData or an earlier resume keeps going and is not
                                        // doubled.
                                        if (timeCount1 == null) {
                                            if (buyCoinBean.getAppeal_time() == 0) {
                                                long remain = buyCoinBean.getCreate_time() + 15 * 60 * 1000 - System.currentTimeMillis();
                                                timeCount1 = new TimeCount1(remain, 1000);//15分钟
                                                timeCount1.start();
                                            } else {
                                                long remian = buyCoinBean.getAppeal_time() + 15 * 60 * 1000 - System.currentTimeMillis();
                                                timeCount1 = new TimeCount1(remian, 1000);//15分钟
                                                timeCount1.start();
                                            }
                                        }
                                    }
                                    // As in initData, the state 1 button stays inactive after
                                    // every branch above.
                                    tvDone.setClickable(false);
                                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                    tvBuyStep1.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep1.setCompoundDrawables(null, drawable, null, null);
                                    tvLine1.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep2.setTextColor(Color.parseColor("#999999"));
                                    tvBuyStep2.setCompoundDrawables(null, drawable1, null, null);
                                    tvLine2.setTextColor(Color.parseColor("#999999"));
                                    tvBuyStep3.setTextColor(Color.parseColor("#999999"));
                                    tvBuyStep3.setCompoundDrawables(null, drawable1, null, null);

                                    // The order figures come straight from the snapshot. Total and
                                    // price go through StringUtils.saveCount with 2, while the
                                    // amount is shown as received.
                                    String name = buyCoinBean.getName();
                                    tvUserName.setText("" + name);
                                    String total = buyCoinBean.getTotal();
                                    tvOrderJine.setText(StringUtils.saveCount(total, 2));

                                    String amount = buyCoinBean.getAmount();
                                    tvCount.setText(amount);
                                    String price = buyCoinBean.getPrice();
                                    tvPrice.setText(StringUtils.saveCount(price, 2));

                                    // create_time is formatted in the device's default time zone,
                                    // as year-month-day hours:minutes:seconds.
                                    String s = TimeUtils.millis2String(buyCoinBean.getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                    tvCarettime.setText("" + s);

                                }
                            });
                        } else if (otcstate == 2) {
                            // State 2 refresh: parse the snapshot on the UI thread, drop any state
                            // 1 timer, then repaint the two-step progress, the payment details and
                            // the button.
                            mhandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    Gson gson = new Gson();
                                    sellState2Bean = gson.fromJson(jsonObject1.toString(), SellState2Bean.class);
                                    hideDialog();
                                    // The order has left state 1, so the 15-minute payment timer
                                    // from the first paint or an earlier refresh no longer
                                    // applies.
                                    if (timeCount1 != null) {
                                        timeCount1.cancel();
                                        timeCount1 = null;
                                    }
                                    final Drawable drawable = getResources().getDrawable(R.drawable.img_otc_green);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                                    final Drawable drawable1 = getResources().getDrawable(R.drawable.img_otc_grey);
                                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
                                    if (llStep2 != null) {
                                        llStep2.setVisibility(View.VISIBLE);
                                    }
                                    String trans_id = sellState2Bean.getTrans_id();
                                    tvOrderNumber.setText(getString(R.string.buy_one_order_num) + trans_id);
                                    tvState.setText(getString(R.string.buy_one_released));
                                    tvBuyStep1.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep1.setCompoundDrawables(null, drawable, null, null);
                                    tvLine1.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep2.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep2.setCompoundDrawables(null, drawable, null, null);
                                    tvLine2.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep3.setTextColor(Color.parseColor("#999999"));
                                    tvBuyStep3.setCompoundDrawables(null, drawable1, null, null);

                                    // Maps payment_type to what the popup shows: 1 gives bank name
                                    // and card number; 2 and 3 give a localized label and its
                                    // account; 4 and 5 give a fixed label with the card_number
                                    // field. Any other type leaves payname, paycode and tvPaymemnt
                                    // as they were.
                                    int payment_type = sellState2Bean.getOtc_collection().getPayment_type();
                                    if (payment_type == 1) {
                                        //银行卡
                                        String deposit_bank = sellState2Bean.getOtc_collection().getDeposit_bank();
                                        String card_number = sellState2Bean.getOtc_collection().getCard_number();
                                        tvPaymemnt.setText(deposit_bank + card_number);
                                        payname = deposit_bank;
                                        paycode = card_number;
                                    } else if (payment_type == 2) {
                                        payname = getString(R.string.pay_type_ali);
                                        paycode = sellState2Bean.getOtc_collection().getAlipay_account();
                                        tvPaymemnt.setText(payname + paycode);
                                    } else if (payment_type == 3) {
                                        payname = getString(R.string.pay_type_wechat);
                                        paycode = sellState2Bean.getOtc_collection().getWe_chat_account();
                                        tvPaymemnt.setText(payname + paycode);
                                    } else if (payment_type == 4) {
                                        payname = "PayNow";
                                        paycode = sellState2Bean.getOtc_collection().getCard_number();
                                        tvPaymemnt.setText(payname + paycode);
                                    } else if (payment_type == 5) {
                                        payname = "PayLah";
                                        paycode = sellState2Bean.getOtc_collection().getCard_number();
                                        tvPaymemnt.setText(payname + paycode);
                                    }


                                    // An appeal on either side freezes the button and stops
                                    // timeCount; only the user's own appeal also disables the
                                    // trigger.
                                    if (sellState2Bean.isAppeal()) {
                                        tvDone.setClickable(false);
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvToCallIx.setClickable(false);
                                        if (timeCount != null) {
                                            timeCount.cancel();
                                            timeCount = null;
                                        }
                                    } else if (sellState2Bean.isOther_appeal()) {
                                        tvDone.setClickable(false);
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvToCallIx.setClickable(true);
                                        if (timeCount != null) {
                                            timeCount.cancel();
                                            timeCount = null;
                                        }
                                    } else {
                                        // The button is enabled only together with starting a new
                                        // timer. When timeCount is already running from initData,
                                        // the button setup done there stands.
                                        if (timeCount == null) {
                                            tvDone.setClickable(true);
                                            tvDone.setText(getString(R.string.buy_payment_sure));
                                            tvDone.setBackgroundColor(Color.parseColor("#BB8421"));
                                            tvToCallIx.setClickable(true);
                                            if (sellState2Bean.getAppeal_time() == 0) {
                                                // Example: pay_time three minutes ago gives 900,000
                                                // - 180,000 = 720,000 ms, shown as 12:00 after the
                                                // confirm label.
                                                long remain = sellState2Bean.getPay_time() + 15 * 60 * 1000 - System.currentTimeMillis();
                                                timeCount = new TimeCount(remain, 1000);//15分钟
                                                timeCount.start();
                                            } else {
                                                long remain = sellState2Bean.getAppeal_time() + 15 * 60 * 1000 - System.currentTimeMillis();
                                                timeCount = new TimeCount(remain, 1000);//15分钟
                                                timeCount.start();
                                            }
                                        }
                                    }
                                    tvUserName.setText("" + sellState2Bean.getName());
                                    String total = sellState2Bean.getTotal();
                                    tvOrderJine.setText(StringUtils.saveCount(total, 2));

                                    String amount = sellState2Bean.getAmount();
                                    tvCount.setText(amount);
                                    String price = sellState2Bean.getPrice();
                                    tvPrice.setText(StringUtils.saveCount(price, 2));
                                    String s = TimeUtils.millis2String(sellState2Bean.getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                    tvCarettime.setText("" + s);

                                    // The payee name comes from the collection info rather than
                                    // from the order itself.
                                    String name = sellState2Bean.getOtc_collection().getName();
                                    tvPayname.setText("" + name);
                                    String payjine = sellState2Bean.getTotal();
                                    tvPayjine.setText(StringUtils.saveCount(payjine, 2));
                                    // Kept raw for showPopWindow, which formats it again.
                                    paytotal = payjine;
                                    // pay_time is shown in the same date pattern as the creation
                                    // time.
                                    String s1 = TimeUtils.millis2String(sellState2Bean.getPay_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                    tvPaytime.setText(s1);
                                }
                            });
                        } else if (otcstate == 7) {//卖家待放币
                            mhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Gson gson = new Gson();
                                    sellState2Bean = gson.fromJson(jsonObject1.toString(), SellState2Bean.class);
                                    hideDialog();
                                    final Drawable drawable = getResources().getDrawable(R.drawable.img_otc_green);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                                    final Drawable drawable1 = getResources().getDrawable(R.drawable.img_otc_grey);
                                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
                                    if (llStep2 != null) {
                                        llStep2.setVisibility(View.VISIBLE);
                                    }
                                    if (timeCount1 != null) {
                                        timeCount1.cancel();
                                        timeCount1 = null;
                                    }

                                    if (timeCount != null) {
                                        timeCount.cancel();
                                        timeCount = null;
                                    }
                                    String trans_id = sellState2Bean.getTrans_id();
                                    tvOrderNumber.setText(getString(R.string.buy_one_order_num) + trans_id);
                                    tvState.setText(getString(R.string.buy_one_Sellers));
                                    tvBuyStep1.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep1.setCompoundDrawables(null, drawable, null, null);
                                    tvLine1.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep2.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep2.setCompoundDrawables(null, drawable, null, null);
                                    tvLine2.setTextColor(Color.parseColor("#23C88A"));
                                    tvBuyStep3.setTextColor(Color.parseColor("#999999"));
                                    tvBuyStep3.setCompoundDrawables(null, drawable1, null, null);

                                    int payment_type = sellState2Bean.getOtc_collection().getPayment_type();
                                    if (payment_type == 1) {
                                        //银行卡
                                        String deposit_bank = sellState2Bean.getOtc_collection().getDeposit_bank();
                                        String card_number = sellState2Bean.getOtc_collection().getCard_number();
                                        tvPaymemnt.setText(deposit_bank + card_number);
                                        payname = deposit_bank;
                                        paycode = card_number;
                                    } else if (payment_type == 2) {
                                        payname = getString(R.string.pay_type_ali);
                                        paycode = sellState2Bean.getOtc_collection().getAlipay_account();
                                        tvPaymemnt.setText(payname + paycode);
                                    } else if (payment_type == 3) {
                                        payname = getString(R.string.pay_type_wechat);
                                        paycode = sellState2Bean.getOtc_collection().getWe_chat_account();
                                        tvPaymemnt.setText(payname + paycode);
                                    } else if (payment_type == 4) {
                                        payname = "PayNow";
                                        paycode = sellState2Bean.getOtc_collection().getCard_number();
                                        tvPaymemnt.setText(payname + paycode);
                                    } else if (payment_type == 5) {
                                        payname = "PayLah";
                                        paycode = sellState2Bean.getOtc_collection().getCard_number();
                                        tvPaymemnt.setText(payname + paycode);
                                    }


                                    // An appeal on either side stops the 12-hour timer and freezes
                                    // the button, as in state 2.
                                    if (sellState2Bean.isAppeal()) {
                                        tvDone.setClickable(false);
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvToCallIx.setClickable(false);
                                        if (lastTimeCount != null) {
                                            lastTimeCount.cancel();
                                            lastTimeCount = null;
                                        }
                                    } else if (sellState2Bean.isOther_appeal()) {
                                        tvDone.setClickable(false);
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvToCallIx.setClickable(true);
                                        if (lastTimeCount != null) {
                                            lastTimeCount.cancel();
                                            lastTimeCount = null;
                                        }
                                    } else {
                                        // When a new 12-hour timer starts, the button is enabled
                                        // but its text is left to the timer's ticks, which write
                                        // hours:minutes:seconds followed by the
                                        // buy_payment_sure_p_s text.
                                        if (lastTimeCount == null) {
                                            tvDone.setClickable(true);
                                            tvDone.setBackgroundColor(Color.parseColor("#BB8421"));
                                            if (sellState2Bean.getAppeal_time() == 0) {
                                                // Example: pay_time two hours ago gives 43,200,000 -
                                                // 7,200,000 = 36,000,000 ms, shown as 10:0:0.
                                                long remain = sellState2Bean.getPay_time() + 12 * 60 * 60 * 1000 - System.currentTimeMillis();
                                                lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                                                lastTimeCount.start();
                                            } else {
                                                long remain = sellState2Bean.getAppeal_time() + 12 * 60 * 60 * 1000 - System.currentTimeMillis();
                                                lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                                                lastTimeCount.start();
                                            }
                                        }
                                    }

                                    tvUserName.setText("" + sellState2Bean.getName());
                                    String total = sellState2Bean.getTotal();
                                    tvOrderJine.setText(StringUtils.saveCount(total, 2));

                                    String amount = sellState2Bean.getAmount();
                                    tvCount.setText(amount);
                                    String price = sellState2Bean.getPrice();
                                    tvPrice.setText(StringUtils.saveCount(price, 2));
                                    String s = TimeUtils.millis2String(sellState2Bean.getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                    tvCarettime.setText("" + s);

                                    String name = sellState2Bean.getOtc_collection().getName();
                                    tvPayname.setText("" + name);
                                    String payjine = sellState2Bean.getTotal();
                                    tvPayjine.setText(StringUtils.saveCount(payjine, 2));
                                    paytotal = payjine;
                                    String s1 = TimeUtils.millis2String(sellState2Bean.getPay_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                    tvPaytime.setText(s1);
                                }
                            });
                        } else {
                            mhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                }
                            });
                        }
                    } else {
                        // A non-200 code shows the server's message field as a toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is logged, and only the loading dialog is removed.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    });
                }
            }
        });


    }


    /**
     * Builds and shows the confirm-release popup. It dims the window, fills the payment fields
     * from the arguments, starts SysTimeCount from sellState2Bean, and wires cancel to dismiss and
     * confirm to paymentDone. Any dismissal, from a button or from onDestroy, runs the listener
     * that restores the window alpha, nulls popupWindow and stops the popup timer.
     */
    private void showPopWindow(long appeal_time, String payname, String paycode, String paytotal) {
        // Prevents a second popup, and a second SysTimeCount, while one is already on screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither outside taps nor focus dismiss the popup, so outside taps and the back key do
        // not close it; the buttons do.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // Dims the whole activity window to half opacity until the dismiss listener sets it back
        // to 1.0.
        setBackgroundAlpha(0.5f);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final View view = LayoutInflater.from(SellOneActivity.this).inflate(R.layout.pop_otc_buyconfidom, null);
        popTvTimecut = (TextView) view.findViewById(R.id.tv_timecut);

        // The popup countdown depends on the server snapshot. With no sellState2Bean, or a state
        // other than 2 or 7, no timer starts and tv_timecut keeps its layout text.
        if (sellState2Bean!=null){
            if (sellState2Bean.getState()==2){
                long pay_time1 = sellState2Bean.getPay_time();
                long appeal_time1 = sellState2Bean.getAppeal_time();
                long currentTimeMillis = System.currentTimeMillis();
                if (appeal_time1==0){
                    // The state 2 window adds the 15-minute and 12-hour spans: 900,000 +
                    // 43,200,000 = 44,100,000 ms after the base time. With pay_time ten minutes
                    // ago, that leaves 43,500,000 ms, shown as 12:5:0.
                    sysTimeCount = new SysTimeCount(pay_time1+15*60*1000+12*60*60*1000-currentTimeMillis,1000);
                    sysTimeCount.start();
                }else {
                    sysTimeCount  = new SysTimeCount(appeal_time1+15*60*1000+12*60*60*1000-currentTimeMillis,1000);
                    sysTimeCount.start();
                }
            }else if (sellState2Bean.getState()==7){
                long pay_time1 = sellState2Bean.getPay_time();
                long appeal_time1 = sellState2Bean.getAppeal_time();
                long currentTimeMillis = System.currentTimeMillis();
                if (appeal_time1==0){
                    // The state 7 window is the 12 hours alone, counted from pay_time or
                    // appeal_time.
                    sysTimeCount = new SysTimeCount(pay_time1 +12*60*60*1000-currentTimeMillis,1000);//12小时
                    sysTimeCount.start();
                }else {
                    sysTimeCount  = new SysTimeCount(appeal_time1 +12*60*60*1000-currentTimeMillis,1000);//12小时
                    sysTimeCount.start();
                }
            }
        }

        TextView tvPayment = (TextView) view.findViewById(R.id.tv_payment);
        TextView tvPaycode = (TextView) view.findViewById(R.id.tv_paycode);
        TextView tvPayTotal = (TextView) view.findViewById(R.id.tv_payTotal);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_comfidom);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvZidong = (TextView) view.findViewById(R.id.tv_zidong);
        // The fixed texts are set in code, and the popup's confirm button reuses the main button's
        // buy_payment_sure label.
        tvTitle.setText(getString(R.string.buy_payment_sure_p));
        tvContent.setText(getString(R.string.buy_payment_sure_p_sec));
        tvZidong.setText(getString(R.string.buy_payment_sure_p_s));
        btnConfirm.setText(getString(R.string.buy_payment_sure));
        // Values come from the arguments, so a popup opened before a state 2 or 7 refresh shows
        // whatever those fields held at that moment.
        tvPaycode.setText(paycode);
        tvPayment.setText(payname);
        // The total is formatted only when present; otherwise the layout's text stays.
        if (!StringUtils.isEmpty(paytotal)) {
            tvPayTotal.setText(StringUtils.saveCount(paytotal, 2));
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss triggers the dismiss listener below, which does the cleanup.
                popupWindow.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the popup is dismissed. paymentDone shows its own
                // loading dialog and, on success, dismisses again only if a popup is still
                // showing.
                paymentDone();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(view);
        // Posting to rlRoot defers showAtLocation until the root view's queue runs, so the popup
        // has a window token to anchor to.
        rlRoot.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
            }
        });
        // Runs on every dismissal: restores full window opacity, clears popupWindow so the next
        // tap can build a fresh popup, and stops the popup countdown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
                popupWindow = null;
                if (sysTimeCount!=null){
                    sysTimeCount.cancel();
                    sysTimeCount =null;
                }

            }
        });
    }


    /**
     * Posts user_id and trans_id to otc/order/issueDone. Code 200 closes this screen: any open
     * popup is dismissed, an existing OrderActivity is finished through AppManager, a new one is
     * started, and this activity finishes. Other codes toast the server's message; a network
     * failure or unparsable JSON toasts toast_3. Those three paths hide the loading dialog.
     */
    private void paymentDone() {
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("trans_id", transId);
        OkhttpUtils.doPost(SellOneActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/issueDone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("我已放币" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    final int code = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");
                    if (code == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (popupWindow != null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                // AppManager is asked to close the existing OrderActivity before a
                                // new one starts, so the user lands on a newly created
                                // OrderActivity rather than the old one.
                                AppManager.getAppManager().finishActivity(OrderActivity.class);
                                startActivity(OrderActivity.class);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort("" + message);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the alpha of this activity's whole window and writes the attributes back with
     * setAttributes. 0.5 dims the window behind the popup, and 1.0 restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Posts user_id and trans_id to otc/order/appeal. On code 200 it freezes the screen the same
     * way a refresh does for an appealed order and stops all three page countdowns. The server's
     * message is toasted whatever the code.
     */
    private void appeal() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("trans_id", transId);
        OkhttpUtils.doPost(SellOneActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/appeal", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("申诉" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    final int code = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");
                    // The result is applied in one UI-thread runnable, so the frozen state and the
                    // toast appear together.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                tvDone.setText(getString(R.string.order_activity_reezing));
                                tvDone.setClickable(false);
                                tvToCallIx.setClickable(false);
                                tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                // All three page timers are stopped because an appeal can be filed
                                // in state 1, 2 or 7, and each of these runs a different timer.
                                if (timeCount != null) {
                                    timeCount.cancel();
                                    timeCount = null;
                                }
                                if (timeCount1 != null) {
                                    timeCount1.cancel();
                                    timeCount1 = null;
                                }
                                if (lastTimeCount != null) {
                                    lastTimeCount.cancel();
                                    lastTimeCount = null;
                                }

                            }
                            hideDialog();
                            ToastUtils.showShort("" + message);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }
        });
    }


    /**
     * Dismissing the popup runs its listener, which also stops SysTimeCount. The timers are
     * cancelled so that none can reach onFinish, start OrderActivity and finish an activity that
     * is already destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (timeCount1 != null) {
            timeCount1.cancel();
            timeCount1 = null;
        }
        if (sysTimeCount != null) {
            sysTimeCount.cancel();
            sysTimeCount = null;
        }
        if (lastTimeCount != null) {
            lastTimeCount.cancel();
            lastTimeCount = null;
        }
        // Cancels any of this screen's requests still in flight, since all three share this tag.
        OkhttpUtils.cancelCallsWithTag(SellOneActivity.class.getSimpleName());
    }

    /**
     * No presenter: this screen makes its requests directly through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Countdown for the 15-minute state 1 window. It writes the buy_one_wait_pay label plus mm:ss
     * into tvDone and leaves the screen for OrderActivity when time is up.
     */
    private class TimeCount1 extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Formats the remaining time as a UTC time of day, so the device time zone cannot shift
         * it; for example, 754,000 ms prints 12:34. Only minutes and seconds are printed, so a
         * remainder of an hour or more would show without its hours.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String s = TimeUtils.millis2String(millisUntilFinished, sdf);
            if (tvDone != null) {
                tvDone.setText(getString(R.string.buy_one_wait_pay) + s);
            }
        }

        /**
         * When the window runs out, the screen opens OrderActivity and closes itself.
         */
        @Override
        public void onFinish() {
            startActivity(OrderActivity.class);
            finish();
        }
    }


    /**
     * Countdown for the 15-minute state 2 window. Each tick writes the confirm label plus mm:ss
     * into tvDone, and when it ends it hands over to the 12-hour LastTimeCount.
     */
    private class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String s = TimeUtils.millis2String(millisUntilFinished, sdf);
            if (tvDone != null) {
                tvDone.setText(getString(R.string.buy_payment_sure) + s);
            }
        }

        /**
         * Starts the 12-hour timer from the same base as the 15-minute one, pay_time unless an
         * appeal time exists, so the remainder is measured from that base. At expiry, about
         * 900,000 ms after pay_time, remain is 43,200,000 - 900,000 = 42,300,000 ms, shown as
         * 11:45:0. With no state 2 snapshot yet, no follow-up timer starts and the button keeps
         * its last tick text.
         */
        @Override
        public void onFinish() {
            if (sellState2Bean!=null){
                if (sellState2Bean.getAppeal_time() == 0) {
                    long remain = sellState2Bean.getPay_time() + 12 * 60 * 60 * 1000 - System.currentTimeMillis();
                    lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                    lastTimeCount.start();
                } else {
                    long remain = sellState2Bean.getAppeal_time() + 12 * 60 * 60 * 1000 - System.currentTimeMillis();
                    lastTimeCount = new LastTimeCount(remain, 1000);//12小时
                    lastTimeCount.start();
                }
            }


        }
    }

    /**
     * 12-hour countdown. It writes h:m:s plus the buy_payment_sure_p_s text into tvDone and leaves
     * for OrderActivity when it ends.
     */
    private class LastTimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LastTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Splits the remainder into days, hours, minutes and seconds by integer division,
         * subtracting each larger unit; days are then left out of the text. For example, 3,723,500
         * ms gives day 0, hour 1, min 62 - 60 = 2 and s 3,723 - 3,600 - 120 = 3, printed as 1:2:3.
         * The fields are not zero-padded.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
            long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            if (tvDone != null) {
                tvDone.setText(hour+":"+min+":"+s+getString(R.string.buy_payment_sure_p_s));
            }
        }

        /**
         * Same exit as TimeCount1: open OrderActivity and finish.
         */
        @Override
        public void onFinish() {
            startActivity(OrderActivity.class);
            finish();
        }
    }

    /**
     * Popup countdown started by showPopWindow, writing h:m:s into the popup's timer label.
     * Because the dismiss listener cancels it, it reaches onFinish only while its popup is still
     * open.
     */
    private class SysTimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SysTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Same day, hour, minute and second split as LastTimeCount; for 44,100,000 ms that gives
         * 12:15:0.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            long day = millisUntilFinished / (24 * 60 * 60 * 1000);
            long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
            long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            // Writes only while the popup is showing, since popTvTimecut belongs to the popup's
            // view.
            if (popupWindow!=null&&popupWindow.isShowing()){
                popTvTimecut.setText(hour+":"+min+":"+s);
            }

        }

        /**
         * Leaves for OrderActivity. finish leads to onDestroy, which dismisses the popup that is
         * still open.
         */
        @Override
        public void onFinish() {
            startActivity(OrderActivity.class);
            finish();
        }
    }
}
