/*
 * Lets the user withdraw one coin: the coin's data comes from the launching intent, and fee,
 * minimum and available balance are drawn into the form. A text watcher keeps the arrive amount
 * equal to the typed amount minus any same-coin fee. For USDT, the chain label (ERC20, OMNI or
 * TRC20) is chosen from the cached account.txt list and SharedPreferences flags, and that label
 * drives fees, minimums and the chain sent to the server. Each onResume checks the session,
 * refreshes UserManager, then enables or blocks the next button and may show a KYC/security popup.
 * Next validates the amount, opens a sheet for phone, email or Google codes, posts the withdrawal,
 * reloads the wallet list and moves to the records screen.
 */
package com.albebex.page.mine.myassets.out;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.http.BaseCallBack;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserEnv;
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
import com.albebex.framewrok.view.POPBottom;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.mine.bean.AccountInfo;
import com.albebex.page.mine.myassets.WhoolRecordActivity;
import com.albebex.page.mine.myassets.add.ChooseCurrencyActivity;
import com.albebex.page.mine.myassets.add.LinkAdapter;
import com.albebex.page.mine.myassets.address.AddressActivity;
import com.albebex.page.mine.myassets.address.AddressBean;
import com.albebex.page.mine.safe.GoogleActivity;
import com.albebex.page.mine.safe.SafeActivity;
import com.albebex.page.mine.safe.SafeGoogleActivity;
import com.albebex.page.scanner.ActivityScanerCode;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupActivity extends BaseMvpActivity implements View.OnClickListener {

    @BindView(R.id.titlebar)
    BGATitleBar mTitlebar;
    @BindView(R.id.edit_currency_address)
    EditText editCurrencyAddress;
    @BindView(R.id.edit_min_num)
    EditText editMinNum;
    @BindView(R.id.iv_search2search)
    ImageView ivSearch2search;
    @BindView(R.id.iv_address_book)
    ImageView ivAddressBook;
    @BindView(R.id.tv_min_all)
    TextView tvMinAll;
    @BindView(R.id.tv_can)
    TextView tvCan;
    @BindView(R.id.iv_can_pick)
    TextView ivCanPick;
    @BindView(R.id.iv_wh)
    TextView ivWh;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_arrive)
    TextView tvArrive;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.rl_parent)
    RelativeLayout rlP;
    @BindView(R.id.ll_usdt)
    LinearLayout llUsdt;
    @BindView(R.id.lin_min)
    View linMin;
    @BindView(R.id.iv_coin_up)
    ImageView ivCoinUp;
    @BindView(R.id.iv_coin)
    ImageView ivCoin;
    @BindView(R.id.tv_min_name)
    TextView tvMinName;
    @BindView(R.id.tv_link_name)
    TextView tvLinkName;
    @BindView(R.id.ll_fee)
    LinearLayout llFee;
    @BindView(R.id.tv_link_title)
    TextView tvLinkTitle;
    @BindView(R.id.ll_arrive)
    LinearLayout llArrive;
    @BindView(R.id.edit_address_label)
    EditText editAddressLabel;
    @BindView(R.id.ll_eos)
    LinearLayout llEos;
    @BindView(R.id.ll_memo)
    LinearLayout llMemo;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.tv_attion_first)
    TextView tvAttionFirst;
    @BindView(R.id.tv_attion)
    TextView tvAttion;
    @BindView(R.id.lin_phone)
    View linPhone;
    /**
     * Amount text captured when next is pressed. Commas are removed before the limit checks and
     * again before the value is sent as "amount".
     */
    private String minNum;

    /**
     * Verification sheet from the most recent bottomPop call. Its dismiss listener cancels and
     * clears both code countdowns.
     */
    private POPBottom popBottom;
    /**
     * Views of the verification sheet, rebound by initPopView each time a sheet is built. The
     * countdown timers write to btnSendPhone and btnSendEmail.
     */
    private LinearLayout llPhone, llEmail, llGoogle;
    private EditText etPhone, etEmail, etGoogle;
    private TextView btnSendPhone, btnSendEmail;
    /**
     * popupWindow is the KYC/security step popup and noKycPop the Google/recharge popup; onPause
     * dismisses both while they are showing. publicPop is the USDT chain picker, and it is set to
     * null when it closes.
     */
    private PopupWindow popupWindow, publicPop, noKycPop;
    /**
     * USDT chain notice. It is null whenever it is not showing, which lets the chain-title click
     * toggle it.
     */
    private PopupWindow popupWindowusdt;
    /**
     * Coin being withdrawn, read once from the "dataBean" extra in initView. It supplies currency,
     * fee, fee currency, minimum, quota, available balance, decimal scale and memo support.
     */
    private ExtraBean.DataBean dataBean;
    /**
     * Sixty-second resend countdowns, started after a code request returns code 200; the sheet's
     * dismiss listener cancels them and sets them to null.
     */
    private EmailTimeCount emailTime;
    private PhoneTimeCount phoneTime;
    /**
     * currency is copied from dataBean; toAddress is captured when next is pressed and sent as
     * "to_address".
     */
    private String currency, popString, toAddress, phoneArea;
    /**
     * Set from dataBean in whichCurrency and stays 0 if that never runs, which happens when the
     * currency is empty. Every saveCount call and the watcher's fraction trimming use this value.
     */
    private int withdraw_scales;//提币位数
    /**
     * Address-book entries for each USDT chain, returned with an address-book pick. Choosing that
     * chain later in the picker fills the address and memo from the matching entry.
     */
    private AddressBean.DataBean erc, omni, trc;
    /**
     * Each flag is set to 1 in whichCurrency when account.txt holds a USDT account on that chain
     * and its erc_isWithdrawable, omni_isWithdrawable or trc_isWithdrawable preference is true.
     * The first set flag, in the order ERC, OMNI, TRC, picks the default chain.
     */
    private int ercInt = 0, omniInt = 0, trcInt = 0;
    /**
     * Coin notice popup anchored under ivWh. It is null while hidden, so the ivWh click can toggle
     * it.
     */
    PopupWindow popupNotice;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_pickup);
    }

    /**
     * The session check runs again on every return. After the user comes back from the KYC,
     * security or Google screens opened by the gate popups, the next button and popup are
     * recomputed from fresh user data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCookie();
    }

    @Override
    protected void initView() {

        // The right title action opens the withdrawal records with how=pick, the same screen
        // showWithdrawDone opens after a successful withdrawal.
        mTitlebar.setRightTtextsize(11);
        mTitlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                Intent intent = new Intent(PickupActivity.this, WhoolRecordActivity.class);
                intent.putExtra("how", "pick");
                startActivity(intent);
            }
        });

        // Requires the intent to carry extras holding a Serializable ExtraBean.DataBean under
        // "dataBean". When the bean is null, the title, fees and limits are never filled.
        dataBean = (ExtraBean.DataBean) getIntent().getExtras().getSerializable("dataBean");
        if (dataBean != null) {
            // The memo row holding editAddressLabel shows only for coins with memo support.
            // getCurrencyAddress sends that field as "memo" only for such coins.
            if (dataBean.isMemo_support()) {
                llEos.setVisibility(View.VISIBLE);
            } else {
                llEos.setVisibility(View.GONE);
            }
            currency = dataBean.getCurrency();
            // whichCurrency runs only with a non-empty currency, so withdraw_scales and every fee
            // and limit view depend on this check.
            if (!StringUtils.isEmpty(currency)) {
                String detailTitle = getResources().getString(R.string.pickup_coin) + currency;
                mTitlebar.setTitleText(detailTitle);
                tvMinName.setText(currency);

                //提币位数
                whichCurrency();
            }
        }


        // Recomputes the arrive amount after each edit of the amount field. This covers the user's
        // typing and the code's own setText calls from the max button, a chain change and an
        // address pick.
        editMinNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Text that StringUtils.isNumer rejects leaves the arrive label as it was.
                if (!StringUtils.isNumer(s.toString())) {
                    return;
                }
                if (s.length() != 0) {
                    String str = s.toString();
                    // Caps the fraction at withdraw_scales digits. With withdraw_scales 4,
                    // "1.23456" has a five-digit fraction, so it goes through saveCount and is
                    // written back. Commas left by saveCount are removed so the field stays
                    // parseable. The setText call runs this watcher again; that nested pass finds
                    // at most four fraction digits and does not trim a second time.
                    if (str.contains(".")) {
                        String[] strings = str.split("\\.");
                        if (strings.length > 1) {
                            if (strings[1].length() > withdraw_scales) {
                                String string = StringUtils.saveCount(s.toString(), withdraw_scales);
                                if (string.contains(",")) {
                                    String stringTest = string.replaceAll(",", "");
                                    editMinNum.setText(stringTest);
                                } else
                                    editMinNum.setText(string);
                                editMinNum.setSelection(editMinNum.getText().length());

                            }
                        }
                    }

                    // Reads the field again instead of s, so the trimmed value is used. Commas are
                    // dropped because new BigDecimal cannot parse them.
                    String minNumm = editMinNum.getText().toString();
                    if (minNumm.contains(",")) {
                        minNumm = minNumm.replace(",", "");
                    }

                    // For USDT the fee comes from the preference of the chain named in tvLinkName.
                    // Defaults are 5 for OMNI, 2 for ERC20 and 5 for TRC20. A label matching none
                    // of the three leaves the arrive text unchanged.
                    if (dataBean.getCurrency().equals("USDT")) {
                        if (tvLinkName != null) {
                            if (tvLinkName.getText().toString().equals("USDT-OMNI")) {
                                // Example for OMNI: amount 12 with no omni_fee stored gives 12 - 5
                                // = 7.0, then saveCount formats it to withdraw_scales decimals.
                                // The amount is taken as absolute, and an amount under the fee
                                // gives a negative result, such as 3 - 5 = -2.0.
                                double amount = new BigDecimal(minNumm).abs().doubleValue() - new BigDecimal(SPUtils.getInstance().getString("omni_fee", "5")).doubleValue();
                                minNumm = "" + amount;
                                minNumm = StringUtils.saveCount(minNumm, withdraw_scales);
                                tvArrive.setText(minNumm + " " + currency);
                            } else if (tvLinkName.getText().toString().equals("USDT-ERC20")) {
                                // Example for ERC20: amount 10 with no erc_fee stored gives 10 - 2
                                // = 8.0 before formatting.
                                double amount = new BigDecimal(minNumm).abs().doubleValue() - new BigDecimal(SPUtils.getInstance().getString("erc_fee", "2")).doubleValue();
                                minNumm = "" + amount;
                                minNumm = StringUtils.saveCount(minNumm, withdraw_scales);
                                tvArrive.setText(minNumm + " " + currency);
                            } else if (tvLinkName.getText().toString().equals("USDT-TRC20")) {
                                double amount = new BigDecimal(minNumm).abs().doubleValue() - new BigDecimal(SPUtils.getInstance().getString("trc_fee", "5")).doubleValue();
                                minNumm = "" + amount;
                                minNumm = StringUtils.saveCount(minNumm, withdraw_scales);
                                tvArrive.setText(minNumm + " " + currency);
                            }
                        }
                    } else {
                        //判断手续费是否用本币提取
                        String withdraw_currency = dataBean.getWithdraw_currency();
                        // With no separate fee currency, the fee is charged in the withdrawn coin
                        // and is subtracted. For example, amount 1.5 and withdraw_fee 0.1 give 1.4
                        // after saveCount. With a fee currency set, the fee is charged in the
                        // other coin, so the typed text is shown unchanged.
                        if (StringUtils.isEmpty(withdraw_currency)) {
                            double amount = new BigDecimal(minNumm).abs().doubleValue() - new BigDecimal(dataBean.getWithdraw_fee()).abs().doubleValue();
                            minNumm = "" + amount;
                            minNumm = StringUtils.saveCount(minNumm, withdraw_scales);
                            tvArrive.setText(minNumm + " " + currency);
                        } else {
                            tvArrive.setText(editMinNum.getText() + " " + currency);
                        }
                    }

                } else {
                    // Empty text that passed the numeric check resets the arrive label to "--".
                    tvArrive.setText("--");
                }
            }
        });
    }

    /**
     * Fills fee, minimum hint, notices and the available balance, choosing one of three setups:
     * memo coins first, then USDT, then all other coins. Memo support is tested before the
     * currency name, so a memo coin named USDT takes the memo setup.
     */
    private void whichCurrency() {
        withdraw_scales = dataBean.getWithdraw_scales();
        if (dataBean.isMemo_support()) {//需要memo别的没有
            // Posting to llEos delays the notice until the layout is attached, because
            // showAsDropDown needs its anchor ivWh to be in a window.
            llEos.post(new Runnable() {
                @Override
                public void run() {
                    showNoTice();
                }
            });
            //判断手续费是否用本币提取
            String withdraw_currency = dataBean.getWithdraw_currency();
            // With no separate fee currency, the fee is labelled with the coin itself; otherwise
            // it is labelled with withdraw_currency.
            if (StringUtils.isEmpty(withdraw_currency)) {
                tvFee.setText(dataBean.getWithdraw_fee() + " " + currency);
            } else {
                tvFee.setText(dataBean.getWithdraw_fee() + " " + withdraw_currency);
            }
            editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + dataBean.getMin_withdraw_amount());
            // The first notice reads pickup_notice1, then the coin's minimum and the currency; the
            // second joins notices 2, 3 and 4, with a line break after the first of them.
            tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + dataBean.getMin_withdraw_amount() + currency);
            tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
        } else if (currency.equals("USDT")) {
            // The USDT row holding the chain label and its title is shown only in this branch.
            // onActivityResult reads per-chain address entries only while this row is visible.
            llUsdt.setVisibility(View.VISIBLE);

            // account.txt holds the cached account list as JSON. A missing file or empty text
            // skips chain selection, leaving tvLinkName, fee and hint as the layout defines them.
            String jsonFromFile = FileUtils.readData(this, "account.txt");
            if (!StringUtils.isEmpty(jsonFromFile)) {
                AccountInfo setInfo = new Gson().fromJson(jsonFromFile, AccountInfo.class);
                List<AccountInfo.DataBean> data1 = setInfo.getData();
                if (data1 != null) {
                    // Each non-null account entry can set at most one flag, and entries for other
                    // coins or chains set none.
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i) != null) {
                            if (data1.get(i).getChain().equals("ETH") && data1.get(i).getCurrency().equals("USDT") && SPUtils.getInstance().getBoolean("erc_isWithdrawable")) {
                                ercInt = 1;
                            } else if (data1.get(i).getChain().equals("OMNI") && data1.get(i).getCurrency().equals("USDT") && SPUtils.getInstance().getBoolean("omni_isWithdrawable")) {
                                omniInt = 1;
                            } else if (data1.get(i).getChain().equals("TRX") && data1.get(i).getCurrency().equals("USDT") && SPUtils.getInstance().getBoolean("trc_isWithdrawable")) {
                                trcInt = 1;
                            }
                        }
                    }

                    // Default chain precedence is ERC20, then OMNI, then TRC20. If no flag is set,
                    // none of the fee, hint or notice views are changed here. Example: an account
                    // list with OMNI and TRX USDT accounts, both withdrawable, selects USDT-OMNI,
                    // with its fee from omni_fee, default 5.
                    if (ercInt == 1) {
                        tvLinkName.setText("USDT-ERC20");
                        //判断手续费是否用本币提取
                        String withdraw_currency = dataBean.getWithdraw_currency();
                        if (StringUtils.isEmpty(withdraw_currency)) {
                            tvFee.setText(SPUtils.getInstance().getString("erc_fee", "2") + " " + currency);
                        } else {
                            tvFee.setText(SPUtils.getInstance().getString("erc_fee", "2") + " " + withdraw_currency);
                        }
                        // The hint shows erc_Minwithdrawamount, or "0" if it was never stored.
                        // onClick checks the amount against the same key, but falls back to the
                        // coin's own minimum there.
                        editMinNum.setHint(getResources().getString((R.string.pickup_min_num)) + SPUtils.getInstance().getString("erc_Minwithdrawamount", "0"));
                        tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("erc_Minwithdrawamount","0")+ currency);
                        tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                    } else if (omniInt == 1) {
                        tvLinkName.setText("USDT-OMNI");
                        //判断手续费是否用本币提取
                        String withdraw_currency = dataBean.getWithdraw_currency();
                        if (StringUtils.isEmpty(withdraw_currency)) {
                            tvFee.setText(SPUtils.getInstance().getString("omni_fee", "5") + " " + currency);
                        } else {
                            tvFee.setText(SPUtils.getInstance().getString("omni_fee", "5") + " " + withdraw_currency);
                        }
                        editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("omni_Minwithdrawamount", "0"));
                        tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("omni_Minwithdrawamount", "0") + currency);
                        tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                    } else if (trcInt == 1) {
                        tvLinkName.setText("USDT-TRC20");
                        //判断手续费是否用本币提取
                        String withdraw_currency = dataBean.getWithdraw_currency();
                        if (StringUtils.isEmpty(withdraw_currency)) {
                            tvFee.setText(SPUtils.getInstance().getString("trc_fee", "5") + " " + currency);
                        } else {
                            tvFee.setText(SPUtils.getInstance().getString("trc_fee", "5") + " " + withdraw_currency);
                        }
                        editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("trc_Minwithdrawamount", "0"));
                        tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("trc_Minwithdrawamount", "0") + currency);
                        tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                    }
                }
            }
        } else {
            // Coins that are neither memo coins nor USDT take their fee, minimum and fee currency
            // straight from dataBean.
            editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + dataBean.getMin_withdraw_amount());
            tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + dataBean.getMin_withdraw_amount() + currency);
            tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
            //判断手续费是否用本币提取
            String withdraw_currency = dataBean.getWithdraw_currency();
            if (StringUtils.isEmpty(withdraw_currency)) {
                tvFee.setText(dataBean.getWithdraw_fee() + " " + currency);
            } else {
                tvFee.setText(dataBean.getWithdraw_fee() + " " + withdraw_currency);
            }
        }

        // The available balance defaults to "0" when empty and is formatted to withdraw_scales
        // decimals for display. The max button writes the same value into the amount field.
        String available;
        if (StringUtils.isEmpty(dataBean.getAvailable())) {
            available = "0";
        } else {
            available = dataBean.getAvailable();
        }
        available = StringUtils.saveCount("" + available, withdraw_scales);
        ivCanPick.setText(available + " " + currency);
    }


    /**
     * Builds a new notice popup on each call. The transparent ColorDrawable background, together
     * with outside-touchable, lets a touch outside close it, and the dismiss listener clears
     * popupNotice.
     */
    private void showNoTice() {
        popupNotice = new PopupWindow(this);
        popupNotice.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNotice.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNotice.setOutsideTouchable(true);
        popupNotice.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupNotice.setBackgroundDrawable(dw);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_notice, null);
        TextView tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
        // pickup_notice is a format string that receives the currency.
        String type = String.format(getResources().getString(R.string.pickup_notice), currency);
        tvNotice.setText(type);
        popupNotice.setContentView(convertView);
        popupNotice.showAsDropDown(ivWh);
        popupNotice.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupNotice = null;
            }
        });
    }

    @Override
    @OnClick({R.id.btn_next_step, R.id.iv_search2search, R.id.iv_address_book, R.id.tv_min_all, R.id.iv_coin, R.id.iv_coin_up, R.id.iv_wh, R.id.tv_link_title})
    public void onClick(View view) {
        // Next validates and opens the code sheet. The scan and address-book icons start result
        // activities, max fills in the available balance, the info and chain-title views toggle
        // their notices, and the two coin arrows open or close the chain picker.
        switch (view.getId()) {
            case R.id.btn_next_step:
                // When offline, nothing is validated; the network toast is shown and logged.
                if (NetworkUtils.isConnected()) {
                    toAddress = editCurrencyAddress.getText().toString();
                    minNum = editMinNum.getText().toString();
                    // Checks run in a fixed order: address, then amount, then the numeric limits.
                    // Each failure shows one toast and stops.
                    if (!StringUtils.isEmpty(toAddress)) {
                        if (!StringUtils.isEmpty(minNum)) {

                            // The minimum starts from dataBean. For USDT it is replaced by the
                            // stored minimum of the selected chain, and the dataBean value is kept
                            // when that preference is absent.
                            String min_withdraw_amount = dataBean.getMin_withdraw_amount();
                            if ("USDT".equals(currency) && tvLinkName != null) {
                                String linkName = tvLinkName.getText().toString();
                                if (linkName.equals("USDT-ERC20"))
                                    min_withdraw_amount = SPUtils.getInstance().getString("erc_Minwithdrawamount", min_withdraw_amount);
                                else if (linkName.equals("USDT-OMNI"))
                                    min_withdraw_amount = SPUtils.getInstance().getString("omni_Minwithdrawamount", min_withdraw_amount);
                                else if (linkName.equals("USDT-TRC20"))
                                    min_withdraw_amount = SPUtils.getInstance().getString("trc_Minwithdrawamount", min_withdraw_amount);
                            }
                            // An empty quota or available balance counts as "0". An empty quota
                            // therefore fails the quota check for any amount above zero.
                            String quota, available;
                            if (StringUtils.isEmpty(dataBean.getQuota())) {
                                quota = "0";
                            } else {
                                quota = dataBean.getQuota();
                            }
                            if (StringUtils.isEmpty(dataBean.getAvailable())) {
                                available = "0";
                            } else {
                                available = dataBean.getAvailable();
                            }

                            // Grouping commas are removed because new BigDecimal rejects them with
                            // a NumberFormatException.
                            if (min_withdraw_amount.contains(","))
                                min_withdraw_amount = min_withdraw_amount.replace(",", "");
                            if (quota.contains(","))
                                quota = quota.replace(",", "");
                            if (minNum.contains(","))
                                minNum = minNum.replace(",", "");
                            if (available.contains(","))
                                available = available.replace(",", "");

                            // All four values are compared as absolute doubles, so "-20" is
                            // treated as 20.
                            double minWithdraw_amount = new BigDecimal(min_withdraw_amount).abs().doubleValue();
                            double minNum_ = new BigDecimal(minNum).abs().doubleValue();
                            double quotaIs = new BigDecimal(quota).abs().doubleValue();
                            double avaliableIs = new BigDecimal(available).abs().doubleValue();

                            // Example with minimum 10, quota 1000 and available 50. Amount 5 fails
                            // the minimum (toast_14). Amount 60 passes the minimum, the quota and
                            // the balance-over-minimum check, then fails available < amount
                            // (toast_35). Amount 30 passes all four and opens the sheet. Quota 20
                            // with amount 30 stops at toast_15.
                            if (minNum_ < minWithdraw_amount) {
                                ToastUtils.showShort(R.string.toast_14);
                                return;
                            }

                            if (quotaIs < minNum_) {
                                ToastUtils.showShort(R.string.toast_15);
                                return;
                            }

                            if (avaliableIs < minWithdraw_amount) {
                                ToastUtils.showShort(R.string.toast_34);
                                return;
                            }

                            if (avaliableIs < minNum_) {
                                ToastUtils.showShort(R.string.toast_35);
                                return;
                            }


                            // The withdrawal is sent only from the sheet's confirm button, after
                            // the required codes are entered.
                            bottomPop();
                        } else
                            ToastUtils.showShort(R.string.toast_16);
                    } else
                        ToastUtils.showShort(R.string.toast_17);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    LogUtils.e(getResources().getString(R.string.toast_3));
                }
                break;
            case R.id.iv_search2search://扫描
                // Request code 100 goes to the scanner. onActivityResult reads the scanned text
                // from "realContent" without checking the request code.
                startActivityForResult(ActivityScanerCode.class, 100);
                break;
            case R.id.iv_address_book://地址薄
                // The address book gets the currency and memo support and starts with request code
                // 1. onActivityResult treats only request 1 with result 1 as an address pick.
                Intent intent = new Intent(PickupActivity.this, AddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("currency", currency + "");
                bundle.putBoolean("memo_support", dataBean.isMemo_support());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            // Writes the formatted available balance into the amount field; the text watcher then
            // recomputes the arrive amount from it.
            case R.id.tv_min_all://最大值
                //可用资产
                String available;
                if (StringUtils.isEmpty(dataBean.getAvailable())) {
                    available = "0";
                } else {
                    available = dataBean.getAvailable();
                }
                available = StringUtils.saveCount("" + available, withdraw_scales);
                editMinNum.setText(available);
                editMinNum.setSelection(editMinNum.getText().length());
                break;
            case R.id.iv_wh:
                // popupNotice is null while the notice is hidden, so this click either closes it
                // or opens a new one.
                if (popupNotice != null)
                    popupNotice.dismiss();
                else
                    showNoTice();
                break;
            case R.id.tv_link_title://链接
                if (popupWindowusdt != null)
                    popupWindowusdt.dismiss();
                else
                    showNoTice_USDT();
                break;
            case R.id.iv_coin://展开
                // initPop shows the chain picker. Its dismiss listener swaps the arrows back, so
                // closing it by a selection or by cancel also restores them.
                initPop();
                ivCoin.setVisibility(View.GONE);
                ivCoinUp.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_coin_up:
                ivCoin.setVisibility(View.VISIBLE);
                ivCoinUp.setVisibility(View.GONE);
                // The picker is closed only if it still exists and is showing; its dismiss
                // listener then clears publicPop.
                if (publicPop != null) {
                    if (publicPop.isShowing())
                        publicPop.dismiss();
                }
                break;
            case R.id.tv_cancel_pop://取消
                popBottom.dismiss();
                break;

        }
    }

    /**
     * Same toggle pattern as showNoTice, anchored under the USDT row. The dismiss listener clears
     * popupWindowusdt.
     */
    private void showNoTice_USDT() {
        popupWindowusdt = new PopupWindow(this);
        popupWindowusdt.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowusdt.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowusdt.setOutsideTouchable(true);
        popupWindowusdt.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindowusdt.setBackgroundDrawable(dw);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_notice_usdt, null);
        TextView tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
        tvNotice.setText(getResources().getString(R.string.pickup_notice_usdt));
        popupWindowusdt.setContentView(convertView);
        popupWindowusdt.showAsDropDown(llUsdt);
        popupWindowusdt.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowusdt = null;
            }
        });
    }

    /**
     * Builds the USDT chain picker with the rule whichCurrency uses. A chain is listed once for
     * each non-null account in account.txt that has that chain, currency USDT and a true
     * withdrawable preference. With no file, the list is empty and only cancel remains useful.
     */
    private void initPop() {
        List<String> listBeans = new ArrayList<>();

        String jsonFromFile = FileUtils.readData(this, "account.txt");
        LogUtils.e(jsonFromFile);
        if (!StringUtils.isEmpty(jsonFromFile)) {
            AccountInfo setInfo = new Gson().fromJson(jsonFromFile, AccountInfo.class);
            List<AccountInfo.DataBean> data1 = setInfo.getData();
            if (data1 != null) {
                for (int i = 0; i < data1.size(); i++) {
                    if (data1.get(i) != null) {

                        if (data1.get(i).getChain().equals("ETH") && data1.get(i).getCurrency().equals("USDT") && SPUtils.getInstance().getBoolean("erc_isWithdrawable"))
                            listBeans.add("USDT-ERC20");
                        else if (data1.get(i).getChain().equals("OMNI") && data1.get(i).getCurrency().equals("USDT") && SPUtils.getInstance().getBoolean("omni_isWithdrawable"))
                            listBeans.add("USDT-OMNI");
                        else if (data1.get(i).getChain().equals("TRX") && data1.get(i).getCurrency().equals("USDT") && SPUtils.getInstance().getBoolean("trc_isWithdrawable"))
                            listBeans.add("USDT-TRC20");

                    }
                }
            }
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_usdt, null);
        ListView listView = contentView.findViewById(R.id.list_tv);
        LinkAdapter adapter = new LinkAdapter(PickupActivity.this, listBeans);
        listView.setAdapter(adapter);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a chain updates the label, clears the amount, and refreshes fee,
                // minimum hint and notices from that chain's preferences; here the fee is always
                // labelled with currency. If an address-book entry for the chain was returned
                // earlier, its address and description replace the current ones.
                String linkName = listBeans.get(position);
                tvLinkName.setText("" + linkName);

                // Clearing the amount makes the watcher run under the new label, so a stale arrive
                // amount from the old chain fee is not kept.
                if (editMinNum != null)
                    editMinNum.setText("");
                if (linkName.equals("USDT-OMNI")) {
                    tvFee.setText(SPUtils.getInstance().getString("omni_fee", "5") + " " + currency);
                    editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("omni_Minwithdrawamount", "0"));
                    tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("omni_Minwithdrawamount", "0") + currency);
                    tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));

                    // With no stored OMNI entry, the address and memo views keep their current
                    // contents. The ERC20 and TRC20 branches below behave the same way with erc
                    // and trc.
                    if (omni != null) {
                        if (!StringUtils.isEmpty(omni.getAddress()))
                            editCurrencyAddress.setText(omni.getAddress());

                        if (!StringUtils.isEmpty(omni.getDescription())) {
                            if (llMemo != null) {
                                llMemo.setVisibility(View.VISIBLE);
                                tvMemo.setText("" + omni.getDescription());
                            }
                        } else {
                            if (llMemo != null)
                                llMemo.setVisibility(View.GONE);
                        }
                    }

                } else if (linkName.equals("USDT-ERC20")) {
                    tvFee.setText(SPUtils.getInstance().getString("erc_fee", "2") + " " + currency);
                    editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("erc_Minwithdrawamount", "0"));
                    tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("erc_Minwithdrawamount", "0") + currency);
                    tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                    if (erc != null) {
                        if (!StringUtils.isEmpty(erc.getAddress()))
                            editCurrencyAddress.setText(erc.getAddress());

                        if (!StringUtils.isEmpty(erc.getDescription())) {
                            if (llMemo != null) {
                                llMemo.setVisibility(View.VISIBLE);
                                tvMemo.setText("" + erc.getDescription());
                            }
                        } else {
                            if (llMemo != null)
                                llMemo.setVisibility(View.GONE);
                        }
                    }

                } else if (linkName.equals("USDT-TRC20")) {
                    tvFee.setText(SPUtils.getInstance().getString("trc_fee", "5") + " " + currency);
                    editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("trc_Minwithdrawamount", "0"));
                    tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("trc_Minwithdrawamount", "0") + currency);
                    tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                    if (trc != null) {
                        if (!StringUtils.isEmpty(trc.getAddress()))
                            editCurrencyAddress.setText(trc.getAddress());

                        if (!StringUtils.isEmpty(trc.getDescription())) {
                            if (llMemo != null) {
                                llMemo.setVisibility(View.VISIBLE);
                                tvMemo.setText("" + trc.getDescription());
                            }
                        } else {
                            if (llMemo != null)
                                llMemo.setVisibility(View.GONE);
                        }
                    }
                }
                // Closing here runs the dismiss listener below, which restores the window alpha
                // and the arrows.
                publicPop.dismiss();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicPop.dismiss();
            }
        });

        // publicPop is assigned after the item and cancel listeners are set. This works because
        // those listeners read the field only when clicked.
        publicPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景色，没有背景色不能点击外部消失的
        setBackgroundAlpha(0.5f); //透明度
        //点击空白区域关闭PopupWindow需要setBackgroundDrawable
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        //用于点击非PopupWindow区域，PopupWindow会自动消失
        publicPop.setFocusable(true);
        // The picker is full width and anchored to the bottom of rlP.
        publicPop.showAtLocation(rlP, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        //恢复颜色
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            publicPop = null;
            ivCoin.setVisibility(View.VISIBLE);
            ivCoinUp.setVisibility(View.GONE);
        });

    }

    /**
     * Requests a withdrawal email code for the logged-in user's email. The body is read on the
     * OkHttp thread and parsed on the UI thread. Code 200 starts a 60-second countdown on
     * btnSendEmail, ticking every second; any other code shows the server message when present. A
     * network failure shows a toast only when the device is offline.
     */
    private void getEmailCode() {
        showDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("email", UserManager.getInstance().getUserInfo().getEmail());
        OkhttpUtils.doPost(PickupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/email/code", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                            LogUtils.e(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is read before switching threads, so the UI-thread block only
                // parses a String.
                final String result = response.body().string();
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                emailTime = new EmailTimeCount(60000, 1000);
                                emailTime.start();
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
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
     * Same flow as getEmailCode for the phone code. It sends the user's region and phone, and
     * success starts the countdown on btnSendPhone.
     */
    private void getPhoneCode() {
        showDialog();
        ArrayMap params = new ArrayMap<>();
        params.put("region", UserManager.getInstance().getUserInfo().getRegion());
        params.put("phone", UserManager.getInstance().getUserInfo().getPhone());
        OkhttpUtils.doPost(PickupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/phone/code", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                            LogUtils.e(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                phoneTime = new PhoneTimeCount(60000, 1000);
                                phoneTime.start();
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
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
     * Completes the code map built by the sheet and submits it to account/withdraw/create. The
     * dialog stays up on success until showWithdrawDone hides it after the wallet reload.
     */
    private void getCurrencyAddress(Map params) {
        showDialog();
        // Mutates the caller's map in place, adding currency, to_address and remark (the etMemo
        // text) to the verification codes.
        params.put("currency", currency);
        params.put("to_address", toAddress);
        if (etMemo != null)
            params.put("remark", etMemo.getText().toString());

        // For USDT the chain comes from the label: OMNI sends "OMNI", ERC20 sends "ETH" and TRC20
        // sends "TRX", the same names account.txt uses. Other coins send no chain key.
        if (currency.equals("USDT")) {
            if (tvLinkName.getText().toString().contains("OMNI")) {
                params.put("chain", "OMNI");
            } else if (tvLinkName.getText().toString().contains("ERC20")) {
                params.put("chain", "ETH");
            } else if (tvLinkName.getText().toString().contains("TRC20")) {
                params.put("chain", "TRX");
            }
        }

        // minNum already lost its commas in onClick; the check is repeated before the value is
        // sent.
        if (minNum.contains(","))
            minNum = minNum.replace(",", "");
        params.put("amount", minNum);

        // memo carries editAddressLabel only for memo-support coins and is an empty string
        // otherwise, so the key is always present.
        if (dataBean.isMemo_support()) {
            if (editAddressLabel != null && !StringUtils.isEmpty(editAddressLabel.getText().toString()))
                params.put("memo", "" + editAddressLabel.getText().toString());
            else
                params.put("memo", "");
        } else {
            params.put("memo", "");
        }


        OkhttpUtils.doPostInLogin(PickupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/create", params, new BaseCallBack() {
            @Override
            public void onResponseBack(Call call, String result) throws IOException {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Only code 200 continues to getWalletList. Any other code hides the dialog
                    // and toasts the server message when there is one.
                    if (code == 200) {
                        PickupActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getWalletList();
                            }
                        });

                    } else {
                        PickupActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is reported with the network toast.
                    e.printStackTrace();
                    PickupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }

            @Override
            public void onFailureBack(Call call, IOException e) {
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        LogUtils.e(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onLogin() {
                UserManager.getInstance().exitLogin();
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                        startActivity(LoginActivity.class);
                    }
                });
            }
        });
    }

    /**
     * Reloads the wallet list after a withdrawal and, on a 200 reply, saves it under wallet_infoix
     * and posts a "change" event. Whatever the reply, it then closes the sheet, shows the success
     * toast and replaces this screen with the withdrawal records.
     */
    private void getWalletList() {
        ArrayMap<String, String> params = new ArrayMap<>();
        OkhttpUtils.doPost(PickupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/wallet/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Calls that were canceled, such as by cancelCallsWithTag in onDestroy, end
                // silently. Any other failure still finishes the flow, because getWalletList runs
                // only after the withdrawal returned code 200.
                if (!call.isCanceled())
                    PickupActivity.this.runOnUiThread(() -> showWithdrawDone());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The wallet JSON is saved only on code 200. A JSON error is printed and still
                // falls through to showWithdrawDone.
                String result = response.body().string();

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        LogUtils.e("getWalletList");
                        AccountUtils.asyncSaveDataWallet(PickupActivity.this, result, "wallet_infoix");
                        IXEventBus.event1().postOrderly(new MessageEvent("change"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PickupActivity.this.runOnUiThread(() -> showWithdrawDone());
            }
        });
    }

    /**
     * Ends the flow: hides the dialog, dismisses the sheet (whose listener cancels both
     * countdowns), toasts toast_18, opens the records screen with how=pick, and finishes this
     * activity, so back does not return to the filled form.
     */
    private void showWithdrawDone() {
        hideDialog();
        if (popBottom != null)
            popBottom.dismiss();
        ToastUtils.showShort(R.string.toast_18);

        Intent intent = new Intent(PickupActivity.this, WhoolRecordActivity.class);
        intent.putExtra("how", "pick");
        startActivity(intent);
        PickupActivity.this.finish();
    }

    /**
     * A fresh sheet and content view are built on each successful next press, replacing the
     * previous popBottom reference.
     */
    private void bottomPop() {

        popBottom = new POPBottom(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_much_bottom_dilaog, null);
        initPopView(view);

        popBottom.setContentView(view);
        popBottom.show();
        popBottom.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cancelling and clearing both timers here means a later sheet never shows an
                // earlier countdown, and neither timer writes to views after dismissal.
                if (popBottom != null) {
                    popBottom.cancel();
                    if (phoneTime != null) {
                        phoneTime.cancel();
                        phoneTime = null;
                    }
                    if (emailTime != null) {
                        emailTime.cancel();
                        emailTime = null;
                    }
                }
            }
        });

    }

    /**
     * Binds the sheet's views and wires its buttons. A row is made visible only when the user's
     * matching verify flag is 1. Confirm then requires a non-empty code for each visible row and
     * sends exactly those codes. Example: phone and Google rows visible, email not: both filled
     * sends phone_code and google_code, while an empty Google field shows toast_4.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    private void initPopView(View view) {
        llPhone = view.findViewById(R.id.ll_phone);
        llEmail = view.findViewById(R.id.ll_email);
        llGoogle = view.findViewById(R.id.ll_google);

        TextView tvPhone = view.findViewById(R.id.tv_code_phone);
        TextView tvEmail = view.findViewById(R.id.tv_code_email);
        TextView tvCancel = view.findViewById(R.id.tv_cancel_pop);
        TextView tvGoogle = view.findViewById(R.id.tv_code_google);

        etPhone = view.findViewById(R.id.edit_phone);
        etEmail = view.findViewById(R.id.edit_email);
        etGoogle = view.findViewById(R.id.edit_google);

        btnSendPhone = view.findViewById(R.id.btn_sendphone);
        btnSendEmail = view.findViewById(R.id.btn_sendemail);
        Button btnSure = view.findViewById(R.id.btn_sure);
        ImageView delete_google = view.findViewById(R.id.delete_google);
        ImageView delete_email = view.findViewById(R.id.delete_email);
        ImageView delete_phone = view.findViewById(R.id.delete_phone);


        // The verify flags come from UserManager, which checkCookie refreshes on every resume.
        int verify_phone = UserManager.getInstance().getUserInfo().getVerify_phone();
        int verify_email = UserManager.getInstance().getUserInfo().getVerify_email();
        int verify_google = UserManager.getInstance().getUserInfo().getVerify_google();

        // Send buttons get their listeners only when their row is enabled here.
        if (verify_phone == 1) {
            llPhone.setVisibility(View.VISIBLE);
            tvPhone.setText("" + UserManager.getInstance().getUserInfo().getPhone());
            btnSendPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPhoneCode();
                }
            });
        }

        if (verify_email == 1) {
            llEmail.setVisibility(View.VISIBLE);
            tvEmail.setText("" + UserManager.getInstance().getUserInfo().getEmail());
            btnSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getEmailCode();
                }
            });
        }

        if (verify_google == 1) {
            llGoogle.setVisibility(View.VISIBLE);
        }

        // Cancel dismisses the sheet, which also runs its dismiss listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBottom.dismiss();
            }
        });

        // Each clear icon shows only while its field has text, and clicking it empties that field.
        etGoogle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    delete_google.setVisibility(View.VISIBLE);
                } else {
                    delete_google.setVisibility(View.GONE);
                }
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    delete_email.setVisibility(View.VISIBLE);
                } else {
                    delete_email.setVisibility(View.GONE);
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    delete_phone.setVisibility(View.VISIBLE);
                } else {
                    delete_phone.setVisibility(View.GONE);
                }
            }
        });

        delete_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etGoogle.setText("");
            }
        });
        delete_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etEmail.setText("");
            }
        });
        delete_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhone.setText("");
            }
        });

        // The nesting follows the row order phone, email, Google; the first visible empty field
        // stops the submit with toast_4. When none of the three rows is visible, confirm does
        // nothing.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llPhone.getVisibility() == View.VISIBLE) {
                    if (!StringUtils.isEmpty(etPhone.getText().toString())) {

                        if (llEmail.getVisibility() == View.VISIBLE) {
                            if (!StringUtils.isEmpty(etEmail.getText().toString())) {

                                if (llGoogle.getVisibility() == View.VISIBLE) {
                                    if (!StringUtils.isEmpty(etGoogle.getText().toString())) {
                                        ArrayMap<String, String> params = new ArrayMap<>();
                                        params.put("email_code", etEmail.getText().toString());
                                        params.put("phone_code", etPhone.getText().toString());
                                        params.put("google_code", etGoogle.getText().toString());
                                        getCurrencyAddress(params);
                                    } else {
                                        ToastUtils.showShort(getResources().getText(R.string.toast_4));//不能为空
                                    }
                                } else {
                                    ArrayMap<String, String> params = new ArrayMap<>();
                                    params.put("email_code", etEmail.getText().toString());
                                    params.put("phone_code", etPhone.getText().toString());
                                    getCurrencyAddress(params);
                                }

                            } else {
                                ToastUtils.showShort(getResources().getText(R.string.toast_4));//不能为空
                            }
                        } else {

                            if (llGoogle.getVisibility() == View.VISIBLE) {
                                if (!StringUtils.isEmpty(etGoogle.getText().toString())) {
                                    ArrayMap<String, String> params = new ArrayMap<>();
                                    params.put("google_code", etGoogle.getText().toString());
                                    params.put("phone_code", etPhone.getText().toString());
                                    getCurrencyAddress(params);
                                } else {
                                    ToastUtils.showShort(getResources().getText(R.string.toast_4));//不能为空
                                }
                            } else {
                                ArrayMap<String, String> params = new ArrayMap<>();
                                params.put("phone_code", etPhone.getText().toString());
                                getCurrencyAddress(params);
                            }
                        }
                    } else
                        ToastUtils.showShort(getResources().getText(R.string.toast_4));//不能为空
                } else {
                    // Phone row hidden: the same email-then-Google checks decide which of
                    // email_code and google_code are sent.
                    if (llEmail.getVisibility() == View.VISIBLE) {
                        if (!StringUtils.isEmpty(etEmail.getText().toString())) {

                            if (llGoogle.getVisibility() == View.VISIBLE) {
                                if (!StringUtils.isEmpty(etGoogle.getText().toString())) {
                                    ArrayMap<String, String> params = new ArrayMap<>();
                                    params.put("email_code", etEmail.getText().toString());
                                    params.put("google_code", etGoogle.getText().toString());
                                    getCurrencyAddress(params);
                                } else {
                                    ToastUtils.showShort(getResources().getText(R.string.toast_4));//不能为空
                                }
                            } else {
                                ArrayMap<String, String> params = new ArrayMap<>();
                                params.put("email_code", etEmail.getText().toString());
                                getCurrencyAddress(params);
                            }

                        } else {
                            ToastUtils.showShort(getResources().getText(R.string.toast_4));//不能为空
                        }
                    } else {
                        if (llGoogle.getVisibility() == View.VISIBLE) {
                            if (!StringUtils.isEmpty(etGoogle.getText().toString())) {
                                ArrayMap<String, String> params = new ArrayMap<>();
                                params.put("google_code", etGoogle.getText().toString());
                                getCurrencyAddress(params);
                            } else {
                                ToastUtils.showShort(getResources().getText(R.string.toast_4));//不能为空
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Returns no presenter; every request in this screen is made directly through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both the scanner and the address book. Any result carrying "realContent" fills
        // the address. Request 1 with result 1 also fills address, memo label and description, and
        // for USDT the chain.
        if (data != null) {
            String result = data.getStringExtra("realContent");
            if (!StringUtils.isEmpty(result)) {
                if (!StringUtils.isEmpty(result)) {
                    if (editCurrencyAddress != null) {
                        editCurrencyAddress.setText(result);
                        editCurrencyAddress.setSelection(editCurrencyAddress.getText().length());
                    }
                }
            }

            // An address-book pick clears the amount, so the arrive amount is recomputed under the
            // chain that may change below.
            if (requestCode == 1 && resultCode == 1) {//地址薄
                String address = data.getStringExtra("address");
                String description = data.getStringExtra("description");
                if (!StringUtils.isEmpty(data.getStringExtra("memo")))
                    editAddressLabel.setText(data.getStringExtra("memo"));
                if (editCurrencyAddress != null) {
                    editCurrencyAddress.setText(address);
                    editCurrencyAddress.setSelection(editCurrencyAddress.getText().length());
                }

                if (llMemo != null) {
                    llMemo.setVisibility(View.VISIBLE);
                    tvMemo.setText("" + description);
                }

                if (editMinNum != null)
                    editMinNum.setText("");

                // Per-chain entries are read only when the USDT row is visible, and they replace
                // erc, omni and trc for later picker choices.
                if (llUsdt != null)
                    if (llUsdt.getVisibility() == View.VISIBLE) {

                        String chain = data.getStringExtra("chain");
                        erc = (AddressBean.DataBean) data.getSerializableExtra("erc20");
                        omni = (AddressBean.DataBean) data.getSerializableExtra("omni");
                        trc = (AddressBean.DataBean) data.getSerializableExtra("trc20");
                        // OMNI is chosen only if omni_isWithdrawable is true. "ETH" or "ERC20"
                        // selects ERC20, and "TRX" or "TRC20" selects TRC20, without checking
                        // their preferences. Example: chain "ETH" gives USDT-ERC20 with its fee
                        // from erc_fee, default 2. An OMNI chain whose preference is false matches
                        // neither later test and leaves the label as it was.
                        if (chain.contains("OMNI") && SPUtils.getInstance().getBoolean("omni_isWithdrawable")) {
                            tvLinkName.setText("USDT-OMNI");
                            tvFee.setText(SPUtils.getInstance().getString("omni_fee", "5") + " " + currency);
                            editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("omni_Minwithdrawamount", "0"));
                            tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("omni_Minwithdrawamount", "0") + currency);
                            tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                        } else if (chain.contains("ETH") || chain.equals("ERC20")) {
                            tvLinkName.setText("USDT-ERC20");
                            tvFee.setText(SPUtils.getInstance().getString("erc_fee", "2") + " " + currency);
                            editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("erc_Minwithdrawamount", "0"));
                            tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("erc_Minwithdrawamount", "0") + currency);
                            tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                        } else if (chain.contains("TRX") || chain.equals("TRC20")) {
                            tvLinkName.setText("USDT-TRC20");
                            tvFee.setText(SPUtils.getInstance().getString("trc_fee", "5") + " " + currency);
                            editMinNum.setHint(getResources().getString(R.string.pickup_min_num) + SPUtils.getInstance().getString("trc_Minwithdrawamount", "0"));
                            tvAttionFirst.setText(getResources().getText(R.string.pickup_notice1) + SPUtils.getInstance().getString("trc_Minwithdrawamount", "0") + currency);
                            tvAttion.setText(getResources().getText(R.string.pickup_notice2) + "\n" + getResources().getText(R.string.pickup_notice3) + getResources().getText(R.string.pickup_notice4));
                        }
                    }
            }

        }
    }

    /**
     * Shows the three-step gate. one is the KYC step (0 not started, 1 at level 1, 2 done), two is
     * phone or email binding (0 no, 1 yes) and three is Google (0 not done, 1 done). The popup is
     * neither focusable nor outside-touchable, so a touch outside does not close it; the close
     * icon and onPause do. It dims the window until dismissed.
     */
    private void showPopWindow(int one, int two, int three) {
        popupWindow = new PopupWindow(this);//没有点击关闭
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        setBackgroundAlpha(0.5f);
        //设置背景色，没有背景色不能点击外部消失的
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_pickup, null);
        ImageView ivClose = convertView.findViewById(R.id.iv_close);
        ImageView ivOne = convertView.findViewById(R.id.iv_one);
        ImageView ivTwo = convertView.findViewById(R.id.iv_two);
        ImageView ivThree = convertView.findViewById(R.id.iv_three);

        TextView tvOne = convertView.findViewById(R.id.tv_one_1);
        TextView tvTwo = convertView.findViewById(R.id.tv_two);
        TextView tvThree = convertView.findViewById(R.id.tv_three);

        TextView btnOne = convertView.findViewById(R.id.btn_one);
        TextView btnTwo = convertView.findViewById(R.id.btn_two);
        TextView btnThree = convertView.findViewById(R.id.btn_three);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        // btnOne opens the KYC screen and btnTwo the security screen. These listeners are attached
        // before the state blocks below, because setOnClickListener makes a view clickable again;
        // the later setClickable(false) calls must come after it.
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AuthActivity.class);
            }
        });

        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SafeActivity.class);
            }
        });

        btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btnThree's target is chosen from its current label: the bind label opens
                // GoogleActivity, the open label opens SafeGoogleActivity, and any other label
                // does nothing.
                if (btnThree.getText().toString().equals(getString(R.string.pickup_bind_go))) {
                    startActivity(GoogleActivity.class);
                } else if (btnThree.getText().toString().equals(getString(R.string.pickup_open_go))) {
                    startActivity(SafeGoogleActivity.class);
                }

            }
        });

        // one == 1 shows "KYC1" when the user level is 1 and pickup_no otherwise, with an active
        // go button.
        if (one == 1) {//准备资料
            ivOne.setImageResource(R.drawable.one);
            if (UserManager.getInstance().getUserLV() == 1) {
                tvOne.setText("KYC1");
                tvOne.setTextColor(getResources().getColor(R.color.app_text_red));
            } else {
                tvOne.setText(getResources().getString(R.string.pickup_no));
                tvOne.setTextColor(getResources().getColor(R.color.app_text_red));
            }
            btnOne.setBackground(getResources().getDrawable(R.drawable.btn_round_yellow));
            btnOne.setText(getResources().getString(R.string.pickup_go));
            btnOne.setTextColor(getResources().getColor(R.color.white));
            btnOne.setClickable(true);
        } else if (one == 2) {//完成kyc
            ivOne.setImageResource(R.drawable.complete);
            tvOne.setTextColor(getResources().getColor(R.color.button_bg));
            btnOne.setBackground(getResources().getDrawable(R.drawable.btn_round_gray));
            btnOne.setText(getResources().getString(R.string.pickup_ok));
            btnOne.setTextColor(getResources().getColor(R.color.color_b1b1b1));
            btnOne.setClickable(false);

            tvOne.setText("KYC2");
            // In the done state the label is KYC2, replaced by pickup_bind_auth when the user
            // state is 2.
            if (UserManager.getInstance().getUserState() == 2) {
                tvOne.setText(getResources().getString(R.string.pickup_bind_auth));
            }
        } else if (one == 0) {//准备资料
            tvOne.setText(getResources().getString(R.string.pickup_no));
            tvOne.setTextColor(getResources().getColor(R.color.app_text_red));
            btnOne.setBackground(getResources().getDrawable(R.drawable.btn_round_yellow));
            btnOne.setText(getResources().getString(R.string.pickup_go));
            btnOne.setTextColor(getResources().getColor(R.color.white));
            btnOne.setClickable(true);
        }

        // two == 0 offers binding with an active button; two == 1 shows the step as done, with a
        // grey, unclickable button.
        if (two == 0) {
            ivTwo.setImageResource(R.drawable.two);
            tvTwo.setText(getResources().getString(R.string.pickup_bind_no));
            tvTwo.setTextColor(getResources().getColor(R.color.app_text_red));
            btnTwo.setBackground(getResources().getDrawable(R.drawable.btn_round_yellow));
            btnTwo.setText(getResources().getString(R.string.pickup_bind_go));
            btnTwo.setTextColor(getResources().getColor(R.color.white));
            btnTwo.setClickable(true);
        } else if (two == 1) {
            ivTwo.setImageResource(R.drawable.complete);
            tvTwo.setText(getResources().getString(R.string.pickup_bind_al));
            tvTwo.setTextColor(getResources().getColor(R.color.button_bg));
            btnTwo.setBackground(getResources().getDrawable(R.drawable.btn_round_gray));
            btnTwo.setText(getResources().getString(R.string.pickup_ok));
            btnTwo.setTextColor(getResources().getColor(R.color.color_b1b1b1));
            btnTwo.setClickable(false);
        }

        if (three == 0) {
            ivThree.setImageResource(R.drawable.three);

            // With step three open, an unbound Google key asks the user to bind it, and a bound
            // but disabled key asks the user to enable it. btnThree's listener relies on these two
            // labels.
            if (UserManager.getInstance().getUserInfo().getGoogle_key_bound() == 0) {//没有绑定
                tvThree.setText(getResources().getString(R.string.pickup_bind_no));
                btnThree.setText(getResources().getString(R.string.pickup_bind_go));
            } else {
                tvThree.setText(getResources().getString(R.string.safe_noopen));
                btnThree.setText(getResources().getString(R.string.pickup_open_go));
            }

            tvThree.setTextColor(getResources().getColor(R.color.app_text_red));
            btnThree.setBackground(getResources().getDrawable(R.drawable.btn_round_yellow));
            btnThree.setTextColor(getResources().getColor(R.color.white));
            btnThree.setClickable(true);

        } else if (three == 1) {
            ivThree.setImageResource(R.drawable.complete);
            tvThree.setTextColor(getResources().getColor(R.color.button_bg));
            tvThree.setText(getResources().getString(R.string.safe_isopen));
            btnThree.setBackground(getResources().getDrawable(R.drawable.btn_round_gray));
            btnThree.setText(getResources().getString(R.string.pickup_ok));
            btnThree.setTextColor(getResources().getColor(R.color.color_b1b1b1));
            btnThree.setClickable(false);
        }

        popupWindow.setContentView(convertView);

        // Showing is posted to rlP so it happens once the view is attached to a window.
        if (rlP != null) {
            rlP.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(rlP, Gravity.CENTER, 0, 0);
                }
            });

        }
        // The dismiss listener restores full window alpha; popupWindow itself is not cleared.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Variant gate for Google and deposits. It disables next, then offers binding or enabling
     * Google, plus a recharge button that opens ChooseCurrencyActivity with whichPage=add unless
     * deposit_state is 1.
     */
    private void showNoKycPop() {

        btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
        btnNextStep.setClickable(false);

        noKycPop = new PopupWindow(this);//没有点击关闭
        noKycPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        noKycPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        noKycPop.setOutsideTouchable(false);
        noKycPop.setFocusable(false);
        setBackgroundAlpha(0.5f);
        //设置背景色，没有背景色不能点击外部消失的
        noKycPop.setBackgroundDrawable(new BitmapDrawable());

        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_pickup_nokyc, null);
        ImageView ivClose = convertView.findViewById(R.id.iv_close);
        ImageView ivOne = convertView.findViewById(R.id.iv_one);

        TextView tvOne = convertView.findViewById(R.id.tv_one_1);

        TextView btnOne = convertView.findViewById(R.id.btn_one);
        TextView btnRecharge = convertView.findViewById(R.id.btn_recharge);

        UserEnv userInfo = UserManager.getInstance().getUserInfo();

        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnOne.getText().toString().equals(getString(R.string.pickup_bind_go))) {
                    startActivity(GoogleActivity.class);
                } else if (btnOne.getText().toString().equals(getString(R.string.pickup_open_go))) {
                    startActivity(SafeGoogleActivity.class);
                }
            }
        });

        //充币
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PickupActivity.this, ChooseCurrencyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("whichPage", "add");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Google bound with verification on: the step is done. Bound but off: it asks the user to
        // enable it. Unbound: it asks the user to bind it. btnOne's listener reads these labels to
        // pick its screen.
        if (userInfo.getGoogle_key_bound() == 1) {//绑定google
            if (userInfo.getVerify_google() == 1) {//谷歌开启
                ivOne.setImageResource(R.drawable.complete);
                tvOne.setTextColor(getResources().getColor(R.color.button_bg));
                tvOne.setText(getResources().getString(R.string.pickup_bind_al));
                btnOne.setBackground(getResources().getDrawable(R.drawable.btn_round_gray));
                btnOne.setText(getResources().getString(R.string.pickup_ok));
                btnOne.setTextColor(getResources().getColor(R.color.color_b1b1b1));
                btnOne.setClickable(false);
            } else {//没有开启
                ivOne.setImageResource(R.drawable.one);
                tvOne.setText(getResources().getString(R.string.safe_noopen));
                tvOne.setTextColor(getResources().getColor(R.color.app_text_red));
                btnOne.setBackground(getResources().getDrawable(R.drawable.btn_round_yellow));
                btnOne.setText(getResources().getString(R.string.pickup_open_go));
                btnOne.setTextColor(getResources().getColor(R.color.white));
                btnOne.setClickable(true);
            }
        } else {
            ivOne.setImageResource(R.drawable.one);
            tvOne.setText(getResources().getString(R.string.pickup_bind_no));
            tvOne.setTextColor(getResources().getColor(R.color.app_text_red));
            btnOne.setBackground(getResources().getDrawable(R.drawable.btn_round_yellow));
            btnOne.setText(getResources().getString(R.string.pickup_bind_go));
            btnOne.setTextColor(getResources().getColor(R.color.white));
            btnOne.setClickable(true);
        }

        // deposit_state 1 greys out the recharge button and makes it unclickable; any other value
        // keeps it active with the deposit label.
        if (UserManager.getInstance().getUserInfo().getDeposit_state() == 1) {//充币状态

            btnRecharge.setClickable(false);
            btnRecharge.setTextColor(getResources().getColor(R.color.color_b1b1b1));
            btnRecharge.setText(getResources().getString(R.string.pickup_ok));
            btnRecharge.setBackground(getResources().getDrawable(R.drawable.btn_round_gray));
        } else {

            btnRecharge.setClickable(true);
            btnRecharge.setTextColor(getResources().getColor(R.color.app_white));
            btnRecharge.setText(getResources().getString(R.string.mycurrency_coin));
            btnRecharge.setBackground(getResources().getDrawable(R.drawable.btn_round_yellow));
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noKycPop != null)
                    noKycPop.dismiss();
            }
        });

        noKycPop.setContentView(convertView);

        if (rlP != null) {
            rlP.post(new Runnable() {
                @Override
                public void run() {
                    noKycPop.showAtLocation(rlP, Gravity.CENTER, 0, 0);
                }
            });

        }
        noKycPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window. Every popup that sets 0.5 here sets 1
        // back in its dismiss listener.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Dismissing the gate popups here runs their listeners, which restore the alpha. The session
     * check in onResume then builds a fresh popup if one is still needed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (popupWindow != null)
            if (popupWindow.isShowing())
                popupWindow.dismiss();

        if (noKycPop != null)
            if (noKycPop.isShowing())
                noKycPop.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // publicPop and noKycPop are dismissed and cleared only while they are showing.
        if (publicPop != null) {
            if (publicPop.isShowing()) {
                publicPop.dismiss();
                publicPop = null;
            }
        }

        if (noKycPop != null) {
            if (noKycPop.isShowing()) {
                noKycPop.dismiss();
                noKycPop = null;
            }
        }
        // The sheet's dismiss listener cancels both countdowns.
        if (popBottom != null && popBottom.isShowing())
            popBottom.dismiss();
        // Every request in this screen uses this class's simple name as its tag, so this cancels
        // any request still running.
        OkhttpUtils.cancelCallsWithTag(PickupActivity.class.getSimpleName());
    }

    /**
     * Countdown for the phone code button. The button stays unclickable while ticking and gets the
     * resend label back on finish.
     */
    private class PhoneTimeCount extends CountDownTimer {

        public PhoneTimeCount(long millisInFuture, long countDownInterval) {
            //millisInFuture表示以毫秒为单位 倒计时的总数 更改所有秒都需要乘以1000
            //countDownInterval表示 间隔 多少毫秒 调用一次 onTick()
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) { //该方法为计时的方法体

            btnSendPhone.setClickable(false);
            // Integer division gives whole seconds: 45300 ms left shows 45, followed by
            // send_agains.
            btnSendPhone.setText(millisUntilFinished / 1000 + getString(R.string.send_agains));
        }

        @Override
        public void onFinish() { //当计时完成是启用按钮，重置文字描述

            btnSendPhone.setText(getString(R.string.send_again));
            btnSendPhone.setClickable(true);
        }

    }

    /**
     * Same countdown for the email code button.
     */
    private class EmailTimeCount extends CountDownTimer {

        public EmailTimeCount(long millisInFuture, long countDownInterval) {
            //millisInFuture表示以毫秒为单位 倒计时的总数 更改所有秒都需要乘以1000
            //countDownInterval表示 间隔 多少毫秒 调用一次 onTick()
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) { //该方法为计时的方法体

            btnSendEmail.setClickable(false);
            btnSendEmail.setText(millisUntilFinished / 1000 + getString(R.string.send_agains));
        }

        @Override
        public void onFinish() { //当计时完成是启用按钮，重置文字描述

            btnSendEmail.setText(getString(R.string.send_again));
            btnSendEmail.setClickable(true);
        }

    }

    /**
     * 校验登录会话
     */
    private void checkCookie() {
        // Runs on every onResume. Only a 200 reply refreshes the stored user; any reply then
        // re-evaluates the gate. A network failure hides the dialog and shows a toast.
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        // Posts an empty body to user/session through doPostInLogin, tagged so onDestroy can
        // cancel it.
        OkhttpUtils.doPostInLogin(PickupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/session", params, new BaseCallBack() {
            @Override
            public void onResponseBack(Call call, String result) throws IOException {
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On code 200, loginSucess hides the dialog and runs checkPopupWindow
                            // itself. Otherwise both happen here, using the user data already
                            // held.
                            if (jsonObject.optInt("code") == 200) {
                                loginSucess(result);
                            } else {
                                hideDialog();
                                checkPopupWindow();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or a 200 reply missing required fields,
                            // lands here and still runs the gate with the existing user data.
                            e.printStackTrace();
                            hideDialog();
                            checkPopupWindow();
                        }
                    }
                });
            }

            @Override
            public void onFailureBack(Call call, IOException e) {
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        //提示网络不正常
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        LogUtils.e(getResources().getString(R.string.toast_3));
                    }
                });
            }

            // onLogin logs out the local user, posts exLogin and opens login, without running the
            // gate.
            @Override
            public void onLogin() {
                UserManager.getInstance().exitLogin();
                PickupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                        startActivity(LoginActivity.class);
                    }
                });
            }
        });
    }

    /**
     * Parses the session reply into UserManager. code, data, id and session_id are required,
     * because getInt, getJSONObject and getString throw JSONException when a key is absent. The
     * other fields default to 0, false or an empty string when missing.
     */
    private void loginSucess(String stringResult) throws JSONException {
        JSONObject jsonObject = new JSONObject(stringResult);
        int code = jsonObject.getInt("code");
        if (code == 200) {
            JSONObject data_jsonObject = jsonObject.getJSONObject("data");
            String id = data_jsonObject.getString("id");
            String session_id = data_jsonObject.getString("session_id");
            boolean promoter = data_jsonObject.optBoolean("promoter");
            int verify_email = data_jsonObject.optInt("verify_email");
            int verify_phone = data_jsonObject.optInt("verify_phone");
            int verify_google = data_jsonObject.optInt("verify_google");
            int region = 0;
            if (data_jsonObject.has("region"))
                region = data_jsonObject.optInt("region");

            String email = "";
            if (data_jsonObject.has("email"))
                email = data_jsonObject.getString("email");

            String phone = "";
            if (data_jsonObject.has("phone"))
                phone = data_jsonObject.getString("phone");

            int google_key_bound = 0;
            if (data_jsonObject.has("google_key_bound"))
                google_key_bound = data_jsonObject.optInt("google_key_bound");

            String invitor_id = "";
            if (data_jsonObject.has("invitor_id"))
                invitor_id = data_jsonObject.getString("invitor_id");

            int verified = 0;
            if (data_jsonObject.has("verified"))
                verified = data_jsonObject.optInt("verified");

            String name = "";
            if (data_jsonObject.has("name"))
                name = data_jsonObject.optString("name");

            String reason = "";
            if (data_jsonObject.has("reason"))
                reason = data_jsonObject.optString("reason");

            int lv = 0;
            if (data_jsonObject.has("lv"))
                lv = data_jsonObject.optInt("lv");

            int state = 0;
            if (data_jsonObject.has("state"))
                state = data_jsonObject.optInt("state");

            String future_state = "";
            if (data_jsonObject.has("future_state"))
                future_state = data_jsonObject.optString("future_state");

            int site = 0;
            if (data_jsonObject.has("site"))
                site = data_jsonObject.optInt("site");

            int id_type = 0;
            if (data_jsonObject.has("id_type"))
                id_type = data_jsonObject.optInt("id_type");

            int deposit_state = 0;
            if (data_jsonObject.has("deposit_state"))
                deposit_state = data_jsonObject.optInt("deposit_state");

            int is_merchant = 0;
            if (data_jsonObject.has("is_merchant"))
                is_merchant = data_jsonObject.optInt("is_merchant");

            int verify_login_google = 0;
            if (data_jsonObject.has("verify_login_google"))
                verify_login_google = data_jsonObject.optInt("verify_login_google");

            // register_time and token use optLong and optString, so missing values become 0 and an
            // empty string.
            long registerTime = data_jsonObject.optLong("register_time");
            String masterToken = data_jsonObject.optString("token");
            //存入单例

            UserManager.getInstance().loginSuccess(id, region, email, phone, google_key_bound, invitor_id, registerTime, session_id, promoter, verified, verify_email, verify_phone, verify_google, masterToken
                    , name, reason, lv, state, future_state, site, id_type, deposit_state, is_merchant, verify_login_google);

            // loginSucess is called on the UI thread, where runOnUiThread runs the block at once,
            // after UserManager is updated.
            PickupActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    //请求成功后根据用户状态判断登录状态，显示弹窗
                    checkPopupWindow();
                }
            });

        }
    }

    /**
     * Decides the gate from the refreshed user data. State 2 is checked before level, so a user
     * with state 2 and level 1 gets kyc 2.
     */
    private void checkPopupWindow() {
        //根据用户状态和等级显示弹窗
        if (UserManager.getInstance().getUserState() == 2) {
            showAlradyKycPop(2);
        } else if (UserManager.getInstance().getUserLV() == 1) {
            showAlradyKycPop(1);
        } else {
            showAlradyKycPop(0);
            LogUtils.e(UserManager.getInstance().getUserInfo().getDeposit_state());
        }
    }

    /**
     * kyc 2 enables next only if phone or email verification is on, and shows no popup; otherwise
     * the button keeps its current state. kyc 1 and kyc 0 disable next and show the step popup,
     * with step two marked done when phone or email verification is on. Example: kyc 0 with
     * verify_phone 0 and verify_email 1 calls showPopWindow(0, 1, 1).
     */
    private void showAlradyKycPop(int kyc) {


        UserEnv userInfo = UserManager.getInstance().getUserInfo();

        if (kyc == 1) {
            if (btnNextStep != null) {
                btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
                btnNextStep.setClickable(false);
            }

            if (userInfo.getVerify_phone() == 1 || userInfo.getVerify_email() == 1) {
                showPopWindow(1, 1, 1);
            } else {
                showPopWindow(1, 0, 1);
            }

        } else if (kyc == 2) {

            // For fully verified users, at least one of phone or email verification must be on
            // before next becomes clickable.
            if (userInfo.getVerify_phone() == 1 || userInfo.getVerify_email() == 1) {
                if (btnNextStep != null) {
                    btnNextStep.setBackground(getResources().getDrawable(R.color.btn_ok));
                    btnNextStep.setClickable(true);
                }
            }
        } else if (kyc == 0) {
            if (btnNextStep != null) {
                btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
                btnNextStep.setClickable(false);
            }

            if (userInfo.getVerify_phone() == 1 || userInfo.getVerify_email() == 1) {
                showPopWindow(0, 1, 1);
            } else {
                showPopWindow(0, 0, 1);
            }
        }
    }


}
