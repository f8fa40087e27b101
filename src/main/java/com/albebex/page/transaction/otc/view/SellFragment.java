/*
 * Runs the sell side of an OTC market: a list of counterpart orders, a header form for a one-click
 * sell, and pop-ups for picking the coin and fiat, confirming a sale, and showing
 * account-verification status. When the page becomes visible it requests pair details, the user's
 * balance and the cheapest active offer. A successful pair-details response then requests the
 * order list, and each successful order-list load starts a five-second timer whose finish requests
 * pair details and balance again, so the list keeps refreshing while the page stays visible. The
 * fields coinType, otcType and pair hold the current selection and feed the requests. Values taken
 * from the responses (price_scale, amount_scale, lowPrice, payList) drive input limits, the
 * confirmation pop-up and the two sell requests.
 */
package com.albebex.page.transaction.otc.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.base.LazyFragment;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.mine.safe.PhoneBoundActivity;
import com.albebex.page.transaction.otc.adapter.OrderAdapter;
import com.albebex.page.transaction.otc.adapter.PayTypeItemAdapter;
import com.albebex.page.transaction.otc.bean.MinActiveInfo;
import com.albebex.page.transaction.otc.bean.OtcOrderInfo;
import com.albebex.page.transaction.otc.bean.SymbolInfo;
import com.albebex.page.transaction.otc.view.activity.AddBankActivity;
import com.albebex.page.transaction.otc.view.activity.SellCoinActivity;
import com.albebex.page.transaction.otc.view.activity.SellOneActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the close and confirm buttons of the inflated pop-ups
 * can share one onClick handler instead of each having its own listener.
 */
public class SellFragment extends LazyFragment implements View.OnClickListener {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.iv_add_active)
    ImageView ivAddActive;
    @BindView(R.id.view_bottom)
    View viewBottom;
    @BindView(R.id.lv_sell)
    ListView lvSell;
    @BindView(R.id.dv_pay)
    RelativeLayout dvPay;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * The coin being sold, either "USDT" or "BTC" as set by the coin pop-up; it is sent as
     * "currency" in the offer, order-list and sell requests.
     */
    private String coinType = "USDT";//币种
    /**
     * The coin or confirmation pop-up most recently built by initPop; each call to initPop
     * replaces this reference, and the close button and onDestroyView dismiss it through here.
     */
    private PopupWindow publicPop;

    /**
     * Backing list shared by reference with orderAdapter; it is cleared and refilled in place so
     * the adapter sees the changes. ListView positions are one higher than indexes here because of
     * the header view.
     */
    private List<OtcOrderInfo.DataBeanX.DataBean> orderList;
    /**
     * Replaced wholesale by each successful getMinActive response; initSureBuyPop scans it for the
     * entry matching otcType and coinType.
     */
    private List<MinActiveInfo.DataBean> payList;
    private OrderAdapter orderAdapter;
    private EditText etCny;
    private LinearLayout llChildView;
    private SymbolInfo.DataBean symbolInfoBean;
    /**
     * Available balance of the pair's coin as a string, filled by getBalanceList and passed to
     * SellCoinActivity; it stays "0" until a balance response matches.
     */
    private String available = "0";

    /**
     * Fiat side chosen in the coin pop-up: 1 for CNY, 2 for SGD. Together with coinType it decides
     * which pair string the coin choices build.
     */
    private int choose = 1;
    /**
     * Refresh timer started by getOrderList; it is set to null when it finishes and when it is
     * cancelled on pause, hide or view destruction.
     */
    private TimeCount time;
    /**
     * Payment type of the row picked in the payment-method list, stored by initSecondPop.
     */
    int type;
    /**
     * Current pair as "COIN / FIAT"; every split in this class uses the " / " separator, so the
     * spaces must stay when a new pair string is built.
     */
    private String pair;
    /**
     * Fiat side of the pair, "CNY" or "SGD"; sent as currency_type for the order list and used to
     * pick the matching offer and the displayed rate.
     */
    private String otcType = "CNY";
    private String price;
    private BigDecimal bigPrice;
    /**
     * Coin and fiat halves of pair, filled in initSureBuyPop and used for the unit labels in the
     * confirmation pop-up.
     */
    private String left, right;
    private TextView tvCountOrPrice;
    private TextView tvCompany;
    private BigDecimal lowBig;
    /**
     * Price of the last offer in the getMinActive response whose fiat and coin match the current
     * selection; used for the range check and sent as "price" in both sell requests.
     */
    private String lowPrice;
    private String cny;
    private String sgd_rate;
    /**
     * Decimal places for prices taken from pair details; it limits digits typed into etCny and
     * sets the scale for the fiat-to-coin division.
     */
    private int price_scale;
    private int amount_scale;
    private PopupWindow kycPop;
    private int strSecond;
    /**
     * Non-empty while the last offer lookup answered with code 60030; the sell button then shows
     * this message instead of going on, and a code 200 answer clears it.
     */
    private String message_60030 = "";
    /**
     * Comes from the last payList entry matching the pair read in initSureBuyPop, and is sent
     * with both sell requests.
     */
    private int active_id;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, leaving the base fragment class to place
        // the view.
        return inflater.inflate(R.layout.fragment_sell, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; every request in this class is made directly through OkhttpUtils.
        return null;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // lvSell is bound by ButterKnife, so the listener is only attached once the view has been
        // bound.
        if (lvSell != null) {
            lvSell.setOnItemClickListener((parent, view, position, id) -> {
                // Position 0 is the header view, which opens no order.
                if (position < 1)
                    return;
                // A non-empty user id is the logged-in test used throughout; without it the row
                // opens the login screen.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // The order's numeric user_id is turned into a string before comparing, so
                    // tapping one's own order does nothing.
                    if (UserManager.getInstance().getUserInfo().getId().equals(orderList.get(position - 1).getUser_id() + ""))
                        return;
                    // Opening an order needs a bound phone, a bound card and KYC level 2 all at
                    // once; if any is missing the status pop-up lists what remains.
                    if (UserManager.getInstance().getOtcInfo().isIs_phone() && UserManager.getInstance().getOtcInfo().isIs_card() && UserManager.getInstance().getOtcInfo().getKyc_level() == 2) {
                        Intent intent = new Intent(getActivity(), SellCoinActivity.class);
                        Bundle bundle = new Bundle();
                        // position - 1 maps the ListView row to orderList, because row 0 is the
                        // header.
                        bundle.putSerializable("dataInfo", orderList.get(position - 1));
                        bundle.putSerializable("symbolInfoBean", symbolInfoBean);
                        bundle.putString("available", available);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        showPopWindow();
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Starting pair agrees with the default coinType "USDT" and otcType "CNY".
        pair = "USDT / CNY";
        orderList = new ArrayList<>();
        payList = new ArrayList<>();
        orderAdapter = new OrderAdapter(getActivity(), orderList);
        orderAdapter.setTopViewColor("#FF002E");
        lvSell.setAdapter(orderAdapter);
        // Header view holds the amount input, the mode toggle, the unit label and the sell button;
        // it is found here by hand because ButterKnife binds only the fragment layout.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.sell_coin_header_layout, null);
        etCny = v.findViewById(R.id.et_cny);
        llChildView = v.findViewById(R.id.ll_child_view);
        llChildView = v.findViewById(R.id.ll_child_view);
        String language = LanguageUtil.getSystemLauguage();
        // The child view is hidden for English and Korean systems; the coin pop-up later shows or
        // hides it again per pair.
        if (language.equals("en") || language.equals("ko")) {
            llChildView.setVisibility(View.GONE);
        }
        tvCountOrPrice = v.findViewById(R.id.tv_count_or_price);
        tvCompany = v.findViewById(R.id.tv_company);
        TextView tvToBuy = v.findViewById(R.id.tv_to_buy);
        // Sell button checks, in order: a pending 60030 message, login, the SGD side (refused),
        // empty input, then the fiat range, and only then opens the confirmation pop-up.
        tvToBuy.setOnClickListener(view -> {
            if (StringUtils.isEmpty(message_60030)) {
                // The current pair is read back from tvCoin's text, so that text must keep the
                // "COIN / FIAT" form.
                String[] data = tvCoin.getText().toString().trim().split(" / ");
                String left = data[0];
                String right = data[1];
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (right.equals("SGD")) {
                    ToastUtils.showShort(getString(R.string.by_cny));
                    return;
                }
                if (StringUtils.isEmpty(etCny.getText().toString().trim())) {
                    // With no input, the toast depends on the current mode label, asking for a
                    // fiat amount or for a coin count.
                    if (tvCountOrPrice.getText().toString().trim().equals(getString(R.string.sell_quantity))) {
                        ToastUtils.showShort(getString(R.string.coin_input_price));
                    } else if (tvCountOrPrice.getText().toString().trim().equals(getString(R.string.sell_price))) {
                        ToastUtils.showShort(getString(R.string.release_output_count));
                    }
                    return;
                }
                // tvCompany shows the unit the user types in. In CNY the amount itself must lie
                // from 100 to 50000 inclusive: 99.99 is refused, 100 passes.
                if (tvCompany.getText().toString().equals("CNY")) {
                    String amount = etCny.getText().toString().trim();
                    BigDecimal big = new BigDecimal(amount);
                    if (big.doubleValue() < 100 || big.doubleValue() > 50000) {
                        ToastUtils.showShort(getString(R.string.sell_round));
                        return;
                    }
                } else if (tvCompany.getText().toString().equals("USDT")) {
                    String amount = etCny.getText().toString().trim();
                    BigDecimal big = new BigDecimal(amount);
                    if (!StringUtils.isEmpty(lowPrice)) {
                        lowBig = new BigDecimal(lowPrice);
                    }
                    if (lowBig != null) {
                        if (lowBig.doubleValue() * big.doubleValue() < 100 || lowBig.doubleValue() * big.doubleValue() > 50000) {
                            ToastUtils.showShort(getString(R.string.sell_round));
                            return;
                        }
                    }
                }
                // Opens the confirmation pop-up; the actual request is sent from onClick when its
                // confirm button is pressed.
                initPop(R.layout.pop_sure_sell);
            } else {
                ToastUtils.showShort(message_60030 + "");
            }
        });
        // Sets the button state for whatever text the header starts with; afterTextChanged keeps
        // it in step afterwards. The disabled colour is the same red with a translucent alpha.
        if (!StringUtils.isEmpty(etCny.getText().toString())) {
            tvToBuy.setClickable(true);
            tvToBuy.setBackgroundColor(Color.parseColor("#FF002E"));
        } else {
            tvToBuy.setClickable(false);
            tvToBuy.setBackgroundColor(Color.parseColor("#80FF002E"));
        }
        // Toggles the input mode. Label sell_price switches to sell_quantity with a fiat hint and
        // the fiat as unit; label sell_quantity switches back with a coin hint and the coin as
        // unit. onClick and initSureBuyPop read this label to decide how the input is read.
        tvCountOrPrice.setOnClickListener(view -> {
            String text = tvCountOrPrice.getText().toString().trim();
            String[] data = tvCoin.getText().toString().trim().split(" / ");
            String left = data[0];
            String right = data[1];
            if (text.equals(getString(R.string.sell_price))) {
                tvCountOrPrice.setText(getString(R.string.sell_quantity));
                etCny.setHint(Html.fromHtml("&yen") + " 100.00 ~ " + Html.fromHtml("&yen") + "50,000.00");
                tvCompany.setText(right);
            } else if (text.equals(getString(R.string.sell_quantity))) {
                tvCountOrPrice.setText(getString(R.string.sell_price));
                etCny.setHint(getString(R.string.release_output_count));
                tvCompany.setText(left);
            }
        });
        // Adding the header shifts every adapter row down one position, which the item click
        // handler allows for.
        lvSell.addHeaderView(v);
        lvSell.setAdapter(orderAdapter);
        // Keeps the typed amount in a valid decimal form. Each setText call re-enters this watcher
        // with the corrected text.
        etCny.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts extra decimals. With price_scale 2 and "1.234", the point is at index 1
                    // and 5 - 1 - 1 = 3 digits follow, which is more than 2, so the text is cut to
                    // subSequence(0, 4) = "1.23" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etCny.setText(s);
                        etCny.setSelection(s.length());
                    }
                }
                //判断第一位是否为.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etCny.setText(s);
                }
                //判断是否以0开头
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    //如果0后面的值不为.则将0替换掉
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etCny.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the sell button whenever the input is non-empty and greys it out
                // otherwise.
                if (etCny != null) {
                    if (!StringUtils.isEmpty(etCny.getText().toString())) {
                        tvToBuy.setClickable(true);
                        tvToBuy.setBackgroundColor(Color.parseColor("#FF002E"));
                    } else {
                        tvToBuy.setClickable(false);
                        tvToBuy.setBackgroundColor(Color.parseColor("#80FF002E"));
                    }
                }
            }
        });
    }

    /**
     * Asks for the cheapest active offers for coinType on the sell side (isBuy false). A 200 reply
     * replaces payList, sets lowPrice and clears message_60030; a 60030 reply stores its message.
     * Other codes change nothing.
     */
    private void getMinActive() {
        ArrayMap<String, Object> val = new ArrayMap<>();
        val.put("currency", coinType);
        val.put("isBuy", false);
        // Every request here is tagged with the class's simple name, which onDestroy uses to
        // cancel calls still in flight.
        OkhttpUtils.doPost(SellFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/active/find/minactive", val, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs this callback off the UI thread; fields are written here, and only
                // UI work is posted with runOnUiThread.
                String onSuccess = response.body().string();
                LogUtils.e("查找最低价", onSuccess);
                try {
                    JSONObject object = new JSONObject(onSuccess);
                    int code = object.optInt("code");
                    if (code == 200) {
                        message_60030 = "";
                        MinActiveInfo minActiveInfo = new Gson().fromJson(onSuccess, MinActiveInfo.class);
                        payList = minActiveInfo.getData();
                        // Keeps the last entry matching both fiat and coin; if none matches,
                        // lowPrice keeps its earlier value.
                        for (int i = 0; i < payList.size(); i++) {
                            if (otcType.equals(payList.get(i).getOtc_active().getCurrency_type())) {
                                if (coinType.equals(payList.get(i).getOtc_active().getCurrency())) {
                                    lowPrice = payList.get(i).getOtc_active().getPrice();
                                }
                            }
                        }
                    } else if (code == 60030) {
                        if (object.has("message")) {
                            message_60030 = object.optString("message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ButterKnife routes the pair label and the add-offer icon here; the pair label opens the coin
     * pop-up.
     */
    @OnClick({R.id.tv_coin, R.id.iv_add_active})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coin:
                initPop(R.layout.pop_coin);
                break;
            case R.id.iv_add_active:
                // Continues only when NotDoubleClickUtils.isFastClick() returns true, and after
                // that applies the same login and verification checks as opening an order.
                if (NotDoubleClickUtils.isFastClick()) {
                    if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                        if (UserManager.getInstance().getOtcInfo().isIs_phone() && UserManager.getInstance().getOtcInfo().isIs_card() && UserManager.getInstance().getOtcInfo().getKyc_level() == 2) {
                            Intent intent = new Intent(getActivity(), ReleaseCommissionActivity.class);
                            intent.putExtra("coin", coinType);
                            // Side 2 is passed along with the current coin and fiat to
                            // ReleaseCommissionActivity.
                            intent.putExtra("side", 2);
                            intent.putExtra("otcType", otcType);
                            startActivity(intent);
                        } else {
                            showPopWindow();
                        }
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
                break;
        }
    }

    //各种弹窗
    @Override
    public void onClick(View v) {
        // Shared handler for the buttons of the inflated pop-ups, wired up in initChoosePay and
        // initSureBuyPop.
        switch (v.getId()) {
            case R.id.tv_close:
                if (publicPop != null)
                    publicPop.dismiss();
                break;
            case R.id.tv_pop_sure: //一键卖币
                if (NotDoubleClickUtils.isFastClick()) {
                    // The mode label picks the request: with sell_quantity the input is a fiat sum
                    // sent as by_cny by toSell; with sell_price it is a coin count sent as
                    // by_amount by toSellForAmount.
                    if (tvCountOrPrice.getText().toString().equals(getString(R.string.sell_quantity))) {
                        toSell();
                    } else if (tvCountOrPrice.getText().toString().equals(getString(R.string.sell_price))) {
                        toSellForAmount();
                    }
                }
                break;
        }
    }

    /**
     * Sells a coin count at the matched offer: posts the user id, coin, typed amount, active_id
     * and lowPrice. A 200 reply closes the pop-up and opens SellOneActivity with the trade's
     * details.
     */
    private void toSellForAmount() {
        // The progress dialog shown here is hidden on every outcome: failure, success, an error
        // code, or an unparseable body.
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("currency", coinType);
        map.put("by_amount", etCny.getText().toString().trim());
        map.put("active_id", active_id);
        map.put("price", lowPrice);
        OkhttpUtils.doPost(SellFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/active/key/sell/amount", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String onSuccess = response.body().string();
                LogUtils.e("一键卖币", onSuccess);
                try {
                    JSONObject onSuccessObject = new JSONObject(onSuccess);
                    int code = onSuccessObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = onSuccessObject.optJSONObject("data");
                        if (getActivity() != null) {
                            // The pop-up, dialog and activity start must run on the UI thread, so
                            // the reply's fields are read inside this runnable.
                            getActivity().runOnUiThread(() -> {
                                if (publicPop != null)
                                    publicPop.dismiss();
                                hideDialog();
                                // The optX getters of org.json return an empty string, 0 or false
                                // for missing keys, so absent fields arrive at SellOneActivity as
                                // those defaults.
                                String trans_id = data.optString("trans_id");
                                String other_user_id = data.optString("other_user_id");
                                long create_time = data.optLong("create_time");
                                String coinCurrency = data.optString("currency");
                                String symbol = data.optString("symbol");
                                boolean appeal = data.optBoolean("appeal");
                                boolean other_appeal = data.optBoolean("other_appeal");
                                long pay_time = data.optLong("pay_time");
                                int state = data.optInt("state");
                                int side = data.optInt("side");
                                long appeal_time = data.optLong("appeal_time");
                                Intent intent = new Intent(getActivity(), SellOneActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("trans_id", trans_id);
                                bundle.putString("other_user_id", other_user_id);
                                bundle.putString("currency", coinCurrency);
                                bundle.putString("symbol", symbol);
                                bundle.putLong("create_time", create_time);
                                bundle.putLong("pay_time", pay_time);
                                bundle.putInt("state", state);
                                bundle.putInt("side", side);
                                // The appeal flags are stored under the keys isAppeal and
                                // isOther_appeal, which differ from their JSON names.
                                bundle.putBoolean("isAppeal", appeal);
                                bundle.putBoolean("isOther_appeal", other_appeal);
                                bundle.putLong("appeal_time", appeal_time);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            });
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                // Any code other than 200 shows the server's message and leaves
                                // the confirmation pop-up open.
                                ToastUtils.showShort(onSuccessObject.optString("message"));
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON ends up here; the dialog is still hidden and the
                    // parse error is shown.
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        });
                    }
                }
            }
        });
    }

    /**
     * Sells a fiat sum: same flow, parameters and result handling as toSellForAmount, except that
     * the input goes under by_cny and the path ends in sell/coins.
     */
    private void toSell() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("currency", coinType);
        map.put("by_cny", etCny.getText().toString().trim());
        map.put("active_id", active_id);
        map.put("price", lowPrice);
        OkhttpUtils.doPost(SellFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/active/key/sell/coins", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String onSuccess = response.body().string();
                LogUtils.e("一键卖币", onSuccess);
                try {
                    JSONObject onSuccessObject = new JSONObject(onSuccess);
                    int code = onSuccessObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = onSuccessObject.optJSONObject("data");
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (publicPop != null)
                                    publicPop.dismiss();
                                hideDialog();
                                String trans_id = data.optString("trans_id");
                                String other_user_id = data.optString("other_user_id");
                                long create_time = data.optLong("create_time");
                                String coinCurrency = data.optString("currency");
                                String symbol = data.optString("symbol");
                                boolean appeal = data.optBoolean("appeal");
                                boolean other_appeal = data.optBoolean("other_appeal");
                                long pay_time = data.optLong("pay_time");
                                int state = data.optInt("state");
                                int side = data.optInt("side");
                                long appeal_time = data.optLong("appeal_time");
                                Intent intent = new Intent(getActivity(), SellOneActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("trans_id", trans_id);
                                bundle.putString("other_user_id", other_user_id);
                                bundle.putString("currency", coinCurrency);
                                bundle.putString("symbol", symbol);
                                bundle.putLong("create_time", create_time);
                                bundle.putLong("pay_time", pay_time);
                                bundle.putInt("state", state);
                                bundle.putInt("side", side);
                                bundle.putBoolean("isAppeal", appeal);
                                bundle.putBoolean("isOther_appeal", other_appeal);
                                bundle.putLong("appeal_time", appeal_time);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            });
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                ToastUtils.showShort(onSuccessObject.optString("message"));
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        });
                    }
                }
            }
        });
    }

    /**
     * Inflates the given layout, fills it through the matching helper, then shows it full width at
     * the bottom of dvPay with the window dimmed to half alpha. A layout id matched by neither
     * case is shown as inflated.
     */
    private void initPop(int poptype) {
        View v = LayoutInflater.from(getActivity()).inflate(poptype, null);
        switch (poptype) {
            case R.layout.pop_sure_sell:
                initSureBuyPop(v);
                break;
            case R.layout.pop_coin:
                initCoinPop(v);
                break;
        }
        // The new window only replaces the publicPop reference; a pop-up already showing is not
        // dismissed here, which is why initSecondPop dismisses first.
        publicPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(dvPay, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Restores full window alpha whenever the pop-up closes, however it is dismissed.
        publicPop.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    //选择支付方式
    private void initChoosePay(View v) {
        TextView tvClose = v.findViewById(R.id.tv_close);
        TextView tvChooseType = v.findViewById(R.id.tv_choose_type);
        ListView lvPayType = v.findViewById(R.id.lv_pay_type);
        PayTypeItemAdapter realizeCurrentListAdapter = new PayTypeItemAdapter(payList, getActivity());
        tvChooseType.setText(getString(R.string.payment_method));
        lvPayType.setAdapter(realizeCurrentListAdapter);
        lvPayType.setOnItemClickListener((parent, view, position, id) -> {
            // No header here, so the row position indexes payList directly.
            initSecondPop(payList.get(position).getPayment_type());
        });
        tvClose.setOnClickListener(this);
    }

    //第二个弹窗
    private void initSecondPop(int payType) {
        // The current pop-up is dismissed first because initPop only swaps the reference.
        if (publicPop != null)
            publicPop.dismiss();
        type = payType;
        initPop(R.layout.pop_sure_sell);
    }

    //支付弹窗
    private void initSureBuyPop(View v) {
        TextView tvClose = v.findViewById(R.id.tv_close);
        TextView tvPayNum = v.findViewById(R.id.tv_pay_num);
        TextView tvPayType = v.findViewById(R.id.tv_pay_type);
        TextView tvPrice = v.findViewById(R.id.tv_price);
        TextView tvAmount = v.findViewById(R.id.tv_amount);
        TextView tvSure = v.findViewById(R.id.tv_pop_sure);
        // Both buttons go to this fragment's onClick, which tells them apart by id.
        tvClose.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        // active_id and price come from the last payList entry matching otcType and coinType, the
        // entry lowPrice is taken from.
        if (payList != null && payList.size() > 0) {
            for (int i = 0; i < payList.size(); i++) {
                if (otcType.equals(payList.get(i).getOtc_active().getCurrency_type()) && coinType.equals(payList.get(i).getOtc_active().getCurrency())) {
                    active_id = payList.get(i).getOtc_active().getActive_id();
                    price = payList.get(i).getOtc_active().getPrice();
                }
            }
        }
        // Splits pair into the coin and fiat halves used for the unit labels below.
        if (pair != null) {
            String[] data = pair.split(" / ");
            left = data[0];
            right = data[1];
        }
        // When no payList entry matches, price keeps its value from an earlier popup.
        if (!StringUtils.isEmpty(price)) {
            bigPrice = new BigDecimal(price);
        }
        // In fiat mode the coin amount is fiat divided by price. For example 100 / 6.52 = 15.337…,
        // truncated to price_scale 2 gives 15.33, which saveCount then formats to amount_scale
        // places.
        if (tvCountOrPrice.getText().toString().equals(getString(R.string.sell_quantity))) {
            tvPayNum.setText(Html.fromHtml("&yen") + etCny.getText().toString().trim());
            BigDecimal bigCny = new BigDecimal(etCny.getText().toString().trim());
            if (bigPrice != null) {
                // The explicit scale and ROUND_DOWN keep a non-terminating quotient from throwing;
                // a zero price would still raise ArithmeticException.
                BigDecimal divide = bigCny.divide(bigPrice, price_scale, BigDecimal.ROUND_DOWN);
                tvAmount.setText(StringUtils.saveCount(divide.toString(), amount_scale) + " " + left);
            } else {
                // Without a known price the coin amount shows as 0.
                tvAmount.setText(StringUtils.saveCount("0", amount_scale) + " " + left);
            }
        } else {
            // In coin mode the fiat sum is count times price, so 20 at 6.5 gives 130.0, formatted
            // to price_scale places. With no price the fiat line stays as inflated.
            tvAmount.setText(etCny.getText().toString().trim() + " " + left);
            BigDecimal bigNum = new BigDecimal(etCny.getText().toString().trim());
            if (bigPrice != null) {
                BigDecimal multiply = bigNum.multiply(bigPrice);
                tvPayNum.setText(StringUtils.saveCount(multiply.toString(), price_scale));
            }
        }
        // Price line reads as "price FIAT/COIN", for example "6.50 CNY/USDT", formatted to
        // price_scale.
        if (!StringUtils.isEmpty(price)) {
            tvPrice.setText(StringUtils.saveCount(price, price_scale) + " " + right + "/" + left);
        }
    }

    /**
     * Builds the coin pop-up. It first highlights the current coin and fiat from pair, then each
     * of the four choices rebuilds pair, updates tvCoin, clears the order list and reloads the
     * data for the new pair.
     */
    private void initCoinPop(View v) {
        TextView tvBtc = (TextView) v.findViewById(R.id.tv_btc);
        TextView tvUsdt = (TextView) v.findViewById(R.id.tv_usdt);
        TextView tvCny = (TextView) v.findViewById(R.id.tv_pop_cny);
        TextView tvSgd = (TextView) v.findViewById(R.id.tv_pop_sgd);
        LinearLayout llBtc = (LinearLayout) v.findViewById(R.id.ll_btc);
        LinearLayout llUsdt = (LinearLayout) v.findViewById(R.id.ll_usdt);
        ImageView ivUsdt = v.findViewById(R.id.iv_usdt);
        ImageView ivBtc = v.findViewById(R.id.iv_btc);
        // The starting highlight and choose both come from pair, so a fiat tap and a coin tap
        // later in the same pop-up combine with what is currently selected.
        if (!StringUtils.isEmpty(pair)) {
            String[] data = pair.split(" / ");
            String left = data[0];
            String right = data[1];
            if (left.equals("USDT")) {
                tvBtc.setTextColor(Color.parseColor("#5C667F"));
                tvUsdt.setTextColor(Color.parseColor("#BB8421"));
                ivUsdt.setImageResource(R.drawable.img_usdt_sl);
                ivBtc.setImageResource(R.drawable.img_btc);
                if (right.equals("CNY")) {
                    choose = 1;
                    tvCny.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvSgd.setBackgroundColor(Color.parseColor("#11182A"));
                    tvCny.setTextColor(Color.parseColor("#BB8421"));
                    tvSgd.setTextColor(Color.parseColor("#5C667F"));
                } else if (right.equals("SGD")) {
                    choose = 2;
                    tvCny.setBackgroundColor(Color.parseColor("#11182A"));
                    tvSgd.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvCny.setTextColor(Color.parseColor("#5C667F"));
                    tvSgd.setTextColor(Color.parseColor("#BB8421"));
                }
            } else if (left.equals("BTC")) {
                tvBtc.setTextColor(Color.parseColor("#BB8421"));
                tvUsdt.setTextColor(Color.parseColor("#5C667F"));
                ivBtc.setImageResource(R.drawable.img_btc_sl);
                ivUsdt.setImageResource(R.drawable.img_usdt);
                if (right.equals("CNY")) {
                    choose = 1;
                    tvCny.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvSgd.setBackgroundColor(Color.parseColor("#11182A"));
                    tvCny.setTextColor(Color.parseColor("#BB8421"));
                    tvSgd.setTextColor(Color.parseColor("#5C667F"));
                } else if (right.equals("SGD")) {
                    choose = 2;
                    tvCny.setBackgroundColor(Color.parseColor("#11182A"));
                    tvSgd.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvCny.setTextColor(Color.parseColor("#5C667F"));
                    tvSgd.setTextColor(Color.parseColor("#BB8421"));
                }
            }
        }
        // Choosing BTC keeps the current fiat via choose and hides the child view for both sides.
        // getSymbolList then reloads the pair details, which in turn reloads the order list.
        llBtc.setOnClickListener(v1 -> {
            tvBtc.setTextColor(Color.parseColor("#BB8421"));
            tvUsdt.setTextColor(Color.parseColor("#5C667F"));
            ivBtc.setImageResource(R.drawable.img_btc_sl);
            ivUsdt.setImageResource(R.drawable.img_usdt);
            coinType = "BTC";
            if (choose == 1) {
                pair = "BTC / CNY";
                otcType = "CNY";
            } else if (choose == 2) {
                pair = "BTC / SGD";
                otcType = "SGD";
            }
            llChildView.setVisibility(View.GONE);
            tvCoin.setText(pair);
            showDialog();
            changeCoinNotifySetChanged();
            getSymbolList(coinType);
        });
        // Choosing USDT keeps the current fiat via choose; the child view shows only for USDT /
        // CNY. The cheapest offer is also requested again.
        llUsdt.setOnClickListener(v1 -> {
            tvBtc.setTextColor(Color.parseColor("#5C667F"));
            tvUsdt.setTextColor(Color.parseColor("#BB8421"));
            ivBtc.setImageResource(R.drawable.img_btc);
            ivUsdt.setImageResource(R.drawable.img_usdt_sl);
            coinType = "USDT";
            if (choose == 1) {
                pair = "USDT / CNY";
                otcType = "CNY";
                llChildView.setVisibility(View.VISIBLE);
            } else if (choose == 2) {
                pair = "USDT / SGD";
                otcType = "SGD";
                llChildView.setVisibility(View.GONE);
            }
            tvCoin.setText(pair);
            showDialog();
            changeCoinNotifySetChanged();
            getSymbolList(coinType);
            getMinActive();
        });
        // Choosing CNY keeps the current coin; the child view shows only with USDT.
        tvCny.setOnClickListener(v1 -> {
            choose = 1;
            tvCny.setBackgroundColor(Color.parseColor("#0C1222"));
            tvSgd.setBackgroundColor(Color.parseColor("#11182A"));
            tvCny.setTextColor(Color.parseColor("#BB8421"));
            tvSgd.setTextColor(Color.parseColor("#5C667F"));
            if (coinType == "USDT") {
                pair = "USDT / CNY";
                otcType = "CNY";
                llChildView.setVisibility(View.VISIBLE);
            } else if (coinType == "BTC") {
                pair = "BTC / CNY";
                otcType = "CNY";
                llChildView.setVisibility(View.GONE);
            }
            tvCoin.setText(pair);
            showDialog();
            changeCoinNotifySetChanged();
            getSymbolList(coinType);
            getMinActive();
        });
        // Choosing SGD keeps the current coin and hides the child view in both cases.
        tvSgd.setOnClickListener(v12 -> {
            choose = 2;
            tvCny.setBackgroundColor(Color.parseColor("#11182A"));
            tvSgd.setBackgroundColor(Color.parseColor("#0C1222"));
            tvCny.setTextColor(Color.parseColor("#5C667F"));
            tvSgd.setTextColor(Color.parseColor("#BB8421"));
            if (coinType == "USDT") {
                pair = "USDT / SGD";
                otcType = "SGD";
                llChildView.setVisibility(View.GONE);
            } else if (coinType == "BTC") {
                pair = "BTC / SGD";
                otcType = "SGD";
                llChildView.setVisibility(View.GONE);
            }
            tvCoin.setText(pair);
            showDialog();
            changeCoinNotifySetChanged();
            getSymbolList(coinType);
            getMinActive();
        });
    }

    /**
     * Empties the list and refreshes the adapter so rows of the previous pair vanish while the new
     * ones load.
     */
    private void changeCoinNotifySetChanged() {
        if (orderList != null) {
            orderList.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
    }

    //设置屏幕透明度
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 获取委托价格列表
     */
    private void getOrderList(String coinType) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("currency", coinType);
        map.put("side", 1);
        map.put("currency_type", otcType);
        map.put("page", 1);
        map.put("size", 30);
        OkhttpUtils.doPost(SellFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/orderlist", map, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.e("委托单列表", e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String orderOnSuccess = response.body().string();
                LogUtils.e("委托单列表", orderOnSuccess);
                try {
                    JSONObject orderObject = new JSONObject(orderOnSuccess);
                    int orderCode = orderObject.optInt("code");
                    if (orderCode == 200) {
                        OtcOrderInfo otcOrderInfo = new Gson().fromJson(orderOnSuccess, OtcOrderInfo.class);
                        List<OtcOrderInfo.DataBeanX.DataBean> data = otcOrderInfo.getData().getData();
                        if (getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    // Clearing and then adding into the same list keeps the
                                    // adapter's reference valid.
                                    if (orderList != null && orderList.size() > 0) {
                                        orderList.clear();
                                    }
                                    orderList.addAll(data);
                                    orderAdapter.notifyDataSetChanged();
                                    // The previous timer is cancelled first so that only one
                                    // refresh countdown runs at a time.
                                    if (time != null)
                                        time.cancel();
                                    // A 5000 ms countdown with a 5000 ms interval; onFinish fires
                                    // after about five seconds and starts the next refresh.
                                    time = new TimeCount(5 * 1000, 5 * 1000);
                                    if (time != null)
                                        time.start();
                                }
                            });
                        }
                    } else {
                        // Other codes only hide the dialog; the list keeps its old rows and no
                        // timer is started.
                        if (getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        });
                    }
                }
            }
        });
    }

    /**
     * On becoming visible this marks MyApplication.active as 2 and starts the three loads. On
     * becoming hidden it stops the timer, so the refresh loop ends until the page is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MyApplication.active = 2;
            getSymbolList(coinType);
            getBalanceList();
            getMinActive();
        } else {
            if (time != null) {
                time.cancel();
                time = null;
            }
        }
    }

    /**
     * 获取用户余额列表
     */
    private void getBalanceList() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(SellFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/balance/list", map, new Callback() {
            // Holds the first half of pair, which is the coin, despite its name.
            private String right;

            @Override
            public void onFailure(Call call, final IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(e.getMessage());
                        }
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String balanceListOnSuccess = response.body().string();
                LogUtils.e("用户余额", balanceListOnSuccess);
                try {
                    JSONObject balanceObject = new JSONObject(balanceListOnSuccess);
                    int code = balanceObject.optInt("code");
                    if (code == 200) {
                        if (pair != null) {
                            right = pair.split(" / ")[0];
                        }
                        if (balanceObject.has("data")) {
                            JSONArray data = balanceObject.optJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element is parsed again from its string form into its
                                // own JSONObject.
                                JSONObject object = new JSONObject(data.get(i).toString());
                                if (object.has("currency")) {
                                    String currency = object.getString("currency");
                                    if (right.equals(currency)) {
                                        available = object.optString("available");
                                        if (object.has("rates")) {
                                            JSONObject rates = object.optJSONObject("rates");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取交易对详情
     *
     * @param currencyType 要加载委托单的币种
     */
    public void getSymbolList(String currencyType) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        OkhttpUtils.doPost(SellFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/symbol/list", map, new Callback() {
            private String right;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("交易对详情" + e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String symbolOnSuccess = response.body().string();
                LogUtils.e("交易对详情" + symbolOnSuccess);
                try {
                    JSONObject object = new JSONObject(symbolOnSuccess);
                    int code = object.optInt("code");
                    if (code == 200) {
                        if (pair != null) {
                            // As in getBalanceList, the first half of pair, which is the coin, is
                            // used for matching.
                            right = pair.split(" / ")[0];
                        }
                        SymbolInfo symbolInfo = new Gson().fromJson(symbolOnSuccess, SymbolInfo.class);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Fields read by the text watcher and the pop-ups are written
                                    // on the UI thread in this branch.
                                    List<SymbolInfo.DataBean> data = symbolInfo.getData();
                                    for (int i = 0; i < data.size(); i++) {
                                        String currency = data.get(i).getCurrency();
                                        if (!StringUtils.isEmpty(right)) {
                                            if (right.equals(currency)) {
                                                symbolInfoBean = symbolInfo.getData().get(i);
                                                price_scale = data.get(i).getPrice_scale();
                                                amount_scale = data.get(i).getAmount_scale();
                                                cny = data.get(i).getCny_rate();
                                                sgd_rate = data.get(i).getSgd_rate();
                                            }
                                        }
                                    }
                                    // The label shows the rate for the current fiat, "¥" with the
                                    // CNY rate or "S$ " with the SGD rate, and only when both
                                    // rates are present.
                                    if (!StringUtils.isEmpty(cny) && !StringUtils.isEmpty(sgd_rate) && tvPrice != null) {
                                        if (otcType.equals("CNY")) {
                                            tvPrice.setText(Html.fromHtml("&yen") + StringUtils.saveCount(cny, price_scale));
                                        } else if (otcType.equals("SGD")) {
                                            tvPrice.setText("S$ " + StringUtils.saveCount(sgd_rate, price_scale));
                                        }
                                    }
                                    // This call is the only link from the refresh timer and from
                                    // pair changes to a new order list.
                                    getOrderList(currencyType);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the status pop-up for phone, card and KYC. Missing items are gold and clickable,
     * opening the screen that binds them; completed items are green and not clickable.
     */
    private void showPopWindow() {
        kycPop = new PopupWindow(getActivity());
        kycPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        kycPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        kycPop.setOutsideTouchable(true);
        kycPop.setFocusable(true);
        setBackgroundAlpha(0.5f);
        kycPop.setBackgroundDrawable(new BitmapDrawable());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_otc_kyc, null);
        TextView tv_bindphone = (TextView) v.findViewById(R.id.tv_bindphone);//绑定哪
        TextView tv_bindcard = (TextView) v.findViewById(R.id.tv_bindcard);//绑定哪
        TextView tv_bindkyc = (TextView) v.findViewById(R.id.tv_bindkyc);//绑定哪
        TextView tv_level = (TextView) v.findViewById(R.id.tv_leve);//验证等级
        tv_bindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotDoubleClickUtils.isFastClick()) {
                    startActivity(PhoneBoundActivity.class);
                }
            }
        });
        tv_bindcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotDoubleClickUtils.isFastClick()) {
                    startActivity(AddBankActivity.class);
                }
            }
        });
        tv_bindkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotDoubleClickUtils.isFastClick()) {
                    startActivity(AuthActivity.class);
                }
            }
        });
        // Each status row repeats the same pattern: text, colour and clickability follow one flag
        // from UserManager's OTC info.
        if (!UserManager.getInstance().getOtcInfo().isIs_phone()) {
            if(getActivity() != null){
                tv_bindphone.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            }
            tv_bindphone.setTextColor(Color.parseColor("#BB8421"));
            tv_bindphone.setClickable(true);
        } else {
            if(getActivity() != null){
                tv_bindphone.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            }
            tv_bindphone.setTextColor(Color.parseColor("#09C989"));
            tv_bindphone.setClickable(false);
        }
        if (!UserManager.getInstance().getOtcInfo().isIs_card()) {
            if(getActivity() != null){
                tv_bindcard.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            }
            tv_bindcard.setTextColor(Color.parseColor("#BB8421"));
            tv_bindcard.setClickable(true);
        } else {
            if(getActivity() != null){
                tv_bindcard.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            }
            tv_bindcard.setTextColor(Color.parseColor("#09C989"));
            tv_bindcard.setClickable(false);
        }
        // Level 2 counts as certified; any other level shows the certification prompt. Both
        // branches print the level followed by ")".
        if (UserManager.getInstance().getOtcInfo().getKyc_level() != 2) {
            if(getActivity() != null){
                tv_bindkyc.setText(getActivity().getString(R.string.buy_fragment_pop_certification));
            }
            if(getActivity() != null){
                tv_level.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            }
            tv_bindkyc.setTextColor(Color.parseColor("#BB8421"));
            tv_bindkyc.setClickable(true);
        } else {
            if(getActivity() != null){
                tv_bindkyc.setText(getActivity().getString(R.string.buy_fragment_pop_Certified));
            }
            if(getActivity() != null){
                tv_level.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            }
            tv_bindkyc.setTextColor(Color.parseColor("#09C989"));
            tv_bindkyc.setClickable(false);
        }
        kycPop.setContentView(v);
        // Showing is posted to dvPay's message queue so that it runs after the current work, with
        // the pop-up centred on that view.
        dvPay.post(new Runnable() {
            @Override
            public void run() {
                kycPop.showAtLocation(dvPay, Gravity.CENTER, 0, 0);
            }
        });
        kycPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Only calls the superclass; it adds no behaviour of its own.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Dismisses the status pop-up and stops the refresh timer. The loop starts again on the next
     * visible hint or the next successful order-list load.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (kycPop != null && kycPop.isShowing()) {
            kycPop.dismiss();
            kycPop = null;
        }
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Closes any open coin or confirmation pop-up along with the view, and stops the refresh
     * timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (publicPop != null && publicPop.isShowing()) {
            publicPop.dismiss();
        }
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Visibility callbacks from the base class only log; loading is driven by setUserVisibleHint.
     */
    @Override
    public void onInvisible() {
        LogUtils.e("onInvisible！");
    }

    @Override
    public void onVisible() {
        LogUtils.e("onVisible！");
    }

    /**
     * One-shot countdown that drives the refresh loop through onFinish; ticks only log.
     */
    class TimeCount extends CountDownTimer {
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
            LogUtils.e("委托单列表");
        }

        @Override
        public void onFinish() {
            // Clears the finished timer's reference so that cancel calls on pause or hide have
            // nothing stale to act on.
            if (time != null) {
                time = null;
            }
            // Restarts the chain getSymbolList, then getOrderList, then a new TimeCount, which
            // keeps the list refreshing about every five seconds plus request time.
            getSymbolList(coinType);
            getBalanceList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still running under this class's tag; callbacks that still arrive
        // check getActivity() before touching the UI.
        OkhttpUtils.cancelCallsWithTag(SellFragment.class.getSimpleName());
    }
}
