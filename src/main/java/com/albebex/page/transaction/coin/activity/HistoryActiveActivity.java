/*
 * Shows a paged history of orders for one trading pair and lets the user narrow it by pair,
 * buy/sell side, order state and a date range picked in drop-down popups. On resume, getSaveCount
 * loads the cached symbol list into sData and calls notifyData, which resets paging, bumps
 * requestGen and calls queryActive. queryActive posts the filters to order/history and appends the
 * parsed rows to activeBeanList on the UI thread. getOrderSymbolList groups the same cached file
 * into the zone lists used by the pair popup, and each optional-list event reloads the watch-list
 * file into optionalList. Every filter change goes back through notifyData, and requestGen lets
 * only the newest query change the list.
 */
package com.albebex.page.transaction.coin.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.transaction.adapter.ChooseTypeAdapter;
import com.albebex.page.transaction.adapter.HisActiveListAdapter;
import com.albebex.page.transaction.adapter.StAdapter;
import com.albebex.page.transaction.bean.HisActiveBean;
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
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * Screen built on BaseMvpActivity with no presenter; it fills the base class's setView, initData
 * and initEvent hooks, and the filter fields below are shared by every popup and by queryActive.
 */
public class HistoryActiveActivity extends BaseMvpActivity {

    /**
     * Views injected by ButterKnife from activity_history_active; most uses below are
     * null-checked.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_deal)
    LinearLayout llDeal;
    @BindView(R.id.ll_buy_sell)
    LinearLayout llBuySell;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_deal_type)
    TextView tvDealType;
    @BindView(R.id.tv_buy_sell)
    TextView tvBuySell;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.lv_active_list)
    ListView lvActive;

    /**
     * The popup now or last shown; showPopMenu replaces it on each open, and every item handler
     * closes it through this field.
     */
    private PopupWindow publicPop;
    /**
     * Adapter for the pair list in the pair popup; it is built over socketList, so refilling
     * socketList and calling notifyDataSetChanged switches the zone shown.
     */
    private ChoosePairAdapter leftAdapter;
    /**
     * Adapter for the new-coin tab, built over newList and stList together.
     */
    private StAdapter leftAdapterNew;
    private HisActiveListAdapter activeListAdapter;
    /**
     * Rows shown in lvActive; cleared by notifyData and extended one page at a time by
     * queryActive's UI-thread step.
     */
    private List<HisActiveBean> activeBeanList;
    /**
     * Labels for the side popup and the order-state popup; each list is refilled from string
     * resources every time its popup opens.
     */
    private List<String> chooseBuySellList;
    private List<String> chooseTypeList;
    /**
     * Symbol data from coinList.txt used only to look up price and amount scales by symbol; access
     * is synchronized because getSaveCount writes it on a pool thread while the HTTP callback
     * reads it on another thread.
     */
    private List<SymbolBean.DataBean> sData;
    /**
     * Two ChooseTypeAdapter instances share the one popup ListView; initChooseBuyOrSellView sets
     * whichever matches the dealType it was given.
     */
    private ChooseTypeAdapter chooseTypeAdapter;
    private ChooseTypeAdapter chooseTypeDelAdapter;
    /**
     * Refilled from one of the zone lists below whenever a tab in the pair popup is chosen.
     */
    private List<SymbolBean.DataBean> socketList;//当前显示的币对
    private List<SymbolBean.DataBean> optionalList;//自选币对
    private List<SymbolBean.DataBean> data1;//原始数据
    private List<SymbolBean.DataBean> usdtList;//usdt币对
    private List<SymbolBean.DataBean> btcList;//btc币对
    private List<SymbolBean.DataBean> ethList;//eth币对
    private List<SymbolBean.DataBean> newList;//新币币对
    private List<SymbolBean.DataBean> stList;//ST区币对
    private List<SymbolBean.DataBean> whoolList;//全部币对

    /**
     * Pair sent as symbol, in BASE_QUOTE form; it is split on '_' for display, so ETH_BTC shows as
     * ETH/BTC.
     */
    private String pair;
    private int side;//0-全部，1-买，2-卖
    int num = 1;//默认第一页
    /**
     * Generation counter bumped by notifyData; queryActive captures it so a reply that belongs to
     * an older filter set or reload is dropped rather than appended.
     */
    private int requestGen;
    /**
     * Order-state filter sent as state; 3 matches the first entry of the deal-type popup, whose
     * positions 0 to 4 map to 3 to 7.
     */
    private int state = 3;
    private long beginTime;//开始时间
    /**
     * Holds the start of the chosen end day plus 86,400,000 ms, so the whole end day is inside the
     * range.
     */
    private long endTime;//查询截止时间
    private int clickRest = 0;//点击重置
    private int clickRestAndSure = 0;//点击重置后点击了确定
    /**
     * Last begin date picked in the date dialog; it survives a Reset so the popup can still show
     * it until the user confirms.
     */
    private long beginTimeTemp;

    @Override
    protected void initView() {
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_history_active);
    }

    /**
     * With no presenter, file reads and network calls are made directly from this activity.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Creates every list before any adapter or callback can touch it, starts the background read
     * that fills the zone lists, and resolves the starting pair.
     */
    @Override
    protected void initData() {
        optionalList = new ArrayList<>();
        chooseBuySellList = new ArrayList<>();
        chooseTypeList = new ArrayList<>();
        sData = new ArrayList<>();
        activeBeanList = new ArrayList<>();
        socketList = new ArrayList<>();
        data1 = new ArrayList<>();
        usdtList = new ArrayList<>();
        btcList = new ArrayList<>();
        ethList = new ArrayList<>();
        newList = new ArrayList<>();
        stList = new ArrayList<>();
        whoolList = new ArrayList<>();
        if (llDeal != null) {
            llDeal.setVisibility(View.VISIBLE);
        }

        // Runs on a pool thread and fills the zone lists later on the UI thread; they stay empty
        // until that post runs.
        getOrderSymbolList();


        // lvActive shows activeBeanList through this adapter, with rows stacked from the top.
        activeListAdapter = new HisActiveListAdapter(this, activeBeanList);
        if (lvActive != null) {
            lvActive.setAdapter(activeListAdapter);
            lvActive.setStackFromBottom(false);
        }
        // The adapters wrap the lists themselves, so later clear/addAll on those lists plus
        // notifyDataSetChanged updates the views without new adapters.
        leftAdapter = new ChoosePairAdapter(this, socketList);
        leftAdapterNew = new StAdapter(this, newList,stList);
        chooseTypeAdapter = new ChooseTypeAdapter(this, chooseBuySellList);
        chooseTypeDelAdapter = new ChooseTypeAdapter(this, chooseTypeList);


        // Falls back to BTC_USDT when the intent has no pair; either way a pair containing '_' is
        // shown with '/' in tvName.
        pair = getIntent().getStringExtra("pair");//BTC_USDT

        if (!StringUtils.isEmpty(pair)) {
            if (pair.contains("_")) {
                String[] ss = pair.split("_");
                tvName.setText(ss[0] + "/" + ss[1]);
            }
        }else {
            pair = "BTC_USDT";
            if (pair.contains("_")) {
                String[] ss = pair.split("_");
                tvName.setText(ss[0] + "/" + ss[1]);
            }
        }
    }

    /**
     * Wires the title bar, the pull-to-refresh and load-more callbacks, and the watch-list
     * observer.
     */
    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                HistoryActiveActivity.this.onBackPressed();
            }
        });
        titlebar.setTitleText(getResources().getText(R.string.transaction_history_commission));
        titlebar.setRightTtextsize(12);

        // The footer drives load-more and the header drives refresh; both spinners are ended in
        // queryActive's callbacks.
        llSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh restarts from page 1 through notifyData, which also clears the list on
        // its own.
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (activeBeanList != null && activeBeanList.size() > 0) {
                    activeBeanList.clear();
                }
                notifyData();
            }
        });
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (activeBeanList != null && activeBeanList.size() > 0) {
                    // Each page holds up to 10 rows, so a total below 10 × num means the last page
                    // came back short and there is nothing more to load. For example, num = 2 with
                    // 15 rows gives 15 / 10 = 1 < 2, so loading stops; with 20 rows, 2 < 2 is
                    // false and page 3 is requested. When the list is empty, the footer is closed.
                    if (activeBeanList.size() / 10 < num) {
                        if (llSmart != null) {
                            llSmart.finishLoadMore(2000);
                        }
                    } else {
                        num++;//加载下一页
                        queryActive();
                    }
                } else if (llSmart != null) {
                    llSmart.finishLoadMore();
                }
            }
        });

        // Each event delivered here reloads optionalList from the local watch-list file; the
        // activity is passed as the lifecycle owner.
        IXEventBus.optionalList().observeSticky(HistoryActiveActivity.this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                //获取本地存储的自选的数据
                initLocalCollectionData();
            }
        });
    }

    /**
     * Inflates the given layout into a full-width drop-down under targetView, then wires its
     * contents by layout id; type only matters for pop_choose_buy_sell, where 1 builds the side
     * list and 2 the order-state list. The popup is shown before its contents are wired, and the
     * new instance overwrites publicPop.
     */
    private void showPopMenu(View targetView,int layout,int type) {
        View contentView = null;
        contentView = LayoutInflater.from(this).inflate(layout, null);
        publicPop = new PopupWindow(contentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT );
        // On a PopupWindow, a background together with focusable lets outside touches and the back
        // key close it.
        publicPop.setBackgroundDrawable(new BitmapDrawable());
        publicPop.setFocusable(true);
        publicPop.showAsDropDown(targetView);
        switch (layout){
            case R.layout.pop_choose_pair:
                initChoosePair(contentView);
                break;
            case R.layout.pop_choose_buy_sell:
                initChooseBuyOrSellView(contentView,type);
                break;
            case R.layout.pop_choose_data:
                initChooseDataView(contentView);
                break;
        }
    }

    /**
     * 时间选择器
     */
    private void initChooseDataView(View view) {
        // Fills the date popup: the start field shows the stored or last picked begin date, the
        // end field shows the stored end day or today, Reset clears both bounds, and Sure parses
        // both fields into beginTime and endTime and reloads.
        TextView tvTimeStart = (TextView) view.findViewById(R.id.tv_begin_time);
        TextView tvTimeEnd = (TextView) view.findViewById(R.id.tv_end_time);
        TextView tvReset = (TextView) view.findViewById(R.id.tv_reset);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        //显示之前选择的时间
        if (beginTime != 0 && tvTimeStart != null) {
            tvTimeStart.setText(TimeUtils.millis2String(beginTime, new SimpleDateFormat("yyyy/MM/dd")));
        }
        // After a Reset that was not confirmed, beginTime is already 0, so the last date picked in
        // the dialog is shown instead; pressing Sure would parse it back into beginTime.
        if(beginTimeTemp != 0 && tvTimeStart != null && clickRest == 1 && clickRestAndSure != 1){
            tvTimeStart.setText(TimeUtils.millis2String(beginTimeTemp, new SimpleDateFormat("yyyy/MM/dd")));
        }
        if (tvReset != null) {
            // Reset zeroes both bounds at once, before Sure, and shows today as the end date;
            // clickRest records that a reset happened so a later Sure can be noted in
            // clickRestAndSure.
            tvReset.setOnClickListener(v -> {
                clickRest = 1;
                clickRestAndSure = 0;
                beginTime = 0;
                if (tvTimeStart != null) {
                    tvTimeStart.setText("");
                }
                endTime = 0;
                if (tvTimeEnd != null) {
                    tvTimeEnd.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
                }

            });
        }
        if (tvSure != null) {
            tvSure.setOnClickListener(v -> {
                // clickRestAndSure becomes 1 only when a Reset came first, which stops the start
                // field from falling back to beginTimeTemp on later opens.
                if(clickRest == 1){
                    clickRestAndSure = 1;
                }
                if (tvTimeStart != null) {
                    // An emptied start field, as after Reset, sends begin_time 0.
                    if(StringUtils.isEmpty(tvTimeStart.getText().toString())){
                        beginTime = 0;
                    }else {
                        // On Sure the field text is the source of the value, whether it came from
                        // the popup's start-up or from pickDate.
                        beginTime = TimeUtils.string2Millis(tvTimeStart.getText().toString(), new SimpleDateFormat("yyyy/MM/dd"));
                    }

                }

                if (tvTimeEnd != null) {
                    if(StringUtils.isEmpty(tvTimeEnd.getText().toString())){
                        endTime = 0;
                    }else {
                        // One day, 86,400,000 ms, is added so the chosen end day is included: a
                        // field parsed to midnight T gives endTime = T + 86,400,000, the next
                        // midnight.
                        endTime = TimeUtils.string2Millis(tvTimeEnd.getText().toString(), new SimpleDateFormat("yyyy/MM/dd")) + 24*60*60*1000;
                    }
                }

                notifyData();
                if (publicPop != null) {
                    publicPop.dismiss();
                }
            });
        }

        if (tvTimeStart != null) {
            tvTimeStart.setOnClickListener(v -> {
                pickDate(tvTimeStart,1);
            });
        }

        if (tvTimeEnd != null) {
            LogUtils.e("------"+endTime);
            // endTime is stored one day past the chosen day, so one day is taken off again for
            // display.
            if(endTime != 0){
                tvTimeEnd.setText(TimeUtils.millis2String(endTime - 24*60*60*1000, new SimpleDateFormat("yyyy/MM/dd")));
            }else {
                // With no end bound yet, the field shows today and endTime is set to the next
                // midnight right away, even if the popup is then closed without Sure.
                tvTimeEnd.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy/MM/dd")));
                if(!StringUtils.isEmpty(tvTimeEnd.getText().toString())){
                    endTime = TimeUtils.string2Millis(tvTimeEnd.getText().toString(), new SimpleDateFormat("yyyy/MM/dd")) + 24*60*60*1000;
                }
            }

            tvTimeEnd.setOnClickListener(v -> {
                pickDate(tvTimeEnd,2);
            });
        }
    }

    /**
     * Opens a date dialog preset to today; i picks the bound: 1 writes beginTime and
     * beginTimeTemp, 2 writes endTime one day past the chosen day. The field text is set in the
     * same callback.
     */
    public void pickDate(TextView textView,int i) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence month + 1; month and day are not
                // zero-padded, e.g. month index 2 and day 7 give '/3/7' after the year, which the
                // yyyy/MM/dd pattern still parses back.
                String value = year + "/" + (month + 1) + "/" + dayOfMonth;
                if (textView != null) {
                    textView.setText(value);
                }
                if(i == 1){
                    // beginTimeTemp keeps this pick even if Reset later zeroes beginTime.
                    beginTime = TimeUtils.string2Millis(value, new SimpleDateFormat("yyyy/MM/dd"));
                    beginTimeTemp = beginTime;
                }else if( i == 2){
                    endTime = TimeUtils.string2Millis(value, new SimpleDateFormat("yyyy/MM/dd")) + 24*60*60*1000;
                    LogUtils.e(endTime+"-----"+value);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        );
        LogUtils.e(""+c.get(Calendar.YEAR)+(c.get(Calendar.MONTH)+1)+c.get(Calendar.DAY_OF_MONTH));
        // Setting the max date to now stops the user from picking a day after today.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 买入卖出选择
     */
    private void initChooseBuyOrSellView(View view,int dealType) {
        // Fills the shared list popup: dealType 1 lists all/buy/sell and maps positions 0, 1, 2 to
        // side 0, 1, 2; dealType 2 lists five order states and maps positions 0 to 4 to state 3 to
        // 7. Each choice also sets the header label, closes the popup and reloads from page 1.
        ListView lvBuySell = (ListView) view.findViewById(R.id.lv_buy_sell);
        String[] buySellStr = new String[]{getResources().getString(R.string.his_buy_and_sell), getString(R.string.transaction_buyin), getString(R.string.transaction_sellout)};//买卖
        String[] dealStr = new String[]{getResources().getString(R.string.current_order_state3), getResources().getString(R.string.current_order_state4), getResources().getString(R.string.current_order_state5), getResources().getString(R.string.current_order_state6), getResources().getString(R.string.current_order_state7)};
        switch (dealType){
            case 1:
                // The label list is cleared and refilled on every open so repeated opens do not
                // add duplicate entries.
                if(chooseBuySellList != null && chooseBuySellList.size() > 0){
                    chooseBuySellList.clear();
                }
                for(String s : buySellStr){
                    chooseBuySellList.add(s);
                }
                if(lvBuySell != null){
                    if(chooseTypeAdapter != null){
                        lvBuySell.setAdapter(chooseTypeAdapter);
                        chooseTypeAdapter.notifyDataSetChanged();
                    }
                }
                if(lvBuySell != null){
                    lvBuySell.setOnItemClickListener((parent, view1, position, id) -> {
                        //position == 0 全部
                        if (tvBuySell != null) {
                            tvBuySell.setText(chooseBuySellList.get(position));
                        }
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                        // position is copied into side one-to-one, so the side sent equals the row
                        // index of the three-entry list.
                        switch (position){
                            default:
                                break;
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
                break;
            case 2:
                if(chooseTypeList != null && chooseTypeList.size() > 0){
                    chooseTypeList.clear();
                }
                for(String s : dealStr){
                    chooseTypeList.add(s);
                }
                if(lvBuySell != null){
                    if(chooseTypeDelAdapter != null){
                        lvBuySell.setAdapter(chooseTypeDelAdapter);
                        chooseTypeDelAdapter.notifyDataSetChanged();
                    }
                }
                if(lvBuySell != null){
                    lvBuySell.setOnItemClickListener((parent, view1, position, id) -> {

                        if (tvDealType != null) {
                            tvDealType.setText(chooseTypeList.get(position));
                        }
                        if (publicPop != null) {
                            publicPop.dismiss();
                        }
                                    // Example: picking the third entry, position 2, sets state 5.
                                    switch(position){
                                        default:
                                            break;
                                        case 0:
                                            state = 3;
                                            break;
                                        case 1:
                                            state = 4;
                                            break;
                                        case 2:
                                            state = 5;
                                            break;
                                        case 3:
                                            state = 6;
                                            break;
                                        case 4:
                                            state = 7;
                                            break;
                                    }

                        notifyData();
                    });
                }
                break;
        }
    }

    /**
     * The four header cells open their popups; ll_buy_sell and ll_deal reuse the same layout and
     * differ only by type 1 or 2.
     */
    @OnClick({R.id.ll_name, R.id.ll_buy_sell, R.id.ll_deal, R.id.ll_choose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name:
                showPopMenu(llName, R.layout.pop_choose_pair,0);
                break;
            case R.id.ll_buy_sell:
                showPopMenu(llBuySell, R.layout.pop_choose_buy_sell,1);
                break;
            case R.id.ll_deal:
                showPopMenu(llDeal, R.layout.pop_choose_buy_sell,2);
                break;
            case R.id.ll_choose:
                showPopMenu(llChoose, R.layout.pop_choose_data,0);
                break;
        }
    }

    /**
     * 币对
     */
    private void initChoosePair(View view) {
        // Builds the pair popup around a vertical tab bar: tabs 0 to 3 and 5 copy optionalList,
        // usdtList, btcList, ethList or whoolList into socketList shown by lvType1, while tab 4
        // switches to lvTypeNew. Picking a pair sets pair and tvName, closes the popup and
        // reloads.
        VerticalTabLayout tabLayout = (VerticalTabLayout) view.findViewById(R.id.tablayout);
        ListView lvType1 = (ListView) view.findViewById(R.id.list_view_1);
        ListView lvTypeNew = (ListView) view.findViewById(R.id.list_view_new);
        // This tvNone is the popup's own empty view; inside this method it hides the activity
        // field of the same name.
        TextView tvNone = (TextView) view.findViewById(R.id.tv_none);
        lvType1.setVisibility(View.VISIBLE);
        lvTypeNew.setVisibility(View.GONE);
        tabLayout.setTabAdapter(new ChoosePairLeftAdapter());
        lvType1.setAdapter(leftAdapter);
        lvTypeNew.setAdapter(leftAdapterNew);
        // Tab 1 starts selected, so socketList is filled from usdtList right below to match it;
        // the selection listener is only added afterwards.
        tabLayout.setTabSelected(1);//默认选中USDT

        if (socketList != null) {
            socketList.clear();
            socketList.addAll(usdtList);//默认为usdt
            // An empty zone shows the popup's empty view and hides both lists.
            if (socketList.size() <= 0) {
                tvNone.setVisibility(View.VISIBLE);
                if (lvType1 != null) lvType1.setVisibility(View.GONE);
                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
            } else {
                if (lvType1 != null) lvType1.setVisibility(View.VISIBLE);
                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                if (leftAdapter != null) {
                    leftAdapter.notifyDataSetChanged();
                }

            }
        }
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (tvNone != null) tvNone.setVisibility(View.GONE);
                switch (position) {
                    //自选
                    case 0:
                        // Cases 0 to 3 repeat the same steps with a different source list:
                        // optionalList, usdtList, btcList and ethList.
                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(optionalList);
                            if (socketList.size() <= 0) {//数据为空
                                tvNone.setVisibility(View.VISIBLE);
                                if (lvType1 != null) lvType1.setVisibility(View.GONE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);

                            } else {
                                if (lvType1 != null) lvType1.setVisibility(View.VISIBLE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                                if (leftAdapter != null) {
                                    leftAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                        break;
                    //USDT区
                    case 1:
                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(usdtList);
                            if (socketList.size() <= 0) {
                                tvNone.setVisibility(View.VISIBLE);
                                if (lvType1 != null) lvType1.setVisibility(View.GONE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                            } else {
                                if (lvType1 != null) lvType1.setVisibility(View.VISIBLE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                                if (leftAdapter != null) {
                                    leftAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                        break;
                    //BTC区
                    case 2:
                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(btcList);
                            if (socketList.size() <= 0) {
                                tvNone.setVisibility(View.VISIBLE);
                                if (lvType1 != null) lvType1.setVisibility(View.GONE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                            } else {
                                if (lvType1 != null) lvType1.setVisibility(View.VISIBLE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                                if (leftAdapter != null) {
                                    leftAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                        break;
                    //ETH区
                    case 3:
                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(ethList);
                            if (socketList.size() <= 0) {
                                tvNone.setVisibility(View.VISIBLE);
                                if (lvType1 != null) lvType1.setVisibility(View.GONE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                            } else {
                                if (lvType1 != null) lvType1.setVisibility(View.VISIBLE);
                                if (lvTypeNew != null) lvTypeNew.setVisibility(View.GONE);
                                if (leftAdapter != null) {
                                    leftAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                        break;
                    //新币区
                    case 4:
                        // The new-coin tab shows lvTypeNew, whose adapter holds newList and
                        // stList, and uses neither socketList nor the empty view.
                        if (tvNone != null) tvNone.setVisibility(View.GONE);
                        if (lvType1 != null) lvType1.setVisibility(View.GONE);
                        if (lvTypeNew != null) lvTypeNew.setVisibility(View.VISIBLE);
                        if (leftAdapterNew != null) {
                            leftAdapterNew.notifyDataSetChanged();
                            // Picks on this tab arrive through the adapter's callback with the
                            // pair name, not through lvType1's item click.
                            leftAdapterNew.setOnStartClickListener((name)->{
                                // pair and tvName are updated, the popup is closed and the list is reloaded.
                                pair = name;//点击新币区item
                                if(tvName != null && !StringUtils.isEmpty(pair) && pair.contains("_")){
                                    String[] ss = pair.split("_");
                                    tvName.setText(ss[0] + "/" + ss[1]);
                                }
                                if (publicPop != null) {
                                    publicPop.dismiss();
                                }
                                notifyData();
                            });
                        }
                        break;
                    //全部币对
                    case 5:
                        // The all-pairs tab never shows the empty view, even when whoolList is
                        // empty.
                        if (tvNone != null) tvNone.setVisibility(View.GONE);
                        if(lvType1 != null)lvType1.setVisibility(View.VISIBLE);
                        if(lvTypeNew != null)lvTypeNew.setVisibility(View.GONE);
                        if (socketList != null) {
                            socketList.clear();
                            socketList.addAll(whoolList);
                        }
                        if (leftAdapter != null) {
                            leftAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });

        if (lvType1 != null) {
            // position indexes socketList, the list behind leftAdapter.
            lvType1.setOnItemClickListener((parent, view1, position, id) -> {
                if (socketList != null) {
                    // A null entry skips the name change but still closes the popup and reloads
                    // with the previous pair.
                    if (socketList.get(position) != null) {
                        //交易对
                        pair = socketList.get(position).getName();//ETH_BTC
                        if(tvName != null && !StringUtils.isEmpty(pair) && pair.contains("_")){
                            String[] ss = pair.split("_");
                            tvName.setText(ss[0] + "/" + ss[1]);
                        }
                    }
                    if (publicPop != null) {
                        publicPop.dismiss();
                    }
                    if (activeBeanList != null) {
                        notifyData();
                    }
                }
            });
        }
    }

    //切换获取接口
    private void notifyData() {
        // Restarts the query with the current filters: page 1, a new generation so any reply still
        // in flight is ignored, an empty list, then queryActive.
        num = 1;//重置刷新
        requestGen++;
        if (activeBeanList != null) {
            activeBeanList.clear();
        }
        if (lvActive != null) {
            // stackFromBottom is set to true and then back to false, so the list ends up stacked
            // from the top.
            if (!lvActive.isStackFromBottom()) {
                lvActive.setStackFromBottom(true);
            }
            lvActive.setStackFromBottom(false);
        }
        queryActive();
    }
    //自选
    private void initLocalCollectionData() {
        // Runs only when the user info has a non-empty id; the file is read on a pool thread and
        // parsed on the UI thread, so optionalList, which the pair popup reads, is only changed on
        // the UI thread.
        if(!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())){
            //获取缓存的自选对数据作为自选的data源
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    String str = FileUtils.readData(HistoryActiveActivity.this, "optionalListix.txt");
                    HistoryActiveActivity.this.runOnUiThread(() -> {
                    if (!StringUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // The file is read as the same code/data envelope as a server reply:
                            // code 200 with a non-empty data array fills optionalList through
                            // Gson, and any other shape empties it. On a JSONException the
                            // previous contents are kept.
                            if (jsonObject.optInt("code") == 200) {
                                if (jsonObject.has("data")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        if(optionalList != null){
                                            optionalList.clear();
                                        }else {
                                            optionalList = new ArrayList<>();
                                        }
                                        SymbolBean symbolBean = new Gson().fromJson(str, SymbolBean.class);
                                        optionalList.addAll(symbolBean.getData());
                                    } else {
                                        if(optionalList != null){
                                            optionalList.clear();
                                        }else {
                                            optionalList = new ArrayList<>();
                                        }
                                    }
                                } else {
                                    if(optionalList != null){
                                        optionalList.clear();
                                    }else {
                                        optionalList = new ArrayList<>();
                                    }
                                }
                            } else {
                                if(optionalList != null){
                                    optionalList.clear();
                                }else {
                                    optionalList = new ArrayList<>();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        if(optionalList != null){
                            optionalList.clear();
                        }else {
                            optionalList = new ArrayList<>();
                        }
                    }
                    });
                }
            });
        }
    }


    /**
     * 查询历史委托（分页，每页10条）
     */
    private void queryActive() {
        // Captures the current generation, then posts the filters with page num and size 10; the
        // callback parses on the OkHttp thread and applies the result on the UI thread only if gen
        // still equals requestGen.
        final int gen = requestGen;
        Map<String, Object> params = new HashMap<>();
        params.put("symbol", pair);//String	交易对
        params.put("side", side);//int 交易方向， 买入 或 卖出
        // beginTime stays 0 until a start date is picked or confirmed; endTime is set as soon as
        // the date popup first opens.
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);
        params.put("state", state);//委托状态
        params.put("page", num);
        // The load-more check assumes 10 rows per page, matching this size.
        params.put("size", "10");

        LogUtils.e("symbol--->"+pair+"\nside---->"+side+"\nbegin_time---->"+beginTime+"\nend_time---->"+endTime+"\nstate---->"+state+"\npage---->"+num+"\nsize---->10");

        OkhttpUtils.doPost(HistoryActiveActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/history", params, new Callback() {
            // Rows of this one reply are collected here on the callback thread and handed to the
            // UI thread in a single addAll.
            List<HisActiveBean> activeList = new ArrayList<>();

            @Override
            public void onFailure(Call call, IOException e) {
                HistoryActiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));//网络不可用
                        }
                        if (llSmart != null) {
                            llSmart.finishRefresh();
                            llSmart.finishLoadMore();
                        }
                        // A failed load-more steps num back, e.g. from 3 to 2, so the next pull
                        // asks for page 3 again; page 1 and replies from an older generation leave
                        // num alone.
                        if (gen == requestGen && num > 1) {
                            num--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("历史委托-------"+body);
                hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only code 200 with a non-empty data array produces rows; otherwise
                    // activeList stays empty and the UI step still runs to end the spinners.
                    if (jsonObject.optInt("code") == 200) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            HisActiveBean ab ;
                            for (int i = 0; i < array.length(); i++) {
                                ab = new HisActiveBean();
                                // Each element is parsed again from its string form; missing keys
                                // come back as empty strings or 0 from the opt getters.
                                String jo = array.get(i).toString();
                                JSONObject object = new JSONObject(jo);
                                String id = object.optString("id");//委托id
                                String userId = object.optString("user_id");//用户id
                                String symbol = object.optString("symbol");//交易对
                                String product = object.optString("product");
                                String currency = object.optString("currency");
                                String price = object.optString("price");//委托价格
                                String amount = object.optString("amount");//委托数量
                                String locked = object.optString("locked");//冻结金额
                                String executed = object.optString("executed");//已成交数量
                                String total = object.optString("total");//已成交市值
                                String fee = object.optString("fee");//手续费
                                // These locals shadow the side and state filter fields inside the
                                // loop; the fields keep the values sent with the query.
                                int side = object.optInt("side");//交易方向

                                String trigger_price = object.optString("trigger_price");//触发价
                                int trigger_type = object.optInt("trigger_type");//触发类型
                                int type = object.optInt("type");//订单类型
                                int state = object.optInt("state");//订单状态
                                long create_time = object.optLong("create_time");//创建时间
                                long update_time = object.optLong("update_time");//更新时间
                                ab.setId(id);
                                ab.setUser_id(userId);
                                ab.setSymbol(symbol);
                                ab.setProduct(product);
                                ab.setCurrency(currency);
                                ab.setPrice(price);
                                ab.setAmount(amount);
                                ab.setLocked(locked);
                                ab.setExecuted(executed);
                                ab.setTotal(total);
                                ab.setFee(fee);
                                ab.setState(state);
                                ab.setType(type);
                                ab.setCreate_time(create_time);
                                ab.setUpdate_time(update_time);
                                ab.setSide(side);//0-全部，1-买， 2-卖
                                //触发委托
                                ab.setTrigger_price(trigger_price);
                                ab.setTrigger_type(trigger_type);

                                // Looks up this row's symbol in sData for its scales; with no
                                // match the bean keeps its defaults, and with several matches the
                                // last one wins.
                                synchronized (sData) {
                                    for (int j = 0; j < sData.size(); j++) {
                                        if (sData.get(j).getName().equals(symbol)){
                                            ab.setPrice_scale(sData.get(j).getPrice_scale());//保留小数位
                                            ab.setAmount_scale(sData.get(j).getAmount_scale());
                                        }
                                    }
                                }
                                activeList.add(ab);

                            }
                        }
                    }
                    HistoryActiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A newer notifyData has run since this request started, so these rows
                            // belong to old filters and are dropped; the spinners are left for the
                            // newer request to end.
                            if (gen != requestGen) {
                                return;
                            }
                            // A non-200 reply is treated like a failure for paging: num is stepped
                            // back so the same page can be requested again.
                            if (jsonObject.optInt("code") != 200 && num > 1) {
                                num--;
                            }
                            if (activeBeanList != null && activeList != null) {
                                activeBeanList.addAll(activeList);
                                // The check is on the whole list after appending, so an empty page
                                // 1 hides lvActive and shows the activity's tvNone.
                                if (activeBeanList.size() > 0) {
                                    if (activeListAdapter != null) {
                                        activeListAdapter.notifyDataSetChanged();
                                    }
                                    if (lvActive != null) {
                                        lvActive.setVisibility(View.VISIBLE);
                                    }
                                    if (tvNone != null) {
                                        tvNone.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (lvActive != null) {
                                        lvActive.setVisibility(View.GONE);
                                    }
                                    if (tvNone != null) {
                                        tvNone.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (llSmart != null) {
                                llSmart.finishRefresh();
                                llSmart.finishLoadMore();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body leaves the list and num as they were and only ends the
                    // refresh and load-more spinners.
                    HistoryActiveActivity.this.runOnUiThread(() -> {
                        if (llSmart != null) {
                            llSmart.finishRefresh();
                            llSmart.finishLoadMore();
                        }
                    });
                }
            }
        });
    }

    //读取本地缓存的币对并按交易区分组
    private void getOrderSymbolList() {
        // Reads coinList.txt on a pool thread and regroups it on the UI thread into the zone lists
        // read by the pair popup; an empty file leaves those lists as they were.
        ThreadManager.getShortPool().execute(() -> {
                String str = FileUtils.readData(HistoryActiveActivity.this, "coinList.txt");//交易币对
                LogUtils.e(str);
                runOnUiThread(() -> {
                if (!StringUtils.isEmpty(str)) {
                    if(btcList != null){
                        btcList.clear();
                    }
                    if(usdtList != null){
                        usdtList.clear();
                    }
                    if(ethList != null){
                        ethList.clear();
                    }
                    if(newList != null){
                        newList.clear();
                    }
                    if(stList != null){
                        stList.clear();
                    }
                    if(whoolList != null){
                        whoolList.clear();
                    }
                    SymbolBean symbolBean = new Gson().fromJson(str, SymbolBean.class);
                    // data1 is replaced by the freshly parsed list rather than refilled.
                    data1 = symbolBean.getData();

                    if(data1 != null && data1.size() > 0){
                        for(int i = 0 ; i< data1.size() ; i++){
                            String name = data1.get(i).getName();
                            int type = data1.get(i).getType();
                            if(!StringUtils.isEmpty(name)){
                                // The zone comes from the text after '_', e.g. ETH_BTC goes to
                                // btcList; entries of type 2 to 5 never enter these three lists.
                                String suffix = name.split("_")[1];
                                if(suffix.equals("BTC") && type != 2 && type != 3 && type != 4 && type != 5){
                                    if(btcList != null && data1.get(i) != null){
                                        btcList.add(data1.get(i));
                                    }
                                }else if(suffix.equals("USDT") && type != 2 && type != 3 && type != 4 && type != 5){
                                    if(usdtList != null && data1.get(i) != null){
                                        usdtList.add(data1.get(i));
                                    }
                                }else if(suffix.equals("ETH") && type != 2 && type != 3 && type != 4 && type != 5){
                                    if(ethList != null && data1.get(i) != null){
                                        ethList.add(data1.get(i));
                                    }
                                }
                            }
                            // Type grouping is independent of the suffix: a type 1 ETH_BTC lands
                            // in btcList and whoolList, type 2 in whoolList and newList, type 3 in
                            // whoolList and stList, type 4 only in newList and type 5 only in
                            // stList.
                            if(type != 4 && type != 5){//全部交易区
                                if(whoolList != null && data1.get(i) != null){
                                    whoolList.add(data1.get(i));
                                }
                            }
                            if(type == 2 || type == 4){//新币区
                                if(newList != null && data1.get(i) != null){
                                    newList.add(data1.get(i));
                                }
                            }else if(type == 3 || type == 5){//ST区
                                if(stList != null && data1.get(i) != null){
                                    stList.add(data1.get(i));
                                }
                            }
                        }
                    }
                }
                });
        });
    }

    //读取本地币对数据后查询历史委托
    private void getSaveCount() {
        // Reloads sData from coinList.txt on a pool thread, then calls notifyData on the UI
        // thread; when the file is empty no query is made at all.
        ThreadManager.getShortPool().execute(() -> {
            String str = FileUtils.readData(HistoryActiveActivity.this, "coinList.txt");
            if (!StringUtils.isEmpty(str)) {
                SymbolBean symbolBean = new Gson().fromJson(str, SymbolBean.class);
                synchronized (sData) {
                    sData.clear();
                    // This lock matches the one in queryActive's callback, which reads sData while
                    // building rows.
                    sData.addAll(symbolBean.getData());
                }
                runOnUiThread(this::notifyData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen refreshes the scales and queries again from page 1, keeping
        // the filters held in the fields.
        getSaveCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests posted under the same tag string that queryActive passes to doPost.
        OkhttpUtils.cancelCallsWithTag(HistoryActiveActivity.class.getSimpleName());
    }
}
