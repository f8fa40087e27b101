/*
 * Shows market details for the contract chosen in MyApplication.chooseContract: 0 is futures, 1 is
 * unit and 2 is mix. initData reads the symbol from SPUtils, builds a ticker topic, subscribes on
 * the shared WebSocketManager and starts getSymbolList. getSymbolList reads the price scale and
 * multiplier from a cached JSON file on a pool thread, then calls getData, which posts to the
 * symbol-info endpoint and fills the fee, holding and contract-value views. socketListener fills
 * the index price and 24h volume from pushed messages. onDestroy undoes the subscription, listener
 * and pending requests.
 */
package com.albebex.page.contract.view.drawlayout;

import android.util.ArrayMap;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.price.bean.QuotationBeanInfo;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConMarketviewActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_pricesource)
    TextView tvPricesource;
    @BindView(R.id.tv_ix)
    TextView tvIx;
    @BindView(R.id.tv_24j)
    TextView tv24j;
    @BindView(R.id.tv_24p)
    TextView tv24p;
    @BindView(R.id.tv_24y)
    TextView tv24y;
    @BindView(R.id.tv_con)
    TextView tvCon;
    /**
     * Shared manager for the server URL plus "v1"; onDestroy looks the same manager up again to
     * remove the listener.
     */
    private WebSocketManager webSocket;
    /**
     * Symbol from SPUtils, under a key that depends on chooseContract; it is matched against list
     * entries, response entries and index pairs.
     */
    private String contract;
    /**
     * Decimal places for the index price. It is written on the pool thread in getSymbolList and
     * read in onMessage, and stays 0 until a matching list entry is found.
     */
    private int price_scale;
    /**
     * Suffix of the "ticker@" topic. It stays null when chooseContract is 2 and the symbol is
     * neither of the two mix names checked, so onConnected and onDestroy test it before sending.
     */
    private String burl;
    /**
     * Relative endpoint path, chosen in getData and appended to Constants.BASE_URL_SERVER.
     */
    private String url;
    /**
     * Set only for futures. onMessage multiplies the index price by it to fill tvCon for symbols
     * other than BTCUSD.
     */
    private double doubleMultiplier;

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                ConMarketviewActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_con_marketview);
    }

    @Override
    protected void initData() {
        // Builds the topic suffix, for example "BTCUSD" gives "FUTURE_BTCUSD", unit "ETHUSD" gives
        // "UNIT_ETH", mix "BTCUSDT" gives "MIX_BTC" and "BTCMUSDT" gives "MIX_MBTC".
        switch (MyApplication.chooseContract) {
            case 0:
                contract = SPUtils.getInstance().getString("contract");
                burl = "FUTURE_" + contract;
                break;
            case 1:
                contract = SPUtils.getInstance().getString("contract_unit");
                burl = "UNIT_" + contract.replace("USD", "");
                break;
            case 2:
                contract = SPUtils.getInstance().getString("contract_mix");
                if (contract.equals("BTCUSDT")) {
                    burl = "MIX_" + contract.replace("USDT", "");
                } else if (contract.equals("BTCMUSDT")) {
                    burl = "MIX_M" + contract.replace("MUSDT", "");
                }
                break;
        }
        //市场
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            // The listener is added before the subscribe message is sent, so the first ticker
            // reply reaches onMessage; onConnected sends the same subscription again after a
            // connect.
            webSocket.addListener(socketListener);
            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"ticker@" + burl + "\"]}");
        }
        // Both the scale lookup and the HTTP request start here, and the request starts only after
        // the lookup has finished.
        getSymbolList();
    }

    private void getSymbolList() {
        // The file read and Gson parse run on a pool thread. getData is called at the end of the
        // same task, so price_scale is already set when the request goes out.
        ThreadManager.getShortPool().execute(() -> {
            if (MyApplication.chooseContract == 0) {
                String contractListStr = FileUtils.readData(ConMarketviewActivity.this, "contractList.txt");
                if (!StringUtils.isEmpty(contractListStr)) {
                    SymbolListInfo symbolListInfo = new Gson().fromJson(contractListStr, SymbolListInfo.class);
                    List<SymbolListInfo.DataBean> mixlist = symbolListInfo.getData();
                    if (mixlist != null) {
                        // The loop does not break, so if several entries match the symbol the last
                        // one wins.
                        for (int i = 0; i < mixlist.size(); i++) {
                            if (contract.equals(mixlist.get(i).getCurrency())) {
                                price_scale = mixlist.get(i).getPrice_scale();
                                String multiplier = mixlist.get(i).getMultiplier();
                                // An empty multiplier leaves doubleMultiplier at its previous
                                // value, 0 on a new activity.
                                if (!StringUtils.isEmpty(multiplier)) {
                                    BigDecimal amount = new BigDecimal(multiplier);
                                    doubleMultiplier = amount.doubleValue();
                                }
                            }
                        }
                    }
                }
            } else if (MyApplication.chooseContract == 1) {
                String contractStr = FileUtils.readData(ConMarketviewActivity.this, "unit.txt");
                if (!StringUtils.isEmpty(contractStr)) {
                    SymbolListUnitInfo symbolListUnitInfo = new Gson().fromJson(contractStr, SymbolListUnitInfo.class);
                    List<SymbolListUnitInfo.DataBean> unitlist = symbolListUnitInfo.getData();
                    if (unitlist != null) {
                        for (int i = 0; i < unitlist.size(); i++) {
                            if (contract.equals(unitlist.get(i).getName())) {
                                price_scale = unitlist.get(i).getPrice_scale();
                            }
                        }
                    }
                }
            } else if (MyApplication.chooseContract == 2) {
                String mixStr = FileUtils.readData(ConMarketviewActivity.this, "mix.txt");
                if (!StringUtils.isEmpty(mixStr)) {
                    SymbolListMixInfo symbolListMixInfo = new Gson().fromJson(mixStr, SymbolListMixInfo.class);
                    List<SymbolListMixInfo.DataBean> mixlist = symbolListMixInfo.getData();
                    if (mixlist != null) {
                        for (int i = 0; i < mixlist.size(); i++) {
                            if (contract.equals(mixlist.get(i).getName())) {
                                price_scale = mixlist.get(i).getPrice_scale();
                            }
                        }
                    }
                }
            }
            // Runs even when the cache file was empty or had no match; the request does not depend
            // on price_scale.
            getData();
        });
    }

    private void getData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Futures send "symbol" with the FUTURE_ prefix; unit and mix send the bare symbol as
        // "name".
        if (MyApplication.chooseContract == 0) {
            params.put("symbol", "FUTURE_" + contract);
            url = "future/account/symbol/info";
        } else if (MyApplication.chooseContract == 1) {
            params.put("name", contract);
            url = "unit/account/symbol/info";
        } else if (MyApplication.chooseContract == 2) {
            params.put("name", contract);
            url = "mix/account/symbol/info";
        }
        // The class simple name is the request tag, which onDestroy passes to cancelCallsWithTag.
        OkhttpUtils.doPost(ConMarketviewActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by onDestroy returns here without touching the destroyed views.
                if (call.isCanceled()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before posting, because the UI thread
                // must not do network I/O.
                String string = response.body().string();
                LogUtils.e(string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // Only code 200 fills the views; any other code shows the server's
                            // message, if there is one.
                            if (jsonObject.optInt("code") == 200) {
                                // Futures return "data" as one object; unit and mix return an
                                // array that is searched by name.
                                if (MyApplication.chooseContract == 0) {
                                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                    if (jsonObject1 != null) {
                                        // Turns the rate into a percentage, for example a fee_rate
                                        // of 0.001 becomes 0.1 before saveCount with 4 and the "%"
                                        // suffix.
                                        String fee_rate = "" + Double.parseDouble(jsonObject1.optString("fee_rate")) * 100;
                                        String fee_rate_str = StringUtils.saveCount(fee_rate, 4);
                                        tv24y.setText(fee_rate_str + "%");
                                        String holding = jsonObject1.optString("holding");
                                        String holding_str = StringUtils.saveCount(holding, 4);
                                        tv24p.setText(holding_str + " USD");
                                        String contract_value = jsonObject1.optString("contract_value");
                                        String contract_value_str = StringUtils.saveCount(contract_value, 2);
                                        // Futures symbols other than BTCUSD get tvCon from
                                        // onMessage instead, as index price times multiplier.
                                        if (contract.equals("BTCUSD")) {
                                            tvCon.setText(contract_value_str + " USD");
                                        }

                                    }
                                } else if (MyApplication.chooseContract == 1) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        if (contract.equals(jsonObject1.optString("name"))) {
                                            String fee_rate = "" + Double.parseDouble(jsonObject1.optString("fee_rate")) * 100;
                                            String fee_rate_str = StringUtils.saveCount(fee_rate, 4);
                                            tv24y.setText(fee_rate_str + "%");

                                            String holding = jsonObject1.optString("holding");
                                            String holding_str = StringUtils.saveCount(holding, 4);
                                            tv24p.setText(holding_str + " USD");

                                            String contract_value = jsonObject1.optString("contract_value");
                                            String contract_value_str = StringUtils.saveCount(contract_value, 2);
                                            tvCon.setText(contract_value_str + " USD");
                                        }
                                    }
                                } else if (MyApplication.chooseContract == 2) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        if (contract.equals(jsonObject1.optString("name"))) {
                                            String fee_rate = "" + Double.parseDouble(jsonObject1.optString("fee_rate")) * 100;
                                            String fee_rate_str = StringUtils.saveCount(fee_rate, 4);
                                            tv24y.setText(fee_rate_str + "%");

                                            String holding = jsonObject1.optString("holding");
                                            String holding_str = StringUtils.saveCount(holding, 4);
                                            tv24p.setText(holding_str + " USD");

                                            String contract_value = jsonObject1.optString("contract_value");
                                            // Mix contract values use 4 digits and a BTC suffix,
                                            // while unit values use 2 digits and USD.
                                            String contract_value_str = StringUtils.saveCount(contract_value, 4);
                                            tvCon.setText(contract_value_str + " BTC");
                                        }
                                    }
                                }
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged, so the views keep their earlier text.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * One instance is kept in a field so that removeListener in onDestroy can find the same
     * reference that initData added.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // The ticker subscription is sent again on each connect; an empty topic suffix is
            // skipped.
            if (webSocket != null) {
                if (!StringUtils.isEmpty(burl)) {
                    webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"ticker@" + burl + "\"]}");
                }

            }
        }

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // The failed send is only released; nothing is retried or shown.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T data) {
            LogUtils.e(message);
            hideDialog();
            try {
                JSONObject jsonObject = new JSONObject(message);
                // optString turns a numeric 0 into "0" as well, so both forms of the success code
                // pass.
                if (jsonObject.optString("code").equals("0")) {
                    if (jsonObject.has("topic")) {
                        // "market@ticker" carries a list of index pairs, while "ticker@" plus burl
                        // carries one object with 24h data.
                        if (jsonObject.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(message, QuotationInfo.class);
                            List<QuotationInfo.DataBean> datalist = quotationInfo.getData();
                            for (int i = 0; i < datalist.size(); i++) {
                                String pair = datalist.get(i).getPair();
                                switch (MyApplication.chooseContract) {
                                    case 0:
                                        // Futures match the full symbol, for example
                                        // "INDEX_BTCUSD". The unit case below removes "USD" first,
                                        // so "ETHUSD" matches "INDEX_ETH".
                                        if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract"))) {
                                            // BTCUSD always uses 2 digits; other symbols use
                                            // price_scale from getSymbolList.
                                            if (contract.equals("BTCUSD")) {
                                                String price = StringUtils.saveCount(datalist.get(i).getCurrent(), 2);
                                                // Each view write is guarded, because the binding's
                                                // unbind sets these fields to null.
                                                if (tvIx != null) {
                                                    tvIx.setText(StringUtils.saveCount(price, 2));
                                                }
                                            } else {
                                                String curPrice = StringUtils.saveCount(datalist.get(i).getCurrent(), price_scale);
                                                BigDecimal curV = new BigDecimal(curPrice);
                                                if (tvIx != null) {
                                                    tvIx.setText(StringUtils.saveCount(curPrice, price_scale));
                                                }
                                                if (tvCon != null) {
                                                    // The contract value is the index price times the
                                                    // multiplier, for example 2000 × 0.001 = 2.0, passed
                                                    // to saveCount with 4 and suffixed " BTC".
                                                    tvCon.setText(StringUtils.saveCount(curV.doubleValue() * doubleMultiplier, 4) + " BTC");
                                                }
                                            }
                                        }
                                        break;
                                    case 1:
                                        if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract_unit").replace("USD", ""))) {
                                            if (contract.equals("BTCUSD")) {
                                                String price = StringUtils.saveCount(datalist.get(i).getCurrent(), 2);
                                                if (tvIx != null) {
                                                    tvIx.setText(StringUtils.saveCount(price, 2));
                                                }
                                            } else {
                                                String curPrice = StringUtils.saveCount(datalist.get(i).getCurrent(), price_scale);
                                                BigDecimal curV = new BigDecimal(curPrice);
                                                if (tvIx != null) {
                                                    tvIx.setText(StringUtils.saveCount(curPrice, price_scale));
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                        if (pair.equals("INDEX_" + SPUtils.getInstance().getString("contract_mix"))) {
                                            if (contract.equals("BTCUSD")) {
                                                String price = StringUtils.saveCount(datalist.get(i).getCurrent(), 2);
                                                if (tvIx != null) {
                                                    tvIx.setText(StringUtils.saveCount(price, 2));
                                                }
                                            } else {
                                                String curPrice = StringUtils.saveCount(datalist.get(i).getCurrent(), price_scale);
                                                BigDecimal curV = new BigDecimal(curPrice);
                                                if (tvIx != null) {
                                                    tvIx.setText(StringUtils.saveCount(curPrice, price_scale));
                                                }
                                            }
                                        }
                                }
                            }
                        } else if (jsonObject.optString("topic").equals("ticker@" + burl)) {
                            QuotationBeanInfo quotationBeanInfo = new Gson().fromJson(message, QuotationBeanInfo.class);
                            QuotationBeanInfo.DataBean datalist = quotationBeanInfo.getData();
                            // new BigDecimal throws NumberFormatException if volume_24h is missing
                            // or not numeric, and the JSONException catch does not cover it.
                            String turnover24H = datalist.getVolume_24h();
                            // BigDecimal keeps every digit, so "12345678.9" is formatted as
                            // "12345678.90".
                            BigDecimal floatTurn = new BigDecimal(turnover24H);
                            DecimalFormat df = new DecimalFormat("0.00");
                            String bijiao = df.format(floatTurn);
                            if (tv24j != null) {
                                // The two-decimal string goes through saveCount with 0 digits, and
                                // the unit label is USD for BTCUSD or the R.string.pice text
                                // otherwise.
                                String curPrice = StringUtils.saveCount(bijiao, 0);
                                if (contract.equals("BTCUSD")) {
                                    tv24j.setText(curPrice + " USD");
                                } else {
                                    tv24j.setText(curPrice + " " + getString(R.string.pice));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    WebSocket mSocket;

    @Override
    public IPresenter createPresenter() {
        // There is no presenter; this activity makes its own socket and HTTP calls.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Teardown has three parts: stop the ticker subscription, detach the listener from the
        // shared manager, and cancel tagged HTTP calls, so later callbacks do not update this
        // activity.
        super.onDestroy();
        if (webSocket != null) {
            if (!StringUtils.isEmpty(burl)) {
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"ticker@" + burl + "\"]}");
            }

        }
        if (socketListener != null) {
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null) {
                manager.removeListener(socketListener);
            }
        }
        OkhttpUtils.cancelCallsWithTag(ConMarketviewActivity.class.getSimpleName());
    }
}
