/*
 * Shows a paged list of records from the otc/account/balancefills endpoint, with pull-to-refresh,
 * load-more and a side drawer of filters. Filter taps change only the pending *_tmp fields and the
 * drawer views. Tapping OK copies them into the committed fields that loadMore sends, and restarts
 * at page 1. loadMore builds the request, and its callback parses the JSON on the callback's
 * thread, then posts field, row and spinner updates through runOnUiThread in that order. The num
 * field is the shared page cursor: refresh and OK reset it to 1, load-more moves it ahead, and
 * failed or empty pages step it back so the same page is asked for again.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.BaseCallBack;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.transaction.otc.adapter.OtcBalanceFillsAdapter;
import com.albebex.page.transaction.otc.bean.OtcBalanceBean;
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
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtcBalanceFillsActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerlayout;
    @BindView(R.id.tv_s1)
    TextView tvS1;
    @BindView(R.id.tv_s2)
    TextView tvS2;
    @BindView(R.id.delete_user_number)
    ImageView delete_user_number;
    @BindView(R.id.delete_user_number2)
    ImageView delete_user_number2;
    @BindView(R.id.tv_l_all)
    TextView tvLAll;
    @BindView(R.id.tv_l_type1)
    TextView tvLType1;
    @BindView(R.id.tv_l_type2)
    TextView tvLType2;
    @BindView(R.id.tv_l_type3)
    TextView tvLType3;
    @BindView(R.id.tv_l_type4)
    TextView tvLType4;
    @BindView(R.id.tv_l_type5)
    TextView tvLType5;
    @BindView(R.id.tv_b_all)
    TextView tvBAll;
    @BindView(R.id.tv_b_btc)
    TextView tvBBtc;
    @BindView(R.id.tv_b_usdt)
    TextView tvBUsdt;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_otc_right)
    LinearLayout llOtcRight;

    /**
     * Backing rows for the list, created in initData and handed to the adapter; the response
     * handler clears or appends here and then notifies the adapter.
     */
    private List<OtcBalanceBean> dataList;
    private OtcBalanceFillsAdapter otcBalanceFillsAdapter;
    /**
     * Paging values from the last code-200 response, kept as doubles so total / size gives a
     * fractional page count; all are 0.0 until the first response. Example: total 25 and size 10
     * give 2.5, so with page 2 a load-more still asks for page 3, and with page 3 it stops.
     */
    private double page, size, total;
    /**
     * Page cursor shared by the refresh, load-more, OK and callback code; it holds the newest page
     * requested and is stepped back when that page fails or comes back empty.
     */
    int num = 1;
    /**
     * Committed filters that loadMore sends. The time stamps are millisecond strings from
     * pickDate, and an empty string means no filter for that field.
     */
    private String begin_stamp = "", end_stamp = "", type = "", currency = "";
    /**
     * Pending filters edited in the drawer; they change nothing in the list until OK copies them
     * into the committed fields, and reset clears only these.
     */
    private String begin_stamp_tmp = "", end_stamp_tmp = "", type_tmp = "", currency_tmp = "";

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; this activity sends its request itself through OkhttpUtils in
        // loadMore.
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_otc_balance_fills);
    }

    @Override
    protected void initView() {
        // The footer shows during load-more and the header during pull-down; the request callbacks
        // close both with finishLoadMore and finishRefresh.
        llSmart.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        llSmart.setRefreshHeader(new ClassicsHeader(this));
        //刷新
        llSmart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, and the page-1 response replaces the rows
                // instead of appending.
                num = 1;
                loadMore(num);
            }
        });
        //加载更多
        llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stops when the last known page already covers total, closing the footer after a
                // 2000 ms delay with no request. Before any response, 0.0 / 0.0 is NaN and NaN <=
                // 0 is false, so a request is still made.
                if (total / size <= page) {
                    llSmart.finishLoadMore(2000);
                } else {
                    // num moves ahead before the request; the failure and empty-page paths undo
                    // this step.
                    num++;
                    loadMore(num);
                }
            }
        });
        drawerlayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @OnClick({R.id.tv_s1, R.id.tv_s2, R.id.delete_user_number, R.id.delete_user_number2,
            R.id.tv_l_all, R.id.tv_l_type1, R.id.tv_l_type2, R.id.tv_l_type3, R.id.tv_l_type4, R.id.tv_l_type5,
            R.id.tv_b_all, R.id.tv_b_btc, R.id.tv_b_usdt, R.id.tv_reset, R.id.tv_ok})
    public void onClicked(View view) {
        // Each filter chip gives itself the selected border and text color and resets every
        // sibling in its group to the unselected style, so the tapped chip is the only one in its
        // group styled as selected; only the matching *_tmp field changes.
        switch (view.getId()) {
            case R.id.tv_s1:
                pickDate(1);
                break;
            case R.id.tv_s2:
                pickDate(2);
                break;
            // Clearing a date also hides its clear icon, which pickDate shows again once a date is
            // set.
            case R.id.delete_user_number:
                tvS1.setText("");
                begin_stamp_tmp = "";
                delete_user_number.setVisibility(View.GONE);
                break;
            case R.id.delete_user_number2:
                tvS2.setText("");
                end_stamp_tmp = "";
                delete_user_number2.setVisibility(View.GONE);
                break;
            // The all chip stores an empty type, which loadMore passes on as it is.
            case R.id.tv_l_all:
                tvLAll.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvLAll.setTextColor(Color.parseColor("#A37C22"));
                type_tmp = "";
                tvLType1.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType1.setTextColor(Color.parseColor("#626A7D"));
                tvLType2.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType2.setTextColor(Color.parseColor("#626A7D"));
                tvLType3.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType3.setTextColor(Color.parseColor("#626A7D"));
                tvLType4.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType4.setTextColor(Color.parseColor("#626A7D"));
                tvLType5.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType5.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_l_type1:
                tvLType1.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvLType1.setTextColor(Color.parseColor("#A37C22"));
                type_tmp = "1";
                tvLAll.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLAll.setTextColor(Color.parseColor("#626A7D"));
                tvLType2.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType2.setTextColor(Color.parseColor("#626A7D"));
                tvLType3.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType3.setTextColor(Color.parseColor("#626A7D"));
                tvLType4.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType4.setTextColor(Color.parseColor("#626A7D"));
                tvLType5.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType5.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_l_type2:
                tvLType2.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvLType2.setTextColor(Color.parseColor("#A37C22"));
                type_tmp = "2";
                tvLType1.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType1.setTextColor(Color.parseColor("#626A7D"));
                tvLAll.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLAll.setTextColor(Color.parseColor("#626A7D"));
                tvLType3.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType3.setTextColor(Color.parseColor("#626A7D"));
                tvLType4.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType4.setTextColor(Color.parseColor("#626A7D"));
                tvLType5.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType5.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_l_type3:
                tvLType3.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvLType3.setTextColor(Color.parseColor("#A37C22"));
                // The third type chip stores "6"; these values go to the server as they stand.
                type_tmp = "6";
                tvLType1.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType1.setTextColor(Color.parseColor("#626A7D"));
                tvLType2.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType2.setTextColor(Color.parseColor("#626A7D"));
                tvLType5.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType5.setTextColor(Color.parseColor("#626A7D"));
                tvLType4.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType4.setTextColor(Color.parseColor("#626A7D"));
                tvLAll.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLAll.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_l_type4:
                tvLType4.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvLType4.setTextColor(Color.parseColor("#A37C22"));
                type_tmp = "4";
                tvLType1.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType1.setTextColor(Color.parseColor("#626A7D"));
                tvLType2.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType2.setTextColor(Color.parseColor("#626A7D"));
                tvLType3.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType3.setTextColor(Color.parseColor("#626A7D"));
                tvLAll.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLAll.setTextColor(Color.parseColor("#626A7D"));
                tvLType5.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType5.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_l_type5:
                tvLType5.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvLType5.setTextColor(Color.parseColor("#A37C22"));
                type_tmp = "5";
                tvLType1.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType1.setTextColor(Color.parseColor("#626A7D"));
                tvLType2.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType2.setTextColor(Color.parseColor("#626A7D"));
                tvLType3.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType3.setTextColor(Color.parseColor("#626A7D"));
                tvLType4.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType4.setTextColor(Color.parseColor("#626A7D"));
                tvLAll.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLAll.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_b_all:
                tvBAll.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvBAll.setTextColor(Color.parseColor("#A37C22"));
                currency_tmp = "";
                tvBBtc.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBBtc.setTextColor(Color.parseColor("#626A7D"));
                tvBUsdt.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBUsdt.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_b_btc:
                tvBBtc.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvBBtc.setTextColor(Color.parseColor("#A37C22"));
                currency_tmp = "BTC";
                tvBAll.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBAll.setTextColor(Color.parseColor("#626A7D"));
                tvBUsdt.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBUsdt.setTextColor(Color.parseColor("#626A7D"));
                break;
            case R.id.tv_b_usdt:
                tvBUsdt.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvBUsdt.setTextColor(Color.parseColor("#A37C22"));
                currency_tmp = "USDT";
                tvBAll.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBAll.setTextColor(Color.parseColor("#626A7D"));
                tvBBtc.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBBtc.setTextColor(Color.parseColor("#626A7D"));
                break;
            // Reset returns every drawer control to its default and clears only the pending
            // fields, so the shown list and committed filters stay until OK is tapped.
            case R.id.tv_reset:
                tvBAll.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvBAll.setTextColor(Color.parseColor("#A37C22"));
                currency_tmp = "";
                tvBBtc.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBBtc.setTextColor(Color.parseColor("#626A7D"));
                tvBUsdt.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvBUsdt.setTextColor(Color.parseColor("#626A7D"));

                tvLAll.setBackground(getResources().getDrawable(R.drawable.otc_selector_border));
                tvLAll.setTextColor(Color.parseColor("#A37C22"));
                type_tmp = "";
                tvLType1.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType1.setTextColor(Color.parseColor("#626A7D"));
                tvLType2.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType2.setTextColor(Color.parseColor("#626A7D"));
                tvLType3.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType3.setTextColor(Color.parseColor("#626A7D"));
                tvLType4.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType4.setTextColor(Color.parseColor("#626A7D"));
                tvLType5.setBackground(getResources().getDrawable(R.drawable.otc_selectorno_border));
                tvLType5.setTextColor(Color.parseColor("#626A7D"));

                tvS1.setText("");
                begin_stamp_tmp = "";
                delete_user_number.setVisibility(View.GONE);
                tvS2.setText("");
                end_stamp_tmp = "";
                delete_user_number2.setVisibility(View.GONE);
                break;
            case R.id.tv_ok:
                // OK commits all four pending filters at once, then reloads from page 1 so the new
                // response replaces the rows, and closes the drawer.
                begin_stamp = begin_stamp_tmp;
                end_stamp = end_stamp_tmp;
                type = type_tmp;
                currency = currency_tmp;

                num = 1;
                loadMore(num);
                drawerlayout.closeDrawer(llOtcRight);
                break;
        }
    }

    /**
     * Sends one page request with the committed filters. The callbacks keep countnum, the page
     * asked for, and compare it with num to tell whether this reply belongs to the newest request
     * and whether it is page 1.
     */
    private void loadMore(int countnum) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // size goes out as the string "10"; the load-more stop test uses the size the server sends
        // back.
        arrayMap.put("page", countnum);
        arrayMap.put("size", "10");
        //开始结束时间戳
        long current = System.currentTimeMillis();
        // Today's date is formatted and parsed back, which drops the time of day. At 15:30, for
        // example, the result is today's local midnight in milliseconds, made into seconds by the
        // division.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String timeString = TimeUtils.millis2String(current, formatter);
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long timeSpinp = TimeUtils.string2Millis(timeString, formatter1) / 1000;
        long pre = 0;
        // An empty begin filter sends 0. A chosen one is divided by 1000, because pickDate stores
        // milliseconds and the request takes seconds.
        if (!StringUtils.isEmpty(begin_stamp)) {
            long pre1 = Long.parseLong(begin_stamp) / 1000;
            pre = pre1;
        }
        // With no end date chosen, the upper bound is the exclusive end of today, as a chosen end
        // date's is.
        long next = timeSpinp + 24 * 60 * 60;
        // A chosen end date replaces the default; pickDate has already set it to the following
        // midnight.
        if (!StringUtils.isEmpty(end_stamp)) {
            long next1 = Long.parseLong(end_stamp) / 1000;
            next = next1;
        }
        arrayMap.put("begin_stamp", pre);
        arrayMap.put("end_stamp", next);
        arrayMap.put("currency", currency);
        arrayMap.put("type", type);
        LogUtils.e(begin_stamp + "--" + end_stamp + "--" + currency + type);
        // The request is tagged with the class's simple name, the same tag onDestroy cancels.
        OkhttpUtils.doPostInLogin(OtcBalanceFillsActivity.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "otc/account/balancefills", arrayMap, new BaseCallBack() {
                    @Override
                    public void onFailureBack(Call call, IOException e) {
                        // The callbacks move to the UI thread before touching views or the shared
                        // num field.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // Only the newest request rolls back. A failed page 3 with num
                                // still at 3 sets num to 2, so the next load-more asks for page 3
                                // again. A stale failure whose page no longer matches num leaves
                                // it alone, and page 1 is never rolled back.
                                if (countnum > 1 && num == countnum) {
                                    num = countnum - 1;
                                }
                                // Both spinners are stopped whether refresh or load-more started
                                // the request, so one handler serves both.
                                if (llSmart != null) {
                                    llSmart.finishLoadMore();
                                    llSmart.finishRefresh();
                                }
                                // A toast shows only when the device has no connection; other
                                // failures just stop the spinners.
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showShort(getResources().getString(R.string
                                            .toast_3));
                                }
                            }
                        });
                    }

                    @Override
                    public void onLogin() {
                        // A login-required reply clears the stored user, then on the UI thread
                        // posts the exLogin event and opens the login screen.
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
                    public void onResponseBack(Call call, String res) throws IOException {
                        try {
                            // Rows are parsed into this local list on the callback's thread and
                            // only reach dataList inside a UI runnable.
                            List<OtcBalanceBean> candyList = new ArrayList<>();
                            JSONObject jsb = new JSONObject(res);
                            // Only code 200 is parsed. Any other code changes no rows, takes num
                            // back to the last page shown and falls through to the final spinner
                            // cleanup.
                            if (jsb.optInt("code") == 200) {
                                JSONObject jsonObject = jsb.optJSONObject("data");
                                // optDouble gives NaN for a missing key, and that NaN then reaches
                                // the load-more stop test.
                                final double newPage = jsonObject.optDouble("page");
                                final double newSize = jsonObject.optDouble("size");
                                final double newTotal = jsonObject.optDouble("total");
                                // These fields are set on the UI thread, where the load-more
                                // listener reads them. An empty later page pulls num back one, so
                                // the next load-more asks for the same page again. On page 1 the
                                // list is emptied and the empty view shown, but only if rows were
                                // already shown. An already-empty list leaves the views as they are.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        page = newPage;
                                        size = newSize;
                                        total = newTotal;
                                        if (newTotal == 0) {
                                            if (countnum > 1) {
                                                num = num - 1;
                                            } else if (dataList != null && dataList.size() > 0) {
                                                dataList.clear();
                                                otcBalanceFillsAdapter.notifyDataSetChanged();
                                                tvNone.setVisibility(View.VISIBLE);
                                                listView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                                // Rows are read only when total is non-zero. An empty array adds
                                // no rows and leaves the list as shown.
                                if (newTotal != 0) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each element is turned back into JSON text and
                                            // mapped to OtcBalanceBean by Gson.
                                            String string = jsonArray.get(i).toString();
                                            OtcBalanceBean historyBean1 = new Gson().fromJson(string,
                                                    OtcBalanceBean.class);
                                            candyList.add(historyBean1);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideDialog();
                                                // A page with rows always shows the list and hides
                                                // the empty view, undoing the empty state left by an
                                                // earlier page-1 reply.
                                                if (tvNone != null) {
                                                    tvNone.setVisibility(View.GONE);
                                                }
                                                if (listView != null) {
                                                    listView.setVisibility(View.VISIBLE);
                                                }
                                                // Page 1 replaces: old rows are cleared first, so a
                                                // refresh or a new filter never keeps rows from the
                                                // previous query. Later pages append to what is
                                                // shown.
                                                if (countnum == 1) {
                                                    if (dataList != null && dataList.size() > 0) {
                                                        dataList.clear();
                                                        if (otcBalanceFillsAdapter != null) {
                                                            otcBalanceFillsAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                                dataList.addAll(candyList);
                                                if (otcBalanceFillsAdapter != null) {
                                                    otcBalanceFillsAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A non-200 code rolls num back by the same rule as a
                                        // network failure.
                                        if (countnum > 1 && num == countnum) {
                                            num = countnum - 1;
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed and num is not changed on this path.
                            // Control still reaches the cleanup below, so the spinners stop.
                            e.printStackTrace();
                        }
                        // Posted after the other runnables from this callback, so it runs after
                        // them on the UI thread. It closes the refresh header, the load-more
                        // footer and the loading dialog.
                        runOnUiThread(new Runnable() {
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

    @Override
    protected void initEvent() {
        // The left title button goes back. The right one opens the filter drawer on llOtcRight,
        // the same panel OK closes.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                drawerlayout.openDrawer(llOtcRight);
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter is built over dataList; later code changes that list and calls
        // notifyDataSetChanged instead of building a new adapter.
        dataList = new ArrayList<>();
        otcBalanceFillsAdapter = new OtcBalanceFillsAdapter(dataList, this);
        listView.setAdapter(otcBalanceFillsAdapter);
        //开始加载
        showDialog();
        num = 1;
        loadMore(num);
    }

    /**
     * Opens a date picker that starts at today, and stores the chosen day as a pending filter in
     * milliseconds. editType 1 sets the begin bound at that day's local midnight, 2 sets the end
     * bound at the following midnight, and any other value changes nothing.
     */
    public void pickDate(int editType) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (datePicker, year, month, dayOfMonth) -> {
            if (editType == 1) {
                if (tvS1 != null) {
                    // DatePicker months count from 0, hence month + 1. The text is not
                    // zero-padded: month index 2 and day 5 give "3" and "5" as single digits,
                    // which the yyyy-MM-dd pattern still parses.
                    String strDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    tvS1.setText(strDate);
                    delete_user_number.setVisibility(View.VISIBLE);
                    begin_stamp_tmp = TimeUtils.string2Millis(strDate, new SimpleDateFormat(
                            "yyyy-MM-dd", Locale.getDefault())) + "";
                }
            } else if (editType == 2) {
                if (tvS2 != null) {
                    int mounthInt = month + 1;
                    String strDate = year + "-" + mounthInt + "-" + dayOfMonth;
                    // 24:00:00 lies outside the usual 0-23 hour range. When parsed leniently, as
                    // SimpleDateFormat does by default, it rolls to 00:00 of the next day, so the
                    // end bound excludes the next day, like the default end in loadMore.
                    String strDateTo = year + "-" + mounthInt + "-" + dayOfMonth + " " + "24:00:00";
                    tvS2.setText(strDate);
                    delete_user_number2.setVisibility(View.VISIBLE);
                    end_stamp_tmp = TimeUtils.string2Millis(strDateTo, new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss", Locale.getDefault())) + "";
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests sent under this class's tag from loadMore.
        OkhttpUtils.cancelCallsWithTag(OtcBalanceFillsActivity.class.getSimpleName());
    }
}
