/*
 * Lets the user sell coin into an OTC advert passed in through the intent extras. It shows the
 * advert's details, works out the most the user can sell, keeps the amount and total fields
 * matched to the advert price as either one is edited, and posts the order to the server. initView
 * reads the extras and the decimal scales. initData then fills the views, derives `all` and
 * `maxCanSellCny`, and installs focus listeners that attach each TextWatcher only while its own
 * field has focus. createTransaction sends the request; on success it opens SellOneActivity with
 * the returned trade fields and finishes. The request is tagged with the class simple name, and
 * onDestroy cancels by that tag.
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

public class SellCoinActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.edit_cannum)
    EditText editCannum;
    @BindView(R.id.btn_btcAll)
    TextView btnBtcAll;
    @BindView(R.id.edit_cny)
    EditText editCny;
    @BindView(R.id.btn_cnyAll)
    TextView btnCnyAll;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.btn_buy)
    TextView btnBuy;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_cny)
    TextView tvCny;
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
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_picefirst)
    TextView tvPicefirst;
    @BindView(R.id.tv_picesecond)
    TextView tvPicesecond;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    /**
     * The advert being sold into, read from the "dataInfo" extra. initData skips all advert views
     * when it is null, but onClick and createTransaction read it again.
     */
    private OtcOrderInfo.DataBeanX.DataBean dataBean;
    /**
     * Upper bound of the quota string, taken from the part after "~". It stays 0 when the quota is
     * empty or has no "~".
     */
    private double maxCanSellCny;
    /**
     * Advert unit price as a double. It stays 0.0 when the advert price is empty. The watchers
     * turn it back into a BigDecimal through its string form.
     */
    private double price = 0.0;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_sell_coin);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter backs this screen; all loading and posting is done in this class.
        return null;
    }

    private double executed = 0.0;
    /**
     * Advert frozen quantity, set only when the advert's freezed value is non-empty.
     */
    private double freezed = 0.0;
    /**
     * Advert amount minus freezed. It stays 0 when freezed is empty, which later makes `all` 0 for
     * any positive balance.
     */
    private double canbuy;//可卖数量
    /**
     * The most the user may sell: the smaller of available and canbuy, or 0 when available is not
     * positive. Amounts above it disable the button and show tvError.
     */
    private double all;
    /**
     * Both watchers are created once in initView; the focus listeners in initData add and remove
     * them.
     */
    private EditAmountTextWatcher editAmountTextWatcher;
    private EditPriceTextWatcher editPriceTextWatcher;
    //币种小数位
    private SymbolInfo.DataBean symbolInfoBean;
    //小数点
    private int price_scale = 0;
    /**
     * Number of decimals allowed in the amount field. With no symbol info it stays 0, so the
     * amount watcher cuts every fractional digit.
     */
    private int amount_scale = 0;
    /**
     * The user's balance from the "available" extra, parsed through BigDecimal.
     */
    double available = 0.0;

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                SellCoinActivity.this.onBackPressed();
            }
        });

    }

    @Override
    protected void initView() {
        //获取传递过来的参数
        Bundle extras = getIntent().getExtras();
        // Both beans arrive as Serializable extras; symbolInfoBean may be absent, which the scale
        // check below allows for.
        dataBean = (OtcOrderInfo.DataBeanX.DataBean) extras.getSerializable("dataInfo");
        symbolInfoBean= (SymbolInfo.DataBean) extras.getSerializable("symbolInfoBean");
        String available1 = extras.getString("available");
        // An empty string would make new BigDecimal throw NumberFormatException, so it is replaced
        // by "0" first.
        if (StringUtils.isEmpty(available1)){
            available1="0";
        }
        available= new BigDecimal(available1).doubleValue();


        if (null != symbolInfoBean) {
            price_scale = symbolInfoBean.getPrice_scale();//价格小数点
            amount_scale = symbolInfoBean.getAmount_scale();//数量小数点
        }
        // The button starts disabled; only a watcher pass with a non-empty amount, a non-empty
        // total and amount <= all enables it.
        btnBuy.setClickable(false);
        btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
        editAmountTextWatcher = new EditAmountTextWatcher();
        editPriceTextWatcher = new EditPriceTextWatcher();

    }

    @Override
    protected void initData() {

        if (null != dataBean) {
            String currency = dataBean.getCurrency();
            tvPicefirst.setText("" + currency);
            titlebar.setTitleText(getString(R.string.sellcoin_title) + currency);
            String username = dataBean.getName();
            if (!StringUtils.isEmpty(username)) {
                tvUserName.setText(username);
            } else {
                tvUserName.setText("--");
            }
            //单位
            String symbol = dataBean.getSymbol();
            // CNY is tested before SGD. A symbol containing neither leaves tvPicesecond and
            // tvDanwei with their layout text.
            if (symbol.contains("CNY")) {
                tvPicesecond.setText("CNY");
                tvDanwei.setText(getString(R.string.sellcoin_pricecny));
            } else if (symbol.contains("SGD")) {
                tvPicesecond.setText("SGD");
                tvDanwei.setText(getString(R.string.sellcoin_pricesgd));
            }
            //过去30天的订单信息
            String thirty_day_orders_rate = dataBean.getThirty_day_orders_rate();
            // The rate is a fraction turned into a percent. Example: "0.95" × "100" gives "95.00",
            // because BigDecimal adds the scales, and tvCount shows "(n/95.00%)".
            if (!StringUtils.isEmpty(dataBean.getThirty_day_orders()) && !StringUtils.isEmpty(thirty_day_orders_rate)) {
                String mul = new BigDecimal(thirty_day_orders_rate).multiply(new BigDecimal("100")).toString();
                String thirty_day_orders = dataBean.getThirty_day_orders();
                tvCount.setText("(" + thirty_day_orders + "/" + mul + "%)");
            } else {
                tvCount.setText("(--/--)");
            }
            //单价
            if (!StringUtils.isEmpty(dataBean.getPrice())) {
                // The price is parsed through BigDecimal, and tvCny shows the double's own string
                // form, e.g. "6.5".
                price = new BigDecimal(dataBean.getPrice()).doubleValue();
                tvCny.setText(price + "");
            } else {
                tvCny.setText("0");
            }
            //支持的支付
            String payment_type = dataBean.getPayment_type();
            // Each digit 1 to 5 found anywhere in payment_type shows one of the five icons, and a
            // missing digit hides it. Example: "13" shows only the first and third icons. An empty
            // value or "0" hides all five.
            if (!StringUtils.isEmpty(payment_type) && !payment_type.equals("0")) {
                if (payment_type.contains("1")) {
                    ivBank.setVisibility(View.VISIBLE);
                } else {
                    ivBank.setVisibility(View.GONE);
                }
                if (payment_type.contains("2")) {
                    ivAliPay.setVisibility(View.VISIBLE);
                } else {
                    ivAliPay.setVisibility(View.GONE);
                }
                if (payment_type.contains("3")) {
                    ivWechatPay.setVisibility(View.VISIBLE);
                } else {
                    ivWechatPay.setVisibility(View.GONE);
                }
                if (payment_type.contains("4")) {
                    ivPaynowPay.setVisibility(View.VISIBLE);
                } else {
                    ivPaynowPay.setVisibility(View.GONE);
                }
                if (payment_type.contains("5")) {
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
            //支付期限
            tvTime.setText("15'00\"");

            // canbuy is computed only inside this check. If freezed is empty it stays 0, and any
            // positive available then reaches the last branch below, giving all = 0.
            if (!StringUtils.isEmpty(dataBean.getFreezed())) {
                BigDecimal freezeddec = new BigDecimal(dataBean.getFreezed());
                freezed = freezeddec.doubleValue();

                BigDecimal canbuydec = new BigDecimal(dataBean.getAmount()).subtract(freezeddec);
                canbuy = canbuydec.doubleValue();
            }
            //可卖数量
            if (available<0){
                editCannum.setHint(getString(R.string.sellcoin_cansell) + "0");
                all=0;
            } else if (available==0){
                editCannum.setHint(getString(R.string.sellcoin_cansell) + "0");
                all=0;
            }else if (available < canbuy) {

                // The default-locale formatter may use a comma separator. That is fine for the
                // hint, which is only displayed; btn_btcAll uses Locale.US because its text is
                // parsed again.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                nf.setMaximumFractionDigits(8);
                String s = nf.format(available);
                editCannum.setHint(getString(R.string.sellcoin_cansell) + s);
                all=available;
            } else if (available > canbuy||available==canbuy) {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                nf.setMaximumFractionDigits(8);
                String s = nf.format(canbuy);
                editCannum.setHint(getString(R.string.sellcoin_cansell) + s);
                all=canbuy;
            }

            //最大可卖金额
            String quotas = dataBean.getQuota();
            if (!StringUtils.isEmpty(quotas)){
                    String maxquota = quotas;
                    if (maxquota.contains("~")) {
                        String[] s = maxquota.split("~");
                        String s1 = s[1];
                        if (!StringUtils.isEmpty(s1)) {
                            BigDecimal total = new BigDecimal("" + s1);
                            maxCanSellCny = total.doubleValue();
                        }
                    }

                editCny.setHint(getString(R.string.sellcoin_pricelimt) + quotas);
            }else {
                editCny.setHint(getString(R.string.sellcoin_pricelimt) + "0");
            }


        }
        //数量文本监听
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

        //价格文本监听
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


    @OnClick({R.id.btn_btcAll, R.id.btn_buy, R.id.btn_cnyAll})
    public void onClick(View view) {
        switch (view.getId()) {
            // Focus is requested before setText so the amount watcher is attached and recomputes
            // the total. Locale.US keeps "." as separator, which BigDecimal in the watcher can
            // parse; the value is then cut to amount_scale.
            case R.id.btn_btcAll:
                editCannum.requestFocus();
                NumberFormat nf = NumberFormat.getInstance(Locale.US);
                nf.setGroupingUsed(false);
                nf.setMaximumFractionDigits(8);
                String s = nf.format(all);
                editCannum.setText(StringUtils.saveCount("" + s, amount_scale));

                // Moves the caret to the end of the newly set text.
                editCannum.setSelection(editCannum.getText().length());
                break;
            case R.id.btn_buy:
                // createTransaction runs only when isFastClick returns true.
                if (NotDoubleClickUtils.isFastClick()) {
                    //开始创建
                    createTransaction();
                }
                break;
            case R.id.btn_cnyAll:
                // Focus first, so the price watcher is attached and derives the amount from the
                // total written here.
                editCny.requestFocus();
                // Fills the smaller of the advert total and the quota max. Example: total 3000 and
                // quota max 5000 writes 3000. If maxCanSellCny is 0, 0 is written.
                String s1 = dataBean.getTotal();
                BigDecimal decimal = new BigDecimal("" + s1);
                double maxCnyDouble = decimal.doubleValue();
                NumberFormat nf1 = NumberFormat.getInstance(Locale.US);
                nf1.setGroupingUsed(false);
                nf1.setMaximumFractionDigits(8);
                if (maxCanSellCny > maxCnyDouble) {
                    String format1 = nf1.format(maxCnyDouble);
                    String saveCount = StringUtils.saveCount("" + format1, price_scale);
                    editCny.setText(saveCount);
                    editCny.setSelection(editCny.getText().length());
                } else {
                    String format1 = nf1.format(maxCanSellCny);
                    String saveCount = StringUtils.saveCount("" + format1, price_scale);
                    editCny.setText(saveCount);
                    editCny.setSelection(editCny.getText().length());
                }
                break;
        }
    }

    /**
     * Posts a sell order (side "2"). Amount and total are sent as the typed text, and price as the
     * advert's own string. The progress dialog shown first is hidden on every path below.
     */
    private void createTransaction() {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("active_id", dataBean.getActive_id() + "");
        map.put("side", "2");
        map.put("amount", editCannum.getText().toString());
        map.put("total", editCny.getText().toString());
        map.put("price", dataBean.getPrice());
        // The tag lets onDestroy cancel this call. OkHttp callbacks run off the UI thread, so
        // every view or dialog step is posted through runOnUiThread.
        OkhttpUtils.doPost(SellCoinActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/order/transaction", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the progress dialog is hidden; no message is shown.
                SellCoinActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in `data` for both logging and
                // parsing.
                String data = response.body().string();
                LogUtils.e("发布成交单 卖", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.optString("message");
                    // Code 200 is the path that opens the trade screen. jsonObject1 is read inside
                    // the posted Runnable, after the response thread has moved on.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        SellCoinActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // The opt* getters return "", 0 or false for missing keys, so
                                // absent fields reach SellOneActivity as defaults instead of
                                // throwing.
                                String trans_id = jsonObject1.optString("trans_id");
                                String other_user_id = jsonObject1.optString("other_user_id");
                                String currency = jsonObject1.optString("currency");
                                String symbol = jsonObject1.optString("symbol");
                                long create_time = jsonObject1.optLong("create_time");
                                long pay_time = jsonObject1.optLong("pay_time");
                                int state = jsonObject1.optInt("state");
                                int side = jsonObject1.optInt("side");
                                boolean appeal = jsonObject1.optBoolean("appeal");
                                boolean other_appeal = jsonObject1.optBoolean("other_appeal");
                                long appeal_time = jsonObject1.optLong("appeal_time");
                                Intent intent = new Intent(SellCoinActivity.this, SellOneActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("trans_id", trans_id);
                                bundle.putString("other_user_id", other_user_id);
                                bundle.putString("currency", currency);
                                bundle.putString("symbol", symbol);
                                bundle.putLong("create_time", create_time);
                                bundle.putLong("pay_time", pay_time);
                                bundle.putLong("appeal_time", appeal_time);
                                bundle.putInt("state", state);
                                bundle.putInt("side", side);
                                // The bundle keys differ from the JSON keys ("isAppeal",
                                // "isOther_appeal"), and the receiving screen reads these names.
                                bundle.putBoolean("isAppeal", appeal);
                                bundle.putBoolean("isOther_appeal", other_appeal);

                                intent.putExtras(bundle);
                                startActivity(intent);
                                // finish removes this screen, so going back from SellOneActivity
                                // does not return to the filled-in form.
                                finish();

                            }
                        });
                    } else if (jsonObject.optInt("code") == 60015) {
                        SellCoinActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                String string = getString(R.string.sellcoin_dialog_ok);
                                CircleAlertDialog dialog1 = new CircleAlertDialog(SellCoinActivity.this, "", string, "", message + "", false);
                                dialog1.show();
                                dialog1.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                                    @Override
                                    public void clickYes() {
                                        dialog1.cancel();
                                    }


                                    @Override
                                    public void clickNo() {
                                        dialog1.cancel();
                                    }
                                });
                            }
                        });
                    } else if (jsonObject.optInt("code") == 60025) {
                        SellCoinActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                String string = getString(R.string.sellcoin_dialog_gokyc);
                                String string2 = getString(R.string.sellcoin_dialog_cancel);
                                CircleAlertDialog dialog1 = new CircleAlertDialog(SellCoinActivity.this, "", string, string2, message + "", false);
                                dialog1.show();
                                dialog1.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
                                    @Override
                                    public void clickYes() {
                                        dialog1.cancel();
                                        startActivity(AuthActivity.class);
                                        finish();
                                    }


                                    @Override
                                    public void clickNo() {
                                        dialog1.cancel();
                                    }
                                });
                            }
                        });
                    } else {
                        // Any other code shows the server's message as a toast.
                        SellCoinActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only hides the dialog.
                    e.printStackTrace();
                    SellCoinActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    });
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any order request still pending under this screen's tag.
        OkhttpUtils.cancelCallsWithTag(SellCoinActivity.class.getSimpleName());
    }

    //数量文本监听
    private class EditAmountTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Extra decimals beyond amount_scale are cut. setText re-enters this watcher while the
            // field has focus, and that second pass finds the text within scale.
            if (editable.toString().contains(".")) {
                String[] split = editable.toString().split("\\.");
                if (split.length > 1 && split[1].length() > amount_scale) {
                    if (null != editCannum) {
                        editCannum.setText(StringUtils.saveCount(editable.toString(), amount_scale));
                        editCannum.setSelection(editCannum.getText().length());
                    }
                }
            }
            // Empty fields count as "0", and a lone "." is parsed as 0, so the BigDecimal
            // constructors below do not throw on partial input.
            String num = "0";
            String cny = "0";

            if (!StringUtils.isEmpty(editCannum.getText().toString())) {
                num = editCannum.getText().toString();
            }
            if (!StringUtils.isEmpty(editCny.getText().toString())) {
                cny = editCny.getText().toString();
            }
            BigDecimal nunbigdecimal = new BigDecimal(".".equals(num) ? "0" : num);

            BigDecimal cnybigdecimal = new BigDecimal(".".equals(cny) ? "0" : cny);

            // The double price is re-parsed from its string, e.g. 6.5 becomes "6.5".
            String pricestr = price + "";
            BigDecimal pricebigDecimal = new BigDecimal(pricestr);//单价

            double v = nunbigdecimal.doubleValue();//数量
            double v1 = cnybigdecimal.doubleValue();//金额

            // The total implied by the typed amount.
            BigDecimal numMulPrice = nunbigdecimal.multiply(pricebigDecimal);//数量乘以单价

            // Amount implied by the total, cut to 8 decimals. Example: 10 / 3 gives 3.33333333.
            // A zero price gives 0, because divide throws ArithmeticException on a zero
            // divisor.
            BigDecimal cnyDivePrice = pricebigDecimal.signum() == 0 ? BigDecimal.ZERO : cnybigdecimal.divide(pricebigDecimal, 8, BigDecimal.ROUND_DOWN);//金额除以单价

            double value = numMulPrice.doubleValue();
            double value1 = cnyDivePrice.doubleValue();
            // When the total differs from amount × price, it is replaced by that. Example: amount
            // 2 at price 6.5 writes 13, cut by saveCount to price_scale.
            if (value != v1) {
                //自适应钱
                String ss = "";



                    // saveCount's result has any commas stripped so the BigDecimal below can parse
                    // the field. If saveCount returns empty, ss stays "" and the field is cleared.
                    if (!StringUtils.isEmpty(StringUtils.saveCount(""+value, price_scale))){
                        String saveCount = StringUtils.saveCount("" + value, price_scale);
                        if (saveCount.contains(",")){
                            ss = saveCount.replaceAll(",", "");
                        }else {
                            ss = saveCount;
                        }
                    }
                // editCny is unfocused here, so its watcher is detached and does not recompute the
                // amount in return.
                editCny.setText(ss);
                editCny.setSelection(editCny.getText().length());
                BigDecimal cnyyyy = new BigDecimal(editCny.getText().toString());
                // v1 is re-read from the field so it matches the truncated text.
                v1 = cnyyyy.doubleValue();
            }


            // Over-limit check. Example: all 3 and amount 3.5 shows tvError with "3"; amount 3
            // passes.
            if (v > all) {
                btnBuy.setClickable(false);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
                tvError.setVisibility(View.VISIBLE);
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                nf.setMaximumFractionDigits(8);
                String s = nf.format(all);
                tvError.setText(getString(R.string.sellcoin_notice1) + s);

            } else {
                btnBuy.setClickable(true);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                tvError.setVisibility(View.GONE);
            }

            // This block runs last and decides the final button state. The button ends enabled
            // only when the amount is non-empty, the total is non-empty and v <= all, so the block
            // above in effect only sets tvError.
            if (!StringUtils.isEmpty(editCannum.getText().toString())) {
                btnBuy.setClickable(true);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                if (!StringUtils.isEmpty(editCny.getText().toString()) && v <= all) {
                    btnBuy.setClickable(true);
                    btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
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


    //价格文本监听
    private class EditPriceTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Extra decimals beyond price_scale are cut; the setText re-enters this watcher, and
            // the second pass is within scale.
            if (editable.toString().contains(".")) {
                String[] split = editable.toString().split("\\.");
                if (split.length > 1 && split[1].length() > price_scale) {
                    if (null != editCny) {
                        editCny.setText(StringUtils.saveCount(editable.toString(), price_scale));
                        editCny.setSelection(editCny.getText().length());
                    }
                }
            }
            // Empty text and a lone "." are read as 0, as in the amount watcher.
            String num = "0";
            String cny = "0";
            if (!StringUtils.isEmpty(editCannum.getText().toString())) {
                num = editCannum.getText().toString();
            }
            if (!StringUtils.isEmpty(editCny.getText().toString())) {
                cny = editCny.getText().toString();
            }
            BigDecimal nunbigdecimal = new BigDecimal(".".equals(num) ? "0" : num);
            BigDecimal cnybigdecimal = new BigDecimal(".".equals(cny) ? "0" : cny);

            String pricestr = price + "";
            BigDecimal pricebigDecimal = new BigDecimal(pricestr);

            double v = nunbigdecimal.doubleValue();
            double v1 = cnybigdecimal.doubleValue();

            BigDecimal numMulPrice = nunbigdecimal.multiply(pricebigDecimal);

            // Zero price yields 0 instead of dividing, since divide throws ArithmeticException on
            // a zero divisor.
            BigDecimal cnyDivePrice = pricebigDecimal.signum() == 0 ? BigDecimal.ZERO : cnybigdecimal.divide(pricebigDecimal, 8, BigDecimal.ROUND_DOWN);

            double value = numMulPrice.doubleValue();
            double value1 = cnyDivePrice.doubleValue();
            // When the amount differs from total / price, it is replaced by that. Example: total 100
            // at price 7 gives 14.28571428 before saveCount cuts it to amount_scale.
            if (v != value1) {
                //自适应币
                String saveCount = StringUtils.saveCount("" + value1, amount_scale);
                // Commas are stripped so the amount can be parsed below. Writing editCannum here
                // does not run the amount watcher because that field is unfocused.
                String ss = "";
                if (saveCount.contains(",")){
                    ss = saveCount.replaceAll(",", "");
                }else {
                    ss = saveCount;
                }
                editCannum.setText(ss);
                editCannum.setSelection(editCannum.getText().length());
                // v is re-read from the written field, so the limit check uses the truncated
                // amount, not the 8-decimal quotient.
                BigDecimal nunbigdecimal1 = new BigDecimal(editCannum.getText().toString());
                v = nunbigdecimal1.doubleValue();
            }

            // The same limit as the amount watcher. Example: all 3 at price 10 with a total of 40
            // derives amount 4, which shows tvError and disables the button.
            if (v > all) {
                btnBuy.setClickable(false);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_no));
                tvError.setVisibility(View.VISIBLE);
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                nf.setMaximumFractionDigits(8);
                String s = nf.format(all);
                tvError.setText(getString(R.string.sellcoin_notice1) + s);
            } else {
                btnBuy.setClickable(true);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                tvError.setVisibility(View.GONE);
            }


            // As in the amount watcher, this last block alone decides whether the button ends
            // enabled.
            if (!StringUtils.isEmpty(editCannum.getText().toString())) {
                btnBuy.setClickable(true);
                btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
                if (!StringUtils.isEmpty(editCny.getText().toString()) && v <= all) {
                    btnBuy.setClickable(true);
                    btnBuy.setBackground(getResources().getDrawable(R.color.btn_ok));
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


}
