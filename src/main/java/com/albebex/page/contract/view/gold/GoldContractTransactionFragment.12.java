package com.albebex.page.contract.view.gold;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.albebex.page.contract.view.perpetual.PositionFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    @BindView(R.id.tv_none)
    TextView tvNone;

    //活动委托
    private CurrentMixDelegationAdapter adapter;
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> triggerData;
    //是否是修改当前委托(0)还是修改条件委托(1)
    private int removeAll = 0;

    private int price_scale;
    private String contract;
    private TimeCount time;
    private Dialog alertDialog;
    private double multiplier;

    /**
     * Wires the amount dialog's buttons; pos is the row position in lastList.
     */
    private void initAmountView(View view, final int pos) {
        final EditText et_amount = view.findViewById(R.id.et_amount);
        TextView tv_dg_cancel = view.findViewById(R.id.tv_dg_cancel);
        TextView tv_dg_sell_in = view.findViewById(R.id.tv_dg_sell_in);
        tv_dg_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        tv_dg_sell_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the new amount; price and trigger_price go as empty strings. pos
                // indexes lastList as it is when the button is tapped, so a refresh that replaces
                // lastList in between changes which order this addresses.
                modifyPrice(lastList.get(pos).getId(), lastList.get(pos).getName(), et_amount.getText().toString(), "", "");
            }
        });

    }

    /**
     * 修改委托 amount 数量 price 价格  trigger_price 条件价格
     */
    private void modifyPrice(String id, String name, String amount, String price, String trigger_price) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("order_id", id);
        params.put("name", name);
        params.put("amount", amount);
        params.put("price", price);
        params.put("trigger_price", trigger_price);
        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/modify", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the text is kept and both logged and parsed
                // from this one string.
                String string = response.body().string();
                LogUtils.e("修改委托单价格", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only code 200 closes the dialog and reloads the list; any other code just
                    // shows the server message and leaves the dialog open so the value can be
                    // corrected.
                    if (jsonObject.optInt("code") == 200) {
                        if (getActivity() != null) {
                            // OkHttp runs this callback on a background thread, so toast, dialog
                            // and list work are posted to the UI thread, and skipped entirely once
                            // the fragment is detached.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(jsonObject.optString("message"));
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                    // Reloads whichever list was being edited, so the shown order
                                    // reflects the change the server accepted.
                                    if (removeAll == 0) {
                                        //获取活动模式下的当前活动合约
                                        getCurrentActiva();
                                    } else if (removeAll == 1) {
                                        //获取活动模式下的条件合约
                                        getCurrentTriggerActiva();
                                    }
                                }
                            });
                        }

                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort(jsonObject.optString("message"));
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
     * 获取条件委托, 只保留当前合约的委托
     */
    private void getCurrentTriggerActiva() {
        // Asks for the first page of 10 orders only; filtering by contract happens afterwards on
        // the device, so the list never holds more than 10 entries.
        Map<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", 1);
        params.put("size", 10);
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/activetriggers", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
                if (getActivity() != null) {
                    // On a network failure the list is hidden and the empty-state text shown, and
                    // the refresh/load-more indicators are stopped.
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
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("activetriggers", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        if (triggerData != null) {
                            triggerData.clear();
                        }
                        CurrentMixActivaInfo currentMixActivaInfo = new Gson().fromJson(string, CurrentMixActivaInfo.class);
                        triggerData = currentMixActivaInfo.getData().getData();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                hideDialog();
                                // An empty response goes straight to the empty state; a non-empty
                                // one can still end there when no order matches contract.
                                if (triggerData.size() > 0) {
                                    List<CurrentMixActivaInfo.DataBeanX.DataBean> data = new ArrayList<>();
                                    for (int i = 0; i < triggerData.size(); i++) {
                                        CurrentMixActivaInfo.DataBeanX.DataBean dataBean = triggerData.get(i);
                                        // Keeps only orders whose name equals the current
                                        // contract; a null contract matches nothing, so the empty
                                        // state is shown.
                                        if (dataBean.getName().equals(contract)) {
                                            // Builds a new bean per match so each row carries this
                                            // fragment's price_scale and multiplier for display.
                                            CurrentMixActivaInfo.DataBeanX.DataBean dataBeanChild = new CurrentMixActivaInfo.DataBeanX.DataBean();
                                            dataBeanChild.setAmount(dataBean.getAmount());
                                            dataBeanChild.setChanged(dataBean.isChanged());
                                            dataBeanChild.setClose_position(dataBean.isClose_position());
                                            dataBeanChild.setCreate_time(dataBean.getCreate_time());
                                            dataBeanChild.setName(dataBean.getName());
                                            dataBeanChild.setExecuted(dataBean.getExecuted());
                                            // Concatenating with "" turns each value into text; a
                                            // null reference becomes the text "null".
                                            dataBeanChild.setFee(dataBean.getFee() + "");
                                            dataBeanChild.setId(dataBean.getId() + "");
                                            dataBeanChild.setPassive(dataBean.isPassive());
                                            dataBeanChild.setPrice(dataBean.getPrice() + "");
                                            dataBeanChild.setSide(dataBean.getSide());
                                            dataBeanChild.setState(dataBean.getState());
                                            dataBeanChild.setTotal(dataBean.getTotal() + "");
                                            dataBeanChild.setTrigger_price(dataBean.getTrigger_price() + "");
                                            dataBeanChild.setType(dataBean.getType());
                                            dataBeanChild.setUpdate_time(dataBean.getUpdate_time());
                                            dataBeanChild.setUser_id(dataBean.getUser_id());
                                            dataBeanChild.setSl_type(dataBean.getSl_type());
                                            dataBeanChild.setTp_type(dataBean.getTp_type());
                                            dataBeanChild.setSl_price(dataBean.getSl_price());
                                            dataBeanChild.setTp_price(dataBean.getTp_price());
                                            dataBeanChild.setTrigger_type(dataBean.getTrigger_type());
                                            dataBeanChild.setPrice_scale(price_scale);
                                            dataBeanChild.setMultiplier(multiplier);
                                            dataBeanChild.setCurrency(dataBean.getCurrency());
                                            data.add(dataBeanChild);
                                        }
                                    }
                                    hideDialog();
                                    if (data.size() > 0) {
                                        if (tvCancelAll != null) {
                                            tvCancelAll.setVisibility(View.VISIBLE);
                                        }
                                        if (lvActiveList != null) {
                                            lvActiveList.setVisibility(View.VISIBLE);
                                        }
                                        if (tvNone != null) {
                                            tvNone.setVisibility(View.GONE);
                                        }
                                        // Contents are replaced in place rather than reassigning
                                        // the field, so anything holding this list instance sees
                                        // the new entries.
                                        if (lastList != null) {
                                            lastList.clear();
                                            lastList.addAll(data);
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                            // Height is recomputed after the data change so it
                                            // matches the new number of rows.
                                            setListViewHeight(lvActiveList);
                                            // Listeners are set again on every successful reload;
                                            // each one opens a dialog for the tapped row, and the
                                            // string names the field being modified.
                                            adapter.setOnCancelClickListener(position -> {
                                                showRevocationTrustDialog(position);
                                            });

                                            adapter.setOnModifyAmountClickListener(position -> showModifyDialog("amount", position));

                                            adapter.setOnModifyPriceClickListener(position -> showModifyDialog("price", position));

                                            adapter.setOnModifyTriggerPriceClickListener(position -> showModifyDialog("trigger_price", position));

                                        }
                                    } else {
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
                                } else {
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
                    } else {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the list's height to the sum of all row heights plus dividers, so every row is laid out
     * at once. Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public void setListViewHeight(ListView listView) {
        // A hidden list or one without an adapter keeps its current height.
        if (listView == null || listView.getVisibility() == View.GONE || listView.getAdapter() == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than rows; in this file it is called only when at least one
        // row exists.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除长连接监听
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
    }

    /**
     * Countdown shown in tvDownTime; when it ends it asks for symbol info again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the view is unbound, so the text view is checked first.
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            if (time != null) {
                // Clearing the field lets a new countdown be created on the next cycle.
                time = null;
            }
            getSymbolInfo();
        }
    }

    public void sendStickyMsg5() {
        IXEventBus.eventMixTrans().postOrderly(new MessageEvent("ix"));
    }

    @Override
    public IPresenter createPresenter() {
        // This fragment does its requests directly and uses no presenter.
        return null;
    }

    public double doIM(double priceScale) {
        return 0.01;
    }
}
