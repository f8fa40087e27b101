package com.albebex.page.contract.view.perpetual;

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
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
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
 * Perpetual-contract trading page: order entry, the order-book subscription and the user's open
 * orders. The setup runs in both setUserVisibleHint and onResume, so a change to one usually
 * belongs in the other too.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    int type = 1;

    @BindView(R.id.tv_depth)
    TextView tvDepth;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_price)
    EditText etPrice;

    int price_scale;
    String contract;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    private Dialog alertDialog;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    CurrentDelegationAdapter adapter;
    private List<CurrentActivaInfo.DataBeanX.DataBean> currentData;
    List<CurrentActivaInfo.DataBeanX.DataBean> triggerData;
    List<CurrentActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.tv_to_riskac)
    TextView tvToRiskac;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.ll_use_contract)
    LinearLayout llUseContract;
    @BindView(R.id.rl_trigger)
    RelativeLayout rlTrigger;
    @BindView(R.id.ll_trigger)
    LinearLayout llTrigger;
    @BindView(R.id.rl_leaver)
    RelativeLayout rlLeaver;
    @BindView(R.id.rl_passive)
    RelativeLayout rlPassive;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_current_active)
    TextView tvCurrentActive;
    @BindView(R.id.tv_trigger_active)
    TextView tvTriggerActive;
    @BindView(R.id.view_trigger_active)
    View viewTriggerActive;
    @BindView(R.id.view_tv_current_active)
    View viewTvCurrentActive;

    @BindView(R.id.tv_sell_out)
    TextView tvSellOut;
    @BindView(R.id.tv_sell_in)
    TextView tvSellIn;
    private WebSocketManager webSocket;
    private String depth = "0";
    /**
     * Picks the order list in use: 0 for current orders, 1 for trigger orders. It decides which
     * list a dialog position indexes and which list reloads after a removal.
     */
    private int removeAll;
    private int trigger_type;

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            contract = SPUtils.getInstance().getString("contract");
            socketData();
            getSymbolInfo();
            getSymbolList2();
            // price_scale may still hold the value from before the getSymbolInfo call just above.
            MyApplication.DEPTH = price_scale;
            // Builds the smallest price step from price_scale. For price_scale 3 the loop adds
            // "00", giving "0.001". For 1 or less the loop does not run, giving "0.1".
            StringBuilder builder = new StringBuilder("0.");
            for (int i = 0; i < price_scale - 1; i++) {
                if (price_scale != 1) {
                    builder.append("0");
                } else {
                    break;
                }
            }
            if (tvDepth != null) tvDepth.setText(builder.toString() + "1");
            if (tvContractName != null) {
                // Chinese locale strips "USD" and appends a suffix, e.g. "BTCUSD" becomes "BTC"
                // plus window_contract. Other locales show the raw symbol.
                if (LanguageUtil.getCountryIsChian())
                    tvContractName.setText(contract.replace("USD", "") + getResources().getString(R.string.window_contract));
                else tvContractName.setText(contract);
            }

            if (tvUnit != null) tvUnit.setText(getString(R.string.pice));
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) tvPrice.setText(getString(R.string.contract_limit_order));
            // Each time the page is shown it returns to limit-order mode: type 1, trigger_type 0,
            // and an editable, empty price.
            trigger_type = 0;
            type = 1;
            // A non-empty user id counts as logged in. Without it, only the login prompt and the
            // empty-list view are shown.
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                if (llSmart != null) {
                    llSmart.setFocusable(true);
                    llSmart.setFocusableInTouchMode(true);
                    llSmart.requestFocus();
                }
                refrshPostion();
                // Being shown always reopens the current-orders tab, so the list load and the tab
                // colours below follow removeAll 0.
                removeAll = 0;
                if (removeAll == 0)
                    getCurrentActiva();
                else if (removeAll == 1)
                    getCurrentTriggerActiva();
                // Restores the passive checkbox from the saved "checkPassive" preference. It is
                // false when never saved.
                boolean checkedPassive = SPUtils.getInstance().getBoolean("checkPassive");
                if (ckPassive != null) {
                    if (checkedPassive) {
                        ckPassive.setChecked(true);
                    } else {
                        ckPassive.setChecked(false);
                    }
                }
                String futureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(futureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
                        // futureState "1" shows order entry, leverage and passive rows. Any other
                        // non-empty value shows tvToRiskac instead. An empty value leaves
                        // visibility as it was.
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
                }
                if (rlTrigger != null) rlTrigger.setVisibility(View.GONE);
                if (llTrigger != null) llTrigger.setVisibility(View.GONE);
                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    // Gold marks the selected tab and grey the other one.
                    tvCurrentActive.setTextColor(Color.parseColor("#BB8421"));
                    tvTriggerActive.setTextColor(Color.parseColor("#999999"));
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
        } else {
            // On hide, stop order updates and the countdown so neither acts on a page that is not
            // shown.
            if (webSocket != null) {
                webSocket.send("{\"op\": \"unsubscribe\", \"args\": [\"orderupdate\"]}");
            }
            if (time != null) {
                time.cancel();
                time = null;
            }
        }
    }

    /**
     * Rereads the contract before subscribing, so the topic matches the symbol chosen elsewhere.
     * Nothing is sent while webSocket is null.
     */
    public void socketData() {
        contract = SPUtils.getInstance().getString("contract");
        if (webSocket != null) {
            // Topic is orderbook@FUTURE_<contract>@<depth>@1@5, with depth as a string starting at
            // "0".
            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@FUTURE_" + contract + "@" + depth + "@" + "1@5\"]}");
        }
    }

    /**
     * The timer is dropped even when it is null, so a paused page never keeps a countdown
     * reference.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (time != null) {
            time.cancel();
        }
        time = null;
    }

    /**
     * position must be an index into currentData when removeAll is 0, or into triggerData when it
     * is 1. The dialog is stored in alertDialog, so the removal response can close it.
     */
    final void showRevocationTrustDialog(int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View inflate = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel_dg);
        TextView tvOk = (TextView) inflate.findViewById(R.id.tv_makesure);
        tvOk.setOnClickListener(view1 -> {

            if (removeAll == 0) {
                if (currentData != null && currentData.size() > 0) {
                    removeActive(currentData.get(position).getId(), currentData.get(position).getSymbol());
                }
            } else if (removeAll == 1) {
                if (triggerData != null && triggerData.size() > 0) {
                    removeActive(triggerData.get(position).getId(), triggerData.get(position).getSymbol());
                }
            }
        });
        tvCancel.setOnClickListener(view1 -> {
            // Only this button closes the dialog directly. The confirm button leaves it open until
            // removeActive gets a response.
            alertDialog.dismiss();
        });
        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Variant without a position: confirming removes every order rather than one.
     */
    private void showRevocationTrustDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View inflate = getLayoutInflater().inflate(R.layout.revocation_of_trust_layout, null);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel_dg);
        TextView tvOk = (TextView) inflate.findViewById(R.id.tv_makesure);
        ((TextView) inflate.findViewById(R.id.tv_content)).setText(getString(R.string.contract_remove_all));
        tvOk.setOnClickListener(view1 -> {
            removeAllActive();
        });
        tvCancel.setOnClickListener(view1 -> {
            alertDialog.dismiss();

        });
        dialog.setView(inflate);
        alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Shows the loading dialog and posts the removal. Every branch that hides it must stay in step
     * with showDialog.
     */
    private void removeActive(String id, String symbol) {
        showDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("symbol", symbol);
        map.put("order_id", id);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/remove", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e(string);
                // OkHttp calls back on a worker thread, so views, toasts and dialogs are handled
                // on the UI thread.
                getActivity().runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // Only code 200 counts as success. It refreshes positions and reloads the
                        // list chosen by removeAll. Any other code shows the server's message.
                        if (jsonObject.optInt("code") == 200) {
                            hideDialog();
                            getPositionList();
                            if (removeAll == 0)
                                getCurrentActiva();
                            else if (removeAll == 1)
                                getCurrentTriggerActiva();
                            ToastUtils.showShort(getString(R.string.contract_remove));
                            getPositionList();
                        } else {
                            hideDialog();
                            ToastUtils.showShort(jsonObject.optString("message"));
                        }
                        // The confirm dialog closes after any parsed response, success or not.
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
        // Runs only for the fragment whose menu is visible. This keeps an off-screen page in a
        // pager from resubscribing or rebuilding its views.
        if (isMenuVisible()) {
            // A dialog left open from before the pause is closed, because its position may no
            // longer match the reloaded list.
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            if (llSmart != null) {
                llSmart.setFocusable(true);
                llSmart.setFocusableInTouchMode(true);
                llSmart.requestFocus();
            }
            contract = SPUtils.getInstance().getString("contract");
            socketData();
            if (tvUnit != null) tvUnit.setText(getString(R.string.pice));
            if (tvContractName != null) {
                if (LanguageUtil.getCountryIsChian())
                    tvContractName.setText(contract.replace("USD", "") + getResources().getString(R.string.window_contract));
                else tvContractName.setText(contract);
            }
            if (etPrice != null) {
                etPrice.setEnabled(true);
                etPrice.setText("");
            }
            if (tvPrice != null) tvPrice.setText(getString(R.string.contract_limit_order));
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
                }
                refrshPostion();
                if (SPUtils.getInstance().getBoolean("checkPassive")) {
                    ckPassive.setChecked(true);
                } else {
                    ckPassive.setChecked(false);
                }
                String futureState = UserManager.getInstance().getUserInfo().getFutureState();
                if (!StringUtils.isEmpty(futureState)) {
                    if (tvToLogin != null && tvToRiskac != null && llUseContract != null && rlLeaver != null) {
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
                }
                if (rlTrigger != null) rlTrigger.setVisibility(View.GONE);
                if (llTrigger != null) llTrigger.setVisibility(View.GONE);
                if (tvSellOut != null && tvSellIn != null) {
                    tvSellIn.setEnabled(true);
                    tvSellOut.setEnabled(true);
                    tvSellIn.setBackgroundResource(R.drawable.shape_green_contract);
                    tvSellOut.setBackgroundResource(R.drawable.shape_red_contract);
                    tvSellIn.setText(getString(R.string.contract_by_dolong));
                    tvSellOut.setText(getString(R.string.contract_sellshort));
                }
                // Clears the cached rows and remeasures the ListView before reloading. Otherwise
                // old orders stay on screen and the height stays wrong until the new data arrives.
                removeAll = 0;
                if (lastList != null) {
                    lastList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                setListViewHeight(lvActiveList);
                getCurrentActiva();
                if (viewTvCurrentActive != null && viewTriggerActive != null && tvCurrentActive != null && tvTriggerActive != null) {
                    viewTriggerActive.setVisibility(View.GONE);
                    viewTvCurrentActive.setVisibility(View.VISIBLE);
                    tvCurrentActive.setTextColor(Color.parseColor("#BB8421"));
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
            getSymbolInfo();
        }
    }

    /**
     * Countdown shown in tvDownTime. When it ends, symbol info is fetched again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Dropping the finished timer means later time != null checks find no timer running,
            // so nothing cancels it twice.
            if (time != null) time = null;
            getSymbolInfo();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvDownTime != null) {
                tvDownTime.setText(TimeUtils.millis2String(millisUntilFinished));
            }
        }
    }

    private TimeCount time;

    private void editChangeWareHouse() {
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
                    // BTCUSD uses changeResult. Every other contract uses changeVDSResult. The
                    // check runs on each edit, so contract must be non-null by then.
                    if (contract.equals("BTCUSD"))
                        changeResult();
                    else
                        changeVDSResult();
                }
            });
        }
    }

}
