package com.albebex.page.contract.view.simulated;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.CustomPopWindow;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.page.contract.view.perpetual.ChangeUnitLeverActivity;
import com.albebex.page.login.LoginActivity;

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
 * Simulated contract trading page: order entry with price, trigger price and quantity, leverage
 * and margin-mode choice, and tabs for current and trigger orders with a cancel-all action.
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {


    @BindView(R.id.tv_out_end)
    TextView tvOutEnd;
    @BindView(R.id.tv_in_end)
    TextView tvInEnd;

    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.tv_flat_warehouse)
    TextView tvFlatWarehouse;
    @BindView(R.id.tv_open_warehouse)
    TextView tvOpenWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    int side;
    /**
     * Starts at 1, a type that needs no trigger price.
     */
    int type = 1;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> triggerData;
    private int removeAll;
    /**
     * Kept as decimal strings so they can be passed straight to BigDecimal and into intent extras.
     */
    private String available = "0";
    private String holding = "0";


    private Dialog alertDialog;

    private String contract;
    private String leverage1;
    private String changeLeverages;
    private int price_scale;

    /**
     * Upper leverage bound handed to the leverage screen, 50 unless changed elsewhere.
     */
    private String max_leverage = "50";
    int tp_type = 1;
    int sl_type = 1;

    private CustomPopWindow mCustomPopWindow;


    @OnClick({R.id.tv_lever, R.id.ll_depth, R.id.tv_price, R.id.tv_trigger, R.id.tv_contract_name, R.id.tv_flat_warehouse, R.id.tv_to_riskac, R.id.tv_cancel_all, R.id.tv_sell_in, R.id.tv_sell_out, R.id.tv_open_warehouse, R.id.tv_current_active, R.id.tv_trigger_active, R.id.tv_to_login, R.id.img_k_line})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_lever://调整杠杆

                // Starts from the parent fragment's activity. 200 is the request code the leverage
                // result comes back with.
                Intent intent = new Intent(getParentFragment().getActivity(), ChangeUnitLeverActivity.class);
                intent.putExtra("holding", holding);
                intent.putExtra("lever", leverage1);
                intent.putExtra("contract", contract);
                intent.putExtra("changeLeverages", changeLeverages);
                intent.putExtra("max_leverage", max_leverage);
                startActivityForResult(intent, 200);


                break;
            case R.id.ll_depth://盘口合约深度弹窗
                initPop(R.layout.pop_depth);
                break;
            case R.id.tv_price://限价弹窗
                initPop(R.layout.pop_xianjia);

                break;
            case R.id.tv_trigger:
                initPop(R.layout.pop_contract_type);
                break;
            case R.id.tv_contract_name://合约名称弹窗
                initPop(R.layout.pop_contract_name);
                break;
            // Full and isolated margin only restyle the two buttons here. The chosen one gets the
            // gold text and selector background.
            case R.id.tv_flat_warehouse://全仓
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvFlatWarehouse.setTextColor(Color.parseColor("#A37C22"));
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvOpenWarehouse.setTextColor(Color.parseColor("#999999"));

                break;
            case R.id.tv_open_warehouse://逐仓
                tvOpenWarehouse.setBackgroundResource(R.drawable.btn_rund_contract_selector);
                tvOpenWarehouse.setTextColor(Color.parseColor("#A37C22"));
                tvFlatWarehouse.setBackgroundResource(R.drawable.btn_rund_contract);
                tvFlatWarehouse.setTextColor(Color.parseColor("#999999"));

                break;
            case R.id.tv_to_riskac://风险
                startActivity(RiskActivity.class);
                break;
            case R.id.tv_cancel_all:
                // Cancel-all does nothing, and shows no message, when no user id is present.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    return;
                }
                // removeAll picks which list cancel-all checks. It is also sent as the "trigger"
                // field and decides which list is reloaded afterwards.
                if (removeAll == 0) {//普通当前委托
                    if (currentData == null || currentData.size() <= 0) {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                        return;
                    }

                    showRevocationTrustDialog();
                } else if (removeAll == 1) {//触发当前委托
                    if (triggerData == null || triggerData.size() <= 0) {
                        ToastUtils.showShort(getString(R.string.contract_no_active));
                        return;
                    }
                    showRevocationTrustDialog();
                }

                break;
            case R.id.img_k_line://跳转到K线界面

                Intent intent2 = new Intent(getActivity(), UnitKActivity.class);
                intent2.putExtra("price_scale", price_scale);
                startActivity(intent2);

                break;
            case R.id.tv_current_active:
                // Switching tabs sets removeAll, which decides what cancel-all removes and what is
                // reloaded once it succeeds.
                removeAll = 0;
                viewTriggerActive.setVisibility(View.GONE);
                viewTvCurrentActive.setVisibility(View.VISIBLE);
                tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                tvTriggerActive.setTextColor(Color.parseColor("#999999"));
                // The tab highlight changes in every case, but orders are fetched only when a user
                // id exists.
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    getCurrentActiva();
                }
                break;
            case R.id.tv_trigger_active:
                removeAll = 1;
                viewTriggerActive.setVisibility(View.VISIBLE);
                viewTvCurrentActive.setVisibility(View.GONE);
                tvCurrentActive.setTextColor(Color.parseColor("#999999"));
                tvTriggerActive.setTextColor(Color.parseColor("#A37C22"));
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    getCurrentTriggerActiva();
                }


                break;
            case R.id.tv_to_login://跳转到登陆
                startActivity(LoginActivity.class);
                break;
            case R.id.tv_sell_in:
                if (StringUtils.isEmpty(etWarehouse.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_house));
                    return;
                }
                // Only the exact strings "0" and "0.0" are caught here. Other spellings such as
                // "0.00" go on to the later checks.
                if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                }
                // When the price field holds the localized "optimal" text it is not parsed. Any
                // other text goes to new BigDecimal, which throws NumberFormatException on
                // non-numeric input.
                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {
                    BigDecimal bigDecimal = new BigDecimal(etPrice.getText().toString());
                    // abs() makes "-0" and "0.000" count as zero, since BigDecimal keeps scale and
                    // sign text.
                    if (bigDecimal.abs().doubleValue() == 0) {
                        ToastUtils.showShort(getString(R.string.error_message_30003));
                        return;
                    }

                }
                // Quantities above 100000000 are rejected. Exactly 100000000 is accepted.
                if (Double.parseDouble(etWarehouse.getText().toString().trim()) > 100000000) {
                    ToastUtils.showShort(getString(R.string.contract_max_amount));
                    return;
                }

                // Order types 1 and 2 need no trigger price. Every other type needs a non-blank
                // trigger price before submitting.
                if (type != 1 && type != 2) {
                    if (StringUtils.isEmpty(etTriggerPrice.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.contract_input_trigger_price));
                        return;
                    }
                }
                // Compares the cost shown in tvInEnd against the available balance. available
                // starts as "0", so before the balance loads, any positive cost is refused.
                if (tvInEnd != null) {
                    BigDecimal bigDecimal1 = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal bigDecimal2 = new BigDecimal(available);
                    if (bigDecimal1.doubleValue() > bigDecimal2.doubleValue()) {
                        ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                        return;
                    }

                }
                // side is set just before the confirmation dialog, which both order buttons share.
                // 1 marks this button and 2 the other one.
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
                }
                if (etWarehouse.getText().toString().equals("0") || etWarehouse.getText().toString().equals("0.0")) {
                    ToastUtils.showShort(getString(R.string.error_message_30002));
                    return;
                }
                if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.contract_input_price));
                    return;
                }
                if (!etPrice.getText().toString().equals(getString(R.string.contract_optimal))) {

                    BigDecimal bigDecimal = new BigDecimal(etPrice.getText().toString());
                    if (bigDecimal.abs().doubleValue() == 0) {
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
                if (tvOutEnd != null) {
                    BigDecimal bigDecimal1 = new BigDecimal(tvInEnd.getText().toString().trim());
                    BigDecimal bigDecimal2 = new BigDecimal(available);
                    if (bigDecimal1.doubleValue() > bigDecimal2.doubleValue()) {
                        ToastUtils.showShort(getString(R.string.insufficient_available_balance));
                        return;
                    }
                }

                side = 2;

                if (NotDoubleClickUtils.isFastClick()) {
                    showSellInDialog();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Posts remove_all for the current user, with trigger = removeAll (0 current, 1 trigger
     * orders). On code 200 it reloads positions and the matching order list.
     */
    private void removeAllActive() {
        showDialog();
        ArrayMap<String, Object> params = new ArrayMap();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        //trigger：0普通委托    1触发委托
        params.put("trigger", removeAll);
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/remove_all", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideDialog();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on OkHttp's callback thread. UI work is posted to the
                        // main thread, and only while the fragment still has an activity.
                        final String result = response.body().string();
                        LogUtils.e("removeAll", result);
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(() -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // optInt returns 0 when "code" is missing, so such a reply
                                    // takes the error branch and shows "message".
                                    int code = jsonObject.optInt("code");
                                    if (code == 200) {
                                        hideDialog();
                                        ToastUtils.showShort(getString(R.string.contract_remove));
                                        getPositionList();

                                        // removeAll is read when the response arrives. If the tab
                                        // changed while the request ran, the list for the new tab
                                        // is reloaded.
                                        if (removeAll == 0) {
                                            getCurrentActiva();
                                        } else if (removeAll == 1) {
                                            getCurrentTriggerActiva();
                                        }

                                    } else {
                                        hideDialog();
                                        ToastUtils.showShort(jsonObject.optString("message"));
                                    }
                                    // The confirmation dialog is closed after both success and
                                    // server error replies.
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

    /**
     * Shows the price-source menu under view. index 1 writes tp_type and index 2 writes sl_type,
     * with values 1, 2 or 3. textView shows the chosen label.
     */
    private void showPopMenu(View view, TextView textView, EditText editText, int index) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_contract_profit_type, null);
        handleLogic();

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .create()
                .showAsDropDown(view, 0, 20); //显示的位置
        TextView tv_disk = (TextView) contentView.findViewById(R.id.tv_disk);
        TextView tv_marked = (TextView) contentView.findViewById(R.id.tv_marked);
        TextView tv_index = (TextView) contentView.findViewById(R.id.tv_index);
        // The option whose label equals the current text is highlighted. If none match, none is
        // highlighted.
        if (tv_disk.getText().toString().equals(textView.getText().toString())) {
            tv_disk.setTextColor(Color.parseColor("#23CDCF"));
        } else if (tv_marked.getText().toString().equals(textView.getText().toString())) {
            tv_marked.setTextColor(Color.parseColor("#23CDCF"));

        } else if (tv_index.getText().toString().equals(textView.getText().toString())) {
            tv_index.setTextColor(Color.parseColor("#23CDCF"));

        }

        tv_disk.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_disk.getText().toString());
            // Choosing a source clears the paired input, so a price typed for one source is not
            // kept under another.
            editText.setText("");
            if (index == 1) {
                tp_type = 1;//1最新成交价 2合约最新标记价格   3指数价格
            } else if (index == 2) {
                sl_type = 1;//1最新成交价 2合约最新标记价格   3指数价格
            }
        });
        tv_marked.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            textView.setText(tv_marked.getText().toString());
            editText.setText("");
            if (index == 1) {
                tp_type = 2;//1最新成交价 2合约最新标记价格   3指数价格

            } else if (index == 2) {
                sl_type = 2;//1最新成交价 2合约最新标记价格   3指数价格

            }
        });
        tv_index.setOnClickListener(v -> {
            if (mCustomPopWindow != null) {
                mCustomPopWindow.dissmiss();
            }
            editText.setText("");
            textView.setText(tv_index.getText().toString());
            if (index == 1) {
                tp_type = 3;//1最新成交价 2合约最新标记价格   3指数价格

            } else if (index == 2) {
                sl_type = 3;//1最新成交价 2合约最新标记价格   3指数价格

            }
        });

    }

    private void handleLogic() {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        };
    }


}
