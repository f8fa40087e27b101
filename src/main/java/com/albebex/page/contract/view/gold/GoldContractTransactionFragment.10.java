package com.albebex.page.contract.view.gold;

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
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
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
 * 黄金合约--当前委托
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements  View.OnClickListener {

    private Dialog alertDialog;

    private CurrentMixDelegationAdapter adapter;

    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;

    private List<CurrentMixActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    private double totalPrice;
    private double totalSellIn;
    private double totalSellOut;

    private String contract;
    private int price_scale;//精度
    private double multiplier;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;

    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.tv_none)
    TextView tvNone;

    int side;

    /**
     * Loads the user's active orders, keeps the ones for contract, recomputes the totals, and
     * shows either the list or the empty state.
     */
    private void getCurrentActiva() {
        //获取当前委托信息
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        // Only the first page of ten orders is requested, and the contract filter runs afterwards.
        // So the list can show fewer than ten rows for this contract.
        params.put("size", 10);
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activeorders", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Once the fragment has left its activity, the failure is dropped without touching
                // any view.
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
                        if (tvNone != null){
                            tvNone.setVisibility(View.VISIBLE);
                        }

                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so its text is kept and used for both logging
                // and parsing.
                String string = response.body().string();
                LogUtils.e("currentActiva", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt gives 0 when "code" is absent, so such a reply takes the non-200
                    // branch.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        Gson gson = new Gson();
                        if (currentData != null) {
                            // currentData is emptied before parsing, so it never mixes orders from
                            // two replies.
                            currentData.clear();
                            CurrentMixActivaInfo currentMixInfo = gson.fromJson(string, CurrentMixActivaInfo.class);
                            List<CurrentMixActivaInfo.DataBeanX.DataBean> list = new ArrayList<>();
                            if (currentMixInfo != null && currentMixInfo.getData() != null && currentMixInfo.getData().getData() != null) {
                                currentData.addAll(currentMixInfo.getData().getData());
                                // The totals restart at zero on each successful reply, so they
                                // cover only the orders in the latest response.
                                totalPrice = 0;
                                totalSellIn = 0;
                                totalSellOut = 0;
                                if (currentData == null) {
                                    currentData = new ArrayList<>();
                                } else if (currentData != null && currentData.size() > 0) {
                                    for (int i = 0; i < currentData.size(); i++) {
                                        CurrentMixActivaInfo.DataBeanX.DataBean data = currentData.get(i);
                                        // currentData keeps every returned order, while list gets
                                        // only the orders whose non-empty name equals contract.
                                        if (!StringUtils.isEmpty(data.getName()) && data.getName().equals(contract)) {
                                            String price = data.getPrice();
                                            String amount = data.getAmount();
                                            int side = data.getSide();
                                            // amountDecimal holds the parsed price and
                                            // priceDecimal holds the parsed amount. Both are made
                                            // non-negative before use.
                                            BigDecimal amountDecimal = new BigDecimal(price);
                                            BigDecimal priceDecimal = new BigDecimal(amount);

                                            priceDecimal = priceDecimal.abs();
                                            amountDecimal = amountDecimal.abs();

                                            // Each order for this contract adds |amount| / |price|
                                            // to totalPrice. An order with amount -3 at price 1500
                                            // adds 0.002.
                                            totalPrice += priceDecimal.doubleValue() / amountDecimal.doubleValue();
                                            // Side 1 adds |amount| to totalSellIn and side 2 adds
                                            // it to totalSellOut. Any other side counts only
                                            // toward totalPrice. Amounts 2 on side 1 and -5 on
                                            // side 2 give totals of 2 and 5.
                                            if (side == 1) {
                                                String totalSellInStr = data.getAmount();
                                                BigDecimal totalSellInDecimal = new BigDecimal(totalSellInStr);
                                                totalSellInDecimal = totalSellInDecimal.abs();
                                                totalSellIn += totalSellInDecimal.doubleValue();
                                            } else if (side == 2) {
                                                String totalSellOutStr = data.getAmount();
                                                BigDecimal totalSellOutDecimal = new BigDecimal(totalSellOutStr);
                                                totalSellOutDecimal = totalSellOutDecimal.abs();
                                                totalSellOut += totalSellOutDecimal.doubleValue();
                                            }
                                            LogUtils.e("totalPrice", totalPrice);
                                            LogUtils.e("totalPrice", totalSellIn);
                                            LogUtils.e("totalPrice", totalSellOut);
                                            // Each kept order is copied into a new bean that also
                                            // carries this fragment's price_scale and multiplier.
                                            CurrentMixActivaInfo.DataBeanX.DataBean activeBean = new CurrentMixActivaInfo.DataBeanX.DataBean();
                                            activeBean.setAmount(data.getAmount());
                                            activeBean.setChanged(data.isChanged());
                                            activeBean.setClose_position(data.isClose_position());
                                            activeBean.setCreate_time(data.getCreate_time());
                                            activeBean.setName(data.getName());
                                            activeBean.setExecuted(data.getExecuted());
                                            // Concatenating with "" turns the value into text. A
                                            // null reference would become the string "null".
                                            activeBean.setFee(data.getFee() + "");
                                            activeBean.setId(data.getId() + "");
                                            activeBean.setPassive(data.isPassive());
                                            activeBean.setPrice(data.getPrice() + "");
                                            activeBean.setSide(data.getSide());
                                            activeBean.setState(data.getState());
                                            activeBean.setTotal(data.getTotal() + "");
                                            activeBean.setTrigger_price(data.getTrigger_price() + "");
                                            activeBean.setType(data.getType());
                                            activeBean.setUpdate_time(data.getUpdate_time());
                                            activeBean.setUser_id(data.getUser_id());
                                            activeBean.setSl_type(data.getSl_type());
                                            activeBean.setTp_type(data.getTp_type());
                                            activeBean.setSl_price(data.getSl_price());
                                            activeBean.setTp_price(data.getTp_price());

                                            activeBean.setPrice_scale(price_scale);
                                            activeBean.setMultiplier(multiplier);
                                            activeBean.setCurrency(data.getCurrency());
                                            list.add(activeBean);
                                        }

                                    }
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        hideDialog();
                                        if (list != null && list.size() > 0) {
                                            if (tvCancelAll != null) {
                                                tvCancelAll.setVisibility(View.VISIBLE);
                                            }

                                            if (lvActiveList != null) {
                                                lvActiveList.setVisibility(View.VISIBLE);
                                            }
                                            if (tvNone != null) {
                                                tvNone.setVisibility(View.GONE);
                                            }
                                            // lastList is refilled in place, and only when it
                                            // already exists, before the adapter is told the data
                                            // changed.
                                            if (lastList != null) {
                                                lastList.clear();
                                                lastList.addAll(list);
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                                setListViewHeight(lvActiveList);

                                                // The listeners are set again on every successful
                                                // reply. The type strings passed to showModifyDialog
                                                // must match its switch cases.
                                                adapter.setOnCancelClickListener((position -> {
                                                    showRevocationTrustDialog(position);
                                                }));

                                                adapter.setOnModifyAmountClickListener((position -> {
                                                    showModifyDialog("amount", position);
                                                }));

                                                adapter.setOnModifyPriceClickListener((position -> {
                                                    showModifyDialog("price", position);
                                                }));

                                                adapter.setOnModifyTriggerPriceClickListener((position -> {
                                                    showModifyDialog("trigger_price", position);
                                                }));
                                            }
                                        } else {
                                            // With no order for this contract, the screen shows
                                            // the same empty state as a failed request.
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
                                    });
                                }
                            }
                        }
                    } else {
                        // A non-200 code only hides the dialog and stops the refresh indicators.
                        // Whatever list was shown before stays as it was.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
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
     * Builds and shows an edit dialog for the order at position. type selects the layout:
     * "amount", "price" or "trigger_price". Any other value leaves view null, so the dialog is
     * built with no content view.
     */
    private void showModifyDialog(String type, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.newPassword);
        View view = null;
        switch (type) {
            case "amount":
                view = getLayoutInflater().inflate(R.layout.dg_amount_price, null);
                initAmountView(view, position);
                break;
            case "price":
                view = getLayoutInflater().inflate(R.layout.dg_input_price, null);
                initPriceView(view, position);
                break;
            case "trigger_price":
                view = getLayoutInflater().inflate(R.layout.dg_input_trigger_price, null);
                initTriggerPriceView(view, position);
                break;
        }
        builder.setView(view);
        // alertDialog always refers to the most recently created dialog. Earlier ones are not
        // kept.
        alertDialog = builder.create();
        alertDialog.show();
    }


}
