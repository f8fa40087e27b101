package com.albebex.page.contract.view.perpetual;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
 * Shows the position figures and active orders for the contract whose symbol is stored under the
 * "contract" key in SPUtils.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    @BindView(R.id.tv_av)
    TextView tvAv;
    private String leverage1;
    private double totalSellIn = 0;
    private double totalSellOut = 0;
    /**
     * 0 until a matching position row is parsed, then 1 when holding is not the text "0" and 2
     * when it is.
     */
    private int isToastWindow;
    private double totalPrice = 0;
    int price_scale;//小数位
    private double marginPostionTotal = 0;//保证金
    /**
     * Entry price of the matching position, from the row's "price" field.
     */
    private double hpPrice;
    /**
     * Sum of |holding| / |mark_price| over the matching position rows, rebuilt from 0 on every
     * position response.
     */
    private double totalPositionPrice = 0;
    double multiplier;//面值
    private String sl_price;
    private String tp_price;
    /**
     * Running sum of |margin_delegation| over the matching position rows.
     */
    private double marginDelegationTotal;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    private String available = "0";
    private String available_balance = "0";
    private String holding = "0";
    private String mark_price = "0";
    CurrentDelegationAdapter adapter;//当前委托列表的适配器
    int side;//方向 买=1 卖=2
    /**
     * Stays -10 until a matching position row is applied on the UI thread; 0 stands for the
     * full-warehouse setting.
     */
    float leverage = -10;
    /**
     * Same as leverage, except that the full-warehouse setting (leverage text "0") stores 100
     * here.
     */
    float leverageInt = -10;
    private List<SymbolListInfo.DataBean> data;
    /**
     * Rows backing the active-order list. The UI thread clears and refills it in place and never
     * reassigns it, so any holder of this reference sees the new rows.
     */
    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();//当前最终委托单数据
    /**
     * Symbol read from SPUtils on each position response. getCurrentActiva() uses it to filter
     * orders, so it holds whatever the latest position response read.
     */
    String contract;
    private String liq_price;
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;

    //持仓列表
    private void getPositionList() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/balance/list", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                //将请求结果缓存到本地
                AccountUtils.asyncSaveDataContract(getActivity(), string, "contract_infoix");
                // Fired before parsing, so listeners are notified even when the body later fails
                // to parse.
                sendStickyMsg5();//持仓列表网络请求完成后刷新
                LogUtils.e("持仓列表", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Any other code leaves every field unchanged and skips the recalculation
                    // below.
                    if (jsonObject.optInt("code") == 200) {
                        if (jsonObject.has("data")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            try {
                                // Reset here so the sum covers only this response's rows.
                                totalPositionPrice = 0;
                                if (data != null && data.length() > 0) {
                                    List<HYBean.DataBean> positionData = new ArrayList<>();
                                    //存储数据
                                    for (int i = 0; i < data.length(); i++) {
                                        // Each element is re-parsed from its string form into a
                                        // standalone JSONObject.
                                        JSONObject dataJSONObject1 = new JSONObject(data.get(i).toString());
                                        HYBean.DataBean dataBean = new HYBean.DataBean();
                                        LogUtils.e("持仓列表", data.get(i).toString());
                                        // The has() checks leave a bean field unset when the key
                                        // is missing, rather than storing optString's empty
                                        // default.
                                        if (dataJSONObject1.has("user_id")) {
                                            dataBean.setUser_id(dataJSONObject1.optString("user_id"));
                                        }
                                        if (dataJSONObject1.has("currency")) {
                                            dataBean.setCurrency(dataJSONObject1.optString("currency"));
                                        }
                                        if (dataJSONObject1.has("available")) {
                                            dataBean.setAvailable(dataJSONObject1.optString("available"));
                                        }
                                        if (dataJSONObject1.has("holding")) {
                                            dataBean.setHolding(dataJSONObject1.optString("holding"));
                                        }
                                        if (dataJSONObject1.has("price")) {
                                            dataBean.setPrice(dataJSONObject1.optString("price"));
                                        }
                                        if (dataJSONObject1.has("leverage")) {
                                            dataBean.setLeverage(dataJSONObject1.optString("leverage"));
                                        }
                                        if (dataJSONObject1.has("margin_position")) {
                                            dataBean.setMargin_position(dataJSONObject1.optString("margin_position"));
                                        }
                                        if (dataJSONObject1.has("margin_delegation")) {
                                            dataBean.setMargin_delegation(dataJSONObject1.optString("margin_delegation"));
                                        }
                                        if (dataJSONObject1.has("risk_limit")) {
                                            dataBean.setRisk_limit(dataJSONObject1.optInt("risk_limit"));
                                        }
                                        if (dataJSONObject1.has("realized")) {
                                            dataBean.setRealized(dataJSONObject1.optString("realized"));
                                        }
                                        if (dataJSONObject1.has("realized_last")) {
                                            dataBean.setRealized_last(dataJSONObject1.optString("realized_last"));
                                        }
                                        if (dataJSONObject1.has("unrealized")) {
                                            dataBean.setUnrealized(dataJSONObject1.optString("unrealized"));
                                        }

                                        if (dataJSONObject1.has("available_balance")) {
                                            dataBean.setAvailable_balance(dataJSONObject1.optString("available_balance"));
                                        }
                                        if (dataJSONObject1.has("liq_price")) {
                                            dataBean.setLiq_price(dataJSONObject1.optString("liq_price"));
                                        }
                                        if (dataJSONObject1.has("sl_price")) {
                                            dataBean.setSl_price(dataJSONObject1.optString("sl_price"));
                                        }
                                        if (dataJSONObject1.has("tp_price")) {
                                            dataBean.setTp_price(dataJSONObject1.optString("tp_price"));
                                        }
                                        positionData.add(dataBean);
                                    }
                                    contract = SPUtils.getInstance().getString("contract");
                                    // With no stored contract, no row is applied and the earlier
                                    // values stay.
                                    if (positionData.size() > 0 && !StringUtils.isEmpty(contract)) {
                                        for (int i = 0; i < positionData.size(); i++) {
                                            HYBean.DataBean dataBean = positionData.get(i);
                                            // Rows for other currencies are parsed but have no
                                            // effect.
                                            if (contract.equals(dataBean.getCurrency())) {
                                                LogUtils.e("contract------------", contract);
                                                if (!StringUtils.isEmpty(dataBean.getHolding())) {
                                                    holding = dataBean.getHolding();
                                                    //判断是否有持仓
                                                    if (!holding.equals("0")) {
                                                        isToastWindow = 1;
                                                    } else {
                                                        isToastWindow = 2;
                                                    }
                                                    BigDecimal bigDecimal = new BigDecimal(holding).abs();//持仓数量
                                                    BigDecimal bdPrice = new BigDecimal(mark_price).abs();
                                                    // For example, holding -1000 with mark_price 50000
                                                    // adds 1000 / 50000 = 0.02.
                                                    totalPositionPrice = totalPositionPrice + (bigDecimal.doubleValue() / bdPrice.doubleValue());//合计持仓为 持仓数量/当前价格
                                                    tp_price = dataBean.getTp_price();
                                                    sl_price = dataBean.getSl_price();
                                                    available = dataBean.getAvailable();

                                                    String price = dataBean.getPrice();
                                                    BigDecimal hpPriceBD = new BigDecimal(price);
                                                    hpPrice = hpPriceBD.doubleValue();
                                                    //计算持仓保证金之和
                                                    BigDecimal BDMargin_delegation = new BigDecimal(dataBean.getMargin_position()).abs();
                                                    marginPostionTotal = marginPostionTotal + BDMargin_delegation.doubleValue();
                                                    //计算委托保证金之和
                                                    BigDecimal MDBMargin_delegation = new BigDecimal(dataBean.getMargin_delegation()).abs();
                                                    marginDelegationTotal = marginDelegationTotal + MDBMargin_delegation.doubleValue();
                                                    //获取杠杆
                                                    leverage1 = dataBean.getLeverage();
                                                    //可开
                                                    available_balance = dataBean.getAvailable_balance();
                                                    //强平价格
                                                    liq_price = dataBean.getLiq_price();
                                                    // OkHttp runs this callback off the main thread, so
                                                    // view updates are posted to the UI thread.
                                                    // getActivity() is null once the fragment is
                                                    // detached, and then nothing is posted.
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Leverage text "0" selects the full-warehouse label
                                                                // and the 0 / 100 pair. Any other value is parsed as
                                                                // a float multiplier and shown with an "x" suffix.
                                                                if (leverage1.equals("0")) {
                                                                    // A bound view can be null while the runnable waits
                                                                    // to run, so each one is checked.
                                                                    if (tvLever != null) {
                                                                        tvLever.setText(getString(R.string.contract_full_warehouse));
                                                                    }
                                                                    leverage = 0;
                                                                    leverageInt = 100;
                                                                } else {
                                                                    if (tvLever != null) {
                                                                        tvLever.setText(leverage1 + "x");
                                                                    }
                                                                    leverage = Float.parseFloat(leverage1);
                                                                    leverageInt = Float.parseFloat(leverage1);
                                                                }
                                                                if (tvAv != null) {
                                                                    tvAv.setText(StringUtils.saveCount(available_balance, 6));
                                                                }
                                                            }
                                                        });
                                                    }

                                                }
                                            }

                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure inside the data array returns before the
                                // recalculation step below.
                                return;
                            }

                        }
                        // Recalculation runs only when both the quantity and price inputs hold
                        // text.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (etWarehouse != null && etPrice != null && !StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                                        // BTCUSD goes through changeResult(); every other contract
                                        // goes through changeVDSResult().
                                        if (contract.equals("BTCUSD")) {
                                            changeResult();
                                        } else {
                                            changeVDSResult();
                                        }
                                    }
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 获取当前委托
     */
    private void getCurrentActiva() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        arrayMap.put("page", 1);
        arrayMap.put("size", 10);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/activeorders", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the empty state is shown, but lastList keeps its previous
                // rows.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                if (tvCancelAll != null) {
                                    tvCancelAll.setVisibility(View.GONE);
                                }
                                if (lvActiveList != null) {
                                    lvActiveList.setVisibility(View.GONE);
                                }
                                if (tvNone != null) {
                                    tvNone.setVisibility(View.VISIBLE);
                                }
                            }
                    );
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                LogUtils.e("currentActiva", result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    int code = jsonObject1.optInt("code");
                    // Any other code only ends the refresh and hides the dialog, leaving the list
                    // and totals as they were.
                    if (code == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        CurrentActivaInfo currentActivaInfo = gson.fromJson(result, CurrentActivaInfo.class);
                        if (currentActivaInfo != null) {
                            CurrentActivaInfo.DataBeanX dataBeanX = currentActivaInfo.getData();
                            if (dataBeanX != null) {
                                // The order totals are reset before summing, so they reflect only
                                // this response.
                                totalPrice = 0;
                                totalSellIn = 0;
                                totalSellOut = 0;
                                List<CurrentActivaInfo.DataBeanX.DataBean> data = dataBeanX.getData();
                                //缓存请求结果
                                if (currentData != null) {
                                    currentData.clear();
                                    currentData.addAll(data);
                                }
                                List<CurrentActivaInfo.DataBeanX.DataBean> finalList = new ArrayList<>();
                                if (data != null && data.size() > 0) {
                                    for (int j = 0; j < data.size(); j++) {
                                        CurrentActivaInfo.DataBeanX.DataBean dataBean = data.get(j);
                                        // Null entries are skipped so one bad element does not
                                        // stop the rest.
                                        if (dataBean == null) {
                                            continue;
                                        }
                                        String currency = dataBean.getCurrency();
                                        // Only orders for the current contract are counted and
                                        // listed; while contract is null, none match.
                                        if (!StringUtils.isEmpty(currency) && currency.equals(contract)) {
                                            String price = dataBean.getPrice();//价格
                                            String amount = dataBean.getAmount();//数量
                                            int side = dataBean.getSide();
                                            BigDecimal bdPrice = new BigDecimal(price).abs();
                                            BigDecimal bdAmount = new BigDecimal(amount).abs();
                                            // For example, an amount of 100 at a price of 50000
                                            // adds 100 / 50000 = 0.002.
                                            totalPrice = totalPrice + (bdAmount.doubleValue() / bdPrice.doubleValue());//委托资产合计为 当前委托数量/价格
                                            // Side 1 is a buy and side 2 is a sell. Any other side
                                            // still adds to totalPrice but to neither side total.
                                            if (side == 1) {//买
                                                BigDecimal inBD = new BigDecimal(dataBean.getAmount()).abs();
                                                totalSellIn = totalSellIn + inBD.doubleValue();
                                            } else if (side == 2) {
                                                BigDecimal outBD = new BigDecimal(dataBean.getAmount()).abs();
                                                totalSellOut = totalSellOut + outBD.doubleValue();
                                            }
                                            // A fresh bean is built so each row also carries this
                                            // fragment's price_scale and multiplier, taken at the
                                            // time of this response.
                                            CurrentActivaInfo.DataBeanX.DataBean dataBean1 = new CurrentActivaInfo.DataBeanX.DataBean();
                                            dataBean1.setAmount(amount);
                                            dataBean1.setChanged(dataBean.isChanged());
                                            dataBean1.setClose_position(dataBean.isClose_position());   //是否平仓
                                            dataBean1.setCreate_time(dataBean.getCreate_time());
                                            dataBean1.setCurrency(dataBean.getCurrency());
                                            dataBean1.setExecuted(dataBean.getExecuted());  //已成交量
                                            dataBean1.setFee(dataBean.getFee() + "");
                                            dataBean1.setId(dataBean.getId() + "");
                                            dataBean1.setPassive(dataBean.isPassive()); //是否为maker
                                            dataBean1.setPrice(price + "");
                                            dataBean1.setProduct(dataBean.getProduct() + "");
                                            dataBean1.setSide(side);
                                            dataBean1.setState(dataBean.getState());
                                            dataBean1.setSymbol(dataBean.getSymbol() + "");
                                            dataBean1.setTotal(dataBean.getTotal() + "");
                                            dataBean1.setTrigger_price(dataBean.getTrigger_price() + "");
                                            dataBean1.setType(dataBean.getType());
                                            dataBean1.setUpdate_time(dataBean.getUpdate_time());
                                            dataBean1.setUser_id(dataBean.getUser_id());
                                            dataBean1.setSl_type(dataBean.getSl_type());
                                            dataBean1.setTp_type(dataBean.getTp_type());
                                            dataBean1.setSl_price(dataBean.getSl_price());
                                            dataBean1.setTp_price(dataBean.getTp_price());

                                            dataBean1.setPrice_scale(price_scale);
                                            dataBean1.setMultiplier(multiplier);
                                            finalList.add(dataBean1);
                                        }
                                    }
                                }
                                // List and visibility changes must happen on the UI thread;
                                // nothing is posted when the fragment is detached.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        // The new list is swapped in on the UI thread, so the list
                                        // is never changed while a draw or layout pass is reading
                                        // it.
                                        if (lastList != null) {
                                            lastList.clear();
                                            if (finalList != null) {
                                                lastList.addAll(finalList);
                                            }
                                        }
                                        if (lastList != null) {
                                            if (lastList.size() > 0) {
                                                if (tvCancelAll != null) {
                                                    tvCancelAll.setVisibility(View.VISIBLE);
                                                }
                                                if (lvActiveList != null) {
                                                    lvActiveList.setVisibility(View.VISIBLE);
                                                }
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.GONE);
                                                }
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                    // The height is measured after
                                                    // notifyDataSetChanged() so it reflects the new
                                                    // rows.
                                                    setListViewHeight(lvActiveList);
                                                    //取消委托的点击事件
                                                    adapter.setOnCancelClickListener(position -> showRevocationTrustDialog(position));
                                                    // The string tells showModifyDialog which field the
                                                    // edit targets: amount, price or trigger_price.
                                                    adapter.setOnModifyAmountClickListener(position -> showModifyDialog("amount", position));
                                                    adapter.setOnModifyPriceClickListener(position -> showModifyDialog("price", position));
                                                    adapter.setOnModifyTriggerPriceClickListener(position -> showModifyDialog("trigger_price", position));
                                                }
                                            } else {
                                                // An empty filtered result hides the cancel-all
                                                // button and the list and shows the placeholder.
                                                if (tvCancelAll != null) {
                                                    tvCancelAll.setVisibility(View.GONE);
                                                }
                                                if (lvActiveList != null) {
                                                    lvActiveList.setVisibility(View.GONE);
                                                }
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                    });
                                }
                            }

                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                               // Within these callbacks, hideDialog() is called only on this path.
                               hideDialog();
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
