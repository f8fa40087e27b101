package com.albebex.page.contract.view.simulated;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's active orders for the current contract, with actions to cancel them and to
 * change amount, price or trigger price.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    private Dialog alertDialog;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    private String contract;
    private List<SymbolListUnitInfo.DataBean> data;
    private int price_scale;
    int side;
    private double totalPrice, totalSellIn, totalSellOut;
    private double multiplier;
    private CurrentUnitDelegationAdapter adapter;

    private void getCurrentActiva() {
        ArrayMap map = new ArrayMap();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Only the first page of up to 10 orders is requested, so the totals and the list cover at
        // most those 10.
        map.put("page", 1);
        map.put("size", 10);
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/activeorders", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so view changes are posted to the UI
                // thread, and skipped once the fragment has no activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        tvCancelAll.setVisibility(View.GONE);
                        lvActiveList.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                LogUtils.e("currentActiva", new Object[]{s});
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code 200 replaces the data; any other code just stops the refresh
                    // indicator and hides the dialog, so the previous list stays on screen.
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        CurrentUnitActivaInfo info = new Gson().fromJson(s, CurrentUnitActivaInfo.class);
                        if (info != null) {
                            CurrentUnitActivaInfo.DataBeanX data = info.getData();
                            if (data != null) {
                                // Totals are reset on every successful response and rebuilt from
                                // this page alone, not accumulated across refreshes.
                                totalPrice = 0;
                                totalSellIn = 0;
                                totalSellOut = 0;
                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> data1 = data.getData();
                                // currentData keeps every returned order whatever its contract; a
                                // null list leaves the previous contents in place.
                                if (currentData != null && data1 != null) {
                                    currentData.clear();
                                    currentData.addAll(data1);
                                }

                                List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastData = new ArrayList<>();

                                if (data1 != null && data1.size() > 0) {
                                    for (int i = 0; i < data1.size(); i++) {
                                        CurrentUnitActivaInfo.DataBeanX.DataBean bean = data1.get(i);
                                        if (bean != null) {
                                            String name = bean.getName();
                                            if (!StringUtils.isEmpty(name)) {
                                                // Only orders whose name equals the selected
                                                // contract are counted and shown; orders with an
                                                // empty name are skipped.
                                                if (name.equals(contract)) {
                                                    String price = bean.getPrice();
                                                    String amount = bean.getAmount();
                                                    int side = bean.getSide();
                                                    // abs() makes the sums independent of the sign the
                                                    // server uses for price and amount.
                                                    BigDecimal decimal = new BigDecimal(price).abs();
                                                    BigDecimal decimal1 = new BigDecimal(amount).abs();
                                                    // Adds the order's amount divided by its price, as
                                                    // magnitudes, e.g. amount 100 at price 50 adds 2.
                                                    totalPrice = totalPrice + decimal1.doubleValue() / decimal.doubleValue();
                                                    // Side 1 adds to totalSellIn and side 2 to
                                                    // totalSellOut; any other side still counts toward
                                                    // totalPrice.
                                                    if (side == 1) {
                                                        String amount1 = bean.getAmount();
                                                        BigDecimal decimal2 = new BigDecimal(amount1).abs();
                                                        totalSellIn = totalSellIn + decimal2.doubleValue();
                                                    } else if (side == 2) {
                                                        String amount1 = bean.getAmount();
                                                        BigDecimal decimal2 = new BigDecimal(amount1).abs();
                                                        totalSellOut = totalSellOut + decimal2.doubleValue();
                                                    }
                                                    // A new bean is built so each shown order carries
                                                    // this fragment's current price_scale and multiplier
                                                    // alongside the server fields.
                                                    CurrentUnitActivaInfo.DataBeanX.DataBean bean1 = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                    bean1.setAmount(bean.getAmount());
                                                    bean1.setChanged(bean.isChanged());
                                                    bean1.setClose_position(bean.isClose_position());
                                                    bean1.setCreate_time(bean.getCreate_time());
                                                    bean1.setName(bean.getName());
                                                    bean1.setExecuted(bean.getExecuted());
                                                    bean1.setFee("" + bean.getFee());
                                                    bean1.setId("" + bean.getId());
                                                    bean1.setPassive(bean.isPassive());
                                                    bean1.setPrice("" + bean.getPrice());
                                                    bean1.setSide(bean.getSide());
                                                    bean1.setState(bean.getState());
                                                    bean1.setTotal("" + bean.getTotal());
                                                    bean1.setTrigger_price("" + bean.getTrigger_price());
                                                    bean1.setType(bean.getType());
                                                    bean1.setUpdate_time(bean.getUpdate_time());
                                                    bean1.setUser_id(bean.getUser_id());
                                                    bean1.setSl_type(bean.getSl_type());
                                                    bean1.setTp_type(bean.getTp_type());
                                                    bean1.setSl_price(bean.getSl_price());
                                                    bean1.setTp_price(bean.getTp_price());
                                                    bean1.setPrice_scale(price_scale);
                                                    bean1.setMultiplier(multiplier);
                                                    lastData.add(bean1);
                                                }
                                            }

                                        }
                                    }
                                }
                                // lastList is cleared and refilled only inside this UI-thread
                                // block, so the list shown on screen is changed only on the main
                                // thread.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        if (lastList != null) {
                                            lastList.clear();
                                            if (lastData != null) {
                                                lastList.addAll(lastData);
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
                                                // notifyDataSetChanged runs before setListViewHeight
                                                // so the height is measured with the new rows; the
                                                // click listeners are set again on every refresh.
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                    setListViewHeight(lvActiveList);
                                                    //撤销委托
                                                    adapter.setOnCancelClickListener(pos -> showRevocationTrustDialog(pos));
                                                    //修改数量
                                                    adapter.setOnModifyAmountClickListener(pos -> showModifyDialog("amount", pos));

                                                    //修改价格
                                                    adapter.setOnModifyPriceClickListener(pos -> showModifyDialog("price", pos));

                                                    //修改触发价格
                                                    adapter.setOnModifyTriggerPriceClickListener(pos -> showModifyDialog("trigger_price", pos));

                                                }
                                            } else {
                                                // An empty result for this contract hides the list
                                                // and the cancel-all button and shows the empty
                                                // placeholder.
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
                        // Failure codes still post to the UI thread, because the refresh layout
                        // and the dialog are view objects.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                hideDialog();
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged; the refresh indicator and the
                    // views are left as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    // Opens the edit dialog matching the field ("amount", "price" or "trigger_price") of the order at pos
    private void showModifyDialog(String type, int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = null;
        switch (type) {
            case "amount":
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                initAmountView(view, pos);
                break;
            case "price":
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                initPriceView(view, pos);
                break;
            case "trigger_price":
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                initTriggerPriceView(view, pos);
                break;
        }
        builder.setView(view);
        // alertDialog always refers to the most recently opened dialog; an earlier one is no
        // longer referenced here.
        alertDialog = builder.create();
        alertDialog.show();
    }
}
