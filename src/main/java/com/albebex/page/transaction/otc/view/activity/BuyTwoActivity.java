/*
 * Shows the details of one over-the-counter trade order, drives its payment countdowns and lets
 * the user file an appeal against it. initView reads the order id, state, pay and appeal
 * timestamps and appeal flags from the launching Intent and draws a first state, possibly starting
 * the two timers. onResume then calls getOrderInfo, which posts to the orderinfo endpoint, parses
 * the data into buyCoinBean and redraws every field on the main thread. Both request paths, and
 * onDestroy, share the two CountDownTimer fields: the short payment countdown and the 12-hour
 * window whose end leaves for OrderActivity. Any path that freezes or completes the order cancels
 * and clears both timers.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.transaction.otc.bean.BuyCoinBean;
import com.albebex.page.transaction.otc.bean.BuyTwoBean;
import com.albebex.page.transaction.otc.order.OrderActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买/出售复制成交单
 */
public class BuyTwoActivity extends BaseMvpActivity {
    /**
     * Its left action is wired to onBackPressed in initEvent; the title text depends on side and
     * is set in initData.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_step2)
    LinearLayout llStep2;
    @BindView(R.id.tv_payname)
    TextView tvPayname;
    @BindView(R.id.tv_payjine)
    TextView tvPayjine;
    @BindView(R.id.tv_paymemnt)
    TextView tvPaymemnt;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_carettime)
    TextView tvCarettime;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_buy_step1)
    TextView tvBuyStep1;
    @BindView(R.id.tv_buy_step2)
    TextView tvBuyStep2;
    @BindView(R.id.tv_buy_step3)
    TextView tvBuyStep3;
    @BindView(R.id.tv_buy_step4)
    TextView tvBuyStep4;
    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    @BindView(R.id.tv_line3)
    TextView tvLine3;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_timecut)
    TextView tvTimeCut;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_to_call_ix)
    TextView tvToCallIx;
    @BindView(R.id.tv_done)
    TextView tvDone;
    /**
     * 交易单号
     */
    private String transId;
    /**
     * Payment countdown shown on tvDone; null whenever the order is frozen, completed or the
     * screen is destroyed.
     */
    private TimeCount count;
    /**
     * Pay time from the Intent extras, in epoch milliseconds; zero means initView starts no timers
     * and getOrderInfo starts them from the server's pay_time instead.
     */
    private long payTimess;

    /**
     * Long countdown shown on tvTimeCut; when it finishes the screen moves to OrderActivity.
     */
    private SysTimeCount timeCount;

    /**
     * Currency code appended to the title and to the count label in initData.
     */
    private String currency;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_jine)
    TextView tvOrderJine;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pice_count)
    TextView tvPiceCount;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_auto)
    LinearLayout ll_auto;
    @BindView(R.id.tv_paytime)
    TextView tvPaytime;
    /**
     * Appeal timestamp from the Intent; when nonzero it replaces payTimess as the base of both
     * countdowns in initView.
     */
    private long appeal_time;
    /**
     * True when this user has already appealed; both buttons are disabled and the timers stopped.
     */
    private boolean isAppeal;
    /**
     * True when the other party has appealed; the order is shown frozen but the appeal button
     * stays clickable.
     */
    private boolean isOther_appeal;
    @BindView(R.id.order_danwei)
    TextView orderDanwei;
    @BindView(R.id.danjia_danwei)
    TextView danjiaDanwei;

    private String symbol;
    /**
     * Last order parsed by getOrderInfo; null until the first successful response, and onClick
     * ignores the appeal button until then.
     */
    private BuyTwoBean buyCoinBean;
    private List<BuyCoinBean.OtcCollectionListBean> otc_collection_list;

    /**
     * Trade side from the Intent: 1 gives the buy title, 2 the sell title, any other value leaves
     * the title as is.
     */
    private int side;
    /**
     * Created with the activity on the main thread, so runnables posted to it by the network
     * callback touch views on the UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * Only wiring the title bar's left button to the normal back behaviour.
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
        // The status bar style is set before the layout is inflated.
        setStatusBarLight();
        setContentView(R.layout.activity_buy_two);
    }


    @Override
    public IPresenter createPresenter() {
        // No presenter is used; both requests are made directly from this activity through
        // OkhttpUtils.
        return null;
    }

    @Override
    protected void initView() {
        // Everything below only reads extras; the server data loaded in onResume later overwrites
        // the labels drawn here.
        Intent intent = getIntent();
        //交易类型 1是买单  2是卖单
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            transId = bundle.getString("trans_id");
            currency = bundle.getString("currency");
            payTimess = bundle.getLong("pay_time");
            appeal_time = bundle.getLong("appeal_time");
            isAppeal = bundle.getBoolean("isAppeal");
            isOther_appeal = bundle.getBoolean("isOther_appeal");
            side = bundle.getInt("side");
            symbol = bundle.getString("symbol");
            // For a symbol such as "ABC/XYZ" the part after the slash, "XYZ", is appended in
            // brackets to the amount and price labels; a symbol without a slash leaves both labels
            // unchanged.
            String[] split = symbol.split("/");
            if (split.length > 1) {
                orderDanwei.setText(getString(R.string.buy_order_amoun) + "(" + split[1] + ")");
                danjiaDanwei.setText(getString(R.string.buy_order_price) + "(" + split[1] + ")");
            }
            // Gives an early state label from the extras so the screen is not blank before the
            // order loads; values outside 1 to 7 leave the text untouched.
            switch (bundle.getInt("state")) {
                /**其他状态 * 1:下单（需要买方确认付款） <br/>
                 2:系统释放 <br/>
                 3:已完成 <br/>
                 4: 买方异常取消 <br/>
                 5： 卖方异常取消 <br/>
                 6: 买方主动取消 <br/>
                 7:待卖方处理*/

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
                default:
                    break;
            }
            // Own appeal wins over the other party's: the order is shown frozen, both buttons stop
            // responding and the countdown row is hidden.
            if (isAppeal) {
                tvDone.setText(getString(R.string.order_activity_reezing));
                tvDone.setClickable(false);
                tvToCallIx.setClickable(false);
                ll_auto.setVisibility(View.INVISIBLE);
                tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
                if (count != null) {
                    count.cancel();
                    count = null;
                }
            } else if (isOther_appeal) {
                tvDone.setText(getString(R.string.order_activity_reezing));
                tvDone.setClickable(false);
                tvToCallIx.setClickable(true);
                ll_auto.setVisibility(View.INVISIBLE);
                tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
                if (count != null) {
                    count.cancel();
                    count = null;
                }

            } else {
                // Timers are only started here when the Intent carried a pay time; otherwise
                // getOrderInfo starts them after loading.
                if (payTimess != 0) {
                    ll_auto.setVisibility(View.VISIBLE);
                    long millis15 = System.currentTimeMillis();
                    // Without an appeal time both timers count from the pay time: the payment
                    // window ends 15 minutes after it, the long window 12 hours after that.
                    if (appeal_time == 0) {
                        // leaveTime15 is elapsed-minus-window, so it is negated below. Example:
                        // paid 5 minutes ago gives leaveTime15 = -10 min, a 10-minute payment
                        // countdown, and leaveTime12 = 12 h 10 min.
                        long leaveTime15 = millis15 - (payTimess + 15 * 60 * 1000);
                        long leaveTime12 = (payTimess + 15 * 60 * 1000 + 12 * 60 * 60 * 1000) - millis15;
                        timeCount = new SysTimeCount(leaveTime12, 1000);
                        timeCount.start();
                        // If the 15 minutes have already passed, the negated value is zero or less
                        // and Android's CountDownTimer calls onFinish straight from start, showing
                        // the seller-pending label.
                        count = new TimeCount(-leaveTime15, 1000);
                        count.start();
                    } else {
                        // With an appeal time, both windows are measured from it instead. Example:
                        // appeal 3 minutes ago gives a 12-minute payment countdown and a 12 h 12
                        // min long countdown.
                        long leaveTime12 = (appeal_time + 15 * 60 * 1000 + 12 * 60 * 60 * 1000) - millis15;
                        timeCount = new SysTimeCount(leaveTime12, 1000);
                        timeCount.start();
                        long leaveTime15 = (appeal_time + (15 * 60 * 1000)) - millis15;
                        count = new TimeCount(leaveTime15, 1000);
                        count.start();
                    }

                }
            }

        }

    }

    @Override
    protected void initData() {
        // The count label gets the currency in brackets; currency comes from the extras read
        // earlier in initView.
        tvPiceCount.setText(getString(R.string.release_count) + "(" + currency + ")");
        if (side == 1) {
            titlebar.setTitleText(getString(R.string.buycoin_title) + currency);
        } else if (side == 2) {
            titlebar.setTitleText(getString(R.string.sellcoin_title) + currency);
        }
    }



    @OnClick({R.id.tv_to_call_ix, 2131297641, R.id.tv_order_number, R.id.tv_order_jine, R.id.tv_user_name})
    public void onClick(View view) {
        // Only four ids are handled; a click from any other bound view falls through and does
        // nothing.
        switch (view.getId()) {
            //点击执法员
            case R.id.tv_to_call_ix:

                // Nothing happens before getOrderInfo has loaded the order, because the appeal
                // flags come from buyCoinBean.
                if (buyCoinBean != null) {
                    // An order already appealed by this user only disables the button again; no
                    // second request is sent.
                    if (buyCoinBean.isAppeal()) {
                        tvToCallIx.setClickable(false);
                    } else {
                        // Confirmation dialog; the Chinese text warns that an appeal freezes the
                        // order so it cannot continue, and asks the user to confirm.
                        CircleAlertDialog dialog = new CircleAlertDialog(this, "", getString(R.string.sellcoin_dialog_ok), getString(R.string.sellcoin_dialog_cancel), "提交申诉将冻结当前订单，造成订单无法继续操作，确认提交申诉？", false);
                        dialog.show();
                        dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                            @Override
                            public void clickYes() {
                                // The request is sent only after the user confirms; clickNo just
                                // closes the dialog.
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
            case R.id.tv_order_number:
                // Copies the whole label text, which getOrderInfo built as a localized prefix plus
                // the order id, so the prefix is copied too.
                StringUtils.copyContent(tvOrderNumber.getText().toString(), this);
                break;
            case R.id.tv_order_jine:
                StringUtils.copyContent(tvOrderJine.getText().toString(), this);
                break;
            case R.id.tv_user_name:
                StringUtils.copyContent(tvUserName.getText().toString(), this);
                break;
        }
    }

    private void appeal() {

        // The appeal request carries only the logged-in user's id and the trade id; the response
        // message is shown whether or not it succeeds.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("trans_id", transId);
        // The class simple name is the request tag; onDestroy cancels calls by the same tag.
        OkhttpUtils.doPost(BuyTwoActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/appeal", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so the toast and dialog work are moved
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A failure while the network is connected shows the error text.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        } else {
                            ToastUtils.showShort(e.toString());
                        }
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is stored before logging and parsing.
                String body = response.body().string();
                LogUtils.e("申诉"+body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // optInt gives 0 when "code" is missing, which counts as failure: the UI is
                    // left as is and only the message is shown.
                    final int code = jsonObject.optInt("code");
                    final String message = jsonObject.optString("message");
                    BuyTwoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A successful appeal puts the screen in the same frozen state as
                            // isAppeal in initView and stops both timers so they cannot rewrite
                            // tvDone later.
                            if (code == 200) {
                                tvDone.setText(getString(R.string.order_activity_reezing));
                                tvDone.setClickable(false);
                                tvToCallIx.setClickable(false);
                                ll_auto.setVisibility(View.INVISIBLE);
                                tvDone.setBackgroundColor(Color.parseColor("#80A37C22"));
                                if (timeCount != null) {
                                    timeCount.cancel();
                                    timeCount = null;
                                }
                                if (count != null) {
                                    count.cancel();
                                    count = null;
                                }
                            }
                            hideDialog();
                            // The empty-string prefix keeps the toast a String; optString returns
                            // "" when there is no message.
                            ToastUtils.showShort("" + message);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.toString());
                        }
                    });
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is reloaded every time the screen comes to the foreground, so state, flags and
        // timers follow the server after returning from elsewhere.
        getOrderInfo();
    }

    // 买入出售复制单 查看订单
    private void getOrderInfo() {
        // The loading dialog is opened here and closed on every outcome: network failure, non-200
        // code, parse error and success.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("trans_id", transId);
        // Same tag as the appeal request, so onDestroy cancels this call too.
        OkhttpUtils.doPost(BuyTwoActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/orderinfo", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("成交单详情" + body);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    // Only code 200 is treated as success; any other code shows the server's
                    // message.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        Gson gson = new Gson();
                        // The field is set on the network thread before the post, so the runnable
                        // and any later onClick read the new order.
                        buyCoinBean = gson.fromJson(data.toString(), BuyTwoBean.class);
                        // Posted through mHandler rather than runOnUiThread; both run the block on
                        // the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                String trans_id = buyCoinBean.getTrans_id();
                                //订单编号
                                if (tvOrderNumber != null) {
                                    tvOrderNumber.setText(getString(R.string.buy_one_order_num) + trans_id);
                                }
                                //交易状态
                                int state = buyCoinBean.getState();
                                /**
                                 * 1:下单（需要买方确认付款） <br/>
                                 2:系统释放 <br/>
                                 3:已完成 <br/>
                                 4: 买方异常取消 <br/>
                                 5： 卖方异常取消 <br/>
                                 6: 买方主动取消<br/>
                                 7:待卖方处理
                                 */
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
                                //用户名字
                                String name = buyCoinBean.getName();
                                // String concatenation turns a null name into the text "null"
                                // instead of failing.
                                tvUserName.setText("" + name);
                                //付款信息
                                tvPayname.setText(buyCoinBean.getName());
                                //付款金额
                                String total = buyCoinBean.getTotal();
                                // Total and price are formatted through StringUtils.saveCount with
                                // 2, while the amount is shown exactly as received.
                                tvOrderJine.setText(StringUtils.saveCount(total, 2));
                                tvPayjine.setText(StringUtils.saveCount(total, 2));
                                //出售总量

                                String amount = buyCoinBean.getAmount();
                                tvCount.setText(amount);
                                //价格
                                String price = buyCoinBean.getPrice();
                                tvPrice.setText(StringUtils.saveCount(price, 2));

                                //下单时间
                                String carettime = TimeUtils.millis2String(buyCoinBean.getCreate_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                tvCarettime.setText("" + carettime);
                                //倒计时时间
                                long pay_time = buyCoinBean.getPay_time();
                                // This local shadows the field of the same name, so the values
                                // below come from the server, not from the Intent.
                                long appeal_time = buyCoinBean.getAppeal_time();

                                // A completed order stops both timers and disables both buttons,
                                // whatever the appeal flags say.
                                if (state == 3) {
                                    if (timeCount != null) {
                                        timeCount.cancel();
                                        timeCount = null;
                                    }
                                    if (count != null) {
                                        count.cancel();
                                        count = null;
                                    }
                                    tvDone.setText(getString(R.string.order_activity_completed));
                                    tvDone.setClickable(false);
                                    ll_auto.setVisibility(View.INVISIBLE);
                                    tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                    tvToCallIx.setClickable(false);
                                } else {
                                    // Same order of checks as initView: own appeal first, then the
                                    // other party's, otherwise the countdowns.
                                    if (buyCoinBean.isAppeal()) {
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvDone.setClickable(false);
                                        tvToCallIx.setClickable(false);
                                        ll_auto.setVisibility(View.INVISIBLE);
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        if (timeCount != null) {
                                            timeCount.cancel();
                                            timeCount = null;
                                        }
                                        if (count != null) {
                                            count.cancel();
                                            count = null;
                                        }
                                    } else if (buyCoinBean.isOther_appeal()) {
                                        tvDone.setText(getString(R.string.order_activity_reezing));
                                        tvDone.setClickable(false);
                                        tvToCallIx.setClickable(true);
                                        ll_auto.setVisibility(View.INVISIBLE);
                                        tvDone.setBackgroundColor(Color.parseColor("#80BB8421"));
                                        if (timeCount != null) {
                                            timeCount.cancel();
                                            timeCount = null;
                                        }
                                        if (count != null) {
                                            count.cancel();
                                            count = null;
                                        }

                                    } else {
                                        // Timers are restarted only when the Intent had no pay
                                        // time; when it had one, the timers started in initView
                                        // keep running untouched.
                                        if (payTimess == 0) {
                                            // Old timers are cancelled before the fields are
                                            // replaced, so two timers never write to the same
                                            // views after a second onResume.
                                            if (timeCount != null) {
                                                timeCount.cancel();
                                            }
                                            if (count != null) {
                                                count.cancel();
                                            }
                                            ll_auto.setVisibility(View.VISIBLE);
                                            long millis15 = System.currentTimeMillis();
                                            if (appeal_time == 0) {
                                                // Example: paid 20 minutes ago gives leaveTime12 =
                                                // 11 h 55 min and leaveTime15 = -5 min, so the
                                                // payment timer finishes at once and shows the
                                                // seller-pending label.
                                                long leaveTime12 = pay_time + 15 * 60 * 1000 + 12 * 60 * 60 * 1000 - millis15;
                                                timeCount = new SysTimeCount(leaveTime12, 1000);
                                                timeCount.start();
                                                long leaveTime15 = (pay_time + (15 * 60 * 1000)) - millis15;
                                                count = new TimeCount(leaveTime15, 1000);
                                                count.start();
                                            } else {
                                                // As in initView, a nonzero appeal time from the
                                                // server becomes the base for both windows instead
                                                // of the pay time.
                                                long leaveTime12 = appeal_time + 15 * 60 * 1000 + 12 * 60 * 60 * 1000 - millis15;
                                                timeCount = new SysTimeCount(leaveTime12, 1000);
                                                timeCount.start();
                                                long leaveTime15 = (appeal_time + (15 * 60 * 1000)) - millis15;
                                                count = new TimeCount(leaveTime15, 1000);
                                                count.start();
                                            }
                                        }
                                    }
                                }

                                //付款时间
                                String paytime = TimeUtils.millis2String(pay_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                tvPaytime.setText("" + paytime);

                                BuyTwoBean.OtcCollectionBean otc_collection = buyCoinBean.getOtc_collection();
                                // Without a collection record, the payment line keeps its previous
                                // text and the payee label keeps the order name set above.
                                if (otc_collection != null) {
                                    String name1 = otc_collection.getName();
                                    tvPayname.setText(name1);
                                    int payment_type = otc_collection.getPayment_type();
                                    //付款方式 1银行卡 2支付宝 3微信 4PayNow 5PayLah
                                    if (payment_type == 1) {
                                        //银行名字
                                        String deposit_bank = otc_collection.getDeposit_bank();
                                        //银行账号
                                        String card_number = otc_collection.getCard_number();
                                        // Type 1 joins bank name and card number with no
                                        // separator; types 2 and 3 get a localized prefix, 4 and 5
                                        // a fixed text prefix, and any other type leaves the line
                                        // unchanged.
                                        tvPaymemnt.setText(deposit_bank + card_number);
                                    } else if (payment_type == 2) {
                                        //支付宝账号
                                        String alipay_account = otc_collection.getAlipay_account();
                                        tvPaymemnt.setText(getString(R.string.pay_type_ali) + alipay_account);
                                    } else if (payment_type == 3) {
                                        //微信账号
                                        String we_chat_account = otc_collection.getWe_chat_account();
                                        tvPaymemnt.setText(getString(R.string.pay_type_wechat) + we_chat_account);
                                    } else if (payment_type == 4) {
                                        //PayNow账号
                                        String card_number = otc_collection.getCard_number();
                                        tvPaymemnt.setText("PayNow" + card_number);
                                    } else if (payment_type == 5) {
                                        //PayLah账号
                                        String card_number = otc_collection.getCard_number();
                                        tvPaymemnt.setText("PayLah" + card_number);
                                    }
                                }
                            }
                        });


                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.toString());
                        }
                    });
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are stopped so no tick or finish callback runs after the screen is gone; the
        // finish of timeCount would otherwise start another activity.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (count != null) {
            count.cancel();
            count = null;
        }
        // Uses the same tag given to both doPost calls, so requests still pending for this screen
        // are cancelled with it.
        OkhttpUtils.cancelCallsWithTag(BuyTwoActivity.class.getSimpleName());

    }

    /**
     * 内部类
     * 15分钟 倒计时
     */
    private class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔(注意参数格式是 ：1000  不是1)
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            // The duration may be zero or negative when the window has already passed;
            // CountDownTimer then finishes immediately on start.
            super(millisInFuture, countDownInterval);
        }

        //时间间隔回调
        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are not wrapped at 60 and both parts are zero-padded. Example: 605,000 ms
            // left gives 10 minutes and 5 seconds, shown as "10:05".
            String date = String.format("%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60);
            if (tvDone != null) {
                // The null check skips the update when the view is no longer bound.
                tvDone.setText(getString(R.string.buy_payment_pending) + date);
            }

        }

        @Override
        public void onFinish() {
            if (tvDone != null) {
                // Once the payment window ends, tvDone shows the seller-pending label; this timer
                // does not change clickability.
                tvDone.setText(getString(R.string.buy_one_Sellers));
            }
        }
    }

    /**
     * 12小时倒计时
     */
    private class SysTimeCount extends CountDownTimer {
        /**
         * Counts down the long window computed in initView or getOrderInfo; a zero or negative
         * duration makes onFinish run as soon as it starts.
         */
        public SysTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remainder into days, hours, minutes and seconds, and only the last three
            // are displayed. Example: 43,805,000 ms gives day 0, hour 12, min 730 - 720 = 10 and s
            // 43,805 - 43,200 - 600 = 5, shown unpadded as "12:10:5".
            long day = millisUntilFinished / (1000 * 60 * 60 * 24);
            long hour = (millisUntilFinished / (1000 * 60 * 60) - day * 24);//单位时
            long min = ((millisUntilFinished / (1000 * 60)) - day * 24 * 60 - hour * 60);//单位分
            long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);//单位秒

            if (tvTimeCut != null) {
                tvTimeCut.setText(hour + ":" + min + ":" + s);
            }

        }

        @Override
        public void onFinish() {

            // When the long window ends, this screen opens OrderActivity and closes itself. A
            // window already over on load does this right away.
            startActivity(OrderActivity.class);
            finish();
        }
    }
}
