/*
 * Shows the deposit screen for one currency. It reads the currency record passed in the launching
 * intent and picks a chain. It then posts currency and chain to the address-query endpoint and
 * displays the returned address, an optional memo and a QR code of the address. For "USDT", the
 * chain comes from depositable flags in SPUtils and can be switched from a bottom popup built from
 * a cached account file; each switch re-queries the address and rewrites the chain notice and
 * minimum-amount line. Each popup field is set back to null by its dismiss listener, so click
 * handlers can tell whether that popup is open. onDestroy dismisses popups that are still showing
 * and cancels requests tagged with the class name.
 */
package com.albebex.page.mine.myassets.add;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.RxQRCode;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.bean.AccountInfo;
import com.albebex.page.mine.myassets.WhoolRecordActivity;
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
 * 充值中心
 */

public class RechargeActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar mTitlebar;
    /**
     * Chain-list popup: it is created by initPop and set back to null by its dismiss listener.
     */
    private PopupWindow publicPop;  //选择充值链的 pop
    /**
     * Set by showNoTice and cleared by its dismiss listener, so non-null means the notice popup
     * exists.
     */
    private PopupWindow popupWindow;  //注意事项 pop
    /**
     * Same lifecycle as popupWindow, but for the USDT chain notice built by showNoTice_USDT.
     */
    private PopupWindow popupWindowusdt;  //USDT 注意事项 pop
    @BindView(R.id.iv_coin)
    ImageView ivCoin;
    @BindView(R.id.iv_coin_up)
    ImageView ivCoinUp;
    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;
    @BindView(R.id.ll_usdt)
    LinearLayout llUsdt;
    @BindView(R.id.ll_eos)
    LinearLayout llEos;
    @BindView(R.id.tv_cuname)
    TextView tvCuname;  //币种名字
    @BindView(R.id.tv_full_name)
    TextView tvFullName;  //币种全称
    @BindView(R.id.iv_zing)
    ImageView ivZing;
    @BindView(R.id.iv_wh)
    TextView ivWh;
    @BindView(R.id.tv_zing_address)
    TextView tvZingAddress;
    @BindView(R.id.tv_link_title)
    TextView tvLinkTitle;
    @BindView(R.id.tv_link_name)
    TextView tvLinkName;
    String mpvstring = "https://assets.example/account/register";
    @BindView(R.id.tv_copy_address)
    TextView tvCopyAddress;
    @BindView(R.id.ll_label)
    LinearLayout llLabel;
    @BindView(R.id.tv_copy_label)
    TextView tvCopyLabel;
    @BindView(R.id.tv_attion)  //充值币种注意事项
            TextView tvAttion;
    @BindView(R.id.tv_attion_first)  //充值币种注意事项
            TextView tvAttionFirst;
    @BindView(R.id.tv_attion_second)  //充值币种注意事项
            TextView tvAttionSecond;
    @BindView(R.id.tv_attion_usdt)  //充值币种注意事项
            TextView tvAttionUsdt;
    @BindView(R.id.tv_zing_label)
    TextView tvZingLabel;
    /**
     * Set once in initView and sent with every address query. The item listener in initPop
     * declares a local with the same name, so it reaches this field through RechargeActivity.this.
     */
    private String currency;
    /**
     * Chain decided in initView. Picking another chain in the popup does not update it; the popup
     * handler works from the picked label instead.
     */
    private String chain;

    /**
     * Applies light status-bar styling, then inflates the deposit layout.
     */
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void initView() {

        // The record comes from the "dataBean" extra; when it is null the method returns before
        // filling any view.
        ExtraBean.DataBean dataBean = (ExtraBean.DataBean) getIntent().getExtras().getSerializable("dataBean");
        if (dataBean == null) {
            return;
        }
        // For "USDT" the incoming chain is replaced by the first depositable flag in the order
        // ETH, OMNI, TRX. Example: erc false and omni true gives "OMNI". With no flag set, the
        // chain from the extra is kept.
        if (dataBean.getCurrency().equals("USDT")) {
            if (SPUtils.getInstance().getBoolean("erc_isDepositable")) {
                dataBean.setChain("ETH");
            } else if (SPUtils.getInstance().getBoolean("omni_isDepositable")) {
                dataBean.setChain("OMNI");
            } else if (SPUtils.getInstance().getBoolean("trc_isDepositable")) {
                dataBean.setChain("TRX");
            }
        }
        // Read after the override above, so every later branch sees the chosen chain.
        chain = dataBean.getChain();
        String full_name = dataBean.getFull_name();
        if (!StringUtils.isEmpty(full_name)) {
            tvFullName.setText(full_name);
        }
        currency = dataBean.getCurrency();
        if (!StringUtils.isEmpty(currency)) {
            mTitlebar.setTitleText(getResources().getString(R.string.recharge_add) + currency);
            tvCuname.setText(currency);
            mTitlebar.setTitleText(Utils.getContext().getResources().getString(R.string.recharge_add) + currency);
            // 判断是否是需要备注币种 显示不同的提示
            if (dataBean.isMemo_support()) {
                // The memo row is shown just for currencies whose record says a memo is supported.
                llLabel.setVisibility(View.VISIBLE);
            } else {
                llLabel.setVisibility(View.GONE);
            }
            if (dataBean.isMemo_support()) {
               // Memo currencies first get a warning dialog. The address query and notice popup
               // are then posted to llLabel's queue so they run once the view can process posted
               // work, giving showNoTice's drop-down an attached anchor.
               showExitDialog();
                llLabel.post(new Runnable() {
                    @Override
                    public void run() {
                        getCurrencyAddress(chain);
                        showNoTice();
                    }
                });
            } else {
                // Non-memo USDT shows the chain row and maps the chain to request chain, label and
                // notice. ETH gives "USDT-ERC20" with notice7, OMNI gives "USDT-OMNI" with
                // notice8, and any other chain falls through to TRX with "USDT-TRC20" and
                // notice88.
                if (currency.equals("USDT")) {
                    llUsdt.setVisibility(View.VISIBLE);
                    if (chain.equals("ETH")) {
                        getCurrencyAddress("ETH");
                        tvLinkName.setText(currency + "-ERC20");
                        tvAttionUsdt.setVisibility(View.VISIBLE);
                        tvAttionUsdt.setText(getResources().getString(R.string.recharge_notice7));
                    } else if (chain.equals("OMNI")) {
                        getCurrencyAddress(chain);
                        tvAttionUsdt.setVisibility(View.VISIBLE);
                        tvAttionUsdt.setText(getResources().getString(R.string.recharge_notice8));
                        tvLinkName.setText(currency + "-" + chain);
                    } else {
                        getCurrencyAddress("TRX");
                        tvAttionUsdt.setVisibility(View.VISIBLE);
                        tvAttionUsdt.setText(getResources().getString(R.string.recharge_notice88));
                        tvLinkName.setText(currency + "-TRC20");
                    }
                } else {
                    // Other currencies query with the chain from the record unchanged.
                    getCurrencyAddress(chain);
                }
            }
        }
        if (tvAttion != null) {
            String format = String.format(getResources().getString(R.string.recharge_notice4), currency, dataBean.getMin_confirm() + "");
            // EOS shows four numbered points, with the not-found hint appended as point 4 inside
            // tvAttion.
            if (currency.equals("EOS")) {
                tvAttionFirst.setVisibility(View.VISIBLE);
                tvAttionSecond.setVisibility(View.VISIBLE);
                tvAttionFirst.setText("1." + getResources().getText(R.string.recharge_notice2) + " " + currency + "(" + dataBean.getFull_name() + ")" + getResources().getString(R.string.recharge_notice3));
                tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + dataBean.getMin_deposit_amount() + " " + currency + ";");
                tvAttion.setText("3." + format + "\n" + "4." + getResources().getText(R.string.recharge_notfound));
            } else if (currency.equals("BEB")) {
                tvAttionFirst.setVisibility(View.VISIBLE);
                tvAttionSecond.setVisibility(View.VISIBLE);
                tvAttionFirst.setText("1." + getResources().getString(R.string.beb_no) + "\n" + getResources().getText(R.string.recharge_notice2) + " " + currency + "(" + dataBean.getFull_name() + ")" + getResources().getString(R.string.recharge_notice3));
                tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + dataBean.getMin_deposit_amount() + " " + currency);
                tvAttion.setText("3." + format);
            } else if (currency.equals("USDT")) {
                // For USDT point 1 is not made visible here. Point 2 is overwritten below with the
                // per-chain minimum from SPUtils, shown as "0" when the key is missing; e.g. chain
                // "OMNI" with omni_Mindepositamount "10" reads notice1 + "10 USDT;".
                tvAttionSecond.setVisibility(View.VISIBLE);
                tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + dataBean.getMin_deposit_amount() + " " + currency + ";");
                tvAttion.setText("3." + format);
                if (chain.equals("ETH")) {
                    tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + SPUtils.getInstance().getString("erc_Mindepositamount", "0") + " " + currency + ";");
                } else if (chain.equals("OMNI")) {
                    tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + SPUtils.getInstance().getString("omni_Mindepositamount", "0") + " " + currency + ";");
                } else {
                    tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + SPUtils.getInstance().getString("trc_Mindepositamount", "0") + " " + currency + ";");
                }
            } else {
                // Every other currency gets points 1–3 using the record's own minimum deposit
                // amount.
                tvAttionFirst.setVisibility(View.VISIBLE);
                tvAttionSecond.setVisibility(View.VISIBLE);
                tvAttionFirst.setText("1." + getResources().getText(R.string.recharge_notice2) + " " + currency + getResources().getString(R.string.recharge_notice3));
                tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + dataBean.getMin_deposit_amount() + " " + currency + ";");
                tvAttion.setText("3." + format);
            }
        }
    }

    /**
     * Shows the loading dialog and posts chain plus the currency field. The request is tagged with
     * the class simple name so onDestroy can cancel it. Both callbacks switch to the UI thread
     * before touching views and hide the dialog there.
     */
    private void getCurrencyAddress(String chain) {
        showDialog();
        ArrayMap<String, String> mParamMap = new ArrayMap<>();
        mParamMap.put("chain", chain);
        mParamMap.put("currency", currency);
        OkhttpUtils.doPost(RechargeActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/address/query", mParamMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A failure toast appears just when the device reports no connection;
                        // other failures only hide the dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                            LogUtils.e(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, before switching threads, and the captured string is
                // parsed on the UI thread.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optInt yields 0 when "code" is absent, so such replies take the
                            // message branch like any non-200 code.
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // getJSONObject throws when "data" is missing. The catch below
                                // then clears the address and shows a message.
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                if (dataObject != null) {
                                    String address = dataObject.getString("address");
                                    // When the reply has no "memo" key, the label keeps whatever
                                    // text it showed before.
                                    if (dataObject.has("memo")) {
                                        String memo = dataObject.getString("memo");
                                        if (tvZingLabel != null) tvZingLabel.setText(memo + "");
                                    }
                                    // An empty address leaves the previously shown address and QR
                                    // code in place.
                                    if (!StringUtils.isEmpty(address)) {
                                        tvZingAddress.setText(address);
                                        // Draws the address as a QR code with side 600, black
                                        // modules on white, directly into ivZing.
                                        RxQRCode.builder(address).
                                                backColor(0xffffffff).  //设置二维码背景色
                                                        codeColor(0xff000000).  //设置二维码前景色
                                                        codeSide(600). //设置二维码边长
                                                        into(ivZing);
                                    }

                                }
                            } else if (jsonObject.has("message")) {
                                ToastUtils.showShort(jsonObject.optString("message") + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tvZingAddress.setText("");
                            ivZing.setImageDrawable(null);
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initEvent() {
        // The left button goes back and the right button opens WhoolRecordActivity.
        mTitlebar.setRightTtextsize(11);
        mTitlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                Intent intent = new Intent(RechargeActivity.this, WhoolRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 复制文本到剪切板
     */
    public void copyContent(String content) {
        // Empty text is ignored silently: nothing is copied and no toast is shown.
        if (!StringUtils.isEmpty(content)) {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
            ToastUtils.showShort(getResources().getString(R.string.toast_13));
        }
    }

    @OnClick({R.id.iv_coin, R.id.iv_coin_up, R.id.tv_copy_address, R.id.tv_copy_label, R.id.iv_wh, R.id.tv_link_title})
    public void onClick(View view) {
        switch (view.getId()) {
            // iv_coin and iv_coin_up are a swapped pair of arrows that mark whether the chain list
            // is open. The up arrow closes the list and restores the down arrow.
            case R.id.iv_coin_up:
                ivCoin.setVisibility(View.VISIBLE);
                ivCoinUp.setVisibility(View.GONE);
                if (publicPop != null && publicPop.isShowing()) {
                    publicPop.dismiss();
                }
                break;
            case R.id.iv_coin:
                // Builds and shows a fresh chain popup each time before flipping the arrows.
                initPop();
                ivCoin.setVisibility(View.GONE);
                ivCoinUp.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_copy_address:
                copyContent(tvZingAddress.getText().toString());
                break;
            case R.id.tv_copy_label:
                // Copies the memo text currently shown, which is whatever the last reply with a
                // "memo" key set.
                copyContent(tvZingLabel.getText().toString());
                break;
            case R.id.iv_wh:
                // A non-null field means the notice popup is up, since its dismiss listener nulls
                // it; a tap then closes it, otherwise a new one is built.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                } else {
                    showNoTice();
                }
                break;
            case R.id.tv_link_title:
                // Same toggle as above for the USDT chain notice.
                if (popupWindowusdt != null) {
                    popupWindowusdt.dismiss();
                } else {
                    showNoTice_USDT();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 需要备注币种的提示
     */
    private void showExitDialog() {
        // recharge_dialog is formatted with the currency code. The confirm button cancels the
        // dialog and the other callback does nothing.
        String notice = String.format(getResources().getString(R.string.recharge_dialog), currency);
        final CircleAlertDialog alg = new CircleAlertDialog(RechargeActivity.this, null, getResources().getString(R.string.recharge_good),
                null, notice);
        alg.show();
        alg.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
                alg.cancel();
            }

            @Override
            public void clickNo() {
            }
        });
    }

    /**
     * 提币注意事项
     */
    private void showNoTice() {
        // A new popup is built on each call with wrap-content size, outside-touch dismissal and
        // focus. The transparent ColorDrawable supplies the background that outside dismissal
        // depends on.
        popupWindow = new PopupWindow(RechargeActivity.this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置显示的高度
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置显示的宽度
        popupWindow.setOutsideTouchable(true); // 这个是点击外部隐藏PopupWindow
        popupWindow.setFocusable(true);//获取焦点
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);//设置PopUpWindow的背景 应用setOutsideTouchable方法的时候，必须先setBackgroundDrawabele。
        View view1 = LayoutInflater.from(this).inflate(R.layout.pop_notice, null);
        TextView tvNotice = view1.findViewById(R.id.tv_notice);
        // The pickup_notice text is filled with the current currency and dropped below llEos.
        String format = String.format(getResources().getString(R.string.pickup_notice), currency);
        tvNotice.setText(format);
        popupWindow.setContentView(view1);//加载布局
        popupWindow.showAsDropDown(llEos);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field lets onClick treat the next iv_wh tap as "open".
                popupWindow = null;
            }
        });
    }

    /**
     * 提币注意事项
     */
    private void showNoTice_USDT() {
        // Mirrors showNoTice but uses fixed text, a different layout and llUsdt as anchor.
        popupWindowusdt = new PopupWindow(RechargeActivity.this);
        popupWindowusdt.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置显示的高度
        popupWindowusdt.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置显示的宽度
        popupWindowusdt.setOutsideTouchable(true); // 这个是点击外部隐藏PopupWindow
        popupWindowusdt.setFocusable(true);//获取焦点
        ColorDrawable dw = new ColorDrawable(0);
        popupWindowusdt.setBackgroundDrawable(dw);//设置PopUpWindow的背景 应用setOutsideTouchable方法的时候，必须先setBackgroundDrawabele。
        View view1 = LayoutInflater.from(this).inflate(R.layout.pop_notice_usdt, null);
        TextView tvNotice = view1.findViewById(R.id.tv_notice);
        tvNotice.setText(getResources().getString(R.string.pickup_notice_usdt));
        popupWindowusdt.setContentView(view1);//加载布局
        popupWindowusdt.showAsDropDown(llUsdt);
        popupWindowusdt.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field lets onClick treat the next tv_link_title tap as "open".
                popupWindowusdt = null;
            }
        });
    }

    private void initPop() {
        List<String> listBeans = new ArrayList<>();
        // Chain options come from the JSON cached in "account.txt". A missing or empty file leaves
        // the list empty, so the popup shows just the cancel button.
        String s = FileUtils.readData(this, "account.txt");
        LogUtils.e(s);
        if (!StringUtils.isEmpty(s)) {
            AccountInfo accountInfo = new Gson().fromJson(s, AccountInfo.class);
            List<AccountInfo.DataBean> data = accountInfo.getData();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) != null) {
                        // An entry is listed only when its currency is USDT, its chain matches and
                        // that chain's depositable flag is true. Repeated entries in the file
                        // produce repeated rows.
                        if (data.get(i).getChain().equals("ETH") && data.get(i).getCurrency().equals("USDT") && SPUtils.getInstance().getBoolean("erc_isDepositable")) {
                            listBeans.add("USDT-ERC20");
                        } else if (data.get(i).getChain().equals("OMNI") && data.get(i).getCurrency().equals("USDT")&& SPUtils.getInstance().getBoolean("omni_isDepositable")) {
                            listBeans.add("USDT-OMNI");
                        } else if (data.get(i).getChain().equals("TRX") && data.get(i).getCurrency().equals("USDT")&&SPUtils.getInstance().getBoolean("trc_isDepositable")) {
                            listBeans.add("USDT-TRC20");
                        }
                    }
                }
            }
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_usdt, null);
        ListView listTv = popView.findViewById(R.id.list_tv);
        listTv.setAdapter(new LinkAdapter(this, listBeans));
        TextView tvCancel = popView.findViewById(R.id.tv_cancel);
        listTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The local shadows the currency field; it holds the picked label such as
                // "USDT-OMNI".
                String currency = listBeans.get(position);
                tvLinkName.setText("" + currency);
                // The label is mapped back to a request chain: "ERC20" gives ETH and any label
                // that is neither ERC20 nor OMNI gives TRX. Each branch rewrites the chain notice
                // and point 2 with that chain's stored minimum.
                if (currency.contains("ERC20")) {
                    getCurrencyAddress("ETH");
                    tvAttionUsdt.setVisibility(View.VISIBLE);
                    tvAttionUsdt.setText(getResources().getString(R.string.recharge_notice7));
                    tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + SPUtils.getInstance().getString("erc_Mindepositamount", "0") + " " + RechargeActivity.this.currency + ";");
                } else if (currency.contains("OMNI")) {
                    // Strips the currency prefix: "USDT-OMNI" minus "USDT-" leaves "OMNI".
                    String chain = currency.replace(RechargeActivity.this.currency + "-", "");
                    getCurrencyAddress(chain);
                    tvAttionUsdt.setVisibility(View.VISIBLE);
                    tvAttionUsdt.setText(getResources().getString(R.string.recharge_notice8));
                    tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + SPUtils.getInstance().getString("omni_Mindepositamount", "0") + " " + RechargeActivity.this.currency + ";");
                } else {
                    getCurrencyAddress("TRX");
                    tvAttionUsdt.setVisibility(View.VISIBLE);
                    tvAttionUsdt.setText(getResources().getString(R.string.recharge_notice88));
                    tvAttionSecond.setText("2." + getResources().getText(R.string.recharge_notice1) + SPUtils.getInstance().getString("trc_Mindepositamount", "0") + " " + RechargeActivity.this.currency + ";");
                }
                // Dismissing here runs the listener below, which resets the arrows and the dim.
                publicPop.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicPop.dismiss();
            }
        });
        // Full-width popup anchored at the bottom-left of ll_parent. The window is dimmed to half
        // alpha while it is open.
        publicPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        // Gives the focusable popup a non-null, empty background so outside touches can dismiss
        // it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(ll_parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Runs on every dismissal path (item pick, cancel, outside touch, onClick and onDestroy).
        // It restores full alpha, clears the field and puts the down arrow back.
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            publicPop = null;
            ivCoin.setVisibility(View.VISIBLE);
            ivCoinUp.setVisibility(View.GONE);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any popup still showing is dismissed so its window does not outlive the activity.
        if (publicPop != null && publicPop.isShowing()) {
            publicPop.dismiss();
            publicPop = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (popupWindowusdt != null && popupWindowusdt.isShowing()) {
            popupWindowusdt.dismiss();
            popupWindowusdt = null;
        }
        // Cancels queries still tagged with this class name so no callback runs against this
        // finished activity.
        OkhttpUtils.cancelCallsWithTag(RechargeActivity.class.getSimpleName());
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims the screen behind the chain
        // popup and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; this screen makes its requests directly.
        return null;
    }


}
