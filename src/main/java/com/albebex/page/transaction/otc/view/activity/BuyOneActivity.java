/*
 * Shows one OTC trade order to the party that must pay, and moves it on to paid, cancelled or
 * appealed. Launch extras read in initView set the fiat labels, the appeal flags and a 15-minute
 * countdown, and every onResume fetches the order again through getOrderInfo, which fills the
 * order fields and the payee panel chosen by payment_type. The displayed payee (collection_id,
 * payname, paycode, paytotal) is shared state: the confirm popup reads it and paymentDone sends
 * it, then hands off to BuyTwoActivity. Appeal and cancel post to their own endpoints, and
 * onDestroy tears down popups, the timer, pending handler posts and tagged network calls.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.transaction.otc.adapter.PopAdapter;
import com.albebex.page.transaction.otc.bean.BuyCoinBean;
import com.albebex.page.transaction.otc.order.OrderActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no presenter, since createPresenter returns null. Every request is made inline through
 * OkhttpUtils and tagged with this class's simple name, so onDestroy can cancel all of them with
 * one call.
 */
public class BuyOneActivity extends BaseMvpActivity {


    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_to_call_ix)
    TextView tvToCallIx;
    @BindView(R.id.tv_state)
    TextView tvState;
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
    @BindView(R.id.tv_line3)
    TextView tvLine3;
    @BindView(R.id.tv_buy_step4)
    TextView tvBuyStep4;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.order_danwei)
    TextView orderDanwei;
    @BindView(R.id.tv_order_jine)
    TextView tvOrderJine;
    @BindView(R.id.danjia_danwei)
    TextView danjiaDanwei;
    @BindView(R.id.tv_pice_count)
    TextView tvPiceCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_carettime)
    TextView tvCarettime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_choose_pays)
    TextView tvChoosePays;
    @BindView(R.id.tv_card_code)
    TextView tvCardCode;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.tv_rank_address)
    TextView tvRankAddress;
    /**
     * The five ll…Pay containers are exclusive. For payment_type 1 to 5, both getOrderInfo and the
     * payee picker set exactly one of them VISIBLE and the other four GONE.
     */
    @BindView(R.id.ll_rankpay)
    LinearLayout llRankpay;
    @BindView(R.id.tv_real_name_ali)
    TextView tvRealNameAli;
    @BindView(R.id.tv_card_code_ali)
    TextView tvCardCodeAli;
    @BindView(R.id.tv_pay_name_ali)
    TextView tvPayNameAli;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.tv_real_name_webchat)
    TextView tvRealNameWebchat;
    @BindView(R.id.tv_card_code_wechat)
    TextView tvCardCodeWechat;
    @BindView(R.id.tv_pay_name_wechat)
    TextView tvPayNameWechat;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.ll_wechat_pay)
    LinearLayout llWechatPay;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.ll_paynow_pay)
    LinearLayout llPaynowPay;
    @BindView(R.id.tv_real_name_paynow)
    TextView tvRealNamePaynow;
    @BindView(R.id.tv_paynow_code)
    TextView tvPaynowCode;
    @BindView(R.id.tv_pay_name_paynow)
    TextView tvPayNamePaynow;
    @BindView(R.id.ll_paylah_pay)
    LinearLayout llPaylahPay;
    @BindView(R.id.tv_real_name_paylah)
    TextView tvRealNamePaylah;
    @BindView(R.id.tv_paylah_code)
    TextView tvPaylahCode;
    @BindView(R.id.tv_pay_name_paylah)
    TextView tvPayNamePaylah;
    @BindView(R.id.tv_bi)
    TextView tvBi;
    @BindView(R.id.tv_attion)
    TextView tvAttion;
    @BindView(R.id.tv_now_pay)
    TextView tvNowPay;
    @BindView(R.id.tv_now_paylah)
    TextView tvNowPaylah;
    @BindView(R.id.tv_now_paynow)
    TextView tvNowPaynow;
    @BindView(R.id.tv_now_payail)
    TextView tvNowPayail;
    @BindView(R.id.tv_now_paywechat)
    TextView tvNowPaywechat;
    /**
     * Order id taken from the launch extras. Every request here sends it as trans_id, and it is
     * passed on to BuyTwoActivity.
     */
    private String transId;
    /**
     * Appeal timestamp in milliseconds from the extras. When it is non-zero, initView uses it
     * instead of create_time as the start of the 15-minute countdown.
     */
    private long appeal_time;
    /**
     * Read from the extras and only forwarded unchanged to BuyTwoActivity.
     */
    private long pay_time;
    private String currency;
    /**
     * The running countdown, or null once stopped. Every path that freezes the order cancels it
     * and nulls it, so onFinish cannot send the user to OrderActivity afterwards.
     */
    private TimeCount timeCount;
    /**
     * Each popup field is set when its popup is built and nulled by that popup's dismiss listener.
     * A non-null value therefore means the popup may still be showing, which onDestroy relies on.
     */
    private PopupWindow cancelPopupWindow;
    private PopupWindow bigImage;
    /**
     * Image URLs of the displayed payee's code image. ShowBigImge ignores them while they are
     * unset or empty.
     */
    String aliPayUrl;
    String weChatPayUrl;
    /**
     * The latest order parsed by getOrderInfo, null until the first code-200 reply. While it is
     * null, the appeal button does nothing and paymentDone forwards only this screen's extras.
     */
    private BuyCoinBean buyCoinBean;
    /**
     * Trading pair from the extras. The part after "/" is the fiat unit appended to the amount and
     * price headings.
     */
    private String symbol;
    private PopupWindow popupWindow;
    private PopupWindow publicPop;
    /**
     * Payee accounts from the last order reply. Entry 0 is shown by default, and the
     * tv_choose_pays picker switches the display to any other entry.
     */
    private List<BuyCoinBean.OtcCollectionListBean> otc_collection_list;
    /**
     * Id of the payee currently displayed, sent by paymentDone. It keeps the int default 0 until
     * an order or a picker choice sets it.
     */
    private int collection_id;
    /**
     * Decides the title in initData (1 gives buycoin_title, 2 gives sell_out) and is forwarded
     * unchanged to BuyTwoActivity.
     */
    private int side;
    /**
     * isAppeal freezes both tvDone and tvToCallIx. isOther_appeal, below, freezes only tvDone and
     * leaves the appeal button usable.
     */
    private boolean isAppeal;
    private boolean isOther_appeal;
    /**
     * Countdown label inside the confirm-payment popup. TimeCount.onTick writes to it as well as
     * to tvDone, so the popup shows the same remaining time.
     */
    private TextView popTvTimecut;
    /**
     * Payee values shown by the confirm popup that tv_done opens. getOrderInfo and the picker
     * overwrite them together with collection_id. paytotal holds the raw order total, not the
     * two-decimal text shown in tvOrderJine.
     */
    String paycode;
    String payname;
    String paytotal;
    /**
     * Created with the activity on the main thread. Runnables posted to it from getOrderInfo's
     * OkHttp callback therefore run on the UI thread, and onDestroy removes any still pending.
     */
    Handler mhandler = new Handler();
    @Override
    protected void initEvent() {
        // Makes the title bar's left button behave like the system back button.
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
        // The status bar style is set before R.layout.activity_buy_one is inflated as the content
        // view.
        setStatusBarLight();
        setContentView(R.layout.activity_buy_one);
    }

    /**
     * Reads the launch extras and prepares the unit labels, the frozen or counting state, and the
     * countdown. It reads the bundle and symbol directly once the intent is present.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            transId = bundle.getString("trans_id");
            long create_time = bundle.getLong("create_time");
            appeal_time = bundle.getLong("appeal_time");
            pay_time = bundle.getLong("pay_time");
            currency = bundle.getString("currency");
            symbol = bundle.getString("symbol");
            // For a symbol "X/SGD", s[1] is "SGD" and the headings become buy_order_amoun +
            // "(SGD)". Only an exact "CNY" selects buy_transaction_reminders_content, and any
            // other unit gets the _sgd text. A symbol with no "/" leaves all three views as laid
            // out.
            String[] s = symbol.split("/");
            if (s.length > 1) {
                orderDanwei.setText(getString(R.string.buy_order_amoun) + "(" + s[1] + ")");
                danjiaDanwei.setText(getString(R.string.buy_order_price) + "(" + s[1] + ")");
                if (s[1].equals("CNY")) {
                    tvBi.setText(getString(R.string.buy_transaction_reminders_content));
                } else {
                    tvBi.setText(getString(R.string.buy_transaction_reminders_content_sgd));
                }
            }
            side = bundle.getInt("side");
            isAppeal = bundle.getBoolean("isAppeal");
            isOther_appeal = bundle.getBoolean("isOther_appeal");
            // An appeal by this user disables both buttons, shows the order_activity_reezing text
            // and stops any countdown. getOrderInfo later applies the same rule from the server's
            // flags.
            if (isAppeal) {
                tvDone.setText(getString(R.string.order_activity_reezing));
                tvDone.setClickable(false);
                tvToCallIx.setClickable(false);
                tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
            } else {
                // An appeal by the other party freezes tvDone the same way, but tvToCallIx stays
                // clickable.
                if (isOther_appeal) {
                    tvDone.setText(getString(R.string.order_activity_reezing));
                    tvDone.setClickable(false);
                    tvToCallIx.setClickable(true);
                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                    if (timeCount != null) {
                        timeCount.cancel();
                        timeCount = null;
                    }
                } else {
                    // The deadline is the anchor plus 900000 ms, which is 15 minutes. With
                    // create_time 1000000, appeal_time 0 and now at 1300000, the timer gets 600000
                    // ms and ticks from about "10:00". If the deadline has passed, the length is
                    // zero or negative, so CountDownTimer.start calls onFinish at once and the
                    // user goes to OrderActivity.
                    long l = System.currentTimeMillis();
                    if (appeal_time == 0) {
                        timeCount = new TimeCount(create_time + 15 * 60 * 1000 - l, 1000);
                        timeCount.start();
                    } else {
                        timeCount = new TimeCount(appeal_time + 15 * 60 * 1000 - l, 1000);
                        timeCount.start();
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Builds the pickup_num heading from the currency extra. The title follows side, and any
        // value other than 1 or 2 keeps the layout's title.
        tvPiceCount.setText(getString(R.string.pickup_num) + "(" + currency + ")");
        if (side == 1) {
            titlebar.setTitleText(getString(R.string.buycoin_title) + currency);
        } else if (side == 2) {
            titlebar.setTitleText(getString(R.string.sell_out) + currency);
        }

    }

    /**
     * No presenter. The networking is done directly in the methods below.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * One ButterKnife handler covers every listed id. The copy cases pass their TextView's current
     * text to StringUtils.copyContent, and the others open popups or dialogs.
     */
    @OnClick({R.id.tv_card_code, R.id.tv_real_name, R.id.tv_rank_address, R.id.tv_real_name_ali, R.id.tv_cancel_order,
            R.id.tv_done, R.id.iv_ali, R.id.iv_wechat, R.id.tv_order_number, R.id.tv_to_call_ix, R.id.tv_order_jine,
            R.id.tv_choose_pays})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_card_code:
                StringUtils.copyContent(tvCardCode.getText().toString(), this);
                break;
            case R.id.tv_real_name:
                StringUtils.copyContent(tvRealName.getText().toString(), this);
                break;
            case R.id.tv_rank_address:
                StringUtils.copyContent(tvRankAddress.getText().toString(), this);
                break;
            case R.id.tv_real_name_ali:
                StringUtils.copyContent(tvRealNameAli.getText().toString(), this);
                break;
            case R.id.tv_cancel_order:
                showCancelPopWindow();
                break;
            // Opens the enlarged code image. ShowBigImge returns at once if the matching URL has
            // not been set yet.
            case R.id.iv_ali:
                ShowBigImge(aliPayUrl);
                break;
            case R.id.iv_wechat:
                ShowBigImge(weChatPayUrl);
                break;
            case R.id.tv_order_number:
                StringUtils.copyContent(tvOrderNumber.getText().toString(), this);
                break;
            case R.id.tv_order_jine:
                StringUtils.copyContent(tvOrderJine.getText().toString(), this);
                break;
            // Opens the confirm popup with the current payname, paycode and paytotal, which stay
            // null until getOrderInfo or the picker fills them. The popup opens only when
            // NotDoubleClickUtils.isFastClick() returns true.
            case R.id.tv_done:
                if (NotDoubleClickUtils.isFastClick()) {
                    showPopWindow(payname, paycode, paytotal);
                }
                break;
            // Nothing happens until an order has loaded. If the loaded order is already appealed,
            // the button is simply disabled. Otherwise a CircleAlertDialog asks for confirmation,
            // and clickYes calls appeal().
            case R.id.tv_to_call_ix:
                if (buyCoinBean != null) {
                    if (buyCoinBean.isAppeal()) {
                        tvToCallIx.setClickable(false);
                    } else {
                        CircleAlertDialog dialog = new CircleAlertDialog(this, "", getString(R.string.sellcoin_dialog_ok),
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
                break;
            // The picker opens only when the last order reply had at least one payee.
            case R.id.tv_choose_pays:
                if (otc_collection_list != null && otc_collection_list.size() > 0) {
                    initPop(otc_collection_list);
                }
                break;
        }
    }

    /**
     * Posts user_id and trans_id to otc/order/appeal. On code 200 it applies the same frozen state
     * as initView's isAppeal branch. Any parsed reply toasts the server message, while a network
     * failure or an unparsable body shows toast_3.
     */
    private void appeal() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("trans_id", transId);
        OkhttpUtils.doPost(BuyOneActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/appeal", map, new Callback() {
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
                // OkHttp calls this callback on a worker thread. The body is read here, and every
                // view change is routed through runOnUiThread.
                String json = response.body().string();
                LogUtils.e("申诉" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt returns 0 when "code" is absent, so such a reply counts as a failure
                    // and only the message is toasted.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                tvDone.setText(getString(R.string.order_activity_reezing));
                                tvDone.setClickable(false);
                                tvToCallIx.setClickable(false);
                                tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                if (timeCount != null) {
                                    timeCount.cancel();
                                    timeCount = null;
                                }
                            }
                            // The progress dialog is hidden and the message toasted whatever the
                            // code, after the 200 branch has frozen the buttons.
                            hideDialog();
                            ToastUtils.showShort("" + message);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtils.showShort(getResources().getString(R.string.toast_3)));
                }
            }
        });
    }

    /**
     * Cancels the order by posting user_id, type 2 and trans_id to otc/order/remove. It is reached
     * only from the cancel popup's confirm button, and only once its checkbox is ticked.
     */
    private void removeOrder() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("type", 2);
        map.put("trans_id", transId);
        OkhttpUtils.doPost(BuyOneActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/remove", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // On failure the toast appears only when NetworkUtils reports no
                        // connection. Any other failure just hides the progress dialog.
                        // getOrderInfo and paymentDone follow the same rule.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String josn = response.body().string();
                LogUtils.e("取消成交单" + josn);
                try {
                    JSONObject jsonObject = new JSONObject(josn);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // A successful cancel closes the screen only while the cancel popup is
                            // still showing. dismiss() runs first, and its listener restores the
                            // window alpha before finish().
                            if (code == 200) {
                                if (cancelPopupWindow != null && cancelPopupWindow.isShowing()) {
                                    cancelPopupWindow.dismiss();
                                    finish();
                                }
                            } else {
                                // A non-200 reply leaves the cancel popup open so the user can
                                // retry or back out.
                                ToastUtils.showShort("" + message);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    /**
     * Fetches the order again on every resume. Returning from another screen therefore redraws the
     * state, appeal flags and payee panel from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderInfo();
    }

    /**
     * Posts user_id and trans_id to otc/account/orderinfo. On code 200 it parses "data" with Gson
     * into buyCoinBean on the callback thread, then posts the view update through mhandler. Any
     * other code toasts the server message. Failures and parse errors only hide the progress
     * dialog.
     */
    private void getOrderInfo() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("trans_id", transId);
        OkhttpUtils.doPost(BuyOneActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/orderinfo", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.e("成交单详情" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        Gson gson = new Gson();
                        // Assigned here on the OkHttp thread before the Runnable is posted, so the
                        // Runnable reads the bean from this reply.
                        buyCoinBean = gson.fromJson(data.toString(), BuyCoinBean.class);
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                String trans_id = buyCoinBean.getTrans_id();
                                // Views are null-checked one by one, so a missing view skips only
                                // its own update and the rest still proceed.
                                if (tvOrderNumber != null) {
                                    tvOrderNumber.setText(getString(R.string.buy_one_order_num) + trans_id);
                                }
                                int state = buyCoinBean.getState();
                                if (tvState != null) {
                                    // Maps states 1 to 7 to the buy_one_* strings. Any other value
                                    // leaves tvState showing its previous text.
                                    switch (state) {
                                        case 1:
                                            tvState.setText(getString(R.string.buy_one_wait_pay));
                                            break;
                                        case 2:
                                            tvState.setText(getString(R.string.buy_one_released));
                                            break;
                                        case 3:
                                            tvState.setText(getString(R.string.buy_one_ended));
                                            break;
                                        case 4:
                                            tvState.setText(getString(R.string.buy_one_cancel));
                                            break;
                                        case 5:
                                            tvState.setText(getString(R.string.buy_one_sell_cancel));
                                            break;
                                        case 6:
                                            tvState.setText(getString(R.string.buy_one_buyers_cancel));
                                            break;
                                        case 7:
                                            tvState.setText(getString(R.string.buy_one_Sellers));
                                            break;
                                    }
                                }

                                // Reapplies the frozen state from the server's appeal flags. When
                                // neither flag is set, nothing here changes, and the buttons and
                                // countdown stay as initView left them.
                                if (buyCoinBean.isAppeal()) {
                                    if (tvDone != null) {
                                        tvDone.setClickable(false);
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                    }

                                    if (tvToCallIx != null) {
                                        tvToCallIx.setClickable(false);
                                    }

                                    if (timeCount != null) {
                                        timeCount.cancel();
                                        timeCount = null;
                                    }
                                } else {
                                    if (buyCoinBean.isOther_appeal()) {
                                        if (tvDone != null) {
                                            tvDone.setClickable(false);
                                            tvDone.setText(getString(R.string.order_activity_reezing));
                                            tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        }

                                        if (tvToCallIx != null) {
                                            tvToCallIx.setClickable(true);
                                        }
                                        if (timeCount != null) {
                                            timeCount.cancel();
                                            timeCount = null;
                                        }
                                    }
                                }


                                String name = buyCoinBean.getName();
                                if (tvUserName != null) {
                                    tvUserName.setText("" + name);
                                }
                                // The total is shown rounded through StringUtils.saveCount(total,
                                // 2), but paytotal keeps the unformatted string for the confirm
                                // popup.
                                String total = buyCoinBean.getTotal();
                                if (tvOrderJine != null) {
                                    tvOrderJine.setText(StringUtils.saveCount(total, 2));
                                }
                                String amount = buyCoinBean.getAmount();
                                if (tvCount != null) {
                                    tvCount.setText(amount);
                                }
                                String price = buyCoinBean.getPrice();
                                if (tvPrice != null) {
                                    tvPrice.setText(StringUtils.saveCount(price, 2));
                                }
                                paytotal = total;
                                // create_time is formatted in the device's default time zone,
                                // unlike the countdown, which formats in UTC.
                                String caretime = TimeUtils.millis2String(buyCoinBean.getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                if (tvCarettime != null) {
                                    tvCarettime.setText("" + caretime);
                                }
                                String remark = buyCoinBean.getRemark();
                                if (tvRemark != null) {
                                    tvRemark.setText(remark);
                                }

                                // The first payee in the list is the default. Each branch below
                                // shows only the panel for that payee's payment_type and copies
                                // its name, account and collection_id into the shared payee
                                // fields. A type outside 1 to 5 leaves the panels and the payee
                                // fields untouched.
                                otc_collection_list = buyCoinBean.getOtc_collection_list();
                                if (otc_collection_list != null && otc_collection_list.size() > 0) {
                                    int payment_type = otc_collection_list.get(0).getPayment_type();
                                    if (payment_type == 1) {
                                        if (llRankpay != null) {
                                            llRankpay.setVisibility(View.VISIBLE);
                                        }
                                        if (llAlipay != null) {
                                            llAlipay.setVisibility(View.GONE);
                                        }
                                        if (llWechatPay != null) {
                                            llWechatPay.setVisibility(View.GONE);
                                        }
                                        if (llPaynowPay!=null){
                                            llPaynowPay.setVisibility(View.GONE);
                                        }
                                        if (llPaylahPay!=null){
                                            llPaylahPay.setVisibility(View.GONE);
                                        }
                                        // For a bank payee, payname is the deposit bank and
                                        // paycode the card number. Each is set only when its
                                        // TextView is bound.
                                        if (tvPayName != null) {
                                            String deposit_bank = otc_collection_list.get(0).getDeposit_bank();
                                            tvPayName.setText("" + deposit_bank);
                                            payname = deposit_bank;
                                        }
                                        if (tvRealName != null) {
                                            String name1 = otc_collection_list.get(0).getName();
                                            tvRealName.setText(name1);
                                        }
                                        if (tvCardCode != null) {
                                            String card_number = otc_collection_list.get(0).getCard_number();
                                            tvCardCode.setText(card_number);
                                            paycode = card_number;
                                        }
                                        if (tvRankAddress != null) {
                                            String sub_branch = otc_collection_list.get(0).getSub_branch();
                                            tvRankAddress.setText("" + sub_branch);
                                        }
                                        collection_id = otc_collection_list.get(0).getCollection_id();
                                    } else if (payment_type == 2) {
                                        llRankpay.setVisibility(View.GONE);
                                        llAlipay.setVisibility(View.VISIBLE);
                                        llWechatPay.setVisibility(View.GONE);
                                        if (llPaynowPay!=null){
                                            llPaynowPay.setVisibility(View.GONE);
                                        }
                                        if (llPaylahPay!=null){
                                            llPaylahPay.setVisibility(View.GONE);
                                        }
                                        // Type 2 uses the pay_type_ali string as payname and the
                                        // account as paycode. It loads collection_img into ivAli
                                        // with Glide and keeps the URL for ShowBigImge.
                                        payname = getString(R.string.pay_type_ali);
                                        tvPayNameAli.setText(otc_collection_list.get(0).getName());
                                        tvRealNameAli.setText(otc_collection_list.get(0).getAlipay_account());
                                        paycode = otc_collection_list.get(0).getAlipay_account();
                                        Glide.with(BuyOneActivity.this).load(otc_collection_list.get(0).getCollection_img()).into(ivAli);
                                        aliPayUrl = otc_collection_list.get(0).getCollection_img();
                                        collection_id = otc_collection_list.get(0).getCollection_id();
                                    } else if (payment_type == 3) {
                                        llRankpay.setVisibility(View.GONE);
                                        llAlipay.setVisibility(View.GONE);
                                        llWechatPay.setVisibility(View.VISIBLE);
                                        if (llPaynowPay!=null){
                                            llPaynowPay.setVisibility(View.GONE);
                                        }
                                        if (llPaylahPay!=null){
                                            llPaylahPay.setVisibility(View.GONE);
                                        }
                                        // Type 3 mirrors type 2, using the pay_type_wechat string,
                                        // the we_chat account, ivWechat and weChatPayUrl.
                                        payname = getString(R.string.pay_type_wechat);
                                        tvPayNameWechat.setText(otc_collection_list.get(0).getName());
                                        tvRealNameWebchat.setText(otc_collection_list.get(0).getWe_chat_account());
                                        paycode = otc_collection_list.get(0).getWe_chat_account();
                                        Glide.with(BuyOneActivity.this).load(otc_collection_list.get(0).getCollection_img()).into(ivWechat);
                                        weChatPayUrl = otc_collection_list.get(0).getCollection_img();
                                        collection_id = otc_collection_list.get(0).getCollection_id();
                                    }else if (payment_type==4){
                                        if (llRankpay != null) {
                                            llRankpay.setVisibility(View.GONE);
                                        }
                                        if (llAlipay != null) {
                                            llAlipay.setVisibility(View.GONE);
                                        }
                                        if (llWechatPay != null) {
                                            llWechatPay.setVisibility(View.GONE);
                                        }
                                        if (llPaynowPay!=null){
                                            llPaynowPay.setVisibility(View.VISIBLE);
                                        }
                                        if (llPaylahPay!=null){
                                            llPaylahPay.setVisibility(View.GONE);
                                        }
                                        // Types 4 and 5 use fixed payname strings and reuse
                                        // card_number as paycode. They have no image, so no URL is
                                        // stored.
                                        payname = "PayNow";
                                        if (tvRealNamePaynow!=null){
                                            String name1 = otc_collection_list.get(0).getName();
                                            tvRealNamePaynow.setText(name1);
                                        }

                                        if (tvPaynowCode != null) {
                                            String card_number = otc_collection_list.get(0).getCard_number();
                                            tvPaynowCode.setText(card_number);
                                            paycode = card_number;
                                        }
                                        collection_id = otc_collection_list.get(0).getCollection_id();

                                    }else if (payment_type==5){
                                        if (llRankpay != null) {
                                            llRankpay.setVisibility(View.GONE);
                                        }
                                        if (llAlipay != null) {
                                            llAlipay.setVisibility(View.GONE);
                                        }
                                        if (llWechatPay != null) {
                                            llWechatPay.setVisibility(View.GONE);
                                        }
                                        if (llPaynowPay!=null){
                                            llPaynowPay.setVisibility(View.GONE);
                                        }
                                        if (llPaylahPay!=null){
                                            llPaylahPay.setVisibility(View.VISIBLE);
                                        }
                                        payname = "PayLah";
                                        if (tvRealNamePaylah!=null){
                                            String name1 = otc_collection_list.get(0).getName();
                                            tvRealNamePaylah.setText(name1);
                                        }

                                        if (tvPaylahCode != null) {
                                            String card_number = otc_collection_list.get(0).getCard_number();
                                            tvPaylahCode.setText(card_number);
                                            paycode = card_number;
                                        }
                                        collection_id = otc_collection_list.get(0).getCollection_id();
                                    }

                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // A non-200 reply hides the dialog and toasts the server's
                                // message, and the views keep their previous content.
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }


    /**
     * Bottom picker that lists every payee through a PopAdapter built from the same list. Tapping
     * a row applies the same panel and payee-field update as getOrderInfo for that row's
     * payment_type, then dismisses. The dismiss listener restores the window alpha and nulls
     * publicPop.
     */
    private void initPop(List<BuyCoinBean.OtcCollectionListBean> list) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_otc_pay, null);
        ListView listView = inflate.findViewById(R.id.list_tv);
        PopAdapter popAdapter = new PopAdapter(this, list);
        listView.setAdapter(popAdapter);
        TextView cancel = inflate.findViewById(R.id.tv_cancel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, which matches the rows of the PopAdapter built
                // from that list.
                BuyCoinBean.OtcCollectionListBean otcCollectionListBean = list.get(position);
                // Unlike getOrderInfo, these branches call the views without null checks.
                if (otcCollectionListBean.getPayment_type() == 1) {
                    llRankpay.setVisibility(View.VISIBLE);
                    llAlipay.setVisibility(View.GONE);
                    llWechatPay.setVisibility(View.GONE);
                    llPaynowPay.setVisibility(View.GONE);
                    llPaylahPay.setVisibility(View.GONE);
                    String deposit_bank = otcCollectionListBean.getDeposit_bank();
                    tvPayName.setText("" + deposit_bank);
                    String name1 = otcCollectionListBean.getName();
                    tvRealName.setText(name1);
                    String card_number = otcCollectionListBean.getCard_number();
                    tvCardCode.setText(card_number);
                    String sub_branch = otcCollectionListBean.getSub_branch();
                    tvRankAddress.setText("" + sub_branch);
                    collection_id = otcCollectionListBean.getCollection_id();
                    payname = deposit_bank;
                    paycode = card_number;
                } else if (otcCollectionListBean.getPayment_type() == 2) {
                    llRankpay.setVisibility(View.GONE);
                    llAlipay.setVisibility(View.VISIBLE);
                    llWechatPay.setVisibility(View.GONE);
                    llPaynowPay.setVisibility(View.GONE);
                    llPaylahPay.setVisibility(View.GONE);
                    tvPayNameAli.setText(otcCollectionListBean.getName());
                    tvRealNameAli.setText("" + otcCollectionListBean.getAlipay_account());
                    Glide.with(BuyOneActivity.this).load(otcCollectionListBean.getCollection_img()).into(ivAli);
                    aliPayUrl = otcCollectionListBean.getCollection_img();
                    collection_id = otcCollectionListBean.getCollection_id();
                    payname = getString(R.string.pay_type_ali);
                    paycode = otcCollectionListBean.getAlipay_account();
                } else if (otcCollectionListBean.getPayment_type() == 3) {
                    llRankpay.setVisibility(View.GONE);
                    llAlipay.setVisibility(View.GONE);
                    llWechatPay.setVisibility(View.VISIBLE);
                    llPaynowPay.setVisibility(View.GONE);
                    llPaylahPay.setVisibility(View.GONE);
                    tvPayNameWechat.setText(otcCollectionListBean.getName());
                    tvRealNameWebchat.setText("" + otcCollectionListBean.getWe_chat_account());
                    Glide.with(BuyOneActivity.this).load(otcCollectionListBean.getCollection_img()).into(ivWechat);
                    weChatPayUrl = otcCollectionListBean.getCollection_img();
                    collection_id = otcCollectionListBean.getCollection_id();
                    payname = getString(R.string.pay_type_wechat);
                    paycode =  otcCollectionListBean.getWe_chat_account();
                }else if (otcCollectionListBean.getPayment_type()==4){
                    llRankpay.setVisibility(View.GONE);
                    llAlipay.setVisibility(View.GONE);
                    llWechatPay.setVisibility(View.GONE);
                    llPaynowPay.setVisibility(View.VISIBLE);
                    llPaylahPay.setVisibility(View.GONE);
                    String name1 = otcCollectionListBean.getName();
                    tvRealNamePaynow.setText(name1);
                    String card_number = otcCollectionListBean.getCard_number();
                    tvPaynowCode.setText(card_number);
                    collection_id = otcCollectionListBean.getCollection_id();
                    payname = "PayNow";
                    paycode = card_number;
                }else if (otcCollectionListBean.getPayment_type()==5){
                    llRankpay.setVisibility(View.GONE);
                    llAlipay.setVisibility(View.GONE);
                    llWechatPay.setVisibility(View.GONE);
                    llPaynowPay.setVisibility(View.GONE);
                    llPaylahPay.setVisibility(View.VISIBLE);
                    String name1 = otcCollectionListBean.getName();
                    tvRealNamePaylah.setText(name1);
                    String card_number = otcCollectionListBean.getCard_number();
                    tvPaylahCode.setText(card_number);
                    collection_id = otcCollectionListBean.getCollection_id();
                    payname = "PayLah";
                    paycode = card_number;
                }
                // Dismissed for every tapped row, including one whose type is outside 1 to 5 and
                // changes nothing.
                publicPop.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicPop.dismiss();
            }
        });
        // Full width and Gravity.LEFT | BOTTOM place the sheet along the bottom edge of rlRoot's
        // window. The window is dimmed to 0.5 while the sheet is up.
        publicPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);

        publicPop.showAtLocation(rlRoot, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        publicPop.setOnDismissListener(() -> {

            // 当PopupWindow消失时，恢复其为原来的颜色
            setBackgroundAlpha(1f);
            publicPop = null;
        });

    }

    // 设置屏幕背景透明效果
    public void setBackgroundAlpha(float alpha) {

        // Changes the alpha of the whole activity window, so 0.5f dims everything behind a popup.
        // Each popup's dismiss listener calls it with 1f to undo this.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);

    }

    /**
     * Confirm-payment dialog showing the payee, the account and the total. It is neither focusable
     * nor outside-touchable, so only its cancel or confirm button closes it. Confirm calls
     * paymentDone, behind the same NotDoubleClickUtils check as tv_done.
     */
    private void showPopWindow(String payName, String payCode, String payTotal) {

        popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        setBackgroundAlpha(0.5f);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_otc_buyconfidom, null);
        // Stored in a field so the running countdown also updates this popup's tv_timecut on each
        // tick.
        popTvTimecut = inflate.findViewById(R.id.tv_timecut);
        TextView payment = inflate.findViewById(R.id.tv_payment);
        TextView paycode = inflate.findViewById(R.id.tv_paycode);
        TextView payeTotal = inflate.findViewById(R.id.tv_payTotal);
        TextView cancel = inflate.findViewById(R.id.btn_cancel);
        TextView confirm = inflate.findViewById(R.id.btn_comfidom);
        TextView title = inflate.findViewById(R.id.tv_title);
        TextView content = inflate.findViewById(R.id.tv_content);
        TextView tv_zidong = inflate.findViewById(R.id.tv_zidong);
        title.setText(getString(R.string.buy_one_sure_payment));
        content.setText(getString(R.string.buy_one_pop_content));
        tv_zidong.setText(getString(R.string.buy_one_pop_cancel));
        confirm.setText(getString(R.string.buy_one_pop_pay));
        // Shows the values passed in, not the fields. A picker change made while this popup is
        // open does not reach it.
        paycode.setText(payCode);
        payment.setText(payName);
        payeTotal.setText(payTotal);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NotDoubleClickUtils.isFastClick()) {
                    paymentDone();
                }
            }
        });

        popupWindow.setContentView(inflate);
        // Posting to rlRoot defers showAtLocation until rlRoot's message queue runs, when the
        // anchor is attached and has a window token.
        rlRoot.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当PopupWindow消失时，恢复其为原来的颜色
                setBackgroundAlpha(1f);
                popupWindow = null;
            }
        });

    }


    /**
     * Drives the payment deadline. Each one-second tick writes the remaining time to tvDone and
     * the confirm popup. Finishing sends the user to OrderActivity and closes this screen.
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
        public void onTick(long l) {
            // Formatting in UTC makes mm:ss show the remaining duration itself, because in the
            // default zone a half-hour offset would shift the minutes. For example, 600000 ms
            // gives "10:00" and 59000 ms gives "00:59".
            SimpleDateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = TimeUtils.millis2String(l, format);
            if (tvDone != null) {
                // tvDone's label becomes buy_one_pop_pay followed by the time, replacing the text
                // set in the layout.
                tvDone.setText(getString(R.string.buy_one_pop_pay) + time);
            }
            if (popTvTimecut != null) {
                popTvTimecut.setText("" + time);
            }

        }

        @Override
        public void onFinish() {
            // Runs only when the timer ends without cancel(). tvDone is disabled, OrderActivity is
            // opened, and this screen is finished.
            tvDone.setClickable(false);
            startActivity(OrderActivity.class);
            finish();
        }
    }

    /**
     * Shows the given payee image at full size with Glide. A URL that StringUtils.isEmpty rejects
     * returns before the window is dimmed. Unlike the confirm popup, this one is focusable and
     * outside-touchable, and tapping the image dismisses it.
     */
    private void ShowBigImge(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        bigImage = new PopupWindow(this);
        bigImage.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bigImage.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        bigImage.setOutsideTouchable(true);
        bigImage.setFocusable(true);
        setBackgroundAlpha(0.5f);
        bigImage.setBackgroundDrawable(new BitmapDrawable());
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_big_img, null);
        ImageView iv = inflate.findViewById(R.id.ll_iv);
        Glide.with(this).load(url).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigImage.dismiss();
            }
        });
        bigImage.setContentView(inflate);
        rlRoot.post(new Runnable() {
            @Override
            public void run() {
                bigImage.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
            }
        });

        bigImage.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当PopupWindow消失时，恢复其为原来的颜色
                setBackgroundAlpha(1f);
                bigImage = null;
            }
        });
    }

    /**
     * Reports the payment by posting user_id, trans_id and the displayed payee's collection_id to
     * otc/order/paymentDone. On code 200 it opens BuyTwoActivity with the order data and finishes
     * this screen. Other codes toast the server message, and failures follow the offline-toast
     * rule.
     */
    private void paymentDone() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("trans_id", transId);
        map.put("collection_id", collection_id);
        OkhttpUtils.doPost(BuyOneActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/paymentDone", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                LogUtils.e("我已付款" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                Intent intent = new Intent(BuyOneActivity.this, BuyTwoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("trans_id", transId);
                                bundle.putLong("pay_time", pay_time);
                                // pay_type carries the display payname, not payment_type. It is a
                                // bank's name, the pay_type_ali or pay_type_wechat string, or one
                                // of the fixed names used for types 4 and 5.
                                bundle.putString("pay_type", payname);
                                bundle.putInt("side", side);
                                // The next screen gets state, appeal flags, appeal_time and symbol
                                // from the refreshed order, once it has loaded. pay_time and
                                // currency, and until then symbol and appeal_time, come from this
                                // screen's own extras.
                                bundle.putString("currency", currency);
                                bundle.putString("symbol", symbol);
                                bundle.putLong("appeal_time", appeal_time);
                                if (buyCoinBean != null) {
                                    bundle.putInt("state", buyCoinBean.getState());
                                    bundle.putBoolean("isAppeal", buyCoinBean.isAppeal());
                                    bundle.putBoolean("isOther_appeal", buyCoinBean.isOther_appeal());
                                    // Same key as above. Bundle keeps the last put, so the
                                    // refreshed value replaces the extra.
                                    bundle.putLong("appeal_time", buyCoinBean.getAppeal_time());
                                    bundle.putString("symbol",buyCoinBean.getSymbol());
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // finish() takes this screen off the back stack, so backing out of
                                // BuyTwoActivity does not return to the unpaid order.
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
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    /**
     * Dismisses any popup still showing, because an undismissed PopupWindow would leak its window.
     * It then cancels the countdown so onFinish cannot launch OrderActivity after destruction,
     * drops pending order-refresh Runnables, and cancels every in-flight request tagged with this
     * class's simple name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelPopupWindow != null && cancelPopupWindow.isShowing()) {
            cancelPopupWindow.dismiss();
        }
        if (bigImage != null && bigImage.isShowing()) {
            bigImage.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (publicPop != null && publicPop.isShowing()) {
            publicPop.dismiss();
        }
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
        }
        // Cancelling these calls keeps their callbacks from running runOnUiThread updates against
        // a destroyed activity.
        OkhttpUtils.cancelCallsWithTag(BuyOneActivity.class.getSimpleName());
    }

    /**
     * Cancel-order dialog gated by a checkbox. Confirm with the box unticked shows tv_error,
     * ticking the box hides it, and confirm with the box ticked calls removeOrder. The dialog
     * stays open during the request and is closed by removeOrder's success path or by its own
     * cancel button.
     */
    private void showCancelPopWindow() {

        cancelPopupWindow = new PopupWindow(this);
        cancelPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelPopupWindow.setOutsideTouchable(false);
        cancelPopupWindow.setFocusable(false);
        setBackgroundAlpha(0.5f);
        cancelPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_otc_buycancel, null);
        CheckBox checkbox = inflate.findViewById(R.id.checkbox);
        TextView cancel = inflate.findViewById(R.id.btn_cancel);
        TextView confirm = inflate.findViewById(R.id.btn_comfidom);
        TextView tv_error = inflate.findViewById(R.id.tv_error);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tv_error.setVisibility(View.GONE);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancelPopupWindow is null after dismissal because the dismiss listener clears
                // it, so a late tap does nothing.
                if (cancelPopupWindow != null) {
                    cancelPopupWindow.dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each confirm with the box ticked starts a new remove request.
                if (checkbox.isChecked()) {
                    removeOrder();
                } else {
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelPopupWindow.setContentView(inflate);
        rlRoot.post(new Runnable() {
            @Override
            public void run() {
                cancelPopupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
            }
        });

        cancelPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 当PopupWindow消失时，恢复其为原来的颜色
                setBackgroundAlpha(1f);
                cancelPopupWindow = null;
            }
        });
    }

}
