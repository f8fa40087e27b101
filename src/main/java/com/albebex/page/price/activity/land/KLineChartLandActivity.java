/*
 * Shows a full-screen landscape candlestick chart for one trading pair, together with its latest
 * price, converted price, 24-hour high, low, change and volume. initView reads the pair, decimal
 * count, chosen period and indicators from the launching Intent, builds the period tabs and wires
 * the indicator radio groups. onResume picks the tab for the chosen period and loads history over
 * HTTP; after that, the same pair and period are subscribed on a shared WebSocket, whose pushes
 * update the labels and append candles. pubPeriod, fenType and longTime are shared by the tab
 * listener, the HTTP callbacks and the socket listener, and pubPeriod always holds the period of
 * the newest history request. Failed HTTP calls are retried after two seconds through a static
 * Handler that holds the activity weakly, and onPause unsubscribes and detaches the listener.
 */
package com.albebex.page.price.activity.land;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.chart.huobi.KLineChartAdapter;
import com.albebex.framewrok.chart.huobi.KLineChartView;
import com.albebex.framewrok.chart.huobi.data.DataLineSetProvider;
import com.albebex.framewrok.chart.huobi.data.KLineEntity;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.price.bean.KLineInfo;
import com.albebex.page.price.bean.QuotationBeanInfo;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横版
 */
public class KLineChartLandActivity extends BaseMvpActivity {
    /**
     * Views below are bound by ButterKnife from activity_kline_chart_land and stay null until
     * binding runs, which is why later code null-checks several of them.
     */
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mKLineChartView)
    KLineChartView mKLineChartView;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.rg_sub)
    RadioGroup rgSub;
    @BindView(R.id.btn_main_hide)
    ImageButton btnMainHide;
    @BindView(R.id.btn_sub_hide)
    ImageButton btnSubHide;
    @BindView(R.id.rb_ma)
    RadioButton rbMa;
    @BindView(R.id.rb_macd)
    RadioButton rbMacd;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_quote_latest)
    TextView tvQuoteLatest;
    @BindView(R.id.tv_quote_latest_transform)
    TextView tvQuoteLatestTransform;
    @BindView(R.id.tv_quote_change)
    TextView tvQuoteChange;
    @BindView(R.id.tv_quote_high)
    TextView tvQuoteHigh;
    @BindView(R.id.tv_quote_low)
    TextView tvQuoteLow;
    @BindView(R.id.tv_quote_24h)
    TextView tvQuote24h;
    @BindView(R.id.rb_ema)
    RadioButton rbEma;
    @BindView(R.id.rb_boll)
    RadioButton rbBoll;
    @BindView(R.id.rb_boll_child)
    RadioButton rbBollChild;
    @BindView(R.id.rb_kdj)
    RadioButton rbKdj;
    @BindView(R.id.rb_rsi)
    RadioButton rbRsi;
    @BindView(R.id.rb_wr)
    RadioButton rbWr;
    @BindView(R.id.ll)
    LinearLayout ll;

    /**
     * Holds the candles shown by mKLineChartView. setNewData replaces them when a history request
     * returns for the current period, and addData appends each candle pushed over the socket.
     */
    private KLineChartAdapter mAdapter;
    /**
     * Pair code from the Intent. It is the path segment of the history URL and part of every topic
     * string, e.g. "ticker@BTC_USDT" and "history@BTC_USDT@5m".
     */
    private String pair;
    /**
     * Defaults to 1 when the Intent lacks it. It is passed to the chart with setXiaoshu and used
     * as the decimal count for the latest, high and low prices.
     */
    private int count;//小数位数
    private int amount_scale;//数量精度

    /**
     * Multiplier, kept as a string, that turns the latest price into the converted price. It is
     * set from the "rate" extra and replaced when the rates request succeeds for a supported
     * language.
     */
    String currRate = "0";
    /**
     * Period chosen in the UI, such as "5m". It names the history topic to unsubscribe on a tab
     * change and in onPause, so it must be overwritten only after that unsubscribe has been sent.
     */
    private String fenType;
    /**
     * Begin time in milliseconds of the last history request, as computed by getLongTime.
     */
    private long longTime = 0;
    /**
     * Shared socket manager looked up in onResume. It stays null until then, so socket code checks
     * it first.
     */
    private WebSocketManager webSocket;
    /**
     * Period of the most recent getKLineData call. HTTP responses for any other period are
     * dropped, and the socket listener uses this value to choose how a pushed candle is merged.
     */
    private String pubPeriod;


    /**
     * Bound to the thread that constructs the activity, so retries posted from OkHttp callbacks
     * come back to that thread before calling getKLineData or getCurrencyList.
     */
    Handler taskHandler = new TaskHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //横屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, which this activity calls in
        // setView, so the title and full-screen settings come first, ahead of super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Locks the activity to landscape regardless of how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_kline_chart_land);
    }

    @Override
    protected void initView() {
        super.initView();

        // Tab positions are fixed: 0 switches the chart to mode 1, and 1 to 9 are 1m, 5m, 15m,
        // 30m, 1h, 4h, 1d, 1w and 1M. onTabSelected and the switch in onResume both rely on these
        // positions, so adding or reordering a tab means changing both.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.quotationdetail_fen));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.quotationdetail_1min));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.kmore_5min));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.quotationdetail_15min));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.kmore_30min));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.quotationdetail_1h));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.quotationdetail_4h));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.quotationdetail_1day));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.kmore_week));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.kmore_month));

        mKLineChartView.setBottomAxisX(false);
        mKLineChartView.setDrawGridStartEnd(true);// 网格线从左右两边伸出


        // The adapter is bound to the chart and to a DataLineSetProvider before any data arrives.
        // Mode 2 is the mode set for every candle tab; mode 1 is set only for tab 0.
        mAdapter = new KLineChartAdapter();
        mAdapter.bindToKLineChartView(mKLineChartView);
        mAdapter.bindToDataLineSetProvider(new DataLineSetProvider());// 为K线图绑定分钟图拆线图表数据的绑定类
        mKLineChartView.setMode(2);

        //传过来的最新价
        if (tvQuoteLatest != null) {
            // Nothing has written the price label yet, so the chart starts with the label's
            // current text until the first ticker push replaces it.
            if (mKLineChartView != null) {
                mKLineChartView.setLatestPrice(tvQuoteLatest.getText().toString());
            }
        }

        // All setup from the Intent happens here: pair, decimals, period, rate and indicator
        // indexes. Missing int extras default to 1, so with no mainIndex the main chart shows
        // BOLL, and with no subIndex the second sub-chart shows KDJ.
        if (getIntent() != null) {
            Intent intent = getIntent();
            String which_page = intent.getStringExtra("which_page");
            pair = intent.getStringExtra("pair");
            count = intent.getIntExtra("count", 1);//小数位数
            mKLineChartView.setXiaoshu(count);
            amount_scale = intent.getIntExtra("amount_scale", 1);//数量精度
            int mainIndex = intent.getIntExtra("mainIndex", 1);
            int subIndex = intent.getIntExtra("subIndex", 1);

            fenType = intent.getStringExtra("fenType");
            currRate = intent.getStringExtra("rate");

            // There is no 3m tab, so a 3m period from the caller is shown as 1m.
            if ("3m".equals(fenType)) {
                fenType = "1m";
            }

            // Indexes 0, 1 and 2 select MA, BOLL and EMA, and -1 clears the main indicator. Any
            // other value is skipped here, but the rgMain.check near the end of initView maps it
            // to MA through mainRadioId.
            switch (mainIndex) {
                case 0:
                    mKLineChartView.setMainSelected("ma");
                    break;
                case 1:
                    mKLineChartView.setMainSelected("boll");
                    break;
                case 2:
                    mKLineChartView.setMainSelected("ema");
                    break;
                case -1:
                    mKLineChartView.setMainSelected("");
                    break;
            }
            //副图一显示成交量
            mKLineChartView.setChild1Selected("volume");

            // Second sub-chart: 0 MACD, 1 KDJ, 2 RSI, 3 WR, -1 none. The first sub-chart is set to
            // volume just above.
            switch (subIndex) {
                case 0:
                    mKLineChartView.setChild2Selected("macd");
                    break;
                case 1:
                    mKLineChartView.setChild2Selected("kdj");
                    break;
                case 2:
                    mKLineChartView.setChild2Selected("rsi");
                    break;
                case 3:
                    mKLineChartView.setChild2Selected("wr");
                    break;
                case -1:
                    mKLineChartView.setChild2Selected("");
                    break;
            }

            // which_page decides the title format and which currency's rate is fetched. Spot uses
            // the quote currency of the pair; the other pages use USDT.
            switch (which_page) {
                case "spot":  //币币
                    if (!StringUtils.isEmpty(pair)) {
                        //币币的标题意思拼接
                        String title = pair.replace("_", "/");
                        // Example: pair "BTC_USDT" shows the title "BTC/USDT", and rates are
                        // requested for "USDT", the second underscore-separated part.
                        tvCode.setText("" + title);

                        String currency = pair.split("_")[1];
                        getCurrencyList(currency + "");
                    }
                    break;
                case "conk":  //合约
                    getCurrencyList("USDT");

                    if (!StringUtils.isEmpty(pair)) {
                        //合约的标题意义拼接
                        String title = pair.replace("FUTURE_", "");
                        // Example: "FUTURE_BTCUSD" becomes "BTCUSD" and then "BTC". It is shown
                        // with the conk_title string when LanguageUtil reports a Chinese country,
                        // and as "BTCUSD" otherwise.
                        String title2 = title.replace("USD", "");
                        if (LanguageUtil.getCountryIsChian()) {
                            tvCode.setText(title2 + getString(R.string.conk_title));
                        } else {
                            tvCode.setText(title2 + "USD");
                        }
                    }
                    break;
                case "unitk":  //单位
                    getCurrencyList("USDT");
                    if (!StringUtils.isEmpty(pair)) {
                        //单位的标题意义拼接
                        String title = pair.replace("UNIT_", "");
                        // Example: "UNIT_ETH" is shown as "ETHUSD".
                        tvCode.setText(title + "USD");
                    }
                    break;
                case "goldk":  //积分
                    getCurrencyList("USDT");
                    // For this page the title arrives ready-made in the "title" extra instead of
                    // being built from the pair.
                    String title = intent.getStringExtra("title");
                    if (!StringUtils.isEmpty(title)) {
                        tvCode.setText(title);
                    }
                    break;
            }

        }

        /**
         * K线图TabLayout
         */
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 only switches the chart to mode 1 and requests nothing. Any other tab
                // first unsubscribes the history topic of the previous period, which is why
                // fenType is read here before the case below overwrites it.
                if (tab.getPosition() == 0) {
                    mKLineChartView.setMode(1);
                } else {
                    //取消上一个分时周期的推送
                    if (webSocket != null) {
                        webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}");
                    }
                    mKLineChartView.setMode(2);
                }
                // Each case requests history from getLongTime(n) up to now, then stores the new
                // period in fenType and the begin time in longTime. getLongTime counts in days, so
                // -1 goes back one day, -5 five days, and -1440 for 1d goes back 1440 days.
                switch (tab.getPosition()) {
                    case 1:
                        //加载数据1m
                        long lasttime1m = getLongTime(-1);
                        getKLineData(lasttime1m + "", "1m");
                        fenType = "1m";
                        longTime = lasttime1m;
                        break;
                    case 2:
                        //加载数据5m
                        long lasttime5m = getLongTime(-5);
                        getKLineData(lasttime5m + "", "5m");
                        fenType = "5m";
                        longTime = lasttime5m;
                        break;
                    case 3:
                        //加载数据15m
                        long lasttime15m = getLongTime(-15);
                        getKLineData(lasttime15m + "", "15m");
                        fenType = "15m";
                        longTime = lasttime15m;
                        break;
                    case 4:
                        //加载数据30m
                        long lasttime30m = getLongTime(-30);
                        getKLineData(lasttime30m + "", "30m");
                        fenType = "30m";
                        longTime = lasttime30m;
                        break;
                    case 5:
                        //加载数据1h
                        long lasttime1h = getLongTime(-60);
                        getKLineData(lasttime1h + "", "1h");
                        fenType = "1h";
                        longTime = lasttime1h;
                        break;
                    case 6:
                        //加载数据4h
                        long lasttime4h = getLongTime(-240);
                        getKLineData(lasttime4h + "", "4h");
                        fenType = "4h";
                        longTime = lasttime4h;
                        break;
                    case 7:
                        //加载数据24h
                        long lasttime24h = getLongTime(-1440);
                        getKLineData(lasttime24h + "", "1d");
                        fenType = "1d";
                        longTime = lasttime24h;
                        break;
                    case 8:
                        //加载数据1w
                        long lasttime1w = getLongTime(-10080);
                        getKLineData(lasttime1w + "", "1w");
                        fenType = "1w";
                        longTime = lasttime1w;
                        break;
                    case 9:
                        //加载数据1M
                        long lasttime1M = getLongTime(-43200);
                        getKLineData(lasttime1M + "", "1M");
                        fenType = "1M";
                        longTime = lasttime1M;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        /**
         * 主图数据展示指标选中
         */
        rgMain.setOnCheckedChangeListener((group, checkedId) -> {
            // The hide button's selected state mirrors whether any main indicator is checked.
            // checkedId is -1 when onHideMain clears the group.
            btnMainHide.setSelected(checkedId != -1);
            // An unknown id, including -1, clears the main indicator.
            switch (checkedId) {
                case R.id.rb_ma:
                    mKLineChartView.setMainSelected("ma");
                    break;
                case R.id.rb_boll:
                    mKLineChartView.setMainSelected("boll");
                    break;
                case R.id.rb_ema:
                    mKLineChartView.setMainSelected("ema");
                    break;
                default:
                    mKLineChartView.setMainSelected("");
                    break;
            }
        });
        // The checked button follows mainIndex, so the listener keeps the indicator chosen above.
        rgMain.check(mainRadioId(getIntent().getIntExtra("mainIndex", 1)));

        /**
         * 副图指标选中
         */
        rgSub.setOnCheckedChangeListener((group, checkedId) -> {
            // Clearing the group hides the second sub-chart instead of changing its selection.
            // There is no default case, so the previous indicator name stays set while the
            // sub-chart is hidden.
            btnSubHide.setSelected(checkedId != -1);
            mKLineChartView.setShowChild2(checkedId != -1);
            switch (checkedId) {
                case R.id.rb_macd:
                    mKLineChartView.setChild2Selected("macd");
                    break;
                case R.id.rb_boll_child:
                    // rb_boll_child shows BOLL in the sub-chart. subRadioId never returns it, so
                    // only a tap on the button selects it.
                    mKLineChartView.setChild2Selected("boll");
                    break;
                case R.id.rb_kdj:
                    mKLineChartView.setChild2Selected("kdj");
                    break;
                case R.id.rb_rsi:
                    mKLineChartView.setChild2Selected("rsi");
                    break;
                case R.id.rb_wr:
                    mKLineChartView.setChild2Selected("wr");
                    break;
            }
        });
        // The checked button follows subIndex, so the listener keeps the second sub-chart chosen
        // above.
        rgSub.check(subRadioId(getIntent().getIntExtra("subIndex", 1)));

    }

    /**
     * Maps a mainIndex extra to its radio id: 1 BOLL, 2 EMA, -1 none (check(-1) clears the group),
     * anything else MA. Example: 0 and 5 both give rb_ma.
     */
    private int mainRadioId(int index) {
        switch (index) {
            case 1:
                return R.id.rb_boll;
            case 2:
                return R.id.rb_ema;
            case -1:
                return -1;
            default:
                return R.id.rb_ma;
        }
    }

    /**
     * Same mapping for subIndex: 1 KDJ, 2 RSI, 3 WR, -1 none, anything else MACD.
     */
    private int subRadioId(int index) {
        switch (index) {
            case 1:
                return R.id.rb_kdj;
            case 2:
                return R.id.rb_rsi;
            case 3:
                return R.id.rb_wr;
            case -1:
                return -1;
            default:
                return R.id.rb_macd;
        }
    }

    /**
     * Takes a View so it fits the signature of a click handler; it closes the chart screen.
     */
    public void onClose(View view) {
        finish();
    }

    /**
     * check(-1) clears the group, and its listener then unselects the hide button and removes the
     * main indicator.
     */
    public void onHideMain(View view) {
        rgMain.check(-1);
    }

    /**
     * Clearing the sub group runs its listener with -1, which hides the second sub-chart.
     */
    public void onHideSub(View view) {
        rgSub.check(-1);
    }

    /**
     * No presenter is used; every request is made directly from this activity.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }


    //websocket的监听事件,k线数据
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Runs when the socket reports a connection. Both topics are subscribed again, the
            // history one for pubPeriod, so pushes resume for the current pair and period.
            if (webSocket != null) {
                //订阅行情和k线
                String ticker = "{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
                webSocket.send(ticker);
                String kline = "{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + pubPeriod + "\"]}";
                webSocket.send(kline);
            }
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Send errors are only released; nothing is retried or shown.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T data) {

            try {
                // Every socket message passes through this listener, so it is filtered first by
                // code "0" and then by topic. Messages without a topic, or for other pairs, are
                // ignored.
                JSONObject jsonObject = new JSONObject(text);
                String code = jsonObject.optString("code");
                if (code.equals("0")) {
                    if (jsonObject.has("topic")) {
                        String topic = jsonObject.optString("topic");
                        // The ticker topic must match exactly. The history branch below uses
                        // contains, so it accepts topics that carry a period suffix, such as
                        // "history@BTC_USDT@5m".
                        if (topic.equals("ticker@" + pair)) {
                            // The whole ticker push is parsed into QuotationBeanInfo, and every
                            // label below reads its data object.
                            QuotationBeanInfo quotationBeanInfo = new Gson().fromJson(text, QuotationBeanInfo.class);
                            //最新价
                            if (tvQuoteLatest != null) {
                                // The latest price is cut to count decimals, and the same text is
                                // given to the chart so its price line matches the label.
                                tvQuoteLatest.setText(StringUtils.saveCount(quotationBeanInfo.getData().getCurrent(), count));

                                //传过来的最新价
                                if (mKLineChartView != null) {
                                    mKLineChartView.setLatestPrice(StringUtils.saveCount(quotationBeanInfo.getData().getCurrent(), count));
                                }

                                // A change_24h containing "-" colours the price red, anything else
                                // green. Example: "-1.5" is red, while "0" and "2.1" are green.
                                if (quotationBeanInfo.getData().getChange_24h().contains("-")) {
                                    tvQuoteLatest.setTextColor(Color.parseColor("#F24E4D"));
                                } else {
                                    tvQuoteLatest.setTextColor(Color.parseColor("#09C989"));
                                }
                            }


                            //最新价换算
                            if (tvQuoteLatestTransform != null) {
                                // Converted price = latest × currRate. Example: 2.5 × 7.2 = 18.0,
                                // formatted by saveCount to 2 decimals after "≈", the sign string
                                // and a space. With a rate of "0", or any product below 0.01, the
                                // label reads "<", the sign and "0.01".
                                double v = Double.parseDouble(quotationBeanInfo.getData().getCurrent()) * Double.parseDouble(currRate);
                                if (v < 0.01) {
                                    tvQuoteLatestTransform.setText("<" + getString(R.string.sign) + "0.01");
                                } else {
                                    tvQuoteLatestTransform.setText("≈" + getString(R.string.sign) + " " + StringUtils.saveCount(v + "", 2));
                                }
                            }


                            //最高24小时
                            String highest_24h = StringUtils.saveCount(quotationBeanInfo.getData().getHighest_24h() + "", count);
                            // High and low use the same decimal count as the latest price.
                            if (tvQuoteHigh != null) {
                                tvQuoteHigh.setText(highest_24h + "");
                            }

                            String lowest_24h = StringUtils.saveCount(quotationBeanInfo.getData().getLowest_24h() + "", count);
                            if (tvQuoteLow != null) {
                                tvQuoteLow.setText(lowest_24h + "");
                            }

                            //24小时成交量
                            java.math.BigDecimal volume = new java.math.BigDecimal(quotationBeanInfo.getData().getVolume_24h());
                            // Volume is parsed as a BigDecimal, which keeps every digit,
                            // and is then formatted with two decimals. Example: 1234.5 becomes
                            // "1234.50". DecimalFormat uses the default locale's symbols.
                            String f1 = new DecimalFormat("0.00").format(volume);
                            if (tvQuote24h != null) {
                                tvQuote24h.setText(f1 + "");
                            }


                            //24涨跌幅
                            if (quotationBeanInfo.getData().getChange_24h().contains("-")) {
                                if (tvQuoteChange != null) {
                                    tvQuoteChange.setTextColor(Color.parseColor("#F24E4D"));
                                }
                            } else {
                                if (tvQuoteChange != null) {
                                    tvQuoteChange.setTextColor(Color.parseColor("#09C989"));
                                }
                            }
                            // The change keeps two decimals and gets a "%" suffix; its colour was
                            // already chosen above from the sign.
                            String change_24h = StringUtils.saveCount(quotationBeanInfo.getData().getChange_24h(), 2);
                            if (tvQuoteChange != null) {
                                tvQuoteChange.setText(change_24h + "%");
                            }
                        } else if (topic.contains("history@" + pair)) {
                            KLineInfo kLineInfo = new Gson().fromJson(text, KLineInfo.class);
                            ArrayList<KLineInfo.DataBean> dataBeans = kLineInfo.getData();
                            for (int i = 0; i < dataBeans.size(); i++) {
                                KLineInfo.DataBean dataBean = dataBeans.get(i);
                                KLineEntity entity = new KLineEntity();
                                // A history push can hold several candles. Each becomes a
                                // KLineEntity whose values list is ordered open, close, low, high,
                                // volume at indices 0 to 4.
                                List<String> values = dataBean.getValues();
                                entity.time = dataBean.getTime();
                                entity.open = Float.parseFloat(values.get(0));
                                entity.low = Float.parseFloat(values.get(2));
                                entity.high = Float.parseFloat(values.get(3));
                                entity.vol = Float.parseFloat(values.get(4));
                                entity.close = Float.parseFloat(values.get(1));
                                // Pushes are applied only once a history load has filled the
                                // adapter; before that they are dropped, so no single candles land
                                // ahead of setNewData.
                                if (mAdapter.getCount() > 0) {
                                    //最后一个时间戳
                                    long time = SPUtils.getInstance().getLong("lasttimeixx");
                                    // Intraday periods compare the push time with that reference.
                                    // 1w, 1d, 12h, 6h and 1M go straight to updateLast, and a
                                    // period in neither group leaves the push unused.
                                    if (pubPeriod.equals("1m") || pubPeriod.equals("3m") || pubPeriod.equals("5m")
                                            || pubPeriod.equals("15m") || pubPeriod.equals("1h") || pubPeriod.equals("30m")
                                            || pubPeriod.equals("2h") || pubPeriod.equals("4h")) {
                                        if (pubPeriod.equals("1m")) {
                                            // Example for 1m: a reference of 1,000,000 ms and a
                                            // push time of 1,060,000 give a gap of 60,000, equal
                                            // to one minute, so updateLast runs; a push at
                                            // 1,030,000 goes to addData. Both paths end in
                                            // mAdapter.addData(entity, true), and updateLast adds
                                            // only a null check.
                                            if ((dataBean.getTime() - time) >= (60 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        } else if (pubPeriod.equals("3m")) {
                                            if ((dataBean.getTime() - time) >= (60 * 3 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        } else if (pubPeriod.equals("5m")) {
                                            if ((dataBean.getTime() - time) >= (60 * 5 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        } else if (pubPeriod.equals("15m")) {
                                            if ((dataBean.getTime() - time) >= (60 * 15 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        } else if (pubPeriod.equals("1h")) {
                                            if ((dataBean.getTime() - time) >= (60 * 60 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        } else if (pubPeriod.equals("30m")) {
                                            if ((dataBean.getTime() - time) >= (60 * 30 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        } else if (pubPeriod.equals("2h")) {
                                            // The 2h threshold is 120 × 60 × 1000 = 7,200,000 ms;
                                            // 4h below uses 14,400,000.
                                            if ((dataBean.getTime() - time) >= (120 * 60 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        } else if (pubPeriod.equals("4h")) {
                                            if ((dataBean.getTime() - time) >= (240 * 60 * 1000)) {
                                                // 更新数据
                                                updateLast(entity);
                                            } else {
                                                mAdapter.addData(entity, true);
                                            }
                                        }

                                    } else if (pubPeriod.equals("1w")) {
                                        // 更新数据
                                        updateLast(entity);
                                    } else if (pubPeriod.equals("1d")) {
                                        // 更新数据
                                        updateLast(entity);
                                    } else if (pubPeriod.equals("12h")) {
                                        // 更新数据
                                        updateLast(entity);
                                    } else if (pubPeriod.equals("6h")) {
                                        // 更新数据
                                        updateLast(entity);
                                    } else if (pubPeriod.equals("1M")) {
                                        // 更新数据
                                        updateLast(entity);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Unparseable JSON is only printed, and the next message is handled as usual.
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The manager is looked up by URL on every resume, and the listener attached here is
        // removed again in onPause, so it is registered once per resume.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            // Only the ticker is subscribed here; the history topic follows after the history
            // request below succeeds.
            String ticker = "{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
            webSocket.send(ticker);
            webSocket.addListener(socketListener);
        }

        // Without a fenType extra, the period comes from the SPUtils key "fenType", with 3m shown
        // as 1m because there is no 3m tab.
        if (StringUtils.isEmpty(fenType)) {
            fenType = SPUtils.getInstance().getString("fenType");
            if (fenType.equals("3m")) {
                fenType = "1m";
            }
        }

        // Selecting a tab that is not yet selected fires onTabSelected, which requests history
        // itself. If the tab was already selected, TabLayout reports only a reselect, which does
        // nothing here, so the request at the end covers that case. An unlisted period leaves
        // longTime unchanged, which is 0 on first use.
        switch (fenType) {
            case "1m":
                //加载数据1m
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(1).select();
                }
                long lasttime1m = getLongTime(-1);
                longTime = lasttime1m;
                break;
            case "5m":
                //加载数据5m
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(2).select();
                }
                long lasttime5m = getLongTime(-5);
                longTime = lasttime5m;
                break;
            case "15m":
                //加载数据15m
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(3).select();
                }
                long lasttime15m = getLongTime(-15);
                longTime = lasttime15m;
                break;
            case "30m":
                //加载数据30m
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(4).select();
                }
                long lasttime30m = getLongTime(-30);
                longTime = lasttime30m;
                break;
            case "1h":
                //加载数据1h
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(5).select();
                }
                long lasttime1h = getLongTime(-60);
                longTime = lasttime1h;
                break;
            case "4h":
                //加载数据4h
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(6).select();
                }
                long lasttime4h = getLongTime(-240);
                longTime = lasttime4h;
                break;
            case "1d":
                //加载数据24h
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(7).select();
                }
                long lasttime24h = getLongTime(-1440);
                longTime = lasttime24h;
                break;
            case "1w":
                //加载数据1w
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(8).select();
                }
                long lasttime1w = getLongTime(-10080);
                longTime = lasttime1w;
                break;
            case "1M":
                //加载数据1M
                if (mTabLayout != null) {
                    mTabLayout.getTabAt(9).select();
                }
                long lasttime1M = getLongTime(-43200);
                longTime = lasttime1M;
                break;
        }

        // Requests history from longTime to now for fenType. pubPeriod becomes fenType, so a late
        // response for a different period is discarded when it arrives.
        getKLineData(longTime + "", fenType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribes the ticker and the current history topic, mapping 3m to 1m as the request
        // did. Nothing is sent when pair is empty.
        if (webSocket != null) {
            if (!StringUtils.isEmpty(pair)) {
                String ticker = "{\"op\":\"unsubscribepub\",\"args\":[\"ticker@" + pair + "\"]}";
                webSocket.send(ticker);

                if (!StringUtils.isEmpty(fenType)) {
                    if (fenType.equals("3m")) {
                        String kline = "{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@1m" + "\"]}";
                        webSocket.send(kline);
                    } else {
                        String kline = "{\"op\":\"unsubscribepub\",\"args\":[\"history@" + pair + "@" + fenType + "\"]}";
                        webSocket.send(kline);
                    }
                }
            }
        }

        // The listener is removed from the manager found by the same URL as in onResume, so no
        // pushes reach this activity while it is paused.
        if (socketListener != null) {
            WebSocketManager webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (webSocket != null)
                webSocket.removeListener(socketListener);
        }
    }


    /**
     * 获取k线数据
     */
    private void getKLineData(String cont, String period) {
        // The dialog is hidden only when a response for the current period arrives or a response
        // reports an error. A network failure keeps it shown through the retry.
        showDialog();
        // Set before the request is sent, so the callback can tell whether a newer call has
        // replaced this period.
        pubPeriod = period;
        HashMap<String, Object> params = new HashMap<>();
        // The server is asked for 1m when 3m is requested. begin is the caller's millisecond
        // string, and end is the current time.
        if (period.equals("3m")) {
            params.put("period", "1m");
        } else {
            params.put("period", period);
        }

        params.put("begin", cont);
        params.put("end", System.currentTimeMillis());
        // OkHttp runs these callbacks off the main thread, so view and adapter work below goes
        // through runOnUiThread or taskHandler.
        OkhttpUtils.doGet(QuotationDetialActivity.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/history/millis/" + pair, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Message 1 carries the same begin and period, and TaskHandler calls getKLineData
                // again after 2 s with end recomputed at that time. There is no retry limit.
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("begin", cont);
                bundle.putString("period", period);
                message.setData(bundle);
                //延迟2秒重试
                taskHandler.sendMessageDelayed(message, 2000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        KLineInfo kLineInfo = new Gson().fromJson(json, KLineInfo.class);
                        ArrayList<KLineInfo.DataBean> dataBeans = kLineInfo.getData();
                        final ArrayList<KLineEntity> data = new ArrayList<>();
                        // Candles are built off the main thread into a fresh list, which is handed
                        // to the adapter whole.
                        for (int i = 0; i < dataBeans.size(); i++) {
                            KLineInfo.DataBean dataBean = dataBeans.get(i);
                            KLineEntity entity = new KLineEntity();
                            List<String> values = dataBean.getValues();
                            entity.time = dataBean.getTime();
                            entity.open = Float.parseFloat(values.get(0));
                            entity.close = Float.parseFloat(values.get(1));
                            entity.low = Float.parseFloat(values.get(2));
                            entity.high = Float.parseFloat(values.get(3));
                            entity.vol = Float.parseFloat(values.get(4));
                            data.add(entity);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response whose period no longer equals pubPeriod is ignored,
                                // leaving the dialog to the newer request. Example: the user picks
                                // 5m and then 1h, so a late 5m reply is dropped.
                                if (period.equals(pubPeriod)) {
                                    hideDialog();
                                    mAdapter.setNewData(data);
                                }
                            }
                        });

                        // The history subscription uses pubPeriod as it stands when the response
                        // arrives, with 3m subscribed as 1m.
                        if (pubPeriod.equals("3m")) {
                            if (webSocket != null) {
                                String kline = "{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + "1m\"]}";
                                webSocket.send(kline);
                            }
                        } else {
                            if (webSocket != null) {
                                String kline = "{\"op\":\"subscribepub\",\"args\":[\"history@" + pair + "@" + pubPeriod + "\"]}";
                                webSocket.send(kline);
                            }
                        }
                    } else {
                        // A code other than "0", or bad JSON, only hides the dialog; no retry is
                        // scheduled.
                        runOnUiThread(() -> hideDialog());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> hideDialog());
                }

            }
        });
    }


    /**
     * 获取汇率
     *
     * @param curr
     */
    private void getCurrencyList(String curr) {
        // Posts the currency and reads data[curr] from a reply with code "200". This endpoint
        // signals success with "200", while the history and socket replies use "0".
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("currency", curr);
        OkhttpUtils.doPost(QuotationDetialActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/rates",
                params, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Message 2 makes TaskHandler repeat this request after 2 s, with no limit
                        // on attempts.
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("currency", curr);
                        message.setData(bundle);
                        //延迟2秒重试
                        taskHandler.sendMessageDelayed(message, 2000);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        LogUtils.e(result);

                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.optString("code");
                                if (code.equals("200")) {
                                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                                    JSONObject BTC = jsonObjectData.optJSONObject(curr + "");
                                    // If the reply has no entry for this currency, currRate keeps
                                    // its earlier value.
                                    if (BTC == null) {
                                        return;
                                    }
                                    // zh-CN takes the CNY rate; en, zh-HK and ko take USD. Any
                                    // other language leaves currRate unchanged.
                                    String systemLauguage = LanguageUtil.getSystemLauguage();
                                    if (systemLauguage.equals("zh-CN")) {  //简体中文
                                        if (BTC.has("CNY")) {
                                            currRate = BTC.optString("CNY");
                                        }
                                    } else if (systemLauguage.equals("en")) {  //英文
                                        if (BTC.has("USD")) {
                                            currRate = BTC.optString("USD");
                                        }
                                    } else if (systemLauguage.equals("zh-HK")) {  //繁体中文
                                        if (BTC.has("USD")) {
                                            currRate = BTC.optString("USD");
                                        }
                                    } else if (systemLauguage.equals("ko")) {  //韩语
                                        if (BTC.has("USD")) {
                                            currRate = BTC.optString("USD");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //handler消息机制
    private static class TaskHandler extends Handler {
        /**
         * Held weakly so delayed retry messages do not keep the activity reachable. Once it has
         * been collected, messages are dropped.
         */
        WeakReference<Activity> mActivityReference;

        TaskHandler(Activity activity) {
            this.mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                // The cast holds because the only TaskHandler is created by this activity's
                // taskHandler field.
                KLineChartLandActivity kLineChartLandActivity = (KLineChartLandActivity) activity;
                switch (message.what) {
                    // what 1 retries a history request and what 2 retries a rates request; the
                    // data bundle carries the original arguments.
                    case 1:
                        Bundle data = message.getData();
                        String begin = data.getString("begin");
                        String period = data.getString("period");
                        kLineChartLandActivity.getKLineData(begin, period);
                        break;
                    case 2:
                        Bundle data1 = message.getData();
                        String currency = data1.getString("currency");
                        kLineChartLandActivity.getCurrencyList(currency);
                        break;
                }

            }
        }
    }


    /**
     * 当前时间按天数偏移后的毫秒值
     */
    private long getLongTime(int time) {
        // Shifts now by the given number of days with Calendar.DATE, then formats and parses back
        // through TimeUtils.string2Millis, so milliseconds are dropped. Example: -5 at
        // 14:30:15.750 gives 14:30:15.000 five days earlier.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateFormat = simpleDateFormat.format(instance.getTime());
        return TimeUtils.string2Millis(dateFormat);
    }


    /**
     * 更新最后的数据
     */
    private void updateLast(KLineEntity kLineEntity) {
        // Appends through the adapter unless the entity or the adapter is null.
        if (kLineEntity != null && mAdapter != null) {
            mAdapter.addData(kLineEntity, true);
        }
    }


    @Override
    public Resources getResources() {
        //还原字体大小比例为1，即正常比例
        Resources res = super.getResources();
        // A font scale other than 1 is reset by replacing the configuration with defaults, so the
        // system text-size setting does not enlarge this screen; for example, 1.3 renders at 1.0.
        if (res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }

        // Read again after the reset, so the locale below is applied on top of it.
        Configuration config = res.getConfiguration(); // 获取设置对象
        DisplayMetrics dm = res.getDisplayMetrics(); // 获取屏幕参数：获取分辨率

        // Language comes from the SharedPreferences file "private_data", key "current_language".
        // en, zh-CN, ja and ko map to their locales, any other non-empty value to traditional
        // Chinese, and an empty value to the default locale. Example: "fr" gives traditional
        // Chinese.
        String current_language = getApplicationContext().getSharedPreferences("private_data", Context.MODE_PRIVATE).getString("current_language", "");
        if (!StringUtils.isEmpty(current_language)) {
            //更改全局语言变量
            if (current_language.equals("en")) {
                config.setLocale(Locale.ENGLISH);
            } else if (current_language.equals("zh-CN")) {
                config.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (current_language.equals("ja")) {
                config.setLocale(Locale.JAPANESE);
            } else if (current_language.equals("ko")) {
                config.setLocale(Locale.KOREAN);
            } else {
                config.setLocale(Locale.TRADITIONAL_CHINESE);
            }
        } else {
            config.setLocale(Locale.getDefault());
        }

        // This runs on every getResources call, so the configuration is updated each time
        // resources are fetched.
        res.updateConfiguration(config, dm);
        return res;
    }
}
