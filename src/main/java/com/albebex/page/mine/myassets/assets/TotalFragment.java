/*
 * Shows the user's combined wallet: a list of per-currency entries, a total in BTC, that total
 * converted with the BTC rate, and buttons that open deposit, withdrawal and transfer screens.
 * Each onResume posts to the account/wallet/list endpoint. On a 200 code the raw JSON is handed to
 * AccountUtils for storage and a MessageEvent is posted on IXEventBus.event1(). The observer
 * registered in initView then runs getWalletList, which rebuilds the totals from
 * AccountUtils.getLocalWalletInfo rather than from the response. It then, on the UI thread,
 * refills the lists, pushes the rates into the hosting MyAssetsActivity and posts on
 * IXEventBus.rates(). arrayList_last is the list the adapter holds, so it is changed in place and
 * not reassigned after initData, while dataBeanListex keeps a full copy so hideSmall can take
 * zero-balance rows out and put them back.
 */
package com.albebex.page.mine.myassets.assets;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseScollFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.myassets.AssetsAdapter;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.MyCurrencyDetilActivity;
import com.albebex.page.mine.myassets.add.ChooseCurrencyActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;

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
 * 总资产页面
 */
public class TotalFragment extends BaseScollFragment {
    /**
     * Views are assigned by TotalFragment_ViewBinding from the layout inflated in setInflateView;
     * they are null before binding and are set to null again by unbind.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.checkbox_hide)
    CheckBox checkboxHide;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.btc_toal)
    TextView btcToal;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.vp_bg)
    LinearLayout vpBg;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.list_assets)
    ListView listAssets;
    @BindView(R.id.ll_add)
    TextView llAdd;
    @BindView(R.id.ll_out)
    TextView llOut;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;
    @BindView(R.id.ll_pay)
    TextView llPay;
    /**
     * Built in initData over arrayList_last; each change this class makes to that list is followed
     * by notifyDataSetChanged so the ListView redraws.
     */
    private AssetsAdapter assetsAdapter;
    /**
     * The list the adapter displays and the item click listener indexes into; it holds either the
     * full wallet list or, after hideSmall, that list minus zero-balance entries.
     */
    private List<ExtraBean.DataBean> arrayList_last;
    /**
     * Staging copy of the locally stored wallet entries, cleared and refilled on each
     * getWalletList pass before being copied into arrayList_last and dataBeanListex.
     */
    private List<ExtraBean.DataBean> arrayList;
    /**
     * Rebuilt on each hiding pass of hideSmall; removeAll uses it to drop exactly those entries
     * from arrayList_last.
     */
    private List<ExtraBean.DataBean> smallList;//余额为零的集合
    List<ExtraBean.DataBean> dataBeanListex;//完整列表，用于恢复显示
    /**
     * Reset to 0 at the start of each getWalletList and rebuilt as the sum over all entries that
     * have rates.
     */
    private double total_value;//总共价值资产的btc数
    /**
     * BTC rate in CNY when the system language is zh-CN, and in USD for en, zh-HK or ko; for any
     * other language it keeps its previous value, which is 0 at first.
     */
    private double cny;
    private boolean isFirstLoad = true;
    /**
     * Set from the USDT entry's BTC rate. USDT and every later non-BTC entry multiply by it, so a
     * currency listed before USDT uses the value left from the previous pass, or the initial "0".
     */
    private String usdt_btc_rates = "0";  //汇率
    /**
     * String form of cny, e.g. 200000.0 becomes "200000.0"; it is parsed again as a BigDecimal for
     * the fiat line and passed to MyAssetsActivity.
     */
    private String btc_cny = "0";  //汇率
    private String available_usdt;      //可用usdt价值
    /**
     * Sent as the ava_btc extra when the transfer screen opens; "0" is sent instead when it is
     * empty.
     */
    private String available_btc;

    /**
     * Sets the header texts, hides tvLock, wires the hide-amount checkbox and subscribes
     * getWalletList to IXEventBus.event1() with this fragment as owner, so list refreshes are
     * driven by events rather than called directly.
     */
    @Override
    protected void initView() {
        super.initView();
        rootView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_bg_change_total));
        tvName.setText(getString(R.string.total_title));
        tvLock.setVisibility(View.GONE);
        tvTotal.setText(getString(R.string.assets_contracttotal));
        checkboxHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked masks both amount views with PasswordTransformationMethod, so they
                // display as dots while the underlying text stays intact; unchecked switches back
                // to plain display.
                if (isChecked) {
                    //选中
                    btcToal.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(PasswordTransformationMethod.getInstance());


                } else {
                    //未选中

                    btcToal.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        //钱包数据变化时刷新列表
        IXEventBus.event1().observeSticky(TotalFragment.this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {

                // The event payload is ignored; any delivery rebuilds totals and lists from the
                // locally stored wallet data.
                getWalletList();
            }
        });

    }


    @Override
    public android.view.View setInflateView(android.view.LayoutInflater layoutInflater) {
        // Inflated without a parent, so the root element's layout params are not resolved against
        // a container here.
        return layoutInflater.inflate(R.layout.fragment_total, null);
    }

    /**
     * Requests the wallet list with an empty parameter map, tagged with the class name so
     * onDestroy can cancel it. OkHttp callbacks run off the main thread, so each UI step is posted
     * with runOnUiThread and skipped when the fragment has no activity. The dialog shown here is
     * hidden in each shown branch.
     */
    private void getWalletList_fromhttp() {
        showDialog();

        ArrayMap<String, String> map = new ArrayMap<String, String>();

        OkhttpUtils.doPost(TotalFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/wallet/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept as a string, and both the parse
                // and the stored copy come from it.
                String json = response.body().string();
                try {
                    JSONObject jsonObject_all = new JSONObject(json);
                    // optInt yields 0 when code is missing, so such a response takes the non-200
                    // branch and only hides the dialog.
                    int code = jsonObject_all.optInt("code");
                    if (code == 200) {
                        LogUtils.e("getWalletList");
                        // The whole response JSON is stored under the key wallet_infoix;
                        // getWalletList reads wallet data through AccountUtils.getLocalWalletInfo,
                        // not from this response.
                        AccountUtils.asyncSaveDataWallet(getActivity(), json, "wallet_infoix");
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    // This event reaches the observer registered in initView,
                                    // which runs getWalletList.
                                    IXEventBus.event1().postOrderly(new MessageEvent("change"));
                                }
                            });
                        }
                    } else if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Sums each entry's available, locking and withdrawing amounts into total_value in BTC, then
     * on the UI thread updates the lists, the host activity's rates and the two amount labels.
     * When no local wallet data exists nothing changes, including the dialog.
     */
    private void getWalletList() {

        // Reset first because each entry is added onto it; without this, every refresh would add
        // on top of the previous total.
        total_value = 0;

        ExtraBean extraBean = AccountUtils.getLocalWalletInfo(getActivity());
        if (extraBean != null && extraBean.getData() != null) {
            List<ExtraBean.DataBean> locallist = extraBean.getData();

            for (int i = 0; i < locallist.size(); i++) {
                ExtraBean.DataBean dataBean = locallist.get(i);
                // Entries without a rates object add nothing to the total, though they still
                // appear in the list.
                ExtraBean.DataBean.RatesBean rates = dataBean.getRates();
                if (rates != null) {
                    // BTC amounts are already in BTC, so they are added unconverted; USDT and
                    // other currencies are multiplied by a conversion factor first.
                    if (dataBean.getCurrency().equals("BTC")) {
                        //btc的汇率  cny
                        String systemLauguage = LanguageUtil.getSystemLauguage();
                        // Picks the fiat rate later shown on tvRmb: CNY for zh-CN, USD for en,
                        // zh-HK and ko; other languages leave cny and btc_cny from the previous
                        // pass.
                        if (systemLauguage.equals("zh-CN")) {
                            cny = Double.parseDouble(rates.getCNY());
                            btc_cny = cny + "";
                        } else if (systemLauguage.equals("en")) {
                            cny = Double.parseDouble(rates.getUSD());
                            btc_cny = cny + "";
                        } else if (systemLauguage.equals("zh-HK")) {
                            cny = Double.parseDouble(rates.getUSD());
                            btc_cny = cny + "";
                        } else if (systemLauguage.equals("ko")) {
                            cny = Double.parseDouble(rates.getUSD());
                            btc_cny = cny + "";
                        }

                        // Only the BTC rate and the available amount are checked for emptiness;
                        // locking and withdrawing must still parse as decimals, or new BigDecimal
                        // throws NumberFormatException.
                        if (!StringUtils.isEmpty(rates.getBTC()) && !StringUtils.isEmpty(dataBean.getAvailable())) {


                            BigDecimal av_1 = new BigDecimal(dataBean.getAvailable());
                            BigDecimal lo_1 = new BigDecimal(dataBean.getLocking());
                            BigDecimal wi_1 = new BigDecimal(dataBean.getWithdrawing());

                            BigDecimal btc_bth = av_1.add(lo_1).add(wi_1);
                            // total_value passes through its string form so the addition is done
                            // in BigDecimal and only the sum is turned back into a double; 0.1
                            // plus 0.2 gives 0.3 rather than 0.30000000000000004.
                            total_value = new BigDecimal(total_value + "").add(btc_bth).doubleValue();
                        }
                    } else if (dataBean.getCurrency().equals("USDT")) {

                        //usdt
                        usdt_btc_rates = dataBean.getRates().getBTC();
                        LogUtils.e("usdt_btc_rates", usdt_btc_rates);

                        if (!StringUtils.isEmpty(rates.getBTC()) && !StringUtils.isEmpty(dataBean.getAvailable())) {

                            // Conversion factor = USD rate × this entry's own BTC rate; e.g. a USD
                            // rate of "1" and a BTC rate of "0.00002" give 0.00002.
                            BigDecimal usdt_cny = new BigDecimal(rates.getUSD()).multiply(new BigDecimal(usdt_btc_rates));

                            BigDecimal av = new BigDecimal(dataBean.getAvailable());
                            BigDecimal lo = new BigDecimal(dataBean.getLocking());
                            BigDecimal wi = new BigDecimal(dataBean.getWithdrawing());

                            // Value in BTC = factor × (available + locking + withdrawing); 100
                            // USDT at a factor of 0.00002 adds 0.002.
                            BigDecimal usdt_bth = usdt_cny.multiply(av.add(lo).add(wi));
                            total_value = new BigDecimal(total_value + "").add(usdt_bth).doubleValue();

                        }


                    } else {
                        //其他币种

                        if (!StringUtils.isEmpty(rates.getBTC()) && !StringUtils.isEmpty(dataBean.getAvailable())) {

                            // Other currencies reuse the USDT BTC rate: factor = this entry's USD
                            // rate × usdt_btc_rates; a USD rate of 2 with 0.00002 gives 0.00004
                            // per unit, so 10 units add 0.0004.
                            BigDecimal usdt_cny = new BigDecimal(rates.getUSD()).multiply(new BigDecimal(usdt_btc_rates));


                            BigDecimal av_1 = new BigDecimal(dataBean.getAvailable());
                            BigDecimal lo_1 = new BigDecimal(dataBean.getLocking());
                            BigDecimal wi_1 = new BigDecimal(dataBean.getWithdrawing());
                            BigDecimal else_btc = usdt_cny.multiply(av_1.add(lo_1).add(wi_1));

                            total_value = new BigDecimal(total_value + "").add(else_btc).doubleValue();
                        }


                    }


                }
            }


            // List and label updates must run on the main thread; the work is skipped if the
            // fragment is no longer attached.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (arrayList != null && arrayList.size() > 0) {
                            arrayList.clear();
                        }
                        // arrayList is emptied and refilled from the local data on each pass, so
                        // entries from earlier passes do not pile up.
                        arrayList.addAll(locallist);
                        // Clearing and notifying before the refill stops the adapter from showing
                        // stale rows; dataBeanListex is emptied as well, so it ends up an exact
                        // copy of the new list.
                        if (arrayList_last != null && arrayList_last.size() > 0) {

                            arrayList_last.clear();
                            if (dataBeanListex != null) {
                                dataBeanListex.clear();
                            }
                            assetsAdapter.notifyDataSetChanged();
                        }
                        // The displayed list and the restore copy both receive the full list here,
                        // so after a refresh the zero-balance entries are visible again.
                        if (arrayList_last != null && arrayList != null) {

                            arrayList_last.addAll(arrayList);


                            if (dataBeanListex != null) {
                                dataBeanListex.clear();
                                dataBeanListex.addAll(arrayList);
                            }
                            assetsAdapter.notifyDataSetChanged();

                        }
                        if (getActivity() != null) {
                            // The host activity must be a MyAssetsActivity; any other host makes
                            // this cast throw ClassCastException.
                            MyAssetsActivity myAssetsActivity = (MyAssetsActivity) getActivity();
                            if (!StringUtils.isEmpty(usdt_btc_rates)) {
                                myAssetsActivity.setUsdt_btc_rates(usdt_btc_rates);
                            } else {
                                myAssetsActivity.setUsdt_btc_rates("0");
                            }

                            myAssetsActivity.setCny(cny);
                            myAssetsActivity.setBtc_cny(btc_cny);
                            // Posted after the activity has been given the new rates, so they are
                            // already stored there when the event goes out.
                            IXEventBus.rates().postOrderly(new MessageEvent("change"));
                            tvTotal.setText(getString(R.string.assets_contracttotal));
                            btcToal.setText(StringUtils.saveCount(total_value + "", 8) + " " + "BTC");

                            // Fiat estimate = btc_cny × total_value, rounded by saveCount to 2
                            // places; e.g. 200000.0 × 0.0024 = 480.0.
                            String s = StringUtils.saveCount((new BigDecimal(btc_cny).multiply(new BigDecimal(total_value + "")).doubleValue()) + "", 2) ;
                            tvRmb.setText("≈" + s + " " + getResources().getString(R.string.sign_1));
                        }

                    }
                });
            }


        }


    }


    /**
     * If the small-balance checkbox was checked, unchecking it fires its listener, so hideSmall
     * runs once more before the wallet list is requested again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (checkbox != null) {
            checkbox.setChecked(false);
        }

        getWalletList_fromhttp();
    }

    /**
     * 隐藏小余额的资产
     */
    public void hideSmall() {

        //小额不显示  大额显示
        if (smallList == null) {
            smallList = new ArrayList<>();
        }
        // Each call flips between two states. While isShow is true it removes zero-balance rows
        // and sets isShow false; otherwise it restores every row from dataBeanListex and sets
        // isShow true. The checkbox value is not read, so the two stay in step only because each
        // checkbox change calls this once.
        if (isShow) {
            // Emptied so that only this pass's zero-balance entries are removed.
            smallList.clear();
            //隐藏小额
            if (arrayList_last != null && arrayList_last.size() > 0) {
                for (int i = 0; i < arrayList_last.size(); i++) {
                    // Entries with an empty available amount are neither parsed nor hidden.
                    if (!StringUtils.isEmpty(arrayList_last.get(i).getAvailable())) {

                        String amount = arrayList_last.get(i).getAvailable();

                        BigDecimal bigDecimal_avi = new BigDecimal(amount);
                        bigDecimal_avi = bigDecimal_avi.abs();
                        // After abs, "not greater than zero" means exactly zero, so "0",
                        // "0.00000000" and "-0" are hidden while 0.00000001 stays. Only the
                        // available amount counts: locking or withdrawing balances do not keep a
                        // row visible.
                        if (!(bigDecimal_avi.doubleValue() > 0)) {
                            //余额为0
                            ExtraBean.DataBean dataBean = arrayList_last.get(i);
                            smallList.add(dataBean);
                        }

                    }
                }

            }
            // 移除余额为0的资产
            arrayList_last.removeAll(smallList);
            isShow = false;
            assetsAdapter.notifyDataSetChanged();
        } else {
            // Cleared and refilled in place because the adapter holds this list object;
            // dataBeanListex supplies the full list last set by getWalletList.
            arrayList_last.clear();
            assetsAdapter.notifyDataSetChanged();
            arrayList_last.addAll(dataBeanListex);
            assetsAdapter.notifyDataSetChanged();
            isShow = true;
        }


    }


    //当前是否显示全部资产
    boolean isShow = true;


    /**
     * Creates the lists before the adapter, so the adapter is built over the same arrayList_last
     * instance that getWalletList and hideSmall later change in place. An item click looks up the
     * tapped entry by position in arrayList_last and passes it to MyCurrencyDetilActivity as the
     * serializable extra dataBean.
     */
    @Override
    protected void initData() {
        smallList = new ArrayList<>();
        dataBeanListex = new ArrayList<>();

        arrayList_last = new ArrayList<>();
        arrayList = new ArrayList<>();
        assetsAdapter = new AssetsAdapter(getActivity(), arrayList_last);
        listAssets.setAdapter(assetsAdapter);
        //点击详情
        listAssets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                Intent intent = new Intent(getActivity(), MyCurrencyDetilActivity.class);
                ExtraBean.DataBean dataBean = arrayList_last.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataBean", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


        //小额不显示
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checked value b is ignored; hideSmall decides what to do from isShow.
                hideSmall();
            }
        });

    }


    /**
     * Deposit and withdrawal both open ChooseCurrencyActivity and differ only in the whichPage
     * extra, add or out; the third button opens TransFoundActivity with page Total and the ava_btc
     * amount.
     */
    @OnClick({R.id.ll_add, R.id.ll_out, R.id.ll_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            //充币
            case R.id.ll_add:
                Intent intent_add = new Intent(getActivity(), ChooseCurrencyActivity.class);
                Bundle bundle_add = new Bundle();
                bundle_add.putString("whichPage", "add");
                intent_add.putExtras(bundle_add);
                startActivity(intent_add);
                break;
            //提现
            case R.id.ll_out:
                Intent intent_out = new Intent(getActivity(), ChooseCurrencyActivity.class);
                Bundle bundle_out = new Bundle();
                bundle_out.putString("whichPage", "out");
                intent_out.putExtras(bundle_out);
                startActivity(intent_out);
                break;
            case R.id.ll_pay:
                Intent intent_pay = new Intent(getActivity(), TransFoundActivity.class);
                intent_pay.putExtra("page", "Total");
                // Both branches set ava_btc, so the transfer screen always receives a value, "0"
                // when available_btc is empty.
                if (!StringUtils.isEmpty(available_btc)) {
                    intent_pay.putExtra("ava_btc", available_btc);
                } else {
                    intent_pay.putExtra("ava_btc", "0");

                }
                startActivity(intent_pay);
                break;
        }
    }

    /**
     * Cancels any wallet request still in flight, using the same tag as getWalletList_fromhttp; a
     * cancelled call reports through onFailure, which hides the dialog only when an activity is
     * still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        total_value = 0;
        OkhttpUtils.cancelCallsWithTag(TotalFragment.class.getSimpleName());
    }

    /**
     * No presenter is used; this fragment makes its own network and storage calls.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * This page reports no scroll distance and reports itself as not visible; both scroll requests
     * are ignored.
     */
    @Override
    public int maxScrollDisY() {
        return 0;
    }

    @Override
    public boolean isPageVisible() {
        return false;
    }

    @Override
    public void pageScrollTo(int i) {

    }

    @Override
    public void pageScrollToTop() {

    }
}
