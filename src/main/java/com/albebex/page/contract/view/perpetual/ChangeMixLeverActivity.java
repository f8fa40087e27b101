/*
 * Lets the user pick or type a leverage multiple for a mix contract and submits it to the server.
 * initData reads the current leverage, the comma-separated choices, the maximum leverage and the
 * two holding amounts from the launching Intent, and the contract name from SPUtils. It then fills
 * the grid, and a TextWatcher keeps typed input to two decimals and clamps it at the maximum. On
 * confirm, the value is checked: when both holdings are "0" it is posted at once; otherwise a
 * dialog first requests a margin preview and posts only when the user confirms. A successful
 * change fetches the balance list, caches it, posts a "change" event, returns result 200 and
 * finishes. Every request carries the class simple name as its tag, so onDestroy can cancel them
 * all.
 */
package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.LayoutInflater;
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
import com.albebex.page.contract.bean.LeaverMixInfo;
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

public class ChangeMixLeverActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.gv_change)
    GridView gvChange;
    @BindView(R.id.btn_sure)
    TextView btnSure;
    @BindView(R.id.et_lever)
    EditText etLever;


    private List<String> gridDataList;
    /**
     * Upper bound taken from the "max_leverage" extra; it stays 0.0 when the extra is empty, so
     * the watcher then turns any positive entry into "0.0".
     */
    private double doubleMaxLv;
    /**
     * Holding amounts from the "dholding" and "kholding" extras, compared as strings to "0", so
     * "0.0" counts as a position and leads to the preview dialog.
     */
    private String holdD;
    private String holdK;
    /**
     * Preview dialog, null until showPositionDialog runs; getPositionList dismisses it once the
     * change is done.
     */
    private Dialog alertDialog;
    /**
     * Dialog views that previewLeaver fills: the Mix variants take side 2 data and the plain ones
     * take side 1.
     */
    private TextView tvDgSure;
    private TextView tvMultiple;
    private TextView tvMultipleMix;
    private TextView tvBzj;
    private TextView tvBzjMix;
    private TextView tvActivaBzj;
    private TextView tvActivaBzjMix;
    /**
     * Contract name read from the SPUtils key "contract_mix"; both leverage requests send it as
     * "name".
     */
    private String contract;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_change_lever);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; this screen makes its HTTP calls itself through OkhttpUtils.
        return null;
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
            etLever.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Keeps at most two decimals. For "12.345" the length is 6 and the dot is at
                    // 2, so 6-1-2=3>2 and the text is cut to "12.34". That setText runs this
                    // watcher again with the shorter text, and s is reassigned so the checks below
                    // see it.
                    if (s.toString().contains(".")) {
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            etLever.setText(s);
                            etLever.setSelection(etLever.getText().length());
                        }
                        // a lone "." is not a number yet; it is completed to "0." below
                        if (!StringUtils.isEmpty(s.toString().trim()) && !s.toString().trim().equals(".")) {
                            // With a maximum of 100, "150.5" is replaced by "100.0"; a trailing
                            // dot such as "5." still parses.
                            if (Float.parseFloat(s.toString().trim()) > doubleMaxLv) {
                                etLever.setText("" + doubleMaxLv);
                            }
                        }
                    } else {
                        // Without a dot, only text that StringUtils.isNumerical accepts is
                        // compared to the maximum, and the caret is moved to the end afterwards.
                        if (!StringUtils.isEmpty(s.toString().trim())){
                            if(StringUtils.isNumerical(s.toString().trim())){
                                if (Float.parseFloat(s.toString().trim()) > doubleMaxLv) {
                                    etLever.setText("" + doubleMaxLv);
                                }
                                etLever.setSelection(etLever.getText().length());
                            }
                        }
                    }

                    // substring(0) is the whole trimmed text, so only an entry of exactly "."
                    // becomes "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        etLever.setText(s);
                        etLever.setSelection(etLever.getText().length());

                    }

                    // Drops digits after a leading zero: "056" becomes "0", while "0.5" is kept.
                    // "05" is left as it is because its length is not above 2.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 2) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            etLever.setText(s.subSequence(0, 1));
                            etLever.setSelection(etLever.getText().length());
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
        gridDataList = new ArrayList<>();
        contract = SPUtils.getInstance().getString("contract_mix");

        Intent intent = getIntent();
        holdD = intent.getStringExtra("dholding");
        holdK = intent.getStringExtra("kholding");
        String nowLever = intent.getStringExtra("lever");
        String changeLeverages = intent.getStringExtra("changeLeverages");
        // Logs the raw choice list as received.
        LogUtils.e("changeLeverages", changeLeverages);
        String maxLv = intent.getStringExtra("max_leverage");
        // Parses the maximum with Double.parseDouble, which throws NumberFormatException on text
        // that is not a number.
        if (!StringUtils.isEmpty(maxLv)) {
            doubleMaxLv = Double.parseDouble(maxLv);
        }
        //解析杠杆列表
        if (!StringUtils.isEmpty(changeLeverages)) {
            if (!changeLeverages.trim().isEmpty()) {
                // For "0,10,20" the grid shows the contract_full_warehouse label, then "10X" and
                // "20X"; a "0" entry always maps to that label.
                String[] strLever = changeLeverages.split(",");
                for (int i = 0; i < strLever.length; i++) {
                    String s = strLever[i];
                    if (s.equals("0")) {
                        gridDataList.add(getString(R.string.contract_full_warehouse));
                    } else {
                        gridDataList.add(s + "X");
                    }
                }
            }
        }
        // A current leverage of "0" is shown as the same label as its grid cell, so the confirm
        // check can recognise it.
        if (null != nowLever) {
            if (nowLever.equals("0")) {
                etLever.setText(getString(R.string.contract_full_warehouse));
            } else {
                etLever.setText(nowLever);
            }
        }
        etLever.setSelection(etLever.getText().toString().length());

        LeverGridAdapter leverGridAdapter = new LeverGridAdapter(gridDataList, this);
        gvChange.setAdapter(leverGridAdapter);
        // Tapping "20X" puts "20" in the field, while the label cell is copied as it is. That
        // setText also runs the watcher, which may clamp the value, and then the tapped cell is
        // highlighted.
        gvChange.setOnItemClickListener((parent, view, position, id) -> {
            if (gridDataList.get(position).contains("X")) {
                etLever.setText(gridDataList.get(position).replace("X", ""));

            } else {
                etLever.setText(gridDataList.get(position));
            }
            etLever.setSelection(etLever.getText().toString().length());
            leverGridAdapter.changeState(position);
            leverGridAdapter.notifyDataSetChanged();
        });
        // Maps each cell back to its raw value (label to "0", "20X" to "20") and highlights the
        // one equal to the current leverage; if several match, the last changeState call wins.
        for (int i = 0; i < gridDataList.size(); i++) {
            String s = gridDataList.get(i);
            if (null != nowLever && nowLever.equals(s.equals(getString(R.string.contract_full_warehouse)) ? "0" : s.replace("X", ""))) {
                etLever.setSelection(etLever.getText().toString().length());
                leverGridAdapter.changeState(i);
                leverGridAdapter.notifyDataSetChanged();
            }
        }
        // Gives the field focus on touch and returns false, so the EditText still handles the
        // touch itself.
        etLever.setOnTouchListener((v, event) -> {
            etLever.setFocusable(true);
            etLever.setFocusableInTouchMode(true);
            etLever.requestFocus();
            return false;
        });
        // Once the field gains focus, the adapter gets position 100 instead of a grid index, and
        // the grid is redrawn.
        etLever.setOnFocusChangeListener((v, hasFocus) -> {
            LogUtils.e(hasFocus);
            if (hasFocus) {
                leverGridAdapter.changeState(100);
                leverGridAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn_sure})
    public void onClicked(View view) {
        if (view.getId() == R.id.btn_sure) {
            if (StringUtils.isEmpty(etLever.getText().toString().trim())) {
                ToastUtils.showShort(getString(R.string.input_lever));
                return;
            }
            // The label skips the numeric checks. Any other text must pass
            // StringUtils.isRealNumber and must not be zero; otherwise a toast names the maximum.
            if (!etLever.getText().toString().trim().equals(getString(R.string.contract_full_warehouse))) {
                if (!StringUtils.isRealNumber(etLever.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.input_lever_regex) + doubleMaxLv + getString(R.string.input_lever_regex_between));
                    return;
                }
                if (Float.parseFloat(etLever.getText().toString().trim()) == 0) {
                    ToastUtils.showShort(getString(R.string.input_lever_regex) + doubleMaxLv + getString(R.string.input_lever_regex_between));
                    return;
                }
            }
            // Stays 0 when the label is chosen, so the label is sent to the server as leverage 0.
            double setLeverD = 0;
            if (!etLever.getText().toString().trim().equals(getString(R.string.contract_full_warehouse))) {
                if (!StringUtils.isEmpty(etLever.getText().toString().trim())) {
                    BigDecimal bigDecimal = new BigDecimal(etLever.getText().toString().trim());
                    setLeverD = bigDecimal.doubleValue();
                }
            }
            // Nothing happens if either holding extra is empty. Both holdings at "0" go straight
            // to the update, and any other value shows the preview first.
            if (!StringUtils.isEmpty(holdD) && !StringUtils.isEmpty(holdK)) {
                if (holdD.equals("0") && holdK.equals("0")) {
                    upDateLeaver(setLeverD);
                } else {
                    showPositionDialog(setLeverD);
                }
            }
        }
    }


    /**
     * Inflates a new layout on each call and reassigns the view fields before previewLeaver, so
     * its UI callback writes into this dialog. The preview request starts before the dialog is
     * shown, and confirm posts the same leverage value.
     */
    private void showPositionDialog(double setLever) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.newPassword);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dg_adjustment_lever_mix_layout, null);
        TextView tvDgCancel = (TextView) layout.findViewById(R.id.tv_dg_cancel);
        tvDgSure = (TextView) layout.findViewById(R.id.tv_dg_sure);
        tvMultiple = (TextView) layout.findViewById(R.id.tv_multiple);
        tvMultipleMix = (TextView) layout.findViewById(R.id.tv_multiple_mix);
        tvBzj = (TextView) layout.findViewById(R.id.tv_bzj);
        tvBzjMix = (TextView) layout.findViewById(R.id.tv_bzj_mix);
        tvActivaBzj = (TextView) layout.findViewById(R.id.tv_activa_bzj);
        tvActivaBzjMix = (TextView) layout.findViewById(R.id.tv_activa_bzj_mix);

        tvDgCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        previewLeaver(setLever);
        tvDgSure.setOnClickListener(v -> {
            upDateLeaver(setLever);
        });
        builder.setView(layout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the loading indicator and posts user_id, leverage and name. Code 200 chains into
     * getPositionList, which keeps the indicator up until it finishes; a network failure only
     * hides the indicator and logs.
     */
    private void upDateLeaver(double setLeverD) {
        showDialog();
        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramMap.put("leverage", setLeverD);
        paramMap.put("name", contract);
        OkhttpUtils.doPost(ChangeMixLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/leverage", paramMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept as a string for parsing
                // and logging.
                String string = response.body().string();
                LogUtils.e("修改杠杆倍数", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt gives 0 when "code" is missing, so such a reply takes the error
                    // branch and shows "message".
                    if (jsonObject.optInt("code") == 200) {
                        getPositionList();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(jsonObject.optString("message"));
                                hideDialog();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort("" + e.getMessage());
                    });
                }
            }
        });
    }

    /**
     * Sends the same parameters as upDateLeaver to the preview endpoint. A 200 reply is parsed a
     * second time with Gson into LeaverMixInfo, and the dialog views are updated on the UI thread.
     */
    private void previewLeaver(double setLeverD) {
        showDialog();
        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        paramMap.put("leverage", setLeverD);
        paramMap.put("name", contract);
        OkhttpUtils.doPost(ChangeMixLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/leverage_preview", paramMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                LogUtils.e(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.optInt("code") == 200) {
                        Gson gson = new Gson();
                        LeaverMixInfo leaverinfo = gson.fromJson(string, LeaverMixInfo.class);
                        List<LeaverMixInfo.DataBean> data = leaverinfo.getData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // The dialog views may still be null here, so the fields are
                                // checked before they are written.
                                if (null != tvMultiple && null != tvBzj && null != tvActivaBzj) {
                                    // Leverage 0, the label choice, shows the maximum in both
                                    // multiple views; any other value shows the chosen leverage.
                                    if (setLeverD == 0) {
                                        tvMultiple.setText("" + doubleMaxLv);
                                        tvMultipleMix.setText("" + doubleMaxLv);
                                    } else {
                                        tvMultiple.setText("" + setLeverD);
                                        tvMultipleMix.setText("" + setLeverD);
                                    }
                                    // Each entry of side 1 fills tvBzj and tvActivaBzj, and each
                                    // entry of side 2 fills the Mix views; both margins are
                                    // formatted with StringUtils.saveCount at 4. Entries of any
                                    // other side are skipped.
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getSide() == 1) {
                                            tvBzj.setText(StringUtils.saveCount(data.get(i).getMargin_position(), 4));
                                            tvActivaBzj.setText(StringUtils.saveCount(data.get(i).getMargin_delegation(), 4));
                                        } else if (data.get(i).getSide() == 2) {
                                            tvBzjMix.setText(StringUtils.saveCount(data.get(i).getMargin_position(), 4));
                                            tvActivaBzjMix.setText(StringUtils.saveCount(data.get(i).getMargin_delegation(), 4));
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // The server message is hidden and shown only when the reply has a
                        // "message" field.
                        if (jsonObject.has("message")) {
                            String message = jsonObject.optString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.showShort("" + message);
                                }
                            });
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort("" + e.getMessage());
                    });
                }
            }
        });
    }


    //获取持仓列表（修改杠杆）
    private void getPositionList() {
        final ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // Runs only after a successful change. A network failure here still shows the success
        // toast, returns result 200 and finishes, because the leverage was already accepted.
        OkhttpUtils.doPost(ChangeMixLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/account/balance/list", paramMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage());
                runOnUiThread(() -> {
                    hideDialog();
                    ToastUtils.showShort(getString(R.string.contract_mediated_leverage));
                    if (null != alertDialog) {
                        alertDialog.dismiss();
                    }
                    ChangeMixLeverActivity.this.setResult(200, new Intent());
                    finish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e("持仓列表", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        // Caches the raw balance list under "contractmix_info" through
                        // AccountUtils, then posts the "change" event before leaving the screen.
                        AccountUtils.asyncSaveDataContractMix(ChangeMixLeverActivity.this, result, "contractmix_info");
                        sendStickyMsg5();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(getString(R.string.contract_mediated_leverage));
                                if (null != alertDialog) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent();
                                // Result code 200 with an empty Intent tells the caller that the
                                // leverage changed.
                                ChangeMixLeverActivity.this.setResult(200, intent);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort("" + e.getMessage());
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three requests use this tag, so any still pending are cancelled when the screen goes
        // away.
        OkhttpUtils.cancelCallsWithTag(ChangeMixLeverActivity.class.getSimpleName());
    }

    /**
     * Posts a MessageEvent "change" through postOrderly on the eventMixTrans bus.
     */
    public void sendStickyMsg5() {
        IXEventBus.eventMixTrans().postOrderly(new MessageEvent("change"));
    }


}
