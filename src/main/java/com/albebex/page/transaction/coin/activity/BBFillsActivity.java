/*
 * Shows a paged history of trade records fetched by POST from the fee/transaction/history
 * endpoint. The records are filtered by a trading pair, a buy/sell side and an optional day range,
 * each chosen in a dropdown popup. Every filter change and every pull-down goes through
 * notifyData, which resets to page 1, raises requestGen and clears the rows before loadMore asks
 * again. A pull-up only raises num and calls loadMore. loadMore snapshots requestGen so that
 * replies for older filters are dropped instead of appended. The pair popup is fed from coin and
 * watch lists read from local files on a pool thread and sorted into per-quote lists on the UI
 * thread.
 */
package com.albebex.page.transaction.coin.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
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
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.transaction.adapter.BBFillsAdapter;
import com.albebex.page.transaction.adapter.ChooseTypeAdapter;
import com.albebex.page.transaction.bean.BBFillsBean;
import com.albebex.page.transaction.coin.adapter.ChoosePairAdapter;
import com.albebex.page.transaction.coin.adapter.ChoosePairLeftAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * des:币币成交
 */
public class BBFillsActivity extends BaseMvpActivity {


    /**
     * Views injected by ButterKnife from activity_bbfills; the four ll_ containers open the filter
     * popups through onClick, and tvNone is the main list's empty text.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_buy_sell)
    LinearLayout llBuySell;
    @BindView(R.id.tv_buy_sell)
    TextView tvBuySell;
    @BindView(R.id.ll_deal)
    LinearLayout llDeal;
    @BindView(R.id.tv_deal_type)
    TextView tvDealType;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * The popup currently on screen; showPopMenu replaces it on every call, and the item, sure and
     * pair listeners close it through this field.
     */
    private PopupWindow publicPop;

    /**
     * Labels for the side popup, refilled on each opening; a label's position equals the side
     * value sent to the server.
     */
    private List<String> chooseBuySellList;//选中买卖方向

    /**
     * Watch-list pairs read from optionalListix.txt; shown under tab 0 of the pair popup.
     */
    private List<SymbolBean.DataBean> optionalList;
    /**
     * Backing list of leftAdapter. A tab choice swaps in a copy of optionalList, usdtList or
     * btcList, and row taps index into this list.
     */
    private List<SymbolBean.DataBean> socketList;
    /**
     * All pairs parsed from coinList.txt; replaced as a whole on each parse.
     */
    private List<SymbolBean.DataBean> data1;
    /**
     * Pairs quoted in USDT, and below in BTC, with types 2 to 5 left out; both are filled by
     * getOrderSymbolList.
     */
    private List<SymbolBean.DataBean> usdtList;
    private List<SymbolBean.DataBean> btcList;
    /**
     * Pairs of type 2 or 4, filled by getOrderSymbolList.
     */
    private List<SymbolBean.DataBean> newList;

    private ChooseTypeAdapter chooseTypeAdapter;
    private ChoosePairAdapter leftAdapter;
    /**
     * Rows of the main list; the same instance is given to BBFillsAdapter, so it must be changed
     * in place and followed by notifyDataSetChanged.
     */
    private List<BBFillsBean> dataList;

    private BBFillsAdapter recordListAdapter;


    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_bbfills);
    }

    @Override
    protected void initView() {
        llSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(this));
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts from page 1; finishRefresh(2000) closes the header after
                // two seconds on its own rather than when the reply arrives.
                llSmart.finishRefresh(2000);
                notifyData();
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // num is raised before loadMore so that the request carries the next page; a
                // failed or empty reply lowers it again.
                num++;
                loadMore();

            }
        });
    }

    /**
     * Restarts the listing for the current filters. Raising requestGen before loadMore makes any
     * reply still in flight for the old filters compare unequal and get dropped. For example, with
     * page 3 pending at gen 0, a pair change sets gen 1 and num 1, and the late page 3 never
     * reaches dataList.
     */
    private void notifyData() {
        num = 1;
        requestGen++;
        if (dataList != null)
            dataList.clear();
        if (listView != null) {
            // Turning stack-from-bottom on and back off makes the ListView lay itself out again,
            // so the emptied list starts from the top.
            if (!listView.isStackFromBottom()) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
        }
        loadMore();
    }


    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    /**
     * 1-based page number sent as page; load-more raises it, and the reply handlers roll it back
     * when nothing new arrived.
     */
    int num = 1;

    /**
     * Generation of the current filter set; loadMore captures it, and its callbacks compare
     * against it to skip stale replies.
     */
    private int requestGen;

    /**
     * All lists are created before the file readers and adapters start, because the readers'
     * UI-thread callbacks and the adapters work on these same instances. The first load runs with
     * the defaults: BTC_USDT, side 0 and both times 0.
     */
    @Override
    protected void initData() {
        // Hidden from the start; a click on it would open the same side popup as ll_buy_sell.
        if (llDeal != null)
            llDeal.setVisibility(View.GONE);
        optionalList = new ArrayList<>();
        chooseBuySellList = new ArrayList<>();
        socketList = new ArrayList<>();
        data1 = new ArrayList<>();
        usdtList = new ArrayList<>();
        btcList = new ArrayList<>();
        newList = new ArrayList<>();
        dataList = new ArrayList<>();

        // Both reads run on a pool thread and post their parsing back to the UI thread, so the
        // pair lists stay empty until those posts run.
        getOrderSymbolList();
        initLocalCollectionData();
        leftAdapter = new ChoosePairAdapter(this, socketList);

        chooseTypeAdapter = new ChooseTypeAdapter(this, chooseBuySellList);
        recordListAdapter = new BBFillsAdapter(this, dataList);
        if (listView != null) {
            listView.setAdapter(recordListAdapter);
            listView.setStackFromBottom(false);
        }
        loadMore();
    }

    /**
     * Symbol sent to the server, as base and quote joined by an underscore; initChoosePair splits
     * it there to show base/quote in tvName.
     */
    private String pair = "BTC_USDT";

    /**
     * Day bounds in epoch millis, with 0 meaning none chosen. beginTime is the start of the first
     * day. endTime is the start of the last day plus 86,400,000 ms (one day), so the whole last
     * day is covered. beginTimeTemp keeps the last picked start day across a reset.
     */
    private long beginTime, endTime, beginTimeTemp;


    /**
     * Each filter row opens its popup anchored below itself; ll_buy_sell and ll_deal share the
     * side layout.
     */
    @OnClick({R.id.ll_name, R.id.ll_buy_sell, R.id.ll_deal, R.id.ll_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                showPopMenu(llName, R.layout.pop_choose_pair);
                break;
            case R.id.ll_buy_sell:
                showPopMenu(llBuySell, R.layout.pop_choose_buy_sell);
                break;
            case R.id.ll_deal:
                showPopMenu(llDeal, R.layout.pop_choose_buy_sell);
                break;
            case R.id.ll_choose:
                showPopMenu(llChoose, R.layout.pop_choose_data);
                break;

        }
    }


    /**
     * Builds a full-width popup from layoutId and shows it under view. It then hands the popup's
     * root to the matching init method, which wires the list or date controls.
     */
    private void showPopMenu(View view, int layoutId) {
        View popView = LayoutInflater.from(this).inflate(layoutId, null);
        publicPop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable lets a tap outside or the back key close
        // the popup.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAsDropDown(view);
        switch (layoutId) {
            case R.layout.pop_choose_pair:
                initChoosePair(popView);
                break;
            case R.layout.pop_choose_buy_sell:
                initChooseBuyOrSellView(popView);
                break;
            case R.layout.pop_choose_data:
                initChooseDataView(popView);
                break;
            default:
                break;
        }


    }

    /**
     * clickRest becomes 1 at the first reset and stays 1. clickRestAndSure records whether sure
     * was pressed after the latest reset. Together they decide whether initChooseDataView shows
     * beginTimeTemp.
     */
    private int clickRest, clickRestAndSure;

    /**
     * 日期选择
     *
     * @param v
     */
    private void initChooseDataView(View v) {
        // Wires the date-range popup, whose fields are shown as yyyy/MM/dd. Reset and the pickers
        // change the stored bounds at once but do not reload. Sure rereads both fields into the
        // bounds and calls notifyData.
        TextView tv_begin_time = (TextView) v.findViewById(R.id.tv_begin_time);
        TextView tv_end_time = (TextView) v.findViewById(R.id.tv_end_time);
        TextView tv_reset = (TextView) v.findViewById(R.id.tv_reset);
        TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);


        if (beginTime != 0) {
            if (tv_begin_time != null) {
                tv_begin_time.setText(TimeUtils.millis2String(beginTime, new SimpleDateFormat("yyyy/MM/dd")));
            }
        }
        // After a reset that was not followed by sure, the start field shows the last picked day
        // again even though beginTime is 0; pressing sure then parses that text back into
        // beginTime.
        if (beginTimeTemp != 0 && tv_begin_time != null && clickRest == 1 && clickRestAndSure != 1) {
            tv_begin_time.setText(TimeUtils.millis2String(beginTimeTemp, new SimpleDateFormat("yyyy/MM/dd")));
        }

        // Reset clears the start day and sets the end field to today while storing endTime as 0;
        // the next sure turns today's text into today's start plus one day.
        if (tv_reset != null)
            tv_reset.setOnClickListener(v1 -> {
                beginTime = 0;
                clickRest = 1;
                clickRestAndSure = 0;
                if (tv_begin_time != null)
                    tv_begin_time.setText("");
                endTime = 0;
                if (tv_end_time != null)
                    tv_end_time.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
            });
        // Sure takes both bounds from the field text, so whatever pickDate or reset last wrote
        // there is what counts, and an empty field gives 0. The end day is stored one day ahead: a
        // picked end day starting at millis T becomes T + 86,400,000.
        if (tv_sure != null)
            tv_sure.setOnClickListener(v1 -> {
                if (clickRest == 1) {
                    clickRestAndSure = 1;
                }
                if (tv_begin_time != null) {
                    if (StringUtils.isEmpty(tv_begin_time.getText().toString())) {
                        beginTime = 0;
                    } else {
                        beginTime = TimeUtils.string2Millis(tv_begin_time.getText().toString(), new SimpleDateFormat("yyyy/MM/dd"));

                    }
                }
                if (tv_end_time != null) {
                    if (StringUtils.isEmpty(tv_end_time.getText().toString())) {
                        endTime = 0;
                    } else {
                        endTime = TimeUtils.string2Millis(tv_end_time.getText().toString(), new SimpleDateFormat("yyyy/MM/dd"))
                                + (1000 * 24 * 60 * 60);

                    }
                }
                notifyData();
                if (publicPop != null)
                    publicPop.dismiss();

            });
        if (tv_begin_time != null) {
            tv_begin_time.setOnClickListener(v12 -> pickDate(tv_begin_time, 1));
        }
        if (tv_end_time != null) {
            // endTime is kept one day ahead, so one day is taken off for display. With no end
            // chosen, the field shows today and endTime is set from it at once, so later loads
            // send today's bound even if sure is never pressed.
            if (endTime != 0) {
                tv_end_time.setText(TimeUtils.millis2String(endTime - (1000 * 24 * 60 * 60), new SimpleDateFormat("yyyy/MM/dd")));
            } else {
                tv_end_time.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
                if (!StringUtils.isEmpty(tv_end_time.getText().toString())) {
                    endTime = TimeUtils.string2Millis(tv_end_time.getText().toString(), new SimpleDateFormat("yyyy/MM/dd"))
                            + (1000 * 24 * 60 * 60);
                }
            }

            tv_end_time.setOnClickListener(v13 -> pickDate(tv_end_time, 2));
        }

    }

    /**
     * 挑选日期
     *
     * @param tv_name
     * @param type 1 开始时间 2 结束时间
     */
    public void pickDate(TextView tv_name, int type) {
        // Opens a date picker that starts at today and cannot go past today. The chosen date is
        // written to the field and, without a reload, straight into beginTime and beginTimeTemp
        // (type 1) or endTime (type 2).
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog date = new DatePickerDialog(this, (view, year, month, dayOfMonth) ->
        {
            // The picker's month is 0-based, hence the + 1 before the text is parsed as
            // yyyy/MM/dd.
            String datetime = year + "/" + (month + 1) + "/" + dayOfMonth;
            if (tv_name != null) {
                tv_name.setText(datetime);
            }
            if (type == 1) {

                beginTime = TimeUtils.string2Millis(datetime, new SimpleDateFormat("yyyy/MM/dd"));
                beginTimeTemp=beginTime;
            } else if (type == 2) {

                endTime = TimeUtils.string2Millis(datetime, new SimpleDateFormat("yyyy/MM/dd")) + (1000 * 24 * 60 * 60);

            }

        },
                // 设置初始日期
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));
        LogUtils.e(calendar.get(Calendar.YEAR) + "" + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DAY_OF_MONTH));
        date.getDatePicker().setMaxDate(new Date().getTime());
        date.show();
        date.setOnDismissListener(dialog -> {

        });


    }

    /**
     * Sent as-is in the side parameter and set from the position of the tapped label.
     */
    private int side;//0 买卖 1 买 2卖

    /**
     * 选择买或卖
     *
     * @param v
     */
    private void initChooseBuyOrSellView(View v) {
        // Fills the side popup with three labels in the order both, buy, sell, so the tapped
        // position maps straight onto side. The list is cleared first because it is refilled on
        // every opening and would otherwise grow by three each time.
        ListView lv_buy_sell = (ListView) v.findViewById(R.id.lv_buy_sell);
        String[] temp = new String[]{getString(R.string.his_buy_and_sell), getString(R.string.transaction_buyin), getString(R.string.transaction_sellout)};
        if (chooseBuySellList != null && chooseBuySellList.size() > 0) {
            chooseBuySellList.clear();
        }
        for (String s : temp) {
            chooseBuySellList.add(s);
        }
        if (lv_buy_sell != null && chooseTypeAdapter != null) {
            lv_buy_sell.setAdapter(chooseTypeAdapter);
            chooseTypeAdapter.notifyDataSetChanged();
        }

        // A tap shows the label, closes the popup and reloads from page 1 with the new side.
        if (lv_buy_sell != null)
            lv_buy_sell.setOnItemClickListener((parent, view, position, id) -> {
                if (tvBuySell != null)
                    tvBuySell.setText(chooseBuySellList.get(position));
                if (publicPop != null)
                    publicPop.dismiss();
                switch (position) {

                    case 0:
                        side = 0;
                        break;
                    case 1:
                        side = 1;
                        break;
                    case 2:
                        side = 2;
                        break;
                    default:
                        break;
                }
                notifyData();

            });
    }

    /**
     * 选择交易对
     *
     * @param v
     */
    private void initChoosePair(View v) {
        // Builds the pair popup, in which a vertical tab strip picks the list that feeds
        // list_view_1 and tapping a row sets pair and reloads. Tab 1 is selected before the
        // listener is attached, so its USDT contents are loaded by hand just below instead of
        // through onTabSelected.
        VerticalTabLayout tablayout = (VerticalTabLayout) v.findViewById(R.id.tablayout);
        ListView list_view_1 = (ListView) v.findViewById(R.id.list_view_1);
        ListView list_view_new = (ListView) v.findViewById(R.id.list_view_new);
        TextView tv_none = (TextView) v.findViewById(R.id.tv_none);

        // list_view_new stays hidden in every branch of this method; only list_view_1 is ever
        // shown.
        list_view_1.setVisibility(View.VISIBLE);
        list_view_new.setVisibility(View.GONE);
        tablayout.setTabAdapter(new ChoosePairLeftAdapter());
        list_view_1.setAdapter(leftAdapter);
        tablayout.setTabSelected(1);
        if (socketList != null) {
            socketList.clear();
            // usdtList is filled by getOrderSymbolList after a pool-thread read. If the popup opens
            // before that finishes, this copy can be empty and the empty text is shown.
            socketList.addAll(usdtList);
            // An empty list hides the list view and shows the popup's own tv_none, which is
            // separate from the screen's tvNone.
            if (socketList.size() <= 0) {
                tv_none.setVisibility(View.VISIBLE);
                if (list_view_1 != null) {
                    list_view_1.setVisibility(View.GONE);
                }
                if (list_view_new != null) {
                    list_view_new.setVisibility(View.GONE);
                }
            } else {
                if (list_view_1 != null) {
                    list_view_1.setVisibility(View.VISIBLE);
                }
                if (list_view_new != null) {
                    list_view_new.setVisibility(View.GONE);
                }
                if (leftAdapter != null) {
                    leftAdapter.notifyDataSetChanged();
                }
            }

        }
        // Each tab copies its source into socketList: tab 0 the watch list, tab 1 the USDT pairs,
        // tab 2 the BTC pairs. Copying leaves the source lists intact while leftAdapter always
        // reads socketList.
        tablayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // The empty text is hidden first and turned back on only when the chosen list is
                // empty.
                tv_none.setVisibility(View.GONE);
                switch (position) {
                    case 0://自选


                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(optionalList);
                            if (socketList.size() <= 0) {
                                tv_none.setVisibility(View.VISIBLE);
                                if (list_view_1 != null) {
                                    list_view_1.setVisibility(View.GONE);
                                }
                                if (list_view_new != null) {
                                    list_view_new.setVisibility(View.GONE);
                                }
                            } else {
                                if (list_view_1 != null) {
                                    list_view_1.setVisibility(View.VISIBLE);
                                }
                                if (list_view_new != null) {
                                    list_view_new.setVisibility(View.GONE);
                                }
                                if (leftAdapter != null) {
                                    leftAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    case 1:  //USDT


                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(usdtList);
                            if (socketList.size() <= 0) {
                                tv_none.setVisibility(View.VISIBLE);
                                if (list_view_1 != null) {
                                    list_view_1.setVisibility(View.GONE);
                                }
                                if (list_view_new != null) {
                                    list_view_new.setVisibility(View.GONE);
                                }
                            } else {
                                if (list_view_1 != null) {
                                    list_view_1.setVisibility(View.VISIBLE);
                                }
                                if (list_view_new != null) {
                                    list_view_new.setVisibility(View.GONE);
                                }
                                if (leftAdapter != null) {
                                    leftAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    case 2: //BTC

                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(btcList);
                            if (socketList.size() <= 0) {

                                tv_none.setVisibility(View.VISIBLE);
                                if (list_view_1 != null) {
                                    list_view_1.setVisibility(View.GONE);
                                }
                                if (list_view_new != null) {
                                    list_view_new.setVisibility(View.GONE);
                                }
                            } else {
                                if (list_view_1 != null) {
                                    list_view_1.setVisibility(View.VISIBLE);
                                }
                                if (list_view_new != null) {
                                    list_view_new.setVisibility(View.GONE);
                                }
                                if (leftAdapter != null) {
                                    leftAdapter.notifyDataSetChanged();
                                }
                            }


                        }
                        break;

                }
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        if (list_view_1 != null) {
            // The tapped row's name becomes pair, for example ETH_USDT, shown as ETH/USDT. A name
            // without an underscore still becomes pair but leaves the label as it was. The popup
            // then closes and the listing restarts from page 1.
            list_view_1.setOnItemClickListener((parent, view, position, id) -> {
                if (socketList != null) {
                    if (socketList.get(position) != null) {
                        pair = socketList.get(position).getName();
                        if (tvName != null && !StringUtils.isEmpty(pair) && pair.contains("_")) {
                            String[] temp = pair.split("_");
                            tvName.setText(temp[0] + "/" + temp[1]);
                        }
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }
                    if (dataList != null) {

                        notifyData();
                    }
                }

            });
        }
    }


    /**
     * 读取本地自选列表
     */
    private void initLocalCollectionData() {
        // Runs only when the user has a non-empty id. The file is read on a pool thread and parsed
        // on the UI thread, so optionalList is only touched there. It ends up filled only for code
        // 200 with a non-empty data array. Every other outcome clears it, and a JSONException
        // leaves it as it was.
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()))
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    //线程执行代码
                    String symbolBeanString = FileUtils.readData(BBFillsActivity.this, "optionalListix.txt");
                    runOnUiThread(() -> {
                    if (!StringUtils.isEmpty(symbolBeanString)) {

                        try {
                            JSONObject jsonObject = new JSONObject(symbolBeanString);
                            int code = jsonObject.optInt("code");

                            if (code == 200) {
                                if (jsonObject.has("data")) {
                                    JSONArray data = jsonObject.optJSONArray("data");
                                    if (data != null && data.length() > 0) {
                                        if (optionalList != null) {
                                            optionalList.clear();
                                        } else {
                                            optionalList = new ArrayList<>();
                                        }
                                        // org.json is used only for the checks above; the rows
                                        // themselves are read from the same text by Gson into
                                        // SymbolBean.
                                        SymbolBean symbolBean = new Gson().fromJson(symbolBeanString, SymbolBean.class);
                                        optionalList.addAll(symbolBean.getData());
                                    } else {
                                        if (optionalList != null) {
                                            optionalList.clear();
                                        } else {
                                            optionalList = new ArrayList<>();
                                        }
                                    }

                                } else {
                                    if (optionalList != null) {
                                        optionalList.clear();
                                    } else {
                                        optionalList = new ArrayList<>();
                                    }
                                }

                            } else {
                                if (optionalList != null) {
                                    optionalList.clear();
                                } else {
                                    optionalList = new ArrayList<>();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (optionalList != null) {
                            optionalList.clear();
                        } else {
                            optionalList = new ArrayList<>();
                        }
                    }
                    });

                }
            });
    }


    /**
     * 币币数据
     */
    private void getOrderSymbolList() {
        // Reads coinList.txt on a pool thread, then on the UI thread parses it with Gson and sorts
        // the pairs by quote currency. Types 2 to 5 are kept out of the BTC and USDT lists, and
        // types 2 and 4 go to newList. For example, ETH_USDT of type 1 lands in usdtList, of type
        // 2 only in newList, and of type 3 in neither. An empty file leaves all three lists as
        // they were.
        ThreadManager.getShortPool().execute(() -> {
            //线程执行代码
            String s = FileUtils.readData(BBFillsActivity.this, "coinList.txt");
            LogUtils.e(s);
            runOnUiThread(() -> {
            if (!StringUtils.isEmpty(s)) {
                if (btcList != null) {
                    btcList.clear();
                }
                if (usdtList != null) {
                    usdtList.clear();
                }
                if (newList != null) {
                    newList.clear();
                }

                Gson gson = new Gson();
                SymbolBean symbolBean = gson.fromJson(s, SymbolBean.class);
                data1 = symbolBean.getData();
                if (data1 != null && data1.size() > 0) {
                    for (int i = 0; i < data1.size(); i++) {
                        String name = data1.get(i).getName();
                        int type = data1.get(i).getType();
                        if (!StringUtils.isEmpty(name)) {
                            // Index 1 is the segment after the first underscore, the quote
                            // currency.
                            String coinType = name.split("_")[1];
                            if (coinType.equals("BTC") && type != 2
                                    && type != 3 && type != 4 && type != 5) {

                                if (btcList != null) {
                                    if (data1.get(i) != null) {
                                        btcList.add(data1.get(i));
                                    }
                                }
                            } else if (coinType.equals("USDT") && type != 2
                                    && type != 3 && type != 4 && type != 5) {
                                if (usdtList != null) {
                                    if (data1.get(i) != null) {
                                        usdtList.add(data1.get(i));
                                    }
                                }
                            }

                        }
                        // Checked for every row, whether or not it has a name.
                        if (type == 2 || type == 4) {
                            if (newList != null) {
                                if (data1.get(i) != null) {
                                    newList.add(data1.get(i));
                                }
                            }
                        }
                    }
                }

            }
            });

        });

    }

    /**
     * 向服务器请求请求数据
     */
    private void loadMore() {
        // Posts one page request with the current filters. gen is fixed now so the callbacks can
        // tell whether notifyData has run since; only replies for the current gen change dataList
        // or num.
        final int gen = requestGen;

        //请求体添加参数
        Map<String, Object> params = new HashMap<>();
        params.put("page", num);
        // Ten rows per page. The times are sent even when 0, which is this screen's value for no
        // bound.
        params.put("size", "10");
        params.put("symbol", pair);
        params.put("side", side);
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        LogUtils.e("symbol--->" + pair + "\n"
                + "side---->" + side + "\n"
                + "begin_time---->" + beginTime + "\n"
                + "end_time---->" + endTime + "\n"
                + "page---->" + num + "\n"
                + "size---->" + 10);

        // Each callback moves its work onto the UI thread with runOnUiThread before touching
        // views, lists or num.
        OkhttpUtils.doPostInLogin(BBFillsActivity.class.getSimpleName(), Constants.BASE_URL_SERVER
                + "fee/transaction/history", params, new BaseCallBack() {
            @Override
            public void onFailureBack(Call call, IOException e) {
                // A failed call ends the load-more footer, gives back the page number raised by
                // onLoadMore and shows the exception text. The rollback is skipped at page 1, and
                // for a stale gen, because notifyData has already reset num.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (llSmart != null) {
                            llSmart.finishLoadMore();
                        }
                        if (gen == requestGen && num > 1) {
                            num--;
                        }
                        ToastUtils.showShort(e.toString());
                    }
                });

            }

            @Override
            public void onLogin() {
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        // Reply from before the last notifyData; dropped so that rows of an old
                        // filter never mix into dataList.
                        if (gen != requestGen) {
                            return;
                        }
                        // Rows are collected locally and appended in one step, followed by a
                        // single notifyDataSetChanged.
                        List<BBFillsBean> list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // A non-empty page hides the empty text, shows the list and adds
                                // to the rows already loaded.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    if (tvNone != null) {
                                        tvNone.setVisibility(View.GONE);
                                    }
                                    if (listView != null) {
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Object o = jsonArray.get(i);
                                        // Each element is turned back into text and parsed again
                                        // as a JSONObject, so an element that is not an object
                                        // throws and ends in the catch.
                                        String s = o.toString();
                                        JSONObject o1 = new JSONObject(s);

                                        BBFillsBean bbFillsBean = new BBFillsBean();

                                        // getString throws when a key is missing, which jumps to
                                        // the catch. The whole page is then dropped, and the
                                        // catch closes the footer. The optXxx calls fall back to
                                        // 0 or "" instead.
                                        String id = o1.getString("id");
                                        int order_id = o1.optInt("order_id");
                                        String symbol = o1.getString("symbol");
                                        String product = o1.getString("product");
                                        String currency = o1.getString("currency");
                                        String amount = o1.getString("amount");
                                        String price = o1.getString("price");
                                        int side = o1.optInt("side");
                                        int type = o1.optInt("type");
                                        String total = o1.optString("total");
                                        String fee = o1.optString("fee");
                                        String create_time = o1.optString("create_time");


                                        bbFillsBean.setId(id);
                                        bbFillsBean.setAmount(amount);
                                        bbFillsBean.setCurrency(currency);
                                        bbFillsBean.setCreate_time(create_time);
                                        bbFillsBean.setFee(fee);
                                        bbFillsBean.setOrder_id(order_id);
                                        bbFillsBean.setProduct(product);
                                        bbFillsBean.setPrice(price);
                                        bbFillsBean.setSide(side);
                                        bbFillsBean.setType(type);
                                        bbFillsBean.setTotal(total);
                                        bbFillsBean.setSymbol(symbol);

                                        list.add(bbFillsBean);


                                    }

                                    if (dataList != null) {
                                        dataList.addAll(list);
                                    }
                                    if (recordListAdapter != null)
                                        recordListAdapter.notifyDataSetChanged();

                                } else {

                                    // An empty page gives the page number back, so the next
                                    // pull-up asks for the same page again: an empty page 3 leaves
                                    // num at 2. The empty text shows only when no rows have been
                                    // loaded at all.
                                    num--;
                                    if (dataList.size() != 0) {
                                        if (tvNone != null) {
                                            tvNone.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (tvNone != null) {
                                            tvNone.setVisibility(View.VISIBLE);

                                        }
                                    }

                                }
                            } else if (num > 1) {
                                // Any other code also gives the page back, but only while num is
                                // above 1.
                                num--;
                            }
                            // The footer is finished for every code once parsing gets this far.
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (llSmart != null) {
                                llSmart.finishLoadMore();
                            }
                        }

                    }
                });


            }
        });


    }

    /**
     * No presenter is used; the activity makes its requests itself in loadMore.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }


}
