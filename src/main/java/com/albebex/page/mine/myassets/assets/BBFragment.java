/*
 * Shows the user's spot ("BB") account balances as a list plus a total in the display currency and
 * in BTC. Rows come from a network post in getExtraList_fromhttp or, when the event bus fires,
 * from locally stored data in getExtraList. Both paths compute the totals on a background thread,
 * stage the rows in arrayList under listLock, then on the UI thread copy them into arrayList_last
 * (the adapter's list) and dataBeanListex (the full copy). hideSmall toggles between showing every
 * row and hiding rows whose available amount is zero, using isShow as the toggle state that
 * survives reloads.
 */
package com.albebex.page.mine.myassets.assets;

import android.content.Intent;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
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
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseScollFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.mine.SpotBean;
import com.albebex.page.mine.lock.LockActivity;
import com.albebex.page.mine.myassets.BBAssetsAdapter;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BBFragment extends BaseScollFragment {

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.list_assets)
    ListView listAssets;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;
    private BBAssetsAdapter assetsAdapter;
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
    boolean isUsdt = false;
    /**
     * Backing list of the adapter. It is only changed on the UI thread and always in place, since
     * the adapter keeps this exact reference.
     */
    private List<SpotBean.DataBean> arrayList_last;//最后赋值
    /**
     * Staging list written by background threads. Reads and writes go through listLock so the
     * UI-thread copy never sees a half-filled list.
     */
    private List<SpotBean.DataBean> arrayList;
    private final Object listLock = new Object();
    /**
     * Rows removed by the last hideSmall pass. Rebuilt from scratch on each pass.
     */
    private List<SpotBean.DataBean> smallList;//隐藏的资金账户
    /**
     * Full, unfiltered copy of the last loaded rows. hideSmall restores arrayList_last from it
     * when showing everything again.
     */
    List<SpotBean.DataBean> dataBeanListex;
    @BindView(R.id.vp_bg)
    LinearLayout vpBg;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    /**
     * Display-currency total divided by btc_rateCNY, kept to 8 decimals rounded down. Null until a
     * load has computed it.
     */
    private BigDecimal divide;
    /**
     * Display-currency total formatted as "≈<amount> <sign_1 string>". It is only set while the
     * fragment is attached to an activity.
     */
    private String btcTotalValue;
    /**
     * BTC price in the display currency. It stays "1" until a load, from the network or from the
     * stored data, has seen the BTC row. It must parse to a nonzero decimal, or the BTC division
     * throws ArithmeticException.
     */
    private String btc_rateCNY = "1";
    /**
     * Raw available strings of the BTC and USDT rows, passed on to the transfer screen. They stay
     * null until a load has seen those rows.
     */
    private String available_btc;
    private String available_usdt;
    private boolean isFirstLoad = true;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_bb, null);
    }

    @Override
    protected void initView() {
        //数据背景色变换
        rootView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_bg_change));
        tvName.setText(getResources().getString(R.string.assets_bbacount));
        tvRmb.setTextColor(Color.parseColor("#ffffff"));
        // With tvLock hidden here, its click listener below only fires if other code makes it
        // visible again.
        tvLock.setVisibility(View.GONE);
        tvTotal.setText(getResources().getString(R.string.assets_contracttotal));
        tvLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LockActivity.class);
            }
        });
        // Checked masks both totals with password dots; unchecked shows the digits again. The text
        // itself is unchanged.
        checkboxHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btcToal.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    btcToal.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        // Each event delivered by this observer reloads the list from locally stored data, not
        // from the network.
        IXEventBus.event2().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                getExtraList();
            }
        });
    }

    @Override
    protected void initData() {
        //隐藏小于某个值的状态
        smallList = new ArrayList<>();
        dataBeanListex = new ArrayList<>();
        arrayList_last = new ArrayList<>();
        arrayList = new ArrayList<>();
        // The adapter is given arrayList_last itself, so every later update clears and refills
        // that list and calls notifyDataSetChanged instead of replacing it.
        assetsAdapter = new BBAssetsAdapter(getActivity(), arrayList_last);
        listAssets.setAdapter(assetsAdapter);
        // Each change of this checkbox flips the hide-zero-rows state once, whatever its checked
        // value.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hideSmall();
            }
        });
        getExtraList_fromhttp();
    }

    private void getExtraList_fromhttp() {
        // The dialog is closed by hideDialog on the failure, non-200 and success paths, each only
        // while an activity is attached.
        showDialog();
        //创建Map
        ArrayMap map = new ArrayMap<>();
        // The tag is the class's simple name, and onDestroy cancels calls by the same tag.
        OkhttpUtils.doPost(BBFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/balance/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback may arrive after the fragment has left its activity. In that case
                // nothing is posted and the dialog is left alone.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // A toast appears only when the device is offline. Other failures just
                            // close the dialog.
                            if (!NetworkUtils.isConnected()) {
                                ToastUtils.showShort(getResources().getString(R.string.toast_3));
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp delivers this callback on a worker thread, so parsing and the sums run
                // off the UI thread. Only the runOnUiThread blocks touch views.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // For any code other than 200, nothing is parsed and only the dialog is
                    // closed.
                    if (code != 200) {
                        hideDialogOnUiThread();
                        return;
                    }
                    SpotBean spotBean = new Gson().fromJson(result, SpotBean.class);
                    if (spotBean != null) {
                        List<SpotBean.DataBean> data = spotBean.getData();
                        double btcTotal = 0;
                        for (int i = 0; i < data.size(); i++) {
                            String currency = data.get(i).getCurrency();
                            // For the BTC row, zh-CN takes the CNY rate and en, zh-HK and ko take
                            // the USD rate. In any other language btc_rateCNY keeps its earlier
                            // value.
                            if (currency.equals("BTC")) {
                                available_btc = data.get(i).getAvailable();
                                SpotBean.DataBean.RatesBean rates = data.get(i).getRates();
                                String systemLauguage = LanguageUtil.getSystemLauguage();
                                if (systemLauguage.equals("zh-CN")) {
                                    btc_rateCNY = rates.getCNY();
                                } else if (systemLauguage.equals("en")) {
                                    btc_rateCNY = rates.getUSD();
                                } else if (systemLauguage.equals("zh-HK")) {
                                    btc_rateCNY = rates.getUSD();
                                } else if (systemLauguage.equals("ko")) {
                                    btc_rateCNY = rates.getUSD();
                                }
                            } else if (currency.equals("USDT")) {
                                available_usdt = data.get(i).getAvailable();
                            }
                            SpotBean.DataBean.RatesBean rates = data.get(i).getRates();
                            // In a language outside the four, lastUnit stays "0", so every row
                            // adds 0 to the total.
                            String lastUnit = "0";
                            String systemLauguage = LanguageUtil.getSystemLauguage();
                            if (systemLauguage.equals("zh-CN")) {
                                lastUnit = rates.getCNY();
                            } else if (systemLauguage.equals("en")) {
                                lastUnit = rates.getUSD();
                            } else if (systemLauguage.equals("zh-HK")) {
                                lastUnit = rates.getUSD();
                            } else if (systemLauguage.equals("ko")) {
                                lastUnit = rates.getUSD();
                            }
                            // Every amount and rate must be a numeric string. Only JSONException
                            // is caught, so a NumberFormatException propagates. Values are parsed
                            // as double.
                            double rate = Double.parseDouble(lastUnit);
                            double available = Double.parseDouble(data.get(i).getAvailable());
                            double locking = Double.parseDouble(data.get(i).getLocking());
                            double ordering = Double.parseDouble(data.get(i).getOrdering());
                            double withdrawing = Double.parseDouble(data.get(i).getWithdrawing());
                            // Example: a BTC row with 0.5 available and a rate of 400000 adds
                            // 200000, and a USDT row with 100 available at 7 adds 700, so btcTotal
                            // becomes 200700.
                            double v = (available + locking + ordering + withdrawing) * rate;
                            btcTotal = btcTotal + v;
                            String s = StringUtils.saveCount(btcTotal + "", 2);
                            BigDecimal dividend = new BigDecimal(btcTotal + "");
                            BigDecimal divisor = new BigDecimal(btc_rateCNY + "");
                            // This runs again for every row, so only the value from the last row
                            // survives. With btcTotal 200700 and btc_rateCNY "400000", it yields
                            // 0.50175000.
                            divide = dividend.divide(divisor, 8, RoundingMode.DOWN);
                            if (getActivity() != null) {
                                String string = getActivity().getResources().getString(R.string.sign_1);
                                btcTotalValue = "≈" + s + " " + string;
                            }
                        }
                        // The rows are swapped in one locked block, so the UI-thread copy below
                        // sees either the old list or the new one whole.
                        synchronized (listLock) {
                            if (arrayList != null && arrayList.size() > 0) {
                                arrayList.clear();
                            }
                            if (arrayList != null) {
                                arrayList.addAll(data);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideDialogOnUiThread();
                    return;
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            // Both lists are cleared and the adapter is told before the refill. An
                            // empty adapter list skips this step.
                            if (arrayList_last != null && arrayList_last.size() > 0) {
                                arrayList_last.clear();
                                if (dataBeanListex != null) {
                                    dataBeanListex.clear();
                                }
                                assetsAdapter.notifyDataSetChanged();
                            }
                            if (arrayList_last != null && arrayList != null) {
                                synchronized (listLock) {
                                    arrayList_last.addAll(arrayList);
                                    if (dataBeanListex != null) {
                                        dataBeanListex.addAll(arrayList);
                                    }
                                }
                                assetsAdapter.notifyDataSetChanged();
                            }
                            // If small rows were hidden before the reload, isShow is set back and
                            // hideSmall runs again. That filters the fresh rows and leaves isShow
                            // false as it was.
                            if (!isShow) {
                                isShow = true;
                                hideSmall();
                            }
                            if (tvName != null) {
                                tvName.setText(getResources().getString(R.string.assets_bbacount));
                            }
                            if (tvTotal != null) {
                                tvTotal.setText(getResources().getString(R.string.assets_contracttotal));
                            }
                            // With empty data the loop never runs, so both labels keep the values
                            // from the previous load.
                            if (!StringUtils.isEmpty(btcTotalValue)) {
                                if (tvRmb != null) {
                                    tvRmb.setText(btcTotalValue + "");
                                }
                            }
                            if (divide != null) {
                                if (!StringUtils.isEmpty(divide.toString())) {
                                    if (btcToal != null) {
                                        btcToal.setText(StringUtils.saveCount(divide.toString(), 8) + " BTC");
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
     * Posts hideDialog to the UI thread, because the callers run on the OkHttp worker thread.
     */
    private void hideDialogOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                }
            });
        }
    }

    @OnClick({R.id.ll_assets_bootom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_assets_bootom:
                // The transfer screen opens only when NotDoubleClickUtils.isFastClick returns
                // true.
                if (NotDoubleClickUtils.isFastClick()) {
                    Intent intent = new Intent(getActivity(), TransFoundActivity.class);
                    intent.putExtra("page", "BB");
                    // Before any load has seen a BTC or USDT row, these extras are null.
                    intent.putExtra("ava_btc", available_btc);
                    intent.putExtra("ava_usdt", available_usdt);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void pageScrollToTop() {

    }

    @Override
    public void pageScrollTo(int totalDisY) {
        maxScrollDisY();
    }

    @Override
    public int maxScrollDisY() {
        // The page reports a maximum scroll distance of 120 dp, converted to pixels.
        return SizeUtils.dp2px(120);
    }

    @Override
    public boolean isPageVisible() {
        // The host must be a MyAssetsActivity or this cast throws. This page counts as visible
        // when the host's current index is 1.
        return ((MyAssetsActivity) getActivity()).getCurrPageIndex() == 1;
    }

    /**
     * Same computation as the network load, but from locally stored data on a pool thread. It
     * takes btc_rateCNY from the stored BTC row, as the network load does.
     */
    private void getExtraList() {
        // Runs on the short pool so that reading stored data and parsing amounts stay off the UI
        // thread.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                //数据获取，并显示
                SpotBean spotBean = AccountUtils.getLocalSpotInfo(getActivity());
                if (spotBean != null) {
                    List<SpotBean.DataBean> data = spotBean.getData();
                    double btcTotal = 0;
                    for (int i = 0; i < data.size(); i++) {
                        String currency = data.get(i).getCurrency();
                        if (currency.equals("BTC")) {
                            available_btc = data.get(i).getAvailable();
                        } else if (currency.equals("USDT")) {
                            available_usdt = data.get(i).getAvailable();
                        }
                        SpotBean.DataBean.RatesBean rates = data.get(i).getRates();
                        String lastUnit = "0";
                        String systemLauguage = LanguageUtil.getSystemLauguage();
                        if (systemLauguage.equals("zh-CN")) {
                            lastUnit = rates.getCNY();
                        } else if (systemLauguage.equals("en")) {
                            lastUnit = rates.getUSD();
                        } else if (systemLauguage.equals("zh-HK")) {
                            lastUnit = rates.getUSD();
                        } else if (systemLauguage.equals("ko")) {
                            lastUnit = rates.getUSD();
                        }
                        // In a language outside the four, btc_rateCNY keeps its value.
                        if (currency.equals("BTC") && !lastUnit.equals("0")) {
                            btc_rateCNY = lastUnit;
                        }
                        double rate = Double.parseDouble(lastUnit);
                        double available = Double.parseDouble(data.get(i).getAvailable());
                        double locking = Double.parseDouble(data.get(i).getLocking());
                        double ordering = Double.parseDouble(data.get(i).getOrdering());
                        double withdrawing = Double.parseDouble(data.get(i).getWithdrawing());
                        double v = (available + locking + ordering + withdrawing) * rate;
                        btcTotal = btcTotal + v;
                        // A zero running total skips the division and shows "≈0.00". In that case
                        // divide keeps its previous value, so the BTC label is not reset.
                        if (btcTotal != 0) {
                            BigDecimal dividend = new BigDecimal(btcTotal + "");
                            BigDecimal divisor = new BigDecimal(btc_rateCNY + "");
                            divide = dividend.divide(divisor, 8, RoundingMode.DOWN);
                            String s = StringUtils.saveCount(btcTotal + "", 2);
                            if (getActivity() != null) {
                                String string = getActivity().getResources().getString(R.string.sign_1);
                                btcTotalValue = "≈" + s + " " + string;
                            }

                        } else {
                            if (getActivity() != null) {
                                String string = getActivity().getResources().getString(R.string.sign_1);
                                btcTotalValue = "≈0.00 " + string;
                            }
                        }
                    }
                    // Same locked swap as the network path, so both loaders can share arrayList.
                    synchronized (listLock) {
                        if (arrayList != null && arrayList.size() > 0) {
                            arrayList.clear();
                        }
                        if (arrayList != null) {
                            arrayList.addAll(data);
                        }
                    }
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            if (arrayList_last != null && arrayList_last.size() > 0) {
                                arrayList_last.clear();
                                if (dataBeanListex != null) {
                                    dataBeanListex.clear();
                                }
                                assetsAdapter.notifyDataSetChanged();
                            }
                            if (arrayList_last != null && arrayList != null) {
                                synchronized (listLock) {
                                    arrayList_last.addAll(arrayList);
                                    if (dataBeanListex != null) {
                                        dataBeanListex.addAll(arrayList);
                                    }
                                }
                                assetsAdapter.notifyDataSetChanged();
                            }
                            if (!isShow) {
                                isShow = true;
                                hideSmall();
                            }
                            if (tvName != null) {
                                tvName.setText(getResources().getString(R.string.assets_bbacount));
                            }
                            if (tvTotal != null) {
                                tvTotal.setText(getResources().getString(R.string.assets_contracttotal));
                            }
                            if (!StringUtils.isEmpty(btcTotalValue)) {
                                if (tvRmb != null) {
                                    tvRmb.setText(btcTotalValue + "");
                                }
                            }
                            if (divide != null) {
                                if (!StringUtils.isEmpty(divide.toString())) {
                                    if (btcToal != null) {
                                        btcToal.setText(StringUtils.saveCount(divide.toString(), 8) + " BTC");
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
     * True while every row is shown, false while zero-amount rows are hidden. Each load that finds
     * it false re-applies the filter.
     */
    boolean isShow = true;

    //隐藏
    public void hideSmall() {
        if (smallList == null) {
            smallList = new ArrayList<>();
        }
        if (isShow) {
            smallList.clear();
            if (arrayList_last != null && arrayList_last.size() > 0) {
                for (int i = 0; i < arrayList_last.size(); i++) {
                    // Rows with an empty available string are always kept. A non-numeric string
                    // makes the BigDecimal constructor throw NumberFormatException.
                    if (!StringUtils.isEmpty(arrayList_last.get(i).getAvailable())) {
                        String available = arrayList_last.get(i).getAvailable();
                        BigDecimal abs = new BigDecimal(available).abs();
                        // Example: "0.00000000" has abs 0, so the row is hidden. "-0.1" has abs
                        // 0.1, so it stays.
                        if (!(abs.doubleValue() > 0)) {
                            SpotBean.DataBean dataBean = arrayList_last.get(i);
                            smallList.add(dataBean);
                        }
                    }
                }
            }
            arrayList_last.removeAll(smallList);
            isShow = false;
            assetsAdapter.notifyDataSetChanged();

        } else {
            // dataBeanListex holds every row from the last load, so this undoes the filter even
            // after several reloads.
            arrayList_last.clear();
            assetsAdapter.notifyDataSetChanged();
            arrayList_last.addAll(dataBeanListex);
            assetsAdapter.notifyDataSetChanged();
            isShow = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending balance request tagged by getExtraList_fromhttp. Callbacks that still
        // arrive are guarded by the getActivity null checks.
        OkhttpUtils.cancelCallsWithTag(BBFragment.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used, so the page does its own loading.
        return null;
    }
}
