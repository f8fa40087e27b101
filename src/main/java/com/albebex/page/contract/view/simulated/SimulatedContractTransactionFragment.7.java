package com.albebex.page.contract.view.simulated;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import java.math.BigDecimal;

/**
 * @des 模拟合约
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment  implements View.OnClickListener {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_trigger)
    TextView tvTrigger;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    private String contract;
    //杠杆倍数
    float leverage = -10;
    /**
     * Used as a divisor in every margin formula. A value of 0 makes imm Infinity rather than
     * throwing.
     */
    float leverageInt = -10;
    /**
     * Order type. Odd values 1, 3 and 5 use a typed price; even values 2, 4 and 6 use
     * currentPrice. Only 1 and 2 have no trigger row.
     */
    int type=1;
    private String available_balance="0";            //可用余额
    private String holding="0";                     //仓位
    private String liq_price;                         //强平价格
    private int price_scale;                        //小数位数
    private String mark_price="0";                 //标记价格
    private String index_price;                     //指数价格
    /**
     * Order side: 1 is buy, 2 is sell. Other values skip the whole position and liquidation block.
     */
    int side;
    private double multiplier;
    private double lp;                                              //强平价格
    private double opPrice;                                      //委托数量/委托价格=开仓价值
    private double finalIM;                                      //维持保证金率
    private double imm;                                              //开仓保证金
    private double mm;                                              //维持保证金
    private double hpPrice;                                      //标记价格
    private double etPriceString;                               //委托价格
    private double lpPrice;                                          //强平价格
    private int iHolding;                                                         //仓位
    private int iHouse;                                                              //仓库
    private double currentPrice;
    private Dialog alertDialog;
    private String tp_price;                //止盈
    private String sl_price;                //止损
    private double parseprice;
    private TextView tv_difference;          //委托标记差异
    private TextView tv_marked_price;       //标记价格
    private TextView tv_expect_price;        //强平价格

    /**
     * Net position after the pending order, signed.
     */
    private Integer v1;



    /**
     * 卖入买出dialog
     */
    private void showSellInDialog() {
        // Builds and shows the order confirmation dialog. It fills in position, margin,
        // liquidation and price-difference figures, then validates the optional take-profit and
        // stop-loss before sellInContract is called.
        String warehouse = etWarehouse.getText().toString();                     //仓库数字
        String price = null;
       // Odd types take the typed limit price. Even types use currentPrice, converted to text so
       // both paths are parsed the same way below.
       if (type == 1 || type == 3 || type == 5) {
           price = etPrice.getText().toString();
       }else if ((type == 2 || type == 4 || type == 6)) {
           price = currentPrice+"";                                                 //价格
       }
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = getLayoutInflater().inflate(R.layout.contract_item_layout, null);
        LinearLayout include_profit_and_loss=view.findViewById(R.id.include_profit_and_loss);
        LinearLayout ll_market_index=view.findViewById(R.id.ll_market_index);
        CheckBox ck_profit=include_profit_and_loss.findViewById(R.id.ck_profit);
        CheckBox ck_loss=include_profit_and_loss.findViewById(R.id.ck_loss);

        RelativeLayout rl_type_profit=include_profit_and_loss.findViewById(R.id.rl_type_profit);
        RelativeLayout rl_type_loss=include_profit_and_loss.findViewById(R.id.rl_type_loss);

        EditText et_price_profit=include_profit_and_loss.findViewById(R.id.et_price_profit);
        EditText et_price_loss=include_profit_and_loss.findViewById(R.id.et_price_loss);

        TextView tv_tips_profit=include_profit_and_loss.findViewById(R.id.tv_tips_profit);
        TextView tv_tips_loss=include_profit_and_loss.findViewById(R.id.tv_tips_loss);

        TextView tv_type_profit=include_profit_and_loss.findViewById(R.id.tv_type_profit);
        TextView tv_type_loss=include_profit_and_loss.findViewById(R.id.tv_type_loss);



        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        TextView tv_mode = view.findViewById(R.id.tv_mode); //方向 买入卖出
        TextView tv_what = view.findViewById(R.id.tv_what);
        TextView tv_value = view.findViewById(R.id.tv_value);
        TextView tv_10 = view.findViewById(R.id.tv_10);
        TextView tv_can = view.findViewById(R.id.tv_can);
        TextView tv_cang = view.findViewById(R.id.tv_cang);
        TextView tv_price_mode = view.findViewById(R.id.tv_price_mode);
        TextView tv_second_mode = view.findViewById(R.id.tv_second_mode);
        TextView tv_chengben = view.findViewById(R.id.tv_chengben);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        LinearLayout ll_trigger_dialog = view.findViewById(R.id.ll_trigger_dialog);
        TextView tv_trigger_dialog = view.findViewById(R.id.tv_trigger_dialog);
        LinearLayout ll_tp = view.findViewById(R.id.ll_tp);
        LinearLayout ll_sl = view.findViewById(R.id.ll_sl);
        TextView tv_tp = view.findViewById(R.id.tv_tp);
        TextView tv_sl = view.findViewById(R.id.tv_sl);
        LinearLayout ll_wt_price = view.findViewById(R.id.ll_wt_price);
        TextView tv_wt_price = view.findViewById(R.id.tv_wt_price);
        //根据仓位判断止盈止损
        if(type==1||type==2){
            // holding must be an integer string; it defaults to "0".
            if(Integer.parseInt(holding)!=0){
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);

                // An empty take-profit or one that parses to 0 is shown as "--".
                if(!StringUtils.isEmpty(tp_price)){
                    if(Double.parseDouble(tp_price)!=0){
                        tv_tp.setText(tp_price);
                    }else {
                        tv_tp.setText("--");
                    }
                }else {
                    tv_tp.setText("--");
                }
                if(!StringUtils.isEmpty(sl_price)){
                    if(Double.parseDouble(sl_price)!=0){
                        tv_sl.setText(sl_price);
                    }else {
                        tv_sl.setText("--");
                    }
                }else {
                    tv_sl.setText("--");
                }

                if(type==1){
                    tv_wt_price.setText(getString(R.string.contract_hPrice_limit)+" USD");
                }else if(type==2){
                    tv_wt_price.setText(getString(R.string.contract_market_price_sheet)+" USD");
                }
            }else {
                ll_market_index.setVisibility(View.GONE);
                ll_tp.setVisibility(View.GONE);
                ll_sl.setVisibility(View.GONE);
                ll_wt_price.setVisibility(View.GONE);
            }
        }else {
            ll_market_index.setVisibility(View.GONE);
            ll_tp.setVisibility(View.GONE);
            ll_sl.setVisibility(View.GONE);
            ll_wt_price.setVisibility(View.GONE);
        }







        ck_profit.isChecked();
        ck_loss.isChecked();

        // Both price fields stay disabled until their checkbox is ticked.
        et_price_profit.setEnabled(false);
        et_price_loss.setEnabled(false);

        // Ticking enables the selector and the field and clears the field. Unticking also hides
        // the tip, so a stale price is never submitted.
        ck_profit.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if(isChecked){
                // The click listener is attached only once the box is first ticked. Afterwards the
                // enabled flags alone gate the selector.
                rl_type_profit.setOnClickListener((V)->{
                    showPopMenu(rl_type_profit,tv_type_profit,et_price_profit,1);
                });
                rl_type_profit.setClickable(true);
                rl_type_profit.setEnabled(true);
                et_price_profit.setEnabled(true);
                et_price_profit.setText("");
            }else {
                rl_type_profit.setEnabled(false);
                rl_type_profit.setClickable(false);
                et_price_profit.setEnabled(false);
                et_price_profit.setText("");
                tv_tips_profit.setVisibility(View.GONE);
            }
        });

        ck_loss.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if(isChecked){
                rl_type_loss.setOnClickListener((V)->{
                    showPopMenu(rl_type_loss,tv_type_loss,et_price_loss,2);
                });
                rl_type_loss.setClickable(true);
                rl_type_loss.setEnabled(true);
                et_price_loss.setEnabled(true);
                et_price_loss.setText("");
            }else {
                rl_type_loss.setEnabled(false);
                rl_type_loss.setClickable(false);
                et_price_loss.setEnabled(false);
                et_price_loss.setText("");
                tv_tips_loss.setVisibility(View.GONE);
            }
        });

        // These receive the price and quantity text as captured when the dialog opens, not later
        // edits.
        profitInput(et_price_profit,tv_tips_profit,price,warehouse,tv_type_profit);
        lossInput(et_price_loss,tv_tips_loss,price,warehouse,tv_type_loss);

        tv_marked_price = view.findViewById(R.id.tv_marked_price);       //标记价格
        tv_expect_price = view.findViewById(R.id.tv_expect_price);        //预估价格
        tv_difference = view.findViewById(R.id.tv_difference);          //委托标记差异
        // Copies the contract value to two places unless it is empty or the "--" placeholder.
        if(tv_marked_price!=null && !StringUtils.isEmpty(tvContractValue.getText().toString()) && !tvContractValue.getText().toString().equals("--")){
            tv_marked_price.setText(StringUtils.saveCount(tvContractValue.getText().toString(),2));
        }
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        String positionModeText = tvPrice.getText().toString().trim();

        //杠杆倍数
        if (leverage == 0) {
             tv_chengben.setText(getString(R.string.contract_cost_x)+getString(R.string.contract_full_warehouse));
        } else {
            tv_chengben.setText(getString(R.string.contract_cost_x)+leverage + "x");
        }
        // Order value is quantity divided by price, e.g. 100 / 50000 = 0.002. Both strings must
        // parse as numbers. If type is outside 1..6, price stays null and this parse throws. A
        // price of "0" gives Infinity rather than an exception.
        double multiply =Double.parseDouble(warehouse) / Double.parseDouble(price);           //委托数量/委托价格=开仓价值
        double v = Double.parseDouble(price);
        iHolding = Integer.parseInt(holding);                               //仓位
        // Quantity must be a whole number. Text such as "1.5" makes Integer.parseInt throw.
        iHouse = Integer.parseInt(warehouse);                               //仓库
        // positionCount is the absolute held size plus the order size whatever the side, e.g.
        // holding -30 and warehouse 10 give 40.
        int positionCount = 0;
        if(iHolding<0){
             positionCount = -iHolding + iHouse;
        }else {
             positionCount = iHolding + iHouse;
        }

        opPrice=multiply;                //开仓价值

        // This is a string comparison. Holding text such as "-0" takes the else branch, where it
        // parses to 0, matches neither sign test, and leaves imm and mm at their previous values.
        if(holding.equals("0")){
            if(contract.equals("BTCUSD")){
                // 100 / leverageInt is float division. Leverage 20, finalIM 0.01 and multiply
                // 0.002 give 5 * 0.01 * 0.002 = 0.0001 for imm and 0.005 * 0.002 = 0.00001 for mm.
                imm =(100/leverageInt)*(finalIM*multiply);   //初始保证金
                mm =(finalIM/2)*multiply;                 //维持保证金
            }else {
                // For contracts other than BTCUSD, leverage 20, finalIM 0.01 and multiply 0.002
                // give imm = 1.01 * 0.0001 = 0.000101.
                imm =(1+finalIM)*(multiply/leverageInt);   //初始保证金
                mm =(finalIM/2)*multiply;                 //维持保证金
            }
            // The take-profit/stop-loss panel is shown only when there is no open position.
            include_profit_and_loss.setVisibility(View.VISIBLE);
        }else {
            if (Integer.parseInt(holding) > 0) {
                include_profit_and_loss.setVisibility(View.GONE);
                if(contract.equals("BTCUSD")){
                    if(side==1){               //买
                        // A net position of exactly zero reuses the liquidation price already
                        // known for the position instead of computing one.
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse > 0) {                      //如果 （仓位+仓库）>0                    做多
//                    （仓位数量/开仓均价+仓库数量/委托价格）=开仓张数
                            double count = iHolding / hpPrice + iHouse / v;
                            // This reduces algebraically to count, because the branch is entered
                            // only when iHolding + iHouse is positive, so the divisor is never
                            // zero.
                            double value = (iHolding + iHouse) / ((iHolding + iHouse) / count);
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =(finalIM*value)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*value;
                        }
                    }else if(side==2){
                        // On the sell side the order size is negated, so iHolding + iHouse is the
                        // net position after the order. For example, 50 held and 20 sold give 30.
                        iHolding = Integer.parseInt(holding);                               //仓位
                        iHouse = -Integer.parseInt(warehouse);                               //仓库
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse > 0) {                      //如果 （仓位+仓库）>0                    做多
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =finalIM*((iHolding+iHouse)/hpPrice)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*((iHolding + iHouse)/hpPrice);
                        }else if(iHolding + iHouse < 0){
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =finalIM*(-(iHolding+iHouse)/v)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*(-(iHolding + iHouse)/v);
                        }
                    }
                }else {
                    imm =(1+finalIM)*(multiply/leverageInt);   //初始保证金
                    mm =(finalIM/2)*multiply;                 //维持保证金
                }
            }else if(Integer.parseInt(holding) < 0) {
                include_profit_and_loss.setVisibility(View.GONE);
                if(contract.equals("BTCUSD")){
                    if(side==1) {
                        iHolding = Integer.parseInt(holding);                               //仓位
                        iHouse = Integer.parseInt(warehouse);                               //仓库
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse > 0) {       //做空
//                    开仓保证金=开仓张数*初始保证金系数/初始保证金=保证金率/杠杆倍数
                            imm =finalIM*((iHolding+iHouse)/v)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*((iHolding + iHouse)/v);
                        }else if(iHolding + iHouse < 0){
//                    开仓保证金=开仓张数*初始保证金系数
                            imm =finalIM*(-(iHolding+iHouse)/hpPrice)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*(-(iHolding + iHouse)/hpPrice);
                        }
                    }else if(side==2){
                        iHolding = Integer.parseInt(holding);                               //仓位
                        iHouse = -Integer.parseInt(warehouse);                               //仓库
                        if(iHolding+iHouse==0){                                     //如果 仓位=仓库  强平价格=预估强平价格
                            lp=new BigDecimal(liq_price).doubleValue();
                        }else if (iHolding + iHouse < 0) {       //做空
//                    开仓保证金=开仓张数*初始保证金系数/初始保证金=保证金率/杠杆倍数
                            imm =finalIM*(-(iHolding+iHouse)/hpPrice)*(100/leverageInt);
//                    维持保证金=维持保证金系数*开仓张数
                            mm =(finalIM/2)*(-(iHolding + iHouse))/hpPrice;
                        }
                    }
                }else {
                    imm =(1+finalIM)*(multiply/leverageInt);   //初始保证金
                    mm =(finalIM/2)*multiply;                 //维持保证金
                }
            }
        }
        LogUtils.e("immmmmmmm", StringUtils.saveCount(imm+"",8));
        LogUtils.e("immmmmmmm", StringUtils.saveCount(mm+"",6));
        if (side == 1) {
            // v1 is the net position after this order: holding plus quantity for a buy, holding
            // minus quantity for a sell. tv_cang shows it with its sign.
            v1 = Integer.parseInt(holding) + Integer.parseInt(warehouse);
                tv_cang.setText(v1+"");
                tv_mode.setText(getString(R.string.contract_purchase));
                tv_mode.setTextColor(Color.parseColor("#01C38E"));
            if (positionModeText.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (positionModeText.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            }else  if (positionModeText.equals(getString(R.string.transaction_stop_limit))) {
                tv_price_mode.setText(getString(R.string.transaction_stop_limit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_stop_loss))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_stop_loss));
            }else  if (positionModeText.equals(getString(R.string.transaction_limit_profit))) {
                tv_price_mode.setText(getString(R.string.transaction_limit_profit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_surplus))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_surplus));
            }

            tv_price_mode.setTextColor(Color.parseColor("#01C38E"));
            tv_second_mode.setText(getString(R.string.contract_purchase));
            tv_second_mode.setTextColor(Color.parseColor("#01C38E"));
            // Strips "USD" from the contract name to get the base symbol, e.g. "BTCUSD" becomes
            // "BTC".
            tv_10.setText(tvInEnd.getText().toString().trim() + contract.replace("USD", ""));
            tv_dg_sell_in.setText(getString(R.string.contract_purchase));
            String s = v1+"";
            if (s.contains("-")) {
                s = s.replace("-", "");
            }
                Double.parseDouble(s);
            //判断如果仓位为0的时候显示强平价格
            if(holding.equals("0")){
                if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                    lp=multiplier*positionCount/(opPrice+(imm -mm));
                }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                    lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                }
            }else {
                if (Integer.parseInt(holding) > 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        // For an existing position, its value holding / hpPrice is added to the
                        // order value. The absolute value is taken so a short holding does not
                        // reduce the sum.
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice+(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                        }
                    }

                } else if (Integer.parseInt(holding) < 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice+(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                        }
                    } else if (v1 < 0) {
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做多公式：强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice+(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价+(开仓保证金-维持保证金)+全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice+(imm -mm)+Double.parseDouble(available_balance)-Double.parseDouble(tvInEnd.getText().toString()));
                        }
                    }

                }
            }

            // A negative lp is detected through its text and replaced with 1000000 before display.
            // Double.toString also writes values below 0.001 in E notation, e.g. 0.0001 becomes
            // "1.0E-4", and that text contains "-" as well.
            if(String.valueOf(lp).contains("-")){       //不会强平 设置为标记
                lp=1000000;
            }
            if(mark_price!=null) {
                //委托差异 = （标记价格-强平价格）|/标记价格*100%
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                BigDecimal subtract = bigDecimal.subtract(new BigDecimal(StringUtils.saveCount(lp+"",2)).abs());
                double v2 = subtract.doubleValue() / bigDecimal.doubleValue();
                double v3 = v2 * 100;
                LogUtils.e("baifen",StringUtils.saveCount(subtract+"",2)+"---lp-----"+lp+"-----bigDecimal-----"+bigDecimal.doubleValue());
                String s1 = StringUtils.saveCount(subtract + "", 2);
                if(s1.contains("-")){
                    s1=s1.replace("-","");
                }
                tv_difference.setText(StringUtils.saveCount(v3 + "", 2) + "%(" + s1 + ")");
            }


        }else if (side == 2) {
            // Sell-side net position, e.g. holding 50 with warehouse 20 gives 30.
            v1 = Integer.parseInt(holding) + -Integer.parseInt(warehouse);
                tv_cang.setText(v1+"");

                tv_10.setText(tvOutEnd.getText().toString().trim() + contract.replace("USD", ""));
                tv_mode.setText(getString(R.string.contract_sell_out));
                tv_mode.setTextColor(Color.parseColor("#FF012E"));
            if (positionModeText.equals(getString(R.string.contract_limit_order))) {
                tv_price_mode.setText(getString(R.string.contract_limit_order));
            } else if (positionModeText.equals(getString(R.string.contract_market_order))) {
                tv_price_mode.setText(getString(R.string.contract_market_order));
            } else  if (positionModeText.equals(getString(R.string.transaction_stop_limit))) {
                tv_price_mode.setText(getString(R.string.transaction_stop_limit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_stop_loss))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_stop_loss));
            }else  if (positionModeText.equals(getString(R.string.transaction_limit_profit))) {
                tv_price_mode.setText(getString(R.string.transaction_limit_profit));
            } else if (positionModeText.equals(getString(R.string.transaction_market_price_surplus))) {
                tv_price_mode.setText(getString(R.string.transaction_market_price_surplus));
            }
                tv_price_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_second_mode.setText(getString(R.string.contract_sell_out));
            tv_second_mode.setTextColor(Color.parseColor("#FF012E"));
            tv_dg_sell_in.setText(getString(R.string.contract_sell_out));

            String s1 = v1+"";
                if (s1.contains("-")) {
                    s1 = s1.replace("-", "");
                }
                Double.parseDouble(s1);

            //判断如果仓位为0的时候显示强平价格
            if(holding.equals("0")){
                if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                    lp=multiplier*positionCount/(opPrice-(imm -mm));
                }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                    lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));
                }
            }else {
                if (Integer.parseInt(holding) > 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 > 0) {
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice-(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));
                        }
                    } else if (v1 < 0) {
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice-(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));
                        }
                    }

                } else if (Integer.parseInt(holding) < 0) {
                    if (v1 == 0) {
                        lp=new BigDecimal(liq_price).doubleValue();
                    } else if (v1 < 0) {
                        opPrice = opPrice + new BigDecimal(Double.parseDouble(holding)/hpPrice).doubleValue();
                        opPrice = new BigDecimal(opPrice).abs().doubleValue();
                        if(!tvLever.getText().toString().equals(getString(R.string.contract_full_warehouse))){
//                    做空公式：强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金))
                            lp=multiplier*positionCount/(opPrice-(imm -mm));
                        }else {
//                    强平价格=BTC张数/(开仓均价-(开仓保证金-维持保证金)-全仓可用余额-在侧订单保证金)
                            lp=multiplier*positionCount/(opPrice-(imm -mm)-Double.parseDouble(available_balance)-Double.parseDouble(tvOutEnd.getText().toString()));

                        }
                    }
                }
            }
            if(String.valueOf(lp).contains("-")){       //不会强平 设置为标记
                lp=1000000;
            }
            if(mark_price!=null) {
                //委托差异 =（|强平价格-标记价格）/标记价格*100%
                BigDecimal bigDecimal = new BigDecimal(mark_price).abs();
                // On the sell side the operands are swapped: |lp| - |mark|. Liquidation above mark
                // therefore gives a positive percentage here.
                BigDecimal subtract = new BigDecimal(StringUtils.saveCount(lp+"",2)).abs().subtract(bigDecimal);
                double v2 = subtract.doubleValue() / bigDecimal.doubleValue();
                double v3 = v2 * 100;
                LogUtils.e("baifen",StringUtils.saveCount(subtract+"",2)+"---lp-----"+lp+"-----bigDecimal-----"+bigDecimal.doubleValue());
                String s = StringUtils.saveCount(subtract + "", 2);
                if(s.contains("-")){
                    s=s.replace("-","");
                }
                tv_difference.setText(StringUtils.saveCount(v3 + "", 2) + "%(" + s + ")");
            }

        }
        // The click handler parses this text back into lpPrice. It must stay a plain number, or
        // the take-profit check throws.
        tv_expect_price.setText(""+StringUtils.saveCount(lp+"",price_scale));
        if (!StringUtils.isEmpty(warehouse) && !StringUtils.isEmpty(price)) {
            // Float.parseFloat keeps only about 7 significant digits. The typed price is used only
            // for type 1; every other type values the order at currentPrice.
            double warehouseDou = Float.parseFloat(warehouse);
            if(type==1){
               parseprice = Float.parseFloat(price);
            }else {
                parseprice=currentPrice;
            }
            // Order value to 4 places plus the base symbol, e.g. 100 / 50000 shows "0.0020"
            // followed by "BTC" for "BTCUSD".
            tv_value.setText(StringUtils.saveCount(warehouseDou / parseprice+"",4) + contract.replace("USD", ""));

            if (type== 1 || type== 3|| type== 5) {
                tv_what.setText(" " + getString(R.string.contract_at) + StringUtils.saveCount(etPrice.getText().toString(),price_scale) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice)+contract.replace("USD",""));
            } else if (type == 2|| type== 4|| type== 6) {
                tv_what.setText(" " + getString(R.string.contract_at) + getString(R.string.contract_market_price) + " " + getString(R.string.contract_price_t) + " " + etWarehouse.getText().toString() + getString(R.string.pice)+contract.replace("USD",""));
            }
            if (type != 1 && type != 2) {
                ll_trigger_dialog.setVisibility(View.VISIBLE);
                // A trigger price strictly above currentPrice gets the up label. An equal or lower
                // one gets the down label.
                if(Double.parseDouble(etTriggerPrice.getText().toString().trim())>currentPrice){
                    tv_trigger_dialog.setText("："+tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_up));
                }else {
                    tv_trigger_dialog.setText("："+tvTrigger.getText().toString() + " @ " + etTriggerPrice.getText().toString().trim() + getString(R.string.contract_down));
                }
            } else {
                ll_trigger_dialog.setVisibility(View.GONE);
            }

            // An empty balance is shown as 0 to 4 places.
            if(!StringUtils.isEmpty(available_balance)){
                tv_can.setText(StringUtils.saveCount(available_balance,4));
            }else {
                tv_can.setText(StringUtils.saveCount("0",4));
            }

            LogUtils.e("开仓价值-----"+StringUtils.saveCount(opPrice,10)+"--------开仓保证金------"+StringUtils.saveCount(imm,10)+"----维持保证金----"+StringUtils.saveCount(mm,10)+"------lp-----"+lp+"------乘数-----"+StringUtils.saveCount(multiplier,10));
            LogUtils.e("仓位====="+positionCount+"-----价格====="+v);
        }


        // Every toggle writes the current state to the Constants.TIPS preference.
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SPUtils.getInstance().putBoolean(Constants.TIPS, true);
            } else {
                SPUtils.getInstance().putBoolean(Constants.TIPS, false);
            }
        });



        tv_tips.setText(getString(R.string.contract_remarks) + contract.replace("USD", "") + getString(R.string.contract_remarks_bhd));

        // Dismisses whatever dialog the alertDialog field holds. The field is assigned below,
        // before the button can be tapped.
        tv_dg_cancel.setOnClickListener((View view1) -> {
            alertDialog.dismiss();
        });

        // etPriceString is set only for types 1 and 2. For other types the validations use the
        // value left by an earlier dialog, or 0.0.
        if(type==1){
         etPriceString = Double.parseDouble(etPrice.getText().toString().trim());
        }else if(type==2){
            etPriceString=currentPrice;
        }
        tv_dg_sell_in.setOnClickListener((View view11) -> {
                // Take-profit is checked before stop-loss. The first failed rule shows a toast and
                // returns, so sellInContract runs only when every checked box passes.
                if(ck_profit.isChecked()){
                    if(StringUtils.isEmpty(et_price_profit.getText().toString())){
                        ToastUtils.showShort(getString(R.string.input_tp));
                        return;
                    }
                    // lpPrice is refreshed only when the take-profit box is checked. Otherwise the
                    // stop-loss checks below compare against whatever value it already held.
                    lpPrice=Double.parseDouble(tv_expect_price.getText().toString().trim());
                    String tp = et_price_profit.getText().toString();
                    if(side==1){                                                        //买
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        // For a buy, take-profit must not be below the order price or the
                        // estimated liquidation price. It must also not be below the reference
                        // price picked in tv_type_profit.
                        if(Double.parseDouble(tp)<etPriceString){
                            ToastUtils.showShort(getString(R.string.tp_low_c));
                            return;
                        }
                        if(Double.parseDouble(tp)<lpPrice){
                            ToastUtils.showShort(getString(R.string.tp_low_l));
                            return;
                        }
                        if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(tp)<currentPrice){              //大于等于盘口价格
                                ToastUtils.showShort(getString(R.string.tp_low_y));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(tp)<Double.parseDouble(mark_price)){    //大于等于标记价格
                                ToastUtils.showShort(getString(R.string.tp_low_b));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(tp)<Double.parseDouble(index_price)){    //大于等于指数价格
                                ToastUtils.showShort(getString(R.string.tp_low_z));
                                return;
                            }
                        }
                    }else if(side==2){                                              //卖
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        // For a sell, take-profit must not be above the order price or the
                        // liquidation price.
                        if(Double.parseDouble(tp)>etPriceString){
                            ToastUtils.showShort(getString(R.string.tp_high_c));
                            return;
                        }
                        if(Double.parseDouble(tp)>lpPrice){
                            ToastUtils.showShort(getString(R.string.tp_high_l));
                            return;
                        }
                        if(tv_type_profit.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(tp)>currentPrice){              //小于等于盘口价格
                                ToastUtils.showShort(getString(R.string.tp_high_y));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(tp)<Double.parseDouble(mark_price)){    //大于等于标记价格
                                ToastUtils.showShort(getString(R.string.tp_high_b));
                                return;
                            }
                        }else  if(tv_type_profit.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(tp)<Double.parseDouble(index_price)){    //大于等于指数价格
                                ToastUtils.showShort(getString(R.string.tp_high_z));
                                return;
                            }
                        }
                    }
                }
                if(ck_loss.isChecked()){
                    if(StringUtils.isEmpty(et_price_loss.getText().toString())){
                        ToastUtils.showShort(getString(R.string.input_sl));
                        return;
                    }
                    String sl = et_price_loss.getText().toString();
                    if(side==1){                                                        //买
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        // For a buy, stop-loss must not be above the order price and must not be
                        // below the liquidation price.
                        if(Double.parseDouble(sl)>etPriceString){
                            ToastUtils.showShort(getString(R.string.sl_high_c));
                            return;
                        }
                        if(Double.parseDouble(sl)<lpPrice){
                            ToastUtils.showShort(getString(R.string.sl_low_l));
                            return;
                        }
                        if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(sl)>currentPrice){              //小于等于盘口价格
                                ToastUtils.showShort(getString(R.string.sl_high_y));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(sl)>Double.parseDouble(mark_price)){    //小于等于标记价格
                                ToastUtils.showShort(getString(R.string.sl_high_b));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(sl)>Double.parseDouble(index_price)){    //小于等于指数价格
                                ToastUtils.showShort(getString(R.string.sl_high_z));
                                return;
                            }
                        }
                    }else if(side==2){                                              //卖
                        LogUtils.e("盘口价格----"+(currentPrice)+"-----标记价格-----"+mark_price+"-------指数价格-------"+index_price+"--------强平价格=----"+(lpPrice)+"-----委托价格-----"+etPriceString);
                        // For a sell, stop-loss must not be below the order price and must not be
                        // above the liquidation price.
                        if(Double.parseDouble(sl)<etPriceString){
                            ToastUtils.showShort(getString(R.string.sl_low_c));
                            return;
                        }
                        if(Double.parseDouble(sl)>lpPrice){
                            ToastUtils.showShort(getString(R.string.sl_high_l));
                            return;
                        }
                        if(tv_type_loss.getText().toString().equals(getString(R.string.contract_disk_price))){
                            if(Double.parseDouble(sl)<currentPrice){              //大于等于盘口价格
                                ToastUtils.showShort(getString(R.string.sl_low_y));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.position_marked_price))){
                            if(Double.parseDouble(sl)>Double.parseDouble(mark_price)){    //小于等于标记价格
                                ToastUtils.showShort(getString(R.string.sl_low_b));
                                return;
                            }
                        }else  if(tv_type_loss.getText().toString().equals(getString(R.string.contract_index_price))){
                            if(Double.parseDouble(sl)>Double.parseDouble(index_price)){    //小于等于指数价格
                                ToastUtils.showShort(getString(R.string.sl_low_z));
                                return;
                            }
                        }
                    }

                }

            sellInContract(et_price_profit,et_price_loss,ck_profit,ck_loss);
        });
        builder.setView(view);
        // The field is overwritten on each call, so cancel always targets the most recently shown
        // dialog.
        alertDialog = builder.create();
        alertDialog.show();

    }
}
