/*
 * Lists OTC sell orders for a chosen coin and fiat pair, and lets a logged-in, fully verified user
 * buy from a listed order or through a one-step buy. Becoming visible fires three requests: symbol
 * list, qualification check and minimum active order. A 200 symbol-list response sets the scales
 * and rate and then fetches the order list. A successful order fetch starts a 5 s timer that
 * fetches the symbol list again, so the two requests poll in a loop until the fragment goes
 * invisible or its view is destroyed. The one-step buy walks through three popups that reuse
 * publicPop (amount entry in the list header, payment choice, confirmation), and the confirmation
 * posts to byamount or bycoins. Fields such as pair, coinType, otcType, lowPrice, payList and
 * price_scale are written by network callbacks and click handlers and read by the others, so their
 * current values depend on which responses have arrived.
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
import com.albebex.page.transaction.otc.view.activity.BuyCoinActivity;
import com.albebex.page.transaction.otc.view.activity.BuyOneActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the close and confirm buttons inside the popups all land
 * in onClick, which tells them apart by view id.
 */
public class BuyFragment extends LazyFragment implements View.OnClickListener {
    @BindView(R.id.view_bottom)
    View viewBottom;

    @BindView(R.id.iv_add_active)
    ImageView ivAddActive;
    @BindView(R.id.lv_buy)
    ListView lvBuy;
    @BindView(R.id.dv_pay)
    RelativeLayout dvPay;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Coin of the selected pair, "USDT" or "BTC" as set by the coin popup. It is sent as currency
     * in the order-list, min-active and buy requests.
     */
    private String coinType = "USDT";
    /**
     * Pair text in the form "COIN / FIAT". It is split on " / " in several places, so the
     * separator must stay exactly a space, slash and space.
     */
    private String pair;//交易对
    /**
     * Backing list shared with orderAdapter. The list view has a header at position 0, so order
     * index = list position - 1.
     */
    private List<OtcOrderInfo.DataBeanX.DataBean> orderList;
    public OrderAdapter orderAdapter;
    /**
     * left and right are refreshed from pair in initSureBuyPop. cny and sgd_rate come from the
     * symbol list, and price from the payList entry matched on confirmation.
     */
    private String left, right, cny, sgd_rate, price;
    /**
     * Single-shot poll timer. It is set to null when cancelled or finished, so a non-null value
     * means a poll is pending.
     */
    private TimeCount time;
    private String available = "0";//可用资产
    private List<String> payTypeStr;//支付方式
    /**
     * Replaced on each 200 min-active response. It feeds the payment-choice list and the
     * active_id/price lookup in the confirmation popup.
     */
    private List<MinActiveInfo.DataBean> payList;
    /**
     * Payment type picked in the choice popup. initSecondPop stores it here before initPop reads
     * it for the confirmation popup.
     */
    int type;
    /**
     * publicPop is the one popup slot for coin, payment and confirmation views; a new window
     * replaces it each time and its dismiss listener nulls it. kycPop holds the verification
     * prompt.
     */
    private PopupWindow publicPop, kycPop;
    private TextView tvCompany;
    private int strSecond;//1:银行卡 2：支付宝 3：微信 4：PayNow 5：PayLah
    /**
     * Price of the last min-active entry matching the current coin and fiat. It is sent as price
     * in both buy requests and used for the USDT range check.
     */
    private String lowPrice;//最小委托单价格
    /**
     * Parsed form of lowPrice. It keeps its last value when lowPrice is empty, so the range check
     * can use an earlier price.
     */
    private BigDecimal lowBig;

    /**
     * Its text selects the input mode. by_quantity means the input is a fiat sum (toBuy, by_cny);
     * by_price means it is a coin amount (toBuyForAmount, by_amount).
     */
    private TextView tvCountOrPrice;
    /**
     * Set from the matching payList entry when the confirmation popup is built, then sent with the
     * buy request.
     */
    private int active_id;
    private LinearLayout llChildView;
    /**
     * price_scale limits the decimals typed into etCny and rounds derived values. Both scales come
     * from the symbol-list entry of the current coin.
     */
    private int price_scale;
    private int amount_scale;
    private SymbolInfo.DataBean symbolInfoBean;
    private BigDecimal bigPrice;

    private EditText etCny;
    /**
     * Fiat choice in the coin popup: 1 selects CNY and 2 selects SGD. It picks the fiat half of
     * pair when the coin changes.
     */
    private int choose = 1;
    private String otcType = "CNY";//法币类型
    /**
     * When non-empty, the buy button only shows this text as a toast. It is set by a 60030
     * response and cleared by a 200 response from getMinActive.
     */
    private String message_60030 = "";

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated without a parent, so root layout params from the XML are not applied against a
        // container.
        View view = inflater.inflate(R.layout.fragment_buy, null, false);
        return view;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The guard skips attaching the listener when view binding has not filled lvBuy.
        if (lvBuy != null)
            lvBuy.setOnItemClickListener((adapterView, view, i, l) -> {
                //position 0 是头部视图
                if (i < 1)
                    return;
                // The order click proceeds only when NotDoubleClickUtils.isFastClick() returns
                // true, which debounces repeated taps. The same gate is used on the add button and
                // the popup confirm.
                if (NotDoubleClickUtils.isFastClick()) {
                    // An empty user id counts as logged out and leads to LoginActivity.
                    if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                        // user_id is turned into a string with + "" so it compares to the stored
                        // id. Tapping one's own order does nothing.
                        if (UserManager.getInstance().getUserInfo().getId().equals(orderList.get(i - 1).getUser_id() + ""))
                            return;
                        // Buying needs a bound phone, a bound card and KYC level 2, all read from
                        // the OTC info that getUserqualified stores. If any is missing, the
                        // verification popup opens instead.
                        if (UserManager.getInstance().getOtcInfo().isIs_phone() && UserManager.getInstance().getOtcInfo().isIs_card()
                                && UserManager.getInstance().getOtcInfo().getKyc_level() == 2) {
                            Intent intent = new Intent(getActivity(), BuyCoinActivity.class);
                            Bundle bundle = new Bundle();
                            // The order, the symbol info for the current coin and the available
                            // balance go to BuyCoinActivity through the bundle.
                            bundle.putSerializable("dataInfo", orderList.get(i - 1));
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
                }
            });
    }

    @Override
    protected void initData() {
        // Default pair. It must match the initial coinType "USDT" and otcType "CNY".
        pair = "USDT / CNY";
        orderList = new ArrayList<>();
        payList = new ArrayList<>();
        orderAdapter = new OrderAdapter(getActivity(), orderList);
        orderAdapter.setTopViewColor("#09C989");
        // Builds the list header, which holds the amount input, the mode toggle, the unit label
        // and the buy button. It is inflated without a parent.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.buy_coin_header_layout, null);
        etCny = (EditText) view.findViewById(R.id.et_cny);
        llChildView = (LinearLayout) view.findViewById(R.id.ll_child_view);
        String systemLauguage = LanguageUtil.getSystemLauguage();
        // Hides llChildView for the English and Korean system languages. The coin popup later
        // shows or hides it again by pair.
        if (systemLauguage.equals("en") || systemLauguage.equals("ko")) {
            llChildView.setVisibility(View.GONE);
        }
        tvCountOrPrice = (TextView) view.findViewById(R.id.tv_count_or_price1);
        tvCompany = (TextView) view.findViewById(R.id.tv_company);
        TextView tvToBuy = (TextView) view.findViewById(R.id.tv_to_buy);
        // Buy button checks, in order: a blocking 60030 message, login, an SGD pair (refused with
        // a toast), empty input, then the 100–50000 range. Only after all pass does it open the
        // payment-choice popup.
        tvToBuy.setOnClickListener(v -> {
            if (StringUtils.isEmpty(message_60030)) {
                // tvCoin always shows pair, so splitting it gives the coin (left) and fiat (right)
                // halves.
                String[] coins = tvCoin.getText().toString().trim().split(" / ");
                String left = coins[0];
                String right = coins[1];
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (right.equals("SGD")) {
                    ToastUtils.showShort(getString(R.string.by_cny));
                    return;
                }

                // An empty input shows a prompt that fits the current mode and stops.
                if (StringUtils.isEmpty(etCny.getText().toString().trim())) {
                    if (tvCountOrPrice.getText().toString().trim().equals(getString(R.string.by_quantity)))
                        ToastUtils.showShort(getString(R.string.coin_input_price));
                    else if (tvCountOrPrice.getText().toString().trim().equals(getString(R.string.by_price)))
                        ToastUtils.showShort(getString(R.string.release_input_count));
                    return;
                }
                // tvCompany is the unit label. CNY means the input is a fiat sum and is checked
                // directly; for example, 80 is refused and 100 passes.
                if (tvCompany.getText().toString().equals("CNY")) {
                    //100-50000 之间
                    String trim = etCny.getText().toString().trim();
                    BigDecimal bigDecimal = new BigDecimal(trim);
                    if (bigDecimal.doubleValue() < 100 || bigDecimal.doubleValue() > 50000) {
                        ToastUtils.showShort(getString(R.string.buy_round));
                        return;
                    }
                } else if (tvCompany.getText().toString().equals("USDT")) {
                    String trim = etCny.getText().toString().trim();
                    BigDecimal dd = new BigDecimal(trim);
                    if (!StringUtils.isEmpty(lowPrice)) {
                        lowBig = new BigDecimal(lowPrice);
                    }
                    if (lowBig != null && (lowBig.doubleValue() * dd.doubleValue() < 100 || lowBig.doubleValue() * dd.doubleValue() > 50000)) {
                        ToastUtils.showShort(getString(R.string.buy_round));
                        return;
                    }
                }
                initPop(R.layout.pop_choose_pay);
            } else {
                ToastUtils.showShort("" + message_60030);
            }

        });
        // Matches the button state to the input at creation. afterTextChanged repeats the same
        // rule on each edit.
        if (!StringUtils.isEmpty(etCny.getText().toString())) {
            tvToBuy.setClickable(true);
            tvToBuy.setBackgroundColor(Color.parseColor("#BB8421"));
        } else {
            tvToBuy.setClickable(false);
            // The colour string has a leading 0x80 alpha byte over the same RGB value, so the
            // disabled button is drawn at about half opacity.
            tvToBuy.setBackgroundColor(Color.parseColor("#80BB8421"));
        }
        // The toggle flips modes. From by_price it moves to by_quantity, with a fiat range hint
        // and the fiat unit. From by_quantity it moves to by_price, with a count hint and the coin
        // unit.
        tvCountOrPrice.setOnClickListener(v -> {
            String s = tvCountOrPrice.getText().toString();
            String[] coins = tvCoin.getText().toString().split(" / ");
            String left = coins[0];
            String right = coins[1];
            if (StringUtils.equals(s, getString(R.string.by_price))) {
                tvCountOrPrice.setText(getString(R.string.by_quantity));
                // Html.fromHtml turns the yen entity into the currency sign for the hint text.
                etCny.setHint(Html.fromHtml("&yen") + " 100.00" + " ~ " + Html.fromHtml("&yen") + "50,000.00");
                tvCompany.setText(right);
            } else if (StringUtils.equals(s, getString(R.string.by_quantity))) {
                tvCountOrPrice.setText(getString(R.string.by_price));
                etCny.setHint(getString(R.string.release_input_count));
                tvCompany.setText(left);
            }
        });
        // The header takes list position 0, which is why item clicks subtract one. It is added
        // before setAdapter, which older Android versions require.
        lvBuy.addHeaderView(view);
        lvBuy.setAdapter(orderAdapter);
        etCny.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Cleans the input as it is typed. Calling setText inside this callback runs the
            // watcher again on the cleaned text, which then passes the checks unchanged.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts extra decimals. With price_scale 2 and input "12.345", the dot is at 2
                    // and 6 - 1 - 2 = 3 > 2, so the text becomes substring(0, 5) = "12.34" with
                    // the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + price_scale + 1);
                        etCny.setText(s);
                        etCny.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etCny.setText(s);
                }

                // A leading zero followed by anything other than "." collapses to "0". For
                // example, "05" becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etCny.setText(s.subSequence(0, 1));
                    }
                }
            }

            // Enables the buy button only while etCny holds text. Whether that text is a valid
            // number is checked on tap.
            @Override
            public void afterTextChanged(Editable s) {
                if (etCny != null)
                    if (!StringUtils.isEmpty(etCny.getText().toString())) {
                        tvToBuy.setClickable(true);
                        tvToBuy.setBackgroundColor(Color.parseColor("#BB8421"));
                    } else {
                        tvToBuy.setClickable(false);
                        tvToBuy.setBackgroundColor(Color.parseColor("#80BB8421"));
                    }
            }
        });
    }

    /**
     * Bound through ButterKnife. The coin label opens the coin popup, and the add icon opens
     * ReleaseCommissionActivity under the same login and verification gate as order clicks.
     */
    @OnClick({R.id.iv_add_active, R.id.tv_coin})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coin:
                initPop(R.layout.pop_coin);
                break;
            case R.id.iv_add_active:
                if (NotDoubleClickUtils.isFastClick()) {
                    if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                        if (UserManager.getInstance().getOtcInfo().isIs_phone() && UserManager.getInstance().getOtcInfo().isIs_card()
                                && UserManager.getInstance().getOtcInfo().getKyc_level() == 2) {
                            Intent intent = new Intent(getActivity(), ReleaseCommissionActivity.class);
                            intent.putExtra("coin", coinType);
                            // Passes side 1, coin and fiat to the release screen. The order-list
                            // request in this class asks for side 2.
                            intent.putExtra("side", 1);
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

    /**
     * Shared handler for the popup buttons. Close dismisses publicPop, which also restores window
     * alpha through its dismiss listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                if (publicPop != null)
                    publicPop.dismiss();
                break;
            case R.id.tv_pop_sure:
                if (NotDoubleClickUtils.isFastClick()) {
                    // The mode label decides the request: by_quantity sends the fiat sum through
                    // toBuy, and by_price sends the coin amount through toBuyForAmount.
                    if (tvCountOrPrice.getText().toString().equals(getString(R.string.by_quantity)))
                        toBuy();
                    else if (tvCountOrPrice.getText().toString().equals(getString(R.string.by_price)))
                        toBuyForAmount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a one-step buy for a coin amount, with the matched active_id and lowPrice as price. On
     * 200 it dismisses the popup and opens BuyOneActivity with the created trade. OkHttp calls
     * these callbacks off the main thread, so each UI step is posted with runOnUiThread and
     * skipped when the fragment has no activity.
     */
    private void toBuyForAmount() {
        showDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("currency", coinType);
        arrayMap.put("by_amount", etCny.getText().toString().trim());
        arrayMap.put("active_id", active_id);
        arrayMap.put("price", lowPrice);
        OkhttpUtils.doPost(BuyFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/active/key/byamount", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can only be read once, so it is kept in a string for logging and
                // parsing.
                String body = response.body().string();
                LogUtils.e("一键买币", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // optInt returns 0 when code is missing, which falls into the error branch.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                if (publicPop != null)
                                    publicPop.dismiss();
                                hideDialog();
                                // The opt getters fill missing fields with empty strings, 0 or
                                // false, so BuyOneActivity always gets every key.
                                String trans_id = data.optString("trans_id");
                                String other_user_id = data.optString("other_user_id");
                                long create_time = data.optLong("create_time");
                                String currency = data.optString("currency");
                                String symbol = data.optString("symbol");

                                boolean appeal = data.optBoolean("appeal");
                                boolean other_appeal = data.optBoolean("other_appeal");
                                long pay_time = data.optLong("pay_time");
                                int state = data.optInt("state");
                                int side = data.optInt("side");
                                long appeal_time = data.optLong("appeal_time");
                                Intent intent = new Intent(getActivity(), BuyOneActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("trans_id", trans_id);
                                bundle.putString("other_user_id", other_user_id);
                                bundle.putString("currency", currency);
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
                    } else {
                        // Any non-200 code hides the progress dialog and shows the server message,
                        // leaving the confirmation popup open.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        });
                }
            }
        });
    }

    /**
     * Same flow as toBuyForAmount, but it sends the input as a fiat sum (by_cny) to the bycoins
     * endpoint.
     */
    private void toBuy() {
        showDialog();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("currency", coinType);
        arrayMap.put("by_cny", etCny.getText().toString().trim());
        arrayMap.put("active_id", active_id);
        arrayMap.put("price", lowPrice);
        OkhttpUtils.doPost(BuyFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/active/key/bycoins", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("一键买币", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                if (publicPop != null)
                                    publicPop.dismiss();
                                hideDialog();
                                String trans_id = data.optString("trans_id");
                                String other_user_id = data.optString("other_user_id");
                                long create_time = data.optLong("create_time");
                                String currency = data.optString("currency");
                                String symbol = data.optString("symbol");

                                boolean appeal = data.optBoolean("appeal");
                                boolean other_appeal = data.optBoolean("other_appeal");
                                long pay_time = data.optLong("pay_time");
                                int state = data.optInt("state");
                                int side = data.optInt("side");
                                long appeal_time = data.optLong("appeal_time");
                                Intent intent = new Intent(getActivity(), BuyOneActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("trans_id", trans_id);
                                bundle.putString("other_user_id", other_user_id);
                                bundle.putString("currency", currency);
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
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        });
                }
            }
        });
    }

    /**
     * Dismissing first runs the old popup's listener, which nulls publicPop and restores alpha,
     * before the confirmation popup is built. type is stored first because initPop reads it from
     * the field.
     */
    private void initSecondPop(int type) {
        if (publicPop != null)
            publicPop.dismiss();
        this.type = type;
        initPop(R.layout.pop_sure_buy);
    }

    /**
     * Fills the inflated layout by its id, then wraps it in a new full-width popup at the bottom
     * of the window. Any other layout id is shown unfilled.
     */
    private void initPop(int layout) {
        View viewChoose = LayoutInflater.from(getActivity()).inflate(layout, null);
        switch (layout) {
            case R.layout.pop_coin:
                initCoinPop(viewChoose);
                break;
            case R.layout.pop_choose_pay:
                initChoosePay(viewChoose);
                break;
            case R.layout.pop_sure_buy:
                initSureBuyPop(viewChoose, type);
                break;
        }
        publicPop = new PopupWindow(viewChoose, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the activity while the popup is up. The dismiss listener sets it back to 1.
        setBackgroundAlpha(0.5f);
        // A background drawable lets the popup close on outside touches and back presses on older
        // Android versions.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // dvPay only supplies the window token. The popup is placed relative to the window, not to
        // dvPay.
        publicPop.showAtLocation(dvPay, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(() -> {
            //添加pop窗口关闭事件
            setBackgroundAlpha(1f);
            publicPop = null;
        });
    }

    /**
     * 确认购买popwindow
     */
    private void initSureBuyPop(View view, int type) {
        // Fills the confirmation popup from the chosen payment type, the current pair and the
        // entered amount. It computes the other side of the trade from the matched price.
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        TextView tvPayNum = (TextView) view.findViewById(R.id.tv_pay_num);
        TextView tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
        TextView tvPopPrice = (TextView) view.findViewById(R.id.tv_price);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        TextView tvPopSure = (TextView) view.findViewById(R.id.tv_pop_sure);
        tvClose.setOnClickListener(this);
        tvPopSure.setOnClickListener(this);
        // Maps the type to a label and to strSecond. A value outside 1–5 leaves both the label and
        // strSecond as they were.
        switch (type) {
            case 1:
                tvPayType.setText(getString(R.string.pay_type_bank));
                strSecond = 1;
                break;
            case 2:
                tvPayType.setText(getString(R.string.pay_type_ali));
                strSecond = 2;
                break;
            case 3:
                tvPayType.setText(getString(R.string.pay_type_wechat));
                strSecond = 3;
                break;
            case 4:
                tvPayType.setText("PayNow");
                strSecond = 4;
                break;
            case 5:
                tvPayType.setText("PayLah");
                strSecond = 5;
                break;
        }
        // active_id and price come from the last payList entry with this payment type, coin and
        // fiat. With no match, both keep their earlier values.
        if (payList != null && payList.size() > 0) {
            for (int i = 0; i < payList.size(); i++) {
                if (strSecond == payList.get(i).getPayment_type() && otcType.equals(payList.get(i).getOtc_active().getCurrency_type()) && coinType.equals(payList.get(i).getOtc_active().getCurrency())) {
                    active_id = payList.get(i).getOtc_active().getActive_id();
                    price = payList.get(i).getOtc_active().getPrice();
                }
            }
        }
        // Refreshes left (coin) and right (fiat) from the current pair for the amount and price
        // labels.
        if (pair != null) {
            String[] s = pair.split(" / ");
            left = s[0];
            right = s[1];
        }
        // bigPrice is only reparsed when price is set, so an empty price leaves the earlier value.
        if (!StringUtils.isEmpty(price))
            bigPrice = new BigDecimal(price);
        // In by_quantity mode, coin = sum / price, rounded down at price_scale and then passed
        // through saveCount with amount_scale. For example, 1000 / 7.1 with scale 2 gives 140.84.
        if (tvCountOrPrice.getText().toString().equals(getString(R.string.by_quantity))) {
            tvPayNum.setText(Html.fromHtml("&yen") + etCny.getText().toString().trim());
            tvAmount.setText(StringUtils.saveCount(new BigDecimal(etCny.getText().toString().trim()).divide(bigPrice, price_scale, BigDecimal.ROUND_DOWN).toString(), amount_scale) + " " + left);
        } else {
            // In by_price mode, the fiat sum = amount × price, passed through saveCount with
            // price_scale. For example, 10 × 7.1 = 71.0.
            tvAmount.setText(etCny.getText().toString().trim() + " " + left);
            tvPayNum.setText(StringUtils.saveCount(new BigDecimal(etCny.getText().toString().trim()).multiply(bigPrice).toString(), price_scale));
        }

        // The price line reads as price, then fiat per coin, for example "<price> CNY/USDT".
        tvPopPrice.setText(StringUtils.saveCount(price, price_scale) + " " + right + "/" + left);
    }

    /**
     * 选择支付方式popwindow
     *
     * @param view
     */
    private void initChoosePay(View view) {
        // Builds the payment-choice popup. Picking a row replaces it with the confirmation popup
        // for that payment type.
        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        ListView lvPayType = (ListView) view.findViewById(R.id.lv_pay_type);
        TextView tvChooseType = (TextView) view.findViewById(R.id.tv_choose_type);
        // The adapter and the click handler share this captured list. A later getMinActive that
        // replaces payList cannot shift the rows a tap refers to.
        List<MinActiveInfo.DataBean> shownPayList = payList;
        PayTypeItemAdapter payTypeItemAdapter = new PayTypeItemAdapter(shownPayList, getActivity());//支付方式
        tvChooseType.setText(getString(R.string.choose_type));
        lvPayType.setAdapter(payTypeItemAdapter);
        // This list has no header, so i indexes the shown list directly.
        lvPayType.setOnItemClickListener((adapterView, view1, i, l) -> initSecondPop(shownPayList.get(i).getPayment_type()));
        tvClose.setOnClickListener(this);
    }

    /**
     * 选择币种type
     */
    private void initCoinPop(View view) {
        // Builds the coin and fiat picker. It first highlights the current pair and sets choose
        // from its fiat half.
        TextView tvBtc = (TextView) view.findViewById(R.id.tv_btc);
        TextView tvUsdt = (TextView) view.findViewById(R.id.tv_usdt);
        TextView tvPopCny = (TextView) view.findViewById(R.id.tv_pop_cny);
        TextView tvPopSgd = (TextView) view.findViewById(R.id.tv_pop_sgd);
        LinearLayout llBtc = (LinearLayout) view.findViewById(R.id.ll_btc);
        LinearLayout llUsdt = (LinearLayout) view.findViewById(R.id.ll_usdt);
        ImageView ivUsdt = (ImageView) view.findViewById(R.id.iv_usdt);
        ImageView ivBtc = (ImageView) view.findViewById(R.id.iv_btc);
        if (!StringUtils.isEmpty(pair)) {
            String[] symbolepair = pair.split(" / ");
            String left = symbolepair[0];
            String right = symbolepair[1];
            // Highlights follow pair: the selected coin and fiat get the accent text colour, and
            // the others the muted one.
            if (left.equals("USDT")) {
                tvBtc.setTextColor(Color.parseColor("#5C667F"));
                tvUsdt.setTextColor(Color.parseColor("#BB8421"));
                ivUsdt.setImageResource(R.drawable.img_usdt_sl);
                ivBtc.setImageResource(R.drawable.img_btc);
                if (right.equals("CNY")) {
                    choose = 1;
                    tvPopCny.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvPopSgd.setBackgroundColor(Color.parseColor("#11182A"));
                    tvPopCny.setTextColor(Color.parseColor("#BB8421"));
                    tvPopSgd.setTextColor(Color.parseColor("#5C667F"));
                } else if (right.equals("SGD")) {
                    choose = 2;
                    tvPopCny.setBackgroundColor(Color.parseColor("#11182A"));
                    tvPopSgd.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvPopCny.setTextColor(Color.parseColor("#5C667F"));
                    tvPopSgd.setTextColor(Color.parseColor("#BB8421"));
                }
            } else if (left.equals("BTC")) {
                tvBtc.setTextColor(Color.parseColor("#BB8421"));
                tvUsdt.setTextColor(Color.parseColor("#5C667F"));
                ivBtc.setImageResource(R.drawable.img_btc_sl);
                ivUsdt.setImageResource(R.drawable.img_usdt);
                if (right.equals("CNY")) {
                    choose = 1;
                    tvPopCny.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvPopSgd.setBackgroundColor(Color.parseColor("#11182A"));
                    tvPopCny.setTextColor(Color.parseColor("#BB8421"));
                    tvPopSgd.setTextColor(Color.parseColor("#5C667F"));
                } else if (right.equals("SGD")) {
                    choose = 2;
                    tvPopCny.setBackgroundColor(Color.parseColor("#11182A"));
                    tvPopSgd.setBackgroundColor(Color.parseColor("#0C1222"));
                    tvPopCny.setTextColor(Color.parseColor("#5C667F"));
                    tvPopSgd.setTextColor(Color.parseColor("#BB8421"));
                }
            }
        }
        TextView btc = tvBtc;
        TextView usdt = tvUsdt;
        ImageView ivbtc = ivBtc;
        ImageView ivusdt = ivUsdt;
        // Picking BTC keeps the fiat from choose, hides llChildView, clears the list and reloads
        // through getSymbolList, which then fetches orders. payList and lowPrice are not refreshed
        // by this handler.
        llBtc.setOnClickListener(v -> {
            btc.setTextColor(Color.parseColor("#BB8421"));
            usdt.setTextColor(Color.parseColor("#5C667F"));
            ivbtc.setImageResource(R.drawable.img_btc_sl);
            ivusdt.setImageResource(R.drawable.img_usdt);
            llChildView.setVisibility(View.GONE);
            coinType = "BTC";
            if (choose == 1) {
                pair = "BTC / CNY";
                otcType = "CNY";
            } else if (choose == 2) {
                pair = "BTC / SGD";
                otcType = "SGD";
            }

            tvCoin.setText(pair);
            showDialog();
            changeCoinNotifySetChanged();
            getSymbolList(coinType);
            // The input is cleared and the unit label follows the new pair: coin in by_price mode,
            // fiat in by_quantity mode.
            String trim = tvCoin.getText().toString().trim();
            String[] coins = trim.split(" / ");
            String left = coins[0];
            String right = coins[1];
            if (etCny != null)
                etCny.setText("");
            String s = tvCountOrPrice.getText().toString();
            if (s.equals(getString(R.string.by_price)))
                tvCompany.setText(left);
            else if (s.equals(getString(R.string.by_quantity)))
                tvCompany.setText(right);
        });
        // Picking USDT works like BTC but also calls getMinActive. llChildView is visible only for
        // the CNY pair.
        llUsdt.setOnClickListener(v -> {
            btc.setTextColor(Color.parseColor("#5C667F"));
            usdt.setTextColor(Color.parseColor("#BB8421"));
            ivbtc.setImageResource(R.drawable.img_btc);
            ivusdt.setImageResource(R.drawable.img_usdt_sl);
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
            String trim = tvCoin.getText().toString().trim();
            String[] coins = trim.split(" / ");
            String left = coins[0];
            String right = coins[1];
            if (etCny != null)
                etCny.setText("");
            String s = tvCountOrPrice.getText().toString();
            if (s.equals(getString(R.string.by_price)))
                tvCompany.setText(left);
            else if (s.equals(getString(R.string.by_quantity)))
                tvCompany.setText(right);
        });
        // Picking CNY sets choose to 1 and rebuilds pair from coinType, then reloads symbol info,
        // orders and the min-active data. The input and unit label are left as they are.
        tvPopCny.setOnClickListener(v -> {
            choose = 1;
            tvPopCny.setBackgroundColor(Color.parseColor("#0C1222"));
            tvPopSgd.setBackgroundColor(Color.parseColor("#11182A"));
            tvPopCny.setTextColor(Color.parseColor("#BB8421"));
            tvPopSgd.setTextColor(Color.parseColor("#5C667F"));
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
        // Picking SGD sets choose to 2 and reloads in the same way. llChildView is hidden for both
        // SGD pairs.
        tvPopSgd.setOnClickListener(v -> {
            choose = 2;
            tvPopCny.setBackgroundColor(Color.parseColor("#11182A"));
            tvPopSgd.setBackgroundColor(Color.parseColor("#0C1222"));
            tvPopCny.setTextColor(Color.parseColor("#5C667F"));
            tvPopSgd.setTextColor(Color.parseColor("#BB8421"));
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
     * Empties the shown list at once, so the previous pair's orders disappear while the new list
     * loads.
     */
    private void changeCoinNotifySetChanged() {
        if (orderList != null)
            orderList.clear();
        if (orderAdapter != null)
            orderAdapter.notifyDataSetChanged();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Fetches the first 30 orders with side 2 for the coin and fiat. On success it replaces the
     * list and arms the next poll. A failure, a non-200 code or a parse error only hides the
     * dialog and arms nothing, so polling pauses until the next visibility or pair change.
     */
    private void getOrderList(String currency) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("currency", currency);
        arrayMap.put("side", 2);
        arrayMap.put("currency_type", otcType);
        arrayMap.put("page", 1);
        arrayMap.put("size", 30);
        OkhttpUtils.doPost(BuyFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/orderlist", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("委托单列表", e.getMessage());
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> hideDialog());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        OtcOrderInfo otcOrderInfo = new Gson().fromJson(body, OtcOrderInfo.class);
                        List<OtcOrderInfo.DataBeanX.DataBean> data = otcOrderInfo.getData().getData();
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    orderList.clear();
                                    orderList.addAll(data);
                                    orderAdapter.notifyDataSetChanged();
                                    // Cancels any pending timer before creating one, so at most
                                    // one poll is scheduled.
                                    if (time != null)
                                        time.cancel();
                                    // Total time equals the interval, so the timer does no useful
                                    // ticking and only fires onFinish about 5000 ms later.
                                    time = new TimeCount(5000, 5000);
                                    if (time != null)
                                        time.start();
                                }
                            });
                    } else {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort(jsonObject.optString("message"));
                                }
                            });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            hideDialog();
                            ToastUtils.showShort(e.getMessage());
                        });
                }
            }
        });
    }

    /**
     * Visible: marks MyApplication.active as 1 and fires the three start-up requests. Hidden:
     * stops the poll timer so no further requests are scheduled.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MyApplication.active = 1;
            getSymbolList(coinType);
            getUserqualified();
            getMinActive();
        } else {
            if (time != null) {
                time.cancel();
                time = null;
            }
        }
    }

    /**
     * 获取最小可交易的委托单
     */
    private void getMinActive() {
        // The request carries only the coin and isBuy. Fiat filtering is done on the client
        // against otcType when the response arrives.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("currency", coinType);
        arrayMap.put("isBuy", true);
        OkhttpUtils.doPost(BuyFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/active/find/minactive", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the error and hides the dialog opened by the coin popup
                // handlers.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(e.getMessage());
                            hideDialog();
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // On 200 the block is lifted and payList is replaced. lowPrice becomes the
                    // price of the last entry matching both otcType and coinType; with no match it
                    // keeps its earlier value. Code 60030 stores the message that blocks buying,
                    // and other codes change nothing. The 200 branch writes its fields on the UI
                    // thread, where they are read.
                    if (code == 200) {
                        MinActiveInfo o = new Gson().fromJson(body, MinActiveInfo.class);
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                message_60030 = "";
                                payList = o.getData();
                                for (int i = 0; i < payList.size(); i++) {
                                    if (otcType.equals(payList.get(i).getOtc_active().getCurrency_type()) && coinType.equals(payList.get(i).getOtc_active().getCurrency())) {
                                        lowPrice = payList.get(i).getOtc_active().getPrice();
                                    }
                                }
                            });
                    } else if (code == 60030) {
                        // Without a message key, a 60030 response leaves the earlier block message
                        // in place.
                        if (jsonObject.has("message")) {
                            message_60030 = jsonObject.optString("message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Dismisses a showing popup so it does not outlive the view, and stops polling.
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

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 查询用户是否满足交易条件
     */
    private void getUserqualified() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(BuyFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/is_qualified", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("查询是否满足交易条件", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // Both a 200 code and a data object are required before anything is stored.
                    if (code == 200 && jsonObject.optJSONObject("data") != null) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int id = data.optInt("id");
                        int kyc_level = data.optInt("kyc_level");
                        int site = data.optInt("site");
                        long pay_time_avg = data.optLong("pay_time_avg");
                        long issue_time_avg = data.optLong("issue_time_avg");
                        long register_time = data.optLong("register_time");
                        String name = data.optString("name");
                        boolean isPhone = data.optBoolean("is_phone");
                        boolean isCard = data.optBoolean("is_card");
                        /**更新用户OTC信息**/
                        UserManager.getInstance().otcSuccess(id, register_time, kyc_level, site, name, pay_time_avg, issue_time_avg, isPhone, isCard);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取币对列表信息
     *
     * @param coinType
     */
    public void getSymbolList(String coinType) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        OkhttpUtils.doPost(BuyFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/symbol/list", arrayMap, new Callback() {
            // Holds the first segment of pair (the coin), written on the OkHttp thread and read in
            // the UI runnable.
            private String right;

            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(e.getMessage());
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // pair is split when the response arrives, so a pair change made while the
                        // request was in flight decides which entry is used.
                        if (pair != null) {
                            String[] s = pair.split(" / ");
                            right = s[0];
                        }
                        SymbolInfo symbolInfo = new Gson().fromJson(body, SymbolInfo.class);
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<SymbolInfo.DataBean> data = symbolInfo.getData();
                                    // The last entry whose currency equals the coin wins. With no
                                    // match, the scales, rates and symbolInfoBean keep their
                                    // earlier values.
                                    for (int i = 0; i < data.size(); i++) {
                                        String currency = data.get(i).getCurrency();
                                        if (!StringUtils.isEmpty(right))
                                            if (right.equals(currency)) {
                                                symbolInfoBean = symbolInfo.getData().get(i);
                                                price_scale = data.get(i).getPrice_scale();
                                                amount_scale = data.get(i).getAmount_scale();
                                                cny = data.get(i).getCny_rate();
                                                sgd_rate = data.get(i).getSgd_rate();
                                            }
                                    }
                                    // Shows the rate for the current fiat: the CNY rate after a
                                    // yen sign, or the SGD rate after "S$ ". Only the branch
                                    // matching otcType writes tvPrice.
                                    if (tvPrice != null) {
                                        if (!StringUtils.isEmpty(cny) && otcType.equals("CNY"))
                                            tvPrice.setText(Html.fromHtml("&yen") + StringUtils.saveCount(cny, price_scale));
                                        if (!StringUtils.isEmpty(sgd_rate) && otcType.equals("SGD"))
                                            tvPrice.setText("S$ " + StringUtils.saveCount(sgd_rate, price_scale));
                                    }
                                    // Orders are fetched only after the scales and rates are set,
                                    // and only after a 200 response. Together with the timer in
                                    // getOrderList, this forms the polling loop.
                                    getOrderList(coinType);
                                }
                            });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the verification prompt. Each of phone, card and KYC shows as done or to-do, and only
     * to-do rows open their setup screen.
     */
    private void showPopWindow() {
        kycPop = new PopupWindow(getActivity());
        kycPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        kycPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        kycPop.setOutsideTouchable(true);
        kycPop.setFocusable(true);
        setBackgroundAlpha(0.5f);  //设置屏幕透明度
        kycPop.setBackgroundDrawable(new BitmapDrawable()); //touch事件
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_otc_kyc, null);
        TextView tvBindphone = (TextView) view.findViewById(R.id.tv_bindphone);
        TextView tvBindcard = (TextView) view.findViewById(R.id.tv_bindcard);
        TextView tvBindkyc = (TextView) view.findViewById(R.id.tv_bindkyc);
        TextView tvLeve = (TextView) view.findViewById(R.id.tv_leve);
        tvBindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NotDoubleClickUtils.isFastClick()) {
                    startActivity(PhoneBoundActivity.class);
                }
            }
        });
        tvBindcard.setOnClickListener(v -> startActivity(AddBankActivity.class));
        tvBindkyc.setOnClickListener(v -> startActivity(AuthActivity.class));
        if (!UserManager.getInstance().getOtcInfo().isIs_phone()) {
            if (getActivity() != null)
                tvBindphone.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            tvBindphone.setTextColor(Color.parseColor("#BB8421"));
            // setClickable comes after setOnClickListener, which itself turns clicking on. A done
            // row set to non-clickable therefore ignores taps.
            tvBindphone.setClickable(true);
        } else {
            if (getActivity() != null)
                tvBindphone.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            tvBindphone.setTextColor(Color.parseColor("#09C989"));
            tvBindphone.setClickable(false);
        }
        if (!UserManager.getInstance().getOtcInfo().isIs_card()) {
            if (getActivity() != null)
                tvBindcard.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            tvBindcard.setTextColor(Color.parseColor("#BB8421"));
            tvBindcard.setClickable(true);
        } else {
            if (getActivity() != null)
                tvBindcard.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            tvBindcard.setTextColor(Color.parseColor("#09C989"));
            tvBindcard.setClickable(false);
        }
        if (UserManager.getInstance().getOtcInfo().getKyc_level() != 2) {
            if (getActivity() != null)
                tvBindkyc.setText(getActivity().getString(R.string.buy_fragment_pop_certification));
            if (getActivity() != null)
                tvLeve.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            tvBindkyc.setTextColor(Color.parseColor("#BB8421"));
            tvBindkyc.setClickable(true);
        } else {
            if (getActivity() != null)
                tvBindkyc.setText(getActivity().getString(R.string.buy_fragment_pop_Certified));
            if (getActivity() != null)
                tvLeve.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            tvBindkyc.setTextColor(Color.parseColor("#09C989"));
            tvBindkyc.setClickable(false);
        }
        kycPop.setContentView(view);
        // Shown through dvPay.post so the call runs after dvPay is attached and its window token
        // exists.
        dvPay.post(() -> {
            kycPop.showAtLocation(dvPay, Gravity.CENTER, 0, 0);
        });
        // Restores full window alpha when the prompt closes. kycPop is not nulled here.
        kycPop.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request in this class uses the class simple name as its tag, so this cancels all
        // of them still in flight.
        OkhttpUtils.cancelCallsWithTag(BuyFragment.class.getSimpleName());
    }


    /**
     * One-shot delay that drives polling. onFinish clears time and refetches the symbol list,
     * which leads to getOrderList starting a new TimeCount.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clearing time tells the visibility and destroy handlers that no timer is pending.
            if (time != null) {
                time = null;
            }
            getSymbolList(coinType);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


    /**
     * Closes the verification prompt and stops polling. publicPop is left as it is.
     */
    @Override
    public void onInvisible() {
        LogUtils.e("onInvisible！");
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
     * Fires the same three requests as setUserVisibleHint(true). Both paths may run, which repeats
     * the requests.
     */
    @Override
    public void onVisible() {
        LogUtils.e("onVisible！");
        MyApplication.active = 1;
        getSymbolList(coinType);
        getUserqualified();
        getMinActive();
    }

    /**
     * No presenter is used; every request is made inline with OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
