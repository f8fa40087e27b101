package com.albebex.page.contract.view.perpetual;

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
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.adapter.DepthItemAdapter;
import com.albebex.page.contract.adapter.NewContractItemAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    private PopupWindow publicPop;
    private ContractSellInAdapter sellInAdapter;
    private ContractSellOutAdapter sellOutAdapter;
    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<SymbolListInfo.DataBean> data;
    private List<SymbolListInfo.DataBean> finalList;
    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;
    private NewContractItemAdapter contractItemAdapter;
    CurrentDelegationAdapter adapter;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    private double currentPrice;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    String contract;
    int price_scale;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    /**
     * Order kind picked in onClick: 1 limit, 2 market, 3 stop-limit, 4 market stop-loss, 5 limit
     * take-profit, 6 market take-profit.
     */
    int type = 1;
    /**
     * Trigger price source: 0 none (plain limit or market order), 1 disk price, 2 marked price, 3
     * index price.
     */
    private int trigger_type;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    private View viewXianjia;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    private WebSocketManager webSocket;
    private String depth = "0";

    /**
     * Creates the lists before the adapters that wrap them, binds the order-book lists, and
     * registers the socket listener. The views may be unbound, hence the null checks.
     */
    @Override
    protected void initData() {
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        data = new ArrayList<>();
        finalList = new ArrayList<>();
        currentData = new ArrayList<>();
        contract = SPUtils.getInstance().getString("contract");
        adapter = new CurrentDelegationAdapter(getActivity(), lastList);
        if (lvActiveList != null) {
            lvActiveList.setAdapter(adapter);

            setListViewHeight(lvActiveList);
        }
        initLeftAdapter();
        intiRightAdapter();
        getSymbolInfo();
        getSymbolList2();
        contractItemAdapter = new NewContractItemAdapter(getActivity(), finalList);
        contract = SPUtils.getInstance().getString("contract");
        // Default depth label: "0.1" for BTCUSD, "0.01" for every other contract.
        if (contract.equals("BTCUSD")) {
            if (tvDepth != null) {
                tvDepth.setText("0.1");
            }
        } else {
            if (tvDepth != null) {
                tvDepth.setText("0.01");
            }

        }

        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);

        }
    }

    /**
     * Handles the popup buttons. Each order-kind button sets type, relabels the buy and sell
     * buttons, sets up the price field, and closes the shared popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_limit_profit://限价止盈
                etTriggerPrice.setText("");
                // An empty user id means no one is logged in. The trading panels are hidden and
                // the login prompt and empty-list text are shown instead.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));

                }
                type = 5;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                // Limit kinds prefill the editable price with the last known price. Market kinds
                // instead disable the field and show the optimal-price text.
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.transaction_limit_profit));
                // Trigger order kinds take trigger_type from whatever source the trigger label
                // currently shows.
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_market_surplus://市价止盈
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_profit_margin_buying));
                    tvSellOut.setText(getString(R.string.transaction_profit_selling));

                }
                type = 6;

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
            case R.id.btn_stop_limit://限价止损
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));

                }
                type = 3;

                etTriggerPrice.setText("");
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.transaction_stop_limit));
                getTriggerType();
                publicPop.dismiss();
                break;

            case R.id.btn_market_stop_loss://市价止损
                etTriggerPrice.setText("");
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                        rlPassive.setVisibility(View.GONE);
                        rlTrigger.setVisibility(View.GONE);
                        tvToLogin.setVisibility(View.VISIBLE);
                        tvToRiskac.setVisibility(View.GONE);
                        llUseContract.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                        rlLeaver.setVisibility(View.GONE);
                    }
                } else {
                    rlTrigger.setVisibility(View.VISIBLE);
                    rlPassive.setVisibility(View.GONE);
                    tvSellIn.setText(getString(R.string.transaction_buy_stop_loss));
                    tvSellOut.setText(getString(R.string.transaction_sell_stop));

                }
                type = 4;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(false);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.transaction_market_price_stop_loss));
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_shijia://市价单
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null && llTrigger != null) {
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
                } else {
                    llTrigger.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.GONE);
                    etPrice.setEnabled(false);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                type = 2;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.contract_market_order));
                // Plain market and limit orders have no trigger, so trigger_type is reset to 0 and
                // the trigger row is hidden.
                trigger_type = 0;
                publicPop.dismiss();
                break;
            case R.id.btn_xianjia://限价单
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null && llTrigger != null) {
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
                } else {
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
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.contract_limit_order));
                trigger_type = 0;
                publicPop.dismiss();
                break;
            case R.id.tv_new_price: //最新成交价
                // The label set here matches none of the texts getTriggerType compares against, so
                // choosing it leaves trigger_type unchanged.
                tvTrigger.setText(getString(R.string.contract_new_price));
                publicPop.dismiss();

                break;
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the displayed trigger label back to trigger_type by comparing it with the string
     * resources. A label that matches none keeps the previous value.
     */
    private void getTriggerType() {
        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
            trigger_type = 1;
        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
            trigger_type = 2;

        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
            trigger_type = 3;

        }

    }

    private void intiRightAdapter() {
        sellOutAdapter = new ContractSellOutAdapter(getActivity(), rightData);
        lvSellOut.setAdapter(sellOutAdapter);
    }

    private void initLeftAdapter() {
        sellInAdapter = new ContractSellInAdapter(getActivity(), leftData);
        lvSellIn.setAdapter(sellInAdapter);
    }

    /**
     * Inflates one of the popup layouts, wires it through the matching init helper, then shows it
     * full-width at the bottom of llSmart.
     */
    private void initPop(int layout) {

        View customView = LayoutInflater.from(getActivity()).inflate(layout, null);
        if (layout == R.layout.pop_xianjia) {
            initxianjiaView(customView);
        } else if (layout == R.layout.pop_lever) {
            initLeverPop(customView);
        } else if (layout == R.layout.pop_depth) {
            initDepthPop(customView);
        } else if (layout == R.layout.pop_trigger_type) {
            initTriggerPop(customView);
        } else if (layout == R.layout.pop_contract_name) {
            initContractName(customView);
        } else if (layout == R.layout.pop_contract_type) {
            initContractType(customView);
        }
        // 创建PopupWindow对象
        publicPop = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        // viewXianjia is assigned by the init helpers, so the helper for this layout must run
        // before this line. initTriggerPop does not assign it, leaving whatever an earlier popup
        // set.
        viewXianjia.setAlpha(0.1f);

        // A non-null background combined with focusable lets a touch outside the popup or the back
        // key dismiss it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llSmart, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // Every dismissal, whichever button caused it, restores full alpha and refreshes the view.
        // BTCUSD goes through changeResult and every other contract through changeVDSResult.
        publicPop.setOnDismissListener(() -> {
            //隐藏
            setBackgroundAlpha(1f);
            if (contract.equals("BTCUSD")) {
                changeResult();
            } else {
                changeVDSResult();
            }
        });
    }

    /**
     * Trigger-source popup. Each choice sets the label and trigger_type directly and clears the
     * entered trigger price, since that value was meant for the previous source.
     */
    private void initContractType(View customView) {
        TextView diskPrice = customView.findViewById(R.id.btn_disk);
        TextView markedPrice = customView.findViewById(R.id.btn_marked);
        TextView indexPrice = customView.findViewById(R.id.btn_index);
        TextView btn_cancle = customView.findViewById(R.id.btn_cancle);
        viewXianjia = customView.findViewById(R.id.view_type);
        btn_cancle.setOnClickListener(this);
        diskPrice.setOnClickListener(v -> {
            tvTrigger.setText(diskPrice.getText().toString());
            trigger_type = 1;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }

        });
        markedPrice.setOnClickListener(v -> {
            tvTrigger.setText(markedPrice.getText().toString());
            trigger_type = 2;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }

        });
        indexPrice.setOnClickListener(v -> {
            tvTrigger.setText(indexPrice.getText().toString());
            trigger_type = 3;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
    }

    private void initTriggerPop(View customView) {
        TextView newPrice = customView.findViewById(R.id.tv_new_price);
        TextView btn_cancle = customView.findViewById(R.id.btn_cancle);

        newPrice.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    /**
     * Depth popup listing the price-step choices for the current price_scale.
     */
    private void initDepthPop(View customView) {
        TextView btn_cancle = customView.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        viewXianjia = customView.findViewById(R.id.view_depth);
        ListView lv_depth = customView.findViewById(R.id.lv_depth);
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("0.");
        // Builds one step per decimal place plus the whole step "1". With price_scale 3 this adds
        // "0.1", "0.01", "0.001" and then "1"; a price_scale of 0 yields only "1".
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
        // Sorting the strings puts the finest step first. It works because every fractional entry
        // starts with "0." and differs only in its zero count, so price_scale 3 sorts to "0.001",
        // "0.01", "0.1", "1".
        Collections.sort(list);
        DepthItemAdapter itemAdapter = new DepthItemAdapter(list, getActivity());
        lv_depth.setAdapter(itemAdapter);
        // Picking a step updates the label and MyApplication.DEPTH, and moves the order-book
        // subscription to the new depth.
        lv_depth.setOnItemClickListener((adapterView, view, i, l) -> {



            // The whole step shows as "1" and means zero decimal places. Any other step sets DEPTH
            // to the digit count after the point, so "0.001" gives 3.
            if (list.get(i).equals("1")) {
                tvDepth.setText("" + new Double(list.get(i)).intValue());
                MyApplication.DEPTH = 0;
            } else {
                tvDepth.setText("" + list.get(i));
                String deepth = list.get(i).toString();
                if (deepth.contains(".")) {
                    MyApplication.DEPTH = deepth.split("\\.")[1].length();

                }

            }
            // Unsubscribes with the old depth, so this must run before depth is overwritten below.
            // Otherwise the old channel name would be lost.
            if(webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@FUTURE_"+contract+"@"+ depth+"@1@5\"]}");
            }
            // depth holds the position in the sorted list, not the step text. With price_scale 3,
            // picking "0.01" stores "1". The field starts at "0", the finest step.
            depth = "" + i;
            socketData();
            publicPop.dismiss();
        });


    }

}
