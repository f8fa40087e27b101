/*
 * Lets the user move an amount of one currency from one of their account kinds to another: total,
 * coin-to-coin, contract margin, OTC, unit or gold. The chosen source and target exist only as the
 * label text in tvFirst and tvSecond. Whenever a code is needed, that text is matched against
 * string resources to give the codes 1–5 and 7. initView fills the labels from the "page" extra.
 * byNameGetData then picks one of six balance requests, and each one, on code 200, saves the body,
 * posts a bus event and writes the matching currency's available amount into tvCan, but only if
 * tvFirst still names that account. Picks made in child screens come back through
 * onActivityResult, which may consult a saved route file to choose a valid counterpart. Confirming
 * posts the transfer and, on success, reloads every balance list that touches either side.
 */
package com.albebex.page.mine.myassets.transferoffunds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.BaseCallBack;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.SpotBean;
import com.albebex.page.mine.myassets.assets.ChooseTransFoundCurrencyActivity;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.albebex.page.mine.myassets.assets.MixBean;
import com.albebex.page.mine.myassets.assets.OTCBean;
import com.albebex.page.mine.myassets.assets.UnitBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransFoundActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.iv_chooseb)
    ImageView ivChooseb;
    @BindView(R.id.tv_can)
    TextView tvCan;
    @BindView(R.id.tv_dan)
    TextView tvDan;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.edit_num)
    CleanEditText editNum;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.ll_parent)
    RelativeLayout llParent;
    @BindView(R.id.tv_first_bottom)
    TextView tvFirstBottom;
    @BindView(R.id.tv_second_bottom)
    TextView tvSecondBottom;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Available amount the caller passed in. Which extra it comes from depends on the page:
     * "ava_btc", "ava_usdt", "ava_eth" or "ava_mix".
     */
    private String canvalue;

    /**
     * Code for the source account, derived from tvFirst's label: 1 total, 2 coin-to-coin, 3
     * contract, 4 OTC, 5 unit, 7 gold. It starts at 0. Each mapping block uses separate ifs, so a
     * label that matches nothing leaves the previous code in place.
     */
    private int typeFirst;
    /**
     * Code for the target account, derived from tvSecond's label with the same 1–5/7 mapping and
     * the same keep-previous behaviour when nothing matches.
     */
    private int typeSecond;
    /**
     * Set only on the GOLD page, from the "currency" extra, and shown as the currency label.
     */
    private String currency;
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_trans_found);
    }

    /**
     * The title bar's left button behaves like the back key; the right button has an empty
     * handler.
     */
    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
            }
        });

    }
    /**
     * Requires a "page" extra. Its value decides the starting source label (tvFirst), target label
     * (tvSecond) and currency label. A value matching none of the branches leaves the labels as
     * the layout defines them.
     */
    @Override
    protected void initView() {
        // Focuses the amount field so typing can start at once.
        editNum.requestFocus();

        Intent intent = getIntent();
        if(intent!=null){
            String page = intent.getStringExtra("page");
            // Contract page: contract account to total, in BTC. The available amount comes from
            // "ava_btc" when that extra is non-empty, otherwise from "ava_usdt".
            if(page.equals("HY")){//合约
                String btc = intent.getStringExtra("ava_btc");
                if(!StringUtils.isEmpty(btc)){
                    canvalue = intent.getStringExtra("ava_btc");
                }else {
                    canvalue = intent.getStringExtra("ava_usdt");
                }
                tvCurrency.setText("BTC");
                tvFirst.setText(getResources().getString(R.string.trans_conAccount));
                tvSecond.setText(getResources().getString(R.string.total_title));
                if(tvFirstBottom!=null)
                    tvFirstBottom.setText("BTC");
                if(tvSecondBottom!=null)
                    tvSecondBottom.setText("BTC");
            }else if(page.equals("BB")){//币币
                String btc = intent.getStringExtra("ava_btc");
                if(!StringUtils.isEmpty(btc)){
                    canvalue = intent.getStringExtra("ava_btc");
                }else {
                    canvalue = intent.getStringExtra("ava_usdt");
                }
                tvFirst.setText(getResources().getString(R.string.trans_bbAccount));
                tvSecond.setText(getResources().getString(R.string.total_title));
                tvCurrency.setText("BTC");
                if(tvFirstBottom!=null)
                    tvFirstBottom.setText("BTC");
                if(tvSecondBottom!=null)
                    tvSecondBottom.setText("BTC");
            }else if(page.equals("OTC")){//OTC
                String btc = intent.getStringExtra("ava_btc");
                if(!StringUtils.isEmpty(btc)){
                    canvalue = intent.getStringExtra("ava_btc");
                }else {
                    canvalue = intent.getStringExtra("ava_usdt");
                }
                tvFirst.setText(getString(R.string.otc_account));
                tvSecond.setText(getResources().getString(R.string.total_title));
                tvCurrency.setText("BTC");
                if(tvFirstBottom!=null)
                    tvFirstBottom.setText("BTC");
                if(tvSecondBottom!=null)
                    tvSecondBottom.setText("BTC");
            }else if(page.equals("Total")){//账户
                String btc = intent.getStringExtra("ava_btc");
                if(!StringUtils.isEmpty(btc)){
                    canvalue = intent.getStringExtra("ava_btc");
                }
                tvFirst.setText(getString(R.string.total_title));
                tvSecond.setText(getResources().getString(R.string.trans_bbAccount));
                tvCurrency.setText("USDT");
                if(tvFirstBottom!=null)
                    tvFirstBottom.setText("USDT");
                if(tvSecondBottom!=null)
                    tvSecondBottom.setText("USDT");
            }else if(page.equals("WGT")){
                tvFirst.setText(getResources().getString(R.string.trans_bbAccount));
                tvSecond.setText(getString(R.string.total_title));
                tvCurrency.setText("USDT");
            }else if(page.equals("UNIT")){//逐仓
                String btc = intent.getStringExtra("ava_eth");
                if(!StringUtils.isEmpty(btc)){
                    canvalue = intent.getStringExtra("ava_eth");
                }
                tvFirst.setText(getString(R.string.unit_assert_name));
                tvCurrency.setText(SPUtils.getInstance().getString("contract_unit").replace("USD",""));
                tvSecond.setText(getResources().getString(R.string.total_title));

                if(tvFirstBottom!=null)
                    tvFirstBottom.setText(SPUtils.getInstance().getString("contract_unit").replace("USD",""));
                if(tvSecondBottom!=null)
                    tvSecondBottom.setText(SPUtils.getInstance().getString("contract_unit").replace("USD",""));
            }else if(page.equals("GOLD")){//黄金

                String btc = intent.getStringExtra("ava_mix");
                if(!StringUtils.isEmpty(btc)){
                    canvalue = intent.getStringExtra("ava_mix");
                }
                currency = intent.getStringExtra("currency");
                tvFirst.setText(getString(R.string.gold_assert_name));
                tvCurrency.setText(currency);
                tvSecond.setText(getResources().getString(R.string.total_title));
                if(tvFirstBottom!=null)
                    tvFirstBottom.setText("USDT");
                if(tvSecondBottom!=null)
                    tvSecondBottom.setText("USDT");
            }
        }

    }

    /**
     * Loads the source balance, sets the confirm button's starting state, then watches the amount
     * field.
     */
    @Override
    protected void initData() {

        // Relies on initView having already set tvFirst. An unrecognised label maps to 0, and then
        // no balance request is sent.
        byNameGetData();
        // Enabled and disabled states are shown two ways: the clickable flag and a background
        // colour. Both are always set together.
        if(!StringUtils.isEmpty(editNum.getText().toString())){
                btnOk.setClickable(true);
                btnOk.setBackground(getResources().getDrawable(R.color.btn_ok));
        }else {
            btnOk.setClickable(false);
            btnOk.setBackground(getResources().getDrawable(R.color.btn_no));
        }
        editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs only for non-empty text. The text is parsed as a BigDecimal, and the button is
            // enabled only when the value is non-zero.
            @Override
            public void afterTextChanged(Editable s) {
                if(!StringUtils.isEmpty(editNum.getText().toString())){
                    BigDecimal bigDecimal;
                    try {
                        bigDecimal = new BigDecimal(editNum.getText().toString());
                    } catch (NumberFormatException e) {
                        // incomplete input such as "." counts as zero
                        bigDecimal = BigDecimal.ZERO;
                    }

                    // Zero in any written form disables the button. For example, "0.00" parses to
                    // zero and disables it, and so does "." (which fails parsing and is treated as
                    // zero). "0.5" enables it.
                    if(StringUtils.isEmpty(editNum.getText().toString()) || bigDecimal.doubleValue()==0){
                        btnOk.setClickable(false);
                        btnOk.setBackground(getResources().getDrawable(R.color.btn_no));
                    }else {
                            btnOk.setClickable(true);
                            btnOk.setBackground(getResources().getDrawable(R.color.btn_ok));
                    }

                }
                editNum.getText().toString();

            }
        });
    }




    /**
     * Chooses which balance list to request from the source account's code. Code 0 and any code
     * without a case send nothing. Each request later fills tvCan only if tvFirst still shows its
     * account.
     */
    private void byNameGetData() {

        switch (getAssetsType(1)) {
            case 1://总资产
                getWalletList();
                break;
            case 2://币币
                getAblance();
                break;
            case 3:// 保证金
                getContart();
                break;
            case 4://OTC
                getBalanceList();
                break;
            case 5:// UNIT
                getUnitContart();
                break;
            case 7:// 黄金
                getMixContart();
                break;

        }

    }

    /**
     * Maps a label to an account code. A type of 1 reads tvFirst, 2 reads tvSecond. The mapping is
     * 1 total, 2 coin-to-coin, 3 contract, 4 OTC, 5 unit, 7 gold.
     */
    private int getAssetsType(int type) {
        // Labels are compared with the current locale's resource strings. A label only maps to a
        // code when its text equals one of these strings exactly.
        String zongzi = getString(R.string.total_title);
        String bb = getString(R.string.trans_bbAccount);
        String bz = getString(R.string.trans_conAccount);
        String ut = getString(R.string.unit_assert_name);
        String gold = getString(R.string.gold_assert_name);

        String otc= getString(R.string.otc_account);

        if (type==1&&tvFirst != null) {
            String text = tvFirst.getText().toString();
            if (text.equals(zongzi)) {
                return 1;
            } else if (text.equals(bb)) {
                return 2;
            } else if (text.equals(bz)) {
                return 3;
            } else if (text.equals(otc)) {
                return 4;
            }else if (text.equals(ut)) {
                return 5;
            }else if (text.equals(gold)) {
                return 7;
            }
        }
        if (type==2&&tvSecond != null) {
            String text = tvSecond.getText().toString();
            if (text.equals(zongzi)) {
                return 1;
            } else if (text.equals(bb)) {
                return 2;
            } else if (text.equals(bz)) {
                return 3;
            }else if (text.equals(otc)) {
                return 4;
            }else if (text.equals(ut)) {
                return 5;
            }else if (text.equals(gold)) {
                return 7;
            }
        }
        // Reached when the view is null, the type is neither 1 nor 2, or the label matches no
        // account.
        return 0;
    }
    /**
     * Fixes up one side of the pair using the saved route list for currency s. Flag 1 sets the
     * target from the list. Flag 2 replaces the source, and flag 3 the target, with the first
     * listed account whose code differs from typeFirst. Afterwards the source balance is reloaded.
     */
    public void transferList(String s,int flag) {
        //判断type
        LogUtils.e(flag+"---------"+s);
        String zongzi1= getString(R.string.total_title);
        String bb1 = getString(R.string.trans_bbAccount);
        String bz1 = getString(R.string.trans_conAccount);

        String ut = getString(R.string.unit_assert_name);
        String gold = getString(R.string.gold_assert_name);

        String otc= getString(R.string.otc_account);


        // Codes are recomputed from the labels here because the caller may have just changed one
        // of them.
        if (tvFirst != null) {
            String text = tvFirst.getText().toString();
            if (text.equals(zongzi1)) {
                typeFirst = 1;
            }
            if (text.equals(bb1)) {
                typeFirst = 2;
            }
            if (text.equals(bz1)) {
                typeFirst = 3;
            }
            if (text.equals(otc)) {
                typeFirst = 4;
            }
            if (text.equals(ut)) {
                typeFirst = 5;
            }
            if (text.equals(gold)) {
                typeFirst = 7;
            }
        }
        if (tvSecond != null) {
            String text = tvSecond.getText().toString();
            if (text.equals(zongzi1)) {
                typeSecond = 1;
            }
            if (text.equals(bb1)) {
                typeSecond = 2;
            }
            if (text.equals(bz1)) {
                typeSecond = 3;
            }
            if (text.equals(otc)) {
                typeSecond = 4;
            }
            if (text.equals(ut)) {
                typeSecond = 5;
            }
            if (text.equals(gold)) {
                typeSecond = 7;
            }
        }

        //更新转换列表
        String data = FileUtils.readData(this, "transList.txt");
        LogUtils.e(data);
        try {
            // The saved "transList.txt" text must be a JSON object whose "data" object is keyed by
            // currency. If the code isn't 200, the currency key is missing or the array is empty,
            // nothing changes. Bad JSON is only printed.
            JSONObject total = new JSONObject(data);
            if (total.has("code") && total.optInt("code") == 200 && total.has("data")) {
                JSONObject data2 = total.optJSONObject("data");
                if (data2.has(s)) {
                    JSONArray jsonArray = data2.optJSONArray(s);
                    if (jsonArray.length() > 0) {
                        if (flag==1) {
                            // Flag 1 uses the second entry when there are two or more, and the
                            // first when there is only one. For a three-entry array, index 1's
                            // balance_types picks the new target label.
                            JSONObject o = (JSONObject) jsonArray.get(jsonArray.length() > 1 ? 1 : 0);
                            int types = o.optInt("balance_types");
                            // Every caller of transferList is onActivityResult, which runs on the
                            // UI thread. Activity.runOnUiThread runs the action at once when
                            // already on that thread, so the label is changed before byNameGetData
                            // runs.
                            runOnUiThread(() -> {

                                switch (types) {
                                    case 1://总资产
                                        tvSecond.setText(zongzi1);
                                        break;
                                    case 2://币币
                                        tvSecond.setText(bb1);
                                        break;
                                    case 3:// 保证金
                                        tvSecond.setText(bz1);
                                        break;
                                    case 4:// OTC
                                        tvSecond.setText(otc);
                                        break;
                                    case 5:// UNIT
                                        tvSecond.setText(ut);
                                        break;
                                    case 7:// gold
                                        tvSecond.setText(gold);
                                        break;
                                }
                            });

                        } else if(flag==2){
                            LogUtils.e(s+"---------");
                            // Flag 2 is used when the chosen target equals the source. typeFirst
                            // was just taken from that shared label, so the first entry with a
                            // different code becomes the new source.
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject o = (JSONObject) jsonArray.get(k);
                                int type = o.optInt("balance_types");
                                String name = o.optString("balance_name");
                                LogUtils.e(type+"--------"+typeFirst);
                                    // Entries that name the account already in tvFirst are
                                    // skipped. Without this, the pair could end up with the same
                                    // account on both sides again.
                                    if (type!=typeFirst) {
                                        String m = o.optString("m");
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                switch (type) {
                                                    case 1://总资产
                                                        tvFirst.setText(zongzi1);
                                                        break;
                                                    case 2://币币
                                                        tvFirst.setText(bb1);
                                                        break;
                                                    case 3:// 保证金
                                                        tvFirst.setText(bz1);
                                                        break;
                                                    case 4:// OTC
                                                        tvFirst.setText(otc);
                                                        break;
                                                    case 5:// UNIT
                                                        tvFirst.setText(ut);
                                                        break;
                                                    case 7:// 黄金
                                                        tvFirst.setText(gold);
                                                        break;
                                                }
                                            }

                                        });
                                        LogUtils.e("-------"+name+"--------"+m);
                                        // Stops at the first entry that differs, so list order
                                        // decides which account is picked.
                                        break;
                                    }
                            }
                        }
                        else if(flag==3){
                            LogUtils.e(s+"---------");
                            // Flag 3 is the mirror case: the newly chosen source equals the
                            // target, and the first different entry becomes the new target.
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject o = (JSONObject) jsonArray.get(k);
                                int type = o.optInt("balance_types");
                                LogUtils.e(type+"--------"+typeFirst);
                                    if (type!=typeFirst) {
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                switch (type) {
                                                    case 1://总资产
                                                        tvSecond.setText(zongzi1);
                                                        break;
                                                    case 2://币币
                                                        tvSecond.setText(bb1);
                                                        break;
                                                    case 3:// 保证金
                                                        tvSecond.setText(bz1);
                                                        break;
                                                    case 4:// OTC
                                                        tvSecond.setText(otc);
                                                        break;
                                                    case 5:// UNIT
                                                        tvSecond.setText(ut);
                                                        break;
                                                    case 7:// 黄金
                                                        tvSecond.setText(gold);
                                                        break;
                                                }
                                            }
                                        });


                                        break;
                                    }
                            }
                        }
                        // Reloads the source balance for the updated pair. It runs only when the
                        // currency's route array is non-empty.
                        byNameGetData();
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Supplies no presenter. All requests in this screen are made directly through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * One handler serves every bound view and switches on the clicked view's id.
     */
    @OnClick({2131297673, 2131297963, 2131296783, 2131296428, 2131297474, 2131297276, 2131297236, 2131296853})
    public void onClick(View view) {
        switch (view.getId()) {
            // Copies the shown available amount into the amount field. That in turn triggers the
            // text watcher that enables the button.
            case R.id.tv_all:
                editNum.setText(tvCan.getText().toString());
                break;
            // An empty amount only shows a toast. Otherwise both account codes are recomputed from
            // the current labels before the request is sent.
            case R.id.btn_ok:
                LogUtils.e("点击划转");

                if (StringUtils.isEmpty(editNum.getText().toString())) {
                    ToastUtils.showShort("请输入");
                } else {
                    String zongzi2 = getString(R.string.total_title);
                    String bb2 = getString(R.string.trans_bbAccount);
                    String bz2 = getString(R.string.trans_conAccount);

                    String ut = getString(R.string.unit_assert_name);
                    String gold = getString(R.string.gold_assert_name);
                    String otc= getString(R.string.otc_account);

                    if (tvFirst != null) {
                        String text = tvFirst.getText().toString();
                        if (text.equals(zongzi2))
                            typeFirst = 1;
                        if (text.equals(bb2))
                            typeFirst = 2;
                        if (text.equals(bz2))
                            typeFirst = 3;
                        if (text.equals(otc))
                            typeFirst = 4;
                        if (text.equals(ut))
                            typeFirst = 5;
                        if (text.equals(gold))
                            typeFirst = 7;
                    }
                    if (tvSecond != null) {
                        String text = tvSecond.getText().toString();
                        if (text.equals(zongzi2))
                            typeSecond = 1;
                        if (text.equals(bb2))
                            typeSecond = 2;
                        if (text.equals(bz2))
                            typeSecond = 3;
                        if (text.equals(otc))
                            typeSecond = 4;
                        if (text.equals(ut))
                            typeSecond = 5;
                        if (text.equals(gold))
                            typeSecond = 7;
                    }
                    // Sends the currency label's text and the raw amount text as they stand. The
                    // codes are whatever the labels last mapped to.
                    if (tvCurrency != null && editNum != null) {
                        String currency = tvCurrency.getText().toString();
                        String s = editNum.getText().toString();
                        transFound(currency, typeFirst, typeSecond, s);
                    }

                }
                break;
            // Opens the currency chooser with both account labels as "yi" and "er". Its answer
            // returns as request 888, result 666.
            case R.id.iv_chooseb:
                Intent intent = new Intent(this, ChooseTransFoundCurrencyActivity.class);
                intent.putExtra("yi", tvFirst.getText().toString());
                intent.putExtra("er", tvSecond.getText().toString());
                startActivityForResult(intent, 888);
                break;
            // Swaps source and target labels, then loads the balance of the new source.
            case R.id.iv_reverse:
                if (tvFirst != null && tvSecond != null) {
                    String text1 = tvSecond.getText().toString();
                    String text2 = tvFirst.getText().toString();
                    tvFirst.setText(text1);
                    tvSecond.setText(text2);
                    byNameGetData();
                }
                break;
            // Opens the account-pair picker for the target side, with MyApplication.transfer set
            // to 1 first. The picker's answer returns through request code 222.
            case R.id.rl_bottom:
                MyApplication.transfer = 1;
                Intent intent1 = new Intent(this, TransferPairActivity.class);
                intent1.putExtra("currency", tvCurrency.getText().toString());
                intent1.putExtra("first", tvFirst.getText().toString());
                intent1.putExtra("second", tvSecond.getText().toString());
                startActivityForResult(intent1, 222);
                break;
            // Opens the same picker for the source side, with MyApplication.transfer set to 0
            // first.
            case R.id.rl_top:
                MyApplication.transfer = 0;
                Intent intent2 = new Intent(this, TransferPairActivity.class);
                intent2.putExtra("currency", tvCurrency.getText().toString());
                intent2.putExtra("first", tvFirst.getText().toString());
                intent2.putExtra("second", tvSecond.getText().toString());
                startActivityForResult(intent2, 222);
                break;
        }
    }

    /**
     * Posts the self-transfer with the user id, currency, source and target codes and the amount.
     * The request is tagged with this class's simple name, so onDestroy can cancel it.
     */
    private void transFound(String currency, int from, int to, String amount) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Needs logged-in user info to be present, because its id is read here.
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("currency", currency);
        params.put("from", from);
        params.put("to", to);
        params.put("amount", amount);

        LogUtils.e("currency:"+currency+"from:"+from+"to:"+to+"amount:"+amount);
        OkhttpUtils.doPostInLogin(TransFoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/transfer/self"
                , params
                , new BaseCallBack() {
                    @Override
                    public void onFailureBack(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onLogin() {
                        UserManager.getInstance().exitLogin();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                IXEventBus.exLogin().postOrderly(new MessageEvent( "exLogin"));
                                startActivity(LoginActivity.class);
                            }
                        });
                    }

                    @Override
                    public void onResponseBack(Call call, String string) throws IOException {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                try {
                                    JSONObject resp = new JSONObject(string);
                                    if (resp.optInt("code") == 200) {
                                        // Each reload below updates tvCan only when tvFirst still
                                        // names that account, so only the source's figure changes
                                        // on screen.
                                        ToastUtils.showShort(getResources().getString(R.string.trans_su));

                                        //更新
                                        if(from==1||to==1)//如果拥有总资产,则更新总资产
                                            getWalletList();
                                        if(from==2||to==2)//如果拥有币币,则更新币币
                                            getAblance();
                                        if(from==3||to==3)//如果拥有合约,则更新合约
                                            getContart();
                                        if(from==4||to==4)//如果拥有OTC,则更新OTC
                                            getBalanceList();
                                        if(from==5||to==5)//如果拥有逐仓,则更新逐仓
                                            getUnitContart();

                                        if(from==7||to==7)//如果拥有黄金,则更新黄金
                                            getMixContart();

                                    } else {
                                        // A failed reply with no "message" field shows nothing,
                                        // though the dialog is still hidden.
                                        if (resp.has("message"))
                                            ToastUtils.showShort(resp.optString("message"));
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
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole window: 1 is opaque and 0 is fully transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Handles two flows. Request 888 with result 666 sets a newly chosen currency. Request 222
     * sets a new source (result 333) or target (result 444). When the new side clashes with the
     * other side, the saved route list picks a replacement.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == 666) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // The chooser must return an ExtraBean.DataBean under "dataBean"; its currency
                // replaces all three currency labels.
                Serializable dataBean = bundle.getSerializable("dataBean");
                String currency = ((ExtraBean.DataBean) dataBean).getCurrency();
                if(tvCurrency!=null)
                    tvCurrency.setText(currency);
                if(tvFirstBottom!=null)
                    tvFirstBottom.setText(currency);
                if(tvSecondBottom!=null)
                    tvSecondBottom.setText(currency);
                // Resets the source to total before the flag 1 lookup, because that lookup sets
                // only the target.
                tvFirst.setText(getString(R.string.total_title));
                transferList(tvCurrency.getText().toString(),1);

            }
        } else if (requestCode == 222) {
            if (data != null) {
                String assetsType = data.getStringExtra("assetsType");
                // Result 333 names a new source. If it equals the current target, flag 3 picks a
                // new target. Otherwise only the source balance is reloaded.
                if (resultCode == 333) {
                    tvFirst.setText(assetsType);
                    if (tvSecond.getText().toString().equals(assetsType)) {
                        transferList(tvCurrency.getText().toString(),3);
                    } else {
                        byNameGetData();
                    }
                } else if (resultCode == 444) {
                    // Result 444 names a new target. If it equals the current source, flag 2 picks
                    // a new source. Otherwise the source balance is reloaded.
                    tvSecond.setText(assetsType);
                    if (tvFirst.getText().toString().equals(assetsType)) {
                        transferList(tvCurrency.getText().toString(),2);
                    } else {
                        byNameGetData();
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this screen uses this tag, so this cancels all of them.
        OkhttpUtils.cancelCallsWithTag(TransFoundActivity.class.getSimpleName());
    }

    /**
     * Loads coin-to-coin balances with no parameters. On code 200 it saves the body, posts the
     * coin-to-coin bus event and looks for the entry whose currency equals the currency label.
     */
    private void getAblance() {


        ArrayMap<String, Object> params = new ArrayMap<>();

        OkhttpUtils.doPost(TransFoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/list"
                , params
                , new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // A failure shows the offline toast only when the device has no
                                // connection; other failures just hide the dialog.
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The response body can be read only once, so the string is kept for
                        // saving, logging and parsing.
                        String body = response.body().string();
                        LogUtils.e(body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                AccountUtils.asyncSaveDataSpot(TransFoundActivity.this, body, "spot_infoix");
                                sendStickyMsg2();
                                List<SpotBean.DataBean> data = new Gson().fromJson(body, SpotBean.class).getData();
                                String s = tvCurrency.getText().toString();
                                for (int k = 0; k < data.size(); k++) {
                                    if ( data.get(k) != null) {
                                        SpotBean.DataBean dataBean =                            data.get(k);
                                        if( !StringUtils.isEmpty(s)
                                                && !StringUtils.isEmpty(dataBean.getCurrency())){
                                            if(s.equals(dataBean.getCurrency())){
                                                String can = dataBean.getAvailable();
                                                // Checked on the UI thread so a reply that arrives
                                                // after the user changed the source account can't
                                                // overwrite the new account's figure.
                                                runOnUiThread(() -> {
                                                    if(tvFirst!=null&&tvFirst.getText().toString().equals(getString(R.string.trans_bbAccount))){
                                                        if(tvCan!=null)
                                                            tvCan.setText(StringUtils.saveCount(can, 8));
                                                        if(tvDan!=null)
                                                            tvDan.setText(" " + s);
                                                    }
                                                });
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
     * Loads contract balances for the current user. An entry matches when its currency with "USD"
     * removed equals the label; for example, "BTCUSD" becomes "BTC" and matches a "BTC" label.
     */
    private void getContart() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(TransFoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/balance/list"
                , params
                , new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> hideDialog());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        LogUtils.e(body);
                        // The dialog is hidden as soon as a reply arrives, before parsing, so it
                        // is dismissed whatever the code.
                        runOnUiThread(() -> hideDialog());
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                AccountUtils.asyncSaveDataContract(TransFoundActivity.this, body, "contract_infoix");
                                sendStickyMsg3();
                                List<HYBean.DataBean> data = new Gson().fromJson(body, HYBean.class).getData();
                                String s = tvCurrency.getText().toString();
                                for (int k = 0; k < data.size(); k++) {
                                    if (data.get(k) != null) {
                                        HYBean.DataBean dataBean = data.get(k);
                                        if ( !StringUtils.isEmpty(s)
                                                && !StringUtils.isEmpty(dataBean.getCurrency().replace("USD",""))
                                                && s.equals(dataBean.getCurrency().replace("USD",""))) {
                                            LogUtils.e(s+"------"+dataBean.getCurrency());
                                                // For contract entries the figure shown comes from
                                                // available_balance rather than available.
                                                String can = dataBean.getAvailable_balance();

                                                runOnUiThread(() -> {
                                                    if(tvFirst!=null&&tvFirst.getText().toString().equals(getString(R.string.trans_conAccount))){
                                                        if(tvCan!=null)
                                                            tvCan.setText(StringUtils.saveCount(can, 8));
                                                        if(tvDan!=null)
                                                            tvDan.setText(" " + s);
                                                    }
                                                });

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
     * Loads OTC balances for the current user. An entry matches on exact currency equality, and
     * its available amount is shown when tvFirst names the OTC account.
     */
    private void getBalanceList() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(TransFoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/balance/list"
                , params
                , new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        LogUtils.e("用户余额", body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {

                                // Saves the OTC body, then posts the OTC bus event. Both happen
                                // only on code 200.
                                AccountUtils.asyncSaveDataOtc(TransFoundActivity.this, body, "otc_infoox");

                                sendStickyMsg4();

                                List<OTCBean.DataBean> data = new Gson().fromJson(body, OTCBean.class).getData();
                                String s = tvCurrency.getText().toString();
                                for (int k = 0; k < data.size(); k++) {
                                    if ( data.get(k) != null) {
                                        OTCBean.DataBean dataBean = data.get(k);
                                        if (!StringUtils.isEmpty(s)
                                                && !StringUtils.isEmpty(dataBean.getCurrency())) {
                                            if(s.equals(dataBean.getCurrency())){
                                                String can = dataBean.getAvailable();
                                                //OTC
                                                runOnUiThread(() -> {
                                                    if(tvFirst!=null&&tvFirst.getText().toString().equals(getString(R.string.otc_account))){
                                                        if(tvCan!=null)
                                                            tvCan.setText(StringUtils.saveCount(can, 8));
                                                        if(tvDan!=null)
                                                            tvDan.setText(" " + s);
                                                    }
                                                });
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
     * Loads wallet (total) balances with no parameters. A matching currency's available amount is
     * shown when tvFirst names the total account.
     */
    private void getWalletList() {


        ArrayMap<String, Object> params = new ArrayMap<>();

        OkhttpUtils.doPost(TransFoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/wallet/list"
                , params
                , new Callback() {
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
                        String body = response.body().string();
                        LogUtils.e(body);
                        runOnUiThread(() -> hideDialog());
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                AccountUtils.asyncSaveDataWallet(TransFoundActivity.this, body, "wallet_infoix");
                                // Posts the wallet bus event after handing the body to the wallet
                                // save method.
                                sendStickyMsg1();
                                List<ExtraBean.DataBean> data = new Gson().fromJson(body, ExtraBean.class).getData();
                                String s = tvCurrency.getText().toString();
                                for (int k = 0; k < data.size(); k++) {
                                    if (data.get(k) != null) {
                                        ExtraBean.DataBean dataBean = data.get(k);
                                        if ( !StringUtils.isEmpty(s)
                                                && !StringUtils.isEmpty(dataBean.getCurrency())) {
                                            if (s.equals(dataBean.getCurrency())) {
                                                    String can = dataBean.getAvailable();
                                                    //总资产
                                                    runOnUiThread(() -> {
                                                        if(tvFirst!=null&&tvFirst.getText().toString().equals(getString(R.string.total_title))){
                                                            if(tvCan!=null)
                                                                tvCan.setText(StringUtils.saveCount(can, 8));
                                                            if(tvDan!=null)
                                                                tvDan.setText(" " + s);
                                                        }
                                                    });

                                            }
                                        }
                                    }

                                }


                            }
                        } catch (JSONException e) {
                            // Parsing errors are logged and then printed; the labels stay as they
                            // were.
                            LogUtils.e(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Loads unit balances for the current user. Matching is exact on currency, and the
     * available_balance figure is shown when tvFirst names the unit account.
     */
    private void getUnitContart() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(TransFoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/balance/list"
                , params
                , new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String body = response.body().string();
                        LogUtils.e("getUnitContart", body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                // Saves the unit body, then posts the unit bus event before
                                // matching.
                                AccountUtils.asyncSaveDataContractUnit(TransFoundActivity.this, body, "contractunit_info");

                                sendStickyMsgUnit();

                                List<UnitBean.DataBean> data = new Gson().fromJson(body, UnitBean.class).getData();
                                String s = tvCurrency.getText().toString();
                                for (int k = 0; k < data.size(); k++) {
                                    if (data.get(k) != null) {
                                        UnitBean.DataBean dataBean = data.get(k);
                                        if (!StringUtils.isEmpty(s)
                                                && !StringUtils.isEmpty(dataBean.getCurrency())) {
                                            if(s.equals(dataBean.getCurrency())){
                                                String can = dataBean.getAvailable_balance();
                                                //逐仓
                                                runOnUiThread(() -> {
                                                    if(tvFirst!=null&&tvFirst.getText().toString().equals(getString(R.string.unit_assert_name))){
                                                        if(tvCan!=null)
                                                            tvCan.setText(StringUtils.saveCount(can, 8));
                                                        if(tvDan!=null)
                                                            tvDan.setText(" " + s);
                                                    }
                                                });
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
//黄金
    private void getMixContart() {
        // Loads gold balances for the current user. The figure shown comes from real_available
        // when tvFirst names the gold account.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(TransFoundActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/balance/list"
                , params
                , new Callback() {
                    private String s;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                      String body = response.body().string();
                        LogUtils.e("getUnitContart", body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.optInt("code") == 200) {
                                AccountUtils.asyncSaveDataContractMix(TransFoundActivity.this, body, "contractmix_info");

                                sendStickyMsgMix();

                                List<MixBean.DataBean> data = new Gson().fromJson(body, MixBean.class).getData();
                                String s = tvCurrency.getText().toString();
                                for (int k = 0; k < data.size(); k++) {
                                    if (data.get(k) != null) {
                                        MixBean.DataBean dataBean = data.get(k);
                                        // An entry passes this first check when its name, with
                                        // every "USDT" removed, is non-empty. The next check then
                                        // requires its currency to equal the currency label.
                                        if ( !StringUtils.isEmpty(s)
                                                && !StringUtils.isEmpty(dataBean.getName().replace("USDT",""))) {
                                            if(s.equals(dataBean.getCurrency())){
                                                String can = dataBean.getReal_available();
                                                //黄金
                                                runOnUiThread(() -> {
                                                    if(tvFirst!=null&&tvFirst.getText().toString().equals(getString(R.string.gold_assert_name))){
                                                        if(tvCan!=null)
                                                            tvCan.setText(StringUtils.saveCount(can, 8));
                                                        if(tvDan!=null)
                                                            tvDan.setText(" " + s);
                                                    }
                                                });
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
    //发送事件
    public void sendStickyMsg1() {
        // Each sendStickyMsg method posts a MessageEvent with text "ix" on one bus channel per
        // account kind: 1 wallet, 2 coin-to-coin, 3 contract, 4 OTC, then unit and gold. The
        // loaders call them after saving a fresh list.
        IXEventBus.event1().postOrderly(new MessageEvent("ix"));
    }
    public void sendStickyMsg2() {
        IXEventBus.event2().postOrderly(new MessageEvent("ix"));
    }
    public void sendStickyMsg3() {
        IXEventBus.event3().postOrderly(new MessageEvent("ix"));
    }
    public void sendStickyMsg4() {
        IXEventBus.event4().postOrderly(new MessageEvent("ix"));
    }
    public void sendStickyMsgUnit() {
        // Posted by getUnitContart after it saves the unit list.
        IXEventBus.eventunit().postOrderly(new MessageEvent("ix"));
    }
    public void sendStickyMsgMix() {
        // Posted by getMixContart after it saves the gold list.
        IXEventBus.eventMix().postOrderly(new MessageEvent("ix"));
    }

}
