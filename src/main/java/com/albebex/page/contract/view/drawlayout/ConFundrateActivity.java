/*
 * Shows a paged history of funding-fee records for the contract currently chosen under
 * MyApplication.chooseContract, whose modes 0, 1 and 2 are handled. initData reads the saved
 * contract name from SPUtils, labels the header and requests page 1. getContart posts the page,
 * size and contract to an endpoint chosen by mode, then parses the JSON on the UI thread into
 * ConFundrateBean rows in the list shared with ConFundrateAdapter. The page, size and total from
 * each response drive onLoadMore, which raises num and fetches the next page. Tapping ll_pop opens
 * a contract popup filled from a local cache; picking a contract resets num to 1 and reloads.
 */
package com.albebex.page.contract.view.drawlayout;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.adapter.ContractItemAdapter;
import com.albebex.page.contract.adapter.ContractUnitItemAdapter;
import com.albebex.page.contract.view.drawlayout.adapter.ConFundrateAdapter;
import com.albebex.page.contract.view.drawlayout.bean.ConFundrateBean;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合约 资金费率
 */
public class ConFundrateActivity extends BaseMvpActivity {

    /**
     * The view fields below are assigned by ConFundrateActivity_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.list_fundrate)
    ListView listFundrate;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private ConFundrateAdapter conFundrateAdapter;
    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged to show up.
     */
    private List<ConFundrateBean> conFundrateBeanList;
    /**
     * page, size and total are copied from the data object of the last successful response, and
     * only onLoadMore reads them.
     */
    private int page;
    private int size;
    private int total;
    /**
     * The contract being shown. In mode 0 it carries the "FUTURE_" prefix after initData, and
     * requests send it as "symbol"; modes 1 and 2 send it as "name".
     */
    private String symb;
    /**
     * A new popup is built on every tap of ll_pop and replaces this reference.
     */
    private PopupWindow publicPop;
    private View viewXianjia;//弹窗选择列表背景
    /**
     * The symbol lists are assigned on a ThreadManager pool thread by getSymbolList. They stay
     * null if the cache file is empty.
     */
    private List<SymbolListInfo.DataBean> symbolData;
    /**
     * The last page requested. It is raised before a load-more request and lowered again when that
     * request fails.
     */
    int num = 1;
    private List<SymbolListUnitInfo.DataBean> symbolUnitData;
    private List<SymbolListMixInfo.DataBean> symbolMixData;
    /**
     * The endpoint path relative to Constants.BASE_URL_SERVER. It is set again on every getContart
     * call.
     */
    private String url;

    @Override
    protected void setView() {
        // The status bar style is set before the layout is inflated.
        setStatusBarLight();
        setContentView(R.layout.activity_con_fundrate);
    }

    @Override
    protected void initEvent() {
        // The left title-bar button acts like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        // Other mode values leave symb unset, and no history request is sent.
        switch (MyApplication.chooseContract) {
            case 0://币本位
                symb = SPUtils.getInstance().getString("contract");
                // When LanguageUtil.getCountryIsChian() is true, "USD" is removed only from the
                // label; for example "BTCUSD" shows as "BTC" while symb keeps the full name.
                if (LanguageUtil.getCountryIsChian())
                    tvContractName.setText(symb.replace("USD", ""));
                else
                    tvContractName.setText(symb);
                break;
            case 1://U本位
                symb = SPUtils.getInstance().getString("contract_unit");
                tvContractName.setText(symb);
                break;
            case 2://混合仓
                symb = SPUtils.getInstance().getString("contract_mix");
                tvContractName.setText(symb);
                break;
        }
        // getSymbolList returns at once and loads the popup data in the background, so the popup
        // may open before that data arrives.
        getSymbolList();
        // The list is created before the request so that a response can fill it. The adapter built
        // below then wraps the same list.
        conFundrateBeanList = new ArrayList<>();
        showDialog();
        if (MyApplication.chooseContract == 0) {
            // keep the prefixed symbol so that loading more pages queries the same contract
            symb = "FUTURE_" + symb;
            getContart(symb, num);
        } else if (MyApplication.chooseContract == 1)
            getContart(symb, num);
        else if (MyApplication.chooseContract == 2)
            getContart(symb, num);
        conFundrateAdapter = new ConFundrateAdapter(this, conFundrateBeanList);
        listFundrate.setAdapter(conFundrateAdapter);
    }

    @Override
    protected void initView() {
        //加载更多控件
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale);
        llSmart.setRefreshFooter(ballPulseFooter);
        llSmart.setRefreshHeader(new ClassicsHeader(this));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh only closes its header after 2000 ms and sends no new request.
                llSmart.finishRefresh(2000);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A size of 0 would divide by zero. The page count is rounded up: total 30 with size
                // 10 gives 3, so pages are requested until page 3 is shown; total 25 with size 10
                // also gives 3, so the partial last page is loaded too.
                if (size == 0 || (total + size - 1) / size <= page) {
                    // All pages are loaded, so the footer is closed after a 2000 ms delay.
                    llSmart.finishLoadMore(2000);
                } else {
                    num++;
                    getContart(symb, num);
                }
            }
        });
    }

    /**
     * Sends one history request for contract symb and page num, always with size 10. The
     * parameters shadow the fields with the same names. Inside the callbacks, the bare names mean
     * the values of this request, and ConFundrateActivity.this.* means the current state.
     * Comparing the two lets late responses be recognised.
     */
    private void getContart(String symb, int num) {
        showDialog();
        if (MyApplication.chooseContract == 0)
            url = "future/account/feerate/history";
        else if (MyApplication.chooseContract == 1)
            url = "unit/account/feerate/history";
        else if (MyApplication.chooseContract == 2)
            url = "mix/account/feerate/history";
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("page", num);
        params.put("size", 10);
        if (MyApplication.chooseContract == 0)
            params.put("symbol", symb);
        if (MyApplication.chooseContract == 1)
            params.put("name", symb);
        if (MyApplication.chooseContract == 2)
            params.put("name", symb);
        // The class name is the request tag, which lets onDestroy cancel every call still running.
        OkhttpUtils.doPost(ConFundrateActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // The counter is rolled back only when this was a load-more request and no
                        // newer request has since changed num. For example, a failed page 3 puts
                        // num back to 2, so the next scroll asks for page 3 again.
                        if (num > 1 && ConFundrateActivity.this.num == num)
                            ConFundrateActivity.this.num--;
                        // unbind in the binding class sets llSmart to null, hence this check.
                        if (llSmart != null)
                            llSmart.finishLoadMore();
                        ToastUtils.showShort(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread; only the parsed result is applied
                // on the UI thread.
                final String string = response.body().string();
                LogUtils.e(string);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // The contract was changed while this request was running, so its rows
                        // belong to the old contract and are dropped.
                        if (!TextUtils.equals(symb, ConFundrateActivity.this.symb))
                            return;
                        try {
                            List<ConFundrateBean> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(string);
                            // Success is the "code" field in the JSON body, not the HTTP status.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                page = data.optInt("page");
                                size = data.optInt("size");
                                total = data.optInt("total");
                                // No rows: the page counter is stepped back; for page 1 the list
                                // is emptied and the empty view is shown.
                                if (total == 0) {
                                    ConFundrateActivity.this.num--;
                                    if (num == 1) {
                                        if (conFundrateBeanList != null)
                                            conFundrateBeanList.clear();
                                        if (conFundrateAdapter != null)
                                            conFundrateAdapter.notifyDataSetChanged();
                                        tvNone.setVisibility(View.VISIBLE);
                                        listFundrate.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvNone.setVisibility(View.GONE);
                                    listFundrate.setVisibility(View.VISIBLE);
                                    if (data != null) {
                                        JSONArray array = data.optJSONArray("data");
                                        // Each row is read with opt* getters, so missing fields
                                        // become an empty string or 0 and do not throw.
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = new JSONObject(array.get(i).toString());
                                            String symbol = object.optString("symbol");
                                            String name = object.optString("name");
                                            String fee = object.optString("fee");
                                            long create_time = object.optLong("create_time");
                                            int rate_interval = object.optInt("rate_interval");
                                            String fee_rate_day = object.optString("fee_rate_day");
                                            ConFundrateBean conFundrateBean = new ConFundrateBean();
                                            conFundrateBean.setSymbol(symbol);
                                            conFundrateBean.setName(name);
                                            conFundrateBean.setCreate_time(create_time);
                                            conFundrateBean.setFee(fee);
                                            conFundrateBean.setRate_interval(rate_interval);
                                            conFundrateBean.setFee_rate_day(fee_rate_day);
                                            list.add(conFundrateBean);
                                        }
                                        // A page-1 response replaces the rows that are shown. This
                                        // is how a contract switch, which resets num to 1, clears
                                        // the previous contract's history.
                                        if (num == 1) {
                                            if (conFundrateBeanList != null && conFundrateBeanList.size() > 0) {
                                                conFundrateBeanList.clear();
                                                if (conFundrateAdapter != null)
                                                    conFundrateAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        if (conFundrateBeanList != null)
                                            conFundrateBeanList.addAll(list);
                                        if (conFundrateAdapter != null)
                                            conFundrateAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A non-200 code is handled like a network failure: the page
                                // counter is rolled back and the server's message is shown when
                                // present.
                                if (num > 1 && ConFundrateActivity.this.num == num)
                                    ConFundrateActivity.this.num--;
                                if (jsonObject.has("message"))
                                    ToastUtils.showShort(jsonObject.optString("message"));
                            }
                            // Each handled response closes the load-more footer, whether or not
                            // rows were added.
                            llSmart.finishLoadMore();
                        } catch (JSONException e) {
                            // A malformed body gets the same rollback and footer handling as a
                            // failure, and the parse error is shown.
                            e.printStackTrace();
                            if (num > 1 && ConFundrateActivity.this.num == num)
                                ConFundrateActivity.this.num--;
                            llSmart.finishLoadMore();
                            ToastUtils.showShort(e.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Only R.layout.pop_contract_name is passed in (from onClicked). The later
     * viewXianjia.setAlpha relies on initContractName having assigned that view for this layout.
     */
    private void initPop(int id) {
        View view = LayoutInflater.from(this).inflate(id, null);
        switch (id) {
            case R.layout.pop_contract_name:
                initContractName(view);
                break;
        }
        publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed to half opacity while the popup is open; the dismiss listener below
        // restores full opacity.
        setBackgroundAlpha(0.5f);
        viewXianjia.setAlpha(0.1f);
        // Giving the popup a background, together with setFocusable, lets a touch outside it or
        // the back key dismiss it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        // llTop only supplies the window token. With BOTTOM | LEFT gravity the popup sits at the
        // bottom edge of the screen at full width.
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        publicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 获取合约交易币对
     */
    private void getSymbolList() {
        // Mode 0 parses contractList.txt into symbolData and mode 1 parses unit.txt into
        // symbolUnitData, both with Gson on a pool thread. Mode 2 loads nothing, so its popup list
        // has no adapter.
        if (MyApplication.chooseContract == 0) {
            ThreadManager.getShortPool().execute(() -> {
                String contractListString = FileUtils.readData(ConFundrateActivity.this, "contractList.txt");
                if (!StringUtils.isEmpty(contractListString)) {
                    SymbolListInfo contractListInfo = new Gson().fromJson(contractListString, SymbolListInfo.class);
                    symbolData = contractListInfo.getData();
                }
            });
        } else if (MyApplication.chooseContract == 1) {
            ThreadManager.getShortPool().execute(() -> {
                String contractUnitString = FileUtils.readData(ConFundrateActivity.this, "unit.txt");
                if (!StringUtils.isEmpty(contractUnitString)) {
                    SymbolListUnitInfo contractUnitInfo = new Gson().fromJson(contractUnitString, SymbolListUnitInfo.class);
                    symbolUnitData = contractUnitInfo.getData();
                }
            });
        }
    }

    /**
     * Fills the popup list with the cached contracts for the current mode and wires the row click
     * and cancel button.
     */
    private void initContractName(View view) {
        viewXianjia = view.findViewById(R.id.view_depths);
        ListView lvContract = view.findViewById(R.id.lv_contract);
        TextView btnCancle = view.findViewById(R.id.btn_cancle);
        if (MyApplication.chooseContract == 0) {
            ContractItemAdapter adapter = new ContractItemAdapter(ConFundrateActivity.this, symbolData);
            lvContract.setAdapter(adapter);
        } else if (MyApplication.chooseContract == 1) {
            ContractUnitItemAdapter adapter = new ContractUnitItemAdapter(ConFundrateActivity.this, symbolUnitData);
            lvContract.setAdapter(adapter);
        }
        viewXianjia = view.findViewById(R.id.view_depths);
        // Any click dismisses the popup once the list has data. Only names containing "USD" change
        // the contract: for example, choosing "ETHUSD" in mode 0 sets symb to "FUTURE_ETHUSD", num
        // to 1 and reloads page 1.
        lvContract.setOnItemClickListener((parent, view12, position, id) -> {
            if (MyApplication.chooseContract == 0) {
                if (symbolData != null && symbolData.size() > 0) {
                    String name = symbolData.get(position).getCurrency();
                    if (name.contains("USD")) {
                        symb = "FUTURE_" + name;
                        num = 1;
                        if (LanguageUtil.getCountryIsChian()) {
                            // The label also gets the R.string.window_contract suffix here, which
                            // initData does not add.
                            tvContractName.setText(name.replace("USD", "") + getString(R.string.window_contract));
                        } else {
                            tvContractName.setText(name);
                        }
                        getContart(symb, num);
                    }
                    publicPop.dismiss();
                }
            } else if (MyApplication.chooseContract == 1) {
                if (symbolUnitData != null && symbolUnitData.size() > 0) {
                    String name = symbolUnitData.get(position).getName();
                    if (name.contains("USD")) {
                        symb = name;
                        num = 1;
                        tvContractName.setText(name);
                        getContart(symb, num);
                    }
                    publicPop.dismiss();
                }
            }
        });
        btnCancle.setOnClickListener(v -> {
            if (publicPop != null) {
                publicPop.dismiss();
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window; 1 is fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs through the binding's debounced listener and opens a new contract popup on each tap.
     */
    @OnClick({R.id.ll_pop})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_pop:
                initPop(R.layout.pop_contract_name);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup that is still showing is dismissed so it does not outlive the activity's window.
        if (publicPop != null) {
            if (publicPop.isShowing())
                publicPop.dismiss();
            publicPop = null;
        }
        // Calls still running are cancelled by their tag so their results are not applied after
        // the activity is destroyed.
        OkhttpUtils.cancelCallsWithTag(ConFundrateActivity.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; this screen sends its own requests through OkhttpUtils.
        return null;
    }
}
