package com.albebex.page.contract.view.gold;

import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.adapter.ContractSellInAdapter;
import com.albebex.page.contract.adapter.ContractSellOutAdapter;
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.adapter.MixContractItemAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.mine.myassets.assets.MixBean;
import com.albebex.page.transaction.coin.bean.ContentBean;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合约交易
 */
public class GoldContractTransactionFragment
        extends BaseMvpFragment implements View.OnClickListener{

    /**
     * 活动列表
     */
    @BindView(R.id.lv_active_list)ListView lvActiveList;
    

    //弹窗
    private PopupWindow publicPop;
    //合约名称列表
    private ListView lvContract;
    //合约适配器
    private MixContractItemAdapter contractItemAdapter;
    //合约列表
    private List<SymbolListMixInfo.DataBean> data;
    /**
     * Contract list behind the picker; tapped positions index into it.
     */
    private List<SymbolListMixInfo.DataBean> finalList;
    //合约名称
    private String contract;

    //合约名称
    @BindView(R.id.tv_contract_name)TextView tvContractName;
    @BindView(R.id.tv_depth)TextView tvDepth;
    @BindView(R.id.tv_av)TextView tvAv;
    //深度
    private String depth = "0";
    private List<ContentBean.DataBean.AsksBean> rightData;
    private ContractSellOutAdapter sellOutAdapter;
    private List<ContentBean.DataBean.BidsBean> leftData;
    private ContractSellInAdapter sellInAdapter;
    @BindView(R.id.tv_b) TextView tvB;
    @BindView(R.id.tv_c) TextView tvC;
    @BindView(R.id.tv_contract_value) TextView tvContractValue;
    @BindView(R.id.tv_index_price) TextView tvIndexPrice;
    @BindView(R.id.et_price) EditText etPrice;
    @BindView(R.id.et_trigger_price) EditText etTriggerPrice;
    @BindView(R.id.et_warehouse) EditText etWarehouse;
    //交易单元
    @BindView(R.id.tv_unit)TextView tvUnit;


    private String tp_price;
    private String sl_price;
    private double currentPrice;
    //费率
    private double take_rate = 0.0007;
    @BindView(R.id.tv_trans_type) TextView tvTransType;
    @BindView(R.id.tv_d) TextView tvD;
    @BindView(R.id.tv_price_unit) TextView tvPriceUnit;
    @BindView(R.id.tv_current) TextView tvCurrent;
    
    /**
     * Contract multiplier, always stored as an absolute value.
     */
    private double multiplier;
    /**
     * Mark price as text. It divides holdings in getPositionList and stays "0" until set.
     */
    private String mark_price = "0";
    /**
     * Side of the matched position, 1 or 2.
     */
    private int sideC;
    private double hpPriceD;
    private double marginPostionTotal;
    private double marginDelegationTotal;
    private double baseIm;
    private int price_scale;
    /**
     * Selects which order list to load: 0 for current orders, 1 for trigger orders.
     */
    private int removeAll;
    private View viewXianjia;
    
    private CurrentMixDelegationAdapter adapter;
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;
    //杠杆
    private String leverage1 = "0";
    /**
     * Defaults until a position supplies leverage1. A leverage of 0 means cross margin.
     */
    float leverage = 10f;
    float leverageInt = -10f;
    private String changeLeverages;
    private String max_leverage = "100";
    
    //开仓、平仓
    private int isOpenOrFlat = 1;
    /**
     * Holding per side, kept as a string and defaulting to "0".
     */
    private String dHolding = "0";
    private String kHolding = "0";
    private double hpPriceK;
    private double totalPositionPrice;
    
    private String liq_priceD;
    private String liq_priceK;
    @BindView(R.id.tv_lever)TextView tvLever;
    
    
    private void initContractName(View view) {
        //合约名称列表
        lvContract = view.findViewById(R.id.lv_contract);
        lvContract.setAdapter(contractItemAdapter);

        // finalList and data must both be set before this method runs.
        LogUtils.e("finalList.size()"+finalList.size()+"-----"+data.size());
        lvContract.setOnItemClickListener((parent, view1, position, id) -> {
            // Old orders, the trigger price and the depth are cleared before the new contract is
            // read, so nothing from the previous contract stays on screen.
            if (lastList != null) lastList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            setListViewHeight(lvActiveList);
            etTriggerPrice.setText("");
            //清理深度集合
            clearDepthCache();
            depth = "0";
            // position indexes finalList, so the adapter must list contracts in the same order as
            // finalList.
            if (finalList != null && finalList.size() > 0) {
                SymbolListMixInfo.DataBean bean = finalList.get(position);
                String name = bean.getName();
                //存储当前选中合约的名字
                SPUtils.getInstance().putString("contract_mix",name);
                //费率
                if (!StringUtils.isEmpty(bean.getTake_rate())) {
                    // The multiplier is read only when the contract has a take rate. Otherwise the
                    // previous contract's take_rate and multiplier stay in force. The multiplier
                    // is kept as an absolute value, so "-0.01" becomes 0.01.
                    take_rate = Double.parseDouble(bean.getTake_rate());
                    String multiplier1 = bean.getMultiplier();
                    if (!StringUtils.isEmpty(multiplier1)) {
                         BigDecimal multiplier2 = new BigDecimal(multiplier1);
                         multiplier = multiplier2.abs().doubleValue();
                    }
                }
                // Read back from the preference just written, so it holds the name of the tapped
                // contract.
                contract = SPUtils.getInstance().getString("contract_mix");
                price_scale = bean.getPrice_scale();
                LogUtils.e(name+"--------"+contract);
                if (name.equals(contract)) {
                    LogUtils.e(name+"--------"+contract);
                    List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbol_currency = bean.getSymbol_currency();
                    LogUtils.e(name+"--------"+contract+symbol_currency.get(0).getName());
                    if (symbol_currency != null) {
                        LogUtils.e(name+"--------"+contract);
                        for (int i = 0; i < symbol_currency.size(); i++) {
                            String currency = symbol_currency.get(i).getCurrency();

                            LogUtils.e(currency+"--------"+contract);
                            // A currency matches when it equals the contract name with every "BTC"
                            // removed, e.g. contract "ETHBTC" matches currency "ETH". Only
                            // matching entries set the leverages, max_leverage and the unit
                            // labels.
                            if (currency.equals(contract.replace("BTC",""))) {
                                String currency1 = symbol_currency.get(i).getCurrency();
                                LogUtils.e(currency1);

                                changeLeverages = symbol_currency.get(i).getLeverages();
                                max_leverage = symbol_currency.get(i).getMax_leverage();

                                tvTransType.setText(currency1);
                                tvB.setText(currency1);
                                tvC.setText(currency1);
                                tvD.setText(currency1);
                                tvPriceUnit.setText(currency1);
                                tvCurrent.setText(currentPrice+" "+currency1);
                            }
                        }
                    }
                }

                // Stored in a static field on MyApplication, outside this fragment's own state.
                MyApplication.DEPTHMIX = price_scale;
                String im = bean.getIm();
                //存储当前合约的初始保证金基数
                if (!StringUtils.isEmpty(im)) {
                    baseIm = new BigDecimal(im).doubleValue();
                }
                //设置深度描述
                StringBuilder sb = new StringBuilder("0.");
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale == 1 ) {
                        break;
                    }
                    sb.append("0");
                }
                sb.append("1");
                if (tvDepth != null) tvDepth.setText(sb.toString());
                if (tvContractName != null) tvContractName.setText(contract);
                if (tvUnit != null)tvUnit.setText(getString(R.string.pice));
                // Only a user with a non-empty id fetches positions and orders. The socket and
                // symbol info are restarted whether or not a user is logged in.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    refrshPostion();
                    // 0 loads current orders and 1 loads trigger orders; any other value loads
                    // neither. refrshPostion runs first either way.
                    if (removeAll == 0) {
                        //获取当前委托
                        getCurrentActiva();
                    } else if (removeAll == 1) {
                        //获取当前触发委托
                        getCurrentTriggerActiva();
                    }
                }
                //重新开启socket
                socketData();
                //获取合约信息
                getSymbolInfo();
                // Dismissed last, and only when finalList has entries. With an empty list, the tap
                // clears the old data but leaves the popup open.
                publicPop.dismiss();
            }
        });
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_depths);
        btnCancle.setOnClickListener(this);
    }

    /**
     * 清理深度集合、信息
     */
    private void clearDepthCache() {
        // Clears the lists in place, then notifies each adapter. Dashes replace the prices until
        // new data arrives.
        if (rightData != null) rightData.clear();
        if (sellOutAdapter != null ) sellOutAdapter.notifyDataSetChanged();
        if (leftData != null)leftData.clear();
        if (sellInAdapter != null) sellInAdapter.notifyDataSetChanged();
        if (tvCurrent != null) tvCurrent.setText("--.--");
        if (tvIndexPrice != null) tvIndexPrice.setText("--");
        if (tvContractValue != null) tvContractValue.setText("--");
    }

    /**
     * 调节界面透明度
     *
     * @param f
     */
    public void setBackgroundAlpha(float f) {
        //调节透明
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // 1f is fully opaque and smaller values dim the window. The fragment must be attached,
        // because getActivity() is used without a null check.
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    private String available = "0";
    private String available_balance = "0";
    //获取持仓列表
    private void getPositionList() {
        ArrayMap<String, Object> objectObjectArrayMap = new ArrayMap<>();
        objectObjectArrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Posts the user id to the balance list endpoint. The callback runs off the UI thread.
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/balance/list",
                objectObjectArrayMap
                , new Callback() {
                    private List<MixBean.DataBean> newList;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is only logged; no field or view changes.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A response body can be read only once, so this string serves the cache,
                        // the log and the parsing.
                        String string = response.body().string();
                        try {
                            JSONObject object = new JSONObject(string);
                            int code = object.optInt("code");
                            if (code == 200) {
                                // The raw response is cached and the sticky account message sent
                                // before the items are parsed, so both happen even if a later line
                                // throws.
                                AccountUtils.asyncSaveDataContractMix(getActivity(), string, "contractmix_info");
                                //更新账户信息
                                sendStickyMsg5();
                                LogUtils.e("持仓列表", string);
                                if (object.has("data")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // totalPositionPrice is rebuilt from zero for every response.
                                    // marginPostionTotal and marginDelegationTotal are not reset
                                    // here, so they add onto their previous values.
                                    totalPositionPrice = 0;
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        newList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each element is parsed again from its string form.
                                            // Keys that are absent leave the bean's default
                                            // values.
                                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                            MixBean.DataBean dataBean = new MixBean.DataBean();
                                            if (jsonObject.has("user_id")) {
                                                //用户id
                                                dataBean.setUser_id(jsonObject.optString("user_id"));
                                            }
                                            if (jsonObject.has("currency")) {
                                                //资金品种
                                                dataBean.setCurrency(jsonObject.optString("currency"));
                                            }
                                            if (jsonObject.has("available")) {
                                                //可用
                                                dataBean.setAvailable(jsonObject.optString("available"));
                                            }
                                            if (jsonObject.has("holding")) {
                                                //持仓
                                                dataBean.setHolding(jsonObject.optString("holding"));
                                            }
                                            if (jsonObject.has("price")) {
                                                //价格
                                                dataBean.setPrice(jsonObject.optString("price"));
                                            }
                                            if (jsonObject.has("leverage")) {
                                                //杠杆
                                                dataBean.setLeverage(jsonObject.optString("leverage"));
                                            }
                                            if (jsonObject.has("margin_position")) {
                                                //持仓保证金
                                                dataBean.setMargin_position(jsonObject.optString("margin_position"));
                                            }
                                            if (jsonObject.has("margin_delegation")) {
                                                //委托保证金
                                                dataBean.setMargin_delegation(jsonObject.optString("margin_delegation"));
                                            }
                                            if (jsonObject.has("risk_limit")) {
                                                //    risk_limit: 风险限额
                                                dataBean.setRisk_limit(jsonObject.optInt("risk_limit"));
                                            }
                                            if (jsonObject.has("realized")) {
                                                //已实现
                                                dataBean.setRealized(jsonObject.optString("realized"));
                                            }
                                            if (jsonObject.has("realized_last")) {
                                                //前次实现盈亏
                                                dataBean.setRealized_last(jsonObject.optString("realized_last"));
                                            }
                                            if (jsonObject.has("unrealized")) {
                                                //未实现
                                                dataBean.setUnrealized(jsonObject.optString("unrealized"));
                                            }
                                            if (jsonObject.has("available_balance")) {
                                                //    available_balance: 可全仓余额
                                                dataBean.setAvailable_balance(jsonObject.optString("available_balance"));
                                            }
                                            if (jsonObject.has("liq_price")) {
                                                //    liq_price: 预估强平价'
                                                dataBean.setLiq_price(jsonObject.optString("liq_price"));
                                            }
                                            if (jsonObject.has("sl_price")) {
                                                //    sl_price: 止损价'
                                                dataBean.setSl_price(jsonObject.optString("sl_price"));
                                            }
                                            if (jsonObject.has("tp_price")) {
                                                //    tp_price: 止盈价'
                                                dataBean.setTp_price(jsonObject.optString("tp_price"));
                                            }
                                            if (jsonObject.has("name")) {
                                                //    当前合约名称
                                                dataBean.setName(jsonObject.optString("name"));
                                            }
                                            if (jsonObject.has("holding_value")) {
                                                //  持仓价值
                                                dataBean.setHolding_value(jsonObject.optString("holding_value"));
                                            }
                                            newList.add(dataBean);
                                        }
                                        contract = SPUtils.getInstance().getString("contract_mix");
                                        if (newList != null && newList.size() > 0 && !StringUtils.isEmpty(contract)) {
                                            for (int i = 0; i < newList.size(); i++) {
                                                MixBean.DataBean dataBean = newList.get(i);
                                                if (contract.equals(dataBean.getName())) {
                                                    //买卖方向
                                                    int side = dataBean.getSide();
                                                    sideC = side;
                                                    // Side 1 fills the D fields and side 2 the K fields.
                                                    // Any other side changes neither, but the UI update
                                                    // below is still posted.
                                                    if (sideC == 1) {
                                                        if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                                            dHolding = dataBean.getHolding();
                                                            // holding, price, margin_position and
                                                            // margin_delegation must be numeric strings. new
                                                            // BigDecimal throws NumberFormatException on
                                                            // anything else, and the JSONException handler below
                                                            // does not catch that.
                                                            BigDecimal holding1 = new BigDecimal(dHolding);
                                                            double holding = holding1.abs().doubleValue();
                                                            BigDecimal origin_mark_price1 = new BigDecimal(mark_price);
                                                            double origin_mark_price = origin_mark_price1.abs().doubleValue();
                                                            //目前的总值加上转换所得即为持仓总价值
                                                            totalPositionPrice += holding / origin_mark_price;
                                                            tp_price = dataBean.getTp_price();
                                                            sl_price = dataBean.getSl_price();
                                                            available = dataBean.getAvailable();
                                                            String price = dataBean.getPrice();
                                                            BigDecimal bigDecimal3 = new BigDecimal(price);
                                                            //目前价格-》持仓均价
                                                            hpPriceD = bigDecimal3.doubleValue();

                                                            BigDecimal marginPosition = new BigDecimal(dataBean.getMargin_position());
                                                            marginPostionTotal += marginPosition.abs().doubleValue();

                                                            BigDecimal marginDelegation = new BigDecimal(dataBean.getMargin_delegation());
                                                            marginDelegationTotal += marginDelegation.abs().doubleValue();
                                                            leverage1 = dataBean.getLeverage();
                                                            available_balance = dataBean.getAvailable_balance();

                                                            liq_priceD = dataBean.getLiq_price();
                                                        }

                                                    } else if (sideC == 2) {
                                                        if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                                            kHolding = dataBean.getHolding();
                                                            BigDecimal holding1 = new BigDecimal(kHolding);
                                                            double holding = holding1.abs().doubleValue();
                                                            BigDecimal origin_mark_price1 = new BigDecimal(mark_price);
                                                            double origin_mark_price = origin_mark_price1.abs().doubleValue();
                                                            //目前的总值加上转换所得即为持仓总价值
                                                            totalPositionPrice += holding / origin_mark_price;
                                                            tp_price = dataBean.getTp_price();
                                                            sl_price = dataBean.getSl_price();
                                                            available = dataBean.getAvailable();
                                                            String price = dataBean.getPrice();
                                                            BigDecimal bigDecimal3 = new BigDecimal(price);
                                                            //目前价格-》持仓均价
                                                            hpPriceK = bigDecimal3.doubleValue();

                                                            BigDecimal marginPosition = new BigDecimal(dataBean.getMargin_position());
                                                            marginPostionTotal += marginPosition.abs().doubleValue();

                                                            BigDecimal marginDelegation = new BigDecimal(dataBean.getMargin_delegation());
                                                            marginDelegationTotal += marginDelegation.abs().doubleValue();
                                                            leverage1 = dataBean.getLeverage();
                                                            available_balance = dataBean.getAvailable_balance();
                                                            liq_priceK = dataBean.getLiq_price();
                                                        }

                                                    }

                                                    // Posted once for each bean whose name matches the
                                                    // selected contract. The callback runs on OkHttp's
                                                    // background thread, and views may only change on
                                                    // the UI thread. A detached fragment has no activity
                                                    // and is skipped.
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (isOpenOrFlat == 1) {
                                                                    if (finalList != null && finalList.size() > 0) {
                                                                        // Every pass overwrites tvB and tvC, so they end up
                                                                        // showing the last currency of the last contract in
                                                                        // finalList.
                                                                        for (int i = 0; i < finalList.size(); i++) {
                                                                            List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbol_currency = finalList.get(i).getSymbol_currency();


                                                                            if (symbol_currency != null) {
                                                                                for (int j = 0; j < symbol_currency.size(); j++) {
                                                                                      if (tvB != null)  tvB.setText(finalList.get(i).getSymbol_currency().get(j).getCurrency());
                                                                                      if (tvC != null)    tvC.setText(finalList.get(i).getSymbol_currency().get(j).getCurrency());
                                                                                }

                                                                            }
                                                                        }
                                                                    }
                                                                } else if (isOpenOrFlat == 2) {
                                                                   if (tvB != null) tvB.setText(getString(R.string.pice));
                                                                   if (tvC != null)  tvC.setText(getString(R.string.pice));
                                                                }
                                                                //全仓
                                                                if (leverage1.equals("0")) {
                                                                    if (tvLever != null) tvLever.setText(getString(R.string.contract_full_warehouse));
                                                                    leverage = 0;
                                                                    leverageInt = Float.parseFloat(max_leverage);
                                                                } else {
                                                                   if (tvLever != null) tvLever.setText(leverage1 + "x");
                                                                    leverage = Float.parseFloat(leverage1);
                                                                    leverageInt = Float.parseFloat(leverage1);
                                                                }
                                                                if (tvAv != null)tvAv.setText(StringUtils.saveCount(available_balance, 4));
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after every parsed response, including one whose code is not
                            // 200, so the result is recomputed from whatever position values are
                            // current.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Recalculates only in open mode with both the amount and
                                        // price fields filled. Blank or whitespace-only input
                                        // skips it.
                                        if (StringUtils.isEmpty(etWarehouse.getText().toString().trim()) || StringUtils.isEmpty(etPrice.getText().toString().trim()) || isOpenOrFlat != 1) {
                                            return;
                                        }
                                        changeResult();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
