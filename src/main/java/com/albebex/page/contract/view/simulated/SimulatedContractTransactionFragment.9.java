package com.albebex.page.contract.view.simulated;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.DepthItemAdapter;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 模拟合约
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener{


    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    private String contract;
    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private ContractSellInAdapter sellInAdapter;
    private ContractSellOutAdapter sellOutAdapter;
    private WebSocketManager webSocket;
    int type = 1;
    private int trigger_type;
    private int price_scale;
    private String depth = "0";

    private double currentPrice;
    private PopupWindow publicPop;
    private View viewXianjia;


    /**
     * This handles every popup button, and each order-type button also sets type. The codes are 1
     * limit, 2 market, 3 stop limit, 4 market stop loss, 5 limit profit and 6 market surplus.
     * Market variants disable the price field and show the "optimal" text. Limit variants enable
     * it and prefill it with currentPrice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_new_price:
                tvTrigger.setText(getString(R.string.contract_new_price));
                publicPop.dismiss();
                break;
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
            case R.id.btn_shijia:
                // An empty user id means no one is logged in.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    // not logged in: show the login prompt instead of the order views
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null&&llTrigger!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                        etPrice.setEnabled(false);
                        llTrigger.setVisibility(View.GONE);
                    }
                }else {
                    llTrigger.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.GONE);
                    etPrice.setEnabled(false);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                // Plain market and limit orders have no trigger, so trigger_type is reset to 0.
                type = 2;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.contract_market_order));
                trigger_type=0;
                publicPop.dismiss();
                break;
            case R.id.btn_xianjia:
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null&&llTrigger!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                        llTrigger.setVisibility(View.GONE);
                    }
                }else {
                    // Unlike the other cases, type changes here only when a user is logged in.
                    type = 1;
                    llTrigger.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.VISIBLE);

                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setEnabled(true);
                // currentPrice is formatted as a double, so 100 appears as "100.0".
                etPrice.setText(currentPrice+"");
                tvPrice.setText(getString(R.string.contract_limit_order));
                trigger_type=0;
                publicPop.dismiss();
                break;
            case R.id.btn_limit_profit:
                // The trigger price is cleared so a value entered for the previous order type is
                // not reused.
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));
                }
                type =5;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText(currentPrice+"");
                tvPrice.setText(getString(R.string.transaction_limit_profit));
                // Trigger orders take their trigger code from the label currently shown in
                // tvTrigger.
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_stop_limit:
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));
                }
                type =3;
                etTriggerPrice.setText("");
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText(currentPrice+"");
                tvPrice.setText(getString(R.string.transaction_stop_limit));
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_market_stop_loss:
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));
                }
                type =4;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                // A market stop has no limit price, so the field is locked to the "optimal" text.
                etPrice.setEnabled(false);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.transaction_market_price_stop_loss));
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_market_surplus:
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
                    if (tvToRiskac!=null&&tvToLogin!=null&&llUseContract!=null&&rlLeaver!=null){
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                }else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));
                }
                type =6;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(false);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.transaction_market_price_surplus));
                getTriggerType();
                publicPop.dismiss();
                break;
            default:
                break;
        }
    }
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;

    /**
     * This maps the label in tvTrigger back to a code: 1 disk, 2 marked, 3 index. A label that
     * matches none of these, such as the new-price label set in onClick, leaves trigger_type
     * unchanged. The labels must equal those string resources exactly.
     */
    private void getTriggerType(){
        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))){
            trigger_type = 1;
        }else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))){
            trigger_type = 2;
        }else
            if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))){
            trigger_type = 3;
        }
    }

    /**
     * The adapters receive the list objects themselves. rightData holds asks and feeds the
     * sell-out list; leftData holds bids and feeds the sell-in list.
     */
    private void intiRightAdapter(){
        sellOutAdapter = new ContractSellOutAdapter(getActivity(),rightData);
        lvSellOut.setAdapter(sellOutAdapter);
    }

    private void initLeftAdapter(){
        sellInAdapter = new ContractSellInAdapter(getActivity(),leftData);
        lvSellIn.setAdapter(sellInAdapter);
    }

    /**
     * The type parameter is a layout resource id and hides the order-type field of the same name.
     * Each init method assigns viewXianjia from the new view, so it must run before setAlpha.
     */
    private void initPop(int type) {
        View view = LayoutInflater.from(getActivity()).inflate(type, null);
        if(type==R.layout.pop_xianjia){
            initxianjiaView(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_lever){
            initLeverPop(view);
            viewXianjia.setAlpha(0.1f);
        }
        else if(type==R.layout.pop_depth) {
            initDepthPop(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_trigger_type) {
            initTriggerPop(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_contract_name) {
            initContractName(view);
            viewXianjia.setAlpha(0.1f);
        }else if(type==R.layout.pop_contract_type) {
            initContractType(view);
            viewXianjia.setAlpha(0.1f);
        }

        // publicPop always refers to the most recently shown popup. The click handlers dismiss
        // through this field.
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        // A non-null background lets the focusable popup close on outside touches and the back key
        // on older platform versions.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llSmart, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // The edit fields are checked first, so a dismiss arriving after the views are unbound
        // does not reach changeResult.
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            if (etPrice!=null&&etWarehouse!=null)
            changeResult();
        });

    }

    /**
     * Picking a trigger source copies the button text into tvTrigger and sets the matching code.
     * The trigger price is cleared because it was entered against the old source.
     */
    private void initContractType(View view){
        TextView tvDisk,tvMarked,tvIndex,tvCancle;
        tvDisk = view.findViewById(R.id.btn_disk);
        tvMarked = view.findViewById(R.id.btn_marked);
        tvIndex = view.findViewById(R.id.btn_index);
        tvCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_type);
        tvCancle.setOnClickListener(this);

        tvDisk.setOnClickListener(v -> {
            tvTrigger.setText(tvDisk.getText().toString());
            trigger_type =1;
            etTriggerPrice.setText("");
            // The popup is checked because these handlers only dismiss whatever popup is current.
            if (publicPop!=null)
                publicPop.dismiss();
        });
        tvMarked.setOnClickListener(v -> {
            tvTrigger.setText(tvMarked.getText().toString());
            trigger_type =2;
            etTriggerPrice.setText("");
            if (publicPop!=null)
                publicPop.dismiss();
        });
        tvIndex.setOnClickListener(v -> {
            tvTrigger.setText(tvIndex.getText().toString());
            trigger_type =3;
            etTriggerPrice.setText("");
            if (publicPop!=null)
                publicPop.dismiss();
        });
    }

    /**
     * Both buttons are handled in onClick. The new-price choice changes only the label, not
     * trigger_type.
     */
    private void initTriggerPop(View view){
        TextView tvNewPrice = view.findViewById(R.id.tv_new_price);
        TextView tvCancle = view.findViewById(R.id.btn_cancle);
        tvNewPrice.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    private void initDepthPop(View view){
        ((TextView) view.findViewById(R.id.btn_cancle)).setOnClickListener(this);
        viewXianjia = view.findViewById(R.id.view_depth);
        ListView lvDepth = view.findViewById(R.id.lv_depth);
        List<String> list = new ArrayList<>();
        // depth steps 0.1, 0.01, ... down to price_scale decimals, plus 1
        StringBuilder builder = new StringBuilder("0.");
        // i runs from 0 to price_scale. Each pass before the last adds one more zero, and the last
        // pass adds "1". For price_scale 2 this yields "0.1", "0.01" and "1".
        for (int i = 0; i < price_scale + 1; i++) {
            if (i == price_scale) {
                list.add("1");
            } else if (i == 0) {
                list.add(builder.toString() + "1");
            } else {
                builder.append("0");
                list.add(builder.toString() + "1");
            }
        }
        // The string sort also orders the steps by value, because each extra zero sorts lower. For
        // price_scale 3 the list becomes "0.001", "0.01", "0.1", "1". With price_scale 0 it holds
        // only "1". The list index is later stored in depth, so the sort must stay ahead of the
        // adapter and the click handler.
        Collections.sort(list);
        lvDepth.setAdapter(new DepthItemAdapter(list, getActivity()));
        lvDepth.setOnItemClickListener((parent, itemView, position, id) -> {
            if (list.get(position).equals("1")) {
                // "1" is shown as a whole number. DEPTHUNIT 0 means the chosen step has no decimal
                // places.
                tvDepth.setText("" + Double.valueOf(list.get(position)).intValue());
                MyApplication.DEPTHUNIT = 0;
            } else {
                tvDepth.setText("" + list.get(position));
                String s = list.get(position);
                if (s.contains(".")) {
                    // DEPTHUNIT is the number of decimals of the chosen step. For example, "0.01"
                    // gives 2.
                    MyApplication.DEPTHUNIT = s.split("\\.")[1].length();
                }
            }
            // The old subscription is cancelled while depth still holds the previous index. The
            // new index is stored only afterwards, and socketData() then runs with it. Swapping
            // these steps would unsubscribe the wrong topic. The topic key uses the contract name
            // with every "USD" removed.
            if (webSocket!=null&&!StringUtils.isEmpty(contract)&&!StringUtils.isEmpty(depth)){
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@UNIT_" + contract.replace("USD", "")
                        + "@" + depth + "@1@5\"]}");
            }
            // depth is the position in the sorted list, not the step value. The initial "0"
            // therefore selects the smallest step.
            depth = "" + position;
            socketData();
            publicPop.dismiss();
        });
    }

    /**
     * Every lever button routes to onClick. There, only btn_cancle has its own case.
     */
    private void initLeverPop(View view){
        TextView tvAll = view.findViewById(R.id.btn_all);
        TextView tv1 = view.findViewById(R.id.btn_1);
        TextView tv2 = view.findViewById(R.id.btn_2);
        TextView tv3 = view.findViewById(R.id.btn_3);
        TextView tv5 = view.findViewById(R.id.btn_5);
        TextView tv10 = view.findViewById(R.id.btn_10);
        TextView tv25 = view.findViewById(R.id.btn_25);
        TextView tv50 = view.findViewById(R.id.btn_50);
        TextView tv100 = view.findViewById(R.id.btn_100);
        TextView tvCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_shendu);
        tvAll.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv10.setOnClickListener(this);
        tv25.setOnClickListener(this);
        tv50.setOnClickListener(this);
        tv100.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    /**
     * This popup hides the profit/loss group and shows ll_zhi. Each order-type button is then
     * handled by the matching case in onClick.
     */
    private void initxianjiaView(View view){
        TextView tvXianjia = view.findViewById(R.id.btn_xianjia);
        LinearLayout llProfitLoss = view.findViewById(R.id.ll_profit_loss);
        TextView tvShijia = view.findViewById(R.id.btn_shijia);
        TextView tvStopLimit = view.findViewById(R.id.btn_stop_limit);
        TextView tvMarketStopLoss = view.findViewById(R.id.btn_market_stop_loss);
        TextView tvLimitProfit = view.findViewById(R.id.btn_limit_profit);
        TextView tvMarketSurplus = view.findViewById(R.id.btn_market_surplus);
        TextView tvCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);
        LinearLayout llZhi = view.findViewById(R.id.ll_zhi);
        llProfitLoss.setVisibility(View.GONE);
        llZhi.setVisibility(View.VISIBLE);
        tvXianjia.setOnClickListener(this);
        tvShijia.setOnClickListener(this);
        tvStopLimit.setOnClickListener(this);
        tvMarketStopLoss.setOnClickListener(this);
        tvLimitProfit.setOnClickListener(this);
        tvMarketSurplus.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }
}
