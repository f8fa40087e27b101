/*
 * Shows one wallet currency's balances and its latest deposit and withdrawal records, and lets the
 * user cancel a withdrawal, open the deposit or withdraw screen, or jump to trading. setView reads
 * the currency entry from the intent and subscribes to MessageEvent so the header figures are
 * recomputed from the locally cached wallet. Each onResume starts a fresh record list, runs
 * searchRecordList and refreshes the header. searchRecordList chains a deposit request and then a
 * withdrawal request, merges both into the shared list, sorts it and binds a new adapter. A cancel
 * tap goes through showConfridom to resetPickUp; on success it triggers getWalletList, which
 * re-caches the wallet and posts an event, and searchRecordList. Every request is tagged with this
 * class's simple name so onDestroy can cancel it.
 */
package com.albebex.page.mine.myassets;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.myassets.add.RechargeActivity;
import com.albebex.page.mine.myassets.out.PickupActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCurrencyDetilActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.list_record)
    ListView listRecord;
    /**
     * The currency entry passed in under the "dataBean" extra. Its currency sets the title, the
     * button visibility, the "currency" request filter and the wallet entry matched in
     * initTopValue, and the entry itself is handed on to the deposit and withdraw screens.
     */
    private ExtraBean.DataBean dataBean;
    private ImageView ivWhool;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    @BindView(R.id.ll_add)
    TextView llAdd;
    @BindView(R.id.ll_out)
    TextView llOut;
    @BindView(R.id.ll_jy)
    TextView llJy;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;
    /**
     * Rate used to price the total balance, holding either the CNY or the USD rate. It keeps its
     * value between initTopValue calls, so a language outside the listed ones reuses the last
     * rate.
     */
    private String cny;
    /**
     * Records the adapter shows: deposits first, then withdrawals, then sorted by create_time.
     * onResume replaces it with a new empty list, and searchRecordList clears and refills it.
     */
    private List<MyCurrencyDetilBean> list;
    private RecordListAdapter recordListAdapter;
    /**
     * Request parameters shared by both list calls in searchRecordList: page 1, size 5 and this
     * currency. The withdrawal request is sent with the same filter as the deposit request.
     */
    private Map map;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_my_currency_detil);

        // The extra has to be present, because initView calls getCurrency on dataBean straight
        // away.
        dataBean = (ExtraBean.DataBean) getIntent().getSerializableExtra("dataBean");

        // Each MessageEvent delivered to this activity re-reads the cached wallet into the header.
        // That includes the one getWalletList posts after it saves a fresh wallet.
        IXEventBus.event1().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent o) {
                initTopValue();

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * With no presenter, this activity sends all of its requests itself through OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The header is inflated with no parent and added to the list, so it takes position 0 and
        // every record sits one position lower in the click handler.
        View topView = LayoutInflater.from(this).inflate(R.layout.item_myassestdetil_top, null);
        tv1 = topView.findViewById(R.id.tv_1);
        tv2 = topView.findViewById(R.id.tv_2);
        tv3 = topView.findViewById(R.id.tv_3);
        ivWhool = topView.findViewById(R.id.iv_whool);
        // The header is added here, before searchRecordList sets any adapter on the list.
        listRecord.addHeaderView(topView);

        titlebar.setTitleText("" + dataBean.getCurrency());
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                MyCurrencyDetilActivity.this.onBackPressed();
            }

        });

        // USDT always shows both the deposit and the withdraw button. Any other currency follows
        // its flags: with depositable true and withdrawable false, only ll_add is shown.
        if (dataBean.getCurrency().equals("USDT")) {
            llOut.setVisibility(View.VISIBLE);
            llAdd.setVisibility(View.VISIBLE);
        } else {
            if (!dataBean.isWithdrawable()) {
                llOut.setVisibility(View.GONE);
            } else {
                llOut.setVisibility(View.VISIBLE);
            }
            if (!dataBean.isDepositable()) {
                llAdd.setVisibility(View.GONE);
            } else {
                llAdd.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Two requests run in sequence. The withdrawal list is only requested after the deposit
     * response has been parsed, and the loading dialog stays up until the withdrawal response
     * arrives or one of the calls fails. If the deposit call fails, no withdrawal request is made.
     * Each record is tagged with the type "deposit" or "withdraw".
     */
    private void searchRecordList() {
        showDialog();
        map = new HashMap();
        map.put("page", "1");
        map.put("size", "5");
        map.put("currency", dataBean.getCurrency() + "");


        OkhttpUtils.doPost(MyCurrencyDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/deposit/list", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The body is read on OkHttp's callback thread, because reading it is blocking
                // I/O. Parsing and every change to list happen on the UI thread.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<MyCurrencyDetilBean> list2 = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            // A code other than 200 leaves list2 empty, so the old records are
                            // still cleared and the withdrawal list is still requested.
                            if (code == 200) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                if (data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        String json = data.get(i).toString();
                                        JSONObject jsonObject1 = new JSONObject(json);
                                        MyCurrencyDetilBean objectdata = new MyCurrencyDetilBean();
                                        // getString throws JSONException when id, user_id,
                                        // currency or amount is missing. Control then goes to the
                                        // catch at the end, which hides the dialog and skips the
                                        // withdrawal request. state and create_time become 0 when
                                        // absent.
                                        String id = jsonObject1.getString("id");
                                        String user_id = jsonObject1.getString("user_id");
                                        String currency = jsonObject1.getString("currency");
                                        String amount = jsonObject1.getString("amount");
                                        int state = jsonObject1.optInt("state");
                                        long create_time = jsonObject1.optLong("create_time");
                                        // txid is optional and is left unset when the key is
                                        // absent.
                                        if (jsonObject1.has("txid")) {
                                            objectdata.setTxid(jsonObject1.optString("txid"));
                                        }

                                        objectdata.setAmount(amount);
                                        objectdata.setCreate_time(create_time);
                                        objectdata.setId(id);
                                        objectdata.setUser_id(user_id);
                                        objectdata.setCurrency(currency);
                                        objectdata.setState(state);
                                        objectdata.setType("deposit");
                                        list2.add(objectdata);
                                    }
                                }
                            }

                            // Clearing before addAll makes a repeat run, such as the one after a
                            // cancel, replace the records instead of appending duplicates.
                            if (list != null && list.size() > 0) {
                                list.clear();
                            }
                            list.addAll(list2);

                            // The same map is sent again, so the withdrawal query uses the same
                            // page, size and currency as the deposit query.
                            OkhttpUtils.doPost(MyCurrencyDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/list", map, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideDialog();
                                            if (!NetworkUtils.isConnected()) {
                                                ToastUtils.showShort(R.string.toast_3);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    final String body2 = response.body().string();
                                    LogUtils.e(body2);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // The dialog is hidden before parsing, so it is
                                            // dismissed even when the body fails to parse.
                                            hideDialog();
                                            try {
                                                List<MyCurrencyDetilBean> list3 = new ArrayList<>();
                                                JSONObject jsonObject = new JSONObject(body2);
                                                int code2 = jsonObject.optInt("code");
                                                if (code2 == 200) {
                                                    JSONArray data2 = jsonObject.optJSONArray("data");

                                                    // On top of the deposit fields, a withdrawal needs
                                                    // "chain". fee, to_address and txid are copied only
                                                    // when present.
                                                    for (int i = 0; i < data2.length(); i++) {
                                                        String json2 = data2.get(i).toString();
                                                        JSONObject jsonObject2 = new JSONObject(json2);

                                                        MyCurrencyDetilBean objectdata = new MyCurrencyDetilBean();
                                                        String id = jsonObject2.getString("id");
                                                        String user_id = jsonObject2.getString("user_id");
                                                        String chain = jsonObject2.getString("chain");
                                                        String currency = jsonObject2.getString("currency");
                                                        String amount = jsonObject2.getString("amount");
                                                        int state = jsonObject2.optInt("state");
                                                        long create_time = jsonObject2.optLong("create_time");
                                                        if (jsonObject2.has("txid")) {
                                                            objectdata.setTxid(jsonObject2.optString("txid"));
                                                        }
                                                        if (jsonObject2.has("fee")) {
                                                            objectdata.setFee(jsonObject2.optString("fee"));
                                                        }
                                                        if (jsonObject2.has("to_address")) {
                                                            objectdata.setTo_address(jsonObject2.optString("to_address"));
                                                        }
                                                        objectdata.setAmount(amount);
                                                        objectdata.setChain(chain);
                                                        objectdata.setCreate_time(create_time);
                                                        objectdata.setId(id);
                                                        objectdata.setUser_id(user_id);
                                                        objectdata.setCurrency(currency);
                                                        objectdata.setState(state);
                                                        objectdata.setType("withdraw");
                                                        list3.add(objectdata);
                                                    }
                                                }
                                                // Withdrawals are appended after the deposits, and
                                                // the sort below mixes the two by time.
                                                list.addAll(list3);

                                                // Newest records first
                                                Collections.sort(list, new Comparator<MyCurrencyDetilBean>() {
                                                    @Override
                                                    public int compare(MyCurrencyDetilBean left, MyCurrencyDetilBean right) {
                                                        // The times are compared rather than subtracted, so
                                                        // a large long difference cannot overflow an int
                                                        // result. Example: create_time 200 against 100
                                                        // returns -1, so 200 comes first. Equal times return
                                                        // 0, and the stable sort then keeps deposits ahead
                                                        // of withdrawals.
                                                        long i = left.getCreate_time();
                                                        long j = right.getCreate_time();
                                                        if (i > j) {
                                                            return -1;
                                                        } else if (i < j) {
                                                            return 1;
                                                        }
                                                        return 0;
                                                    }
                                                });

                                                // A new adapter is built over the same list on each
                                                // load. listRecord can be null once unbind has
                                                // cleared the bindings, and then nothing is
                                                // attached.
                                                recordListAdapter = new RecordListAdapter(MyCurrencyDetilActivity.this, list);
                                                if (listRecord != null) {
                                                    listRecord.setAdapter(recordListAdapter);

                                                    listRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                            // Position 0 is the header view
                                                            if (i == 0) {
                                                                // Tapping the header opens WhoolRecordActivity and
                                                                // closes this screen.
                                                                Intent intent = new Intent(MyCurrencyDetilActivity.this, WhoolRecordActivity.class);
                                                                startActivity(intent);
                                                                MyCurrencyDetilActivity.this.finish();
                                                            } else {
                                                                Intent intent = new Intent(MyCurrencyDetilActivity.this, RecordDetilActivity.class);
                                                                // The position is shifted back past the header.
                                                                // Position 3, for example, is the third record at
                                                                // list index 2. The record is passed under the key
                                                                // "deail".
                                                                MyCurrencyDetilBean bean = list.get(i - 1);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putSerializable("deail", bean);
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            }

                                                        }
                                                    });
                                                    // The index i is used directly as a list index in
                                                    // resetPickUp, so it is the adapter's own position
                                                    // without the header offset.
                                                    recordListAdapter.setOnResetClickListener(new RecordListAdapter.OnResetClickListener() {
                                                        @Override
                                                        public void onResetClick(int i) {
                                                            showConfridom(i);

                                                        }
                                                    });
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });


                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                        }

                    }
                });

            }
        });

    }

    /**
     * Asks for confirmation before a withdrawal cancel. Yes sends the cancel for that list index,
     * and No cancels the dialog.
     */
    private void showConfridom(int positon) {
        CircleAlertDialog circle = new CircleAlertDialog(this, getString(R.string.reset_confirdom), getString(R.string.circledialog_YES), getString(R.string.circledialog_NO), getString(R.string.reset_confirdom));
        circle.show();
        circle.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
                resetPickUp(positon);
            }

            @Override
            public void clickNo() {
                circle.cancel();
            }
        });

    }

    /**
     * Loads the cached wallet on a pool thread and takes the first entry whose currency equals
     * dataBean's. The UI thread then fills tv1 with the available amount, tv2 with locking plus
     * withdrawing, and tv3 with the priced total. If no wallet is cached or no entry matches, the
     * header stays unchanged.
     */
    private void initTopValue() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final ExtraBean wallet_infoix = AccountUtils.getLocalWalletInfo(MyCurrencyDetilActivity.this);

                if (wallet_infoix != null) {

                    List<ExtraBean.DataBean> data = wallet_infoix.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getCurrency().equals(dataBean.getCurrency())) {

                            final ExtraBean.DataBean dataBeans = data.get(i);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String available = dataBeans.getAvailable();
                                    String cash1 = StringUtils.saveCount(available, 8);
                                    tv1.setText("" + cash1);

                                    String withdrawing = dataBeans.getWithdrawing();
                                    // available, locking and withdrawing must all be numeric
                                    // strings, because Double.parseDouble throws on anything else.
                                    double net2 = Double.parseDouble(dataBeans.getLocking());
                                    double net3 = Double.parseDouble(withdrawing);
                                    double withdrawing1 = Double.parseDouble(available);
                                    // v_1 is the frozen amount and v is the total. Example:
                                    // available 1.5, locking 0.3 and withdrawing 0.2 give tv2 =
                                    // 0.5 and v = 2.0.
                                    double v_1 = net2 + net3;
                                    double v = withdrawing1 + v_1;

                                    String cash2 = StringUtils.saveCount("" + v_1, 8);

                                    tv2.setText("" + cash2);

                                    String language = LanguageUtil.getSystemLauguage();
                                    // zh-CN prices in CNY, while en, zh-HK and ko use USD. Any
                                    // other language keeps whatever cny held from an earlier call,
                                    // or uses USD when there was none.
                                    if (language.equals("zh-CN")) {
                                        cny = dataBeans.getRates().getCNY();
                                    } else if (language.equals("en")) {
                                        cny = dataBeans.getRates().getUSD();
                                    } else if (language.equals("zh-HK")) {
                                        cny = dataBeans.getRates().getUSD();
                                    } else if (language.equals("ko")) {
                                        cny = dataBeans.getRates().getUSD();
                                    } else if (cny == null) {
                                        cny = dataBeans.getRates().getUSD();
                                    }
                                    // The total goes through BigDecimal from its string form and
                                    // is multiplied by the rate. Example: v = 2.0 and cny = "7"
                                    // give 14.0, which is formatted to 2 decimals and shown after
                                    // the sign string. new BigDecimal throws if cny is not
                                    // numeric.
                                    BigDecimal netPrice2 = new BigDecimal(v + "");
                                    BigDecimal cnyPrice2 = new BigDecimal(cny);
                                    double multiply = netPrice2.multiply(cnyPrice2).doubleValue();
                                    String cash3 = StringUtils.saveCount("" + multiply, 2);

                                    tv3.setText(getString(R.string.sign) + cash3);

                                }
                            });
                            // Stops at the first matching entry, so only one UI update is posted.
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the record-list, withdraw-cancel and wallet calls tagged with this class.
        OkhttpUtils.cancelCallsWithTag(MyCurrencyDetilActivity.class.getSimpleName());

    }

    /**
     * ll_add opens RechargeActivity and ll_out opens PickupActivity, both with this dataBean.
     * ll_jy sets the static MyApplication flags tag = 1 and trans = 0 and opens MainActivity on
     * the fixed pair BTC_USDT, id 1, whatever this screen's currency is.
     */
    @OnClick({R.id.ll_add, R.id.ll_out, R.id.ll_jy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add:
                Intent intent = new Intent(this, RechargeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataBean", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_out:
                Intent intent2 = new Intent(this, PickupActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("dataBean", dataBean);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.ll_jy:
                Intent intent1 = new Intent(this, MainActivity.class);
                MyApplication.tag = 1;
                MyApplication.trans = 0;
                Bundle bundle1 = new Bundle();
                bundle1.putString("pair", "BTC_USDT");
                bundle1.putString("pairid", "1");
                bundle1.putString("how", "in");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Cancels the withdrawal at list index i by sending its id. On code 200 it shows a toast and
     * refreshes the wallet and the records. On any other code it shows the server's "message" if
     * there is one.
     */
    private void resetPickUp(int i) {
        ArrayMap map = new ArrayMap<>();
        map.put("id", list.get(i).getId());

        OkhttpUtils.doPost(MyCurrencyDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/withdraw/cancel", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e("account/withdraw/cancel：" + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                // The two refreshes run at the same time. searchRecordList clears
                                // and rebuilds list, which also drops the cancelled record's old
                                // state.
                                getWalletList();
                                searchRecordList();
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Fetches the wallet with no parameters and ignores failures. On code 200 it caches the raw
     * body under "wallet_infoix", then posts a MessageEvent and recomputes the header. Unlike the
     * other callbacks, this one parses the JSON on OkHttp's thread and only moves to the UI thread
     * for the event and the refresh.
     */
    private void getWalletList() {
        ArrayMap map1 = new ArrayMap<>();
        OkhttpUtils.doPost(MyCurrencyDetilActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/wallet/list", map1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code3 = jsonObject.optInt("code");
                    if (code3 == 200) {
                        LogUtils.e("getWalletList");
                        AccountUtils.asyncSaveDataWallet(MyCurrencyDetilActivity.this, body, "wallet_infoix");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // The posted event reaches observers of event1, including the one
                                // registered in setView, which calls initTopValue as well.
                                IXEventBus.event1().postOrderly(new MessageEvent("change"));
                                initTopValue();

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from an empty list, so coming back from the deposit, withdraw or
        // detail screen shows fresh records and balances.
        list = new ArrayList<>();
        searchRecordList();
        initTopValue();

    }
}
