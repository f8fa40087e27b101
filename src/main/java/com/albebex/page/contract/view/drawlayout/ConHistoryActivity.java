/*
 * Shows the signed-in user's contract trade history as a paged list that can be filtered by
 * contract, by date range and by buy or sell side. MyApplication.chooseContract (0, 1 or 2)
 * selects four things: the saved default contract, the bundled symbol file, the endpoint prefix,
 * and whether the contract is sent as currency or as name. initData loads the symbol list on a
 * background thread and then asks for page 1. Each filter popup writes its choice into fields and
 * calls notifyData, which clears the list, bumps requestSeq and restarts from page 1. Each
 * response record is copied into a display bean carrying a price precision looked up from the
 * symbol list, and a page is appended only if its captured requestSeq still matches, so pages from
 * a replaced filter are dropped.
 */
package com.albebex.page.contract.view.drawlayout;

import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.BaseCallBack;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.adapter.ContractItemAdapter;
import com.albebex.page.contract.adapter.ContractUnitItemAdapter;
import com.albebex.page.contract.adapter.MixChooseContractItemAdapter;
import com.albebex.page.contract.view.drawlayout.adapter.ConHistoryAdapter;
import com.albebex.page.contract.view.drawlayout.bean.ConHistoryBean;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListUnitInfo;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.transaction.adapter.ChooseTypeAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConHistoryActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.ll_buy_sell)
    LinearLayout llBuySell;
    @BindView(R.id.ll_deal)
    LinearLayout llDeal;
    @BindView(R.id.list_history)
    ListView listHistory;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * Endpoint path relative to Constants.BASE_URL_SERVER, chosen again on every getContart call
     * from the contract kind.
     */
    private String url;// 合约交易记录
    /**
     * Sent as "page". notifyData resets it to 1 and load-more raises it. A failed or rejected
     * later page lowers it again.
     */
    int num = 1;// 页码
    /**
     * notifyData bumps this on every filter change. Each request captures the value so that
     * callbacks on the network thread can tell whether they still belong to the current filter. It
     * is volatile because those threads read it.
     */
    private volatile int requestSeq;
    /**
     * Epoch millis in local time; 0 means no lower bound and is sent as 0.
     */
    private long beginTime;//交易订单开始时间
    /**
     * Holds the midnight after the chosen end day, not the day itself, so the whole chosen day
     * falls before it.
     */
    private long endTime;//交易订单结束时间
    /**
     * Only the one of the three symbol lists that matches the contract kind is filled by
     * getSymbolList. It feeds the contract popup and the price precision lookup.
     */
    private List<SymbolListInfo.DataBean> symbolData;
    private String assetsData;//合约category信息
    private List<SymbolListUnitInfo.DataBean> symbolUnitData;
    private List<SymbolListMixInfo.DataBean> symbolMixData;
    /**
     * Value sent as the contract filter. It starts as the saved contract for this kind, which can
     * be empty, and the contract popup replaces it.
     */
    private String name;// 合约名称
    /**
     * Most recently shown popup. Each showPopMenu call replaces it, and the item handlers close
     * the popup through it.
     */
    private PopupWindow publicPop;
    private String contract;
    private ConHistoryAdapter conHistoryAdapter;
    /**
     * Backing list shared with ConHistoryAdapter. It is cleared in notifyData and appended on the
     * UI thread, and each change is followed by notifyDataSetChanged.
     */
    private List<ConHistoryBean.DataBeanX.DataBean> conHistoryBeanList;
    /**
     * Last begin date chosen in the picker. Reset does not clear it, so it can be shown again
     * after a reset that has not been confirmed.
     */
    private long beginTimeTemp;
    /**
     * Set to 1 by reset. Together with clickRestAndSure it decides whether reopening the date
     * popup shows beginTimeTemp.
     */
    private int clickRest;//点击重置
    /**
     * Set to 1 when Sure follows a reset, and set back to 0 by the next reset.
     */
    private int clickRestAndSure;// 点击重置和确定
    /**
     * 0 means all sides, 1 buy and 2 sell. It is taken straight from the position picked in the
     * side list.
     */
    private int side;// 买入1/卖出2
    /**
     * Carried over from record to record and from response to response; a record with no matching
     * symbol keeps the previous value.
     */
    private int price_scale = 1;//小数点精度
    private ChooseTypeAdapter chooseTypeAdapter;
    private ChooseTypeAdapter chooseTypeDelAdapter;
    private List<String> chooseBuySellList;//选择买入卖出
    private List<String> chooseTypeList;//选择类型
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_buy_sell)
    TextView tvBuySell;
    @BindView(R.id.tv_deal_type)
    TextView tvDealType;
    /**
     * Paging figures from the latest 200 response. They are doubles so that total / size in
     * onLoadMore is not truncated.
     */
    private double page;
    private double size;
    private double total;
    /**
     * No presenter is used; getContart calls OkhttpUtils directly.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_con_history);
    }

    @Override
    protected void initEvent() {
        // The left title-bar button behaves like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        //设置 Footer 为 球脉冲样式
        llSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh restarts paging through notifyData. The header is closed after a fixed 2
        // s delay, whatever the request does.
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                llSmart.finishRefresh(2000);
                notifyData();
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With total 25 and size 10 the ratio is 2.5: at page 2 the next page is loaded,
                // and at page 3 the footer just closes after 2 s. Before any response 0.0/0.0 is
                // NaN, the comparison is false, and a load is attempted.
                if ((total / size) <= page) {
                    llSmart.finishLoadMore(2000);
                } else {
                    // num is raised before the request. The failure paths lower it again if the
                    // request is still the current one.
                    num++;
                    getContart();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The deal-type row is hidden, so only the contract, date and side filters can be reached.
        if (llDeal != null) {
            llDeal.setVisibility(View.GONE);
        }
        // The saved default contract for the active kind becomes the first name filter. Any other
        // chooseContract value leaves contract null.
        switch (MyApplication.chooseContract) {
            case 0:
                contract = SPUtils.getInstance().getString("contract");
                break;
            case 1:
                contract = SPUtils.getInstance().getString("contract_unit");
                break;
            case 2:
                contract = SPUtils.getInstance().getString("contract_mix");
                break;
        }
        name = contract;
        if (tvName != null && !StringUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        chooseBuySellList = new ArrayList<>();
        chooseTypeList = new ArrayList<>();
        conHistoryBeanList = new CopyOnWriteArrayList<>();
        // The dialog opened here is closed by whichever callback of the first request runs.
        showDialog();
        // Symbols are read before page 1 is requested on the same worker thread, so the first
        // response can already look up price_scale.
        getSymbolList();
        conHistoryAdapter = new ConHistoryAdapter(ConHistoryActivity.this, conHistoryBeanList);
        if (listHistory != null) {
            listHistory.setAdapter(conHistoryAdapter);
            listHistory.setStackFromBottom(false);
        }
        // These adapters hold the list objects created above, which are later cleared and refilled
        // in place, so notifyDataSetChanged is enough to refresh them.
        chooseTypeAdapter = new ChooseTypeAdapter(ConHistoryActivity.this, chooseBuySellList);
        chooseTypeDelAdapter = new ChooseTypeAdapter(ConHistoryActivity.this, chooseTypeList);
    }

    @OnClick({R.id.ll_name, R.id.ll_choose, R.id.ll_buy_sell, R.id.ll_deal})
    public void onClick(View view) {
        // ll_deal reuses the buy/sell layout, so it opens the same side filter.
        switch (view.getId()) {
            case R.id.ll_name:
                showPopMenu(llName, R.layout.public_choose_pai);
                break;
            case R.id.ll_choose:
                showPopMenu(llChoose, R.layout.pop_choose_data);
                break;
            case R.id.ll_buy_sell:
                showPopMenu(llBuySell, R.layout.pop_choose_buy_sell);
                break;
            case R.id.ll_deal:
                showPopMenu(llDeal, R.layout.pop_choose_buy_sell);
                break;
            default:
                break;
        }
    }


    /**
     * 弹出popupWindow
     */
    private void showPopMenu(View view, int id) {
        // Each call builds a new popup and overwrites publicPop.
        View contentView = LayoutInflater.from(this).inflate(id, null);
        publicPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the focusable popup a background lets a touch outside it or the back key close
        // it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAsDropDown(view);
        // The layout id both selects the content to inflate and decides which init method wires it
        // up.
        switch (id) {
            case R.layout.pop_choose_data:
                initChooseDataView(contentView);
                break;
            case R.layout.pop_choose_buy_sell:
                initChooseBuyOrSellView(contentView);
                break;
            case R.layout.public_choose_pai:
                initContractName(contentView);
                break;
        }
    }

    /**
     * 选择合约
     */
    private void initContractName(View contentView) {
        // Each branch lists the symbols loaded for the current contract kind. A tap stores the
        // symbol's identifier in name and reloads from page 1.
        ListView lvContract = (ListView) contentView.findViewById(R.id.lv_contract);
        LogUtils.e("chooseContract", MyApplication.chooseContract);
        switch (MyApplication.chooseContract) {
            case 0:
                LogUtils.e("chooseContract", MyApplication.chooseContract);
                lvContract.setAdapter(new ContractItemAdapter(this, symbolData));
                lvContract.setOnItemClickListener((adapterView, view, itemPosition, l) -> {
                    // If the symbol list is still null or empty, the tap only closes the popup.
                    if (symbolData != null && symbolData.size() > 0) {
                        // Kind 0 filters by currency and kinds 1 and 2 by name, matching the
                        // parameter key chosen in getContart.
                        name = symbolData.get(itemPosition).getCurrency();
                        if (tvName != null) {
                            tvName.setText(name);
                        }
                        notifyData();
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }
                });
                break;
            case 1:
                LogUtils.e("chooseContract", MyApplication.chooseContract);
                lvContract.setAdapter(new ContractUnitItemAdapter(this, symbolUnitData));
                lvContract.setOnItemClickListener((adapterView, view, itemPosition, l) -> {
                    if (symbolUnitData != null && symbolUnitData.size() > 0) {
                        name = symbolUnitData.get(itemPosition).getName();
                        LogUtils.e("name", name);
                        if (tvName != null) {
                            tvName.setText(name);
                        }
                        notifyData();
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }
                });
                break;
            case 2:
                LogUtils.e("chooseContract", MyApplication.chooseContract);
                lvContract.setAdapter(new MixChooseContractItemAdapter(this, symbolMixData));
                lvContract.setOnItemClickListener((adapterView, view, itemPosition, l) -> {
                    if (symbolMixData != null && symbolMixData.size() > 0) {
                        name = symbolMixData.get(itemPosition).getName();
                        LogUtils.e("name", name);
                        if (tvName != null) {
                            tvName.setText(name);
                        }
                        notifyData();
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * 时间选择
     *
     * @param contentView
     */
    private void initChooseDataView(View contentView) {
        TextView tvBeginTime = (TextView) contentView.findViewById(R.id.tv_begin_time);
        TextView tvEndTime = (TextView) contentView.findViewById(R.id.tv_end_time);
        TextView tvReset = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        // Shows the confirmed beginTime and leaves the field blank when it is 0.
        if (beginTime != 0 && tvBeginTime != null) {
            tvBeginTime.setText(TimeUtils.millis2String(beginTime, new SimpleDateFormat("yyyy/MM/dd")));
        }
        // After a reset that has not yet been confirmed, reopening shows the last date picked in
        // the picker (beginTimeTemp) instead of beginTime, which the reset set to 0.
        if (beginTimeTemp != 0 && tvBeginTime != null && clickRest == 1 && clickRestAndSure != 1) {
            tvBeginTime.setText(TimeUtils.millis2String(beginTimeTemp, new SimpleDateFormat("yyyy/MM/dd")));
        }
        if (tvReset != null) {
            // Reset clears both bounds but fills the end field with today. Nothing is requested
            // until Sure is tapped.
            tvReset.setOnClickListener(v -> {
                clickRest = 1;
                clickRestAndSure = 0;
                beginTime = 0;
                if (tvBeginTime != null) {
                    tvBeginTime.setText("");
                }
                endTime = 0;
                if (tvEndTime != null) {
                    tvEndTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
                }
            });
        }
        if (tvSure != null) {
            tvSure.setOnClickListener(v -> {
                // Marks the reset as confirmed, which turns off the beginTimeTemp display above on
                // later openings.
                if (clickRest == 1) {
                    clickRestAndSure = 1;
                }
                // Bounds are parsed back from the text fields, so reset followed by Sure gives
                // beginTime 0 and endTime the end of today.
                if (tvBeginTime != null) {
                    if (StringUtils.isEmpty(tvBeginTime.getText().toString())) {
                        beginTime = 0;
                    } else {
                        beginTime = TimeUtils.string2Millis(tvBeginTime.getText().toString(), new SimpleDateFormat("yyyy/MM/dd"));
                    }
                }
                if (tvEndTime != null) {
                    if (StringUtils.isEmpty(tvEndTime.getText().toString())) {
                        endTime = 0;
                    } else {
                        // A day parsed to its midnight D becomes D + 86,400,000 ms, so every
                        // record from that day is earlier than endTime.
                        endTime =
                                TimeUtils.string2Millis(tvEndTime.getText().toString(), new SimpleDateFormat("yyyy/MM/dd")) + 24 * 3600 * 1000;
                    }
                }
                notifyData();
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            });
        }
        if (tvBeginTime != null) {
            tvBeginTime.setOnClickListener(v -> pickDate(tvBeginTime, 1));
        }
        if (tvEndTime != null) {
            // endTime is stored one day ahead, so subtracting 24 h shows the chosen day again.
            if (endTime != 0) {
                tvEndTime.setText(TimeUtils.millis2String(endTime - 24 * 3600 * 1000, new SimpleDateFormat("yyyy/MM/dd")));
            } else {
                // With no end set, opening this popup shows today and at once sets endTime to the
                // end of today, even if the popup is then closed without Sure.
                tvEndTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
                if (!StringUtils.isEmpty(tvEndTime.getText().toString())) {
                    endTime = TimeUtils.string2Millis(tvEndTime.getText().toString(), new SimpleDateFormat("yyyy/MM/dd")) + 24 * 3600 * 1000;
                }
            }
            tvEndTime.setOnClickListener(v -> pickDate(tvEndTime, 2));
        }
    }

    public void pickDate(TextView tv, int id) {
        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, i, i1, i2) -> {
            // DatePicker months are zero-based, hence i1 + 1. The fifth day of the third month
            // comes out as year/3/5 without zero padding, and the yyyy/MM/dd pattern still parses
            // it.
            String time = i + "/" + (i1 + 1) + "/" + i2;
            if (tv != null) {
                tv.setText(time);
            }
            // id 1 sets the begin bound at once and also keeps it in beginTimeTemp for the reset
            // case. id 2 sets the end bound shifted to the next midnight. Neither one sends a
            // request; Sure does.
            if (id == 1) {
                beginTime = TimeUtils.string2Millis(time, new SimpleDateFormat("yyyy/MM/dd"));
                beginTimeTemp = beginTime;
            } else if (id == 2) {
                endTime = TimeUtils.string2Millis(time, new SimpleDateFormat("yyyy/MM/dd")) + 24 * 3600 * 1000;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        LogUtils.e("" + c.get(c.YEAR) + (1 + c.get(c.MONTH)) + c.get(c.DAY_OF_MONTH));
        // Dates after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
        datePickerDialog.setOnDismissListener(dialogInterface -> {
        });
    }

    /**
     * 选择买入或卖出
     *
     * @param contentView
     */
    private void initChooseBuyOrSellView(View contentView) {
        ListView lvBuySell = (ListView) contentView.findViewById(R.id.lv_buy_sell);
        // Positions 0, 1 and 2 are all sides, buy and sell, and map one to one onto side below.
        String buysell[] = new String[]{this.getString(R.string.his_buy_and_sell), this.getString(R.string.transaction_buyin), this.getString(R.string.transaction_sellout)};
        // The shared list is refilled on every opening, so repeated openings do not pile up
        // duplicate entries.
        if (chooseBuySellList != null && chooseBuySellList.size() > 0) {
            chooseBuySellList.clear();
        }
        for (String s : buysell) {
            chooseBuySellList.add(s);
        }
        if (lvBuySell != null && chooseTypeAdapter != null) {
            lvBuySell.setAdapter(chooseTypeAdapter);
            chooseTypeAdapter.notifyDataSetChanged();
        }
        if (lvBuySell != null) {
            lvBuySell.setOnItemClickListener((adapterView, view, itemPosition, l) -> {
                if (tvBuySell != null) {
                    tvBuySell.setText(chooseBuySellList.get(itemPosition));
                }
                if (publicPop != null) {
                    publicPop.dismiss();
                }
                // The position becomes the side value directly, then paging restarts with the new
                // side.
                switch (itemPosition) {
                    case 0:
                        side = 0;
                        break;
                    case 1:
                        side = 1;
                        break;
                    case 2:
                        side = 2;
                        break;
                }
                notifyData();
            });
        }
    }

    /**
     * Every filter change and pull-to-refresh comes through here. Paging restarts at 1, requestSeq
     * is bumped so replies still in flight for the old filter are ignored, and the list is emptied
     * before the new first page is requested.
     */
    private void notifyData() {
        num = 1;
        requestSeq++;
        if (conHistoryBeanList != null) {
            conHistoryBeanList.clear();
            if (conHistoryAdapter != null) {
                conHistoryAdapter.notifyDataSetChanged();
            }
        }
        if (listHistory != null) {
            // Switching to stack-from-bottom and straight back makes the list lay itself out
            // again, ending in normal top-down order.
            if (listHistory.isStackFromBottom() != true) {
                listHistory.setStackFromBottom(true);
            }
            listHistory.setStackFromBottom(false);
        }
        getContart();
    }

    private void getSymbolList() {
        // Reads the bundled symbol file for the current kind on the short pool, then requests page
        // 1 from the same worker thread.
        ThreadManager.getShortPool().execute(() -> {
            if (MyApplication.chooseContract == 0) {
                assetsData = FileUtils.readData(ConHistoryActivity.this, "contractList.txt");
                // An empty file leaves the list null. The price lookup loops and the popup tap
                // handlers check for null.
                if (!StringUtils.isEmpty(assetsData)) {
                    symbolData = new Gson().fromJson(assetsData, SymbolListInfo.class).getData();
                }
            } else if (MyApplication.chooseContract == 1) {
                assetsData = FileUtils.readData(ConHistoryActivity.this, "unit.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    symbolUnitData = new Gson().fromJson(assetsData, SymbolListUnitInfo.class).getData();
                }
            } else if (MyApplication.chooseContract == 2) {
                assetsData = FileUtils.readData(ConHistoryActivity.this, "mix.txt");
                if (!StringUtils.isEmpty(assetsData)) {
                    symbolMixData = new Gson().fromJson(assetsData, SymbolListMixInfo.class).getData();
                }
            }
            getContart();
        });
    }


    /**
     * Requests page num with the current filters and merges the reply. It runs on the pool thread
     * for the first page and on the UI thread afterwards, and list changes are posted with
     * runOnUiThread.
     */
    private void getContart() {
        if (MyApplication.chooseContract == 0) {// 普通交割
            url = "future/account/trade_history";
        } else if (MyApplication.chooseContract == 1) {//币本位
            url = "unit/account/trade_history";
        } else if (MyApplication.chooseContract == 2) {// 混合交割
            url = "mix/account/trade_history";
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Needs a signed-in user, since getUserInfo().getId() is read without a check.
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        params.put("page", num);
        // The request always asks for 10 rows. onLoadMore divides by the size the server echoes
        // back.
        params.put("size", 10);
        params.put("side", side);
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        // Kind 0 sends the contract under currency, and kinds 1 and 2 send it under name.
        if (MyApplication.chooseContract != 0) {
            params.put("name", name);
        } else {
            params.put("currency", name);
        }
        LogUtils.e("name--->" + name + "\nside---->" + side + "\nbegin_time---->" + beginTime + "\nend_time---->" + endTime + "\npage---->" +
                num + "\nsize---->" + 10);
        // Captured so the callbacks can tell whether notifyData ran after this request was sent.
        final int seq = requestSeq;
        OkhttpUtils.doPostInLogin(ConHistoryActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + url, params, new BaseCallBack() {
            @Override
            public void onFailureBack(final Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // A failed load-more gives its page number back, but only if no newer
                        // filter has reset num, and never below 1.
                        if (seq == requestSeq && num > 1) {
                            num--;
                        }
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                        }
                        ToastUtils.showShort(e.getMessage());
                    }
                });
            }

            @Override
            public void onLogin() {
                // The server reported the session as logged out: local login state is cleared,
                // exLogin is posted, and the login screen opens.
                UserManager.getInstance().exitLogin();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                        startActivity(LoginActivity.class);
                    }
                });
            }

            @Override
            public void onResponseBack(Call call, String response) throws IOException {
                LogUtils.e(response);
                hideDialog();
                try {
                    List<ConHistoryBean.DataBeanX.DataBean> conHistoryTemp = new ArrayList<>();
                    // The code field is read first, and only 200 is decoded into ConHistoryBean.
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.optInt("code");
                    switch (code) {
                        case 200:
                            ConHistoryBean conHistoryBean = new Gson().fromJson(response, ConHistoryBean.class);
                            // Paging figures are stored even for a stale page and feed the next
                            // load-more check.
                            page = conHistoryBean.getData().getPage();
                            size = conHistoryBean.getData().getSize();
                            total = conHistoryBean.getData().getTotal();
                            if (conHistoryBean.getData().getData() != null) {
                                List<ConHistoryBean.DataBeanX.DataBean> dataBeanXES = conHistoryBean.getData().getData();
                                if (dataBeanXES.size() > 0) {
                                    for (int i = 0; i < dataBeanXES.size(); i++) {
                                        // Kind 0 matches symbols on currency, and kinds 1 and 2 on
                                        // name. The last matching symbol wins, and with no match
                                        // price_scale keeps its previous value (1 at start).
                                        if (MyApplication.chooseContract == 0) {
                                            for (int j = 0; symbolData != null && j < symbolData.size(); j++) {
                                                if (dataBeanXES.get(i).getCurrency().equals(symbolData.get(j).getCurrency())) {
                                                    price_scale = symbolData.get(j).getPrice_scale();
                                                }
                                            }
                                        } else if (MyApplication.chooseContract == 1) {
                                            for (int j = 0; symbolUnitData != null && j < symbolUnitData.size(); j++) {
                                                if (dataBeanXES.get(i).getName().equals(symbolUnitData.get(j).getName())) {
                                                    price_scale = symbolUnitData.get(j).getPrice_scale();
                                                }
                                            }
                                        } else if (MyApplication.chooseContract == 2) {
                                            for (int j = 0; symbolMixData != null && j < symbolMixData.size(); j++) {
                                                if (dataBeanXES.get(i).getName().equals(symbolMixData.get(j).getName())) {
                                                    price_scale = symbolMixData.get(j).getPrice_scale();
                                                }
                                            }
                                        }
                                        // Each record is copied into a new bean so that the
                                        // looked-up precision can travel with it to the adapter.
                                        ConHistoryBean.DataBeanX.DataBean dataBeanList = new ConHistoryBean.DataBeanX.DataBean();
                                        dataBeanList.setAmount(dataBeanXES.get(i).getAmount());
                                        dataBeanList.setAmount_last(dataBeanXES.get(i).getAmount_last());
                                        dataBeanList.setAmount_total(dataBeanXES.get(i).getAmount_total());
                                        dataBeanList.setCreate_time(dataBeanXES.get(i).getCreate_time());
                                        dataBeanList.setCurrency(dataBeanXES.get(i).getCurrency());
                                        dataBeanList.setFee(dataBeanXES.get(i).getFee());
                                        dataBeanList.setFee_rate(dataBeanXES.get(i).getFee_rate());
                                        dataBeanList.setHolding(dataBeanXES.get(i).getHolding());
                                        dataBeanList.setHolding_price(dataBeanXES.get(i).getHolding_price());
                                        dataBeanList.setId(dataBeanXES.get(i).getId());
                                        dataBeanList.setOrder_id(dataBeanXES.get(i).getOrder_id());
                                        dataBeanList.setOrigin(dataBeanXES.get(i).getOrigin());
                                        dataBeanList.setPrice(dataBeanXES.get(i).getPrice());
                                        dataBeanList.setProduct(dataBeanXES.get(i).getProduct());
                                        dataBeanList.setRealized(dataBeanXES.get(i).getRealized());
                                        dataBeanList.setSide(dataBeanXES.get(i).getSide());
                                        dataBeanList.setSite(dataBeanXES.get(i).getSite());
                                        dataBeanList.setSymbol(dataBeanXES.get(i).getSymbol());
                                        dataBeanList.setTotal(dataBeanXES.get(i).getTotal());
                                        dataBeanList.setType(dataBeanXES.get(i).getType());
                                        dataBeanList.setUser_id(dataBeanXES.get(i).getUser_id());
                                        // 小数点位数
                                        dataBeanList.setPrice_scale(price_scale);
                                        // 交割合约名称
                                        dataBeanList.setName(dataBeanXES.get(i).getName());
                                        conHistoryTemp.add(dataBeanList);
                                    }
                                    // Rows are appended only while seq still matches, so a page
                                    // from an old filter is dropped. The empty-view toggle and the
                                    // notify still run.
                                    runOnUiThread(() -> {
                                        if (tvNone != null) {
                                            tvNone.setVisibility(View.GONE);
                                        }
                                        if (listHistory != null) {
                                            listHistory.setVisibility(View.VISIBLE);
                                        }
                                        if (conHistoryBeanList != null && seq == requestSeq) {
                                            conHistoryBeanList.addAll(conHistoryTemp);
                                        }
                                        if (conHistoryAdapter != null) {
                                            conHistoryAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // An empty page with total 0 means the filter has no records:
                                    // num goes back one and the empty view replaces the list. An
                                    // empty page with total above 0 changes nothing here.
                                    if (total == 0) {
                                        num = num - 1;
                                        runOnUiThread(() -> {
                                            if (tvNone != null) {
                                                tvNone.setVisibility(View.VISIBLE);
                                            }
                                            if (listHistory != null) {
                                                listHistory.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        // Other codes step the page back and show the server message, if there
                        // is one. The list is left as it is.
                        default:
                            if (seq == requestSeq && num > 1) {
                                num--;
                            }
                            if (jsonObj.has("message")) {
                                String message = jsonObj.optString("message");
                                runOnUiThread(() -> {
                                    ToastUtils.showShort(message);
                                });
                            }
                            break;
                    }
                    // Runs for every parsed response, 200 or not. The unparsable-body and network
                    // failure paths finish it themselves.
                    if (llSmart != null) {
                        llSmart.finishLoadMore();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON only closes the load-more footer and leaves num as
                    // it was.
                    e.printStackTrace();
                    if (llSmart != null) {
                        llSmart.finishLoadMore();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight under the tag given to doPostInLogin.
        OkhttpUtils.cancelCallsWithTag(ConHistoryActivity.class.getSimpleName());
    }
}
