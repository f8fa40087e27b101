package com.albebex.page.contract.view.simulated;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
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
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:通用账户模拟合约
 */
public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    private int trigger_type;
    private Dialog alertDialog;
    int type = 1;

    /**
     * Cancels one order from the tab picked by removeAll: 0 takes the row from currentData, 1 from
     * triggerData. position must index that list; only emptiness is checked, not the bounds.
     */
    private void showRevocationTrustDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_dg);
        TextView tv_makesure = (TextView) view.findViewById(R.id.tv_makesure);
        tv_makesure.setOnClickListener(v -> {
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
        // Cancel only closes the dialog. Confirm leaves it open until the server replies in
        // removeActive.
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same dialog layout with the text swapped to the cancel-all prompt. Confirm calls
     * removeAllActive for every order.
     */
    private void showRevocationTrustDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_dg);
        TextView tv_makesure = (TextView) view.findViewById(R.id.tv_makesure);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(getString(R.string.contract_remove_all));
        tv_makesure.setOnClickListener(v -> {
            removeAllActive();
        });
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 撤销委托
     */
    private void removeActive(String id, String name) {
        // The loading dialog must be hidden on every path. The failure callback and both reply
        // branches each call hideDialog.
        showDialog();

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("name", name);
        map.put("order_id", id);
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "unit/remove", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideDialog();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on OkHttp's worker thread. All view and toast work is
                        // posted to the UI thread below.
                        String remov = response.body().string();
                        LogUtils.e(remov);
                        getActivity().runOnUiThread(() -> {
                            try {
                                JSONObject object = new JSONObject(remov);
                                // On code 200, positions are reloaded and only the order list
                                // matching removeAll is refetched. Any other code shows the server
                                // message.
                                if (object.optInt("code") == 200) {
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
                                    ToastUtils.showShort(object.optString("message"));
                                }
                                // The confirm dialog closes after any parsed reply, success or
                                // not. If the JSON fails to parse, it stays open.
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
        // Runs only when this fragment is the visible page. Every resume resets the order form to
        // the limit-order state.
        if (isMenuVisible()) {
            LogUtils.e("isMenuVisible");
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            // Butter Knife fields stay null until the view is bound, so each view used here is
            // null-checked first.
            if (llSmart != null) {
                llSmart.setFocusable(true);
                llSmart.setFocusableInTouchMode(true);
                llSmart.requestFocus();
            }

            // The contract is read from preferences on each resume, so a symbol picked elsewhere
            // is used for the socket topic and the title.
            contract = SPUtils.getInstance().getString("contract_unit");
            socketData();
            if (tvUnit != null) {
                tvUnit.setText(getString(R.string.pice));
            }
            if (tvContractName != null) {
                tvContractName.setText(contract);
            }
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) {
                tvPrice.setText(getString(R.string.contract_limit_order));
            }
            // trigger_type 0 and type 1 are the form defaults. The trigger rows are hidden below
            // to match.
            trigger_type = 0;
            type = 1;
            getSymbolList2();
            // A non-empty user id counts as logged in. Otherwise only the login prompt and the
            // empty-list text are shown.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (tvToRiskac != null && tvToLogin != null && llUseContract != null && rlLeaver != null) {
                    tvToLogin.setVisibility(View.GONE);
                    tvToRiskac.setVisibility(View.GONE);
                    llUseContract.setVisibility(View.VISIBLE);
                    lvActiveList.setVisibility(View.VISIBLE);
                    tvNone.setVisibility(View.GONE);
                    rlLeaver.setVisibility(View.VISIBLE);
                }

                refrshPostion();
                // Restores the checkbox from the stored "checkPassive" flag.
                if (SPUtils.getInstance().getBoolean("checkPassive")) {
                    ckPassive.setChecked(true);
                } else {
                    ckPassive.setChecked(false);
                }
                String futureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(futureState) && tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                    // futureState "1" shows the trading controls. Any other non-empty value shows
                    // the tvToRiskac prompt instead. An empty value leaves the visibility set
                    // above.
                    if (futureState.equals("1")) {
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
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }

                // Always returns to the current-orders tab: the list, the underline and the tab
                // colours are reset together.
                removeAll = 0;
                getCurrentActiva();
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    tvCurrentActive.setTextColor(Color.parseColor("#A37C22"));
                    tvTriggerActive.setTextColor(Color.parseColor("#999999"));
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
                }
            }
        }
    }

    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;

    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    private TimeCount time;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;

    /*仓位输入变化时重新计算*/
    private void editChangeWareHouse() {
        if (etWarehouse != null) {
            etWarehouse.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Recalculates only when the price field is also bound, since both inputs change
                // the result.
                @Override
                public void afterTextChanged(Editable s) {
                    if (etPrice != null) {
                        changeResult();
                    }
                }
            });
        }
    }

    /*编辑价格*/
    private void editChangePrice() {
        if (etPrice != null) {
            etPrice.addTextChangedListener(new TextWatcher() {
                private CharSequence s;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Cuts decimals beyond price_scale. With price_scale 2, "12.345" becomes
                    // "12.34" and the cursor moves to the end.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + price_scale + 1);
                            etPrice.setText(s);
                            etPrice.setSelection(s.length());
                        }
                    }
                    // A lone "." becomes "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etPrice.setText(s);
                    }

                    // A leading zero must be followed by ".". For example, "05" collapses back to
                    // "0".
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etPrice.setText(s.subSequence(0, 1));
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (text.contains(".")) {
                        if (!String.valueOf(text.charAt(text.length() - 1)).equals(".")) {
                            String[] split = text.split("\\.");
                            // For BTCUSD only, once the full price_scale decimals are typed, the
                            // last digit snaps to 0 or 5. With price_scale 1, "100.7" becomes
                            // "100.5" and "100.3" becomes "100.0".
                            if (price_scale == split[1].length() && contract.equals("BTCUSD")) {

                                if (!String.valueOf(text.charAt(text.length() - 1)).equals(".")) {
                                    int substring = Integer.parseInt(String.valueOf(text.substring(text.length() - 1, text.length())));
                                    // setText re-enters this watcher. That stops because a final 0
                                    // or 5 is left unchanged.
                                    if (substring > 5) {
                                        String substring1 = text.substring(0, text.length() - 1);
                                        String substring2 = substring1 + "5";
                                        etPrice.setText(substring2);
                                        etPrice.setSelection(etPrice.getText().length());
                                    } else if (substring < 5 && substring > 0) {
                                        String substring1 = text.substring(0, text.length() - 1);
                                        String substring2 = substring1 + "0";
                                        etPrice.setText(substring2);
                                        etPrice.setSelection(etPrice.getText().length());
                                    }
                                }
                            }
                        }
                    }
                    // Keeps the cursor at the end after any rewrite above.
                    etPrice.setSelection(etPrice.getText().length());

                    if (etWarehouse != null) {
                        changeResult();
                    }
                }
            });
        }
    }

    /**
     * Subscribes to the order book for the stored contract. "BTCUSD" with depth "0" sends
     * "orderbook@UNIT_BTC@0@1@5". Nothing is sent without a socket, a contract or a depth.
     */
    public void socketData() {
        contract = SPUtils.getInstance().getString("contract_unit");
        if (webSocket != null && !StringUtils.isEmpty(contract) && !StringUtils.isEmpty(depth)) {
            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@UNIT_" + contract.replace("USD", "") + "@" + depth + "@1@5\"]}");
        }
    }

    /**
     * Selects the order tab: 0 means current orders (currentData), 1 means trigger orders
     * (triggerData).
     */
    private int removeAll;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> currentData = new ArrayList<>();
    /**
     * Starts null, unlike currentData. Readers check for null before using it.
     */
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> triggerData;
    /**
     * Countdown to settlement. Each tick shows the remaining time, and the finish refreshes symbol
     * info.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            // Drops the finished timer so time is non-null only while a countdown runs.
            if (time != null) {
                time = null;
            }
            //结算完毕更新结果
            getSymbolInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while paused, so onFinish cannot refresh symbol info for a page that
        // is not shown.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    private WebSocketManager webSocket;
    /**
     * Number of decimals allowed in the price field. The price watcher trims input to this.
     */
    private int price_scale;
    private String contract;
    /**
     * Depth segment of the order book topic. It defaults to "0" so socketData can subscribe before
     * any other depth is set.
     */
    private String depth = "0";
}
