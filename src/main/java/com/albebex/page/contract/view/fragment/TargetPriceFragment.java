/*
 * Computes the price a long or short position must reach for an entered return rate, given an open
 * price and the chosen leverage. initData starts two background reads. One loads the contract
 * configuration file for the leverage choices and max_leverage. The other loads local position
 * data and presets the leverage label and lever. The user picks a side, picks a leverage from a
 * popup grid built from the configured list, and taps the result button, which validates the
 * inputs and runs goToCalculation. The fields side, lever, changeLeverages and max_leverage are
 * shared between these steps, and several of them are written from pool threads.
 */
package com.albebex.page.contract.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.page.contract.adapter.CalLeverGridAdapter;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 目标价格界面
 */
public class TargetPriceFragment extends BaseMvpFragment {

    @BindView(R.id.tv_long)
    TextView tvLong;
    @BindView(R.id.tv_short)
    TextView tvShort;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.et_open_price)
    EditText etOpenPrice;
    @BindView(R.id.et_hbl)
    EditText etHbl;
    @BindView(R.id.tv_open_price)
    TextView tvOpenPrice;
    @BindView(R.id.tv_hbl)
    TextView tvHbl;
    @BindView(R.id.tv_target_price)
    TextView tvTargetPrice;
    @BindView(R.id.tv_yk_b)
    TextView tvYkB;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    /**
     * goToCalculation only handles 1 and 2, and onClicked only ever assigns those two values.
     */
    private int side = 1;//买入卖出 买入1卖出2
    /**
     * Remains null until getSymbolList's background read finds the current contract.
     */
    private String max_leverage;
    /**
     * 杠杆弹窗
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Created in initData and rebuilt from changeLeverages each time the popup opens.
     */
    private List<String> gridDataList;

    /**
     * Divisor of the return rate in goToCalculation; it stays 1.0 until the user picks a leverage
     * or refrshPostion sets one.
     */
    float lever = 1.0f;
    /**
     * Comma-separated leverage values from the configuration, where "0" becomes the full-warehouse
     * label.
     */
    private String changeLeverages;
    private List<SymbolListInfo.DataBean> data;
    private int price_scale;
    /**
     * 合约面值
     */
    private BigDecimal bigMultiplier;

    /**
     * Read from the "contract" preference by both background reads and compared with each entry's
     * currency.
     */
    private String contract;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated without a parent, so the caller must attach the returned view.
        View view = inflater.inflate(R.layout.fragment_target_price, null, false);
        return view;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; all logic runs inside the fragment.
        return null;
    }

    @Override
    protected void initEvent() {
        //开仓价输入框监听
        etOpenPriceListener();
        //回报率监听
        etHblListener();
    }

    @Override
    protected void initData() {
        // The list must exist before any popup opens. The two reads run concurrently in either
        // order, so if the position read finishes first with leverage "0", max_leverage is still
        // null and lever is left unchanged.
        gridDataList = new ArrayList<>();
        // 获取合约配置列表
        getSymbolList();
        //刷新持仓信息
        refrshPostion();
    }

    /**
     * 回报率监听
     */
    private void etHblListener() {
        etHbl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only clearing the field hides the old result; other edits leave it visible until
                // the next calculation.
                if (StringUtils.isEmpty(editable.toString())) {
                    //输入为空隐藏布局
                    llResult.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 开仓价输入框监听
     */
    private void etOpenPriceListener() {
        etOpenPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    //输入为空隐藏布局
                    llResult.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.tv_long, R.id.tv_short, R.id.tv_lv, R.id.tv_result})
    public void onClicked(View view) {
        // Every click bound in onClicked's annotation arrives here and is dispatched by view id.
        switch (view.getId()) {
            case R.id.tv_long:
                //多仓
                side = 1;
                // The selected side gets the highlighted background and gold text, and the other
                // side is dimmed.
                tvLong.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                tvLong.setTextColor(Color.parseColor("#A37C22"));
                tvShort.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvShort.setTextColor(Color.parseColor("#87888C"));
                break;
            case R.id.tv_short:
                //空仓
                side = 2;
                tvLong.setBackgroundResource(R.drawable.btn_rund_cal_not_selector);
                tvLong.setTextColor(Color.parseColor("#87888C"));
                tvShort.setBackgroundResource(R.drawable.btn_rund_cal_selector);
                tvShort.setTextColor(Color.parseColor("#A37C22"));
                break;
            case R.id.tv_lv:
                //显示杠杆弹窗
                showPopMenu(tvLv);
                break;
            case R.id.tv_result:
                // Only emptiness is checked here. goToCalculation does nothing if either field does
                // not parse as BigDecimal.
                if (StringUtils.isEmpty(etOpenPrice.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.calculator_ent_o_price));
                    return;
                }
                if (StringUtils.isEmpty(etHbl.getText().toString())) {
                    ToastUtils.showShort(getString(R.string.calculator_ent_return_rate));
                    return;
                }
                //计算结果
                goToCalculation();
                break;

            default:
                break;
        }
    }

    /**
     *  计算结果
     *   目标价格=
     *   (1)做多
     *   公式: 开仓价/(1-预计收益率/当前杠杆)（结果保留4位小数）
     *
     *   (2)做空
     *   公式：开仓价/(1+预计收益率/当前杠杆)（结果保留4位小数）
     */
    private void goToCalculation() {
        // Example for a long position with open 100, return 20 and lever 10: 20/100 = 0.2, 0.2/10
        // = 0.02 (shown as 2%), 1 − 0.02 = 0.98, and 100/0.98 ≈ 102.04081633, displayed through
        // saveCount with 4 places. A short position gives 100/1.02 ≈ 98.03921569.
        BigDecimal openPrice;
        BigDecimal hbl;
        try {
            openPrice = new BigDecimal(etOpenPrice.getText().toString());
            hbl = new BigDecimal(etHbl.getText().toString());
        } catch (NumberFormatException e) {
            // Returning here leaves the previous result and its visibility untouched.
            return;
        }
        tvOpenPrice.setText(StringUtils.saveCount(etOpenPrice.getText().toString(), 4) + " USD");
        tvHbl.setText(StringUtils.saveCount(etHbl.getText().toString(), 4) + "%");
        // Dividing by 100 always has an exact result, so this unscaled divide cannot throw.
        BigDecimal divide = hbl.divide(new BigDecimal(100));
        // Scale 8 with HALF_DOWN bounds the quotient, since dividing by a leverage such as 3 would
        // otherwise not terminate.
        BigDecimal t2 = divide.divide(new BigDecimal(lever), 8, RoundingMode.HALF_DOWN);
        tvYkB.setText(StringUtils.saveCount(t2.multiply((new BigDecimal(100))).toString(), 4) + "%");
        if (side == 1) {
            BigDecimal divide1 = new BigDecimal(1).subtract(t2);
            // A ratio of 1 or more would make the divisor zero or negative, for example a return
            // of 1000 at lever 10, so "--" is shown instead of a price.
            if (t2.doubleValue() >= 1) {
                tvTargetPrice.setText("--");
            } else {
                BigDecimal divide2 = openPrice.divide(divide1, 8, RoundingMode.HALF_DOWN);
                tvTargetPrice.setText(StringUtils.saveCount(divide2.toString(), 4) + " USD");
            }
        } else if (side == 2) {
            BigDecimal divide1 = new BigDecimal(1).add(t2);
            BigDecimal divide2 = openPrice.divide(divide1, 8, RoundingMode.HALF_DOWN);
            tvTargetPrice.setText(StringUtils.saveCount(divide2.toString(), 4) + " USD");
        }

        // The result block is shown only after both inputs parsed and the price label was filled.
        llResult.setVisibility(View.VISIBLE);
    }

    /**
     * 显示杠杆弹窗
     */
    private void showPopMenu(TextView tvLv) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_cal_lever, null);
        handleLogic();
        // The popup is kept in a field so the grid's item click can dismiss it.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                //显示PopupWindow
                .showAsDropDown(tvLv, 0, 0);
        GridView gvLever = contentView.findViewById(R.id.gv_lever);
        // The grid is filled after showing, from whatever changeLeverages holds at that moment;
        // before the configuration read finishes, the grid is empty.
        initLeverAdapter(gvLever, tvLv);
    }

    /**
     * 获取合约配置列表
     */
    private void getSymbolList() {
        // Skips the read when the fragment is not attached.
        if (getActivity() == null) {
            return;
        }
        Runnable runnable = () -> {
            // Rechecked inside the task, because it runs later on a pool thread when the fragment
            // may be detached.
            Activity activity = getActivity();
            if (activity == null) return;
            String s = FileUtils.readData(activity, "contractList.txt");
            if (StringUtils.isEmpty(s)) {
                return;
            }
            SymbolListInfo symbolListInfo = new Gson().fromJson(s, SymbolListInfo.class);
            data = symbolListInfo.getData();
            if (data == null) {
                return;
            }
            contract = SPUtils.getInstance().getString("contract");
            // Every entry is scanned, so if several share the currency, the last one's values win.
            for (int i = 0; i < data.size(); i++) {
                if (contract.equals(data.get(i).getCurrency())) {
                    // The multiplier is read only when the take rate is non-empty.
                    if (!StringUtils.isEmpty(data.get(i).getTake_rate())) {
                        String amount = data.get(i).getMultiplier();
                        //合约面值
                        if (!StringUtils.isEmpty(amount)) {
                            bigMultiplier = new BigDecimal(amount);
                        }
                    }
                    //合约价格精度
                    price_scale = data.get(i).getPrice_scale();
                    changeLeverages = data.get(i).getLeverages();
                    //合约最大杠杆
                    max_leverage = data.get(i).getMax_leverage();
                    //起始保证金比例
                    data.get(i).getIm();
                }
            }
        };
        // Fields set here become visible to the UI only after this task finishes on the short
        // pool.
        ThreadManager.getShortPool().execute(runnable);
    }

    /**
     * 杠杆弹窗列表适配器
     */
    private void initLeverAdapter(GridView gvLever, TextView tvLv) {
        // Cleared first so reopening the popup does not append the same leverages again.
        if (gridDataList != null) {
            gridDataList.clear();
        }
        if (!StringUtils.isEmpty(changeLeverages)) {
            // The comma-separated list fills the grid. For example, "0,5,10" gives the
            // contract_full_warehouse label, "5X" and "10X", and a single value without a comma
            // adds just that entry.
            if (changeLeverages.length() > 0) {
                String[] split = changeLeverages.split(",");
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    if (s.equals("0")) {
                        gridDataList.add(getString(R.string.contract_full_warehouse));
                    } else {
                        gridDataList.add(s + "X");
                    }
                }
            }
        }
        CalLeverGridAdapter calLeverGridAdapter = new CalLeverGridAdapter(gridDataList, getActivity());
        gvLever.setAdapter(calLeverGridAdapter);

        //根据当前杠杆改变显示
        for (int i = 0; i < gridDataList.size(); i++) {
            if (tvLv.getText().toString().equals(gridDataList.get(i))) {
                //与当前杠杆一致时选中该item
                calLeverGridAdapter.changeState(i);
                calLeverGridAdapter.notifyDataSetChanged();
            }
        }

        //列表点击监听
        gvLever.setOnItemClickListener((parent, view, position, id) -> {
            // The label takes the tapped text, and lever is parsed from it: "20X" becomes 20, and
            // a label without "X" takes max_leverage.
            tvLv.setText(gridDataList.get(position));
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            if(tvLv.getText().toString().contains("X")){
                String lv = tvLv.getText().toString().replace("X", "");
                lever = Float.parseFloat(lv);
            }else {
                lever = Float.parseFloat(max_leverage);
            }
        });
    }

    /**
     * 处理弹出显示内容、点击事件等逻辑
     */
    private void handleLogic() {
        //点击关闭弹窗
        View.OnClickListener clickListener = v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
        };
    }

    /**
     * Reads locally stored position data on a pool thread and, for each entry of the current
     * contract that has a holding, posts its leverage to the label and lever.
     */
    private void refrshPostion() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) return;
                HYBean hyBean = AccountUtils.getLocalContractInfo(activity);
                if (hyBean == null) return;
                List<HYBean.DataBean> list = hyBean.getData();
                // Refreshes the shared contract field, the same one getSymbolList writes.
                contract = SPUtils.getInstance().getString("contract");
                //列表为空
                if (list == null || list.size() <= 0) {
                    return;
                }
                if (StringUtils.isEmpty(contract)) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    String currency = list.get(i).getCurrency();
                    if (!contract.equals(currency)) {
                        continue;
                    }
                    LogUtils.e("contract------------", contract);
                    // Entries without a holding are skipped and leave the label as it is.
                    if (StringUtils.isEmpty(list.get(i).getHolding())) {
                        continue;
                    } else {
                        String leverage1 = list.get(i).getLeverage();
                        // Views and lever are updated on the UI thread; with several matching
                        // entries, the last posted update wins.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Leverage "0" shows the full-warehouse label and uses
                                // max_leverage only if the configuration read has already set it.
                                if (leverage1.equals("0")) {
                                    tvLv.setText(getString(R.string.contract_full_warehouse));
                                    if (!StringUtils.isEmpty(max_leverage)) {
                                        lever = Float.parseFloat(max_leverage);
                                    }
                                } else {
                                    tvLv.setText(leverage1 + "X");
                                    lever = Float.parseFloat(leverage1);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

}
