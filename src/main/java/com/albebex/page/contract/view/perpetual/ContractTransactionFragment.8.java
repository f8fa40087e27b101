package com.albebex.page.contract.view.perpetual;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.adapter.NewContractItemAdapter;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.login.LoginActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Perpetual contract order screen. It holds the selected contract's parameters loaded from the
 * cached symbol list and posts orders built from the form.
 */
public class ContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    float leverage = -10;
    private String priceType;

    int side;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;
    @BindView(R.id.tv_depth)
    TextView tvDepth;
    private int trigger_type;
    private int trigger_close;
    private int passive;
    int type = 1;
    String contract;
    private List<SymbolListInfo.DataBean> data;
    private List<SymbolListInfo.DataBean> finalList;
    private NewContractItemAdapter contractItemAdapter;
    private ListView lvContract;
    private String max_leverage;
    private String changeLeverages;
    private Dialog alertDialog;
    private double baseRisk;
    private double gapRisk;
    private double maxRisk;
    private double baseIm;
    private double baseMm;
    private double mm;
    double multiplier;
    int price_scale;
    private double take_rate = 0.0007;
    private int removeAll;
    int tp_type = 1;
    int sl_type = 1;

    /**
     * Attaches a watcher to the stop-loss trigger field. It limits input to price_scale decimals,
     * snaps BTCUSD prices, and keeps the estimate view in step with the text. The estimate is
     * hidden when the field is empty.
     */
    private void lossInput(EditText et_trigger_price_loss, TextView tv_estimate_profit_loss, String markPrice, String multiplier2, TextView tv_type) {
        priceType = getString(R.string.contract_market_price);
        et_trigger_price_loss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts extra decimals down to price_scale. Example with price_scale 2: "1.234"
                // becomes "1.23". setText fires the watcher again, and setSelection keeps the
                // cursor at the end.
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                    et_trigger_price_loss.setText(s);
                    et_trigger_price_loss.setSelection(s.length());
                }
                // substring(0) is the whole string, so only a lone "." is turned into "0.".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_trigger_price_loss.setText(s);
                    et_trigger_price_loss.setSelection(s.length());
                }

                // A leading zero followed by anything but "." is collapsed to just "0". For
                // example, "05" becomes "0". The early return skips further checks on the old
                // text.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_trigger_price_loss.setText(s.subSequence(0, 1));
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                if (StringUtils.isEmpty(toString)) {
                    tv_estimate_profit_loss.setVisibility(View.GONE);
                } else {
                    tv_estimate_profit_loss.setVisibility(View.VISIBLE);
                    // Recalculates only when there is a dot that is not the last character, so
                    // split[1] always holds at least one fraction digit.
                    if (toString.contains(".") && !String.valueOf(toString.charAt(toString.length() - 1)).equals(".")) {
                        String[] split = toString.split("\\.");
                        // For BTCUSD, once the fraction reaches price_scale digits, the last digit
                        // is snapped so the final place steps by 5. Digits 6 to 9 become 5 and
                        // digits 1 to 4 become 0. Example with price_scale 1: "100.7" becomes
                        // "100.5" and "100.3" becomes "100.0". The setText re-enters this watcher,
                        // but the snapped digit (5 or 0) is left as it is, so it runs only once
                        // more.
                        if (price_scale == split[1].length()) {
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(toString.charAt(toString.length() - 1)).equals(".")) {
                                    int intValue = Integer.parseInt(String.valueOf(toString.substring(toString.length() - 1, toString.length())));
                                    if (intValue > 5) {
                                        toString = toString.substring(0, toString.length() - 1) + "5";
                                        et_trigger_price_loss.setText(toString);
                                        et_trigger_price_loss.setSelection(et_trigger_price_loss.getText().length());
                                    } else if (intValue < 5 && intValue > 0) {
                                        toString = toString.substring(0, toString.length() - 1) + "0";
                                        et_trigger_price_loss.setText(toString);
                                        et_trigger_price_loss.setSelection(et_trigger_price_loss.getText().length());

                                    }
                                }
                            }
                        }
                        et_trigger_price_loss.setSelection(et_trigger_price_loss.getText().length());
                    }
                    // Passes "0" as the fallback text and loss labels. windowResult picks the
                    // final labels from side and the trigger/mark order.
                    windowResult(toString, "0", markPrice, multiplier2, tv_type.getText().toString(), tv_estimate_profit_loss, getString(R.string.contract_estimate_loss), getString(R.string.contract_down_tips), getString(R.string.contract_loss));
                }
            }
        });
    }

    /**
     * Builds the estimate line for a trigger price s against markPrice and a position size. The
     * size is passed as a string, and multiplier is read from the field.
     */
    private void windowResult(String s, String s2, String markPrice, String size, String type, TextView tv_estimate_profit_loss, String estimateProfit, String tips, String profit) {
        BigDecimal big = new BigDecimal(s);
        BigDecimal marBig = new BigDecimal(markPrice);
        BigDecimal sizeBig = new BigDecimal(size);
        String result = s2;
        // The label arguments passed in are replaced here, based only on whether the trigger is
        // below the mark. If side is neither 1 nor 2, the text shown is s2 unchanged.
        if (side == 1) {
            if (big.doubleValue() < marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_loss);
                tips = getString(R.string.contract_down_tips);
            } else if (big.doubleValue() >= marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_profit);
                tips = getString(R.string.contract_up_tips);
            }
            // Side 1 result. For BTCUSD the estimate is size/mark − size/trigger, each quotient to
            // 8 places with HALF_DOWN. Example: size 100, mark 50000, trigger 40000 gives 0.002 −
            // 0.0025 = −0.0005 BTC. For other contracts it is (trigger − mark) × multiplier ×
            // size. Example: trigger 110, mark 100, multiplier 0.01, size 5 gives 0.5. A trigger
            // of 0 makes the BTCUSD divide throw ArithmeticException.
            result = contract.equals("BTCUSD") ? (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount(sizeBig.divide(marBig, 8, RoundingMode.HALF_DOWN).subtract(sizeBig.divide(big, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " " + "BTC") : (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount((big.subtract(marBig).multiply(new BigDecimal(multiplier)).multiply(sizeBig)).toString(), 8) + " " + "BTC");
        } else if (side == 2) {
            if (big.doubleValue() < marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_profit);
                tips = getString(R.string.contract_down_tips);
            } else if (big.doubleValue() >= marBig.doubleValue()) {
                estimateProfit = getString(R.string.contract_estimate_loss);
                tips = getString(R.string.contract_up_tips);
            }
            // Side 2 uses the same formulas with the terms swapped, so a move in the opposite
            // direction gives the positive figure.
            result = contract.equals("BTCUSD") ? (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount(sizeBig.divide(big, 8, RoundingMode.HALF_DOWN).subtract(sizeBig.divide(marBig, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " " + "BTC") : (type + tips + " " + big + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + profit + " " + estimateProfit + "\n" + StringUtils.saveCount(marBig.subtract(big).multiply(new BigDecimal(multiplier)).multiply(sizeBig).toString(), 8) + " " + "BTC");
        }
        tv_estimate_profit_loss.setText(result);
    }

    /**
     * Take-profit twin of lossInput, with the same input rules.
     */
    private void profitInput(EditText et_trigger_price_profit, TextView tv_estimate_profit, String markPrice, String multiplier3, TextView tv_type) {
        priceType = getString(R.string.contract_market_price);
        et_trigger_price_profit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                    et_trigger_price_profit.setText(s);
                    et_trigger_price_profit.setSelection(s.length());
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_trigger_price_profit.setText(s);
                    et_trigger_price_profit.setSelection(s.length());
                }

                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_trigger_price_profit.setText(s.subSequence(0, 1));
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (StringUtils.isEmpty(s1)) {
                    tv_estimate_profit.setVisibility(View.GONE);
                } else {
                    tv_estimate_profit.setVisibility(View.VISIBLE);
                    if (s1.contains(".") && !String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                        String[] split = s1.split("\\.");
                        if (price_scale == split[1].length()) {
                            if (contract.equals("BTCUSD")) {
                                if (!String.valueOf(s1.charAt(s1.length() - 1)).equals(".")) {
                                    int intValue = Integer.parseInt(String.valueOf(s1.substring(s1.length() - 1, s1.length())));
                                    if (intValue > 5) {
                                        s1 = s1.substring(0, s1.length() - 1) + "5";
                                        et_trigger_price_profit.setText(s1);
                                        et_trigger_price_profit.setSelection(et_trigger_price_profit.getText().length());
                                    } else if (intValue < 5 && intValue > 0) {
                                        s1 = s1.substring(0, s1.length() - 1) + "0";
                                        et_trigger_price_profit.setText(s1);
                                        et_trigger_price_profit.setSelection(et_trigger_price_profit.getText().length());

                                    }
                                }
                            }
                        }
                        et_trigger_price_profit.setSelection(et_trigger_price_profit.getText().length());
                    }
                    // Same as the stop-loss input, with profit labels as the starting values.
                    windowResult(s1, "0", markPrice, multiplier3, tv_type.getText().toString(), tv_estimate_profit, getString(R.string.contract_estimate_profit), getString(R.string.contract_up_tips), getString(R.string.contract_profit));
                }
            }
        });
    }


    private void getSymbolList2() {
        if (getActivity() == null) {
            return;
        }
        // Runs on the short pool. The file read and JSON parse stay off the UI thread, and only
        // view updates are posted back.
        Runnable runnable = () -> {
            String str = FileUtils.readData(getActivity(), "contractList.txt");
            if (!StringUtils.isEmpty(str)) {
                SymbolListInfo symbolListInfo = new Gson().fromJson(str, SymbolListInfo.class);
                contract = SPUtils.getInstance().getString("contract");

                data = symbolListInfo.getData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        SymbolListInfo.DataBean dataBean = data.get(i);
                        // Only the entry whose currency equals the saved contract sets the fields.
                        // Fields keep their earlier values if no entry matches or a value is
                        // empty.
                        if (contract.equals(dataBean.getCurrency())) {
                            // take_rate and multiplier are updated only when take_rate is present.
                            // The multiplier is stored as an absolute value.
                            if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                                take_rate = Double.parseDouble(dataBean.getTake_rate());
                                String multiplier = dataBean.getMultiplier();
                                if (!StringUtils.isEmpty(multiplier)) {
                                    this.multiplier = new BigDecimal(multiplier).abs().doubleValue();
                                }
                            }
                            price_scale = dataBean.getPrice_scale();
                            // Also written to the app-wide DEPTH, so other screens see this
                            // contract's price scale.
                            MyApplication.DEPTH = price_scale;
                            changeLeverages = dataBean.getLeverages();
                            max_leverage = dataBean.getMax_leverage();
                            String baseBust = dataBean.getBase_risk();
                            if (!StringUtils.isEmpty(baseBust)) {
                                this.baseRisk = new BigDecimal(baseBust).doubleValue();
                            }
                            String gapRisk = dataBean.getGap_risk();
                            if (!StringUtils.isEmpty(gapRisk)) {
                                this.gapRisk = new BigDecimal(gapRisk).doubleValue();
                            }
                            String maxRisk = dataBean.getMax_risk();
                            if (!StringUtils.isEmpty(maxRisk)) {
                                this.maxRisk = new BigDecimal(maxRisk).doubleValue();
                            }
                            String im = dataBean.getIm();
                            if (!StringUtils.isEmpty(im)) {
                                this.baseIm = new BigDecimal(im).doubleValue();
                            }
                            String mm = dataBean.getMm();
                            if (!StringUtils.isEmpty(mm)) {
                                this.baseMm = new BigDecimal(mm).doubleValue();
                            }
                        }
                    }
                }
                getActivity().runOnUiThread(() -> {
                    // Refills the existing list in place so the adapter holding it sees the new
                    // data.
                    if (finalList != null) {
                        finalList.clear();
                        if (data != null) {
                            finalList.addAll(data);
                        }

                    }
                    if (lvContract != null) {
                        contractItemAdapter.notifyDataSetChanged();
                    }
                    // Builds the smallest price step shown in tvDepth. price_scale 3 gives
                    // "0.001", and price_scale 1 or 0 gives "0.1".
                    StringBuilder priceDepth = new StringBuilder("0.");
                    for (int i = 0; i < price_scale - 1; i++) {
                        if (price_scale != 1) {
                            priceDepth.append("0");
                        }
                    }
                    if (tvDepth != null) {
                        tvDepth.setText(priceDepth.toString() + "1");
                    }

                });
            }

        };
        ThreadManager.getShortPool().execute(runnable);

    }


    /**
     * Sends the order built from the form and the given take-profit/stop-loss fields. The progress
     * dialog is shown before the request.
     */
    private void sellInContract(EditText add, EditText lose, CheckBox checkBoxAdd, CheckBox checkBoxLost) {
        showDialog();
        String price = "", triggerPrice = "";
        // type decides which inputs are sent. Types 1, 3 and 5 send the entered price, and types 3
        // to 6 send the trigger price. Fields that are not used are sent as "0".
        if (type == 1) {
            price = etPrice.getText().toString().trim();
            triggerPrice = "0";
        }
        if (type == 2) {
            price = "0";
            triggerPrice = "0";
        }
        if (type == 3) {
            price = etPrice.getText().toString().trim();//委托价格
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }
        if (type == 4) {
            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }
        if (type == 5) {
            price = etPrice.getText().toString().trim();//委托价格
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }
        if (type == 6) {
            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();//触发价
        }

        if (ckPassive.isChecked()) {
            passive = 1;
        } else {
            passive = 0;
        }
        if (ckTriggerClosure.isChecked()) {
            trigger_close = 1;
        } else {
            trigger_close = 0;
        }
        LogUtils.e("ischeckd", passive + "-------" + ckPassive.isChecked());
        ArrayMap map = new ArrayMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("amount", etWarehouse.getText().toString().trim());
        map.put("price", price);
        map.put("type", type);
        map.put("side", side);
        // Re-read from prefs so the order uses the currently selected contract, not the one cached
        // by getSymbolList2.
        contract = SPUtils.getInstance().getString("contract");
        map.put("symbol", "FUTURE_" + contract);
        map.put("leverage", leverage);
        map.put("passive", passive);
        map.put("trigger_price", triggerPrice);
        map.put("trigger_type", trigger_type);
        map.put("trigger_close", trigger_close);
        // Take-profit and stop-loss keys are added only when their boxes are checked, so the
        // server does not receive them otherwise.
        if (checkBoxAdd.isChecked()) {
            map.put("tp_type", tp_type);
            map.put("tp_price", add.getText().toString());
        }
        if (checkBoxLost.isChecked()) {
            map.put("sl_type", sl_type);
            map.put("sl_price", lose.getText().toString());
        }
        LogUtils.e("leverage", leverage);
        OkhttpUtils.doPost(ContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "contract/order", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(e.getMessage() + "合约交易");
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp thread before switching to the UI thread. OkHttp lets a
                // response body be consumed only once.
                String string1 = response.body().string();
                LogUtils.e("合约交易", string1);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(string1);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                hideDialog();
                                getPositionList();
                                // removeAll chooses which open-order list to refresh after a
                                // successful order.
                                if (removeAll == 0) {
                                    getCurrentActiva();
                                } else if (removeAll == 1) {
                                    getCurrentTriggerActiva();
                                }
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));

                            } else if (code == 401) {
                                UserManager.getInstance().exitLogin();
                                IXEventBus.exLogin().postOrderly(new MessageEvent("exlogin"));
                                startActivity(LoginActivity.class);
                            } else {
                                hideDialog();
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


            }
        });
    }
}
