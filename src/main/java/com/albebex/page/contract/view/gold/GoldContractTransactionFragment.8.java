package com.albebex.page.contract.view.gold;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Trading screen for gold contracts. Choices made in its pops set the order type, the trigger
 * source, open or close mode, and the order book depth.
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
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
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;


    private int trigger_type;

    private ContractSellInAdapter sellInAdapter;
    private ContractSellOutAdapter sellOutAdapter;

    /**
     * rightData holds asks and leftData holds bids. Each is handed to its adapter as is.
     */
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.BidsBean> leftData;

    int type = 1; //按钮类型 1 现价 2 市价 3 限价止盈止损 4 市价止损 5 限价止盈 6 市价止盈

    private PopupWindow publicPop;

    private WebSocketManager webSocket;

    /**
     * The index of the selected depth option, kept as a string for the orderbook topic. "0" means
     * the finest step.
     */
    private String depth = "0";

    // 1 开仓  2 平仓
    private int isOpenOrFlat = 1;

    private String contract;//选择的币币名称

    /**
     * Copied into the price field when a limit-type order is chosen.
     */
    private double currentPrice;//现价

    private int price_scale;//价格精度

    @Override
    public void onClick(View v) {
        // Handles the buttons inside the pops. Each order-type case sets type (1–6 as listed on
        // the field), the price field and the trigger views, then closes the pop.
        switch (v.getId()) {
            case R.id.tv_new_price:
                tvTrigger.setText(getString(R.string.contract_new_price));
                publicPop.dismiss();
                break;
            case R.id.btn_cancle:
                publicPop.dismiss();
                break;
            case R.id.btn_shijia:
                // A user with no id counts as logged out. The trading views are hidden, and the
                // login prompt and empty text are shown instead.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // The visibility changes run only when these bound views are non-null.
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
                    setInOrOutText();
                }
                type = 2;
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                // For market types (2, 4, 6) the price field is disabled and shows the "optimal"
                // label instead of a number.
                etPrice.setText(getString(R.string.contract_optimal));
                tvPrice.setText(getString(R.string.contract_market_order));
                // Plain limit and market orders carry no trigger, so trigger_type is reset to 0.
                trigger_type = 0;
                refrshPostion();
                // Dismiss comes last. The dismiss listener may call changeResult, which should see
                // the new type and trigger_type.
                publicPop.dismiss();
                break;
            case R.id.btn_xianjia:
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
                    setInOrOutText();
                }
                //设置可点击
                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                etPrice.setEnabled(true);
                // The price is the raw double from Double.toString and is not rounded to
                // price_scale. For example, 1234.5 gives "1234.5", 0.0 gives "0.0" and 0.0001
                // gives "1.0E-4".
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.contract_limit_order));
                trigger_type = 0;
                //刷新持仓
                refrshPostion();
                publicPop.dismiss();
                break;
            case R.id.ll_profit_loss:
                //限价止盈止损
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
                    setInOrOutText();
                }
                type = 3;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);

                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.contract_profit_and_loss));
                // The trigger types take trigger_type from the label currently shown in tvTrigger,
                // and the trigger price is cleared first.
                getTriggerType();
                refrshPostion();
                publicPop.dismiss();
                break;
            case R.id.btn_stop_limit:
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
                    setInOrOutText();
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

            case R.id.btn_market_surplus:
                //市价止盈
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
                    setInOrOutText();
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
            case R.id.btn_limit_profit:
                //限价止盈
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
                    setInOrOutText();
                }
                type = 5;

                tvSellIn.setEnabled(true);
                tvSellOut.setEnabled(true);
                tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);

                llTrigger.setVisibility(View.VISIBLE);
                etPrice.setEnabled(true);
                etPrice.setText("" + currentPrice);
                tvPrice.setText(getString(R.string.transaction_limit_profit));
                getTriggerType();
                publicPop.dismiss();
                break;
            case R.id.btn_market_stop_loss:
                //市价止损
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
                    setInOrOutText();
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
            default:

                break;
        }
    }


    //买入卖出文本设置
    private void setInOrOutText() {
        // Relabels the buy and sell buttons for opening (1) or closing (2). Any other value leaves
        // the labels as they are.
        if (isOpenOrFlat == 1) {
            tvSellIn.setText(getString(R.string.buy_om));
            tvSellOut.setText(getString(R.string.buy_on));
        } else if (isOpenOrFlat == 2) {
            tvSellIn.setText(getString(R.string.buy_fn));
            tvSellOut.setText(getString(R.string.buy_fm));
        }

    }

    //获取触发类型
    private void getTriggerType() {
        // Maps the label shown on tvTrigger back to a code: 1 for disk, 2 for marked and 3 for
        // index. Any other text, such as the latest-price label, leaves trigger_type unchanged. A
        // match needs the label to equal one of these string resources exactly.
        if (tvTrigger.getText().toString().equals(getString(R.string.contract_disk_price))) {
            trigger_type = 1;
        } else if (tvTrigger.getText().toString().equals(getString(R.string.position_marked_price))) {
            trigger_type = 2;

        } else if (tvTrigger.getText().toString().equals(getString(R.string.contract_index_price))) {
            trigger_type = 3;
        }
    }

    /**
     * The sell-out (ask) list is backed by rightData, and the sell-in (bid) list by leftData.
     */
    private void intiRightAdapter() {
        sellOutAdapter = new ContractSellOutAdapter(getActivity(), rightData);
        lvSellOut.setAdapter(sellOutAdapter);

    }

    private void initLeftAdapter() {
        sellInAdapter = new ContractSellInAdapter(getActivity(), leftData);
        lvSellIn.setAdapter(sellInAdapter);
    }

    private View viewXianjia;

    /**
     * Inflates the given layout, wires its buttons according to the layout id, then shows it full
     * width at the bottom over llSmart.
     */
    private void initPop(int layout) {

        View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        switch (layout) {
            case R.layout.pop_contract_type:
                initContractType(view);
                break;
            case R.layout.pop_trigger_type:
                initTriggerPop(view);
                break;
            case R.layout.pop_depth:
                initDepthPop(view);
                break;
            case R.layout.pop_xianjia:
                initxianjiaView(view);
                break;
            case R.layout.pop_open_house:
                initOpenHouse(view);
                break;

            case R.layout.pop_contract_name:
                initContractName(view);
                break;
            case R.layout.pop_lever:
                initLeverPop(view);
                break;

            default:
                break;
        }
        // viewXianjia is whatever view the most recent init method assigned. The contract-type,
        // depth, lever and order-type pops each set it.
        if (viewXianjia != null) {
            viewXianjia.setAlpha(0.1f);
        }
        // A new PopupWindow replaces publicPop on every call. The click handlers always dismiss
        // through this field, so they act on the window that is showing now.
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        // A non-null background together with focusable lets Back or an outside touch dismiss the
        // window, and either one reaches the dismiss listener above.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);

        publicPop.showAtLocation(llSmart, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // The dismiss listener runs for every way the window closes, whether by a button, Back or
        // an outside touch. It undoes the 0.5 dimming, and it calls changeResult only while in
        // opening mode (isOpenOrFlat == 1).
        publicPop.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);

            if (isOpenOrFlat == 1) {
                changeResult();
            }
        });

    }

    //开仓、平仓
    private void initOpenHouse(View view) {
        Button open = (Button) view.findViewById(R.id.btn_open);
        Button flat = (Button) view.findViewById(R.id.btn_flat);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        // Switches to opening mode. The dismiss that follows then calls changeResult, because
        // isOpenOrFlat is 1 by then.
        open.setOnClickListener(v -> {
            isOpenOrFlat = 1;
            refrshPostion();
            tvSellIn.setText(getString(R.string.buy_om));
            tvSellOut.setText(getString(R.string.buy_on));
            tvOpenWarehouse.setText(open.getText().toString());
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        // Switches to closing mode. Since isOpenOrFlat is 2 before the dismiss, the dismiss
        // listener skips changeResult.
        flat.setOnClickListener(v -> {
            isOpenOrFlat = 2;
            refrshPostion();
            tvSellIn.setText(getString(R.string.buy_fn));
            tvSellOut.setText(getString(R.string.buy_fm));
            tvOpenWarehouse.setText(flat.getText().toString());
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        cancel.setOnClickListener(v -> {
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
    }

    private void initContractType(View view) {
        TextView disk = (TextView) view.findViewById(R.id.btn_disk);
        TextView marked = (TextView) view.findViewById(R.id.btn_marked);
        TextView index = (TextView) view.findViewById(R.id.btn_index);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_type);
        cancel.setOnClickListener(this);
        // Picking a trigger source shows its button text on tvTrigger, sets the matching code and
        // clears the trigger price. getTriggerType relies on that text when it reads the label
        // back.
        disk.setOnClickListener(v -> {
            tvTrigger.setText(disk.getText().toString());
            trigger_type = 1;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        marked.setOnClickListener(v -> {
            tvTrigger.setText(marked.getText().toString());
            trigger_type = 2;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
        index.setOnClickListener(v -> {
            tvTrigger.setText(index.getText().toString());
            trigger_type = 3;
            etTriggerPrice.setText("");
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });

    }

    /**
     * The latest-price option and cancel are both handled in onClick.
     */
    private void initTriggerPop(View view) {
        TextView newPrice = (TextView) view.findViewById(R.id.tv_new_price);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
        newPrice.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initDepthPop(View view) {
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancle);
        btnCancel.setOnClickListener(this);
        viewXianjia = view.findViewById(R.id.view_depth);
        ListView lvDepth = view.findViewById(R.id.lv_depth);

        List<String> data = new ArrayList<>();

        // Builds the depth choices from price_scale, one per decimal place plus "1". For
        // price_scale = 3 the loop gives i=0 "0.1", i=1 "0.01", i=2 "0.001", i=3 "1". With
        // price_scale = 0 the list holds only "1".
        StringBuilder items = new StringBuilder("0.");
        for (int i = 0; i < price_scale + 1; i++) {

            if (i == price_scale) {
                data.add("1");
            } else if (i == 0) {
                data.add(items + "1");
            } else {
                items.append("0");
                data.add(items + "1");
            }

        }

        // This is a string sort, and it orders the entries from finest to coarsest: "0.001" <
        // "0.01" < "0.1" < "1". The list position after sorting becomes the depth value sent in
        // the subscription, so index 0 is always the finest step.
        Collections.sort(data);

        lvDepth.setAdapter(new DepthItemAdapter(data, getActivity()));

        lvDepth.setOnItemClickListener((parent, view1, position, id) -> {

            if (data.get(position).equals("1")) {
                // "1" is parsed and shown as an integer, so the label reads "1".
                tvDepth.setText("" + new Double(data.get(position)).intValue());
                MyApplication.DEPTHMIX = 0;
            } else {
                tvDepth.setText("" + data.get(position));
                String aa = data.get(position).toString();
                if (aa.contains(".")) {
                    // DEPTHMIX is the number of digits after the decimal point, so "0.001" gives 3
                    // and "0.1" gives 1. The "1" entry is handled above and sets 0.
                    int bb = aa.split("\\.")[1].length();
                    MyApplication.DEPTHMIX = bb;
                }
            }
            // The unsubscribe must use the old depth, so it has to run before depth is overwritten
            // below. The topic strips "USDT" from the contract name. Nothing is sent while the
            // socket is null or contract or depth is empty.
            if (webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@MIX_" + contract.replace("USDT", "") + "@" + depth + "@1@5\"]}");
            }

            // The depth field holds the list index, not the label. For the example list, picking
            // "0.01" stores "1" and picking "1" stores "3".
            depth = "" + position;
            socketData();
            publicPop.dismiss();
        });

    }

    /**
     * Every lever button and cancel go through onClick. Only btn_cancle has a case there.
     */
    private void initLeverPop(View view) {
        TextView btnAll = (TextView) view.findViewById(R.id.btn_all);
        TextView btn1 = (TextView) view.findViewById(R.id.btn_1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn_2);
        TextView btn3 = (TextView) view.findViewById(R.id.btn_3);
        TextView btn5 = (TextView) view.findViewById(R.id.btn_5);
        TextView btn10 = (TextView) view.findViewById(R.id.btn_10);
        TextView btn25 = (TextView) view.findViewById(R.id.btn_25);
        TextView btn50 = (TextView) view.findViewById(R.id.btn_50);
        TextView btn100 = (TextView) view.findViewById(R.id.btn_100);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_shendu);
        btnAll.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn50.setOnClickListener(this);
        btn100.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    // 委托类型选择
    private void initxianjiaView(View view) {
        TextView xianjia = view.findViewById(R.id.btn_xianjia);
        LinearLayout zhiying = view.findViewById(R.id.ll_profit_loss);
        TextView shijia = view.findViewById(R.id.btn_shijia);
        TextView zhishi = view.findViewById(R.id.btn_stop_limit);
        TextView zhiqian = view.findViewById(R.id.btn_market_stop_loss);
        TextView xianjiaZY = view.findViewById(R.id.btn_limit_profit);
        TextView shijiaZY = view.findViewById(R.id.btn_market_surplus);
        TextView btnCancel = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_xianjia);

        // ll_profit_loss is shown and ll_zhi is hidden, so the combined profit/loss entry is the
        // one the user sees.
        LinearLayout llZhi = view.findViewById(R.id.ll_zhi);
        zhiying.setVisibility(View.VISIBLE);
        llZhi.setVisibility(View.GONE);

        xianjia.setOnClickListener(this);
        shijia.setOnClickListener(this);
        zhishi.setOnClickListener(this);
        zhiqian.setOnClickListener(this);
        xianjiaZY.setOnClickListener(this);
        shijiaZY.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        zhiying.setOnClickListener(this);
    }

}
