package com.albebex.page.contract.view.perpetual;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.adapter.NewContractItemAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.transaction.coin.bean.ContentBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    //选择杠杆、下单类型、订单类型
    private PopupWindow publicPop;
    private View viewXianjia;
    /**
     * Kept as a string because it is concatenated directly into the orderbook subscription
     * argument.
     */
    private String depth = "0";
    //socket
    private WebSocketManager webSocket;
    private ContractSellInAdapter sellInAdapter;
    private ContractSellOutAdapter sellOutAdapter;
    //买入
    private List<ContentBean.DataBean.BidsBean> leftData;
    //卖出
    private List<ContentBean.DataBean.AsksBean> rightData;
    //合约列表
    private List<SymbolListInfo.DataBean> finalList;
    private NewContractItemAdapter contractItemAdapter;
    //合约名称
    String contract;
    private ListView lvContract;
    private double mm;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    //下单吧单位
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    CurrentDelegationAdapter adapter;
    //当前活动
    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    //合约面值
    double multiplier;
    //价格变动
    int price_scale;
    private String changeLeverages;
    private String max_leverage;
    /**
     * This default fee rate applies until a contract with a non-empty take_rate is selected.
     */
    private double take_rate = 0.0007;
    private double baseRisk;
    private double gapRisk;
    private double maxRisk;
    private double baseIm;
    private double baseMm;
    private int removeAll;

    private void initLeverPop(View view) {
        TextView btnAll = view.findViewById(R.id.btn_all);
        TextView btn1 = view.findViewById(R.id.btn_1);
        TextView btn2 = view.findViewById(R.id.btn_2);
        TextView btn3 = view.findViewById(R.id.btn_3);
        TextView btn5 = view.findViewById(R.id.btn_5);
        TextView btn10 = view.findViewById(R.id.btn_10);
        TextView btn25 = view.findViewById(R.id.btn_25);
        TextView btn50 = view.findViewById(R.id.btn_50);
        TextView btn100 = view.findViewById(R.id.btn_100);

        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        // viewXianjia is shared by all three popup initializers; whichever ran last decides which
        // view it holds.
        viewXianjia = view.findViewById(R.id.view_shendu);

        // Every option routes to this fragment's onClick, which tells them apart by view id.
        btnAll.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn50.setOnClickListener(this);
        btn100.setOnClickListener(this);

        btnCancle.setOnClickListener(this);
    }

    private void initxianjiaView(View view) {
        LinearLayout layout = view.findViewById(R.id.ll_profit_loss);
        TextView btnXianjia = view.findViewById(R.id.btn_xianjia);
        TextView btnShijia = view.findViewById(R.id.btn_shijia);
        TextView btnStopLimit = view.findViewById(R.id.btn_stop_limit);
        TextView btnMarketStopLoss = view.findViewById(R.id.btn_market_stop_loss);
        TextView btnLimitProfit = view.findViewById(R.id.btn_limit_profit);
        TextView btnMarketSurplus = view.findViewById(R.id.btn_market_surplus);

        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);
        LinearLayout layoutimit = view.findViewById(R.id.ll_zhi);
        // This popup shows the ll_zhi group and hides the profit/loss group.
        layoutimit.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);

        btnXianjia.setOnClickListener(this);
        btnShijia.setOnClickListener(this);
        btnStopLimit.setOnClickListener(this);
        btnMarketStopLoss.setOnClickListener(this);
        btnLimitProfit.setOnClickListener(this);
        btnMarketSurplus.setOnClickListener(this);

        btnCancle.setOnClickListener(this);
    }

    private void initContractName(View view) {
        lvContract = view.findViewById(R.id.lv_contract);
        // contractItemAdapter must already exist before this popup is initialized.
        lvContract.setAdapter(contractItemAdapter);
        contractItemAdapter.notifyDataSetChanged();
        lvContract.setOnItemClickListener((adapterView, view1, position, l) -> {
            // Clears the old contract's book and active orders first, so its data is not shown
            // under the new contract.
            clearDepthCache();//切换合约时清除订单薄缓存数据

            if (lastList != null) {
                lastList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setListViewHeight(lvActiveList);
            etTriggerPrice.setText("");
            //清除订阅、清除位置变量
            depth = "0";
            // The unsubscribe is built before contract is reassigned below, so it targets the
            // previous contract, and depth has just been reset to "0", so the message always
            // carries depth 0.
            if (!StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                String orderBook_args = "orderbook@FUTURE_" + contract
                        + "@" + depth + "@1@5";
                String orderBook = "{\"op\":\"unsubscribepub\",\"args\":[" + "\"" + orderBook_args + "\"" + "]}";
                webSocket.send(orderBook);
            }

            if (finalList != null && finalList.size() > 0) {
                // Assumes position indexes into finalList, so the adapter must show the same list.
                SymbolListInfo.DataBean dataBean = finalList.get(position);
                SPUtils.getInstance().putString("contract", dataBean.getCurrency());
                // Reads the contract back from SPUtils, so the field always matches the stored
                // selection.
                contract = SPUtils.getInstance().getString("contract");
                //重新订阅orderbook
                socketData();
                //手续费

                if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                   take_rate = Double.parseDouble(dataBean.getTake_rate());
                    // multiplier is refreshed only when take_rate is non-empty, and is stored as
                    // an absolute value. Otherwise the previous contract's multiplier stays in
                    // effect.
                    String multiplier = dataBean.getMultiplier();
                    if (!StringUtils.isEmpty(multiplier)) {
                        BigDecimal multiplier1= new BigDecimal(multiplier);
                        multiplier1=multiplier1.abs();
                        this.multiplier = multiplier1.doubleValue();
                    }
                }
                price_scale = dataBean.getPrice_scale();
                changeLeverages = dataBean.getLeverages();
                max_leverage = dataBean.getMax_leverage();
                // Publishes price_scale app-wide through MyApplication.DEPTH, so other screens see
                // the newly selected contract's scale.
                MyApplication.DEPTH = price_scale;
                String base_risk = dataBean.getBase_risk();//基础风险依赖金额
                // Each risk and margin field below is overwritten only when the new string is
                // non-empty, so an empty value keeps the previous contract's number.
                if (!StringUtils.isEmpty(base_risk)) {
                    baseRisk = new BigDecimal(base_risk).doubleValue();
                }
                String gap_risk = dataBean.getGap_risk();
                if (!StringUtils.isEmpty(gap_risk)) {
                    gapRisk = new BigDecimal(gap_risk).doubleValue();
                }
                String max_risk = dataBean.getMax_risk();
                if (!StringUtils.isEmpty(max_risk)) {
                    maxRisk = new BigDecimal(max_risk).doubleValue();
                }

                String im = dataBean.getIm();
                if (!StringUtils.isEmpty(im)) {
                    baseIm = new BigDecimal(im).doubleValue();
                }
                String mm = dataBean.getMm();
                if (!StringUtils.isEmpty(mm)) {
                    baseMm = new BigDecimal(mm).doubleValue();
                }

                // Builds the tick size shown in tvDepth from price_scale. For example, 3 gives
                // "0." + "00" + "1" = "0.001"; 1, 0 or a negative scale all give "0.1".
                StringBuilder depthBuilder = new StringBuilder("0.");
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale == 1) {
                        break;
                    }
                    depthBuilder.append("0");
                }
                if (tvDepth != null) {
                    tvDepth.setText(depthBuilder.toString() + "1");
                }
                if (tvContractName != null) {
                    if (LanguageUtil.getCountryIsChian()) {
                        // For Chinese locales the "USD" part is dropped and a localized suffix
                        // added. For example, "BTCUSD" becomes "BTC" plus window_contract.
                        tvContractName.setText(contract.replace("USD", "") + getResources().getString(R.string.window_contract));
                    } else {
                        tvContractName.setText(contract);
                    }
                }
                if (tvUnit != null) {
                    tvUnit.setText(getString(R.string.pice));
                }
                // Positions and orders are fetched only for a logged-in user. removeAll 0 loads
                // current orders, 1 loads trigger orders, and any other value loads neither.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    refrshPostion();
                    if (removeAll == 0) {
                        getCurrentActiva();
                    } else if (removeAll == 1) {
                        getCurrentTriggerActiva();
                    }
                }
                getSymbolInfo();
                // The popup closes only when finalList has entries; with an empty list a tap
                // leaves it open.
                publicPop.dismiss();
            }
        });
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_depths);

        btnCancle.setOnClickListener(this);
    }

    /**
     * Resets both sides of the book and the price fields to placeholders, so stale values never
     * show while new depth data loads.
     */
    private void clearDepthCache() {
        /*-------------------买多卖空缓存数据------------------*/
        if (rightData != null) {
            rightData.clear();
        }
        if (sellOutAdapter != null) {
            sellOutAdapter.notifyDataSetChanged();
        }
        if (leftData != null) {
            leftData.clear();
        }
        if (sellInAdapter != null) {
            sellInAdapter.notifyDataSetChanged();
        }

        /*-----------------------中间item数据缓存-------------*/
        if (tvCurrent != null) {
            tvCurrent.setText("--.--");
        }
        if (tvIndexPrice != null) {
            tvIndexPrice.setText("--");
        }
        if (tvContractValue != null) {
            tvContractValue.setText("--");
        }
    }


    /**
     * Dims the window behind a popup; 1.0 restores full opacity. This needs an attached activity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
