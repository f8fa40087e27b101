package com.albebex.page.contract.view.simulated;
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
import com.albebex.page.contract.adapter.CurrentUnitDelegationAdapter;
import com.albebex.page.contract.adapter.NewUnitContractItemAdapter;
import com.albebex.page.contract.bean.CurrentUnitActivaInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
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
 * 首页--合约--交易
 */

public class SimulatedContractTransactionFragment extends BaseMvpFragment implements View.OnClickListener {

    private Dialog alertDialog;

    private List<SymbolListUnitInfo.DataBean> data;

    @BindView(R.id.lv_active_list)
    ListView lvActiveList;

    @BindView(R.id.ck_passive_)
    CheckBox ckPassive;
    @BindView(R.id.ck_trigger_closure)
    CheckBox ckTriggerClosure;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;
    @BindView(R.id.et_warehouse)
    EditText etWarehouse;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.tv_c)
    TextView tvC;
    @BindView(R.id.tv_d)
    TextView tvD;
    @BindView(R.id.tv_depth)
    TextView tvDepth;

    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;

    /**
     * Default taker fee rate. getSymbolList2 replaces it only when the selected contract has a
     * non-empty take_rate.
     */
    private double take_rate = 0.0007;//手续费

    /**
     * Overwritten from the matching contract entry in the asset file.
     */
    private String max_leverage = "50";

    private CurrentUnitDelegationAdapter adapter;
    private List<CurrentUnitActivaInfo.DataBeanX.DataBean> lastList = new ArrayList<>();
    /**
     * 1 is buy and 2 is sell. Any other value makes windowResult show only its fallback text.
     */
    int side;
    private List<SymbolListUnitInfo.DataBean> finalList;

    private WebSocketManager webSocket;
    /**
     * Picks which order list is reloaded after a successful order: 0 reloads the current orders, 1
     * reloads the trigger orders.
     */
    private int removeAll;
    /**
     * Sent unchanged as the "leverage" order parameter.
     */
    float leverage = -10.0F;
    /**
     * Order type 1..6. It decides whether price and trigger_price come from the inputs or are sent
     * as "0" in sellInContract.
     */
    int type = 1;
    int tp_type = 1;
    int sl_type = 1;


    @Override
    protected void initData() {
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        data = new ArrayList<>();//合约资产列表
        finalList = new ArrayList<>();

        // The contract the user last selected. It is re-read in getSymbolList2 and in
        // sellInContract so a later selection is picked up.
        contract = SPUtils.getInstance().getString("contract_unit");//获取当前选择的哪一项
        adapter = new CurrentUnitDelegationAdapter(getActivity(), lastList);
        if (lvActiveList != null) {
            lvActiveList.setAdapter(adapter);
            setListViewHeight(lvActiveList);//设置显示listview个数
        }

        initLeftAdapter();
        intiRightAdapter();
        getSymbolList2();//获取合约列表
        // This adapter is built after getSymbolList2 has queued its background work. The
        // background callback checks it for null before notifying. It wraps finalList, so
        // refilling that list in place is enough for a refresh.
        contractItemAdapter = new NewUnitContractItemAdapter(getActivity(), finalList);//合约币列表


        // Provisional depth step. It is replaced by one derived from price_scale once the asset
        // file has been read.
        if (contract.equals("BTCUSD")) {
            if (tvDepth!=null) {
                tvDepth.setText("0.1");
            }
        } else {
            if (tvDepth!=null) {
                tvDepth.setText("0.01");
            }
        }

        // The listener is attached only when a socket exists for this URL.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New+"v1");
        if(webSocket!=null){
            webSocket.addListener(socketListener);
        }
    }



    /**
     * Watches a stop-loss price input. It limits the decimals, normalises leading "." and "0", and
     * shows the projected result in tvStop. o_price is the position's entry price.
     */
    private void lossInput(EditText etPrice, TextView tvStop, String o_price, String o_amount, TextView tvIsBuySide) {
        // Label used inside windowResult for the close-order kind.
        priceType = getString(R.string.contract_market_price);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.toString().contains(".")) {
                    // Cuts the decimals to price_scale. For example, with price_scale 1, "123.45"
                    // becomes "123.4". setText re-enters this watcher with the shorter text.
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + price_scale + 1);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                //判断第一个字符如果是点，则在前面加上0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(s.length());
                }
                // A leading zero may only be followed by a dot. For example, "05" is reset to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (StringUtils.isEmpty(str)) {
                    tvStop.setVisibility(View.GONE);
                } else {
                    tvStop.setVisibility(View.VISIBLE);
                    // The text contains a dot and does not end with one, so split[1] always exists
                    // here.
                    if (str.contains(".") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                        String[] split = str.split("\\.");
                        // Applies only once all price_scale decimals are typed. With price_scale
                        // 1, "100.7" becomes "100.5" and "100.3" becomes "100.0".
                        if (price_scale == split[1].length() && contract.equals("BTCUSD") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {//BTCUSD 末位只取0或5
                            int i = Integer.parseInt(String.valueOf(str.substring(str.length() - 1, str.length())));
                            if (i > 5) {
                                str = str.substring(0, str.length() - 1) + "5";
                                // setText runs this watcher again, but the last digit is now 5 or
                                // 0, so the second pass makes no change and the recursion stops.
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());


                            } else if (i < 5 && i > 0) {

                                str = str.substring(0, str.length() - 1) + "0";
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());

                            }

                        }

                        etPrice.setSelection(etPrice.getText().length());


                    }
                    // "0" is the text windowResult shows when side is neither 1 nor 2.
                    windowResult(str, "0", o_price, o_amount, tvIsBuySide.getText().toString(), tvStop, getString(R.string.contract_estimate_loss), getString(R.string.contract_down_tips), getString(R.string.contract_loss));
                }
            }
        });
    }


    /**
     * Writes the projected close result for a trigger price into tvStop. str and all_price must
     * parse as BigDecimal and be non-zero, because BigDecimal.divide throws ArithmeticException on
     * a zero divisor. Each division keeps 8 decimals with HALF_DOWN rounding. The labels passed in
     * are replaced according to side and price direction.
     */
    private void windowResult(String str, String o_price, String all_price, String o_amount, String textAll, TextView tvStop, String tipsLoss, String upNetIncrease, String loss) {
        BigDecimal bigDecimal = new BigDecimal(str);
        BigDecimal bigDecimalAll_price = new BigDecimal(all_price);
        BigDecimal bigDecimalO_amount = new BigDecimal(o_amount);
        String resultString = "";
        if (side == 1) {//买
//            平仓数量=仓位合约数量 / 成交价格 - 仓位合约数量 / 止损价格
            if (bigDecimal.doubleValue() < bigDecimalAll_price.doubleValue()) {
                tipsLoss = getString(R.string.contract_estimate_loss);
                upNetIncrease = getString(R.string.contract_down_tips);
            } else if (bigDecimal.doubleValue() >= bigDecimalAll_price.doubleValue()) {
                tipsLoss = getString(R.string.contract_estimate_profit);
                upNetIncrease = getString(R.string.contract_up_tips);
            }
            // Example: amount 100, entry 50000, trigger 40000 gives 0.002 - 0.0025 = -0.0005 BTC.
            BigDecimal divide = bigDecimalO_amount.divide(bigDecimalAll_price, 8, RoundingMode.HALF_DOWN);
            BigDecimal divide1 = bigDecimalO_amount.divide(bigDecimal, 8, RoundingMode.HALF_DOWN);
            resultString = StringUtils.saveCount(divide.subtract(divide1).toString(), 8) + " BTC";


            resultString = textAll + upNetIncrease + " " + bigDecimal + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + loss + " " + tipsLoss + "\n" + resultString;

        } else if (side == 2) {//卖
            // 平仓数量=仓位合约数量 / 止损价格 - 仓位合约数量 / 成交价格
            if (bigDecimal.doubleValue() < bigDecimalAll_price.doubleValue()) {
                tipsLoss = getString(R.string.contract_estimate_profit);
                upNetIncrease = getString(R.string.contract_down_tips);

            } else if (bigDecimal.doubleValue() >= bigDecimalAll_price.doubleValue()) {
                tipsLoss = getString(R.string.contract_estimate_loss);
                upNetIncrease = getString(R.string.contract_up_tips);
            }

            // Sell mirrors buy. With amount 100, entry 50000 and trigger 40000, the result is
            // 0.0025 - 0.002 = 0.0005 BTC.
            BigDecimal divide = bigDecimalO_amount.divide(bigDecimal, 8, RoundingMode.HALF_DOWN);
            BigDecimal divide1 = bigDecimalO_amount.divide(bigDecimalAll_price, 8, RoundingMode.HALF_DOWN);

            resultString = StringUtils.saveCount(divide.subtract(divide1).toString(), 8) + " BTC";
            resultString = textAll + upNetIncrease + " " + bigDecimal + " " + getString(R.string.contract_trigger_tips) + " " + priceType + " " + loss + " " + tipsLoss + "\n" + resultString;
        } else {
            // No projection when side is not set to buy or sell.
            resultString = o_price;
        }
        tvStop.setText(resultString);
    }

    /**
     * Same input rules as lossInput, but it starts from the profit labels. all_price is the entry
     * price.
     */
    private void profitInput(EditText etPrice, TextView tvStop, String all_price, String o_amount, TextView tvIsBuySIde) {
        priceType = getString(R.string.contract_market_price);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > price_scale) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + price_scale + 1);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                //判断第一个字符如果是点，则在前面加上0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etPrice.setText(s);
                    etPrice.setSelection(s.length());
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (StringUtils.isEmpty(str)) {
                    tvStop.setVisibility(View.GONE);
                } else {
                    tvStop.setVisibility(View.VISIBLE);
                    if (str.contains(".") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {
                        String[] split = str.split("\\.");
                        if (price_scale == split[1].length() && contract.equals("BTCUSD") && !String.valueOf(str.charAt(str.length() - 1)).equals(".")) {//BTCUSD 末位只取0或5
                            int i = Integer.parseInt(String.valueOf(str.substring(str.length() - 1, str.length())));
                            if (i > 5) {
                                str = str.substring(0, str.length() - 1) + "5";
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());


                            } else if (i < 5 && i > 0) {

                                str = str.substring(0, str.length() - 1) + "0";
                                etPrice.setText(str);
                                etPrice.setSelection(etPrice.getText().length());

                            }

                        }

                        etPrice.setSelection(etPrice.getText().length());//光标移到末尾


                    }
                    // The "0" fallback and the entry price are passed in the same order as in
                    // lossInput.
                    windowResult(str, "0", all_price, o_amount, tvIsBuySIde.getText().toString(), tvStop, getString(R.string.contract_estimate_profit), getString(R.string.contract_up_tips), getString(R.string.contract_profit));

                }
            }
        });
    }


    private NewUnitContractItemAdapter contractItemAdapter;
    /**
     * Number of decimals allowed in price inputs. It stays 0 until the asset file has a matching
     * contract.
     */
    private int price_scale;
    private int trigger_type;
    private int passive;
    private int trigger_close;

    private String contract;


    private double multiplier;

    private double baseIm;
    private String priceType;
    private String changeLeverages;


    /**
     * Loads the contract list from "unit.txt" on a pool thread. It copies the selected contract's
     * settings into fields, then updates the views on the UI thread. Nothing is changed when the
     * file is empty.
     */
    private void getSymbolList2() {
        if (getActivity()==null) return;
        Runnable runnable = () -> {
            String assetsData = FileUtils.readData(getActivity(), "unit.txt");
            LogUtils.e("assetsData", assetsData);
            if (!StringUtils.isEmpty(assetsData)) {
                data = new Gson().fromJson(assetsData, SymbolListUnitInfo.class).getData();
                contract = SPUtils.getInstance().getString("contract_unit");
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        SymbolListUnitInfo.DataBean dataBean = data.get(i);
                        if (dataBean == null) continue;
                        String name = dataBean.getName();
                        if (StringUtils.isEmpty(name)) continue;
                        if (name.equals(contract)) {
                            // multiplier is only updated when take_rate is present for the
                            // contract.
                            if (!StringUtils.isEmpty(dataBean.getTake_rate())) {
                                take_rate = Double.parseDouble(dataBean.getTake_rate());
                                String multiplier1 = dataBean.getMultiplier();
                                if (!StringUtils.isEmpty(multiplier1)) {
                                    BigDecimal bigDecimal = new BigDecimal(multiplier1);
                                    // Stored as an absolute value, so a negative multiplier in the
                                    // file becomes positive.
                                    multiplier = bigDecimal.abs().doubleValue();
                                }

                            }


                            price_scale = dataBean.getPrice_scale();
                            // Shared application-wide, so other screens see the depth unit of the
                            // current contract.
                            MyApplication.DEPTHUNIT = price_scale;
                            changeLeverages = dataBean.getLeverages();
                            max_leverage = dataBean.getMax_leverage();
                            String im = dataBean.getIm();
                            if (!StringUtils.isEmpty(im)) {
                                BigDecimal bigDecimal = new BigDecimal(im);
                                baseIm = bigDecimal.doubleValue();
                            }

                        }

                    }

                }
                // The list is refilled in place rather than replaced, because contractItemAdapter
                // holds this same list.
                if (finalList != null) {
                    finalList.clear();
                    if (data != null) {

                        finalList.addAll(data);
                    }

                }
                // Views may only be touched on the UI thread. The fields above were written on the
                // pool thread.
                getActivity().runOnUiThread(() -> {
                    if (contractItemAdapter != null) {
                        contractItemAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < finalList.size(); i++) {
                        if (finalList.get(i) == null) continue;
                        SymbolListUnitInfo.DataBean dataBean = finalList.get(i);
                        if (StringUtils.isEmpty(dataBean.getName())) continue;
                        if (dataBean.getName().equals(contract)) {
                            if (tvB != null) {
                                tvB.setText(finalList.get(i).getCurrency());
                            }
                            if (tvC != null) {
                                tvC.setText(finalList.get(i).getCurrency());
                            }
                            if (tvD != null) {
                                tvD.setText(finalList.get(i).getCurrency());
                            }

                        }
                    }
                    // Builds the depth step "0.0…1" with price_scale decimals. For example, 3
                    // gives "0.001", and both 0 and 1 give "0.1".
                    StringBuilder stringBuilder = new StringBuilder("0.");
                    for (int i = 0; i < price_scale - 1; i++) {
                        if (price_scale != 1) {
                            stringBuilder.append("0");
                        }
                    }
                    if (tvDepth != null) {
                        tvDepth.setText(stringBuilder.toString() + "1");

                    }

                });


            }
        };

        // File reading and JSON parsing stay off the UI thread.
        ThreadManager.getShortPool().execute(runnable);

    }

    /**
     * 买卖
     */

    private void sellInContract(EditText etTpPrice, EditText etSlPrice, CheckBox cv_stop_profit, CheckBox cv_stop_loss) {
        // The progress dialog is hidden on network failure, on a 200 response and on other error
        // codes.
        showDialog();

        String price = "";
        String trigger_price = "";
        // Types 1, 3 and 5 send the typed price and 2, 4 and 6 send "0". Types 1 and 2 send
        // trigger "0", and 3 to 6 send the typed trigger. Any other type sends empty strings.
        if (type == 1) {
            price = etPrice.getText().toString().trim();
            trigger_price = "0";
        } else if (type == 2) {
            price = "0";
            trigger_price = "0";
        } else if (type == 3) {
            price = etPrice.getText().toString().trim();
            trigger_price = etTriggerPrice.getText().toString().trim();
        } else if (type == 4) {
            price = "0";
            trigger_price = etTriggerPrice.getText().toString().trim();
        } else if (type == 5) {
            price = etPrice.getText().toString().trim();
            trigger_price = etTriggerPrice.getText().toString().trim();
        } else if (type == 6) {
            price = "0";
            trigger_price = etTriggerPrice.getText().toString().trim();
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
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("amount", etWarehouse.getText().toString().trim());
        params.put("price", price);
        params.put("type", type);
        params.put("side", side);
        // Re-read so the order goes to the contract selected at submit time.
        contract = SPUtils.getInstance().getString("contract_unit");
        params.put("name", contract);
        params.put("leverage", leverage);
        //passive   被动委托, 0-否, 1-是
        params.put("passive", passive);
        //订单触发价
        params.put("trigger_price", trigger_price);
        //订单触发价类型
        params.put("trigger_type", trigger_type);
        params.put("trigger_close", trigger_close);
        // Take-profit and stop-loss fields are sent only when their boxes are checked. Otherwise
        // the keys are left out entirely.
        if (cv_stop_profit.isChecked()) {
            //订单止盈委托类型
            params.put("tp_type", tp_type);
            //订单止盈委托价
            params.put("tp_price", etTpPrice.getText().toString());
        }
        if (cv_stop_loss.isChecked()) {
            params.put("sl_type", sl_type);
            //订单止损委托价
            params.put("sl_price", etSlPrice.getText().toString());

        }

        LogUtils.e("trigger_type", trigger_type);
        // The request tag is this class's simple name.
        OkhttpUtils.doPost(SimulatedContractTransactionFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/order",
                params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e(e.getMessage() + "合约交易");
                        hideDialog();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Runs on the OkHttp thread, so the body is read here and only view work
                        // is posted to the UI thread.
                        String res = response.body().string();
                        LogUtils.e("合约交易", res);
                        if (getActivity() == null) return;
                        // Returns early when the fragment is no longer attached, since it then has
                        // no activity to post to.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    int code = jsonObject.optInt("code");
                                    if (code == 200) {
                                        hideDialog();
                                        getPositionList();//获取持仓列表
                                        // After success, refreshes positions and whichever order
                                        // list removeAll selects.
                                        if(removeAll==0){
                                            getCurrentActiva();
                                        }else if(removeAll==1){
                                            getCurrentTriggerActiva();
                                        }
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                        ToastUtils.showShort(getString(R.string.contract_current_commission_concluded));
                                    } else if (code == 401) {
                                        // Code 401 clears the login, broadcasts "exlogin" and
                                        // opens the login screen.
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
