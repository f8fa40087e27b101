/*
 * Shows one OTC listing and lets the user buy from it by entering a coin amount or a fiat total,
 * then submits the order to the server. initView reads the listing and its precision info from the
 * launching intent. initData fills the header views and derives the buyable amount and the quota
 * ceiling. Two TextWatchers keep amount and total consistent at the listing's unit price, and they
 * enable the buy button only for a valid pair. Each watcher is attached only while its own field
 * has focus. createTransaction posts the order and, depending on the response code, opens a
 * follow-up screen, shows a dialog or shows a toast.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.transaction.otc.bean.OtcOrderInfo;
import com.albebex.page.transaction.otc.bean.SymbolInfo;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：买币-提交页面
 */
public class BuyCoinActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_level)
    TextView tvLevel;

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.iv_ali_pay)
    ImageView ivAliPay;
    @BindView(R.id.iv_wechat_pay)
    ImageView ivWechatPay;
    @BindView(R.id.iv_paynow_pay)
    ImageView ivPaynowPay;
    @BindView(R.id.iv_paylah_pay)
    ImageView ivPaylahPay;

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_cny)
    TextView tvCny;
    @BindView(R.id.edit_cny)
    EditText editCny;
    @BindView(R.id.btn_cnyAll)
    TextView btnCnyAll;

    @BindView(R.id.tv_picefirst)
    TextView tvPicefirst;
    @BindView(R.id.edit_cannum)
    EditText editCannum;
    @BindView(R.id.btn_btcAll)
    TextView btnBtcAll;

    @BindView(R.id.tv_picesecond)
    TextView tvPicesecond;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;

    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_buy)
    TextView btnBuy;

    /**
     * Precision source read from the intent; when it is absent, price_scale and amount_scale both
     * stay 0.
     */
    private SymbolInfo.DataBean symbolInfoBean;//精度信息
    /**
     * Listing unit price parsed in initData. Both watchers use it, as a multiplier for the total
     * and as a divisor for the amount; it stays 0 when the listing has no price, and then the
     * price watcher never recomputes the amount.
     */
    private double price = 0;//单价
    private OtcOrderInfo.DataBeanX.DataBean dataBean;
    /**
     * Parsed in initData but only used there to derive canbuy.
     */
    private double freezed = 0;//冻结数量
    /**
     * Listing amount minus frozen amount. It is the upper bound both watchers compare the typed
     * amount against, and btn_btcAll fills it into the amount field.
     */
    private double canbuy = 0; //可买数量
    /**
     * Upper bound of the quota string, taken from the part after "~". It stays 0 when the quota
     * has no "~".
     */
    private double maxCanBuyCny;

    /**
     * Decimal places allowed in the total field (editCny). Both watchers and btn_cnyAll apply it
     * through StringUtils.saveCount.
     */
    private int price_scale = 0;
    /**
     * Decimal places allowed in the amount field (editCannum).
     */
    private int amount_scale = 0;
    /**
     * canbuy rendered without grouping and with at most 8 decimals, for the amount hint and the
     * over-limit error text; it stays "0" when the listing has no frozen value.
     */
    private String format = "0";

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the only network call is made directly in createTransaction.
        return null;
    }

    @Override
    protected void initEvent() {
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
        setContentView(R.layout.activity_buy_coin);
    }

    @Override
    protected void initView() {
        // Both extras are read by key, "dataInfo" for the listing and "symbolInfoBean" for
        // precision, and must be put under these keys by whoever starts this screen.
        Bundle bundle = getIntent().getExtras();
        dataBean = (OtcOrderInfo.DataBeanX.DataBean) bundle.getSerializable("dataInfo");

        symbolInfoBean = (SymbolInfo.DataBean) bundle.getSerializable("symbolInfoBean");
        if (symbolInfoBean != null) {
            //价格精度
            price_scale = symbolInfoBean.getPrice_scale();
            //数量精度
            amount_scale = symbolInfoBean.getAmount_scale();
        }
        // The buy button starts disabled; only the two watchers switch it back on.
        btnBuy.setClickable(false);
        btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));

        // The instances are created here because the focus listeners set in initData add and
        // remove these exact objects.
        editAmountTextWatcher = new EditAmountTextWatcher();
        editPriceTextWatcher = new EditPriceTextWatcher();
    }

    @Override
    protected void initData() {
        // With no listing, every header view keeps its layout default, but the focus listeners
        // below are still installed.
        if (dataBean != null) {
            //名称
            String name = dataBean.getName();
            if (!StringUtils.isEmpty(name)) {
                tvUserName.setText(name);
            } else {
                tvUserName.setText("--");
            }
            String currency = dataBean.getCurrency();

            //左币种
            tvPicefirst.setText(currency + "");
            //标题
            titlebar.setTitleText(getString(R.string.buycoin_title) + currency);
            String symbol = dataBean.getSymbol();
            // The right-hand currency label is picked by substring, CNY first and then SGD; a
            // symbol containing neither leaves tvPicesecond and tvDanwei unchanged.
            if (symbol.contains("CNY")) {
                //右币种
                tvPicesecond.setText("CNY");
                //单价
                tvDanwei.setText(getString(R.string.sellcoin_pricecny));


            } else if (symbol.contains("SGD")) {
                //右币种
                tvPicesecond.setText("SGD");
                //单价
                tvDanwei.setText(getString(R.string.sellcoin_pricesgd));
            }

            //交易次数 胜率
            String thirty_day_orders_rate = dataBean.getThirty_day_orders_rate();
            // Example: 12 orders with rate "0.95" gives 0.95 × 100 = "95.00" (BigDecimal keeps
            // scale 2), so the text is "(12/95.00%)". If either value is empty, "(--/--)" is
            // shown.
            if (!StringUtils.isEmpty(dataBean.getThirty_day_orders()) && !StringUtils.isEmpty(thirty_day_orders_rate)) {
                String s = new BigDecimal(thirty_day_orders_rate).multiply(new BigDecimal("100")).toString();
                String thirty_day_orders = dataBean.getThirty_day_orders();
                tvCount.setText("(" + thirty_day_orders + "/" + s + "%)");
            } else {
                tvCount.setText("(--/--)");
            }
            //单价
            if (!StringUtils.isEmpty(dataBean.getPrice())) {
                // The string is parsed through BigDecimal and stored as a double, so tvCny shows
                // Double.toString of it, e.g. "7.2".
                price = new BigDecimal(dataBean.getPrice()).doubleValue();
                tvCny.setText(price + "");
            } else {
                tvCny.setText("0");
            }
            //支付方式
            String payment_type = dataBean.getPayment_type();

            //1-银行卡  2-支付宝  3-微信  4-Paynow   5-Paylah
            if (!StringUtils.isEmpty(payment_type) && !payment_type.equals("0")) {
                // Each digit is tested on its own by substring, so "13" shows ivBank and
                // ivWechatPay and hides the rest. An empty string or "0" hides all five icons.
                if (payment_type.contains("1")) {
                    //银行卡
                    ivBank.setVisibility(View.VISIBLE);
                } else {
                    ivBank.setVisibility(View.GONE);
                }
                if (payment_type.contains("2")) {
                    //支付宝
                    ivAliPay.setVisibility(View.VISIBLE);
                } else {
                    ivAliPay.setVisibility(View.GONE);
                }
                if (payment_type.contains("3")) {
                    //微信
                    ivWechatPay.setVisibility(View.VISIBLE);
                } else {
                    ivWechatPay.setVisibility(View.GONE);
                }
                if (payment_type.contains("4")) {
                    //Paynow
                    ivPaynowPay.setVisibility(View.VISIBLE);
                } else {
                    ivPaynowPay.setVisibility(View.GONE);
                }
                if (payment_type.contains("5")) {
                    //Paylah
                    ivPaylahPay.setVisibility(View.VISIBLE);
                } else {
                    ivPaylahPay.setVisibility(View.GONE);
                }
            } else {
                ivBank.setVisibility(View.GONE);
                ivAliPay.setVisibility(View.GONE);
                ivWechatPay.setVisibility(View.GONE);
                ivPaynowPay.setVisibility(View.GONE);
                ivPaylahPay.setVisibility(View.GONE);
            }

            //KYC等级
            int kyc_level = dataBean.getKyc_level();
            tvLevel.setText("KYC" + kyc_level);

            //付款时间
            tvTime.setText("15'00\"");

            // canbuy is only derived when a frozen value exists. Otherwise canbuy stays 0 and
            // format stays "0", so any positive amount counts as over the limit and the button
            // stays disabled.
            if (!StringUtils.isEmpty(dataBean.getFreezed())) {
                //冻结
                BigDecimal fre = new BigDecimal(dataBean.getFreezed());
                freezed = fre.doubleValue();
                //总数量
                BigDecimal total = new BigDecimal(dataBean.getAmount());
                // Example: amount "10" minus freezed "2.5" gives canbuy 7.5, and format becomes
                // "7.5".
                BigDecimal subtract = total.subtract(fre);

                canbuy = subtract.doubleValue();//可买

                // Locale.US fixes "." as the decimal separator whatever the device locale, and
                // grouping is off, so the string can later be parsed again by BigDecimal.
                NumberFormat nf = NumberFormat.getInstance(Locale.US);
                nf.setGroupingUsed(false);//不使用千位分隔符
                nf.setMaximumFractionDigits(8);//最大小数位数
                format = nf.format(canbuy);
            }

            editCannum.setHint(getString(R.string.buycoin_cansell) + format);

            String quota = dataBean.getQuota();
            if (!StringUtils.isEmpty(quota)) {
                // Example: quota "100~5000" splits into ["100", "5000"], so maxCanBuyCny is 5000.
                // The full quota text goes into the hint either way.
                if (quota.contains("~")) {
                    String s = quota.split("~")[1];
                    if (!StringUtils.isEmpty(s)) {
                        maxCanBuyCny = new BigDecimal("" + s).doubleValue();
                    }
                }

                editCny.setHint(getString(R.string.sellcoin_pricelimt) + quota);
            } else {
                editCny.setHint(getString(R.string.sellcoin_pricelimt) + "0");
            }
        }
        // The watcher listens only while the field is focused, so when the other field's watcher
        // rewrites this field by setText, no second watcher fires and the two fields do not
        // rewrite each other in a loop.
        editCannum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editCannum.addTextChangedListener(editAmountTextWatcher);
                } else {
                    editCannum.removeTextChangedListener(editAmountTextWatcher);
                }
            }
        });

        editCny.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editCny.addTextChangedListener(editPriceTextWatcher);
                } else {
                    editCny.removeTextChangedListener(editPriceTextWatcher);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createTransaction tags its request with this same simple class name, so a pending order
        // call is cancelled when the screen goes away.
        OkhttpUtils.cancelCallsWithTag(BuyCoinActivity.class.getSimpleName());
    }


    private EditAmountTextWatcher editAmountTextWatcher;

    /**
     * Driven by the amount field: it clamps the amount's decimals, rewrites the total as amount ×
     * price, then sets the buy button state.
     */
    private class EditAmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only more decimals than amount_scale trigger a rewrite. The setText inside this
            // block fires afterTextChanged again for this field, and the rest of the method then
            // also runs once more for the outer call.
            if (s.toString().contains(".")) {
                String[] split = s.toString().split("\\.");
                if (split.length > 1) {
                    if (split[1].length() > amount_scale) {
                        if (editCannum != null) {

                            editCannum.setText(StringUtils.saveCount(s.toString(), amount_scale));
                            editCannum.setSelection(editCannum.getText().length());
                        }
                    }
                }
            }

            // An empty field counts as "0" and a lone "." is also turned into "0", because new
            // BigDecimal(".") would throw NumberFormatException.
            String sAmount = !StringUtils.isEmpty(editCannum.getText().toString()) ? editCannum.getText().toString() : "0";
            String sPrice = !StringUtils.isEmpty(editCny.getText().toString()) ? editCny.getText().toString() : "0";

            BigDecimal bAmount = new BigDecimal(".".equals(sAmount) ? "0" : sAmount);
            BigDecimal bPrice = new BigDecimal(".".equals(sPrice) ? "0" : sPrice);
            double com = 0;
            double dPrice = 0;//别的框同步
            double dAmount = bAmount.doubleValue();
            dPrice = bPrice.doubleValue();
            // Example: amount 2.5 at price 7.2 gives com 18.0. If the total field holds anything
            // else, including empty, it is rewritten below.
            com = bAmount.multiply(new BigDecimal(price + "")).doubleValue();

            // When com and the total differ, the total field is rewritten from amount × price.
            if (com != dPrice) {
                //保证金额和数量相互对应，剩下的差价舍掉
                BigDecimal bTotal = bAmount.multiply(new BigDecimal(price + ""));
                double s1 = bTotal.doubleValue();

                String str = "0";
                // saveCount is applied with price_scale, and any commas in its result are removed
                // so that the new BigDecimal on the rewritten text can parse it.
                if (!StringUtils.isEmpty(StringUtils.saveCount(s1 + "", price_scale))) {
                    str = StringUtils.saveCount(s1 + "", price_scale);
                    if (str.contains(",")) {
                        str = str.replaceAll(",", "");
                    }
                }

                editCny.setText(str);
                editCny.setSelection(editCny.getText().length());
                dPrice = new BigDecimal(editCny.getText().toString()).doubleValue();
            }

            //可买
            if (!StringUtils.isEmpty(editCannum.getText().toString())) {
                // Final rule: the button is enabled only when both fields are non-empty and the
                // amount does not exceed canbuy. The earlier enable calls are overwritten by the
                // inner branches.
                btnBuy.setClickable(true);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                if (!StringUtils.isEmpty(editCny.getText().toString())) {
                    btnBuy.setClickable(true);
                    btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));

                    // Example: with canbuy 7.5, typing 8 disables the button and shows the notice
                    // text followed by "7.5". tvError is hidden again only in the valid branch,
                    // not when a field is emptied.
                    if (dAmount > canbuy) {
                        btnBuy.setClickable(false);
                        btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(getString(R.string.sellcoin_notice1) + format);
                    } else {
                        //可买
                        btnBuy.setClickable(true);
                        btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                        tvError.setVisibility(View.GONE);
                    }

                } else {
                    btnBuy.setClickable(false);
                    btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
                }
            } else {
                btnBuy.setClickable(false);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
            }
        }
    }

    private EditPriceTextWatcher editPriceTextWatcher;

    /**
     * Mirror of the amount watcher, driven by the total field: it clamps the total's decimals to
     * price_scale, rewrites the amount as total ÷ price, then applies the same button rule.
     */
    private class EditPriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().contains(".")) {
                String[] split = s.toString().split("\\.");
                if (split.length > 1) {
                    // Same clamp as the amount watcher, using price_scale. The setText again
                    // re-enters this method for editCny.
                    if (split[1].length() > price_scale) {
                        if (editCny != null) {
                            editCny.setText(StringUtils.saveCount(s.toString(), price_scale));
                            editCny.setSelection(editCny.getText().length());
                        }
                    }
                }
            }

            String sAmount = !StringUtils.isEmpty(editCannum.getText().toString()) ? editCannum.getText().toString() : "0";
            String sPrice = !StringUtils.isEmpty(editCny.getText().toString()) ? editCny.getText().toString() : "0";

            BigDecimal bAmount = new BigDecimal(".".equals(sAmount) ? "0" : sAmount);
            BigDecimal bPrice = new BigDecimal(".".equals(sPrice) ? "0" : sPrice);
            double dAmount = bAmount.doubleValue();
            double dPrice = bPrice.doubleValue();

            // The divisor is built from the double's string form, the same way the amount watcher
            // builds its multiplier.
            BigDecimal bDividePrice = new BigDecimal(price + "");
            // ROUND_DOWN cuts total / price to 8 decimals; a zero price
            // is skipped, because BigDecimal.divide throws ArithmeticException on a zero divisor.
            // When the amount and this quotient differ, the amount is rebuilt from it before
            // saveCount applies amount_scale. Example: total 100 at price 7.2 gives 13.88888888.
            if (price != 0 && dAmount != bPrice.divide(bDividePrice, 8, BigDecimal.ROUND_DOWN).doubleValue()) {
                //保证金额和数量相互对应，剩下的差价舍掉
                BigDecimal bTotal = bPrice.divide(new BigDecimal(price + ""), 8, BigDecimal.ROUND_DOWN);
                double doubleTotal = bTotal.doubleValue();

                // The amount field is rewritten through saveCount with amount_scale. dAmount is
                // then read back from the field, so the canbuy check uses the amount as displayed,
                // not the 8-decimal quotient.
                editCannum.setText(StringUtils.saveCount(doubleTotal + "", amount_scale));
                editCannum.setSelection(editCannum.getText().length());
                String s2 = editCannum.getText().toString();
                dAmount = new BigDecimal(s2).doubleValue();
            }

            //可买
            if (!StringUtils.isEmpty(editCannum.getText().toString())) {
                btnBuy.setClickable(true);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                if (!StringUtils.isEmpty(editCny.getText().toString())) {
                    btnBuy.setClickable(true);
                    btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                    // Same rule as the amount watcher: the button is enabled only when both fields
                    // are filled and the amount is within canbuy, and otherwise it is disabled.
                    if (dAmount > canbuy) {
                        btnBuy.setClickable(false);
                        btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(getString(R.string.sellcoin_notice1) + format);
                    } else {
                        //可买
                        btnBuy.setClickable(true);
                        btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                        tvError.setVisibility(View.GONE);
                    }

                } else {
                    btnBuy.setClickable(false);
                    btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
                }
            } else {
                btnBuy.setClickable(false);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
            }
        }
    }

    /**
     * One handler for three controls: fill the maximum amount, submit, or fill the maximum total.
     */
    @OnClick({R.id.btn_btcAll, R.id.btn_buy, R.id.btn_cnyAll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_btcAll:
                // Focus is requested before setText so that the amount watcher is already attached
                // and recomputes the total from the filled amount.
                editCannum.requestFocus();
                NumberFormat nf = NumberFormat.getInstance(Locale.US);
                nf.setGroupingUsed(false);//不使用千位分隔符
                nf.setMaximumFractionDigits(8);//最大小数位数
                // canbuy is formatted again with the same no-grouping, 8-decimal rules used in
                // initData before amount_scale is applied.
                format = nf.format(canbuy);
                editCannum.setText(StringUtils.saveCount(format + "", amount_scale));

                editCannum.setSelection(editCannum.getText().length());
                break;
            case R.id.btn_buy:
                // createTransaction runs only when isFastClick returns true.
                if (NotDoubleClickUtils.isFastClick()) {
                    createTransaction();
                }
                break;
            case R.id.btn_cnyAll:
                // Focusing the total field first attaches the price watcher, so the amount is
                // derived from the filled total.
                editCny.requestFocus();

                // Listing total, parsed through BigDecimal from its string form.
                double sum = new BigDecimal(dataBean.getTotal() + "").doubleValue();

                NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
                nf2.setGroupingUsed(false);//不使用千位分隔符
                nf2.setMaximumFractionDigits(8);//最大小数位数

                // The smaller of sum and maxCanBuyCny is filled. Example: quota ceiling 5000 and
                // total 3200 gives 3200; with no "~" in the quota, maxCanBuyCny is 0 and "0" is
                // filled.
                if (maxCanBuyCny > sum) {
                    //剩余总金额小于限额
                    String format2 = nf2.format(sum);
                    String s = StringUtils.saveCount(format2+"",price_scale);
                    editCny.setText(s);
                    editCny.setSelection(editCny.getText().length());
                } else {
                    String format2 = nf2.format(maxCanBuyCny);
                    String s = StringUtils.saveCount(format2 + "", price_scale);
                    editCny.setText(s);
                    editCny.setSelection(editCny.getText().length());
                }

                break;
        }
    }

    /**
     * Posts a buy order (side "1") built from the listing and the two fields as they currently
     * read. The progress dialog shown first is hidden on every response path and on failure.
     */
    private void createTransaction() {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("active_id", dataBean.getActive_id());
        map.put("side", "1");
        // Amount and total are sent exactly as displayed, already clamped by the watchers, while
        // price is the listing's original string.
        map.put("amount", editCannum.getText().toString());
        map.put("total", editCny.getText().toString());
        map.put("price", dataBean.getPrice());
        // The tag here matches the one cancelled in onDestroy.
        OkhttpUtils.doPost(BuyCoinActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/transaction", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs Callback methods on its worker threads, so each view change in this
                // callback is posted through runOnUiThread. On failure only the dialog is hidden,
                // and the form stays as it was.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is read once into a string; every branch below works on the
                // parsed JSONObject.
                String body = response.body().string();
                LogUtils.e("发布成交单", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String message = jsonObject.optString("message");
                    // Code 200 carries the new trade in "data". Its fields are read on the UI
                    // thread and passed on to the next screen.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                String trans_id = dataJsonObject.optString("trans_id");
                                String other_user_id = dataJsonObject.optString("other_user_id");
                                long create_time = dataJsonObject.optLong("create_time");
                                String currency = dataJsonObject.optString("currency");
                                String coin = dataJsonObject.optString("symbol");

                                boolean isAppeal = dataJsonObject.optBoolean("appeal");
                                boolean isOther_appeal = dataJsonObject.optBoolean("other_appeal");
                                long pay_time = dataJsonObject.optLong("pay_time");
                                int state = dataJsonObject.optInt("state");
                                int side = dataJsonObject.optInt("side");
                                long appeal_time = dataJsonObject.optLong("appeal_time");
                                // State 1 opens BuyOneActivity and any other state opens
                                // BuyTwoActivity, with identical bundle keys. finish removes this
                                // form from the back stack.
                                if (state == 1) {
                                    Intent intent = new Intent(BuyCoinActivity.this, com.albebex.page.transaction.otc.view.activity.BuyOneActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("trans_id", trans_id);
                                    bundle.putString("other_user_id", other_user_id);
                                    bundle.putString("currency", currency);
                                    bundle.putString("symbol", coin);
                                    bundle.putLong("create_time", create_time);
                                    bundle.putLong("pay_time", pay_time);
                                    bundle.putInt("state", state);
                                    bundle.putInt("side", side);
                                    bundle.putBoolean("isAppeal", isAppeal);
                                    bundle.putBoolean("isOther_appeal", isOther_appeal);
                                    bundle.putLong("appeal_time", appeal_time);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(BuyCoinActivity.this, com.albebex.page.transaction.otc.view.activity.BuyTwoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("trans_id", trans_id);
                                    bundle.putString("other_user_id", other_user_id);
                                    bundle.putString("currency", currency);
                                    bundle.putString("symbol", coin);
                                    bundle.putLong("create_time", create_time);
                                    bundle.putLong("pay_time", pay_time);
                                    bundle.putInt("state", state);
                                    bundle.putInt("side", side);
                                    bundle.putBoolean("isAppeal", isAppeal);
                                    bundle.putBoolean("isOther_appeal", isOther_appeal);
                                    bundle.putLong("appeal_time", appeal_time);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    } else if (jsonObject.optInt("code") == 60015) {
                        // Code 60015 shows the server message in a dialog with only the confirm
                        // label; both callbacks just dismiss it and the user stays on this screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                CircleAlertDialog dialog = new CircleAlertDialog(BuyCoinActivity.this, "",
                                        getString(R.string.sellcoin_dialog_ok), "", message + "", false);
                                dialog.show();
                                dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                                    @Override
                                    public void clickYes() {
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void clickNo() {
                                        dialog.cancel();
                                    }
                                });
                            }
                        });

                    } else if (jsonObject.optInt("code") == 60025) {
                        //用户尚未通过kyc
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // The confirm button opens AuthActivity and closes this screen,
                                // and the cancel button only dismisses the dialog.
                                CircleAlertDialog dialog = new CircleAlertDialog(BuyCoinActivity.this, "",
                                        getString(R.string.sellcoin_dialog_gokyc), getString(R.string.sellcoin_dialog_cancel), message + "", false);
                                dialog.show();
                                dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                                    @Override
                                    public void clickYes() {
                                        dialog.cancel();
                                        startActivity(AuthActivity.class);
                                        finish();
                                    }

                                    @Override
                                    public void clickNo() {
                                        dialog.cancel();
                                    }
                                });
                            }
                        });
                    } else {
                        // Any other code shows the server's message as a short toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only logs the exception and hides the dialog;
                    // no message is shown to the user.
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
}
