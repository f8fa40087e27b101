package com.albebex.page.contract.view.simulated;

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
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.contract.view.perpetual.PositionFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.tv_cancel_all)
    TextView tvCancelAll;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_down_time)
    TextView tvDownTime;
    private String contract;
    private List<SymbolListUnitInfo.DataBean> data;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> triggerData;
    private double multiplier;
    /**
     * Rows currently shown by the adapter. Dialog and click positions index into this list.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    private double lastIM;
    private Dialog alertDialog;
    private TimeCount time;
    /**
     * 手续费率
     */
    private double take_rate = 0.0007;
    /**
     * Default leverage cap until a matching config entry supplies one in doIM_vds.
     */
    private String max_leverage = "50";
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    private CurrentUnitDelegationAdapter adapter;
    /**
     * Selects which list modifyPrice reloads after a successful change: 0 for active orders, 1 for
     * trigger orders.
     */
    private int removeAll;
    private double baseIm;
    private String changeLeverages;
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * Copied into each displayed trigger row. It is 0 until doIM_vds has loaded a matching config
     * entry.
     */
    private int price_scale;

    /**
     * Returns lastIM as it stands when called, so the result reflects the leverage passed on an
     * earlier call. The tier for this leverage is only stored once the UI-thread block below has
     * run.
     */
    public double doIM_vds(double leverage) {
        // 异步读取合约配置，返回的是上一次计算得到的 lastIM
        ThreadManager.getShortPool().execute(() -> {
            String readDataUnit = FileUtils.readData(getActivity(), "unit.txt");
            if (!StringUtils.isEmpty(readDataUnit)) {
                SymbolListUnitInfo symbolListUnitInfo = new Gson().fromJson(readDataUnit, SymbolListUnitInfo.class);
                List<SymbolListUnitInfo.DataBean> data = symbolListUnitInfo.getData();
                if (getActivity() != null) {
                    // The file is read on a pool thread, and the fields are assigned on the UI
                    // thread. Views and dialog state are only touched from there.
                    getActivity().runOnUiThread(() -> {
                        hideDialog();
                        contract = SPUtils.getInstance().getString("contract_unit");
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                SymbolListUnitInfo.DataBean dataBean = data.get(i);
                                // Only the entry whose name equals the contract saved under
                                // "contract_unit" updates the fields. If no entry matches, every
                                // field keeps its previous value.
                                if (contract.equals(dataBean.getName())) {
                                    // multiplier is only read when the entry carries a take rate.
                                    // Without one, both take_rate and multiplier keep their
                                    // previous values, while price scale, leverages and IM below
                                    // are still updated.
                                    if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                                        take_rate = Double.parseDouble(dataBean.getTake_rate());
                                        String multiplierStr = dataBean.getMultiplier();
                                        if (!StringUtils.isEmpty(multiplierStr)) {
                                            BigDecimal multiplierDec = new BigDecimal(multiplierStr);
                                            // abs() keeps the stored multiplier positive whatever
                                            // sign the config string has. A value of "-0.01" is
                                            // stored as 0.01.
                                            multiplier = multiplierDec.abs().doubleValue();
                                        }
                                    }
                                    price_scale = dataBean.getPrice_scale();
                                    changeLeverages = dataBean.getLeverages();
                                    max_leverage = dataBean.getMax_leverage();
                                    String im = dataBean.getIm();
                                    if (!StringUtils.isEmpty(im)) {
                                        BigDecimal imNumber = new BigDecimal(im);
                                        baseIm = imNumber.doubleValue();
                                    }
                                    // lastIM starts at baseIm, so any leverage above 500 keeps the
                                    // base rate. The tiers below rise 0.005 for each 50 of
                                    // leverage: 120 falls in (100, 150] and gives 0.060, and 500
                                    // gives 0.095.
                                    lastIM = baseIm;
                                    if (leverage <= 50) {
                                        lastIM = baseIm;
                                    } else if (leverage <= 100 && leverage > 50) {
                                        lastIM = 0.055;
                                    } else if (leverage <= 150 && leverage > 100) {
                                        lastIM = 0.060;
                                    } else if (leverage <= 200 && leverage > 150) {
                                        lastIM = 0.065;
                                    } else if (leverage <= 250 && leverage > 200) {
                                        lastIM = 0.070;
                                    } else if (leverage <= 300 && leverage > 250) {
                                        lastIM = 0.075;
                                    } else if (leverage <= 350 && leverage > 300) {
                                        lastIM = 0.080;
                                    } else if (leverage <= 400 && leverage > 350) {
                                        lastIM = 0.085;
                                    } else if (leverage <= 450 && leverage > 400) {
                                        lastIM = 0.090;
                                    } else if (leverage <= 500 && leverage > 450) {
                                        lastIM = 0.095;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        return lastIM;
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The bound view can be null once the view has been unbound, while the timer may still
            // tick.
            if (tvDownTime != null)
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // Clearing the reference lets a new TimeCount be created for the next countdown before
            // symbol info is fetched again.
            if (time != null) time = null;

            getSymbolInfo();
        }
    }

    private void initAmountView(View amountView, int i) {
        EditText etAmount = amountView.findViewById(R.id.et_amount);
        TextView tvCancel = amountView.findViewById(R.id.tv_dg_cancel);
        TextView tvSellIn = amountView.findViewById(R.id.tv_dg_sell_in);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and sends no request.
                if (alertDialog != null) alertDialog.dismiss();
            }
        });
        tvSellIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the amount is sent. Price and trigger price go as empty strings. i is the
                // row position captured when the dialog was built, so it indexes lastList as it
                // was then.
                modifyPrice(lastList.get(i).getId(), lastList.get(i).getName(), etAmount.getText().toString(), "", "");
            }
        });
    }

    /**
     * 修改委托单（数量、价格、触发价）
     */
    private void modifyPrice(String ordeId, String contract, String amount, String
            price, String trigger_price) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramMap.put("order_id", ordeId);
        paramMap.put("name", contract);
        paramMap.put("amount", amount);
        paramMap.put("price", price);
        paramMap.put("trigger_price", trigger_price);
        OkhttpUtils.doPost(PositionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/modify", paramMap, new Callback() {
                    // On a network failure nothing is shown and the dialog stays open.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = null;

                        result = response.body().string();
                        LogUtils.e("修改委托单价格", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Only code 200 counts as success. Any other code shows the server
                            // message and leaves the dialog open.
                            if (jsonObject.optInt("code") == 200) {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShort(jsonObject.optString("message"));
                                            if (alertDialog != null) alertDialog.dismiss();

                                            // After a successful change the matching list is
                                            // reloaded. A removeAll of 0 reloads active orders, 1
                                            // reloads trigger orders, and any other value reloads
                                            // nothing.
                                            if (removeAll == 0) {
                                                getCurrentActiva();
                                            } else if (removeAll == 1) {
                                                getCurrentTriggerActiva();
                                            }
                                        }
                                    });
                            } else {
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShort(jsonObject.optString("message"));
                                        }
                                    });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void getCurrentTriggerActiva() {
        ArrayMap<String, Object> pam = new ArrayMap<>();
        pam.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Requests only the first page of 10 trigger orders. Matching rows beyond that page are
        // not shown.
        pam.put("page", 1);
        pam.put("size", 10);
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/activetriggers", pam, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e(e.getMessage());
                        // On failure the list is hidden and the empty view shown, and the refresh
                        // and load-more states are ended so the spinner does not stay visible.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                if (tvCancelAll != null) tvCancelAll.setVisibility(View.GONE);
                                if (lvActiveList != null) lvActiveList.setVisibility(View.GONE);
                                if (tvNone != null) tvNone.setVisibility(View.VISIBLE);
                            });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = null;

                        result = response.body().string();
                        LogUtils.e("activetriggers", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.optInt("code") == 200) {
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }

                                // The old list is cleared before triggerData is pointed at the new
                                // response list.
                                if (triggerData != null) triggerData.clear();

                                CurrentUnitActivaInfo currentUnitActivaInfo = new
                                        Gson().fromJson(result,
                                        CurrentUnitActivaInfo.class);
                                triggerData = currentUnitActivaInfo.getData().getData();


                                if (getActivity() != null)
                                    getActivity().runOnUiThread(() -> {
                                        hideDialog();
                                        // Only rows whose name equals the current contract are
                                        // kept. Each one is rebuilt with this fragment's
                                        // price_scale and multiplier, so the adapter formats with
                                        // the current contract's settings rather than the
                                        // server's.
                                        if (triggerData.size() > 0) {
                                            List<CurrentUnitActivaInfo.DataBeanX.DataBean> oneData =
                                                    new ArrayList<>();
                                            for (int i = 0; i < triggerData.size(); i++) {
                                                CurrentUnitActivaInfo.DataBeanX.DataBean dataBean =
                                                        triggerData.get(i);
                                                if (dataBean != null && dataBean.getName().equals(contract)) {
                                                    CurrentUnitActivaInfo.DataBeanX.DataBean data = new CurrentUnitActivaInfo.DataBeanX.DataBean();
                                                    data.setAmount(dataBean.getAmount());
                                                    data.setChanged(dataBean.isChanged());
                                                    data.setClose_position(dataBean.isClose_position());
                                                    data.setCreate_time(dataBean.getCreate_time());
                                                    data.setName(dataBean.getName());
                                                    data.setExecuted(dataBean.getExecuted());
                                                    data.setFee("" + dataBean.getFee());
                                                    data.setId("" + dataBean.getId());
                                                    data.setPassive(dataBean.isPassive());
                                                    data.setPrice("" + dataBean.getPrice());
                                                    data.setSide(dataBean.getSide());
                                                    data.setState(dataBean.getState());
                                                    data.setTotal("" + dataBean.getTotal());
                                                    data.setTrigger_price("" + dataBean.getTrigger_price());
                                                    data.setType(dataBean.getType());
                                                    data.setUpdate_time(dataBean.getUpdate_time());
                                                    data.setUser_id(dataBean.getUser_id());
                                                    data.setSl_type(dataBean.getSl_type());
                                                    data.setTp_type(dataBean.getTp_type());
                                                    data.setSl_price(dataBean.getSl_price());
                                                    data.setTp_price(dataBean.getTp_price());
                                                    data.setTrigger_type(dataBean.getTrigger_type());
                                                    data.setPrice_scale(price_scale);
                                                    data.setMultiplier(multiplier);

                                                    oneData.add(data);
                                                }
                                            }

                                            hideDialog();
                                            if (oneData.size() > 0) {
                                                tvCancelAll.setVisibility(View.VISIBLE);
                                                lvActiveList.setVisibility(View.VISIBLE);
                                                tvNone.setVisibility(View.GONE);
                                                // lastList is cleared and refilled only when at
                                                // least one row matches. When nothing matches, the
                                                // list is hidden but lastList keeps its old rows.
                                                lastList.clear();
                                                lastList.addAll(oneData);
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                    setListViewHeight(lvActiveList);

                                                    // The click listeners are set again on every
                                                    // successful refresh. Positions passed to them index
                                                    // into lastList.
                                                    adapter.setOnCancelClickListener(position -> showRevocationTrustDialog(position));

                                                    adapter.setOnModifyAmountClickListener(position -> showModifyDialog("amount", position));

                                                    adapter.setOnModifyPriceClickListener(position -> showModifyDialog("price", position));

                                                    adapter.setOnModifyTriggerPriceClickListener(position -> showModifyDialog("trigger_price", position));
                                                }
                                            } else {
                                                tvCancelAll.setVisibility(View.GONE);
                                                lvActiveList.setVisibility(View.GONE);
                                                tvNone.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            tvCancelAll.setVisibility(View.GONE);
                                            lvActiveList.setVisibility(View.GONE);
                                            tvNone.setVisibility(View.VISIBLE);
                                        }

                                    });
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
     * Sizes the ListView to the full height of its rows, so every row is shown without the list
     * scrolling itself. A list that is GONE, or has no adapter, is left unchanged.
     */
    public void setListViewHeight(ListView listView) {
        if (listView != null && listView.getVisibility() != View.GONE) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                return;
            }
            int totalHeight = 0;
            for (int i = 0, len = adapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, listView);
                // measure(0, 0) uses UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0); //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Row heights plus one divider between each pair of rows. For three rows of 100 px
            // with 2 px dividers, the height is 300 + 2 × 2 = 304.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)); //listView.getDividerHeight()获取子项间分隔符占用的高度
            //params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment's listener from the shared socket, so messages arriving after
        // destruction are not delivered to it.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
    }

    public void sendStickyMsg5() {
        IXEventBus.eventUnitTrans().postOrderly(new MessageEvent("ix"));
    }

    /**
     * This fragment uses no presenter.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Maps countVM to a rate that rises 0.005 per 1000 above 2000. For example, 2500 gives 0.025
     * and 19500 gives 0.11. Values of 2000 or less, and anything above 20000, fall through to the
     * initial 0.02.
     */
    public double doIM(double countVM) {
        double networkFee = 0.02;
        if (countVM <= 2000) {//第一档
            networkFee = 0.02;
        } else if (countVM <= 3000 && countVM > 2000) {//第二档
            networkFee = 0.025;
        } else if (countVM <= 4000 && countVM > 3000) {//第三档
            networkFee = 0.03;
        } else if (countVM <= 5000 && countVM > 4000) {//第四档
            networkFee = 0.035;
        } else if (countVM <= 6000 && countVM > 5000) {//第五档
            networkFee = 0.04;
        } else if (countVM <= 7000 && countVM > 6000) {//第六档
            networkFee = 0.045;
        } else if (countVM <= 8000 && countVM > 7000) {//第七档
            networkFee = 0.05;
        } else if (countVM <= 9000 && countVM > 8000) {//第八档
            networkFee = 0.055;
        } else if (countVM <= 10000 && countVM > 9000) {//第九档
            networkFee = 0.06;
        } else if (countVM <= 11000 && countVM > 10000) {//第十档
            networkFee = 0.065;
        } else if (countVM <= 12000 && countVM > 11000) {//第十一档
            networkFee = 0.07;
        } else if (countVM <= 13000 && countVM > 12000) {//第十二档
            networkFee = 0.075;
        } else if (countVM <= 14000 && countVM > 13000) {//第十三档
            networkFee = 0.08;
        } else if (countVM <= 15000 && countVM > 14000) {//第十四档
            networkFee = 0.085;
        } else if (countVM <= 16000 && countVM > 15000) {//第十五档
            networkFee = 0.09;
        } else if (countVM <= 17000 && countVM > 16000) {//第十六档
            networkFee = 0.095;
        } else if (countVM <= 18000 && countVM > 17000) {//第十七档
            networkFee = 0.1;
        } else if (countVM <= 19000 && countVM > 18000) {//第十八档
            networkFee = 0.105;
        } else if (countVM <= 20000 && countVM > 19000) {//第十九档
            networkFee = 0.11;
        }
        return networkFee;
    }

}
