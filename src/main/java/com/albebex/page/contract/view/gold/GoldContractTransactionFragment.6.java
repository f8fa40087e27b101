package com.albebex.page.contract.view.gold;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import java.math.BigDecimal;

/**
 * Builds the order confirmation dialog for a gold contract. It shows the estimated liquidation
 * price and its distance from the mark price, and checks the optional take-profit and stop-loss
 * prices before the order is sent.
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    private String index_price;
    private int iHouse;
    private int iHolding;
    /**
     * Parsed as a BigDecimal and a double, so it must always hold a number.
     */
    private String mark_price = "0";
    private double currentPrice, lpPrice, parseprice, lp, etPriceString;
    /**
     * 0 selects the full-warehouse label in the dialog.
     */
    float leverage = 10;
    /**
     * Divisor for the initial margin. Its negative sign makes IM negative.
     */
    float leverageInt = -10;

    /**
     * Number of decimal places used to show the estimated liquidation price.
     */
    private int price_scale;


    /**
     * 1多仓 2空仓
     */
    private int sideC;
    /**
     * 1 限价  2 市价
     */
    int type = 1;
    /**
     * 1开仓 2平仓
     */
    private int isOpenOrFlat = 1;
    private String liq_price;
    /**
     * Parsed as ints. "0" is also compared as exact text.
     */
    private String dHolding = "0";
    private String kHolding = "0";

    private String available_balance = "0";

    /**
     * Holding count after the order: the existing holding plus the order quantity.
     */
    private Integer v1;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;

    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    private String holding = "1";
    private String tp_price;
    private String sl_price;
    private double mm;
    private double finalIM;
    int side;
    /**
     * Prices of the existing short and long holdings. They are used to value the combined
     * position.
     */
    private double hpPriceK;
    private double hpPriceD;
    private double imm;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_trans_type)
    TextView tvTransType;
    private TextView tv_expect_price, tv_marked_price, tv_difference;

    private Dialog alertDialog;

    private String contract;

    private void showSellInDialog() {
        String warehouse = etWarehouse.getText().toString();
        String price = null;
        // Types 1, 3 and 5 use the entered price. Types 2, 4 and 6 use currentPrice. Any other
        // type leaves price null. The price must parse as a number further down.
        if (type == 1 || type == 3 || type == 5) {
            price = etPrice.getText().toString();
        } else if (type == 2 || type == 4 || type == 6) {
            price = currentPrice + "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.contract_item_layout, null);
        LinearLayout include_profit_and_loss = view.findViewById(R.id.include_profit_and_loss);
        LinearLayout ll_market_index = view.findViewById(R.id.ll_market_index);
        CheckBox ck_profit = include_profit_and_loss.findViewById(R.id.ck_profit);
        CheckBox ck_loss = include_profit_and_loss.findViewById(R.id.ck_loss);
        RelativeLayout rl_type_profit = include_profit_and_loss.findViewById(R.id.rl_type_profit);
        RelativeLayout rl_type_loss = include_profit_and_loss.findViewById(R.id.rl_type_loss);
        EditText et_price_profit = include_profit_and_loss.findViewById(R.id.et_price_profit);
        EditText et_price_loss = include_profit_and_loss.findViewById(R.id.et_price_loss);
        TextView tips_profit = include_profit_and_loss.findViewById(R.id.tv_tips_profit);
        TextView tips_loss = include_profit_and_loss.findViewById(R.id.tv_tips_loss);
        TextView tv_type_profit = include_profit_and_loss.findViewById(R.id.tv_type_profit);
        TextView tv_type_loss = include_profit_and_loss.findViewById(R.id.tv_type_loss);


        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_mode = view.findViewById(R.id.tv_mode);
        TextView tv_what = view.findViewById(R.id.tv_what);
        TextView tv_value = view.findViewById(R.id.tv_value);
        TextView tv_10 = view.findViewById(R.id.tv_10);
        TextView tv_can = view.findViewById(R.id.tv_can);
        TextView tv_cang = view.findViewById(R.id.tv_cang);
        TextView tv_price_mode = view.findViewById(R.id.tv_price_mode);
        TextView tv_second_mode = view.findViewById(R.id.tv_second_mode);
        TextView tv_chengben = view.findViewById(R.id.tv_chengben);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        TextView tv_trans_type = view.findViewById(R.id.tv_trans_type);
        TextView tv_flat_amount = view.findViewById(R.id.tv_flat_amount);
        LinearLayout op_bottom = view.findViewById(R.id.op_bottom);
        LinearLayout op_up = view.findViewById(R.id.op_up);
        LinearLayout ll_trigger_dialog = view.findViewById(R.id.ll_trigger_dialog);
        TextView tv_trigger_dialog = view.findViewById(R.id.tv_trigger_dialog);
        LinearLayout ll_tp = view.findViewById(R.id.ll_tp);
        LinearLayout ll_sl = view.findViewById(R.id.ll_sl);
        TextView tp = view.findViewById(R.id.tv_tp);
        TextView sl = view.findViewById(R.id.tv_sl);
        LinearLayout ll_wt_price = view.findViewById(R.id.ll_wt_price);
        TextView tv_wt_price = view.findViewById(R.id.tv_wt_price);

        /*
         * 止盈止损参数显示
         */
        if (type == 1 || type == 2) {
            // All four rows are hidden in every branch. The holding value only decides whether the
            // take-profit, stop-loss and order-price texts are filled in. holding must parse as an
            // int.
            if (Integer.parseInt(this.holding) != 0) {
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);

                // An empty or zero price is shown as "--".
                if (!StringUtils.isEmpty(this.tp_price) && Double.parseDouble(this.tp_price) != 0) {
                    tp.setText(this.tp_price);
                } else {
                    tp.setText("--");
                }
                if (!StringUtils.isEmpty(this.sl_price) && Double.parseDouble(this.sl_price) != 0) {
                    sl.setText(this.sl_price);
                } else {
                    sl.setText("--");
                }
                if (type == 1) {
                    tv_wt_price.setText(getString(R.string.contract_hPrice_limit) + " " + "USD");
                } else if (type == 2) {
                    tv_wt_price.setText(getString(R.string.contract_market_price_sheet) + " " + "USD");
                }
            } else {
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
            }
        } else {
            ll_market_index.setVisibility(View.GONE);
            ll_tp.setVisibility(View.GONE);
            ll_sl.setVisibility(View.GONE);
            ll_wt_price.setVisibility(View.GONE);
        }

        ck_profit.isChecked();
        ck_loss.isChecked();
        // Both price inputs start disabled and are enabled only through their checkboxes.
        et_price_profit.setEnabled(false);
        et_price_loss.setEnabled(false);

        // Checking or unchecking clears the input. Re-checking therefore never brings back an
        // earlier price.
        ck_profit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The click listener is attached only when the box is checked. Unchecking disables
                // the row instead of removing the listener.
                rl_type_profit.setOnClickListener(v -> showPopMenu(rl_type_profit, tv_type_profit, et_price_profit, 1));
                rl_type_profit.setClickable(true);
                rl_type_profit.setEnabled(true);
                et_price_profit.setEnabled(true);
                et_price_profit.setText("");
            } else {
                rl_type_profit.setEnabled(false);
                rl_type_profit.setClickable(false);
                et_price_profit.setEnabled(false);

                et_price_profit.setText("");

                tips_profit.setVisibility(View.GONE);

            }
        });
        ck_loss.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rl_type_loss.setOnClickListener(v -> showPopMenu(rl_type_loss, tv_type_loss, et_price_loss, 2));
                rl_type_loss.setClickable(true);
                rl_type_loss.setEnabled(true);
                et_price_loss.setEnabled(true);
                et_price_loss.setText("");
            } else {
                rl_type_loss.setEnabled(false);
                rl_type_loss.setClickable(false);
                et_price_loss.setEnabled(false);

                et_price_loss.setText("");

                tips_loss.setVisibility(View.GONE);

            }

        });


        profitInput(et_price_profit, tips_profit, price, warehouse, tv_type_profit);
        lossInput(et_price_loss, tips_loss, price, warehouse, tv_type_loss);


        tv_marked_price = view.findViewById(R.id.tv_marked_price);
        tv_expect_price = view.findViewById(R.id.tv_expect_price);
        tv_difference = view.findViewById(R.id.tv_difference);

        // The value is copied with 2 decimals, and skipped when tvContractValue is empty or "--".
        if (tv_marked_price != null && !StringUtils.isEmpty(tvContractValue.getText().toString()) && !tvContractValue.getText().toString().equals("--")) {
            tv_marked_price.setText(StringUtils.saveCount(tvContractValue.getText().toString(), 2));
        }


        CheckBox cb = view.findViewById(R.id.checkbox);
        String mode = tvPrice.getText().toString().trim();
        // A leverage of 0 shows the full-warehouse label. Any other value is printed as a float,
        // for example "10.0x".
        if (leverage == 0) {
            tv_chengben.setText(getString(R.string.contract_cost_x) + getString(R.string.contract_full_warehouse));
        } else {
            tv_chengben.setText(getString(R.string.contract_cost_x) + leverage + "x");
        }
        // Worked example: 50 × 0.0001 × 2000 = 10. warehouse must be a whole number, because it is
        // also parsed with Integer.parseInt.
        double realVal = Double.parseDouble(warehouse) * 0.0001 * Double.parseDouble(price);
        double p = Double.parseDouble(price);
        // Only sideC 1 or 2 updates iHolding. Any other value keeps the count from the previous
        // call. ppp is only written to the log.
        if (sideC == 1) {
            iHolding = Integer.parseInt(dHolding);
        } else if (sideC == 2) {
            iHolding = Integer.parseInt(kHolding);
        }
        iHouse = Integer.parseInt(warehouse);
        int holdingCount = iHolding;
        if (holdingCount < 0) {
            holdingCount = -holdingCount;
        }
        int ppp = iHouse + holdingCount;

        imm = finalIM;
        // mm is half the finalIM rate times the value. With imm 0.01 and realVal 10, mm is 0.05.
        // With leverageInt at its initial -10, the IM computed next is negative: -1 for a value of
        // 10.
        mm = (imm / (double) 2) * realVal;
        //初始保证金
        double IM = realVal / ((double) leverageInt);

        LogUtils.e("immmmmmmm", StringUtils.saveCount(imm + "", 8));
        LogUtils.e("immmmmmmm", StringUtils.saveCount(mm + "", 6));
        // Sides 2 and 3 take the short branch, in red. v1 becomes the short holding after the
        // order: kHolding plus warehouse.
        if ((side == 2 || side == 3)) {
            v1 = Integer.parseInt(kHolding) + Integer.parseInt(warehouse);
            if (isOpenOrFlat == 1) {
                tv_10.setText(tvOutEnd.getText().toString().trim() + tv_trans_type.getText().toString());
                tv_cang.setText("" + Math.abs(v1));
                tv_mode.setText(getString(R.string.gold_open_warehouse));
            } else {
                tv_10.setText("0");
                // When closing, the count shown is |dHolding - warehouse|. Only side 3 switches
                // the labels to the close wording.
                tv_cang.setText("" + Math.abs(Integer.parseInt(dHolding) - Integer.parseInt(warehouse)));
                if (side == 3) {
                    tv_mode.setText(getString(R.string.gold_flat_warehouse));
                    tv_trans_type.setText(getString(R.string.buy_fm));
                    tv_flat_amount.setText(dHolding);
                }
            }
            tv_mode.setTextColor(Color.parseColor("#FF012E"));
            if (mode.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (mode.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            } else if (mode.equals(getString(R.string.contract_profit_and_loss))) {
                tv_price_mode.setText(getString(R.string.contract_profit_and_loss));
            }
            tv_price_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_second_mode.setText(getString(R.string.contract_sell_out));
            tv_second_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_dg_sell_in.setText(getString(R.string.contract_sell_out));
            //计算做空强平价格
            String stateNumber = v1 + "";
            if (stateNumber.contains("-")) {
                stateNumber = stateNumber.replace("-", "");
            }
            double v = Double.parseDouble(stateNumber);
            // The check is an exact text comparison, so only the string "0" counts as no holding.
            if (kHolding.equals("0")) {
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    // Worked example: warehouse 50 at price 2000 gives realVal 10. With finalIM
                    // 0.01, mm is 0.05, and with leverageInt -10, IM is -1. So lp = (10 + (-1 -
                    // 0.05)) / (50 * 0.0001) = 8.95 / 0.005 = 1790.
                    lp = (realVal + (IM - mm)) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                } else {
                    // In the full-warehouse case, available_balance minus the number shown in
                    // tvOutEnd is added to the numerator. Both must parse as doubles.
                    lp = (realVal + (IM - mm) + (Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString()))) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                }
            } else if (Integer.parseInt(kHolding) > 0) {
                double avePrice = new BigDecimal(hpPriceK * 0.0001 * Double.parseDouble(kHolding) + "").doubleValue() + realVal;
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    // The divisor counts the existing short holding too. Example: kHolding 30 at
                    // hpPriceK 1900 adds 5.7, so avePrice is 15.7. With IM -1 and mm 0.05 from the
                    // new order, lp = 14.65 / 0.008 = 1831.25.
                    lp = (avePrice + (IM - mm)) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(kHolding)) * 0.0001);
                } else {
                    // Only the full-warehouse case recomputes IM and mm from the combined value.
                    // The other case keeps the values computed for the new order alone.
                    IM = avePrice / leverageInt;
                    mm = (finalIM / 2) * avePrice;
                    lp = (avePrice + (IM - mm) + (Double.parseDouble(available_balance) - Double.parseDouble(tvOutEnd.getText().toString()))) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(kHolding)) * 0.0001);
                }
                LogUtils.e("开仓价值-----" + StringUtils.saveCount(realVal, 10) + "--------开仓保证金------" + StringUtils.saveCount(IM, 10) + "----维持保证金----" + StringUtils.saveCount(mm, 10) + "------lp-----" + lp + "余额===" + Double.parseDouble(available_balance) + "下单仓位===" + Integer.parseInt(warehouse) + "持仓数量===" + kHolding);
            }

            // Any text form of lp containing a minus sign is set to 0 before display and
            // comparison.
            if (String.valueOf(lp).contains("-")) {
                lp = 0;
            }


            // Short side: the percentage is (|lp| - |mark_price|) / |mark_price| * 100. With lp
            // 1790 and mark 2000 that is -10.5%. The amount in brackets drops the sign. The
            // division is done on doubles, so a mark_price of "0" gives Infinity or NaN rather
            // than an exception.
            if (mark_price != null) {
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                BigDecimal subtract = new BigDecimal(StringUtils.saveCount(lp + "", 4)).abs().subtract(bigDecimal);

                //(强平价-标记价格)/标记价格
                double v1;
                v1 = subtract.doubleValue() / bigDecimal.doubleValue() * 100;
                LogUtils.e("baifen", StringUtils.saveCount(subtract + "", 4) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                String string = StringUtils.saveCount(subtract + "", 4);
                if (string.contains("-")) {
                    string = string.replace("-", "");
                }
                tv_difference.setText(StringUtils.saveCount(v1 + "", 4) + "%" + "(" + string + ")");
            }

        } else if ((side == 1 || side == 4)) {
            // Sides 1 and 4 take the long branch, in green. v1 is dHolding plus warehouse.
            v1 = Integer.parseInt(dHolding) + Integer.parseInt(warehouse);
            if (isOpenOrFlat == 1) {
                tv_cang.setText("" + Math.abs(v1));
                tv_10.setText(tvInEnd.getText().toString().trim() + tv_trans_type.getText().toString());
                tv_mode.setText(getString(R.string.gold_open_warehouse));
            } else if (isOpenOrFlat == 2) {
                // When closing, the count shown is |kHolding - warehouse|. Only side 4 switches
                // the labels to the close wording.
                tv_cang.setText("" + Math.abs(Integer.parseInt(kHolding) - Integer.parseInt(warehouse)));
                tv_10.setText("0");
                if (side == 4) {
                    tv_mode.setText(getString(R.string.gold_flat_warehouse));
                    tv_trans_type.setText(getString(R.string.buy_fn));
                    tv_flat_amount.setText(kHolding);
                }
            }
            tv_mode.setTextColor(Color.parseColor("#01C38E"));

            if (mode.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (mode.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            } else if (mode.equals(getString(R.string.contract_profit_and_loss))) {
                tv_price_mode.setText(getString(R.string.contract_profit_and_loss));
            }
            tv_price_mode.setTextColor(Color.parseColor("#01C38E"));
            tv_second_mode.setText(getString(R.string.contract_purchase));
            tv_second_mode.setTextColor(Color.parseColor("#01C38E"));
            tv_dg_sell_in.setText(getString(R.string.contract_purchase));
            //下单之后的持仓数量
            String s = v1 + "";
            if (s.contains("-")) {
                s = s.replace("-", "");
            }
            double v = Double.parseDouble(s);

            if (dHolding.equals("0")) {
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    // Same example on the long side: lp = (10 - (-1 - 0.05)) / 0.005 = 11.05 /
                    // 0.005 = 2210.
                    lp = (realVal - (IM - mm)) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                } else {
                    lp = (realVal - (IM - mm) - (Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString()))) * 1 / (Integer.parseInt(warehouse) * 0.0001);
                }
            } else if (v1 == 0) {
                // Reached when dHolding is non-zero and the order exactly cancels it. lp is then
                // taken from liq_price, which must hold a number here.
                lp = new BigDecimal(liq_price).doubleValue();
            } else if (v1 > 0) {
                double amount_avgD = new BigDecimal(hpPriceD * 0.0001 * Double.parseDouble(dHolding) + "").doubleValue() + realVal;
                LogUtils.e("持仓价值====" + amount_avgD);
                if (!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))) {
                    lp = (amount_avgD - (IM - mm)) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(dHolding)) * 0.0001);
                } else {
                    IM = amount_avgD / leverageInt;
                    mm = (finalIM / 2) * amount_avgD;
                    lp = (amount_avgD - (IM - mm) - (Double.parseDouble(available_balance) - Double.parseDouble(tvInEnd.getText().toString()))) * 1 / ((Integer.parseInt(warehouse) + Integer.parseInt(dHolding)) * 0.0001);
                }
            }

            LogUtils.e("开仓价值-----" + StringUtils.saveCount(realVal, 10) + "--------开仓保证金------" + StringUtils.saveCount(IM, 10) + "----维持保证金----" + StringUtils.saveCount(mm, 10) + "------lp-----" + lp + "余额===" + Double.parseDouble(available_balance) + "下单仓位===" + Integer.parseInt(warehouse) + "持仓数量===" + dHolding);


            if (String.valueOf(lp).contains("-")) {
                lp = 0;
            }

            if (mark_price != null) {
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                // Long side: the order is reversed, so mark 2000 and lp 2210 give -10.5%. This
                // branch shows 2 decimal places, where the short branch shows 4.
                BigDecimal subtract = bigDecimal.subtract(new BigDecimal(StringUtils.saveCount(lp + "", 4)).abs());

                //(标记价格-强平价)/标记价格
                double v1;
                v1 = subtract.doubleValue() / bigDecimal.doubleValue() * 100;
                LogUtils.e("baifen", StringUtils.saveCount(subtract + "", 4) + "---lp-----" + lp + "-----bigDecimal-----" + bigDecimal.doubleValue());
                String string = StringUtils.saveCount(subtract + "", 4);
                if (string.contains("-")) {
                    string = string.replace("-", "");
                }
                tv_difference.setText(StringUtils.saveCount(v1 + "", 2) + "%" + "(" + string + ")");
            }
        }

        // This rounded text is read back as lpPrice when the dialog is confirmed. The price_scale
        // rounding therefore also applies to the take-profit and stop-loss checks.
        tv_expect_price.setText("" + StringUtils.saveCount(lp + "", price_scale));

        if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(price)) {
            double wh = Float.parseFloat(warehouse);
            // Only type 1 uses the entered price here. Every other type, including 3 and 5, uses
            // currentPrice. Values pass through float, so 0.1 is carried as 0.10000000149011612.
            if (type == 1) {
                parseprice = Float.parseFloat(price);
            } else {
                parseprice = currentPrice;
            }

            // Same formula as realVal: price × 0.0001 × quantity, then 4 decimals and the unit
            // from tvTransType.
            tv_value.setText(StringUtils.saveCount((parseprice * 0.0001) * wh / 1 + "", 4) + tvTransType.getText().toString());
            if (type == 1 || type == 3 || type == 5) {
                tv_what.setText(" " + getString(R.string.contract_at) + StringUtils.saveCount(etPrice.getText().toString(), price_scale) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice) + contract);
            } else if (type == 2 || type == 4 || type == 6) {
                // Only the market-price text removes "USD" from the contract name.
                tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice) + contract.replace("USD", ""));
            }
            if (type == 1 || type == 2) {
                ll_trigger_dialog.setVisibility(View.GONE);
            } else {
                ll_trigger_dialog.setVisibility(View.VISIBLE);
                // A trigger price equal to currentPrice gets the down suffix. etTriggerPrice must
                // parse as a double for types 3 to 6.
                if (Double.parseDouble(etTriggerPrice.getText().toString().trim()) > currentPrice) {
                    tv_trigger_dialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_up));
                } else {
                    tv_trigger_dialog.setText("：" + tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_down));
                }
            }
            if (!StringUtils.isEmpty(available_balance)) {
                tv_can.setText(StringUtils.saveCount(available_balance, 4));
            } else {
                tv_can.setText(StringUtils.saveCount("0", 4));
            }

            LogUtils.e("仓位=====" + ppp + "-----价格=====" + p);
        }

        // The preference is saved as soon as the box changes, whether or not the order is then
        // confirmed.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SPUtils.getInstance().putBoolean(Constants.TIPS, true);
            } else {
                SPUtils.getInstance().putBoolean(Constants.TIPS, false);
            }
        });

        if (isOpenOrFlat == 1) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(getString(R.string.contract_remarks) + contract + getString(R.string.contract_remarks_gold));
            op_bottom.setVisibility(View.VISIBLE);
            op_up.setVisibility(View.GONE);

        } else if (isOpenOrFlat == 2) {
            tv_tips.setVisibility(View.GONE);
            op_bottom.setVisibility(View.GONE);
            op_up.setVisibility(View.VISIBLE);

        }
        // alertDialog is assigned when the dialog is created, before any click can reach this
        // listener.
        tv_dg_cancel.setOnClickListener(v -> alertDialog.dismiss());

        // etPriceString is set only for type 1 and 2. Other types keep its previous value, and the
        // take-profit and stop-loss checks compare against it.
        if (type == 1) {
            etPriceString = Double.parseDouble(etPrice.getText().toString().trim());
        } else if (type == 2) {
            etPriceString = currentPrice;
        }

        tv_dg_sell_in.setOnClickListener(v -> {
            // The body runs only when NotDoubleClickUtils.isFastClick() returns true.
            if (NotDoubleClickUtils.isFastClick()) {

                if (ck_profit.isChecked()) {
                    if (StringUtils.isEmpty(et_price_profit.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.input_tp));
                        return;
                    } else {
                        // lpPrice is refreshed only here, inside the take-profit branch. With
                        // take-profit unchecked, the stop-loss checks compare against whatever
                        // value lpPrice already holds.
                        lpPrice = Double.parseDouble(tv_expect_price.getText().toString().trim());
                        String trim = et_price_profit.getText().toString();
                        // The checks depend on side only. Side 1 requires take-profit to be at or
                        // above the order price, lpPrice and the chosen reference price. Sides 3
                        // and 4 run none of these checks.
                        if (side == 1) {
                            //判断 止盈价格
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            if (Double.parseDouble(trim) < etPriceString) {
                                ToastUtils.showShort(getString(R.string.tp_low_c));
                                return;
                            }
                            if (Double.parseDouble(trim) < lpPrice) {
                                ToastUtils.showShort(getString(R.string.tp_low_l));
                                return;
                            }
                            // The reference price is picked by comparing the label text with
                            // string resources. A label matching none of them skips the reference
                            // check.
                            if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_low_y));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_b));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_low_z));
                                    return;
                                }
                            }
                        } else if (side == 2) {
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            if (Double.parseDouble(trim) > etPriceString) {
                                ToastUtils.showShort(getString(R.string.tp_high_c));
                                return;
                            }
                            if (Double.parseDouble(trim) > lpPrice) {
                                ToastUtils.showShort(getString(R.string.tp_high_l));  //爆仓价格
                                return;
                            }
                            if (tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.tp_high_y)); //最新价格
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_b));
                                    return;
                                }
                            } else if (tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.tp_high_z));
                                    return;
                                }
                            }
                        }
                    }
                }
                if (ck_loss.isChecked()) {
                    if (StringUtils.isEmpty(et_price_loss.getText().toString())) {
                        ToastUtils.showShort(getString(R.string.input_sl));
                        return;
                    } else {
                        String trim = et_price_loss.getText().toString();
                        // Side 1 stop-loss must be at or below the order price and the reference
                        // price, and at or above lpPrice.
                        if (side == 1) {
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            if (Double.parseDouble(trim) > etPriceString) {
                                ToastUtils.showShort(getString(R.string.sl_high_c));
                                return;
                            }
                            if (Double.parseDouble(trim) < lpPrice) {
                                ToastUtils.showShort(getString(R.string.sl_low_l));
                                return;
                            }
                            if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) > currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_high_y));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_b));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) > Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_high_z));
                                    return;
                                }
                            }
                        } else if (side == 2) {
                            LogUtils.e("盘口价格----" + currentPrice + "-----标记价格-----" + mark_price + "-------指数价格-------" + index_price + "--------强平价格=----" + lpPrice + "-----委托价格-----" + etPriceString);
                            if (Double.parseDouble(trim) < etPriceString) {
                                ToastUtils.showShort(getString(R.string.sl_low_c));
                                return;
                            }
                            if (Double.parseDouble(trim) > lpPrice) {
                                ToastUtils.showShort(getString(R.string.sl_high_l));  //爆仓价格
                                return;
                            }
                            if (tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))) {
                                if (Double.parseDouble(trim) < currentPrice) {
                                    ToastUtils.showShort(getString(R.string.sl_low_y)); //最新价格
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(mark_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_b));
                                    return;
                                }
                            } else if (tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))) {
                                if (Double.parseDouble(trim) < Double.parseDouble(index_price)) {
                                    ToastUtils.showShort(getString(R.string.sl_low_z));
                                    return;
                                }
                            }

                        }

                    }
                }
                // Reached only when every enabled check has passed. Each failed check returns
                // after showing a toast.
                sellInContract(et_price_profit, et_price_loss, ck_profit, ck_loss);

            }
        });


        // Each call replaces alertDialog with the newly built dialog.
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

}
