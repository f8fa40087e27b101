/*
 * Lets the user pick a new leverage for the current contract, either by tapping a preset in a grid
 * or by typing a number, and sends it to the server. initData reads the limits and presets from
 * the Intent, and a text watcher keeps the typed value within two decimals and the maximum. On
 * confirm, onClicked validates the input and, if the user holds a position, first shows a preview
 * dialog filled by previewLeaver. Otherwise it calls upDateLeaver directly. A successful update
 * chains into getPositionList, which stores the fresh holdings, posts a change event and finishes
 * with result code 200.
 */
package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.adapter.LeverGridAdapter;
import com.albebex.page.contract.bean.LeaverInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLeverActivity extends BaseMvpActivity {


    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    @BindView(R.id.gv_change)
    GridView gvChange;

    @BindView(R.id.btn_sure)
    TextView btnSure;

    @BindView(R.id.et_lever)
    EditText etLever;

    /**
     * Contract code read from SPUtils under "contract" and sent as the "currency" parameter of
     * every request.
     */
    private String contract;
    private TextView tvDgSure;
    private TextView tvMultiple;
    private TextView tvBzj;
    private TextView tvActivaBzj;
    /**
     * Preview dialog built in showPositionDialog; getPositionList dismisses it after a successful
     * update when it exists.
     */
    private Dialog alertDialog;
    /**
     * Value of the "holding" extra: "0" sends the update at once, any other non-empty value shows
     * the preview first, and an empty or missing value sends nothing.
     */
    private String hold;

    /**
     * Grid labels: "NX" for preset N, and the full-position string for preset "0".
     */
    private List<String> gridDataList;

    /**
     * Upper bound for typed leverage, taken from the "max_leverage" extra; it stays 0.0 when that
     * extra is empty.
     */
    private double doubleMaxLv;

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; every request is made directly through OkhttpUtils.
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_change_lever);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

        if (etLever != null) {
            // 即可变化做处理
            etLever.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().contains(".")) {
                        // Cuts the text to two decimals, e.g. "12.345" has 3 digits after the
                        // point and becomes "12.34".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            etLever.setText(s);
                            etLever.setSelection(etLever.getText()
                                    .length());
                        }
                        if (!StringUtils.isEmpty(s.toString().trim()) && !s.toString().trim().equals(".")) {
                            // With a maximum of 100, typing "150.5" is replaced by "100.0",
                            // because the double is concatenated as text.
                            if (Float.parseFloat(s.toString().trim()) > doubleMaxLv) {
                                etLever.setText(doubleMaxLv + "");
                            }
                        }
                    } else {
                        // Integers are checked with isNumerical so that text such as the
                        // full-position label is not parsed as a number.
                        if (!StringUtils.isEmpty(s.toString().trim()) && StringUtils.isNumerical(s.toString().trim())) {
                            if (Float.parseFloat(s.toString().trim()) > doubleMaxLv) {
                                etLever.setText(doubleMaxLv + "");
                            }
                            etLever.setSelection(etLever.getText()
                                    .length());
                        }

                    }
                    // substring(0) is the whole string, so this matches only a lone "." and turns
                    // it into "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        // 开头输入.
                        s = "0" + s;
                        etLever.setText(s);
                        etLever.setSelection(etLever.getText()
                                .length());
                    }
                    // A leading zero followed by another digit is collapsed to "0", e.g. "012"
                    // becomes "0", while "0.5" is kept because its second character is the point.
                    if (s.toString()
                            .startsWith("0") && s.toString()
                            .trim()
                            .length() > 2) {
                        if (!s.toString()
                                .substring(1, 2)
                                .equals(".")) {
                            etLever.setText(s.subSequence(0, 1));
                            etLever.setSelection(etLever.getText()
                                    .length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    protected void initData() {
        // The list is created before anything reads it, because the adapter and both loops below
        // use it.
        gridDataList = new ArrayList<>();
        contract = SPUtils.getInstance().getString("contract");
        Intent intent = getIntent();
        hold = intent.getStringExtra("holding");
        String lever = intent.getStringExtra("lever");
        String change_leverages = intent.getStringExtra("changeLeverages");
        String max_leverage = intent.getStringExtra("max_leverage");
        if (!StringUtils.isEmpty(max_leverage)) {
            // Parsed as a double, so a non-numeric extra would throw here.
            doubleMaxLv = Double.parseDouble(max_leverage);
        }
        // The grid is filled from the comma list, and a single value gives just that entry.
        // "0,5,10" gives [full-position label, "5X", "10X"].
        if (!StringUtils.isEmpty(change_leverages)) {
            String[] split = change_leverages.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (s.equals("0")) {
                    // 全仓
                    gridDataList.add(getString(R.string.contract_full_warehouse));
                } else {
                    gridDataList.add(s + "X");
                }
            }
        }
        if (lever != null) {
            if (lever.equals("0")) {
                // Leverage "0" stands for full position and is shown as that label, not as a
                // number.
                etLever.setText(getString(R.string.contract_full_warehouse));
            } else {
                etLever.setText(lever);
            }

        }
        // Puts the cursor at the end of whatever initData wrote into the box.
        etLever.setSelection(etLever.getText()
                .toString()
                .length());
        LeverGridAdapter leverGridAdapter = new LeverGridAdapter(gridDataList, this);
        gvChange.setAdapter(leverGridAdapter);
        gvChange.setOnItemClickListener((parent, view, position, id) -> {
            // Preset tiles end in "X", which is stripped so the box holds a plain number; the
            // full-position tile is copied as it is.
            if (gridDataList.get(position)
                    .contains("X")) {
                etLever.setText(gridDataList.get(position)
                        .replace("X", ""));
            } else {
                etLever.setText(gridDataList.get(position));
            }
            etLever.setSelection(etLever.getText()
                    .toString()
                    .length());
            leverGridAdapter.changeState(position);
            leverGridAdapter.notifyDataSetChanged();
        });

        // Highlights the tile that matches the incoming lever by turning each label back into its
        // raw value, e.g. "20X" becomes "20" and the full-position label becomes "0", then
        // comparing it with the extra.
        for (int i = 0; i < gridDataList.size(); i++) {
            String s = gridDataList.get(i);
            String s1 = "";
            if (s.equals(getString(R.string.contract_full_warehouse))) {
                s1 = "0";
            } else {
                s1 = s.replace("X", "");
            }
            if (s1.equals(lever)) {
                etLever.setSelection(etLever.getText()
                        .toString()
                        .length());
                leverGridAdapter.changeState(i);
                leverGridAdapter.notifyDataSetChanged();
            }
        }

        // Returning false lets the EditText still handle the touch itself after focus is
        // requested.
        etLever.setOnTouchListener((view, motionEvent) -> {
            etLever.setFocusable(true);
            etLever.setFocusableInTouchMode(true);
            etLever.requestFocus();
            return false;
        });
        etLever.setOnFocusChangeListener((view, hasFocus) -> {
            LogUtils.e(hasFocus);
            if (hasFocus) {
                // Focusing the box passes 100 to changeState instead of the position of a tapped
                // tile.
                leverGridAdapter.changeState(100);
                leverGridAdapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.btn_sure})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // 确定修改杠杆
                if (StringUtils.isEmpty(etLever.getText()
                        .toString()
                        .trim())) {
                    ToastUtils.showShort(getString(R.string.input_lever));
                    return;
                }
                // The full-position label skips the numeric checks, because it is sent as leverage
                // 0.
                if (!etLever.getText()
                        .toString()
                        .trim()
                        .equals(getString(R.string.contract_full_warehouse))) {
                    if (!StringUtils.isRealNumber(etLever.getText()
                            .toString()
                            .trim())) {
                        ToastUtils.showShort(getString(R.string.input_lever_regex)+doubleMaxLv+getString(R.string.input_lever_regex_between));
                        return;
                    } else {
                        float thisLev = Float.parseFloat(etLever.getText()
                                .toString()
                                .trim());
                        // A value of 0 is rejected here, since 0 is reserved for the full-position
                        // choice.
                        if (thisLev == 0) {
                            ToastUtils.showShort(getString(R.string.input_lever_regex)+doubleMaxLv+getString(R.string.input_lever_regex_between));
                            return;
                        }
                    }
                }
                // Full position maps to 0; otherwise the text is parsed with BigDecimal, e.g.
                // "12.5" gives 12.5.
                double lever = 0;
                if (etLever.getText()
                        .toString()
                        .trim()
                        .equals(getString(R.string.contract_full_warehouse))) {
                    lever = 0;
                } else {
                    if (!StringUtils.isEmpty(etLever.getText()
                            .toString()
                            .trim())) {
                        BigDecimal bd = new BigDecimal(etLever.getText()
                                .toString()
                                .trim());
                        lever = bd.doubleValue();
                    }
                }
                if (!StringUtils.isEmpty(hold)) {
                    if (!hold.equals("0")) {
                        // 有持仓仓位
                        showPositionDialog(lever);
                    } else {
                        upDateLeaver(lever);
                    }
                }
                break;
        }
    }

    /**
     * 如果有仓位的话现预览
     */
    private void showPositionDialog(double lever) {
        // The dialog's text fields are stored in fields before previewLeaver runs, because its
        // response callback fills them.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.newPassword);
        View alertView = getLayoutInflater().inflate(R.layout.dg_adjustment_lever_layout, null);
        TextView tvDgCancel = (TextView) alertView.findViewById(R.id.tv_dg_cancel);
        tvDgSure = (TextView) alertView.findViewById(R.id.tv_dg_sure);
        tvMultiple = (TextView) alertView.findViewById(R.id.tv_multiple);
        tvBzj = (TextView) alertView.findViewById(R.id.tv_bzj);
        tvActivaBzj = (TextView) alertView.findViewById(R.id.tv_activa_bzj);

        tvDgCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        // The preview request starts before the dialog is shown; its result is written into the
        // dialog views when it arrives.
        previewLeaver(lever);

        tvDgSure.setOnClickListener(v -> {
            // Confirming sends the same lever that was previewed.
            upDateLeaver(lever);
        });
        builder.setView(alertView);
        alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * 更改倍数
     */
    private void upDateLeaver(double lever) {
        // The progress dialog stays open on success, because getPositionList hides it or finishes
        // the activity.
        showDialog();
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("user_id", UserManager.getInstance()
                .getUserInfo()
                .getId());
        postParams.put("leverage", lever);
        postParams.put("currency", contract);

        // The class name is the request tag, so onDestroy can cancel this call together with the
        // others.
        OkhttpUtils.doPost(ChangeLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/leverage", postParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body()
                        .string();
                LogUtils.e("修改杠杆倍数", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only code 200 counts as success; any other code shows the server's "message"
                    // and ends the flow.
                    if (jsonObject.optInt("code") == 200) {
                        getPositionList();
                    } else {
                        // 不是200
                        runOnUiThread(() -> {
                            ToastUtils.showShort(jsonObject.optString("message"));
                            hideDialog();
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    /**
     * 预览杠杆
     */
    private void previewLeaver(double lever) {
        // Takes the same three parameters as upDateLeaver but calls the preview endpoint, so the
        // user sees the effect before committing.
        showDialog();
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("user_id", UserManager.getInstance()
                .getUserInfo()
                .getId());
        postParams.put("leverage", lever);
        postParams.put("currency", contract);
        OkhttpUtils.doPost(ChangeLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/leverage_preview", postParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                String string = response.body()
                        .string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    final String message;
                    if (jsonObject.optInt("code") == 200) {
                        // The whole response is parsed with Gson into LeaverInfo, whose data holds
                        // the position and order margins.
                        LeaverInfo previewLeaverInfo = new Gson().fromJson(string, LeaverInfo.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // The views are null until showPositionDialog has assigned them,
                                // so the result is only shown in a built dialog.
                                if (tvMultiple != null && tvBzj != null && tvActivaBzj != null) {
                                    // For full position (lever 0) the multiple shown is the
                                    // maximum leverage.
                                    if (lever == 0) {
                                        if (contract.equals("BTCUSD")) {
                                            tvMultiple.setText(doubleMaxLv + "");
                                        } else {
                                            tvMultiple.setText(doubleMaxLv + "");
                                        }
                                    } else {
                                        tvMultiple.setText(lever + "");
                                    }
                                    if (contract.equals("BTCUSD")) {
                                        tvBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData()
                                                .getMargin_position(), 4));
                                        tvActivaBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData()
                                                .getMargin_delegation(), 4));
                                    }

                                    tvBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData()
                                            .getMargin_position(), 8));
                                    tvActivaBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData()
                                            .getMargin_delegation(), 8));
                                }
                            }
                        });
                    } else {
                        // A failure without a "message" field only hides the progress dialog.
                        if (jsonObject.has("message")) {
                            message = jsonObject.optString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort("" + message);
                                }
                            });
                        } else {
                            runOnUiThread(() -> hideDialog());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 更改杠杆倍数后刷新一下列表
     * 查询持仓
     * /future/account/balance/list
     */
    private void getPositionList() {
        // Only user_id is sent, so the server returns all holdings of the user.
        ArrayMap<String, Object> postParams = new ArrayMap<>();
        postParams.put("user_id", UserManager.getInstance()
                .getUserInfo()
                .getId());

        OkhttpUtils.doPost(ChangeLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/account/balance/list", postParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> hideDialog());
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body()
                        .string();
                LogUtils.e("持仓列表", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        // Saves the raw response under "contract_infoix" before the event is
                        // posted, so listeners to the change event can read the new data.
                        AccountUtils.asyncSaveDataContract(ChangeLeverActivity.this, string, "contract_infoix");
                        sendStickyMsg5();
                        runOnUiThread(() -> {
                            ToastUtils.showShort(getString(R.string.contract_mediated_leverage));
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            Intent intent = new Intent();
                            // Result code 200 tells the caller that the leverage was changed; the
                            // Intent carries no extras.
                            setResult(200, intent);
                            finish();
                        });
                    } else {
                        runOnUiThread(() -> {
                            ToastUtils.showShort(jsonObject.optString("message"));
                            hideDialog();
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any pending preview, update or holdings request, since all of them use this tag
        // and their callbacks touch this activity's views.
        OkhttpUtils.cancelCallsWithTag(ChangeLeverActivity.class.getSimpleName());
    }

    public void sendStickyMsg5() {
        // Sends a "change" MessageEvent on bus 5 through postOrderly.
        IXEventBus.event5().postOrderly(new MessageEvent("change"));
    }
}
