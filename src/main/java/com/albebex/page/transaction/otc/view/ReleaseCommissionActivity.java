/*
 * Runs the form for publishing an over-the-counter buy or sell advertisement for one coin, priced
 * in CNY or SGD. onResume reads the coin, quote currency and side from the launching Intent and
 * starts two requests: one for the trading-pair list, which fills scales, the index price and best
 * prices, and one for the user's fee rate. Text watchers keep the unit price, quantity, total, fee
 * and float percentage in step as the user types. Publishing checks the price against the index
 * and best prices, shows a confirmation popup, then posts the order and shows a result popup.
 * Every popup shares one PopupWindow field and routes its button clicks back through onClick.
 */
package com.albebex.page.transaction.otc.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.KeyboardUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.myassets.assets.OTCBean;
import com.albebex.page.transaction.otc.bean.SymbolInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for views inside the inflated popups, while the Butter Knife
 * onClicked method handles views in the main layout. Network callbacks write fields such as cny,
 * make_rate and resultCode that later taps and watchers read.
 */
public class ReleaseCommissionActivity extends BaseMvpActivity implements View.OnClickListener {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_choose_price)
    RelativeLayout llChoosePrice;
    @BindView(R.id.ll_kyc)
    RelativeLayout llKyc;
    @BindView(R.id.ll_opponent)
    RelativeLayout llOpponent;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.et_fixed_price)
    EditText etFixedPrice;
    @BindView(R.id.et_price)
    TextView etPrice;
    @BindView(R.id.ll_pay_time)
    RelativeLayout llPayTime;
    @BindView(R.id.et_min_limt)
    EditText etMinLimt;
    @BindView(R.id.tv_min_limt)
    TextView tvMinLimt;
    @BindView(R.id.et_explain)
    EditText etExplain;
    @BindView(R.id.tv_go_to_release)
    TextView tvGoToRelease;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.view_in)
    View viewIn;
    @BindView(R.id.view_sell)
    View viewSell;
    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_price_type)
    TextView tvPriceType;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.iv_price_type_down)
    ImageView ivPriceTypeDown;
    @BindView(R.id.iv_price_type_up)
    ImageView ivPriceTypeUp;
    @BindView(R.id.iv_pay_down)
    ImageView ivPayDown;
    @BindView(R.id.iv_pay_up)
    ImageView ivPayUp;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    @BindView(R.id.iv_register_time_down)
    ImageView ivRegisterTimeDown;
    @BindView(R.id.iv_register_time_up)
    ImageView ivRegisterTimeUp;
    @BindView(R.id.tv_kyc_type)
    TextView tvKycType;
    @BindView(R.id.iv_kyc_down)
    ImageView ivKycDown;
    @BindView(R.id.iv_kyc_up)
    ImageView ivKycUp;
    @BindView(R.id.iv_opponent_down)
    ImageView ivOpponentDown;
    @BindView(R.id.iv_opponent_up)
    ImageView ivOpponentUp;
    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    @BindView(R.id.tv_all_count)
    TextView tvAllCount;
    @BindView(R.id.tv_count_type)
    TextView tvCountType;
    @BindView(R.id.tv_otc_type)
    TextView tvOtcType;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_fee_right)
    TextView tvFeeRight;
    @BindView(R.id.tv_fixed_bai)
    EditText tvFixedBai;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.view_second)
    View viewSecond;
    @BindView(R.id.rl_shanghu)
    RelativeLayout rlShanghu;
    /**
     * Holds only the most recently shown popup; initPop overwrites it, and onClick and onDestroy
     * dismiss whatever it points to at that moment.
     */
    private PopupWindow publicPop;
    private int fixed = 1;//浮动是2，固定是1
    /**
     * Minutes sent as the payment window; the popup options set 10, 15 or 20.
     */
    private int payTime = 15;//支付时间
    /**
     * Required KYC level sent as kyc_level; the KYC popup options set 1, 2 or 3.
     */
    private int kyc = 2;//交易要求级别
    /**
     * 1 for a buy advertisement and 2 for a sell one; onResume overwrites it from the Intent and
     * the two tabs overwrite it on tap.
     */
    private int side = 1;//买卖类型
    /**
     * Built as year-month-day with unpadded month and day, for example 2-digit-free "yyyy-M-d",
     * and converted to milliseconds into time.
     */
    private String registerTime;//注册时间
    private String coin;//币种
    /**
     * Never assigned in this class; the price mode is kept in fixed.
     */
    private int priceType;
    /**
     * Never assigned in this class; the displayed best price is written straight into
     * tvCurrentPrice.
     */
    private String currentPrice;

    /**
     * Must call setContentView here, because Butter Knife binding needs the inflated layout.
     */
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_release_commission);
    }

    /**
     * No presenter is used; every request goes straight through OkhttpUtils in this class.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Hides or shows the merchant row once at creation, based on the cached user's merchant flag.
     */
    @Override
    protected void initView() {
        super.initView();
        // Any value other than 1 hides the row.
        if(UserManager.getInstance().getUserInfo().getIs_merchant()==1){
            rlShanghu.setVisibility(View.VISIBLE);
        }else{
            rlShanghu.setVisibility(View.GONE);
        }
    }

    /**
     * Wires three text watchers that chain through each other. Setting the float percentage
     * rewrites the unit price, and the unit price watcher then recomputes the total. A keyboard
     * listener also clamps the float percentage once editing ends.
     */
    @Override
    protected void initEvent() {
        // Tapping the title bar's left control acts the same as the system back action.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                ReleaseCommissionActivity.this.onBackPressed();
            }
        });
        //固定价格输入
        etFixedPrice.addTextChangedListener(new TextWatcher() {
            //输入完成
            @Override
            public void afterTextChanged(Editable editable) {
                // The total is cleared whenever price or quantity is blank, so etPrice never shows
                // a stale product.
                if (StringUtils.isEmpty(etFixedPrice.getText().toString().trim()) || StringUtils.isEmpty(etCount.getText().toString()
                        .trim())) {
                    //总金额
                    etPrice.setText("");
                } else {
                    String price = etFixedPrice.getText().toString().trim();
                    if (price.contains(",")) {
                        price = price.replace(",", "");
                    }
                    // Commas are removed first because the price may have been written back by
                    // StringUtils.saveCount, and BigDecimal does not accept them.
                    BigDecimal priceBig = new BigDecimal(price);

                    priceBig = priceBig.abs();
                    BigDecimal count = new BigDecimal(etCount.getText().toString().trim().replace(",", ""));
                    count = count.abs();
                    // The total is the absolute price times the absolute quantity. For example, a
                    // price of 7.5 and a quantity of 2 give 15, which is then passed to
                    // StringUtils.saveCount with price_scale.
                    BigDecimal multiplyBig = priceBig.multiply(count);
                    //总金额
                    etPrice.setText(StringUtils.saveCount(multiplyBig.doubleValue(),price_scale) + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Enforces three input rules on the raw text. Digits past price_scale after the point
            // are cut off. A lone "." becomes "0.". A leading zero followed by anything but a
            // point collapses back to "0". With price_scale 2, "12.345" becomes "12.34" and "05"
            // becomes "0". Each setText fires this watcher again, and that pass finds the text
            // already valid.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // The number of digits after the point is the length minus one minus the
                    // point's index. For "1.234", that is 5 - 1 - 1 = 3.
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etFixedPrice.setText(s);
                        etFixedPrice.setSelection(s.length());
                    }
                }
                // substring(0) returns the whole trimmed text, so this matches only when the field
                // holds exactly ".".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etFixedPrice.setText(s);
                    etFixedPrice.setSelection(2);
                }
                // Only a zero followed by a point may start a multi-character number, so "0.5"
                // passes and "07" is cut to "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etFixedPrice.setText(s.subSequence(0, 1));
                        etFixedPrice.setSelection(1);
                        return;
                    }
                }
            }
        });
        //数量输入输入完成
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Applies the same three input rules as the price field, but limits decimals to
            // amount_scale, the coin's quantity precision from the pair list. That value is 0
            // until the pair list has arrived.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > amount_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + amount_scale + 1);
                        etCount.setText(s);
                        etCount.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etCount.setText(s);
                    etCount.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etCount.setText(s.subSequence(0, 1));
                        etCount.setSelection(1);
                        return;
                    }
                }

            }

            // Recomputes two values on every quantity change: the fee shown next to the coin, and
            // the same total as the price watcher.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtils.isEmpty(etCount.getText().toString().trim())) {
                    LogUtils.e("fee_scale------", fee_scale);
                    String string = etCount.getText().toString();
                    if (!StringUtils.isEmpty(string)) {
                        if (string.contains(",")) {
                            string = string.replace(",", "");
                        }
                        // Minus signs are removed from the stored rate itself, so later fee
                        // calculations also see a non-negative rate.
                        if (make_rate.contains("-")) {
                            make_rate = make_rate.replace("-", "");
                        }
                        BigDecimal bigDecimal = new BigDecimal(string);
                        // The fee is quantity times make_rate, shown with fee_scale digits. For
                        // example, 10 units at a rate of 0.002 give 0.02. While the rate request
                        // has not answered, make_rate is "0" and so is the fee.
                        BigDecimal multiply = bigDecimal.multiply(new BigDecimal(make_rate));
                        tvFee.setText(StringUtils.saveCount(multiply.toString(),fee_scale));
                        tvFeeRight.setText(coin);
                    }
                }
                // Same total as in the price watcher, so the total follows whichever of the two
                // fields changed last.
                if (StringUtils.isEmpty(etFixedPrice.getText().toString().trim()) || StringUtils.isEmpty(etCount.getText()
                        .toString().trim())) {
                    //总金额
                    etPrice.setText("");
                } else {
                    String price = etFixedPrice.getText().toString().trim();
                    if (price.contains(",")) {
                        price = price.replace(",", "");
                    }
                    BigDecimal priceBig = new BigDecimal(price);
                    priceBig = priceBig.abs();
                    BigDecimal count = new BigDecimal(etCount.getText().toString().trim().replace(",", ""));
                    count = count.abs();
                    BigDecimal multiplyBig = priceBig.multiply(count);
                    //总金额
                    etPrice.setText(StringUtils.saveCount(multiplyBig.doubleValue(),price_scale) + "");
                }

            }
        });
        //浮动百分比输入
        tvFixedBai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same input rules as the other numeric fields, with the decimals fixed at two.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        tvFixedBai.setText(s);
                        tvFixedBai.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    tvFixedBai.setText(s);
                    tvFixedBai.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        tvFixedBai.setText(s.subSequence(0, 1));
                        tvFixedBai.setSelection(1);
                        return;
                    }
                }
            }

            // Derives the unit price from the percentage while float pricing is used. Clearing the
            // percentage writes a zero price instead of leaving the old one.
            @Override
            public void afterTextChanged(Editable editable) {
                String str = tvFixedBai.getText().toString().trim();
                if (StringUtils.isEmpty(str)) {
                    // saveCount is given price_scale so the zero carries the same number of
                    // decimals as a computed price.
                    etFixedPrice.setText(StringUtils.saveCount("0",price_scale));
                    return;
                }
                // Only CNY and SGD are handled. For any other quote currency, a non-empty
                // percentage leaves the unit price untouched.
                if(otcType.equals("CNY")){
                    if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(cny)) {
                        BigDecimal bigDecimal = new BigDecimal(str);
                        bigDecimal = bigDecimal.abs();
                        String format_cny = StringUtils.saveCount(cny,price_scale);
                        if (format_cny.contains(",")) {
                            format_cny = format_cny.replace(",", "");
                        }
                        BigDecimal bigDecimal1 = new BigDecimal(format_cny);
                        bigDecimal1 = bigDecimal1.abs();
                        // The price is percent / 100 times the index formatted to price_scale. For
                        // example, 105 with an index of 7.00 gives 1.05 × 7.00 = 7.35. This is
                        // computed in double, not BigDecimal.
                        double v = bigDecimal.doubleValue() / 100 * bigDecimal1.doubleValue();
                        etFixedPrice.setText("" + StringUtils.saveCount(v, price_scale));
                    }
                }else if(otcType.equals("SGD")){
                    // Same calculation as the CNY branch, using sgd_rate as the index.
                    if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(sgd_rate)) {
                        BigDecimal bigDecimal = new BigDecimal(str);
                        bigDecimal = bigDecimal.abs();
                        String format_sgd = StringUtils.saveCount(sgd_rate,price_scale);
                        if(format_sgd.contains(",")){
                            format_sgd = format_sgd.replace(",","");
                        }
                        BigDecimal bigDecimal1 = new BigDecimal(format_sgd);
                        bigDecimal1 = bigDecimal1.abs();
                        double v = bigDecimal.doubleValue() / 100 * bigDecimal1.doubleValue();
                        etFixedPrice.setText("" + StringUtils.saveCount(v, price_scale));
                    }
                }

            }
        });
        KeyboardUtil keyboardUtil = new KeyboardUtil(this);
        // Only onKeyboardHide does work, so the percentage is clamped once editing ends rather
        // than on every keystroke.
        keyboardUtil.setOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHide() {
                // Clamping applies only in float mode (fixed == 2). In fixed mode the percentage
                // field is hidden and left alone.
                if (fixed == 2) {
                    String str = tvFixedBai.getText().toString().trim();
                    if (!StringUtils.isEmpty(str)) {
                        BigDecimal bigDecimal = new BigDecimal(str);
                        bigDecimal = bigDecimal.abs();
                        // Keeps the absolute percentage within 70 to 130. For example, 65 becomes
                        // "70" and 140 becomes "130". The setText fires the percentage watcher,
                        // which rewrites the unit price to match.
                        if (bigDecimal.doubleValue() < 70) {
                            tvFixedBai.setText(StringUtils.saveCount("70",0));
                            tvFixedBai.setSelection(tvFixedBai.getText().toString().length());
                            return;
                        }
                        if (bigDecimal.doubleValue() > 130) {
                            tvFixedBai.setText(StringUtils.saveCount("130",0));
                            tvFixedBai.setSelection(tvFixedBai.getText().toString().length());
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Captured on each resume and reused by pickDate as the picker's starting day.
     */
    private Calendar cal;
    private String otcType;//计价币种
    /**
     * A single static SimpleDateFormat, shared by every call that converts registerTime to
     * milliseconds.
     */
    private static final DateFormat DEFAULT_FORMAT_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Register-time cutoff in milliseconds, sent as register_time.
     */
    private long time;
    /**
     * CNY index price of the coin from the pair list; empty until that request succeeds.
     */
    private String cny;
    /**
     * Available balance of the coin from locally stored OTC assets, used for the sell hint and the
     * fill-all action.
     */
    private String available;
    /**
     * 0 before any submission, 1 after a reply with code 200, 2 after any other code.
     */
    private int resultCode;
    private String errorMessage;
    private String make_rate = "0";//用户费率
    /**
     * Decimal places for the fee display; 0 until the pair list arrives.
     */
    private int fee_scale;
    private String sgd_rate;//新加坡币汇率



    /**
     * Runs on every return to the screen. It resets the register date to today and re-reads the
     * Intent. It restores the tab look for the side passed in, and re-requests both the pair list
     * and the fee rate.
     */
    @Override
    protected void onResume() {
        super.onResume();
//        注册时间
        cal = Calendar.getInstance();
        if (tvRegisterTime != null) {
            // Month is zero-based in Calendar, hence the + 1. On the first of March the label
            // starts with year-3-1.
            tvRegisterTime.setText(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar
                    .DAY_OF_MONTH)+getString(R.string.release_ago));
        }
//        初始化传的时间
        registerTime = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar
                .DAY_OF_MONTH);
        // The same date string drives both the label and the millisecond value sent with an order.
        time = TimeUtils.string2Millis(registerTime, DEFAULT_FORMAT_2);

        Intent intent = getIntent();
        //价值币别
        coin = intent.getStringExtra("coin");

        otcType = intent.getStringExtra("otcType");

        if (!StringUtils.isEmpty(coin)) {
            titlebar.setTitleText(getString(R.string.release_active)+"("+coin+"/"+otcType+")");
            tvCountType.setText(getString(R.string.release_count)+"("+coin+")");
        }
        if (!StringUtils.isEmpty(otcType)) {
            tvOtcType.setText(getString(R.string.transaction_jin)+"("+otcType+")");
        }
        // Missing extras give side 0. Neither tab branch below runs then, but the order form still
        // works with side 0.
        side = intent.getIntExtra("side", 0);
        //获取交易对详情
        getSymbolList();
        //获取用户费率
        getOtcUserInfo();
        // Mirrors the buy-tab branch of onClicked, minus the current-price label, which
        // getSymbolList fills later.
        if (side == 1) {
//            买入
            etCount.setHint(getString(R.string.release_input_count));
            tvSellIn.setTextColor(Color.parseColor("#23C88A"));
            viewIn.setVisibility(View.VISIBLE);
            tvSellOut.setTextColor(Color.parseColor("#FFFFFF"));
            viewSell.setVisibility(View.INVISIBLE);
//            支付时间
            llPayTime.setVisibility(View.GONE);
            tvAllCount.setVisibility(View.GONE);
            etExplain.setHint("");
        } else if (side == 2) {
            // The sell hint text is a string resource parsed as HTML, so markup in it is rendered.
            Spanned spanned = Html.fromHtml(getResources().getString(R.string.release_hint_description));
            etExplain.setHint(spanned);

//            卖出
            etCount.setHint(getString(R.string.release_output_count));
            // On a first resume available is still empty, and getBalanceList sets this hint once
            // the asset lookup finishes.
            if (!StringUtils.isEmpty(available)) {
                etCount.setHint(getString(R.string.assetslist_canuse)+ StringUtils.saveCount(available,amount_scale));
            }
            tvSellIn.setTextColor(Color.parseColor("#FFFFFF"));
            viewIn.setVisibility(View.INVISIBLE);
            tvSellOut.setTextColor(Color.parseColor("#FF002E"));
            viewSell.setVisibility(View.VISIBLE);
//            支付时间
            llPayTime.setVisibility(View.VISIBLE);
            tvAllCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Amount sent as total; createOrder recalculates it on every submission.
     */
    private String total;
    /**
     * Percentage divided by 100, so 105 is sent as 1.05.
     */
    private double float_rate;//100%替换
    /**
     * Fetches the user's fee rate for this coin and quote currency. On code 200 it stores the data
     * field in make_rate, which the quantity watcher reads on its next change. Failures and bad
     * JSON leave the previous rate in place.
     */
    private void getOtcUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("currency", coin);
        params.put("currency_type", otcType);
        // The class name is the request tag, which onDestroy uses to cancel every call still open.
        OkhttpUtils.doPost(ReleaseCommissionActivity.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "otc/account/fee/rate", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e(body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // The rate is stored as a string and only turned into a BigDecimal when used.
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            make_rate = jsonObject.optString("data");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Decimal places for quantities, from the pair list.
     */
    private int amount_scale;
    /**
     * Decimal places for prices and totals, from the pair list; 0 until it arrives.
     */
    private int price_scale;
    /**
     * Best CNY buy price; shown and compared against when the user sells.
     */
    private String buyPriceOne;
    /**
     * Best CNY sell price; shown and compared against when the user buys.
     */
    private String sellPriceOne;
    private String sgd_buy_price_one;
    private String sgd_sell_price_one;
    /**
     * Resource text for lower or higher, chosen in the publish check for the confirmation tip.
     */
    private String highOrLow;
    private int buyOrSell = 0;//如果是0，表示前面弹出提示，如果是1表示后面弹出提示
    /**
     * Holds the index for the active quote currency, CNY or SGD, despite the name.
     */
    private BigDecimal cnyBig;
    private BigDecimal sellBig;
    private BigDecimal buyBig;

    /**
     * Handles taps on the main layout. The price-type arrows open or close the fixed/float popup,
     * and the opponent arrows toggle the extra conditions block. The two tabs switch side and the
     * publish button runs the price check. The all button fills the quantity with the available
     * balance.
     */
    @OnClick({R.id.iv_price_type_down, R.id.iv_price_type_up, R.id.iv_pay_down, R.id.iv_pay_up, R.id.iv_register_time_down, R.id.iv_register_time_up, R.id.iv_kyc_down, R.id.iv_kyc_up, R.id.iv_opponent_down, R.id.iv_opponent_up, R.id.tv_sell_in, R.id.tv_sell_out, R.id.tv_go_to_release, R.id.tv_all_count})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_price_type_down:
                ivPriceTypeDown.setVisibility(View.GONE);
                ivPriceTypeUp.setVisibility(View.VISIBLE);
                initPop(R.layout.pop_price_type);
                break;
            case R.id.iv_price_type_up:
                ivPriceTypeDown.setVisibility(View.VISIBLE);
                ivPriceTypeUp.setVisibility(View.GONE);
                break;
            case R.id.iv_opponent_down:
                llGone.setVisibility(View.VISIBLE);
                ivOpponentDown.setVisibility(View.GONE);
                ivOpponentUp.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_opponent_up:
                llGone.setVisibility(View.GONE);
                ivOpponentDown.setVisibility(View.VISIBLE);
                ivOpponentUp.setVisibility(View.GONE);
                break;
            // Buy tab: hides the payment-time row and the fill-all action. It then shows the best
            // sell price with two decimals, since a buyer is matched against sellers.
            case R.id.tv_sell_in:
                side = 1;
//            买入
                etCount.setHint(getString(R.string.release_input_count));
                tvSellIn.setTextColor(Color.parseColor("#23C88A"));
                viewIn.setVisibility(View.VISIBLE);
                tvSellOut.setTextColor(Color.parseColor("#FFFFFF"));
                viewSell.setVisibility(View.INVISIBLE);
//            支付时间
                llPayTime.setVisibility(View.GONE);
                tvAllCount.setVisibility(View.GONE);
                // For any quote currency other than CNY or SGD, the current-price label is left as
                // it was.
                if(otcType.equals("CNY")){
                    if (!StringUtils.isEmpty(sellPriceOne)) {
                        tvCurrentPrice.setText(StringUtils.saveCount(sellPriceOne,2)+"CNY");
                    }
                }else if(otcType.equals("SGD")){
                    if (!StringUtils.isEmpty(sgd_sell_price_one)) {
                        tvCurrentPrice.setText(StringUtils.saveCount(sgd_sell_price_one,2)+"SGD");
                    }
                }
                etExplain.setHint("");
                break;
            // Sell tab: shows the payment-time row, the fill-all action and the available balance
            // hint. It then shows the best buy price with two decimals.
            case R.id.tv_sell_out:
                side = 2;
//            卖出
                etCount.setHint(getString(R.string.release_output_count));
                if (!StringUtils.isEmpty(available)) {
                    etCount.setHint(getString(R.string.assetslist_canuse)+ StringUtils.saveCount(available,amount_scale));
                }
                tvSellIn.setTextColor(Color.parseColor("#FFFFFF"));
                viewIn.setVisibility(View.INVISIBLE);
                tvSellOut.setTextColor(Color.parseColor("#FF002E"));
                viewSell.setVisibility(View.VISIBLE);
//            支付时间
                llPayTime.setVisibility(View.VISIBLE);
                tvAllCount.setVisibility(View.VISIBLE);
                if(otcType.equals("CNY")){
                    if (!StringUtils.isEmpty(buyPriceOne)) {
                        tvCurrentPrice.setText(StringUtils.saveCount(buyPriceOne,2)+"CNY");
                    }
                }else if(otcType.equals("SGD")){
                    if (!StringUtils.isEmpty(sgd_buy_price_one)) {
                        tvCurrentPrice.setText(StringUtils.saveCount(sgd_buy_price_one,2)+"SGD");
                    }
                }
                Spanned spanned = Html.fromHtml(getResources().getString(R.string.release_hint_description));
                etExplain.setHint(spanned);
                break;
            // Validates the form, then chooses which confirmation to show. It picks the plain
            // confirmation, a warning that the price is far from the index, or the plain
            // confirmation with a tip comparing against the best opposite price.
            case R.id.tv_go_to_release:
                // In float mode an empty percentage is rejected before the double-click guard, so
                // the toast can appear on every tap.
                if(fixed==2){
                    if(StringUtils.isEmpty(tvFixedBai.getText().toString().trim())){
                        ToastUtils.showShort("请输入浮动比例");
                        return;
                    }
                }

                // The publish flow only continues when NotDoubleClickUtils.isFastClick returns
                // true.
                if (!NotDoubleClickUtils.isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(etFixedPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.release_trans_price));
                    return;
                }
                // Only the hint text differs between the sides; both require a quantity.
                if (side == 1) {
                    if (StringUtils.isEmpty(etCount.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.release_input_count));
                        return;
                    }
                }else if(side==2){
                    if (StringUtils.isEmpty(etCount.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.release_output_count));
                        return;
                    }
                }
                // Commas are stripped so BigDecimal can parse a price written back by saveCount.
                String price = etFixedPrice.getText().toString().trim();
                if (price.contains(",")) {
                    price = price.replace(",", "");
                }
                BigDecimal priceBig = new BigDecimal(price);
                priceBig = priceBig.abs();

                // All four values must be present whatever the quote currency. Until the pair list
                // has loaded them, the tap does nothing and shows nothing.
                if (StringUtils.isEmpty(cny) || StringUtils.isEmpty(sellPriceOne) || StringUtils.isEmpty(buyPriceOne) || StringUtils.isEmpty(sgd_rate)) {
                    return;
                }
                // Picks the index, best sell and best buy for the active quote currency. For other
                // currencies the values from a previous tap are kept, and on a first tap cnyBig is
                // still null.
                if(otcType.equals("CNY")){
                    cnyBig = new BigDecimal(cny);
                    cnyBig = cnyBig.abs();
                    sellBig = new BigDecimal(sellPriceOne);
                    sellBig = sellBig.abs();
                    buyBig = new BigDecimal(buyPriceOne);
                    buyBig = buyBig.abs();
                }else if(otcType.equals("SGD")){
                    cnyBig = new BigDecimal(sgd_rate);
                    cnyBig = cnyBig.abs();
                    sellBig = new BigDecimal(sgd_sell_price_one);
                    sellBig = sellBig.abs();
                    buyBig = new BigDecimal(sgd_buy_price_one);
                    buyBig = buyBig.abs();
                }

                // 价格在指数价20%以内
                if (priceBig.doubleValue() < cnyBig.doubleValue() + cnyBig.doubleValue() * 0.2 && priceBig.doubleValue() > cnyBig.doubleValue() - cnyBig.doubleValue() * 0.2) {
                    // Reached when the price lies strictly inside plus or minus 20 percent of the
                    // index. With an index of 7.00 that band is 5.60 to 8.40, and the inner 10
                    // percent band is 6.30 to 7.70. A price of 7.50 gets the plain confirmation,
                    // while 8.00 gets the index warning popup.
                    buyOrSell = 0;
                    if (priceBig.doubleValue() < cnyBig.doubleValue() + cnyBig.doubleValue() * 0.1 && priceBig.doubleValue() > cnyBig.doubleValue() - cnyBig.doubleValue() * 0.1) {
                        initPop(R.layout.pop_sure_buy_or_sell);
                    } else {
//                    弹窗提示
                        initPop(R.layout.pop_index_more);
                    }
                } else {
//                    点击发布广告
                    if (side == 1) {
                        // Outside the 20 percent band a buyer is compared with the best sell
                        // price. For example, with a best sell of 7.10, a price of 9.00 sets
                        // buyOrSell to 1 and picks the higher text for the tip.
                        if (priceBig.doubleValue() < sellBig.doubleValue() || priceBig.doubleValue() > sellBig.doubleValue()) {
                            buyOrSell = 1;
                            if (priceBig.doubleValue() < sellBig.doubleValue()) {
                                highOrLow = getString(R.string.release_low);
                            } else if (priceBig.doubleValue() > sellBig.doubleValue()) {
                                highOrLow = getString(R.string.release_high);
                            }
                        }
                        initPop(R.layout.pop_sure_buy_or_sell);
                    } else if (side == 2) {
                        if (priceBig.doubleValue() < buyBig.doubleValue() || priceBig.doubleValue() > buyBig.doubleValue()) {
                            buyOrSell = 1;
                            if (priceBig.doubleValue() < buyBig.doubleValue()) {
                                highOrLow = getString(R.string.release_low);
                            } else if (priceBig.doubleValue() > buyBig.doubleValue()) {
                                highOrLow = getString(R.string.release_high);
                            }
                        }
                        initPop(R.layout.pop_sure_buy_or_sell);
                    }
                }
                break;
            // Fills the quantity only once the asset lookup has set available. The quantity
            // watcher then recomputes fee and total.
            case R.id.tv_all_count:
                //点击可用之后
                if (!StringUtils.isEmpty(available)) {
                    // Uses amount_scale so the filled value respects the coin's quantity
                    // precision.
                    etCount.setText(StringUtils.saveCount(available,amount_scale));
                }
                break;
        }
    }

    /**
     * Handles taps on views inside the popups. After the switch, the popup current at that moment
     * is always dismissed, and its dismiss listener restores the window alpha.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_kyc1:
                kyc = 1;
                tvKycType.setText("KYC1");
                break;
            case R.id.tv_kyc2:
                kyc = 2;
                tvKycType.setText("KYC2");
                break;
            case R.id.tv_kyc3:
                // Level 3 only updates the kyc value sent with an order.
                kyc = 3;
                break;
            // Switches to fixed pricing: the price field becomes editable and is cleared, and the
            // percentage row is hidden.
            case R.id.tv_fixed:
                fixed = 1;
                tvPriceType.setText(getString(R.string.release_fixed_price));

                llSecond.setVisibility(View.GONE);
                viewSecond.setVisibility(View.GONE);
                etFixedPrice.setEnabled(true);
                etFixedPrice.setText("");
                break;
            // Switches to float pricing. The index is written into the price, and the percentage
            // is set to 100, which makes its watcher recompute the price as 100 / 100 × index.
            case R.id.tv_float:

                if(otcType.equals("CNY")){
                    if (!StringUtils.isEmpty(cny)) {
                        etFixedPrice.setText(StringUtils.saveCount(cny,price_scale));
                    }
                }else if(otcType.equals("SGD")){
                    if (!StringUtils.isEmpty(sgd_rate)) {
                        etFixedPrice.setText(StringUtils.saveCount(sgd_rate,price_scale));
                    }
                }

                // Setting 100 fires the percentage watcher, so with an index of 7.00 the price
                // stays 7.00.
                tvFixedBai.setText("100");

                // The price is then editable only through the percentage.
                etFixedPrice.setEnabled(false);

                fixed = 2;
                tvPriceType.setText(getString(R.string.release_float_price));
                llSecond.setVisibility(View.VISIBLE);
                viewSecond.setVisibility(View.VISIBLE);
                break;
//            支付时间
            case R.id.tv_10:
                payTime = 10;
                tvPayTime.setText(getString(R.string.release_in_10_minutes));
                break;
            case R.id.tv_15:
                payTime = 15;
                tvPayTime.setText(getString(R.string.release_in_15_minutes));
                break;
            case R.id.tv_20:
                payTime = 20;
                tvPayTime.setText(getString(R.string.release_in_20_minutes));
                break;
//            成功弹窗的按钮
            case R.id.tv_go_to_active:
                // On success the button leads to the main screen with an update flag. It sets the
                // static MyApplication.OTC_WHICH to 2 and finishes this screen. On failure it only
                // dismisses, so the form stays filled for another try.
                if (resultCode == 1) {
                    LogUtils.e("成功");
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }
//                            到otc页面
                    Intent intent = new Intent(ReleaseCommissionActivity.this, MainActivity.class);
                    intent.putExtra("otc_oder","update");
                    // The static field is set before startActivity, so MainActivity can read it
                    // when it starts.
                    MyApplication.OTC_WHICH = 2;
                    Log.e("OTC_WHICH",MyApplication.OTC_WHICH+"Release");
                    startActivity(intent);
                    finish();
                } else if (resultCode == 2) {
//                    再一次点击
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }
                }
                break;
            // Both confirmation buttons submit the order. The confirmation popup is dismissed
            // right after, while the request is still in flight.
            case R.id.tv_pop_sure:
                createOrder();
                break;
            case R.id.tv_pop_sure_more:
                createOrder();
                break;
        }
        // This runs after every case, including cancel buttons that have no case of their own.
        if (publicPop != null) {
            publicPop.dismiss();
        }
    }

    /**
     * Inflates the given popup layout and binds its buttons to onClick through the init helper for
     * that layout. It then shows it as a full-width window at the bottom of the screen, anchored
     * to llTop, with the activity window dimmed.
     */
    private void initPop(int id) {
        //用于提示
        View popView = LayoutInflater.from(this).inflate(id, null);
        // Layouts without a matching helper are still shown, but their buttons have no listeners.
        if (id == R.layout.pop_price_type) {
            initPriceTypePop(popView);
        } else if (id == R.layout.pop_pay_time) {
            initPayTimePop(popView);
        } else if (id == R.layout.pop_kyc) {
            initKycPop(popView);
        } else if (id == R.layout.pop_active_result) {
            initResultPop(popView);
        } else if (id == R.layout.pop_sure_buy_or_sell) {
            initBuyOrSellPop(popView);
        } else if(id==R.layout.pop_index_more){
            initIndexPop(popView);
        }

        // A new PopupWindow is created each time and replaces the reference in publicPop, without
        // dismissing any popup that is already showing.
        publicPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the whole activity window to half alpha while the popup is up.
        setBackgroundAlpha(0.5f);
        // A background drawable is set together with focusable, so touches outside the popup and
        // the back key can dismiss it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
//        弹出窗口更改
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Restores full alpha and resets the arrow icons to their closed state. Because every
        // popup shares this listener, it runs whichever popup was shown.
        publicPop.setOnDismissListener(() -> {
            //弹出后背景为1
            setBackgroundAlpha(1f);
            ivPriceTypeDown.setVisibility(View.VISIBLE);
            ivPriceTypeUp.setVisibility(View.GONE);

            ivOpponentDown.setVisibility(View.GONE);
            ivOpponentUp.setVisibility(View.VISIBLE);

            ivRegisterTimeDown.setVisibility(View.VISIBLE);
            ivRegisterTimeUp.setVisibility(View.GONE);

            ivPayUp.setVisibility(View.GONE);
        });

    }

    /**
     * Fills the index-warning popup with the index for the active quote currency and the entered
     * price. Its confirm button submits, and its cancel button only dismisses.
     */
    private void initIndexPop(View popView) {
        TextView tvIndexPrice = popView.findViewById(R.id.tv_index_price);
        TextView tvOrderPrice = popView.findViewById(R.id.tv_order_price);
        TextView tvPopCancel = popView.findViewById(R.id.tv_pop_cancel);
        TextView tvPopSureMore = popView.findViewById(R.id.tv_pop_sure_more);

        if(otcType.equals("CNY")){
            if (!StringUtils.isEmpty(cny)) {
                tvIndexPrice.setText(StringUtils.saveCount(cny,price_scale));
            }
        }else if(otcType.equals("SGD")){
            if (!StringUtils.isEmpty(sgd_rate)) {
                tvIndexPrice.setText(StringUtils.saveCount(sgd_rate,price_scale));
            }
        }

        // Shows the price text as typed, so it may contain the commas saveCount wrote.
        tvOrderPrice.setText(etFixedPrice.getText().toString().trim()+"");

        tvPopCancel.setOnClickListener(this);
        tvPopSureMore.setOnClickListener(this);
    }

    /**
     * Fills the confirmation popup from the current form: quantity with approximate total, payment
     * minutes, KYC label with the register date, price, side and price mode. It also sets the
     * optional tip chosen by the publish check.
     */
    private void initBuyOrSellPop(View popView) {
        TextView tvPopTitle = popView.findViewById(R.id.tv_pop_title);
        TextView tvPopTips = popView.findViewById(R.id.tv_pop_tips);

        TextView tvFixedType = popView.findViewById(R.id.tv_fixed_type);
        TextView tvPopFixed = popView.findViewById(R.id.tv_pop_fixed);
        TextView tvPopCount = popView.findViewById(R.id.tv_pop_count);
        TextView tvPopTime = popView.findViewById(R.id.tv_pop_time);
        TextView tvPopXianzhi = popView.findViewById(R.id.tv_pop_xianzhi);
        TextView tvPopSure = popView.findViewById(R.id.tv_pop_sure);
        if(otcType.equals("CNY")){
            tvPopCount.setText(etCount.getText().toString().trim() + coin + "(≈" + etPrice.getText().toString().trim()+"CNY)");
        }else if(otcType.equals("SGD")){
            tvPopCount.setText(etCount.getText().toString().trim() + coin + "(≈" + etPrice.getText().toString().trim()+"SGD)");
        }

        tvPopTime.setText(payTime + getString(R.string.release_minute));
        // Uses the label texts, so the KYC part shows whatever tvKycType last displayed.
        tvPopXianzhi.setText(tvKycType.getText().toString() + "/" + tvRegisterTime.getText().toString().trim());
        if (!StringUtils.isEmpty(etFixedPrice.getText().toString())) {
            if(otcType.equals("CNY")){
                tvPopFixed.setText(etFixedPrice.getText().toString() + "CNY");
            }else if(otcType.equals("SGD")){
                tvPopFixed.setText(etFixedPrice.getText().toString() + "SGD");
            }

        }
        if (side == 1) {
            tvPopTitle.setText(getString(R.string.release_buy_sure) + coin);
        } else if (side == 2) {
            tvPopTitle.setText(getString(R.string.release_sell_sure) + coin);
        }
        if (fixed == 1) {
            tvFixedType.setText(getString(R.string.release_fixed_price));
        } else if (fixed == 2) {
            tvFixedType.setText(getString(R.string.release_float_price));
        }
        // The tip shows only when the publish check set buyOrSell to 1. It states whether the
        // price is lower or higher than the best opposite price, formatted with price_scale.
        if (buyOrSell == 1) {
            tvPopTips.setVisibility(View.VISIBLE);
            if (side == 1) {
                if(otcType.equals("CNY")){
                    tvPopTips.setText(getString(R.string.release_buy_price) + highOrLow + getString(R.string.release_current_price) + StringUtils.saveCount(sellPriceOne,price_scale) + "," + getString(R.string.release_is));
                }else if(otcType.equals("SGD")){
                    tvPopTips.setText(getString(R.string.release_buy_price) + highOrLow + getString(R.string.release_current_price) + StringUtils.saveCount(sgd_sell_price_one,price_scale) + "," + getString(R.string.release_is));
                }
            } else if (side == 2) {
                if(otcType.equals("CNY")){
                    tvPopTips.setText(getString(R.string.release_sell_price) + highOrLow + getString(R.string.release_current_price) + StringUtils.saveCount(buyPriceOne,price_scale) + "," + getString(R.string.release_is));
                }else if(otcType.equals("SGD")){
                    tvPopTips.setText(getString(R.string.release_sell_price) + highOrLow + getString(R.string.release_current_price) + StringUtils.saveCount(sgd_buy_price_one,price_scale) + "," + getString(R.string.release_is));
                }
            }
        } else {
            tvPopTips.setVisibility(View.GONE);
        }
        tvPopSure.setOnClickListener(this);
    }

    /**
     * Builds the result popup from resultCode. Success shows the success image and a button to
     * view the advertisement. Failure shows the server message and a retry label. With resultCode
     * 0 neither branch runs.
     */
    private void initResultPop(View popView) {
        ImageView ivResult = popView.findViewById(R.id.iv_result);
        TextView tvResult = popView.findViewById(R.id.tv_result);
        TextView tvFail = popView.findViewById(R.id.tv_fail);
        TextView tvGoToActive = popView.findViewById(R.id.tv_go_to_active);

        tvGoToActive.setOnClickListener(this);
        if (resultCode == 1) {
            tvFail.setVisibility(View.GONE);
            ivResult.setBackgroundResource(R.drawable.img_success);
            tvResult.setText(getString(R.string.release_successful));
            tvGoToActive.setText(getString(R.string.release_see_active));
        } else if (resultCode == 2) {
            ivResult.setBackgroundResource(R.drawable.img_fail);
            tvResult.setText(getString(R.string.release_failure));
            tvFail.setVisibility(View.VISIBLE);
            tvFail.setText(errorMessage+"");
            tvGoToActive.setText(getString(R.string.release_again));
        }
    }

    /**
     * Binds the cancel and three level buttons of the KYC popup to onClick, where the level is
     * stored.
     */
    private void initKycPop(View popView) {
        TextView tvCancel = popView.findViewById(R.id.tv_cancel);
        TextView tvKyc1 = popView.findViewById(R.id.tv_kyc1);
        TextView tvKyc2 = popView.findViewById(R.id.tv_kyc2);
        TextView tvKyc3 = popView.findViewById(R.id.tv_kyc3);

        tvCancel.setOnClickListener(this);
        tvKyc1.setOnClickListener(this);
        tvKyc2.setOnClickListener(this);
        tvKyc3.setOnClickListener(this);
    }

    /**
     * Binds the cancel and three duration buttons of the payment-time popup to onClick, where
     * payTime is stored.
     */
    private void initPayTimePop(View popView) {
        TextView tvCancel = popView.findViewById(R.id.tv_cancel);
        TextView tv10 = popView.findViewById(R.id.tv_10);
        TextView tv15 = popView.findViewById(R.id.tv_15);
        TextView tv20 = popView.findViewById(R.id.tv_20);

        tvCancel.setOnClickListener(this);
        tv10.setOnClickListener(this);
        tv15.setOnClickListener(this);
        tv20.setOnClickListener(this);
    }

    /**
     * Binds the cancel, fixed and float buttons of the price-type popup to onClick, where the
     * price mode is switched.
     */
    private void initPriceTypePop(View popView) {
        TextView tvCancel = popView.findViewById(R.id.tv_cancel);
        TextView tvFixed = popView.findViewById(R.id.tv_fixed);
        TextView tvFloat = popView.findViewById(R.id.tv_float);
        tvCancel.setOnClickListener(this);
        tvFixed.setOnClickListener(this);
        tvFloat.setOnClickListener(this);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, 0.5f while a popup shows and 1f after it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 下单
     */
    private void createOrder() {
        // Gathers the form into request parameters and posts the order. The progress dialog shown
        // here is hidden by each callback path. The reply picks the result popup.
        showDialog();
        String price = etFixedPrice.getText().toString().trim();
        String count = etCount.getText().toString().trim().replace(",", "");
        if(price.contains(",")){
            price = price.replace(",","");
        }
        // Commas are stripped from the price and the count.
        double price_double = new BigDecimal(price).doubleValue();
        double count_double = new BigDecimal(count).doubleValue();
        String fee = tvFee.getText().toString();
        String totalPrice = etPrice.getText().toString().trim();
        if (!StringUtils.isEmpty(fee)) {
            if (fee.contains(",")) {
                fee = fee.replace(",", "");
            }
        }
        if (!StringUtils.isEmpty(totalPrice)) {
            if (totalPrice.contains(",")) {
                totalPrice = totalPrice.replace(",", "");
            }
        }
        // A buy sends the displayed total. A sell subtracts fee times price from it. For example,
        // a quantity of 10 at a rate of 0.002 gives a fee of 0.02 coin. At a price of 7 that is
        // 0.14, so a total of 70 becomes 69.86.
        if (side == 1) {
//            买入单
            total = totalPrice;
        } else if (side == 2) {
//            卖出单
            BigDecimal multiplyBig = new BigDecimal(fee).multiply(new BigDecimal(price));
//            总金额 = 单价*数量-多少手续费
            BigDecimal subtract = new BigDecimal(totalPrice).subtract(multiplyBig);
            total = subtract.toString();
            if (!StringUtils.isEmpty(total)) {
                if (total.contains(",")) {
                    total = total.replace(",", "");
                }
            }
        }
        // float_rate is only recomputed when the percentage field has text; otherwise the value
        // from an earlier submission is sent.
        if(!StringUtils.isEmpty(tvFixedBai.getText().toString().trim())){
            String st = tvFixedBai.getText().toString().trim();
            BigDecimal bigDecimal = new BigDecimal(st);
            bigDecimal = bigDecimal.abs();
            double v = bigDecimal.doubleValue() / 100;
            float_rate = v;
        }

        String remark = "";
        if(!StringUtils.isEmpty(etExplain.getText().toString().trim())){
            remark = etExplain.getText().toString().trim();
        }

        // price and amount are sent as doubles, total as a string, and type as the fixed value: 1
        // for fixed, 2 for float.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("currency", coin);

        params.put("side", side);
        params.put("type", fixed);
        params.put("float_rate", float_rate);
        params.put("price", price_double);
        params.put("amount", count_double);
        params.put("total", total);
        params.put("kyc_level", kyc);
        // time holds the millisecond value last computed from registerTime.
        params.put("register_time", time);
        params.put("remark", remark);
        params.put("role", 1);
        params.put("currency_type", otcType);
        // The minimum limit is sent as typed, and only when non-empty.
        if(etMinLimt!=null){
            if(!StringUtils.isEmpty(etMinLimt.getText().toString())){
                params.put("quota", etMinLimt.getText().toString());
            }
        }
        // Tagged with the class name like the other requests, so onDestroy cancels it if still
        // open.
        OkhttpUtils.doPost(ReleaseCommissionActivity.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "otc/order/create", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("发布委托单", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // Any code other than 200 is a failure. getString throws when the message
                    // field is missing, and the JSON catch below handles that.
                    if (code == 200) {
                        resultCode = 1;
                    } else {
                        errorMessage = jsonObject.getString("message");
                        resultCode = 2;
                    }
                    // UI work is posted with runOnUiThread, and the result popup reads resultCode
                    // and errorMessage set just above.
                    runOnUiThread(() -> {
                        hideDialog();
                        initPop(R.layout.pop_active_result);
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(e.getMessage());
                    });
                }
            }
        });
    }

    /**
     * Opens a date picker that starts on the day captured in onResume and allows no date after
     * now. Picking a date updates the label and registerTime. The time field is converted from
     * registerTime here, when the picker opens, not inside the picker callback.
     */
    public void pickDate() {
        // DatePicker months are zero-based, hence the + 1 in both strings.
        DatePickerDialog dialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {
            if (tvRegisterTime != null) {
                tvRegisterTime.setText(year + "-" + (month + 1) + "-" + day+getString(R.string.release_ago));
            }
            registerTime = year + "-" + (month + 1) + "-" + day;
        }, cal.get(Calendar.YEAR), // 传入年份
                cal.get(Calendar.MONTH), // 传入月份
                cal.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
//        转时间
        time = TimeUtils.string2Millis(registerTime, DEFAULT_FORMAT_2);
        LogUtils.e("" + cal.get(Calendar.YEAR) + (cal.get(Calendar.MONTH) + 1) + cal.get(Calendar.DAY_OF_MONTH));
//        限制选择时间范围
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        // The dismiss listener resets the register-time arrows; the null checks cover views
        // already unbound.
        dialog.show();
        dialog.setOnDismissListener(dialogInterface -> {
            if (ivRegisterTimeDown != null) {
                ivRegisterTimeDown.setVisibility(View.VISIBLE);
            }
            if (ivRegisterTimeUp != null) {
                ivRegisterTimeUp.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Reads the locally stored OTC assets on a short-task thread, then looks for the coin on the
     * UI thread. It stores its available balance and, on the sell side, shows it in the quantity
     * hint.
     */
    private void getBalanceList() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // A null result leaves available unchanged and touches no view.
                OTCBean otcInfo = AccountUtils.getLocalOtcInfo(ReleaseCommissionActivity.this);
                if (otcInfo != null) {
                    List<OTCBean.DataBean> data = otcInfo.getData();
                    runOnUiThread(() -> {
                        // Every entry is checked, so if the coin appears more than once the last
                        // match wins.
                        for (int i = 0; i < data.size(); i++) {
                            if (coin.equals(data.get(i).getCurrency())) {
                                available = data.get(i).getAvailable();
                                if (side == 2) {
                                    if (!StringUtils.isEmpty(available) && etCount != null) {
                                        etCount.setHint(getString(R.string.assetslist_canuse)+ StringUtils.saveCount(available,amount_scale));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取交易对列表信息
     */
    public void getSymbolList() {
        // Posts an empty parameter map to load all trading pairs. For the entry whose currency
        // equals coin, it copies the scales, both index prices and the best prices for both
        // currencies. After the loop, on the UI thread, it updates the title bar and the
        // current-price label.
        final Map<String, Object> params = new HashMap<>();
        OkhttpUtils.doPost(ReleaseCommissionActivity.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "otc/account/symbol/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("交易对详情" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e("交易对详情" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // With a code other than 200 the fields keep their old values, but the UI
                    // update below still runs.
                    if (code == 200) {
                        Gson gson = new Gson();
                        SymbolInfo symbolInfo = gson.fromJson(result, SymbolInfo.class);
                        List<SymbolInfo.DataBean> symbolList = symbolInfo.getData();
                        for (int i = 0; i < symbolList.size(); i++) {
                            String currency = symbolList.get(i).getCurrency();
                            // No match leaves every scale and price at its previous value, so the
                            // watchers keep using 0 decimals on a first load.
                            if (!StringUtils.isEmpty(coin) && coin.equals(currency)) {
                                price_scale = symbolList.get(i).getPrice_scale();
                                amount_scale = symbolList.get(i).getAmount_scale();
                                cny = symbolList.get(i).getCny_rate();//cny现价
                                sgd_rate = symbolList.get(i).getSgd_rate();//新加坡币汇率
                                sellPriceOne = symbolList.get(i).getSell_price_one();//卖价
                                buyPriceOne = symbolList.get(i).getBuy_price_one();//买价
                                sgd_buy_price_one = symbolList.get(i).getSgd_buy_price_one();
                                sgd_sell_price_one = symbolList.get(i).getSgd_sell_price_one();
                                // Asset lookup starts only after amount_scale is set, so the
                                // balance hint uses the coin's precision.
                                fee_scale = symbolList.get(i).getFee_scale();
//                                获取资产
                                getBalanceList();
                            }
                        }
                    }
                    // The UI update is posted with runOnUiThread after the parsing work above.
                    runOnUiThread(() -> {

                        // Both index values must be present before the title shows either one, and
                        // the title bar is null-checked.
                        if (!StringUtils.isEmpty(cny)&&!StringUtils.isEmpty(sgd_rate) && titlebar != null) {
                            if(otcType.equals("CNY")){
                                titlebar.setRightText(Html.fromHtml("&yen") + " " + StringUtils.saveCount(cny,price_scale));
                            }else if(otcType.equals("SGD")){
                                titlebar.setRightText("S$"+" "+ StringUtils.saveCount(sgd_rate,price_scale));
                            }
                            titlebar.setRightTtextsize(12);
                            titlebar.setRightTextColor(Color.parseColor("#FFFFFF"));
                        }
                        //                            默认是购买
                        if (side == 1) {
                            // For buyers the label shows the best sell price, and for sellers the
                            // best buy price, here with price_scale decimals. The empty check
                            // tests the CNY value even for SGD.
                            if (!StringUtils.isEmpty(sellPriceOne) && tvCurrentPrice != null)
                                if(otcType.equals("CNY")){
                                    tvCurrentPrice.setText(StringUtils.saveCount(sellPriceOne,price_scale) + "CNY");
                                }else if(otcType.equals("SGD")){
                                    tvCurrentPrice.setText(StringUtils.saveCount(sgd_sell_price_one,price_scale) + "SGD");
                                }
                        } else if (side == 2) {
                            if (tvCurrentPrice != null) {
                                if(otcType.equals("CNY")) {
                                    if (!StringUtils.isEmpty(buyPriceOne)) {
                                        tvCurrentPrice.setText(StringUtils.saveCount(buyPriceOne,price_scale) + "CNY");
                                    }
                                }else if(otcType.equals("SGD")) {
                                    if (!StringUtils.isEmpty(sgd_buy_price_one)) {
                                        tvCurrentPrice.setText(StringUtils.saveCount(sgd_buy_price_one,price_scale) + "SGD");
                                    }
                                }
                            }

                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super unbinds the views its dismiss listener resets.
        if (publicPop != null && publicPop.isShowing()) {
            publicPop.dismiss();
        }
        super.onDestroy();
        // Cancels every request tagged with this class name after the activity is destroyed.
        OkhttpUtils.cancelCallsWithTag(ReleaseCommissionActivity.class.getSimpleName());
    }


}
