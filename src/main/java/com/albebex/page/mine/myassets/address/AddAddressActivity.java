/*
 * Lets the user register a withdrawal address for one currency. The launching intent supplies the
 * currency and whether a memo is supported. The submit button is enabled only while the address
 * field has text. Submitting posts the address, the description, the memo when supported and, for
 * USDT, a chain to the address-create endpoint. For USDT, the cached account list in account.txt
 * plus stored withdrawable flags decide which chains are offered, both for the default chain label
 * and for the chain picker popup, and the label text then decides the chain sent. Each of the two
 * popups is held in a field that its dismiss listener resets to null, so a non-null field means
 * that popup is open.
 */
package com.albebex.page.mine.myassets.address;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.bean.AccountInfo;
import com.albebex.page.mine.myassets.add.LinkAdapter;
import com.albebex.page.scanner.ActivityScanerCode;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state comes from the intent extras read in setView; the extras bundle must be present,
 * since getExtras() is dereferenced without a check, and the currency extra must be non-null
 * because it is compared with equals.
 */
public class AddAddressActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.edit_currency_address)
    EditText editCurrencyAddress;//地址
    @BindView(R.id.iv_search2search)
    ImageView ivSearch2search;//扫描

    @BindView(R.id.edit_currency_des)
    EditText editCurrencyDes;//标签
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;//确定按钮
    @BindView(R.id.edit_currency_memo)
    EditText editCurrencyMemo;
    @BindView(R.id.ll_addressmemo)
    LinearLayout llAddressmemo;//备注



    @BindView(R.id.tv_link_title)
    TextView tvLinkTitle;
    @BindView(R.id.tv_link_name)
    TextView tvLinkName;
    @BindView(R.id.iv_coin)
    ImageView ivCoin;
    @BindView(R.id.iv_coin_up)
    ImageView ivCoinUp;
    @BindView(R.id.ll_usdt)
    LinearLayout llUsdt;//显示提示信息USDT
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;

    /**
     * Compared with "USDT" to switch on the chain row, the chain picker and the chain request
     * parameter.
     */
    private String currency;//币种
    /**
     * Bundle.getBoolean returns false when the extra is absent, which hides the memo row and
     * leaves the memo out of the request.
     */
    private boolean memo_support;//是否支持標籤

    /**
     * Non-null only while the USDT notice popup is showing; the dismiss listener sets it back to
     * null.
     */
    private PopupWindow popupWindowusdt;//币备注信息  USDT
    /**
     * Each of these three flags becomes 1 when account.txt has a USDT entry on that chain and the
     * matching withdrawable flag is stored as true; they only choose the default chain label.
     */
    private int erc;
    private int omni;
    private int trc;

    /**
     * Reads currency and memo_support, which initView, initEvent and toRequestAddress all depend
     * on.
     */
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_add_address);
        Bundle bundle = getIntent().getExtras();
        currency = bundle.getString("currency");//币种
        memo_support = bundle.getBoolean("memo_support");//标签支持
    }

    @Override
    protected void initView() {
        // The memo row is shown only for currencies that support a memo; toRequestAddress uses the
        // same flag to decide whether to send a memo.
        if (memo_support) {//标签支持
            llAddressmemo.setVisibility(View.VISIBLE);
        } else {
            llAddressmemo.setVisibility(View.GONE);
        }

        if (currency.equals("USDT")) {
            llUsdt.setVisibility(View.VISIBLE);
            // Account data cached in a local file is parsed with Gson; when the file is empty, no
            // default chain is chosen and the label keeps its layout text.
            String json = FileUtils.readData(this, "account.txt");
            if (!StringUtils.isEmpty(json)) {
                AccountInfo accountInfo = new Gson().fromJson(json, AccountInfo.class);
                List<AccountInfo.DataBean> data = accountInfo.getData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i) != null) {
                            // An entry counts only when both its chain and its currency match;
                            // entries for other currencies are skipped.
                            if (data.get(i).getChain().equals("ETH") && data.get(i).getCurrency().equals("USDT")) {
                                if (SPUtils.getInstance().getBoolean("erc_isWithdrawable")) {
                                    erc = 1;
                                }
                            } else if (data.get(i).getChain().equals("OMNI") && data.get(i).getCurrency().equals("USDT")) {
                                if (SPUtils.getInstance().getBoolean("omni_isWithdrawable")) {
                                    omni = 1;
                                }
                            } else if (data.get(i).getChain().equals("TRX") && data.get(i).getCurrency().equals("USDT")) {
                                if (SPUtils.getInstance().getBoolean("trc_isWithdrawable")) {
                                    trc = 1;
                                }
                            }
                        }
                    }
                }

                // Priority is ERC20, then OMNI, then TRC20; for example, with ETH and TRX both
                // withdrawable, the label shows USDT-ERC20. With none withdrawable, the label is
                // left unchanged.
                if (erc == 1) {
                    tvLinkName.setText("USDT-ERC20");
                } else if (omni == 1) {
                    tvLinkName.setText("USDT-OMNI");
                } else if (trc == 1) {
                    tvLinkName.setText("USDT-TRC20");
                }
            }
        } else {
            llUsdt.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

        // Runs once before any typing, so the button starts disabled when the address field is
        // empty.
        checkBtn();
        // Only the address text decides the button state; each watcher just re-runs that check
        // after every edit.
        editCurrencyAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });
        editCurrencyDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });
        // The memo watcher is attached only when the memo row is visible.
        if (memo_support) {//标签支持
            editCurrencyMemo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkBtn();
                }
            });
        }

    }

    /**
     * 判断按钮状态
     */
    private void checkBtn() {
        // setClickable(false) is what blocks submission; the background color change only shows
        // the state.
        if (!StringUtils.isEmpty(editCurrencyAddress.getText().toString())) {
            btnAddAddress.setClickable(true);
            btnAddAddress.setBackground(Utils.getContext().getResources().getDrawable(R.color.btn_ok));
        } else {
            btnAddAddress.setClickable(false);
            btnAddAddress.setBackground(Utils.getContext().getResources().getDrawable(R.color.btn_no));
        }
    }

    @OnClick({R.id.btn_add_address, R.id.iv_search2search, R.id.tv_link_title, R.id.iv_coin, R.id.iv_coin_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address://确定按钮
                String address = editCurrencyAddress.getText().toString();
                toRequestAddress(currency, address);
                break;

            case R.id.iv_search2search:

                // Request code 100 opens the scanner; onActivityResult does not check the code and
                // reads the scanned text from the returned intent.
                startActivityForResult(ActivityScanerCode.class, 100);
                break;

            case R.id.iv_coin:
                // Opens the chain picker and swaps the arrow icons; the picker's dismiss listener
                // swaps them back.
                initPop();
                ivCoin.setVisibility(View.GONE);
                ivCoinUp.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_coin_up:
                ivCoin.setVisibility(View.VISIBLE);
                ivCoinUp.setVisibility(View.GONE);
                // publicPop is null after its dismiss listener runs, hence the null check before
                // dismissing.
                if (publicPop != null && publicPop.isShowing()) {
                    publicPop.dismiss();
                }
                break;

            case R.id.tv_link_title:
                // A second tap while the notice is open closes it and returns without reopening;
                // the dismiss listener clears the field, so the next tap shows it again.
                if (popupWindowusdt != null) {
                    popupWindowusdt.dismiss();
                    return;
                }
                showNoTice_USDT();
                break;
        }
    }


    /**
     * 添加提币地址
     */
    private void toRequestAddress(String currency, final String address) {
        // The progress dialog is hidden in both the failure and the response callback.
        showDialog();
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("currency", currency);
        arrayMap.put("address", address);

        // Description is always sent, as an empty string when the field is blank.
        String description = editCurrencyDes.getText().toString();
        if (!StringUtils.isEmpty(description)) {
            arrayMap.put("description", description);
        } else {
            arrayMap.put("description", "");
        }
        // The memo key is sent only for memo-supporting currencies, as an empty string when the
        // field is blank.
        if (memo_support) {//标签支持
            String memo = editCurrencyMemo.getText().toString();
            if (!StringUtils.isEmpty(memo)) {
                arrayMap.put("memo", memo);
            } else {
                arrayMap.put("memo", "");
            }
        }
        // The chain comes from the label text: "USDT-ERC20" contains ERC20 and maps to ETH,
        // "USDT-OMNI" maps to OMNI, "USDT-TRC20" maps to TRX. If the label contains none of these
        // names, no chain key is sent.
        if (currency.equals("USDT")) {
            if (tvLinkName.getText().toString().contains("OMNI")) {
                arrayMap.put("chain", "OMNI");
            } else if (tvLinkName.getText().toString().contains("ERC20")) {
                arrayMap.put("chain", "ETH");
            } else if (tvLinkName.getText().toString().contains("TRC20")) {
                arrayMap.put("chain", "TRX");
            }
        }
        // OkHttp runs these callbacks off the main thread, so every view and dialog change is
        // posted with runOnUiThread.
        OkhttpUtils.doPost(AddAddressActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/address/create", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A toast appears only when the device has no connection; any other
                        // failure just hides the dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_3));
                            LogUtils.e(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before posting, because reading it does
                // I/O and a response body can be consumed only once.
                String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A code of 200 shows a success toast and closes the screen; any other
                            // code shows the server's message when one is present, and an
                            // unparsable body only prints a stack trace.
                            if (jsonObject.optInt("code") == 200) {//成功
                                ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_25));
                                finish();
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
     * 获取扫描内容
     * 复写扫描回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent with non-empty realContent replaces the address text, and the
        // address watcher then re-enables the button.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String realContent = data.getStringExtra("realContent");
            if (!StringUtils.isEmpty(realContent)) {
                editCurrencyAddress.setText(realContent);
            }
        }


    }

    /**
     * Returns null; this screen makes its requests directly instead of through a presenter.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * 弹窗提示
     */
    private void showNoTice_USDT() {
        // A new notice popup is built on each open; it sizes to its content and, being focusable
        // and outside-touchable, closes on an outside touch or back press.
        popupWindowusdt = new PopupWindow(this);
        popupWindowusdt.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowusdt.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowusdt.setOutsideTouchable(true);
        popupWindowusdt.setFocusable(true);
        // 设置背景透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        popupWindowusdt.setBackgroundDrawable(dw);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_notice_usdt, null);
        TextView tv_notice = view.findViewById(R.id.tv_notice);
        tv_notice.setText(getResources().getString(R.string.pickup_notice_usdt));
        popupWindowusdt.setContentView(view);   //为popupwindow添加一个pInflater填充的View
        // Anchored just below the USDT row.
        popupWindowusdt.showAsDropDown(llUsdt);
        popupWindowusdt.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowusdt = null;
            }
        });
    }

    /**
     * Non-null only while the chain picker is showing; cleared by its dismiss listener.
     */
    private PopupWindow publicPop;

    /**
     * Builds the chain list with the same account.txt and withdrawable-flag test as initView, but
     * in the order of the account data rather than by the ERC20, OMNI, TRC20 priority.
     */
    private void initPop() {

        final List<String> listBeans = new ArrayList<>();
        String json = FileUtils.readData(this, "account.txt");
        LogUtils.e(json);
        if (!StringUtils.isEmpty(json)) {
            AccountInfo accountInfo = new Gson().fromJson(json, AccountInfo.class);
            List<AccountInfo.DataBean> data = accountInfo.getData();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null) {
                        if (data.get(i).getChain().equals("ETH") && data.get(i).getCurrency().equals("USDT")) {
                            if (SPUtils.getInstance().getBoolean("erc_isWithdrawable")) {
                                listBeans.add("USDT-ERC20");
                            }
                        } else if (data.get(i).getChain().equals("OMNI") && data.get(i).getCurrency().equals("USDT")) {
                            if (SPUtils.getInstance().getBoolean("omni_isWithdrawable")) {
                                listBeans.add("USDT-OMNI");
                            }
                        } else if (data.get(i).getChain().equals("TRX") && data.get(i).getCurrency().equals("USDT")) {
                            if (SPUtils.getInstance().getBoolean("trc_isWithdrawable")) {
                                listBeans.add("USDT-TRC20");
                            }
                        }
                    }
                }
            }
        }

        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_usdt, null);
        ListView list_tv = inflate.findViewById(R.id.list_tv);
        list_tv.setAdapter(new LinkAdapter(this, listBeans));
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        list_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text becomes the label that toRequestAddress maps to a chain.
                String link = listBeans.get(position);
                tvLinkName.setText("" + link);
                publicPop.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicPop.dismiss();
            }
        });

        // The picker spans the full width at the bottom of rl_parent, and the window is dimmed to
        // half opacity until the dismiss listener restores 1.0.
        publicPop = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        // A background drawable is set so the focusable popup can be dismissed by touches outside
        // it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(rl_parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1.0f);
            publicPop = null;
            ivCoin.setVisibility(View.VISIBLE);
            ivCoinUp.setVisibility(View.GONE);
        });
    }

    /**
     * Changes the opacity of the whole activity window, not of a single view.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
