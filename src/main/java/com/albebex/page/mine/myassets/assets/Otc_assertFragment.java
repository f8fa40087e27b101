/*
 * Shows the user's OTC account by fetching its balances from the server, caching them, listing
 * each currency in a ListView and totalling the BTC and USDT holdings in BTC and as a CNY
 * estimate. initData starts the HTTP request. A reply with code 200 is saved locally and parsed,
 * and it also posts an event4 message whose observer reloads the balances from the local cache on
 * a pool thread. Both paths write the four balance strings under a lock on the fragment, then
 * refill the list on the UI thread. Once a rates event has arrived, they also rerun the rates
 * observer, which computes the totals from the hosting MyAssetsActivity's exchange rates.
 */
package com.albebex.page.mine.myassets.assets;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseScollFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;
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

public class Otc_assertFragment extends BaseScollFragment {


    @BindView(R.id.list_assets)
    ListView   listAssets;
    @BindView(R.id.ll_assets_bootom)
    LinearLayout llAssetsBootom;
    @BindView(R.id.ll_pay)
    TextView llPay;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.checkbox_hide)
    CheckBox checkboxHide;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.btc_toal)
    TextView btcToal;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.vp_bg)
    LinearLayout vpBg;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    /**
     * Built in initData over beanList. Every refresh changes beanList in place and then notifies
     * this adapter, so the list object it holds is never replaced.
     */
    private OTCAssetsAdapter hyAdapter;
    /**
     * Rows currently shown. It is null until initData runs, which is why the refresh code checks
     * it before use.
     */
    List<OTCBean.DataBean> beanList;
    /**
     * Most recent currency list from either the server reply or the local cache. Its entries are
     * copied into beanList on the UI thread.
     */
    private List<OTCBean.DataBean> data;
    private boolean isFirstLoad = true;
    /**
     * Kept in a field so both refresh paths can call it directly with null to redraw the totals
     * after new balances arrive.
     */
    private Observer<MessageEvent> ratesObserver;
    /**
     * Set by the first rates event. Until then the refresh paths skip the totals and leave drawing
     * them to that event.
     */
    private boolean ratesLoaded;
    /**
     * Balances as decimal strings. They are written from background threads under a lock on the
     * fragment and read by the rates observer. The "0" defaults let BigDecimal parse them before
     * any data loads, and an empty value from the server leaves the previous one in place.
     */
    private String available_btc="0";
    private String available_usdt="0";
    private String ordering_btc="0";
    private String ordering_usdt="0";





    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflates without a parent container, so the XML root's layout parameters are not
        // resolved against one.
        return inflater.inflate(R.layout.fragment_otc_assert, null);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * These BaseScollFragment hooks are left inert: the page reports false for visibility, has no
     * scroll range and ignores scroll requests.
     */
    @Override
    public boolean isPageVisible() {
        return false;
    }

    @Override
    public int maxScrollDisY() {
        return 0;
    }

    @Override
    public void pageScrollTo(int dir) {

    }

    @Override
    public void pageScrollToTop() {

    }


    @OnClick({R.id.ll_pay})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.ll_pay:
                // Opens the transfer screen for the OTC account with the available (not in-order)
                // BTC and USDT strings as last loaded, which are still "0" if no balance has
                // arrived yet.
                Intent intent = new Intent(getActivity(), TransFoundActivity.class);
                intent.putExtra("page","OTC");
                intent.putExtra("ava_btc",available_btc);
                intent.putExtra("ava_usdt",available_usdt);
                startActivity(intent);
                break;


        }
    }

    @Override

    protected void initView() {

        rootView.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_bg_change_grey));

        // Labels the header for the OTC account and hides the lock text; the totals below already
        // add in-order amounts to available ones.
        tvName.setText(getString(R.string.otc_account));
        tvLock.setVisibility(View.GONE);
        tvTotal.setText(getString(R.string.assets_contracttotal));


        // Checked masks both total fields with password dots; unchecked switches them back to a
        // method that shows the digits.
        checkboxHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btcToal.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    btcToal.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    tvRmb.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });


        // Each event4 message, including the one posted after a successful HTTP reply, reloads the
        // balances from the local cache.
        IXEventBus.event4().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {

                getBalanceList();
            }
        });

        // Recomputes both totals from the four balance strings and the activity's rates. It
        // ignores its argument, which lets the refresh paths call it with null.
        ratesObserver = new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                ratesLoaded = true;
                // The cast expects MyAssetsActivity as host. A detached fragment gets null here
                // and the update is skipped.
                MyAssetsActivity activity = (MyAssetsActivity) getActivity();

                if (activity != null) {
                    // Takes the same lock as the background writers so the four strings are read
                    // as one consistent set.
                    synchronized (Otc_assertFragment.this) {

                    // Absolute values are taken, so a negative balance string still adds to the
                    // total.
                    BigDecimal abs = new BigDecimal(available_btc).abs();
                     BigDecimal btc = new BigDecimal(ordering_btc).abs();

                     BigDecimal abs2 = new BigDecimal(available_usdt).abs();;
                     BigDecimal usdt = new BigDecimal(ordering_usdt).abs();
                    double avaBTC = abs.doubleValue();
                    double btcp = btc.doubleValue();
                    double abs_usdt = abs2.doubleValue();
                    double lockusdt = usdt.doubleValue();

                    String rate = activity.getUsdt_btc_rates();
                    String rmb = activity.getBtc_cny();


                    // Available plus in-order amount per currency, e.g. 0.5 + 0.1 = 0.6 BTC and
                    // 1000 + 0 = 1000 USDT; with a rate of 0.0001 the total below is 0.6 + 1000 ×
                    // 0.0001 = 0.7 BTC.
                    double totalBTC = avaBTC + btcp ;

                    double totalBTC2 = abs_usdt + lockusdt ;


                    // USDT holdings are converted to BTC with the USDT/BTC rate
                    double otcB = (totalBTC + totalBTC2 * (new BigDecimal(rate).abs()).doubleValue()) ;

                    // unbind sets the bound fields to null, so each view is checked before it is
                    // written.
                    if (btcToal != null) {
                        btcToal.setText(StringUtils.saveCount("" + otcB, 8) + " BTC");
                    }

                    // CNY estimate is the BTC total times the activity's BTC/CNY price, e.g. 0.7 ×
                    // 200000 = 140000, passed to saveCount with 2 where the BTC line uses 8.
                    String rmb1 = StringUtils.saveCount("" + (otcB * (new BigDecimal(rmb)).doubleValue()), 2);
                    if (tvRmb != null) {


                        tvRmb.setText("≈" + rmb1 + " " + getResources().getString(R.string.sign_1));

                    }
                    }
                }
            }

        };
        IXEventBus.rates().observeSticky(this, ratesObserver);





    }

    @Override
    protected void initData() {

        // Creates the list the adapter owns before the first request is sent, so the reply has
        // somewhere to go.
        beanList = new ArrayList<>();
        hyAdapter = new OTCAssetsAdapter(getActivity(), beanList);
        listAssets.setAdapter(hyAdapter);

        //获取用户余额
        getBalanceListfromhttp();


    }

    //更新余额
    private void getBalanceList() {
        // Reads the cached OTC balances off the UI thread, then posts the display update back to
        // it.
        ThreadManager.getShortPool(). execute(new Runnable() {
            @Override
            public void run() {
                // When this returns null the balances keep their current values, but the UI update
                // below still runs and closes the dialog.
                OTCBean dataBeans = AccountUtils.getLocalOtcInfo(getActivity());
                if (dataBeans!=null){
                    synchronized (Otc_assertFragment.this) {
                    data = dataBeans.getData();
                    // Only BTC and USDT entries feed the totals; other currencies still appear in
                    // the list. If a currency appears twice, its last non-empty value wins.
                    for (int i=0;i<data.size();i++){
                        if ("BTC".equals(data.get(i).getCurrency())){
                            if (!StringUtils.isEmpty(data.get(i).getAvailable())){
                                available_btc = data.get(i).getAvailable();
                            }
                            if (!StringUtils.isEmpty(data.get(i).getOrdering())){
                                ordering_btc = data.get(i).getOrdering();

                            }
                        }
                        if ("USDT".equals(data.get(i).getCurrency())){
                            if (!StringUtils.isEmpty(data.get(i).getAvailable())){
                                available_usdt = data.get(i).getAvailable();
                            }
                            if (!StringUtils.isEmpty(data.get(i).getOrdering())){
                                ordering_usdt = data.get(i).getOrdering();
                            }
                        }
                    }

                    }
                }

                // getActivity() is null once the fragment is detached, and the update is then
                // dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            hideDialog();
                            // Totals are redrawn here only if rates are already known; otherwise
                            // the first rates event draws them.
                            if (ratesLoaded) {
                                ratesObserver.onChanged(null);
                            }
                            if (data != null) {
                                if (beanList != null) {
                                    // Old rows are cleared and the adapter notified before the new
                                    // rows are added, so the list holds exactly the latest data
                                    // rather than old and new together.
                                    if (beanList.size() > 0) {
                                        beanList.clear();
                                        if (hyAdapter != null) {
                                            hyAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    beanList.addAll(data);
                                    if (hyAdapter != null) {
                                        hyAdapter.notifyDataSetChanged();

                                    }

                                }

                            }
                        }
                    });
                }

            }
        });
    }

    //请求数据流程
    private void getBalanceListfromhttp(){
        // The loading dialog is hidden on every outcome: success, a non-200 code, a JSON error and
        // a network failure.
        showDialog();
        ArrayMap params = new ArrayMap<>();
        // The logged-in user's id is the only request parameter.
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        String accountBalanceUrl = Constants.BASE_URL_SERVER + "otc/account/balance/list";
        // Tagged with the class's simple name so onDestroy can cancel this request by the same
        // tag.
        OkhttpUtils.doPost(Otc_assertFragment.class.getSimpleName(), accountBalanceUrl, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // A network failure only closes the dialog, and the previously shown balances
                // stay.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            hideDialog();
                        }
                    });
                }
                 }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here and reused both for caching and for parsing.
                String body = response.body().string();
                LogUtils.e("用户余额",body);
                 try {
                    JSONObject jsonObject = new JSONObject(body);
                    int objectCode = jsonObject.optInt("code");
                    // Only code 200 in the JSON body counts as success; any other code just closes
                    // the dialog.
                    if (objectCode == 200) {
                        // Saves the raw reply under the key otc_infoox before event4 observers are
                        // notified, and their handler reloads from the local cache.
                        AccountUtils.asyncSaveDataOtc(getActivity(), body, "otc_infoox");
                        IXEventBus.event4().postOrderly(new MessageEvent("change"));
                          Gson gson = new Gson();

                        // The same body is parsed here as well, so this path updates the balances
                        // directly instead of waiting for the cache reload.
                        OTCBean dataBeans = gson.fromJson(body, OTCBean.class);
                        if (dataBeans != null) {
                           synchronized (Otc_assertFragment.this) {
                           data = dataBeans.getData();

                            for (int i=0;i<data.size();i++){
                                if ("BTC".equals(data.get(i).getCurrency())){
                                    if (!StringUtils.isEmpty(data.get(i).getAvailable())){
                                    available_btc = data.get(i).getAvailable();
                                    }
                                    if (!StringUtils.isEmpty(data.get(i).getOrdering())){
                                        ordering_btc = data.get(i).getOrdering();

                                    }
                                }
                                if ("USDT".equals(data.get(i).getCurrency())){
                                    if (!StringUtils.isEmpty(data.get(i).getAvailable())){
                                        available_usdt = data.get(i).getAvailable();
                                    }
                                    if (!StringUtils.isEmpty(data.get(i).getOrdering())){
                                        ordering_usdt = data.get(i).getOrdering();
                                    }
                                }
                            }
                           }

                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    hideDialog();
                                    if (ratesLoaded) {
                                        ratesObserver.onChanged(null);
                                    }
                                    if (data != null) {
                                        if (beanList != null) {
                                            if (beanList.size() > 0) {
                                                beanList.clear();
                                                if (hyAdapter != null) {
                                                    hyAdapter.notifyDataSetChanged();
                                                }
                                            }
                                            beanList.addAll(data);
                                            if (hyAdapter != null) {
                                                hyAdapter.notifyDataSetChanged();

                                            }

                                        }

                                    }
                                }
                            });
                        }
                    } else {
                        hideDialogOnUiThread();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is logged, and the only other effect is closing the dialog.
                    hideDialogOnUiThread();
                }
            }
        });
    }

    /**
     * Moves hideDialog onto the UI thread for the OkHttp callbacks, which run on another thread.
     */
    private void hideDialogOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any balance request still running under this fragment's tag once the fragment is
        // destroyed.
        OkhttpUtils.cancelCallsWithTag(Otc_assertFragment.class.getSimpleName());
    }



}
