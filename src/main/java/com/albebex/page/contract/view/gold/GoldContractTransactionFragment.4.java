package com.albebex.page.contract.view.gold;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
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
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.albebex.page.contract.bean.SymbolUnitInfo;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.perpetual.ChangeMixLeverActivity;
import com.albebex.page.login.LoginActivity;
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

public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {


    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;
    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_fee_rate)
    TextView tvFeeRate;

    private double parseprice;

    private int price_scale;

    /**
     * 0 means "use max_leverage" in changeResult.
     */
    float leverage = 10;

    float leverageInt =-10;

    /**
     * 1, 3 and 5 price from the input box. 1 and 2 need no trigger price.
     */
    int type = 1;


    private String contract;

    private List<SymbolListMixInfo.DataBean> data;
    private List<CurrentMixActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();

    private List<CurrentMixActivaInfo.DataBeanX.DataBean> triggerData;

    private int removeAll;//0 当前委托 1 计划委托

    private double currentPrice;//当前合约价

    private String available = "0";//可用余额
    /**
     * Parsed into parseHolding each time changeResult runs.
     */
    private String holding = "1";

    private double finalIM;
    private double lastIM;
    private double take_rate=0.0007;


    int side;//方向 1 开多 2 开空
    private int isOpenOrFlat = 1;//1 开仓 2 平仓


    private TimeCount time;
    private long next_fee_time;


    private double parseHolding = 0;
    private String leverage1 = "0";
    private String max_leverage = "100";
    private String dHolding="0";
    private String kHolding="0";

    private String changeLeverages;

    private void editChangePrice() {
        if (etPrice != null) {
            etPrice.addTextChangedListener(new TextWatcher() {

                private CharSequence s;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".")) {
                        // Cuts the decimals down to price_scale digits. With price_scale 2,
                        // "12.345" becomes "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }

                    }
                    // A lone "." is turned into "0." so that later parsing sees a number.
                    if (s.toString().trim().equals(".")) {
                        s = "0" + s;
                        etPrice.setText(s);
                    }

                    // A value that starts with "0" and whose second character is not "." is cut
                    // back to "0", so "05" becomes "0".
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etPrice.setText(s.subSequence(0, 1));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    if (string.contains(".") && !String.valueOf(string.charAt(string.length() - 1)).equals(".")) {
                        String[] pricee = string.split("\\.");

                        // For BTCUSD, once the decimals reach price_scale, the last digit is
                        // snapped to a step of 5: above 5 becomes 5, 1 to 4 becomes 0, and 0 or 5
                        // stays. With price_scale 1, "100.7" becomes "100.5" and "100.3" becomes
                        // "100.0". setText runs this watcher again, and that second pass ends with
                        // a 0 or 5, so it leaves the text alone.
                        if (price_scale == pricee[1].length()) {//判断点后面的数字位数是否达到限制
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(string.charAt(string.length() - 1)).equals(".")) {//判断最后一位数是否点
                                    int i = Integer.parseInt(string.substring(string.length() - 1));
                                    if (i > 5) {
                                        String per = string.substring(0, string.length() - 1);
                                        per = per + "5";
                                        etPrice.setText(per);
                                        etPrice.setSelection(etPrice.getText().length());
                                    } else if (i < 5 && i > 0) {
                                        String per = string.substring(0, string.length() - 1);
                                        per = per + "0";
                                        etPrice.setText(per);
                                        etPrice.setSelection(etPrice.getText().length());
                                    }
                                }
                            }
                        }
                    }
                    etPrice.setSelection(etPrice.getText().length());
                    // The cost estimate is only recomputed in open mode (isOpenOrFlat 1).
                    if (isOpenOrFlat == 1) {
                        changeResult();
                    }
                }
            });
        }
    }

    /**
     * Estimates the cost of the entered order and shows the same figure in tvInEnd and tvOutEnd.
     * If either input is empty, both show "0.0000".
     */
    private void changeResult() {
        if (etWarehouse != null && etPrice != null) {
            String warehouse = etWarehouse.getText().toString();
            String price = etPrice.getText().toString();

            if (StringUtils.isEmpty(warehouse) || StringUtils.isEmpty(price)) {
                if (tvInEnd != null) {
                    tvInEnd.setText("0.0000");
                }
                if (tvOutEnd != null) {
                    tvOutEnd.setText("0.0000");
                }
                return;
            }
            // This local holding hides the String field, so the field is read below as
            // this.holding. Non-numeric text makes parseFloat throw NumberFormatException.
            double holding = Float.parseFloat(warehouse);
            if (type == 1 || type == 3 || type == 5) {
                // the "optimal" price keeps the last parsed price
                if (!price.equals(getString(R.string.contract_optimal))) {
                    parseprice = Float.parseFloat(price);
                }

            } else {
                parseprice = currentPrice;
            }
            parseHolding = Double.parseDouble(this.holding);
            // Converts the entered amount to the base unit, so 100 becomes 0.01.
            holding = holding * 0.0001;

            double IM = holding * parseprice / 1;
            finalIM = doIM(IM);
            
            float leverage1=0;
            // A leverage of 0 means the max_leverage string is used. Otherwise leverageInt is
            // used, not leverage.
            if (leverage == 0) {
                leverage1 = Float.parseFloat(max_leverage);
            } else {
                leverage1 = leverageInt;
            }

            lastIM = 0.01;

            if (currentData != null) {
                IM = holding * parseprice / 1;
                finalIM = doIM(IM);
                // Margin plus fees. take_rate is counted twice, once to open and once to close.
                // With IM 500, leverage 10, finalIM 0.01 and take_rate 0.0007: 500 / 10 * 1.01 +
                // 500 * 0.0007 * 2 = 50.5 + 0.7 = 51.2.
                double takeFree = IM / leverage1 * (finalIM + 1) + IM * take_rate * 2;

                // A zero or non-numeric result leaves the previous text in both views.
                if (StringUtils.isNumer("" + takeFree) && takeFree != 0) {
                    // Four places, matching the "0.0000" placeholder.
                    String priceCount = StringUtils.saveCount("" + takeFree, 4);
                    if (tvOutEnd != null) {
                        tvOutEnd.setText("" + priceCount);
                    }
                    if (tvInEnd != null) {
                        tvInEnd.setText("" + priceCount);
                    }
                }
            }
        }
    }


    /**
     * Counts down to next_fee_time and shows the remaining time in tvDownTime each second. When it
     * finishes, symbol info is fetched again, which starts a new countdown.
     */
    class TimeCount extends CountDownTimer {



        /**
         * @param millisInFuture    从开始调用start()到倒计时完成并onFinish()方法被调用的毫秒数。
         * @param countDownInterval 接收到onTick(长)回调的间隔(毫秒)。
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long tick) {
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(tick));
            }
        }

        @Override
        public void onFinish() {
            // Clearing time makes getSymbolInfo build a new timer from the fresh next_fee_time.
            // Otherwise the old instance, with its old duration, would be started again.
            if (time != null) {
                time = null;
            }
            getSymbolInfo();
        }
    }


    private void getSymbolInfo() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/symbol/info", map, new Callback() {
            private SymbolUnitInfo.DataBean dataBean;

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on the OkHttp callback thread. View updates for the symbol go through
                // runOnUiThread.
                String string = response.body().string();
                LogUtils.e("symbolinfo", string);

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        SymbolUnitInfo symbolUnitInfo = new Gson().fromJson(string, SymbolUnitInfo.class);
                        List<SymbolUnitInfo.DataBean> data = symbolUnitInfo.getData();
                        // If several entries match contract, the last one wins. If none match,
                        // dataBean stays null for this call and nothing is updated.
                        for (int i = 0; i < data.size(); i++) {
                            if (contract.equals(data.get(i).getName())) {
                                dataBean = data.get(i);
                            }
                        }

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dataBean != null && dataBean.getName().equals(contract)) {

                                        if (!StringUtils.isEmpty(dataBean.getFee_rate())) {
                                            // The rate is shown as a percentage, so "0.0001" is
                                            // shown as 0.0100%.
                                            float fee_rate = Float.parseFloat(dataBean.getFee_rate()) * 100;
                                            // When fee_rate is empty, next_fee_time keeps its
                                            // previous value.
                                            next_fee_time = dataBean.getNext_fee_time();
                                            if (tvFeeRate != null) {
                                                tvFeeRate.setText(StringUtils.saveCount("" + fee_rate, 4) + "%");
                                            }
                                        }

                                        // An existing timer is reused, and start() restarts it
                                        // from the duration it was built with.
                                        if (time == null) {
                                            time = new TimeCount(next_fee_time - System.currentTimeMillis(), 1000);
                                        }
                                        time.start();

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
     * These numeric ids and the R.id cases in the switch must name the same views. A listed id
     * with no matching case does nothing.
     */
    @OnClick({2131296947, 2131297901, 2131297749, 2131297831, 2131297680, 2131297969, 2131297971, 2131296739,
            2131298017, 2131298016, 2131297539, 2131298027, 2131297605, 2131298029, 2131297589})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_contract_name:
                //合约
                initPop(R.layout.pop_contract_name);
                break;
            case R.id.tv_price:
                initPop(R.layout.pop_xianjia);
                //限价
                break;
            case R.id.ll_depth:
                // 深度
                initPop(R.layout.pop_depth);
                break;
            case R.id.tv_cancel_all:
                // 一键撤单
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) return;
                if (removeAll == 0) {
                    if (currentData != null && currentData.size() > 0) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                } else if (removeAll == 1) {
                    if (triggerData != null && triggerData.size() > 0) {
                        showRevocationTrustDialog();
                    } else {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                    }
                }
                break;
            case R.id.tv_trigger:
                // 触发类型
                initPop(R.layout.pop_contract_type);
                break;
            case R.id.tv_open_warehouse:
                //开仓密度
                initPop(R.layout.pop_open_house);
                break;
            case R.id.img_k_line:
                // 查看k线
                Intent intent = new Intent(getActivity(), GoldKActivity.class);
                intent.putExtra("price_scale", price_scale);
                startActivity(intent);
                break;
            // The tab and removeAll switch before the login check, so the tab changes even when
            // logged out. Only the fetch needs a login.
            case R.id.tv_trigger_active:
                //当前计划
                removeAll = 1;
                viewTriggerActive.setVisibility(View.VISIBLE);
                viewTvCurrentActive.setVisibility(View.GONE);
                tvCurrentActive.setTextColor(Color.parseColor("#999999"));
                tvTriggerActive.setTextColor(Color.parseColor("#A37C22"));
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) return;
                getCurrentTriggerActiva();
                break;
            case R.id.tv_lever:
                //更换杠杠
                Intent lever = new Intent(getParentFragment().getActivity(), ChangeMixLeverActivity.class);
                lever.putExtra("dholding",dHolding);
                lever.putExtra("kholding",kHolding);
                lever.putExtra("lever",leverage1);
                lever.putExtra("contract",contract);
                lever.putExtra("changeLeverages",changeLeverages);
                lever.putExtra("max_leverage",max_leverage);
                startActivityForResult(lever, 200);
                break;
            // Checks run in a fixed order and the first failure shows a toast and stops. Only the
            // exact strings "0" and "0.0" are rejected as a zero amount.
            case R.id.tv_sell_in:
                //买入
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                }

                if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }

                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                }

                // The "optimal" label is not a number, so it skips the zero check. BigDecimal
                // would throw on it.
                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))){
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() ==0){
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }


                // Amounts above 100,000,000 are rejected.
                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }

                // Types 1 and 2 need no trigger price. Every other type needs one.
                if (type != 1 && type != 2 && StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                    return;
                }

                if (tvInEnd != null) {
                    // tvInEnd holds the estimate written by changeResult. In open mode it must not
                    // exceed the available balance.
                    BigDecimal bigDecimal = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal availabl = new BigDecimal(available);
                    if (isOpenOrFlat == 1) {
                        if (bigDecimal.doubleValue() > availabl.doubleValue()) {
                            ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                            return;
                        }
                    } else if (isOpenOrFlat == 2) {
                        if (Integer.parseInt(etWarehouse.getText().toString()) > Integer.parseInt(tvInEnd.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.flat_position));
                            return;
                        }
                    }
                }


                // Buy sends side 1 when opening and 4 when closing. Sell sends 2 when opening and
                // 3 when closing.
                if (isOpenOrFlat == 1) {
                    side = 1;
                } else if (isOpenOrFlat == 2) {
                    side = 4;
                }

                // The double-tap guard comes after validation, so repeated taps still show the
                // validation toasts but cannot open a second dialog.
                if (!NotDoubleClickUtils.isFastClick()) return;
                showSellInDialog();
                break;
            case R.id.tv_sell_out:
                //卖出
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                }

                if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }

                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                }

                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))){
                    if (new BigDecimal(etPrice.getText().toString()).abs().doubleValue() ==0){
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }
                }

                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }

                if (type != 1 && type != 2 && StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                    return;
                }

                if (tvOutEnd != null) {
                    // This reads tvInEnd while checking tvOutEnd for null. changeResult writes the
                    // same value into both.
                    BigDecimal bigDecimal = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal availabl = new BigDecimal(available);
                    if (isOpenOrFlat == 1) {
                        if (bigDecimal.doubleValue() > availabl.doubleValue()) {
                            ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                            return;
                        }
                    } else if (isOpenOrFlat == 2) {
                        if (Integer.parseInt(etWarehouse.getText().toString()) > Integer.parseInt(tvOutEnd.getText().toString())) {
                            ToastUtils.showShort(getString(R.string.flat_position));
                            return;
                        }
                    }
                }

                if (isOpenOrFlat == 1) {
                    side = 2;
                } else if (isOpenOrFlat == 2) {
                    side = 3;
                }
                if (!NotDoubleClickUtils.isFastClick()) return;
                showSellInDialog();
                break;
            case R.id.tv_to_login:
                //去登录
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_current_active:
                //当前委托
                removeAll = 0;
                viewTriggerActive.setVisibility(View.GONE);
                viewTvCurrentActive.setVisibility(View.VISIBLE);
                tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) return;
                getCurrentActiva();
                break;
            case R.id.tv_to_riskac:
                startActivity(RiskActivity.class);
                break;
        }
    }

    private Dialog alertDialog;

    /**
     * Cancels all orders of the kind chosen by removeAll, sent as "trigger". On a network failure
     * only the progress dialog is hidden.
     */
    private void removeAllActive() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());//用户id
        map.put("trigger", removeAll);//触发类型 0委托 1 触发

        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/remove_all", map, new Callback() {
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
                    getActivity().runOnUiThread(() -> {
                                    try {
                                        JSONObject jsonObject = new JSONObject(string);
                                        if (jsonObject.optInt("code") == 200) {
                                            hideDialog();
                                            ToastUtils.showShort(getString(R.string.contract_remove));
                                            getPositionList();
                                            // removeAll is read when the response arrives, so a
                                            // tab switched in the meantime decides which list is
                                            // refreshed.
                                            if (removeAll == 0) {
                                                getCurrentActiva();
                                            } else if (removeAll == 1) {
                                                getCurrentTriggerActiva();
                                            }

                                        } else {
                                            hideDialog();
                                            ToastUtils.showShort(jsonObject.optString("message"));
                                        }
                                        // The confirmation dialog closes on any parsed response,
                                        // whether or not the code is 200. It stays open on a
                                        // network failure or a JSON error.
                                        if (alertDialog!=null){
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

}
