package com.albebex.page.contract.view.gold;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gold contract trading page. Each time it becomes visible it reloads symbol data and resets the
 * form to a limit order. It also shows the current-orders tab. When hidden it drops the
 * order-update subscription and stops the countdown.
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.rl_trans_type)
    RelativeLayout rlTransType;
    private TimeCount time;
    private Dialog alertDialog;
    /**
     * Sent as the depth part of the order-book topic in socketData(). It stays "0" because the
     * depth string built in setUserVisibleHint is a local of the same name.
     */
    private String depth = "0";
    int type = 1;//挂单方式 1，限价委托
    private int trigger_type;
    private String contract;
    private WebSocketManager webSocket;
    private int price_scale;
    /**
     * Picks the list a single cancel reads from: currentData or triggerData.
     */
    private int removeAll;//0，当前委托；1，触发委托
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> triggerData;
    public WebSocket mSocket;
    private CurrentMixDelegationAdapter adapter;
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;
    /**
     * 1 and 2 select which pair of labels the buy and sell buttons show. Only 1 lets quantity
     * edits run changeResult().
     */
    private int isOpenOrFlat = 1;

    /**
     * Called when the pager shows or hides this page. Visible reloads everything and subscribes;
     * hidden unsubscribes, cancels the timer and cancels tagged requests.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            contract = SPUtils.getInstance().getString("contract_mix");
            LogUtils.e("contract_mix", contract + "----");
            getSymbolInfo();
            getSymbolList2();
            clearDepthCache();
            MyApplication.DEPTHMIX = price_scale;
            // Depth label from price_scale. 3 gives two zeros, so "0.001". Both 1 and 0 skip the
            // loop and give "0.1". This local shadows the depth field, so only the label uses it.
            StringBuilder depth = new StringBuilder("0.");
            for (int x = 0; x < price_scale - 1; x++) {
                if (price_scale == 1) {
                    break;
                }
                depth.append("0");
            }
            if (tvDepth != null) {
                tvDepth.setText(depth.toString() + "1");
            }
            if (tvContractName != null) {
                tvContractName.setText(contract);
            }
            if (tvUnit != null) {
                tvUnit.setText(getString(R.string.pice));
            }
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) {
                tvPrice.setText(getString(R.string.contract_limit_order));
            }
            type = 1;
            trigger_type = 0;
            // An empty user id means not logged in. The else branch shows the login prompt and
            // hides the trading controls.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {

                LogUtils.e("topic", "登录状态");
                if (webSocket != null) {
                    LogUtils.e("topic", "登录状态");
                    // Login with the session id is sent before the orderupdate subscription on the
                    // same socket. Keep this order.
                    webSocket.send("{\"op\":\"loginWeb\",\"args\":[\"" + UserManager.getInstance().getUserInfo().getSession_id() + "\"]}");
                    webSocket.send("{\"op\": \"subscribe\", \"args\": [\"orderupdate\"]}");
                }

                if (llSmart != null) {
                    llSmart.setFocusable(true);
                    llSmart.setFocusableInTouchMode(true);
                    llSmart.requestFocus();
                }

                refrshPostion();

                // Showing the page always resets to the current-orders tab, so the trigger branch
                // below is not reached here.
                removeAll = 0;
                // Clear the previous rows before the fresh fetch, so old orders don't show while
                // it loads.
                if (lastList != null) {
                    lastList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (removeAll == 0) {
                    getCurrentActiva();
                } else if (removeAll == 1) {
                    getCurrentTriggerActiva();
                }

                // The post-only choice persists across visits under the "checkPassive_gold" key.
                boolean isChecked = SPUtils.getInstance().getBoolean("checkPassive_gold");
                if (ckPassive != null) {
                    if (isChecked) {
                        ckPassive.setChecked(true);
                    } else {
                        ckPassive.setChecked(false);
                    }
                }


                String FutureState = UserManager.getInstance().getUserInfo().getFutureState();
                // State "1" shows the trading controls. Any other non-empty value shows the risk
                // prompt instead. An empty state leaves visibility as it was.
                if (!StringUtils.isEmpty(FutureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                        if (FutureState.equals("1")) {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.VISIBLE);
                            rlPassive.setVisibility(View.VISIBLE);
                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.GONE);
                            rlPassive.setVisibility(View.GONE);
                        }
                    }
                }

                if (rlTrigger != null) {
                    rlTrigger.setVisibility(View.GONE);
                }

                if (llTrigger != null) {
                    llTrigger.setVisibility(View.GONE);
                }

                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);


                    // Other values of isOpenOrFlat leave the button text unchanged.
                    if (isOpenOrFlat == 1) {
                        tvSellIn.setText(getString(R.string.buy_om));
                        tvSellOut.setText(getString(R.string.buy_on));
                    } else if (isOpenOrFlat == 2) {
                        tvSellIn.setText(getString(R.string.buy_fn));
                        tvSellOut.setText(getString(R.string.buy_fm));
                    }

                }

                removeAll = 0;

                if (viewTvCurrentActive != null && viewTriggerActive != null) {
                    if (tvCurrentActive != null && tvTriggerActive != null) {
                        //默认显示当前委托
                        viewTriggerActive.setVisibility(View.GONE);
                        viewTvCurrentActive.setVisibility(View.VISIBLE);
                        tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                        tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                    }
                }

            } else {
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    rlTrigger.setVisibility(View.GONE);
                    tvToLogin.setVisibility(View.VISIBLE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.GONE);

                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    rlLeaver.setVisibility(View.GONE);
                    rlPassive.setVisibility(View.GONE);
                }


            }
            // Runs logged in or not, so the public order book subscribes either way.
            socketData();
        } else {
            LogUtils.e("topic", "不可见");
            if (webSocket != null) {
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");
            }

            if (time != null) {
                time.cancel();
                time = null;
            }

            if (mSocket != null) {
                // Tagged calls are cancelled only when mSocket is set.
                OkhttpUtilsWeb.cancelCallsWithTag(GoldContractTransactionFragment.class.getSimpleName());
            }
        }

    }

    /**
     * Subscribes to the order book of the stored contract. "BTCUSDT" becomes "BTC" and "BTCMUSDT"
     * becomes "MBTC". Others just lose "USDT": "ETHUSDT" becomes "ETH", giving
     * "orderbook@MIX_ETH@0@1@5".
     */
    public void socketData() {//订阅
        // Re-read because the contract may have changed while the page was away.
        contract = SPUtils.getInstance().getString("contract_mix");
        if (!StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
            if (webSocket != null) {
                String clistStr = "";
                if (contract.equals("BTCUSDT")) {
                    clistStr = contract.replace("USDT", "");
                } else if (contract.equals("BTCMUSDT")) {
                    clistStr = "M" + contract.replace("MUSDT", "");
                } else {
                    clistStr = contract.replace("USDT", "");
                }
                if (!StringUtils.isEmpty(clistStr)) {
                    webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@MIX_" + clistStr + "@" + depth + "@1@5\"]}");
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the reference lets the next visible pass start a new timer rather than reuse a
        // cancelled one.
        if (time != null) {
            time.cancel();
            time = null;
        }

        if (mSocket != null) {
            OkhttpUtilsWeb.cancelCallsWithTag(GoldContractTransactionFragment.class.getSimpleName());
        }
    }

    /**
     * Confirm cancels one order. position indexes the list chosen by removeAll, so it must be a
     * row index of that tab's list.
     */
    private void showRevocationTrustDialog(int position) {
        /**
         * 撤销单个委托
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View ChoceTimeLayout = inflater.inflate(R.layout.revocation_of_trust_layout, null);
        TextView cancel = (TextView) ChoceTimeLayout.findViewById(R.id.tv_cancel_dg);
        TextView confirm = (TextView) ChoceTimeLayout.findViewById(R.id.tv_makesure);

        confirm.setOnClickListener(view -> {
            if (removeAll == 0) {
                if (currentData != null && currentData.size() > 0) {
                    removeActive(currentData.get(position).getId(), currentData.get(position).getName());
                }
            } else if (removeAll == 1) {
                if (triggerData != null && triggerData.size() > 0) {
                    removeActive(triggerData.get(position).getId(), triggerData.get(position).getName());
                }
            }

        });
        // alertDialog holds only the latest dialog; cancel and the response handler dismiss
        // whichever that is.
        cancel.setOnClickListener(view -> alertDialog.dismiss());
        builder.setView(ChoceTimeLayout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same layout as the single cancel, with the message swapped for the cancel-all text.
     */
    private void showRevocationTrustDialog() {
        /**
         * 撤销全部委托
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View ChoceTimeLayout = inflater.inflate(R.layout.revocation_of_trust_layout, null);
        TextView cancel = (TextView) ChoceTimeLayout.findViewById(R.id.tv_cancel_dg);
        TextView confirm = (TextView) ChoceTimeLayout.findViewById(R.id.tv_makesure);
        TextView tv_content = (TextView) ChoceTimeLayout.findViewById(R.id.tv_content);
        tv_content.setText(getString(R.string.contract_remove_all));
        confirm.setOnClickListener(view -> removeAllActive());
        cancel.setOnClickListener(view -> alertDialog.dismiss());
        builder.setView(ChoceTimeLayout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Cancels one order on the server. The request is tagged with this class's simple name.
     */
    private void removeActive(String order_id, String symbol) {
        showDialog();
        ArrayMap params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("name", symbol);
        params.put("order_id", order_id);
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/remove", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread. View and dialog work is posted to the
                // UI thread.
                String data = response.body().string();
                LogUtils.e(data);
                getActivity().runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only code 200 counts as success. Positions and the active tab's list are
                        // then refetched.
                        if (jsonObject.optInt("code") == 200) {
                            hideDialog();
                            getPositionList();
                            if (removeAll == 0) {
                                getCurrentActiva();
                            } else if (removeAll == 1) {
                                getCurrentTriggerActiva();
                            }
                            ToastUtils.showShort(getString(R.string.contract_remove));
                            getPositionList();
                        } else {
                            hideDialog();
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }
                        // The confirm dialog closes after any parsed reply, success or not.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMenuVisible()) {
            LogUtils.e("isMenuVisible");
            // Drop a confirm dialog left open from before the pause, so it can't act on stale
            // rows.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            llSmart.setFocusable(true);
            llSmart.setFocusableInTouchMode(true);
            llSmart.requestFocus();
            contract = SPUtils.getInstance().getString("contract_mix");

            if (tvUnit != null) {
                tvUnit.setText(getString(R.string.pice));
            }
            tvContractName.setText(contract);

            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) {
                tvPrice.setText(getString(R.string.contract_limit_order));
            }

            trigger_type = 0;
            type = 1;
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {

                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    tvToLogin.setVisibility(View.GONE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.VISIBLE);

                    lvActiveList.setVisibility(View.VISIBLE);
                    tvNone.setVisibility(View.GONE);
                    rlLeaver.setVisibility(View.VISIBLE);
                    rlTransType.setVisibility(View.VISIBLE);
                }

                refrshPostion();
                boolean isChecked = SPUtils.getInstance().getBoolean("checkPassive_gold");
                if (isChecked) {
                    ckPassive.setChecked(true);
                } else {
                    ckPassive.setChecked(false);
                }

                String FutureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(FutureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                        if (FutureState.equals("1")) {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.VISIBLE);
                            rlPassive.setVisibility(View.VISIBLE);
                            rlTransType.setVisibility(View.VISIBLE);
                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvToRiskac.setVisibility(View.VISIBLE);
                            llUseContract.setVisibility(View.GONE);
                            rlLeaver.setVisibility(View.GONE);
                            rlPassive.setVisibility(View.GONE);
                            rlTransType.setVisibility(View.GONE);
                        }
                    }
                }


                if (rlTrigger != null) {
                    rlTrigger.setVisibility(View.GONE);
                }

                if (llTrigger != null) {
                    llTrigger.setVisibility(View.GONE);
                }


                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);

                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);


                    // Unlike setUserVisibleHint, the labels here do not depend on isOpenOrFlat.
                    tvSellIn.setText(getString(R.string.buy_om));
                    tvSellOut.setText(getString(R.string.buy_on));
                }


                removeAll = 0;
                //默认显示当前委托
                getCurrentActiva();


                if (viewTvCurrentActive != null && viewTriggerActive != null) {
                    if (tvCurrentActive != null && tvTriggerActive != null) {
                        //默认显示当前委托
                        viewTriggerActive.setVisibility(View.GONE);
                        viewTvCurrentActive.setVisibility(View.VISIBLE);
                        tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                        tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                    }
                }
            } else {
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    rlPassive.setVisibility(View.GONE);
                    rlTrigger.setVisibility(View.GONE);
                    tvToLogin.setVisibility(View.VISIBLE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.GONE);
                    lvActiveList.setVisibility(View.GONE);
                    tvNone.setVisibility(View.VISIBLE);
                    rlLeaver.setVisibility(View.GONE);
                    rlTransType.setVisibility(View.GONE);
                }

            }

            socketData();
        }
    }

    /**
     * Recomputes the derived amount on each quantity edit, only in mode 1 of isOpenOrFlat.
     */
    private void editChangeWareHouse() {//仓位编辑数量变化
        if (etWarehouse != null) {
            etWarehouse.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (isOpenOrFlat == 1) {
                        changeResult();
                    }
                }
            });
        }
    }

    /**
     * Countdown whose ticks show the time remaining. When it ends, symbol info is fetched again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clear the reference first, so anything started by getSymbolInfo can create a new
            // timer.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }
}
