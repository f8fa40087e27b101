package com.albebex.page.contract.view.perpetual;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.albebex.page.contract.bean.SymbolInfo;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.k.ConKActivity;
import com.albebex.page.login.LoginActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 永续合约交易界面
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;
    /**
     * This is epoch milliseconds, which is why it is compared directly with
     * System.currentTimeMillis().
     */
    private long next_fee_time;
    private TimeCount time;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    /**
     * Both holding and available start as "0" so that BigDecimal parsing and the lever screen have
     * a value before server data arrives.
     */
    private String holding = "0";
    private String available = "0";
    private String leverage1;
    String contract;
    private String changeLeverages;
    private String max_leverage;
    private Dialog alertDialog;
    private CustomPopWindow mCustomPopWindow;
    private List<SymbolListInfo.DataBean> data;
    /**
     * The value is 0 for the current-order tab and 1 for the trigger-order tab.
     */
    private int removeAll;
    int price_scale;
    int side;
    /**
     * Order type 1 is the default. Types 1 and 2 skip the trigger-price check.
     */
    int type = 1;
    /**
     * Both tp_type and sl_type start at 1, matching the tv_disk row.
     */
    int tp_type = 1;
    int sl_type = 1;
    List<CurrentActivaInfo.DataBeanX.DataBean> triggerData;
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;


    @OnClick({R.id.tv_lever, R.id.tv_sell_in, R.id.tv_sell_out, R.id.tv_trigger, R.id.tv_flat_warehouse,
            R.id.tv_open_warehouse, R.id.tv_contract_name, R.id.tv_price, R.id.img_k_line, R.id.ll_depth, R.id.tv_to_login,
            R.id.tv_current_active, R.id.tv_trigger_active,R.id.tv_to_riskac,R.id.tv_cancel_all})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_lever:
                // The lever screen receives the current holding, leverage, contract and the
                // leverage options. It is started from the parent fragment's activity.
                Intent intent = new Intent(getParentFragment().getActivity(), ChangeLeverActivity.class);
                intent.putExtra("holding", holding);
                intent.putExtra("lever", leverage1);
                intent.putExtra("contract", contract);
                intent.putExtra("changeLeverages", changeLeverages);
                intent.putExtra("max_leverage", max_leverage);
                startActivity(intent);
                break;
            case R.id.tv_sell_in:
                //买入做多
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                } else if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                } else if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {
                    // Using abs() with a comparison to 0 rejects any zero spelling, such as "0",
                    // "0.00" or "-0".
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() == 0) {
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }

                // The quantity is capped at 100,000,000 and compared as a double.
                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }
                // Order types 1 and 2 need no trigger price. Every other type requires one.
                if (type != 1 && type != 2) {
                    if (StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                        return;
                    }
                }
                // The total shown in tvInEnd must not exceed the available balance. Because
                // available starts at "0", any positive total is refused until the balance is
                // loaded.
                if (null != tvInEnd) {
                    BigDecimal bigDecimal1 = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal bigDecimal2 = new BigDecimal(available);
                    if (bigDecimal1.doubleValue() > bigDecimal2.doubleValue()) {
                        ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                        return;
                    }
                }
                // Side 1 is the buy-long order. It is set just before the confirm dialog opens.
                side = 1;
                // The dialog opens only when NotDoubleClickUtils.isFastClick() returns true.
                if (NotDoubleClickUtils.isFastClick()) {
                    showSellInDialog();
                }
                break;
            case R.id.tv_sell_out:
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                } else if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                } else if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() == 0) {
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }
                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }
                if (type != 1 && type != 2) {
                    if (StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                        return;
                    }
                }
                if (null != tvOutEnd) {
                    BigDecimal bigDecimal1 = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal bigDecimal2 = new BigDecimal(available);
                    if (bigDecimal1.doubleValue() > bigDecimal2.doubleValue()) {
                        ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                        return;
                    }
                }
                // Side 2 is used for the sell button, with the same checks as the buy side.
                side = 2;
                if (NotDoubleClickUtils.isFastClick()) {
                    showSellInDialog();
                }

                break;
            case R.id.tv_trigger:
                initPop(R.layout.pop_contract_type);
                break;
            case R.id.tv_flat_warehouse:
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvFlatWarehouse.setTextColor(Color.parseColor("#BB8421"));
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvOpenWarehouse.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_open_warehouse:
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvOpenWarehouse.setTextColor(Color.parseColor("#BB8421"));
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvFlatWarehouse.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_contract_name:
                initPop(R.layout.pop_contract_name);
                break;
            case R.id.tv_cancel_all:
                // Cancel-all does nothing without a logged-in user id.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    return;
                }
                // removeAll mirrors the selected tab: 0 means current orders and 1 means trigger
                // orders. The same value is sent as the "trigger" parameter, so the visible tab
                // decides what gets cancelled.
                if (removeAll == 0) {
                    if ((currentData != null) && (currentData.size() > 0)) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                } else if (removeAll == 1) {
                    if ((triggerData != null) && (triggerData.size() > 0)) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                }
                break;
            case R.id.tv_price:
                initPop(R.layout.pop_xianjia);
                break;
            case R.id.img_k_line:
                // K线启动
                Intent ktent = new Intent(getActivity(), ConKActivity.class);
                // The K-line screen is given the price precision used by this contract.
                ktent.putExtra("price_scale", price_scale);
                startActivity(ktent);
                break;
            case R.id.ll_depth:
                initPop(R.layout.pop_depth);
                break;
            case R.id.tv_to_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_to_riskac:
                startActivity(RiskActivity.class);
                break;
            case R.id.tv_current_active:
                /*当前委托*/
                removeAll = 0;
                viewTriggerActive.setVisibility(View.GONE);
                viewTvCurrentActive.setVisibility(View.VISIBLE);
                tvCurrentActive.setTextColor(Color.parseColor("#BB8421"));
                tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()))
                    getCurrentActiva();
                break;
            case R.id.tv_trigger_active:
                /*计划委托*/
                removeAll = 1;
                viewTriggerActive.setVisibility(View.VISIBLE);
                viewTvCurrentActive.setVisibility(View.GONE);
                tvCurrentActive.setTextColor(Color.parseColor("#999999"));
                tvTriggerActive.setTextColor(Color.parseColor("#BB8421"));
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()))
                    getCurrentTriggerActiva();
                break;
        }
    }


    private void getSymbolInfo() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The contract is reread from SPUtils on every call and sent with the "FUTURE_" prefix, so
        // "BTC" is sent as "FUTURE_BTC". The field also feeds the leverage screen.
        contract = SPUtils.getInstance().getString("contract");
        map.put("symbol", "FUTURE_" + contract);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/symbol/info", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only code 200 is mapped into SymbolInfo. Other codes, and JSON errors, leave
                    // the fee label and the timer as they were.
                    if (jsonObject.optInt("code") == 200) {
                        SymbolInfo bean = new Gson().fromJson(string, SymbolInfo.class);
                        SymbolInfo.DataBean data = bean.getData();

                        // This callback runs on an OkHttp worker thread, so view updates are
                        // posted to the main thread. They are skipped entirely once the fragment
                        // has no activity.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //资金费率
                                    if (!StringUtils.isEmpty(data.getFee_rate())) {
                                        // The fee rate arrives as a fraction and is scaled to a
                                        // percentage. For example, "0.0001" becomes 0.01 before
                                        // being formatted to 4 places with a % sign.
                                        float v = Float.parseFloat(data.getFee_rate()) * 100;
                                        //下次计算费用时间
                                        next_fee_time = data.getNext_fee_time();
                                        if (null != tvFeeRate) {
                                            tvFeeRate.setText(StringUtils.saveCount(v + "", 4) + "%");
                                        }
                                    }
                                    if (time == null) {
                                        // Countdown length is the next fee time minus now, in
                                        // milliseconds. For example, a fee due 90,000 ms from now
                                        // gives 90 one-second ticks. The timer is built only once,
                                        // so later responses call start() on the existing one,
                                        // which restarts it from its original length.
                                        Long aLong = next_fee_time - System.currentTimeMillis();
                                        time = new TimeCount(aLong, 1000);//构造CountDownTimer对象
                                    }
                                    time.start();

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

    //定时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (null != tvDownTime) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));

            }
        }

        @Override
        public void onFinish() {
            // Clearing the timer before requesting symbol info again lets the next response build
            // a fresh countdown from the new next_fee_time.
            if (time != null) {
                time = null;
            }

            getSymbolInfo();
        }
    }

    //一键撤销
    private void removeAllActive() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // The value 0 or 1 comes from the selected tab, not from the dialog.
        map.put("trigger", removeAll);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/remove_all", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e("removeAll", string);

                if (getActivity() != null) {
                    // The body was read on the worker thread. Parsing and all view work happen on
                    // the main thread.
                    getActivity().runOnUiThread(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.optInt("code") == 200) {
                                hideDialog();
                                ToastUtils.showShort(getString(R.string.contract_remove));
                                // After a successful cancel, positions and the list for the active
                                // tab are both reloaded.
                                getPositionList();
                                if (removeAll == 0) {
                                    getCurrentActiva();
                                } else if (removeAll == 1) {
                                    getCurrentTriggerActiva();
                                }
                            } else {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                            // The confirm dialog is closed whether the server accepted or refused
                            // the request.
                            if (null != alertDialog) {
                                alertDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    //选择止盈止损方式类型的 PopWin
    private void showPopMenu(View anchorView, TextView tvSwitch, EditText et, int type) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        handleLogic();
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(anchorView, 0, 20);
        TextView tv_disk = (TextView) contentView.findViewById(R.id.tv_disk);
        TextView tv_marked = (TextView) contentView.findViewById(R.id.tv_marked);
        TextView tv_index = (TextView) contentView.findViewById(R.id.tv_index);
        // The row whose text matches the current label is highlighted.
        if ((tv_disk.getText().toString()).equals(tvSwitch.getText().toString())) {
            tv_disk.setTextColor(Color.parseColor("#A37C22"));
        } else if ((tv_marked.getText().toString()).equals(tvSwitch.getText().toString())) {
            tv_marked.setTextColor(Color.parseColor("#A37C22"));
        } else if ((tv_index.getText().toString()).equals(tvSwitch.getText().toString())) {
            tv_index.setTextColor(Color.parseColor("#A37C22"));
        }
        tv_disk.setOnClickListener(view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tvSwitch.setText(tv_disk.getText().toString());
            // The input is cleared whenever the price basis changes, so an old value is never kept
            // under a new basis.
            et.setText("");
            if (type == 1) {
                tp_type = 1;
            } else if (type == 2) {
                sl_type = 1;
            }
        });
        tv_marked.setOnClickListener(view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            tvSwitch.setText(tv_marked.getText().toString());
            et.setText("");
            if (type == 1) {
                tp_type = 2;
            } else if (type == 2) {
                sl_type = 2;
            }
        });
        tv_index.setOnClickListener(view -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            et.setText("");
            tvSwitch.setText(tv_index.getText().toString());
            if (type == 1) {
                tp_type = 3;
            } else if (type == 2) {
                sl_type = 3;
            }
        });
    }

    private void handleLogic() {
        View.OnClickListener listener = v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
        };
    }


}
