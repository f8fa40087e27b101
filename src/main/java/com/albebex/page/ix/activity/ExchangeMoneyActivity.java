/*
 * Lets a user enter an amount to exchange against their IX balance, checking it on each edit
 * against a fixed rate and the IX available figure before the confirm button is enabled. The
 * available figure comes from a wallet-list request started in initView. Its callback stores the
 * figure in the shared available field, which the text watcher reads. Confirming posts the amount
 * to the exchange endpoint. On success the wallet list and the contract balance list are fetched
 * again; each saves its response through AccountUtils and posts a MessageEvent on an IXEventBus
 * channel. Network callbacks run off the UI thread, so most view updates inside them go through
 * runOnUiThread.
 */
package com.albebex.page.ix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.GsonUtil;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.myassets.assets.TotalFragment;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeMoneyActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar) BGATitleBar titlebar;
    /**
     * Despite its name this is the amount input. Its text drives every check in the watcher and is
     * sent unchanged as amount by toDuihuan.
     */
    @BindView(R.id.member_id) CleanEditText passWord;
    @BindView(R.id.tv_notice) TextView tvNotice;
    @BindView(R.id.tv_canuse) TextView tvCanuse;
    @BindView(R.id.tv_duihuan) TextView tvDuihuan;
    @BindView(R.id.tv_confirdom) TextView tvConfirdom;
    @BindView(R.id.tv_exchage_look) TextView tvExchageLook;
    @BindView(R.id.tv_active) TextView tvActive;
    /**
     * IX available balance kept as a string. The wallet-list callback overwrites it on a
     * background thread. Until that reply arrives it stays "0", so the balance checks in the
     * watcher fail for any positive amount.
     */
    private String available="0";//可用的份数
    /**
     * Fixed rate that the watcher both multiplies and divides the amount by; nothing here
     * reassigns it. For example 0.0003 / 0.000003 = 100 and 0.001 / 0.000003 = 333.33333333.
     */
    private String btcrate="0.000003";

    @Override
    protected void setView() {
        super.setView();
        // The status bar is styled before the layout is inflated.
        setStatusBarLight();
        setContentView(R.layout.activity_exchange_money);
    }

    @Override
    protected void initView() {
        super.initView();
        // The wallet request starts first so that available is filled as early as possible. The
        // button starts disabled, and only the watcher below turns it on.
        getWalletList_fromhttp();
        tvConfirdom.setClickable(false);
        tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
        tvExchageLook.setText(Html.fromHtml(getResources().getString(R.string.exchage_look)));
        tvActive.setText(Html.fromHtml(getResources().getString(R.string.exchage_activie)));
        // Placeholder shown until a valid amount is typed.
        tvDuihuan.setText(getResources().getText(R.string.exchage_value).toString()+"--");
        // Users whose state is not 2 see the notice and a disabled button from the start. The
        // watcher repeats this state check on every edit.
        if (UserManager.getInstance().getUserState()!=2){
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(getResources().getText(R.string.exchage_notice).toString()+getResources().getText(R.string.exchage_kyc2));
            tvConfirdom.setClickable(false);
            tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
        }else{
            tvNotice.setVisibility(View.GONE);
        }
        tvActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeMoneyActivity.this, BannerDetailActivity.class);
                // Chooses the help-article address by exact match on the system language string.
                // For any other value no url extra is added, while the title extra is always set.
                String systemLauguage = LanguageUtil.getSystemLauguage();
                if (systemLauguage.equals("zh-CN")) {
                    intent.putExtra("url", "https://support.example/hc/zh-cn/articles/360037210132");
                } else if (systemLauguage.equals("en")) {
                    intent.putExtra("url", "https://support.example/hc/en/articles/360037210132");
                }else if (systemLauguage.equals("zh-HK")) {
                    intent.putExtra("url", "https://support.example/hc/en/articles/360037210132");
                } else if (systemLauguage.equals("ko")) {
                    intent.putExtra("url", "https://support.example/hc/en/articles/360037210132");
                }
                intent.putExtra("title", getString(R.string.banner_details));
                startActivity(intent);
            }
        });

        // All validation happens in afterTextChanged; the other two callbacks are empty.
        passWord.addOnTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // After unbind has cleared the bound fields this guard makes late edits do
                // nothing.
                if (passWord!=null){
                    // Empty text, or text that StringUtils.isNumer rejects, resets the estimate to
                    // zero and disables the button. The method returns before the text is parsed
                    // as a BigDecimal below.
                    if (StringUtils.isEmpty(passWord.getText().toString())||!StringUtils.isNumer(passWord.getText().toString())){
                        tvNotice.setVisibility(View.GONE);
                        tvConfirdom.setClickable(false);
                        tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
                        tvDuihuan.setText(getResources().getString(R.string.exchage_value)+StringUtils.saveCount("0",2)+"IX");
                        return;
                    }
                    // Limits the fraction to five digits. For example 0.0003456 has seven, so the
                    // text is replaced by StringUtils.saveCount with 5, with any commas stripped,
                    // and the cursor moves to the end. setText fires this watcher again with the
                    // shorter text.
                    if (passWord.getText().toString().contains(".")){
                        String[] split = passWord.getText().toString().split("\\.");
                        if (split.length>1) {
                            if (split[1].length() > 5) {
                                String s1 = StringUtils.saveCount(s.toString(), 5);
                                if (s1.contains(",")){
                                    String s11 = s1.replaceAll(",", "");
                                    passWord.setText(s11);
                                }else{
                                    passWord.setText(s1);
                                }
                                passWord.setSelection(passWord.getText().length());
                            }
                        }
                    }
                    // Reads the field again instead of s, so it sees any truncation just written.
                    BigDecimal decimal_weight = new BigDecimal(passWord.getText().toString());
                    if (decimal_weight.doubleValue()>0){
                        BigDecimal decimal_ava = new BigDecimal(available);
                        BigDecimal decimal_one = new BigDecimal(btcrate);
                        // First balance check: available must be greater than amount times rate.
                        // For example 0.0005 × 0.000003 = 0.0000000015, which an available of "0"
                        // never exceeds.
                        if (decimal_ava.doubleValue()>decimal_weight.multiply(decimal_one).doubleValue()) {
                            if (UserManager.getInstance().getUserState()==2) {
                                tvNotice.setVisibility(View.GONE);
                                tvConfirdom.setClickable(true);
                                tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_ok));
                            }else{
                                tvNotice.setVisibility(View.VISIBLE);
                                tvNotice.setText(getResources().getText(R.string.exchage_notice).toString()+getResources().getText(R.string.exchage_kyc2));
                                tvConfirdom.setClickable(false);
                                tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
                            }
                            // Clamps the amount into 0.0003 to 0.001, but only in the
                            // sufficient-balance branch. For example 0.002 becomes 0.001 and
                            // 0.0001 becomes 0.0003. Writing the text runs the watcher again with
                            // the clamped value, which then passes through unchanged.
                            if (decimal_weight.doubleValue()>0.001){
                                passWord.setText("0.001");
                                passWord.setSelection(passWord.getText().length());
                            }else
                            if (decimal_weight.doubleValue()<0.0003){
                                passWord.setText("0.0003");
                                passWord.setSelection(passWord.getText().length());
                            }
                        }else{
                            // Insufficient balance shows the balance notice for state 2 and the
                            // verification notice for other states. In both cases the button stays
                            // disabled.
                            if (UserManager.getInstance().getUserState()==2){
                                tvNotice.setVisibility(View.VISIBLE);
                                tvNotice.setText(getResources().getText(R.string.exchage_notice).toString()+getResources().getText(R.string.exchage_ava));
                                tvConfirdom.setClickable(false);
                                tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
                            }else{
                                tvNotice.setVisibility(View.VISIBLE);
                                tvNotice.setText(getResources().getText(R.string.exchage_notice).toString()+getResources().getText(R.string.exchage_kyc2));
                                tvConfirdom.setClickable(false);
                                tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
                            }

                        }
                        //按汇率换算的IX数量
                        BigDecimal decimal = new BigDecimal(passWord.getText().toString());
                        // Parses the possibly clamped text again, so the estimate matches what
                        // would be sent.
                        BigDecimal decimal_avas = new BigDecimal(available);
                        // Converts the amount to IX by dividing by the rate, keeping 8 decimals
                        // rounded down. For example 0.0005 / 0.000003 = 166.66666666.
                        double sxf = decimal.divide(decimal_one, 8, RoundingMode.DOWN).doubleValue();
                        // This check runs after the user-state branch, so a short balance is what
                        // stays on screen; otherwise it enables the button only for user state 2.
                        // It divides the amount by the rate, while the first check multiplied.
                        if (decimal_avas.doubleValue()<sxf){
                            tvConfirdom.setClickable(false);
                            tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
                            tvNotice.setVisibility(View.VISIBLE);
                            tvNotice.setText(getResources().getText(R.string.exchage_notice).toString()+getResources().getText(R.string.exchage_ava));
                        }else if (UserManager.getInstance().getUserState()==2){
                            tvConfirdom.setClickable(true);
                            tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_ok));
                            tvNotice.setVisibility(View.GONE);
                        }
                        // Only the shown estimate is capped; the amount sent stays the raw input.
                        // Because the clamp keeps amounts at or below 0.001, which gives
                        // 333.33333333, the cap trims the fraction at the top end.
                        if (sxf>333){
                           sxf=333;//最多可兑换333个币
                        }
                        tvDuihuan.setText(getResources().getString(R.string.exchage_value)+ StringUtils.saveCount(sxf +"",2)+"IX");
                    }
                    else{
                        tvNotice.setVisibility(View.GONE);
                        tvConfirdom.setClickable(false);
                        tvConfirdom.setBackground(getResources().getDrawable(R.color.btn_no));
                        tvDuihuan.setText(getResources().getString(R.string.exchage_value)+StringUtils.saveCount("0",2)+"IX");
                    }
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                // The title bar's left button behaves like the system back button.
                onBackPressed();
            }
        });
        tvConfirdom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDuihuan();
            }
        });
    }

    /**
     * Sends the current input text as amount, together with the logged-in user's id. A progress
     * dialog is shown first, and the failure and response callbacks both hide it.
     */
    private void toDuihuan() {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("user_id",UserManager.getInstance().getUserInfo().getId());
        map.put("amount",passWord.getText().toString());
        LogUtils.e(passWord.getText().toString()+"amount");
        OkhttpUtils.doPost(ExchangeMoneyActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/exchange", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("loginActivity" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Network failures get only a generic toast. The input and button are left
                        // as they were.
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideDialog();
                String body = response.body().string();
                LogUtils.e(body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Success is judged by the JSON code field equalling 200, not by the HTTP
                    // status. Both balances are then fetched again so that available and the saved
                    // data reflect the exchange.
                    if (jsonObject.optInt("code") == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(getResources().getString(R.string.exchage_sucess));
                                getWalletList_fromhttp();
                                getContart();//重新请求契约接口
                            }
                        });
                    } else {
                        hideDialog();
                        // Replies that are not 200 and have no message field produce no toast.
                        if (jsonObject.has("message")) {
                            String message = jsonObject.optString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(message + "");
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed; the user sees nothing.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the contract account balance list for the user. On code 200 the raw body is saved
     * under contract_infoix and an "ix" event is posted on event3. Failures are only logged, with
     * no UI feedback.
     */
    private void getContart() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id",UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(ExchangeMoneyActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/balance/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("getContart"+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("getContart"+body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.optInt("code")==200) {
                        AccountUtils.asyncSaveDataContract(ExchangeMoneyActivity.this, body,"contract_infoix");
                        IXEventBus.event3().postOrderly(new MessageEvent("ix"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads all wallets with no parameters, tagging the request with TotalFragment's simple name.
     * On code 200 the body is saved under wallet_infoix and a "change" event is posted on event1,
     * and only then is the body parsed here.
     */
    private void getWalletList_fromhttp() {
        showDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        OkhttpUtils.doPost(TotalFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/wallet/list", params, new Callback() {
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
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.optInt("code")==200){
                        LogUtils.e("getWalletList");
                        AccountUtils.asyncSaveDataWallet(ExchangeMoneyActivity.this, body,"wallet_infoix");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                IXEventBus.event1().postOrderly(new MessageEvent("change"));
                            }
                        });
                        // Scans every wallet entry and stores the available balance of the IX one.
                        // If several entries matched, the last would win. available is written on
                        // the callback thread, while the label update is posted to the UI thread.
                        ExtraBean userWalletsBean = GsonUtil.deser(body, ExtraBean.class);
                        if (userWalletsBean != null && userWalletsBean.getData() != null) {
                            List<ExtraBean.DataBean> datas = userWalletsBean.getData();
                            for (int i = 0; i <datas.size() ; i++) {
                                ExtraBean.DataBean dataBean = datas.get(i);
                                if (dataBean.getCurrency().equals("IX")){
                                   available = dataBean.getAvailable();//可用的余额
                                   runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           tvCanuse.setText(getResources().getString(R.string.exchage_canuse).toString()+ StringUtils.saveCount(available,2)+"IX");
                                       }
                                   });
                                }
                            }
                        }
                    } else {
                        // A reply that is not 200 only hides the dialog, so available keeps its
                        // previous value.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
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
     * No presenter is used; this activity makes its requests directly.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
