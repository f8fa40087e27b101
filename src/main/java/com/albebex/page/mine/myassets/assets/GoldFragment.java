/*
 * Shows the contract-account asset rows and totals on the assets screen, and rebuilds both from
 * locally stored contract data each time a mix event arrives. getContart runs on a short thread
 * pool and, under a lock on the fragment, sums per-entry figures separately for USDT and MUSDT and
 * builds display copies. It then posts to the UI thread to refill hylist and show the available
 * amount in BTC with an approximate CNY figure. The rates observer repeats that conversion from
 * the stored available value, so the totals follow rate changes without reloading data. The pay
 * button opens TransFoundActivity with the currency and balance from the last refresh.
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
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoldFragment extends BaseScollFragment  {


    @BindView(R.id.list_assets)
    ListView listAssets;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;
    @BindView(R.id.ll_pay)
    TextView llPay;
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
     * Loop cursor reused by getContart. After a refresh it holds the last non-null entry it
     * visited.
     */
    private MixBean.DataBean hyBean;
    private String currency;
    private String currency1;
    /**
     * USDT sums from the last refresh, plus available. A pool thread writes these under the
     * fragment's monitor while the UI thread reads available, so every access goes through that
     * lock.
     */
    private double futureState, position, margin, available;
    /**
     * MUSDT sums, plus available_balance taken from a USDT entry. available_balance is not reset
     * per refresh, so it keeps its earlier value when no entry supplies one.
     */
    private double futureStateM, marginM, positionM,available_balance;
    /**
     * List handed to the adapter. Each refresh changes it in place on the UI thread and then
     * notifies the adapter, rather than creating a new list.
     */
    List<MixBean.DataBean> hylist;
    private MixAdapter hyAdapter;
    private boolean isFirstLoad = true;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated with a null parent, so no container supplies layout params for the root of
        // fragment_gold.
        return inflater.inflate(R.layout.fragment_gold, null);
    }


    @Override
    protected void initView() {
        // Relies on the @BindView fields already being bound, because every line here dereferences
        // one of them.
        rootView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_bg_change_mix));
        tvName.setText(getResources().getString(R.string.mix_assert_name));
        tvLock.setVisibility(View.GONE);
        tvTotal.setText(getResources().getString(R.string.assets_contracttotal));

        // When checked, both the BTC and the CNY totals are masked as password dots; when
        // unchecked, they show as plain text. Only the display changes, and the text stays the
        // same.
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
        // Each mix event triggers a full reload through getContart. The observer is registered
        // with this fragment as its owner.
        IXEventBus.eventMix().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                getContart();
            }
        });
        // Recomputes only the converted totals from the stored available value, using the hosting
        // MyAssetsActivity's current USDT-to-BTC rate and CNY factor. The list is left as it is.
        IXEventBus.rates().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                double availableNow;
                // Reads available under the same lock that getContart writes it under, so it sees
                // the value from before or after a refresh, never one set partway through.
                synchronized (GoldFragment.this) {
                    availableNow = available;
                }
                // `availableNow + ""` is the string form of a double, so it is never empty; it is at
                // least "0.0".
                if (!StringUtils.isEmpty(availableNow + "")) {
                    MyAssetsActivity activity = (MyAssetsActivity) getActivity();
                    String btcRates = activity.getUsdt_btc_rates();
                    // new BigDecimal(double) takes the exact binary value, so the product can
                    // carry many digits before saveCount receives it with 8. For example,
                    // available 100 with rate "0.00003" gives 0.00300.
                    String s = StringUtils.saveCount(new BigDecimal(availableNow).multiply(new BigDecimal(btcRates)).toString(), 8);
                    if (btcToal != null) {
                        btcToal.setText(s + " " + "BTC");
                    }
                    double cny = activity.getCny();
                    // CNY is derived from the formatted BTC string, made non-negative with abs,
                    // multiplied by the activity's factor and passed to saveCount with 2. For
                    // example, BTC 0.003 with factor 7 gives 0.021.
                    double cyn = new BigDecimal(s).abs().doubleValue() * cny;
                    String money = StringUtils.saveCount(cyn + "", 2);
                    if (tvRmb != null) {
                        tvRmb.setText("≈ " + money + " " + Utils.getContext().getResources().getString(R.string.sign_1));
                    }
                } else {
                    if (tvRmb != null) {
                        tvRmb.setText("≈ 0.00" + " " + Utils.getContext().getResources().getString(R.string.sign_1));
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {
        // Creates the list and adapter once. getContart's UI step skips the row update while
        // hylist is still null.
        hylist = new ArrayList<>();
        hyAdapter = new MixAdapter(getActivity(), hylist);
        listAssets.setAdapter(hyAdapter);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the data comes from local storage inside getContart.
        return null;
    }

    @OnClick({R.id.ll_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay:
                // Passes page "GOLD", currency1 from the last refresh (null if no refresh has run
                // yet), and available_balance as a double under "ava_mix".
                Intent ii = new Intent(getActivity(), TransFoundActivity.class);
                ii.putExtra("page", "GOLD");
                ii.putExtra("currency", currency1);
                if (!StringUtils.isEmpty(available_balance + "")) {
                    ii.putExtra("ava_mix", available_balance);
                } else {
                    ii.putExtra("ava_mix", "0");
                }
                startActivity(ii);

                break;

        }
    }


    private void getContart() {
        // Reading the stored contract info and summing the entries happens on the short pool.
        // Views are touched only in the runnable posted back to the UI thread.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final MixBean mixContractInfo = AccountUtils.getLocalMixContractInfo(getActivity());
                // hyBeanList is what the UI step copies into hylist, and hyBeanList2 first
                // collects this refresh's display copies. If there is no stored info or no
                // entries, hyBeanList stays empty and the rows on screen are cleared.
                final List<MixBean.DataBean> hyBeanList = new ArrayList<>();
                List<MixBean.DataBean> hyBeanList2 = new ArrayList<>();
                final double availableNow;
                // Every read and write of the shared totals stays inside this block. The value to
                // display is copied into availableNow here, so the UI thread needs no lock.
                synchronized (GoldFragment.this) {
                // With no stored info the totals are left untouched, so the BTC and CNY figures
                // repeat the previous available value.
                if (mixContractInfo != null) {
                    List<MixBean.DataBean> data = mixContractInfo.getData();
                    available = 0;
                    // totals are summed below, so start each refresh from zero
                    futureState = 0; position = 0; margin = 0;
                    futureStateM = 0; positionM = 0; marginM = 0;
                    // An empty or null data list keeps the zeroed totals and leaves hyBeanList
                    // empty.
                    if (data != null && data.size() > 0) {
                        // First pass: it sums unrealized, margin_position and margin_delegation
                        // over every non-null entry into the USDT or MUSDT totals by currency.
                        // Entries of other currencies add nothing, and empty strings are skipped.
                        // Each value is parsed as a BigDecimal and then added as a double.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) != null) {
                                hyBean = data.get(i);
                                // Example: two USDT entries with unrealized "1.5" and "-0.5" leave
                                // futureState at 1.0, and a single MUSDT entry with
                                // margin_position "3" leaves positionM at 3.0.
                                if (hyBean.getCurrency().equals("USDT")) {
                                    if (!StringUtils.isEmpty(hyBean.getUnrealized())) {
                                        String futureState1 = hyBean.getUnrealized();
                                        BigDecimal bigDecimal = new BigDecimal(futureState1);
                                        futureState += bigDecimal.doubleValue();
                                    }
                                    if (!StringUtils.isEmpty(hyBean.getMargin_position())) {
                                        String futureState1 = hyBean.getMargin_position();
                                        BigDecimal bigDecimal = new BigDecimal(futureState1);
                                        position += bigDecimal.doubleValue();
                                    }
                                    if (!StringUtils.isEmpty(hyBean.getMargin_delegation())) {
                                        String futureState1 = hyBean.getMargin_delegation();
                                        BigDecimal bigDecimal = new BigDecimal(futureState1);
                                        margin += bigDecimal.doubleValue();
                                    }

                                    // Assigned rather than added, so when there are several USDT
                                    // entries, the last one with a non-empty value wins. The same
                                    // holds for available_balance below.
                                    if (!StringUtils.isEmpty(hyBean.getAvailable())) {
                                        String futureState1 = hyBean.getAvailable();//可用余额
                                        BigDecimal bigDecimal = new BigDecimal(futureState1);
                                        available =  bigDecimal.doubleValue();
                                    }
                                    if (!StringUtils.isEmpty(hyBean.getAvailable_balance())) {
                                        String available_balance1 = hyBean.getAvailable_balance();//可用余额
                                        BigDecimal bigDecimal = new BigDecimal(available_balance1);
                                        available_balance =  bigDecimal.doubleValue();
                                    }

                                } else if (hyBean.getCurrency().equals("MUSDT")) {
                                    if (!StringUtils.isEmpty(hyBean.getUnrealized())) {
                                        String futureState1 = hyBean.getUnrealized();
                                        BigDecimal bigDecimal = new BigDecimal(futureState1);
                                        futureStateM += bigDecimal.doubleValue();
                                    }
                                    if (!StringUtils.isEmpty(hyBean.getMargin_position())) {
                                        String futureState1 = hyBean.getMargin_position();
                                        BigDecimal bigDecimal = new BigDecimal(futureState1);
                                        positionM += bigDecimal.doubleValue();
                                    }
                                    if (!StringUtils.isEmpty(hyBean.getMargin_delegation())) {
                                        String futureState1 = hyBean.getMargin_delegation();
                                        BigDecimal bigDecimal = new BigDecimal(futureState1);
                                        marginM += bigDecimal.doubleValue();
                                    }
                                }

                                // Set for every non-null entry, so currency1 ends as the currency
                                // of the last non-null entry, whatever that currency is.
                                currency1 = hyBean.getCurrency();
                            }
                        }


                        // Second pass: it looks only at the first two entries and copies those
                        // with side 1 in USDT or MUSDT, so at most two rows are shown. Each copy
                        // keeps the entry's own fields but replaces unrealized, margin_position
                        // and margin_delegation with that currency's totals, written as double
                        // strings such as "1.0".
                        for (int i = 0; i < data.size(); i++) {
                            if (i < 2) {
                                MixBean.DataBean bean = data.get(i);
                                // A side-2 entry is never shown as a row, although its figures are
                                // already in the totals. Continuing the example, only the side-1
                                // USDT row appears, with unrealized "1.0".
                                if (bean.getCurrency().equals("USDT") && bean.getSide() == 1) {

                                    // A new bean is built, so setting the totals on it leaves the
                                    // stored entry's per-entry values unchanged.
                                    MixBean.DataBean tm = new MixBean.DataBean();
                                    tm.setSide(bean.getSide());
                                    tm.setAdl(bean.getAdl());
                                    tm.setBuy(bean.isBuy());
                                    tm.setClose_position_price(bean.getClose_position_price());
                                    tm.setCurrency(bean.getCurrency());
                                    tm.setFuture_close_id(bean.getFuture_close_id());
                                    tm.setFuture_sl_id(bean.getFuture_sl_id());
                                    tm.setFuture_tp_id(bean.getFuture_tp_id());
                                    tm.setHolding(bean.getHolding());
                                    tm.setHolding_value(bean.getHolding_value());
                                    tm.setLeverage(bean.getLeverage());
                                    tm.setLiq_price(bean.getLiq_price());
                                    tm.setUser_id(bean.getUser_id());
                                    tm.setMargin_position_init(bean.getMargin_position_init());
                                    tm.setMargin_user(bean.getMargin_user());
                                    tm.setMark_price(bean.getMark_price());
                                    tm.setMax_leverage(bean.getMax_leverage());
                                    tm.setName(bean.getName());
                                    tm.setOpening_time(bean.getOpening_time());
                                    tm.setPrice(bean.getPrice());
                                    tm.setPrice_scale(bean.getPrice_scale());
                                    tm.setRate(bean.getRate());
                                    tm.setRealized(bean.getRealized());
                                    tm.setRealized_last(bean.getRealized_last());
                                    tm.setRisk_limit(bean.getRisk_limit());
                                    tm.setSell(bean.isSell());
                                    tm.setSl_price(bean.getSl_price());
                                    tm.setSl_type(bean.getSl_type());
                                    tm.setState(bean.getState());
                                    tm.setTp_price(bean.getTp_price());
                                    tm.setTp_type(bean.getTp_type());
                                    tm.setAvailable(bean.getAvailable());
                                    tm.setAvailable_balance(bean.getAvailable_balance());

                                    tm.setUnrealized(futureState + "");
                                    tm.setMargin_position(position + "");
                                    tm.setMargin_delegation(margin + "");

                                    hyBeanList2.add(tm);

                                } else if (bean.getCurrency().equals("MUSDT") && bean.getSide() == 1) {
                                    MixBean.DataBean tm = new MixBean.DataBean();
                                    tm.setSide(bean.getSide());
                                    tm.setAdl(bean.getAdl());
                                    tm.setBuy(bean.isBuy());
                                    tm.setClose_position_price(bean.getClose_position_price());
                                    tm.setCurrency(bean.getCurrency());
                                    tm.setFuture_close_id(bean.getFuture_close_id());
                                    tm.setFuture_sl_id(bean.getFuture_sl_id());
                                    tm.setFuture_tp_id(bean.getFuture_tp_id());
                                    tm.setHolding(bean.getHolding());
                                    tm.setHolding_value(bean.getHolding_value());
                                    tm.setLeverage(bean.getLeverage());
                                    tm.setLiq_price(bean.getLiq_price());
                                    tm.setUser_id(bean.getUser_id());
                                    tm.setMargin_position_init(bean.getMargin_position_init());
                                    tm.setMargin_user(bean.getMargin_user());
                                    tm.setMark_price(bean.getMark_price());
                                    tm.setMax_leverage(bean.getMax_leverage());
                                    tm.setName(bean.getName());
                                    tm.setOpening_time(bean.getOpening_time());
                                    tm.setPrice(bean.getPrice());
                                    tm.setPrice_scale(bean.getPrice_scale());
                                    tm.setRate(bean.getRate());
                                    tm.setRealized(bean.getRealized());
                                    tm.setRealized_last(bean.getRealized_last());
                                    tm.setRisk_limit(bean.getRisk_limit());
                                    tm.setSell(bean.isSell());
                                    tm.setSl_price(bean.getSl_price());
                                    tm.setSl_type(bean.getSl_type());
                                    tm.setState(bean.getState());
                                    tm.setTp_price(bean.getTp_price());
                                    tm.setTp_type(bean.getTp_type());
                                    tm.setAvailable(bean.getAvailable());
                                    tm.setAvailable_balance(bean.getAvailable_balance());

                                    tm.setMargin_delegation(marginM + "");
                                    tm.setUnrealized(futureStateM + "");
                                    tm.setMargin_position(positionM + "");
                                    hyBeanList2.add(tm);

                                }
                            }

                        }
                        // Filled only after both passes have finished, so the UI step receives the
                        // complete set of rows.
                        hyBeanList.clear();
                        hyBeanList.addAll(hyBeanList2);
                    }
                }
                // Snapshot taken under the lock. The UI runnable uses this copy rather than the
                // field.
                availableNow = available;
                }
                // If the fragment is detached, the result of this refresh is dropped and no view
                // changes.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // hideDialog runs first, so it is called even when the list update is
                            // skipped.
                            hideDialog();
                            if (hyBeanList != null && hylist != null) {
                                // The list is cleared and the adapter notified before the new rows
                                // are added, so the adapter is told of the emptied list and then
                                // of the new rows.
                                if (hylist.size() > 0) {
                                    hylist.clear();
                                    if (hyAdapter != null) {
                                        hyAdapter.notifyDataSetChanged();
                                    }
                                }
                                hylist.addAll(hyBeanList);
                                if (hyAdapter != null) {
                                    hyAdapter.notifyDataSetChanged();
                                }
                            }
                            // Same conversion as in the rates observer, applied to this refresh's
                            // snapshot. The activity is checked again because the fragment can
                            // detach between posting and running.
                            if (!StringUtils.isEmpty(availableNow + "")) {
                                MyAssetsActivity activity = (MyAssetsActivity) getActivity();
                                if (activity == null) {
                                    return;
                                }
                                String btcRates = activity.getUsdt_btc_rates();
                                String smb = StringUtils.saveCount(new BigDecimal(availableNow).multiply(new BigDecimal(btcRates)).toString(), 8);
                                // Logs the rate and the available value on each refresh.
                                LogUtils.e(btcRates+"--------"+availableNow) ;
                                if (btcToal != null) {
                                    btcToal.setText(smb + " " + "BTC");
                                }
                                double cny = activity.getCny();
                                double cyn = new BigDecimal(smb).abs().doubleValue() * cny;
                                String money = StringUtils.saveCount(cyn + "", 2);
                                if (tvRmb != null) {
                                    tvRmb.setText("≈ " + money + " " + Utils.getContext().getResources().getString(R.string.sign_1));
                                }
                            } else {
                                if (tvRmb != null) {
                                    tvRmb.setText("≈ 0.00" + " " + Utils.getContext().getResources().getString(R.string.sign_1));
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
        // Cancels pending OkHttp calls tagged with this class's simple name, "GoldFragment".
        OkhttpUtils.cancelCallsWithTag(GoldFragment.class.getSimpleName());
    }


    /**
     * The scroll hooks do nothing on this page.
     */
    @Override
    public void pageScrollToTop() {

    }

    /**
     * Reports the page as not visible and gives a maximum scroll of 0, so scroll requests have no
     * effect here.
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
    public void pageScrollTo(int disY) {

    }
}
