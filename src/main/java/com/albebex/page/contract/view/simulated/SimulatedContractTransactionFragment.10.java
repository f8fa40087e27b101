package com.albebex.page.contract.view.simulated;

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
import com.albebex.framewrok.http.socket.WebSocketManager;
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
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.adapter.NewUnitContractItemAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.mine.myassets.assets.UnitBean;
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
 * This is the simulated unit-contract trading page. It keeps the selected contract's fee, margin
 * and leverage settings, the order book for that contract, and position totals from the balance
 * list.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    private WebSocketManager webSocket;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;

    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_d)
    TextView tvD;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_av)
    TextView tvAv;
    /**
     * This default cap applies until a contract is selected, and it is also the leverage used for
     * a full-warehouse position.
     */
    private String max_leverage = "50";
    private View viewXianjia;
    private PopupWindow publicPop;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_lever)
    TextView tvLever;
    private String leverage1;

    float leverage = -10;
    float leverageInt = -10;

    private int price_scale;

    //最新深度
    private String depth = "0";
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    private ListView lvContract;
    private List<SymbolListUnitInfo.DataBean> finalList;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    private CurrentUnitDelegationAdapter adapter;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.BidsBean> leftData;
    private ContractSellOutAdapter sellOutAdapter;
    private ContractSellInAdapter sellInAdapter;
    private int removeAll;
    private String mark_price = "0";
    /**
     * This default taker rate applies until a selected contract supplies its own take_rate.
     */
    private double take_rate = 0.0007;
    private String available = "0";
    private double baseIm;
    private double multiplier;
    private String available_balance = "0";
    private String holding = "0";
    private String tp_price;
    private String liq_price;
    private String sl_price;
    private double hpPrice;
    private double marginPostionTotal;
    private double marginDelegationTotal;
    private double totalPositionPrice;
    private NewUnitContractItemAdapter contractItemAdapter;
    private String contract;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    private String changeLeverages;

    /**
     * This wires the contract picker list. Choosing an item clears the old book and orders,
     * unsubscribes the old depth stream, applies the new contract's settings and resubscribes.
     */
    private void initContractName(View view) {
        lvContract = (ListView) view.findViewById(R.id.lv_contract);
        lvContract.setAdapter(contractItemAdapter);
        lvContract.setOnItemClickListener((parent, view1, position, id) -> {
            //先要清空UI，然后再开启新的订阅
            if (lastList != null) {
                lastList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setListViewHeight(lvActiveList);
            etTriggerPrice.setText("");
            clearDepthCache();
            depth = "0";
            if (webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
                // The unsubscribe is sent here because it still uses the previous contract, which
                // is only overwritten at the read-back further down. Depth was reset just above,
                // so the topic always ends in "@0@1@5". For example, "BTCUSD" becomes
                // "orderbook@UNIT_BTC@0@1@5".
                String deepRequest = "{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@UNIT_" + contract.replace("USD", "") + "@" + depth + "@1@5" + "\"]}";
                webSocket.send(deepRequest);
            }
            // The UI clearing and unsubscribe above run even when finalList is empty; only the
            // switch to the new contract is skipped.
            if (finalList != null && finalList.size() > 0) {
                SymbolListUnitInfo.DataBean bean = finalList.get(position);
                SPUtils.getInstance().putString("contract_unit", bean.getName());
                if (!StringUtils.isEmpty(bean.getTake_rate())) {
                    // The multiplier is only refreshed when the contract has a take rate;
                    // otherwise the previous contract's take_rate and multiplier stay in use. The
                    // multiplier is kept as an absolute value.
                    take_rate = Double.parseDouble(bean.getTake_rate());
                    String multip = bean.getMultiplier();
                    if (!StringUtils.isEmpty(multip)) {
                        multiplier = Math.abs(new BigDecimal(multip).doubleValue());
                    }
                }
                //价格精度
                price_scale = bean.getPrice_scale();
                changeLeverages = bean.getLeverages();
                max_leverage = bean.getMax_leverage();
                // The price scale is also published globally, so other depth views pick up the new
                // contract's precision.
                MyApplication.DEPTHUNIT = price_scale;
                String im = bean.getIm();
                if (!StringUtils.isEmpty(im)) {
                    baseIm = new BigDecimal(im).doubleValue();
                }
                // This builds the smallest price step from price_scale: scale 3 appends two zeros,
                // giving "0.001". Scale 1, 0 or a negative value appends none, giving "0.1".
                StringBuilder buffer = new StringBuilder("0.");
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale == 1) {
                        break;
                    }
                    buffer.append("0");
                }
                if (tvDepth != null) {
                    tvDepth.setText(buffer.toString() + "1");
                }
                // The contract name is read back from preferences after the bean name was stored,
                // so the subscription below and later position matching use the same key.
                contract = SPUtils.getInstance().getString("contract_unit");
                socketData();
                if (tvContractName != null) {
                    tvContractName.setText(contract);
                }
                if (tvB != null) {
                    tvB.setText(bean.getCurrency());
                }
                if (tvC != null) {
                    tvC.setText(bean.getCurrency());
                }
                if (tvD != null) {
                    tvD.setText(bean.getCurrency());
                }
                if (tvUnit != null) {
                    tvUnit.setText(getString(R.string.pice));
                }
                // Positions and orders are fetched only for a logged-in user id. removeAll 0 loads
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
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            }
        });
        TextView tvBtnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        viewXianjia = view.findViewById(R.id.view_depths);
        tvBtnCancle.setOnClickListener(this);
    }

    /**
     * This empties both sides of the order book and resets the price labels to placeholders, so no
     * data from the previous contract stays visible.
     */
    private void clearDepthCache() {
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
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // bgAlpha runs from 0.0, fully transparent, to 1.0, opaque. This needs the fragment to be
        // attached, since getActivity() is dereferenced directly.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 获取持仓列表
     */
    private void getPositionList() {
        // This loads the user's unit-contract balances and copies the entry matching the current
        // contract into the trading fields. The callback runs on an OkHttp worker thread, so every
        // view change is posted with runOnUiThread.
        ArrayMap params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/balance/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String canshu = response.body().string();
                try {
                    JSONObject jo = new JSONObject(canshu);
                    int result = jo.optInt("code");
                    if (result == 200) {
                        //持仓列表的回调，现在准备去更新交易界面
                        AccountUtils.asyncSaveDataContractUnit(getActivity(), canshu, "contractunit_info");
                        sendStickyMsg5();
                        LogUtils.e("持仓列表", canshu);
                        if (jo.has("data")) {
                            JSONArray jsonArray = jo.getJSONArray("data");
                            // The position value is recomputed from zero on each response that
                            // carries data.
                            totalPositionPrice = 0;
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<UnitBean.DataBean> list1 = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is re-parsed from its string form, so a
                                    // non-object entry throws JSONException and ends processing of
                                    // the whole list.
                                    JSONObject jsonObjectNew = new JSONObject(jsonArray.get(i).toString());
                                    UnitBean.DataBean bean = new UnitBean.DataBean();
                                    LogUtils.e("持仓列表", jsonArray.get(i).toString());
                                    if (jsonObjectNew.has("user_id")) {
                                        bean.setUser_id(jsonObjectNew.optString("user_id"));
                                    }

                                    if (jsonObjectNew.has("currency")) {
                                        bean.setCurrency(jsonObjectNew.optString("currency"));
                                    }
                                    if (jsonObjectNew.has("available")) {
                                        bean.setAvailable(jsonObjectNew.optString("available"));
                                    }
                                    if (jsonObjectNew.has("holding")) {
                                        bean.setHolding(jsonObjectNew.optString("holding"));
                                    }
                                    if (jsonObjectNew.has("price")) {
                                        bean.setPrice(jsonObjectNew.optString("price"));
                                    }
                                    if (jsonObjectNew.has("leverage")) {
                                        bean.setLeverage(jsonObjectNew.optString("leverage"));
                                    }
                                    if (jsonObjectNew.has("margin_position")) {
                                        bean.setMargin_position(jsonObjectNew.optString("margin_position"));
                                    }
                                    if (jsonObjectNew.has("margin_delegation")) {
                                        bean.setMargin_delegation(jsonObjectNew.optString("margin_delegation"));
                                    }
                                    if (jsonObjectNew.has("risk_limit")) {
                                        bean.setRisk_limit(jsonObjectNew.optInt("risk_limit"));
                                    }
                                    if (jsonObjectNew.has("realized")) {
                                        bean.setRealized(jsonObjectNew.optString("realized"));
                                    }
                                    if (jsonObjectNew.has("realized_last")) {
                                        bean.setRealized_last(jsonObjectNew.optString("realized_last"));
                                    }
                                    if (jsonObjectNew.has("unrealized")) {
                                        bean.setUnrealized(jsonObjectNew.optString("unrealized"));
                                    }
                                    if (jsonObjectNew.has("available_balance")) {
                                        bean.setAvailable_balance(jsonObjectNew.optString("available_balance"));
                                    }
                                    if (jsonObjectNew.has("liq_price")) {
                                        bean.setLiq_price(jsonObjectNew.optString("liq_price"));
                                    }
                                    if (jsonObjectNew.has("sl_price")) {
                                        bean.setSl_price(jsonObjectNew.optString("sl_price"));
                                    }
                                    if (jsonObjectNew.has("tp_price")) {
                                        bean.setTp_price(jsonObjectNew.optString("tp_price"));
                                    }

                                    if (jsonObjectNew.has("name")) {
                                        bean.setName(jsonObjectNew.optString("name"));
                                    }
                                    list1.add(bean);
                                }
                                //仓位的数据已经转换好了, 可以把仓位的数据交给UI
                                //首先获取最新的contractname
                                contract = SPUtils.getInstance().getString("contract_unit");
                                // Only entries whose name equals the selected contract update the
                                // fields; other currencies are converted but ignored.
                                if (list1.size() > 0 && !StringUtils.isEmpty(contract)) {
                                    for (int i = 0; i < list1.size(); i++) {
                                        if (contract.equals(list1.get(i).getName())) {
                                            LogUtils.e("contract------------", contract);
                                            if (!StringUtils.isEmpty(list1.get(i).getHolding())) {
                                                holding = list1.get(i).getHolding();
                                                // Position value is |holding| / |mark_price|. For
                                                // example, holding 100 at mark price 25000 adds
                                                // 0.004. While mark_price is still "0", the quotient
                                                // is Infinity, or NaN when holding is also zero.
                                                double abs1 = Math.abs(new BigDecimal(holding).doubleValue());
                                                double abs2 = Math.abs(new BigDecimal(mark_price).doubleValue());
                                                totalPositionPrice = totalPositionPrice + (abs1 / abs2);
                                                tp_price = list1.get(i).getTp_price();
                                                sl_price = list1.get(i).getSl_price();
                                                available = list1.get(i).getAvailable();
                                                String price = list1.get(i).getPrice();
                                                hpPrice = new BigDecimal(price).doubleValue();
                                                double abs = Math.abs(new BigDecimal(list1.get(i).getMargin_position()).doubleValue());
                                                marginPostionTotal = marginPostionTotal + abs;
                                                double delegation = Math.abs(new BigDecimal(list1.get(i).getMargin_delegation()).doubleValue());
                                                marginDelegationTotal = marginDelegationTotal + delegation;
                                                leverage1 = list1.get(i).getLeverage();
                                                available_balance = list1.get(i).getAvailable_balance();
                                                liq_price = list1.get(i).getLiq_price();
                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A leverage of "0" is shown as a full-warehouse
                                                            // position. The stored leverage becomes 0 while
                                                            // leverageInt takes the contract's max_leverage; any
                                                            // other value sets both to the parsed number.
                                                            if (leverage1.equals("0")) {
                                                                if (tvLever != null) {
                                                                    tvLever.setText(getString(R.string.contract_full_warehouse));
                                                                }
                                                                leverage = 0;
                                                                leverageInt = Float.parseFloat(max_leverage);
                                                            } else {
                                                                if (tvLever != null) {
                                                                    tvLever.setText(leverage1 + "x");
                                                                }
                                                                leverage = Float.parseFloat(leverage1);
                                                                leverageInt = Float.parseFloat(leverage1);
                                                            }
                                                            if (tvAv != null) {
                                                                // The available balance is formatted with a count of
                                                                // 6.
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
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The order estimate is recomputed only when both the size and
                                    // price fields hold text. This runs after every successful
                                    // response, even when no entry matched the contract.
                                    if (etWarehouse != null && etPrice != null && !StringUtils.isEmpty(etWarehouse.getText().toString().trim()) && !StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                                        changeResult();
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
}
