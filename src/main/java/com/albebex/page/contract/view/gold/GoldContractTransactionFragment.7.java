package com.albebex.page.contract.view.gold;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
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
import com.albebex.page.contract.adapter.CurrentMixDelegationAdapter;
import com.albebex.page.contract.adapter.MixContractItemAdapter;
import com.albebex.page.contract.bean.CurrentMixActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-entry screen for mix contracts. Instrument data comes from the bundled symbol list, orders
 * go to the mix/order endpoint, and a web socket listener is attached in initData.
 */
public class GoldContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;

    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;

    /**
     * Sent as "leverage" with every order; 10 until changed elsewhere.
     */
    float leverage = 10;
    /**
     * Default only; replaced by the contract's take_rate from the symbol list when that value is
     * non-empty.
     */
    private double take_rate = 0.0007; //手续费比例
    private double baseIm;
    private int trigger_close;
    private int trigger_type;
    private int passive;
    /**
     * After a successful order, 0 refreshes the current order list and 1 refreshes the trigger
     * order list.
     */
    private int removeAll;
    /**
     * Order direction sent as "side"; windowResult only builds a result for 1 and 2.
     */
    int side;
    /**
     * Order kind sent as "type", 1 to 6; it decides which of the price and trigger fields
     * sellInContract reads.
     */
    int type = 1;
    int tp_type = 1;
    int sl_type = 1;
    private String changeLeverages;


    @BindView(R.id.tv_c)
    TextView tvC;

    @BindView(R.id.tv_d)
    TextView tvD;

    @BindView(R.id.tv_b)
    TextView tvB;

    @BindView(R.id.tv_depth)
    TextView tvDepth;

    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;

    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;


    @BindView(R.id.tv_trans_type)
    TextView tvTransType;



    @BindView(R.id.lv_active_list)
    ListView lvActiveList;

    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;

    private MixContractItemAdapter contractItemAdapter;
    private List<SymbolListMixInfo.DataBean> data;
    private String contract;
    private List<SymbolListMixInfo.DataBean> finalList;



    private List<CurrentMixActivaInfo.DataBeanX.DataBean> lastList;
    private CurrentMixDelegationAdapter adapter;
    private WebSocketManager webSocket;
    private Dialog alertDialog;
    /**
     * Fallback until the matching symbol_currency entry supplies max_leverage.
     */
    private String max_leverage = "100";
    /**
     * Number of decimals allowed in price fields. It stays 0 until getSymbolList2 loads the
     * contract, so until then any digit typed after the point is removed.
     */
    private int price_scale;
    private double multiplier;
    private String priceType;

    /**
     * Attaches a watcher to the stop-loss price field that limits its format and shows the
     * projected result in tvResult. newPrice and totalAmount are fixed when the watcher is
     * attached.
     */
    private void lossInput(EditText etPriceLoss, TextView tvResult, String newPrice, String totalAmount, TextView tvType) {
        // Every projected result text names the market price as the trigger reference.
        priceType = getString(R.string.contract_market_price);
        etPriceLoss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the text to price_scale decimals, e.g. scale 2 turns "1.234" into
                    // "1.23". setText re-enters this watcher with the shortened text, which then
                    // passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etPriceLoss.setText(s);
                        etPriceLoss.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." so the text stays a parseable number.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPriceLoss.setText(s);
                    etPriceLoss.setSelection(s.length());
                }
                // A leading zero may only be followed by a decimal point; "05" is reset to "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPriceLoss.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newString = s.toString();
                //每次输入字符时都判断一次是否为空
                if (StringUtils.isEmpty(newString)) {
                    tvResult.setVisibility(View.GONE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    // Only acts on text with digits after the point; "12." skips the rounding
                    // below but is still projected.
                    if (newString.contains(".") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                        String[] split = newString.split("\\.");
                        int scale = price_scale;
                        int scale1 = split[1].length();

                        // For BTCUSD, once the last allowed decimal is typed it is snapped down to
                        // 0 or 5: with scale 1, "100.7" becomes "100.5" and "100.3" becomes
                        // "100.0". Digits 0 and 5 are kept, so the rewritten text passes unchanged
                        // when setText re-enters the watcher.
                        if (scale == scale1 && contract.equals("BTCUSD") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                            int i = Integer.parseInt(newString.substring(newString.length() - 1));
                            if (i > 5) {
                                newString = newString.substring(0, newString.length() - 1) + "5";
                                etPriceLoss.setText(newString);
                                etPriceLoss.setSelection(etPriceLoss.getText().length());
                            } else if (i < 5 && i > 0) {
                                newString = newString.substring(0, newString.length() - 1) + "0";
                                etPriceLoss.setText(newString);
                                etPriceLoss.setSelection(etPriceLoss.getText().length());
                            }
                        }
                        etPriceLoss.setSelection(etPriceLoss.getText().length());
                    }
                    // newString already holds the snapped value, so the projection uses the price
                    // the field shows.
                    windowResult(newString, "0", newPrice, totalAmount, tvType.getText().toString(), tvResult, getString(R.string.contract_estimate_loss), getString(R.string.contract_down_tips), getString(R.string.contract_loss));
                }
            }
        });
    }

    /**
     * Builds the projected result text for a take-profit or stop-loss trigger price. When side is
     * 1 or 2 the wording passed in is replaced by the outcome of the price comparison; for any
     * other side the text is just s.
     */
    private void windowResult(String text, String s, String newPrice, String totalAmount, String type, TextView tvResult, String lossStr, String tips, String zhiying) {
        BigDecimal bg = new BigDecimal(text);
        String result = s;
        BigDecimal bgBuy = new BigDecimal(newPrice);

        BigDecimal bgAmount = new BigDecimal(totalAmount);
        // Amounts are in quote units and the result is in BTC, so each leg is amount divided by
        // price, at 8 decimals with HALF_DOWN. Example, side 1, amount 1000, newPrice 10000,
        // trigger 12500: 0.1 - 0.08 = 0.02 BTC. It is labelled as profit because the trigger is
        // not below newPrice.
        if (side == 1) {
            //收益 = （提交总量/目前的买一价）-（提交总量/触发价）
            if (bg.doubleValue() < bgBuy.doubleValue()) {//亏损
                lossStr = getString(R.string.contract_estimate_loss);
                tips = getString(R.string.contract_down_tips);
            } else if (bg.doubleValue() >= bgBuy.doubleValue()) {
                lossStr = getString(R.string.contract_estimate_profit);//盈利
                tips = getString(R.string.contract_up_tips);
            }

            result = type + tips + " " + bg + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + zhiying + " " + lossStr + "\n" +
                    StringUtils.saveCount(bgAmount.divide(bgBuy, 8, RoundingMode.HALF_DOWN).
                            subtract(bgAmount.divide(bg, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " BTC";
        } else if (side == 2) {
            //收益 = （提交总量/触发价）-（提交总量/目前的买一价）
            if (bg.doubleValue() < bgBuy.doubleValue()) {//盈利
                lossStr = getString(R.string.contract_estimate_profit);
                tips = getString(R.string.contract_down_tips);
            } else if (bg.doubleValue() >= bgBuy.doubleValue()) {
                lossStr = getString(R.string.contract_estimate_loss);//亏损
                tips = getString(R.string.contract_up_tips);

            }

            result = type + tips + " " + bg + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + zhiying + " " + lossStr + "\n" +
                    StringUtils.saveCount(bgAmount.divide(bg, 8, RoundingMode.HALF_DOWN).
                            subtract(bgAmount.divide(bgBuy, 8, RoundingMode.HALF_DOWN)).toString(), 8) + " BTC";
        }

        tvResult.setText(result);
    }

    /**
     * Same watcher as lossInput, for the take-profit field; only the labels passed to windowResult
     * differ.
     */
    private void profitInput(EditText etPrice, TextView tvResult, String newPrice, String totalAmount, TextView tvType) {
        priceType = getString(R.string.contract_market_price);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + price_scale + 1);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(s.length());
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newString = s.toString();
                //每次输入字符时都判断一次是否为空
                if (StringUtils.isEmpty(newString)) {
                    tvResult.setVisibility(View.GONE);
                } else {
                    tvResult.setVisibility(View.VISIBLE);
                    if (newString.contains(".") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                        String[] split = newString.split("\\.");
                        int scale = price_scale;
                        int scale1 = split[1].length();
                        // Same 0-or-5 snapping for BTCUSD as in lossInput.
                        if (scale == scale1 && contract.equals("BTCUSD") && !String.valueOf(newString.charAt(newString.length() - 1)).equals(".")) {
                            int i = Integer.parseInt(newString.substring(newString.length() - 1));
                            if (i > 5) {
                                newString = newString.substring(0, newString.length() - 1) + "5";
                                etPrice.setText(newString);
                                etPrice.setSelection(etPrice.getText().length());
                            } else if (i < 5 && i > 0) {
                                newString = newString.substring(0, newString.length() - 1) + "0";
                                etPrice.setText(newString);
                                etPrice.setSelection(etPrice.getText().length());
                            }
                        }
                        etPrice.setSelection(etPrice.getText().length());
                    }

                    windowResult(newString, "0", newPrice, totalAmount, tvType.getText().toString(), tvResult, getString(R.string.contract_estimate_profit), getString(R.string.contract_up_tips), getString(R.string.contract_profit));
                }
            }
        });
    }

    /**
     * Loads contract metadata from the bundled mix.txt on a pool thread and applies the entry
     * whose name matches the stored contract_mix. View updates are posted to the UI thread.
     */
    private void getSymbolList2() {
        if (getActivity() == null) return;
        Runnable run1 = () -> {
            String assetsData = FileUtils.readData(getActivity(), "mix.txt");
            LogUtils.e("assetsData", assetsData);
            // When the file is empty nothing is loaded and no UI update runs.
            if (StringUtils.isEmpty(assetsData)) return;
            data = new Gson().fromJson(assetsData, SymbolListMixInfo.class).getData();
            contract = SPUtils.getInstance().getString("contract_mix");
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    SymbolListMixInfo.DataBean dataBean = data.get(i);

                    if (dataBean.getName().equals(contract)) {
                        // multiplier is only refreshed together with a non-empty take_rate. An
                        // empty take_rate leaves both at their previous values.
                        if (!StringUtils.isEmpty(dataBean.getTake_rate()) ) {
                            take_rate = Double.parseDouble(dataBean.getTake_rate());
                            String multiplierStr = dataBean.getMultiplier();
                            if(!StringUtils.isEmpty(multiplierStr)){

                                // Kept as a magnitude; the sign in the data is dropped.
                                multiplier = new BigDecimal(multiplierStr).abs().doubleValue();
                            }
                        }
                        price_scale = dataBean.getPrice_scale();
                        // Published app-wide so other depth views use the same price scale.
                        MyApplication.DEPTHMIX = price_scale;
                        String imStr = dataBean.getIm();
                        if (!StringUtils.isEmpty(imStr)) {
                            baseIm = new BigDecimal(imStr).doubleValue();
                        }
                    }
                }
                // finalList is cleared and refilled in place; it is the list given to
                // contractItemAdapter.
                if (finalList != null && data != null) {
                    finalList.clear();
                    finalList.addAll(data);
                }
            }
            // View writes and finalList reads happen on the UI thread.
            getActivity().runOnUiThread(() -> {

                if (finalList.size() > 0) {
                    for (int i = 0; i < finalList.size(); i++) {
                        SymbolListMixInfo.DataBean dataBean = finalList.get(i);
                        if (dataBean.getName().equals(contract)) {
                            LogUtils.e("finallistttttttt", finalList.get(i).toString() + "-----");
                            List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbolCurrencyData = finalList.get(i).getSymbol_currency();
                            if (symbolCurrencyData != null) {
                                for (int k = 0; k < symbolCurrencyData.size(); k++) {
                                    SymbolListMixInfo.DataBean.SymbolCurrencyBean symbolCurrencyBean = symbolCurrencyData.get(k);

                                    // Only the currency entry whose name equals the contract sets
                                    // the unit labels and the leverage values.
                                    if (symbolCurrencyBean.getName().equals(contract)) {
                                        String currency = finalList.get(i).getSymbol_currency().get(k).getCurrency();
                                        changeLeverages = finalList.get(i).getSymbol_currency().get(k).getLeverages();
                                        max_leverage = finalList.get(i).getSymbol_currency().get(k).getMax_leverage();
                                        tvTransType.setText(currency);
                                        tvB.setText(currency);
                                        tvC.setText(currency);
                                        tvD.setText(currency);
                                        tvPriceUnit.setText(currency);
                                    }
                                }
                            }
                        }
                    }
                }

                if (contractItemAdapter != null)
                    contractItemAdapter.notifyDataSetChanged();

                // depth step text such as "0.01" for the current price scale
                StringBuilder sb = new StringBuilder();
                // Smallest price step for price_scale: 3 gives "0.001" and 1 gives "0.1"; 0 also
                // gives "0.1".
                sb.append("0.");
                for (int i = 0; i < price_scale - 1; i++) {
                    if (price_scale != 1) {
                        sb.append("0");
                    }

                }
                if (tvDepth != null)
                    tvDepth.setText(sb.toString() + "1");
            });

        };
        ThreadManager.getShortPool().execute(run1);
    }

    /**
     * Sends the order form to mix/order. The progress dialog is shown before the request and
     * hidden from the callbacks.
     */
    private void sellInContract(EditText etProfit, EditText etLoss, CheckBox ckProfit, CheckBox ckLoss) {
        showDialog();
        String price = "", triggerPrice = "";
        // Types 1, 3 and 5 send the typed limit price, and 2, 4 and 6 send "0". Types 1 and 2 send
        // trigger price "0", and 3 to 6 send the typed trigger price. Any other type sends empty
        // strings for both.
        if (type == 1) {
            price = etPrice.getText().toString().trim();
            triggerPrice = "0";
        } else if (type == 2) {

            price = "0";
            triggerPrice = "0";
        } else if (type == 3) {
            price = etPrice.getText().toString().trim();
            triggerPrice = etTriggerPrice.getText().toString().trim();

        } else if (type == 4) {

            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();
        } else if (type == 5) {
            price = etPrice.getText().toString().trim();
            triggerPrice = etTriggerPrice.getText().toString().trim();

        } else if (type == 6) {
            price = "0";
            triggerPrice = etTriggerPrice.getText().toString().trim();
        }
        // Checkbox states are sent as 1 or 0.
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
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("amount", etWarehouse.getText().toString().trim());
        map.put("price", price);
        map.put("type", type);
        map.put("side", side);
        LogUtils.e("side", side + "-------" + type);
        // Re-read so the order goes to the contract selected now, even if the selection changed
        // after the screen loaded.
        contract = SPUtils.getInstance().getString("contract_mix");
        map.put("name", contract);
        map.put("currency", tvTransType.getText().toString());
        map.put("leverage", leverage);
        map.put("passive", passive);
        map.put("trigger_price", triggerPrice);
        map.put("trigger_type", trigger_type);
        map.put("trigger_close", trigger_close);
        // Take-profit and stop-loss keys are only sent when their boxes are ticked; otherwise the
        // request carries no tp or sl fields.
        if (ckProfit.isChecked()) {
            map.put("tp_type", tp_type);
            map.put("tp_price", etProfit.getText().toString());
        }

        if (ckLoss.isChecked()) {
            map.put("sl_type", sl_type);
            map.put("sl_price", etLoss.getText().toString());
        }

        LogUtils.e("trigger_type", trigger_type);
        OkhttpUtils.doPost(GoldContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "mix/order", map, new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.e(e.getMessage() + "合约交易");
                hideDialog();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // OkHttp calls this on a background thread. The body can be read only once, so it
                // is read here before switching threads.
                final String string = response.body().string();
                LogUtils.e("合约交易", string);
                // UI work is skipped when the fragment is no longer attached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject json_test = null;
                            try {
                                json_test = new JSONObject(string);
                                int code = json_test.optInt("code");
                                // On success the position list and one order list are refreshed;
                                // removeAll chooses which order list.
                                if (code == 200) {
                                    hideDialog();

                                    getPositionList();
                                    if (removeAll == 0) {
                                        getCurrentActiva();

                                    } else if (removeAll == 1) {
                                        getCurrentTriggerActiva();
                                    }
                                    if (alertDialog != null)
                                        alertDialog.dismiss();
                                    ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));

                                } else if (code == 401) {
                                    UserManager.getInstance().exitLogin();
                                    IXEventBus.exLogin().postOrderly(new MessageEvent("exlogin"));
                                    startActivity(LoginActivity.class);
                                } else {
                                    hideDialog();
                                    String message = json_test.optString("message");
                                    ToastUtils.showShort(message);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Creates the lists before the adapters and before the symbol load, since getSymbolList2 fills
     * finalList from its UI callback. contractItemAdapter is built after that load starts, and
     * getSymbolList2 skips the notify while the adapter is still null.
     */
    @Override
    protected void initData() {


        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        data = new ArrayList<>();
        finalList = new ArrayList<>();
        lastList = new ArrayList<>();
        contract = SPUtils.getInstance().getString("contract_mix");
        adapter = new CurrentMixDelegationAdapter(getActivity(), lastList);
        if (lvActiveList != null) {
            lvActiveList.setAdapter(adapter);
            setListViewHeight(lvActiveList);
        }
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);
        }
        initLeftAdapter();
        intiRightAdapter();
        getSymbolInfo();
        getSymbolList2();
        refrshPostion();
        contractItemAdapter = new MixContractItemAdapter(getActivity(), finalList);
        // Placeholder depth step until getSymbolList2 writes the value derived from price_scale.
        if (contract.equals("BTCUSDT")) {

            if (tvDepth != null)
                tvDepth.setText("0.1");
        } else {
            if (tvDepth != null)
                tvDepth.setText("0.01");
        }
    }

}
