/*
 * Shows a paged list of closed-position profit and loss records for the contract the user picked,
 * in one of three kinds chosen by MyApplication.chooseContract (0, 1 or 2). On start, the contract
 * name is read from SPUtils, a background task reads that kind's local symbol file to find the
 * saved contract's price scale for the adapter, and page 1 is posted to that kind's close_realized
 * endpoint. Pull-to-refresh reloads page 1, and load-more asks for the next page until total/size
 * is reached. Picking another contract in the popup saves it to SPUtils, and dismissing the popup
 * reloads page 1 with that value.
 */
package com.albebex.page.contract.view.drawlayout;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.adapter.ContractItemAdapter;
import com.albebex.page.contract.adapter.MixChooseContractItemAdapter;
import com.albebex.page.contract.view.drawlayout.adapter.ConYingkuiAdapter;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.contract.view.drawlayout.bean.YIngkuiBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盈亏记录
 */

public class YingKuiActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_xian)
    TextView tvXian;
    @BindView(R.id.rl_price_select)
    RelativeLayout rlPriceSelect;
    @BindView(R.id.lv_active_list)
    ListView lvActiveList;
    private PopupWindow publicPop;
    private View viewXianjia;
    /**
     * Symbol list for kinds 0 and 1, replaced from a background thread by getSymbolList. The popup
     * adapter for those kinds is built over it.
     */
    private List<SymbolListInfo.DataBean> symbolData;
    /**
     * Symbol list for kind 2. It stays null until getSymbolList has read mix.txt.
     */
    private List<SymbolListMixInfo.DataBean> mixInfo;
    private List<SymbolListUnitInfo.DataBean> unitInfo;
    private String assetsData;
    /**
     * Page number of the most recent request. Load-more raises it, loadMore(1) resets it to 1, and
     * a failed later page lowers it by one.
     */
    int num=1;
    /**
     * Paging figures from the last successful response. They are doubles so total/size divides
     * without truncation, and all stay 0 until the first reply.
     */
    private double total;
    private double size;
    private double page;
    private List<YIngkuiBean> dataList;
    ConYingkuiAdapter recordListAdapter;
    @BindView(R.id.tv_none)
    TextView tvNone;
    /**
     * Endpoint path picked by loadMore for the current kind and appended to
     * Constants.BASE_URL_SERVER.
     */
    private String url;
    /**
     * Price scale of the selected contract, handed to the adapter. It is 1 until a symbol entry
     * supplies one.
     */
    int pricesc=1;

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        super.setView();
        setStatusBarLight();
        setContentView(R.layout.activity_ying_kui);
    }

    @OnClick({R.id.rl_price_select})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_price_select:  //选择合约
                // Opens the contract chooser. Closing it in any way reloads the records.
                initPop(R.layout.pop_contract_name);
                break;
        }

    }

    @Override
    protected void initData() {
        super.initData();
        dataList = new ArrayList<>();
        // The adapter keeps dataList, so later responses change this list in place and call
        // notifyDataSetChanged rather than creating a new adapter.
        recordListAdapter = new ConYingkuiAdapter(this, dataList,pricesc);
        lvActiveList.setAdapter(recordListAdapter);
        // Gives the popup an empty list until the background read in getSymbolList replaces it.
        symbolData = new ArrayList<>();

        getSymbolList();
        // The loading dialog is hidden by the response or failure handler of the page 1 request
        // below.
        showDialog();

        loadMore(1);

    }

    private void initPop(int layout) {
        View popupView = LayoutInflater.from(this).inflate(layout, null);
        // Must run before the popup is built, because it sets viewXianjia, which is dimmed just
        // below.
        initContractName(popupView);
        publicPop = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);//设置屏幕透明度
        viewXianjia.setAlpha((float) 0.1);
        // A background drawable together with focusable lets a tap outside the popup, or the back
        // key, close it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Dismiss fires for the cancel button, for a pick and for a tap outside. Each of these
        // restores full brightness and reloads page 1 with whatever contract SPUtils now holds.
        publicPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);//在dismiss中恢复透明度
                loadMore(1);
            }
        });

    }

    /**
     * 设置手机屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque). The popup passes 0.5 to dim the
        // activity behind it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void initContractName(View v) {
        ListView mListView = (ListView) v.findViewById(R.id.lv_contract);
        TextView mCancle = (TextView) v.findViewById(R.id.btn_cancle);
        // Kind 2 lists mixInfo with its own adapter. The other kinds list symbolData.
        boolean mix = MyApplication.chooseContract == 2;
        mListView.setAdapter(mix ? new MixChooseContractItemAdapter(this, mixInfo) : new ContractItemAdapter(this, symbolData));
        viewXianjia = v.findViewById(R.id.view_depths);
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Guards the click against an empty or missing list; the mix kind lists mixInfo.
            if (mix ? mixInfo != null && mixInfo.size() > 0 : symbolData != null && symbolData.size() > 0) {
                // Kind 2 entries are read without a currency, so currency is only taken for kinds
                // 0 and 1.
                String currency = mix ? null : symbolData.get(i).getCurrency();
                String name = mix ? mixInfo.get(i).getName() : symbolData.get(i).getName();
                pricesc=mix ? mixInfo.get(i).getPrice_scale() : symbolData.get(i).getPrice_scale();
                if(recordListAdapter!=null){
                    recordListAdapter.setPriceScales(pricesc);
                }
                if (MyApplication.chooseContract == 0) {
                    if (LanguageUtil.getCountryIsChian()) {
                        // In the Chinese locale the currency loses its USD part and gets a suffix
                        // string, so a currency of BTCUSD shows as BTC followed by conk_title.
                        tvXian.setText(currency.replace("USD", "") + getString(R.string.conk_title));

                    } else {
                        tvXian.setText(currency);

                    }
                    // The pick is saved before dismiss because the dismiss listener reloads page
                    // 1, and loadMore reads the contract back from SPUtils.
                    SPUtils.getInstance().putString("contract", symbolData.get(i).getCurrency());
                } else if (MyApplication.chooseContract == 1) {
                    tvXian.setText(name);
                    SPUtils.getInstance().putString("contract_unit", symbolData.get(i).getName());
                } else if(MyApplication.chooseContract == 2){
                    tvXian.setText(name);
                    SPUtils.getInstance().putString("contract_mix", name);
                }
                publicPop.dismiss();
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                publicPop.dismiss();
            }
        });

    }


    private void getSymbolList() {
        // Reading and parsing the file runs on the short thread pool, off the main thread. Adapter
        // updates are posted back with runOnUiThread.
        ThreadManager.getShortPool().execute(() -> {

            if (MyApplication.chooseContract == 0) {
                // For kind 0, finds the entry whose currency equals the saved contract and passes
                // its price scale to the adapter. Kinds 1 and 2 match on name against their own
                // saved keys and files.
                assetsData = FileUtils.readData(this, "contractList.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    SymbolListInfo symbolListInfo = new Gson().fromJson(assetsData, SymbolListInfo.class);
                    symbolData = symbolListInfo.getData();
                    for (int i = 0; i < symbolData.size(); i++) {
                        if (SPUtils.getInstance().getString("contract").equals(symbolData.get(i).getCurrency())) {
                            pricesc=symbolData.get(i).getPrice_scale();
                            runOnUiThread(() -> {
                                if(recordListAdapter!=null){
                                    recordListAdapter.setPriceScales(pricesc);
                                }
                            });
                        }
                    }
                }
            } else if (MyApplication.chooseContract == 1) {
                assetsData = FileUtils.readData(this, "unit.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    SymbolListInfo symbolListInfo = new Gson().fromJson(assetsData, SymbolListInfo.class);
                    symbolData = symbolListInfo.getData();
                    for (int i = 0; i < symbolData.size(); i++) {
                        if (SPUtils.getInstance().getString("contract_unit").equals(symbolData.get(i).getName())) {
                            pricesc=symbolData.get(i).getPrice_scale();
                            runOnUiThread(() -> {
                                if(recordListAdapter!=null){
                                    recordListAdapter.setPriceScales(pricesc);
                                }
                            });
                        }
                    }
                }
            }else if(MyApplication.chooseContract == 2){
                assetsData = FileUtils.readData(this, "mix.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    SymbolListMixInfo symbolListInfo = new Gson().fromJson(assetsData, SymbolListMixInfo.class);
                    mixInfo = symbolListInfo.getData();
                    for (int i = 0; i < mixInfo.size(); i++) {
                        if (SPUtils.getInstance().getString("contract_mix").equals(mixInfo.get(i).getName())) {
                            pricesc=mixInfo.get(i).getPrice_scale();
                            runOnUiThread(() -> {
                                if(recordListAdapter!=null){
                                    recordListAdapter.setPriceScales(pricesc);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        //初始化合约名
        if (MyApplication.chooseContract == 0) {
            if (LanguageUtil.getCountryIsChian()) {
                // Same naming rule as a pick in the popup, applied to the contract saved in
                // SPUtils.
                tvXian.setText(SPUtils.getInstance().getString("contract").replace("USD", "") + getString(R.string.conk_title));

            } else {
                tvXian.setText(SPUtils.getInstance().getString("contract"));

            }
        } else if (MyApplication.chooseContract == 1) {
            tvXian.setText(SPUtils.getInstance().getString("contract_unit"));
        } else if(MyApplication.chooseContract == 2){
            tvXian.setText(SPUtils.getInstance().getString("contract_mix"));
        }
        llSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(this));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMore(1);
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stops once the pages seen cover the total. With total 25 and size 10, total/size
                // is 2.5. After page 3 the check 2.5 <= 3 ends load-more, while after page 2 it
                // asks for page 3. finishLoadMore(2000) closes the footer after 2000 ms.
                if(total/size <= page){
                    llSmart.finishLoadMore(2000);
                }else {
                    // num holds the last page asked for. It is raised before the request, and
                    // loadMore(1) resets it to 1.
                    num=num+1;
                    loadMore(num);
                }
            }
        });
    }

    private void loadMore(int nums) {
        // A page 1 request restarts paging. This resets num for refresh, for the popup reload and
        // for the first load.
        if (nums == 1) {
            num = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", UserManager.getInstance().getUserInfo().getId());
        map.put("page",nums);
        // Ten records per page. Kind 0 sends the saved currency, and kinds 1 and 2 send the saved
        // name, each to its own close_realized path.
        map.put("size", 10);
        if (MyApplication.chooseContract == 0) {
            map.put("currency", SPUtils.getInstance().getString("contract"));
            url="future/account/close_realized";
        } else if (MyApplication.chooseContract == 1) {
            map.put("name", SPUtils.getInstance().getString("contract_unit"));
            url="unit/account/close_realized";
        } else if(MyApplication.chooseContract == 2){
            map.put("name", SPUtils.getInstance().getString("contract_mix"));
            url="mix/account/close_realized";
        }
        // OkHttp runs these callbacks off the main thread, so every view change below is posted
        // with runOnUiThread.
        OkhttpUtils.doPost(YingKuiActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + url, map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Lowers num so the next load-more asks again for the page that failed.
                        // Page 1 is never lowered.
                        if (num > 1) {
                            num = num - 1;
                        }
                        if (llSmart != null) {
                            llSmart.finishRefresh();
                            llSmart.finishLoadMore();
                        }
                        // The toast appears only when the device is offline. Other failures just
                        // end the animations and the dialog.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                LogUtils.e(responseBody);
                try {
                    List<YIngkuiBean> dataBeanList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(responseBody);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Kept for the load-more check in initView.
                        page = data.optDouble("page");
                        size = data.optDouble("size");
                        total = data.optDouble("total");
                        // With no records, the list is emptied and the empty-state text is shown.
                        if(total==0){
                            // Resets num to page 1 when the server reports no records.
                            num=1;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(dataList != null && dataList.size() > 0) {
                                        dataList.clear();
                                        recordListAdapter.notifyDataSetChanged();
                                    }
                                    if(tvNone != null){
                                        tvNone.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }else{
                            JSONObject dataObject = data.optJSONObject("data");
                            JSONArray dataArr = dataObject.optJSONArray("close_realized_list");
                            // An empty array with a nonzero total leaves the records on screen
                            // unchanged.
                            if (dataArr.length() > 0) {
                                if (dataBeanList.size() > 0) {
                                    dataBeanList.clear();
                                }
                                for (int j = 0; j < dataArr.length(); j++) {
                                    Object o = dataArr.get(j);
                                    String jsonstring = o.toString();
                                    // Each array element is turned back into JSON text and mapped
                                    // to a YIngkuiBean with Gson.
                                    YIngkuiBean dataBeans_ = new Gson().fromJson(jsonstring, YIngkuiBean.class);
                                    dataBeanList.add(dataBeans_);
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideDialog();
                                        if (tvNone != null) {
                                            tvNone.setVisibility(View.GONE);
                                        }
                                        if (lvActiveList != null) {
                                            lvActiveList.setVisibility(View.VISIBLE);
                                        }
                                        // Page 1 replaces the records on screen, and any later
                                        // page is appended to them.
                                        if (nums==1){
                                            if (dataList != null&&dataList.size()>0) {
                                                dataList.clear();
                                                recordListAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        dataList.addAll(dataBeanList);

                                        recordListAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    } else if (num > 1) {
                        // A non-200 code rolls back num in the same way as a network failure.
                        num = num - 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every response, whether or not it parsed, so the refresh and
                // load-more animations and the dialog always end.
                YingKuiActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                            llSmart.finishRefresh();
                        }
                        hideDialog();
                    }
                });
            }
        });
    }
}
