/*
 * Shows one wealth-management product, read from the launching intent, and lets the user subscribe
 * an amount of its currency. initView fills the product details, starts a wallet request that sets
 * the user's available balance, and sets the allowed number of decimal places from the product's
 * minimum limit. The text watcher added in initEvent trims input to that precision, recomputes the
 * expected return, and enables the join button only inside the min–max range. The join button
 * posts the purchase and, on code 200, opens the record screen and closes this one. The fields
 * manage, available and editLength are shared among these steps.
 */
package com.albebex.page.manage;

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

import com.bumptech.glide.Glide;
import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.ISmoothTarget;
import com.albebex.framewrok.view.MagicProgressBar;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.myassets.WhoolRecordActivity;
import com.albebex.page.mine.myassets.add.ChooseCurrencyActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财management详情
 */

public class ManageDetilActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.currency_icon)
    ImageView currencyIcon;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_gojoin)
    TextView tvGojoin;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.tv_peoples)
    TextView tvPeoples;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_maxlimt)
    TextView tvMaxlimt;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_deadline_time)
    TextView tvDeadlineTime;
    @BindView(R.id.tv_bearing_time)
    TextView tvBearingTime;
    @BindView(R.id.tv_unlock_time)
    TextView tvUnlockTime;
    @BindView(R.id.progessbar)
    MagicProgressBar progessbar;
    @BindView(R.id.edit_num)
    EditText editNum;
    @BindView(R.id.tv_avable)
    TextView tvAvable;
    @BindView(R.id.tv_edit_currency)
    TextView tvEditCurrency;
    @BindView(R.id.tv_most)
    TextView tvMost;
    @BindView(R.id.tv_expected_return)
    TextView tvExpectedReturn;
    @BindView(R.id.tv_gobuy)
    TextView tvGobuy;
    @BindView(R.id.tv_add)
    TextView tvAdd;

    /**
     * This is set only in initView from the "manage" extra. Later methods use it without a null
     * check, so the activity needs that extra.
     */
    private ManageListBean manage;
    /**
     * This holds the wallet balance as a string. It stays "0" until the wallet response finds the
     * product's currency. It is written on OkHttp's callback thread and read by the "most" button.
     */
    private String available = "0";
    /**
     * This is the number of decimal places allowed in the amount field. Example: a min limit of
     * "0.01" splits into ["0","01"], giving 2, while "10" gives 0. "5." also gives 0, because
     * split drops the trailing empty part.
     */
    private int editLength = 0;

    private String manageMinLimit = "0";


    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_manage_detil);
    }

    @Override
    public IPresenter createPresenter() {
        // There is no presenter; the activity makes its own network calls.
        return null;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                manage = (ManageListBean) bundle.getSerializable("manage");
                // The wallet request runs asynchronously; manage is already assigned above, so the
                // callback can read its currency.
                getWalletList();
                Glide.with(this).load(manage.getCurrencyIcon()).into(currencyIcon);

                manageMinLimit = manage.getMinLimit();
                if (!StringUtils.isEmpty(manageMinLimit)) {
                    if (manageMinLimit.contains(".")) {
                        String numstring[] = manageMinLimit.split("\\.");
                        if (numstring.length > 1) {
                            editLength = numstring[1].length();
                        } else {
                            editLength = 0;
                        }
                    } else {//不包含小数位
                        editLength = 0;
                    }
                } else {
                    editLength = 0;
                }
                tvCurrency.setText(manage.getCurrency());
                tvProduct.setText(manage.getProduct());
                editNum.setHint(getString(R.string.manage_minlimt) + manage.getMinLimit() + manage.getCurrency() +
                        " - " + getString(R.string.manage_maxlimt) + manage.getMaxLimit() + manage.getCurrency());
                tvEditCurrency.setText(manage.getCurrency());
                String locked = manage.getLockedAmount();
                String total = manage.getTotal();
                // The progress is locked/total, divided to 8 places and rounded down; locked "250"
                // of total "1000" gives 0.25 on the bar.
                BigDecimal b1 = new BigDecimal(locked);
                BigDecimal b2 = new BigDecimal(total);
                float precont = b1.divide(b2, 8, BigDecimal.ROUND_DOWN).floatValue();
                progessbar.setSmoothPercent(precont);
                tvLock.setText(getString(R.string.manage_maxlocked) + " " + manage.getLockedAmount());
                tvPeoples.setText(manage.getJoinAmount() + " " + getString(R.string.manage_peoples));
                tvTotal.setText(manage.getTotal() + " " + manage.getCurrency());
                // The remaining amount is total minus locked, 1000 − 250 = 750 in the example
                // above. It is passed through StringUtils.saveCount with editLength, the same
                // precision the input uses.
                BigDecimal b3 = b2.subtract(b1);
                String lefr = StringUtils.saveCount(b3.toString(), editLength);
                tvLeft.setText(lefr + " " + manage.getCurrency());
                tvMaxlimt.setText(manage.getMaxLimit() + " " + manage.getCurrency());
                tvOne.setText(manage.getMinLimit() + " " + manage.getCurrency());
                // The deadline, bearing and unlock fields are epoch milliseconds, shown with this
                // pattern.
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String deadleline = TimeUtils.millis2String(manage.getDeadlineTime(), time);
                String bearingtime = TimeUtils.millis2String(manage.getBearingTime(), time);
                String unlocktime = TimeUtils.millis2String(manage.getUnlockTime(), time);
                tvDeadlineTime.setText(getString(R.string.manage_cunstoptime) + " " + deadleline);
                tvBearingTime.setText(getString(R.string.manage_jixitime) + " " + bearingtime);
                tvUnlockTime.setText(getString(R.string.manage_unlockedtime) + " " + unlocktime);


            }
        }

    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                ManageDetilActivity.this.onBackPressed();
            }
        });

        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input disables the join button and shows a return of 0, so the BigDecimal
                // parsing below never sees an empty string.
                if (!StringUtils.isEmpty(editNum.getText().toString().trim())) {

                    // A lone "." becomes "0." so it parses as a number. setText starts the watcher
                    // again, and that nested pass sees "0.".
                    if (editNum.getText().toString().equals(".")) {
                        editNum.setText("0.");

                        editNum.setSelection(editNum.getText().length());
                    }
                    if (editNum.getText().toString().contains(".")) {
                        String numstring[] = editNum.getText().toString().split("\\.");
                        // A fraction longer than editLength is cut back. With editLength 2,
                        // "1.234" has "234" of length 3 ≥ 3, so the text is replaced. The nested
                        // watcher call and the rest of this pass both then work on the shortened
                        // text.
                        if (numstring.length > 1 && numstring[1].length() >= editLength + 1) {
                            String editString = editNum.getText().toString();
                            editNum.setText(StringUtils.saveCount(editString, editLength));
                            editNum.setSelection(editNum.getText().length());
                        }
                    }
                    // expected return = annual rate / 365 * days * amount
                    BigDecimal b1 = new BigDecimal(manage.getAnnualizedReturns());
                    BigDecimal b2 = new BigDecimal("100");
                    BigDecimal one = b1.divide(b2, 8, BigDecimal.ROUND_DOWN);
                    BigDecimal days = new BigDecimal(manage.getMoneyDays());
                    BigDecimal b5 = new BigDecimal(editNum.getText().toString().trim());
                    String ponte = "" + one.divide(new BigDecimal("365"), 12, BigDecimal.ROUND_DOWN)
                            .multiply(days).multiply(b5).doubleValue();
                    String nine = StringUtils.saveCount(ponte, editLength + 2);
                    tvExpectedReturn.setText(nine + " " + manage.getCurrency());
                    BigDecimal b3 = new BigDecimal(manage.getMaxLimit());
                    BigDecimal b4 = new BigDecimal(manage.getMinLimit());
                    // Both bounds are inclusive: with min 10 and max 1000, amounts 10 and 1000
                    // enable the button, while 5 or 1000.5 disable it and grey its background.
                    if (b5.doubleValue() > b3.doubleValue() || b5.doubleValue() < b4.doubleValue()) {
                        tvGojoin.setClickable(false);
                        tvGojoin.setBackgroundResource(R.color.btn_no);
                    } else {
                        tvGojoin.setClickable(true);
                        tvGojoin.setBackgroundResource(R.color.btn_ok);
                    }

                } else {
                    tvGojoin.setClickable(false);
                    tvGojoin.setBackgroundResource(R.color.btn_no);
                    tvExpectedReturn.setText("0 " + manage.getCurrency());
                }
            }
        });
    }

    @OnClick({R.id.tv_gojoin, R.id.tv_most, R.id.tv_gobuy, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gojoin:
                // Only emptiness is checked here; out-of-range amounts are kept out because the
                // watcher makes the button unclickable.
                if (!StringUtils.isEmpty(editNum.getText().toString())) {
                    goJoinIn();
                } else {
                    ToastUtils.showShort(getString(R.string.toast_28));
                }

                break;
            case R.id.tv_most:
                // Fills the smaller of the max limit and the wallet balance.
                // Example: max 1000. Available 500 gives "500", available 1200 gives
                // "1000.0". The text then passes through the watcher above.
                BigDecimal availableb = new BigDecimal(available);
                // This branch compares as doubles. It writes the limit through doubleValue but the
                // balance as its raw string, which is why the two results differ in form.
                BigDecimal maxlimtb = new BigDecimal(manage.getMaxLimit());
                if (maxlimtb.doubleValue() < availableb.doubleValue()) {
                    editNum.setText("" + maxlimtb.doubleValue());
                } else {
                    editNum.setText("" + available);
                }
                // The cursor moves to the end because setText leaves it at the start.
                editNum.setSelection(editNum.getText().length());
                break;
            case R.id.tv_gobuy:
                // This opens MainActivity with "otc_oder" set to "update"; how that extra is
                // handled is left to MainActivity.
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("otc_oder", "update");
                startActivity(intent2);
                break;
            case R.id.tv_add:
                // This opens the currency chooser in its "add" mode through the "whichPage" extra.
                Intent intent = new Intent(this, ChooseCurrencyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("whichPage", "add");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     * 加入理财
     */
    private void goJoinIn() {
        showDialog();
        Map<String, Object> params = new HashMap<>();
        // The amount is sent as the raw field text, already trimmed to editLength by the watcher.
        params.put("site", "1");
        params.put("currency", manage.getCurrency());
        params.put("amount", editNum.getText().toString());
        params.put("manageId", manage.getManageId());
        LogUtils.e(params.toString());
        OkhttpUtils.doPost(ManageDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER +
                "api/manageRecord/buy", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every outcome hides the progress dialog, but a toast appears only when
                        // the device has no connection; other failures stay silent.
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's callback thread, because view calls must happen in
                // runOnUiThread.
                final String body = response.body().string();
                LogUtils.e("api/manageRecord/buy", body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is hidden before parsing, so a body that is not JSON
                            // still closes it; the exception is only printed.
                            hideDialog();
                            JSONObject object = new JSONObject(body);
                            int ccode = object.optInt("code");
                            // The server's message is shown as a toast. Moving to
                            // WhoolRecordActivity and closing this screen happen only when code is
                            // 200 and a message is present.
                            if (object.has("message")) {
                                ToastUtils.showShort(object.optString("message"));
                                if (ccode == 200) {
                                    Intent intent = new Intent(ManageDetilActivity.this, WhoolRecordActivity.class);
                                    intent.putExtra("how", "bby");
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * 钱包已有货币
     */
    private void getWalletList() {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        // This posts an empty parameter map to the wallet list endpoint.
        OkhttpUtils.doPost(ManageDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER +
                "account" + "/wallet/list", params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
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
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e(body);
                // Parsing happens on the callback thread and only the label update goes to the UI
                // thread. If code is not 200 or no currency matches, available keeps its earlier
                // value.
                try {
                    JSONObject object = new JSONObject(body);
                    if (object.optInt("code") == 200) {
                        JSONArray array = object.getJSONArray("data");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = new JSONObject(array.get(i).toString());
                                // Every entry is scanned without breaking out, so if a currency
                                // appears twice the later entry's balance wins.
                                if (object1.getString("currency").equals(manage.getCurrency())) {
                                    available = object1.getString("available");
                                }
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            tvAvable.setText(available + " " + manage.getCurrency());
                        }
                    });
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage());
                    e.printStackTrace();
                    // Even after a parse error the label is refreshed with whatever available
                    // holds, and the dialog is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            tvAvable.setText(available + " " + manage.getCurrency());
                        }
                    });
                }
            }
        });
    }


    /**
     * This adds 0.1 to the target's current percent, capped at 1: 0.3 gives 0.4, and 0.95 gives
     * 1.0.
     */
    private float getIncreasedPercent(ISmoothTarget iSmoothTarget) {
        return Math.min(1f, iSmoothTarget.getPercent() + 0.1f);
    }
}
