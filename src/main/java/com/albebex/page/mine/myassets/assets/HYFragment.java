/*
 * Shows a summary card and a list of totals built from locally stored contract info, and opens the
 * transfer screen with the available balance. Each sticky event3 event calls getContart, which
 * reads AccountUtils.getLocalContractInfo on ThreadManager's short pool. It folds all entries into
 * running sums, then posts to the UI thread to call setvalue and replace hylist's contents with
 * the final entry. The fields available, available_balance and currency are written by that
 * background pass and read on the UI thread by setvalue and onClick. initData must create hylist
 * and the adapter first, or a posted result does not reach the list.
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
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HYFragment extends BaseScollFragment {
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
    private HYAdapter hyAdapter;
    /**
     * Accumulators for the three summed figures. They are reset at the start of each load and
     * written only inside the synchronized block.
     */
    private double futureState;
    private String available_balance;
    private String currency;
    private String available;
    private double position;
    private double margin;
    /**
     * After the load loop this is the last entry, whose three summed fields hold the totals.
     */
    private HYBean.DataBean hyBean;
    List<HYBean.DataBean> hylist;
    private boolean isFirstLoad = true;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_hy, null);
    }

    @OnClick(R.id.ll_pay)
    public void onClick(View view) {
        // Only the ll_pay binding calls this method, so the id check always matches.
        if (view.getId() == R.id.ll_pay) {
            Intent intent = new Intent(getActivity(), TransFoundActivity.class);
            intent.putExtra("page", "HY");
            // available_balance is null until a load sees entries. In that case "0" is sent, so
            // the extra is always a string.
            if (!StringUtils.isEmpty(available_balance)) {
                intent.putExtra("ava_btc", available_balance);
            } else {
                intent.putExtra("ava_btc", "0");
            }
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        rootView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_bg_change_blue));
        tvName.setText("BTC" + " " + getResources().getString(R.string.assets_contractcount));
        tvLock.setVisibility(View.GONE);
        tvTotal.setText(getResources().getString(R.string.assets_contracttotal));
        // Masking changes only how the text is drawn. setvalue can rewrite the text and the
        // current masking still applies.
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
        // The observation is sticky, so the latest event arrives at once and data loads on first
        // show. getContart only queues work, so the setvalue after it shows the previous load's
        // available value until the load itself calls setvalue.
        IXEventBus.event3().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                getContart();
                setvalue();
            }
        });
        // Only re-renders, using the current available value and whatever getCny returns at that
        // moment.
        IXEventBus.rates().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                setvalue();
            }
        });

    }

    private void setvalue() {
        // available stays null until a load finds entries. In that case tvRmb shows 0.00 and
        // btcToal keeps whatever text it had.
        if (!StringUtils.isEmpty(available)) {
            String value = StringUtils.saveCount(available, 8);
            // The view fields become null after the bindings are cleared, so each is checked
            // before use.
            if (btcToal != null) {
                btcToal.setText(value + " " + "BTC");
            }
            // abs makes the converted figure non-negative. For example, available "-0.5" with
            // getCny() at 60000 gives 30000.0, which is then formatted to 2 places.
            BigDecimal bigDecimal = new BigDecimal(available);
            // The host activity must be a MyAssetsActivity, or this cast throws
            // ClassCastException.
            double count = bigDecimal.abs().doubleValue() * ((MyAssetsActivity) getActivity()).getCny();
            String rmbCount = StringUtils.saveCount(count + "", 2);
            if (tvRmb != null) {
                tvRmb.setText("≈ " + rmbCount + " " + Utils.getContext().getResources().getString(R.string.sign_1));
            }
        } else {
            if (tvRmb != null) {
                tvRmb.setText("≈ " + "0.00" + " " + Utils.getContext().getResources().getString(R.string.sign_1));
            }
        }
    }

    @Override
    public void pageScrollToTop() {

    }

    @Override
    public int maxScrollDisY() {
        return 0;
    }

    @Override
    public void pageScrollTo(int distance) {
    }

    /**
     * The scroll hooks do nothing and report a distance of 0 and not visible. No presenter is
     * created.
     */
    @Override
    public boolean isPageVisible() {
        return false;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // The adapter keeps this same list. Later clear and addAll calls on hylist are what the
        // ListView displays.
        hylist = new ArrayList<>();
        hyAdapter = new HYAdapter(getActivity(), hylist);
        listAssets.setAdapter(hyAdapter);
    }

    private void getContart() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. A null result skips the sums but still posts an empty
                // update, which clears the list.
                HYBean contractInfo = AccountUtils.getLocalContractInfo(getActivity());
                List<HYBean.DataBean> dataList = new ArrayList<>();
                if (contractInfo != null) {
                    List<HYBean.DataBean> data = contractInfo.getData();
                    // Locking on the fragment stops two overlapping loads from interleaving their
                    // resets and running sums.
                    synchronized (HYFragment.this) {
                    if (data != null && data.size() > 0) {
                        // totals are summed afresh on every refresh
                        futureState = 0;
                        position = 0;
                        margin = 0;
                        // Each entry's unrealized, margin_position and margin_delegation are
                        // replaced with running totals, so the last entry carries the grand
                        // totals. available, available_balance and currency end as the last
                        // entry's values. A null or non-numeric figure throws out of run before
                        // any UI update is posted.
                        for (int i = 0; i < data.size(); i++) {
                            hyBean = data.get(i);
                            BigDecimal futureStateBig = new BigDecimal(hyBean.getUnrealized());
                            futureState += futureStateBig.doubleValue();
                            hyBean.setUnrealized(futureState + "");
                            available_balance = hyBean.getAvailable_balance();
                            currency = hyBean.getCurrency();
                            //可用金额
                            available = hyBean.getAvailable();
                            BigDecimal marginPositionBig = new BigDecimal(hyBean.getMargin_position());
                            position += marginPositionBig.doubleValue();
                            hyBean.setMargin_position(position + "");
                            BigDecimal marginDelegationBig = new BigDecimal(hyBean.getMargin_delegation());
                            margin += marginDelegationBig.doubleValue();
                            hyBean.setMargin_delegation(margin + "");
                        }
                        // Only the final entry, which carries the totals, is queued, so the list
                        // shows at most one row.
                        if (hyBean != null) {
                            dataList.add(hyBean);
                        }
                    }
                    }
                }
                // The fragment may have detached during the read. In that case the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs for every result, including an empty one.
                        hideDialog();
                        if (getActivity() != null) {
                            setvalue();
                        }

                        if (dataList != null) {
                            if (hylist != null) {
                                // An empty dataList leaves hylist empty after this, so a load with
                                // no entries clears the row.
                                if (hylist.size() > 0) {
                                    hylist.clear();
                                    if (hyAdapter != null) {
                                        hyAdapter.notifyDataSetChanged();
                                    }
                                }
                                hylist.addAll(dataList);
                                if (hyAdapter != null) {
                                    hyAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                });

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp calls tagged with this class's simple name. The local read in getContart
        // is not affected and relies on its getActivity checks.
        OkhttpUtils.cancelCallsWithTag(HYFragment.class.getSimpleName());
    }


}
