/*
 * Shows the unit contract asset page: a list of per-currency rows and a total shown in BTC and in
 * a local currency, with a checkbox that masks both totals. Each event from IXEventBus.eventunit
 * makes getContart read the stored UnitBean on a short pool thread. That thread sums available
 * times usd_rate into the volatile available field, picks available_balance for the contract_unit
 * currency, then posts one UI step that refills hylist and redraws the totals. A rates event
 * redraws only the totals from the last sum. The UI step checks hylist and the adapter for null,
 * so a load that finishes before initData only updates the totals.
 */
package com.albebex.page.mine.myassets.assets;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseScollFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses no presenter; getContart reads stored data and fills the list directly.
 */
public class UnitFragment extends BaseScollFragment {

    @BindView(R.id.list_assets)
    ListView listAssets;
    @BindView(R.id.ll_pay)
    TextView llPay;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;
    @BindView(R.id.tv_none)
    TextView tvNone;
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
    /**
     * USD total across rows. It starts at "0" so the BigDecimal parse works before the
     * first load. It is written on a pool thread and read on the UI thread.
     */
    private volatile String available = "0";
    /**
     * Balance passed to the transfer screen. It starts at "0", is overwritten on the pool thread
     * by the row matching contract_unit, and is read on the UI thread when ll_pay is clicked.
     */
    private String available_balance = "0";

    private double margin;
    private double position;
    /**
     * Backing list shared with hyAdapter. It is changed only in initData and inside the
     * runOnUiThread block of getContart.
     */
    List<UnitBean.DataBean> hylist;
    private UnitBean.DataBean hyBean;
    private UnitAdapter hyAdapter;
    private String currency;
    private double futureState;
    private boolean isFirstLoad = true;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with no parent, so no parent supplies layout params to the root of
        // fragment_unit.
        return inflater.inflate(R.layout.fragment_unit, null);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * This method and the scroll methods below return fixed answers: false here, 0 for
     * maxScrollDisY, and no-op scroll calls, so the page keeps no scroll state.
     */
    @Override
    public boolean isPageVisible() {
        return false;
    }


    @Override
    public int maxScrollDisY() {
        return 0;
    }

    @Override
    public void pageScrollTo(int scrollY) {
    }

    @Override
    public void pageScrollToTop() {
    }

    /**
     * Wired to ll_pay by UnitFragment_ViewBinding. Opens the transfer screen with page set to UNIT
     * and ava_eth set to the current balance.
     */
    @OnClick(R.id.ll_pay)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay:
                Intent intent = new Intent(getActivity(), TransFoundActivity.class);
                intent.putExtra("page", "UNIT");
                // Falls back to "0" so the transfer screen always gets an ava_eth extra, even when
                // no matching row set a balance or the matching row had none.
                if (!StringUtils.isEmpty(available_balance)){
                    intent.putExtra("ava_eth", available_balance);
                }else {
                    intent.putExtra("ava_eth", "0");
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initView() {
        // Sets this page's own background, name and total title, and hides tv_lock.
        rootView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_bg_change_unit));
        tvName.setText(getResources().getString(R.string.unit_assert_name));
        tvLock.setVisibility(View.GONE);
        tvTotal.setText(getResources().getString(R.string.assets_contracttotal));
        checkboxHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows both totals as password dots and unchecked restores plain text.
                // Only the display changes; the stored text stays the same.
                if (isChecked) {
                    btcToal.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    btcToal.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }
            }
        });
        // Every event triggers a full reload from stored info, and the event value itself is
        // ignored.
        IXEventBus.eventunit().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                getContart();
            }
        });
        // Rates event: redraws only the totals from the last available sum using the activity's
        // current rates, without reloading the rows.
        IXEventBus.rates().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {


                if (!StringUtils.isEmpty(available)) {

                    // The host must be a MyAssetsActivity, because both rates are read from it
                    // rather than from the event.
                    MyAssetsActivity activity = (MyAssetsActivity) getActivity();
                    String usdt_btc_rates = activity.getUsdt_btc_rates();
                    // Worked example: a total of 15000.0 at a BTC rate of 0.00003 gives 0.450000,
                    // which saveCount keeps to 8 places.
                    String amount = new BigDecimal(available).multiply(new BigDecimal(usdt_btc_rates)).toString();
                    String btc = StringUtils.saveCount(amount, 8);

                    if (null != btcToal) {
                        btcToal.setText(btc + " BTC");
                    }

                    // abs means a negative total still shows a positive local amount while the BTC
                    // line keeps its sign. Worked example: 0.45 BTC at a rate of 7 gives 3.15
                    // after saveCount keeps 2 places.
                    String sumCny = StringUtils.saveCount(new BigDecimal(btc).abs().doubleValue() * activity.getCny() + "", 2);
                    if (null != tvRmb) {
                        tvRmb.setText("≈ " + sumCny + " " + Utils.getContext().getResources().getString(R.string.sign_1));
                    }
                } else {
                    if (null != tvRmb) {
                        tvRmb.setText("≈ " + "0.00" + " " + Utils.getContext().getResources().getString(R.string.sign_1));
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The adapter wraps hylist itself, so later clear, addAll and notifyDataSetChanged calls
        // on hylist refresh the list view.
        hylist = new ArrayList<UnitBean.DataBean>();
        hyAdapter = new UnitAdapter(getActivity(), hylist);
        listAssets.setAdapter(hyAdapter);

    }

    /**
     * All parsing and summing happens off the UI thread. Only the finished list and totals are
     * touched on the UI thread.
     */
    private void getContart() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final UnitBean localUnitContractInfo = AccountUtils.getLocalUnitContractInfo(getActivity());

                final List<UnitBean.DataBean> hyBeanList = new ArrayList<>();
                if (localUnitContractInfo != null) {
                    List<UnitBean.DataBean> data = localUnitContractInfo.getData();
                    // Sums into a local total so repeated events do not add on top of the last total.
                    // When no info is stored, the previous total is kept.
                    String total = "0";

                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            UnitBean.DataBean dataBean = data.get(i);
                            // Skipped rows add nothing to the total and cannot set the balance,
                            // but they still reach the list, because the whole data list is copied
                            // below.
                            if (dataBean.getName().equals("METHUSD")) {
                                continue;
                            }

                            String btc_available = dataBean.getAvailable();
                            String usd_rate = dataBean.getUsd_rate();
                            // Worked example: rows (0.5, 30000) and (2, 1) give 15000.0 and then
                            // 15000.0 + 2 = 15002.0.
                            BigDecimal multiply = new BigDecimal(btc_available).multiply
                                    (new BigDecimal(usd_rate));
                            BigDecimal add = new BigDecimal(total).add(multiply);
                            total = add.toString();

                            // The setting is read again for each row. If several rows match, the
                            // last match overwrites available_balance.
                            if (SPUtils.getInstance().getString("contract_unit") != null) {
                                if (dataBean.getCurrency() != null) {
                                    if (dataBean.getCurrency().equals(SPUtils.getInstance().getString
                                            ("contract_unit").replace("USD", ""))) {
                                        available_balance = dataBean.getAvailable_balance();
                                    }
                                }
                            }

                        }

                        // Fresh list built on the pool thread and handed to the UI step, so hylist
                        // is never changed from this thread.
                        hyBeanList.clear();
                        hyBeanList.addAll(data);
                    }
                    // Written in one step through the volatile field, so the rates observer only
                    // ever sees a finished sum.
                    available = total;
                }
                // When the fragment is detached the UI step is skipped, but the new total stays in
                // available for the next rates event.
                if (getActivity() != null) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            if (hyBeanList != null && hylist != null) {
                                // Clears and notifies before adding, then notifies again. An empty
                                // result therefore leaves an empty list view.
                                if (hylist.size() > 0) {
                                    hylist.clear();
                                    if (null != hyAdapter) {
                                        hyAdapter.notifyDataSetChanged();
                                    }
                                }
                                hylist.addAll(hyBeanList);
                                if (null != hyAdapter) {
                                    hyAdapter.notifyDataSetChanged();
                                }
                            }
                            // Same drawing as the rates observer, but it returns early when the
                            // activity is gone. An empty total shows 0.00 in the local line and
                            // leaves the BTC line as it was.
                            if (!StringUtils.isEmpty(available)) {

                                MyAssetsActivity activity = (MyAssetsActivity) getActivity();
                                if (activity == null) {
                                    return;
                                }
                                String usdt_btc_rates = activity.getUsdt_btc_rates();
                                String amount = new BigDecimal(available).multiply(new BigDecimal(usdt_btc_rates)).toString();
                                String btc = StringUtils.saveCount(amount, 8);

                                if (null != btcToal) {
                                    btcToal.setText(btc + " BTC");
                                }

                                String sumCny = StringUtils.saveCount(new BigDecimal(btc).abs().doubleValue() * activity.getCny() + "", 2);
                                if (null != tvRmb) {
                                    tvRmb.setText("≈ " + sumCny + " " + Utils.getContext().getResources().getString(R.string.sign_1));
                                }
                            } else {
                                if (null != tvRmb) {
                                    tvRmb.setText("≈ " + "0.00" + " " + Utils.getContext().getResources().getString(R.string.sign_1));
                                }
                            }
                        }
                    });
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp calls tagged with this class's simple name.
        OkhttpUtils.cancelCallsWithTag(UnitFragment.class.getSimpleName());
    }

}
