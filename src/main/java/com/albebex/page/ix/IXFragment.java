/*
 * Builds the home tab: a ListView of trading pairs with a header holding an image carousel, a
 * second carousel of two local images, a scrolling title strip and three sortable column headers.
 * The pair rows come from a symbol list fetched over HTTP, written to coinList.txt and read back
 * on a worker thread into socketList, the list SymbolAdapter renders. A WebSocket looked up by URL
 * subscribes to the market@ticker topic, and each push copies volume, 24h change and current price
 * onto the rows whose pair names match. Separate requests load the carousel and title entries and
 * cache currency rates in SPUtils. All HTTP calls share one tag so onDestroy can cancel them
 * together.
 */
package com.albebex.page.ix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.GlideImage;
import com.albebex.framewrok.utils.GlideImageSmail;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.VerticalTextview;
import com.albebex.page.ix.activity.BannerDetailActivity;
import com.albebex.page.ix.activity.ExchangeMoneyActivity;
import com.albebex.page.ix.bean.BannerBean;
import com.albebex.page.ix.bean.NewDataBean;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.price.adapter.SymbolAdapter;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with no presenter: initData builds the list, its header and the socket listener,
 * initView wires pull-to-refresh and the rate request, and onDestroy removes the listener and
 * cancels pending requests.
 */
public class IXFragment extends BaseMvpFragment {
    @BindView(R.id.home_list)
    ListView homeList;
    /**
     * banner shows remote images taken from announcement entries; banner_smail shows the two
     * drawables set in initSmallBanner.
     */
    private Banner banner, banner_smail;
    private VerticalTextview tv_meaage;
    /**
     * Filled from the announcement response: slot 1 entries go to picturelist, and slot 2 entries
     * that have a title go to titlelist.
     */
    private List<BannerBean.DataBean> picturelist, titlelist;
    private ArrayList<String> news;
    /**
     * Last symbol list parsed from coinList.txt; it is assigned on a worker thread, and the row
     * click handler checks it is non-empty before opening a detail screen.
     */
    private List<SymbolBean.DataBean> data;
    /**
     * Row model handed to SymbolAdapter by reference, so every clear, add, sort or field update
     * here changes what the list shows once notifyDataSetChanged runs.
     */
    private List<NewDataBean> socketList;
    private Handler mHandler = new Handler();
    private RelativeLayout rl_price_new, rl_price_current, rl_price_24h;
    private ImageView iv_price_new_shang, iv_price_24h_shang, iv_price_price_current,
            iv_price_new_up, iv_price_24h_up, iv_price_price_current_up,
            iv_price_new_dwon, iv_price_24h_dwon, iv_price_price_current_dwon;
    private SymbolAdapter symbolAdapter;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.titlebar)
    LinearLayout titlebar;
    /**
     * Latest ticker payload; each entry is matched to a row by pair name.
     */
    private List<QuotationInfo.DataBean> socketData;
    /**
     * The same socket the listener is added to in initData; onConnected uses this field to send
     * the subscription.
     */
    private WebSocketManager webSocket;
    private boolean isFirstLoad = true;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_ix, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Order matters here: the header icons and symbolAdapter are created after the first
     * getOrderSymbolListChange call. That call's UI work is posted and may run later, which is why
     * it null-checks every icon and the adapter.
     */
    @Override
    protected void initData() {
        super.initData();
        news = new ArrayList<>();
        initBannerImgData();
        titlelist = new ArrayList<>();
        picturelist = new ArrayList<>();
        socketList = new ArrayList<>();
        // Shows the cached symbol list from coinList.txt straight away, before any network refresh
        // has happened.
        getOrderSymbolListChange();
        // The socket is looked up by its URL; onDestroy uses the same URL so the listener comes
        // off the same socket.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        //连接推送接口
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").addListener(socketListener);
        // Header layout holding both carousels, the title strip and the three sort headers; it
        // becomes ListView position 0.
        LinearLayout ll_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_ix_head, null);
        banner = ll_head.findViewById(R.id.banner);
        tv_meaage = ll_head.findViewById(R.id.tv_meaage);
        banner_smail = ll_head.findViewById(R.id.banner_smail);
        tv_meaage = ll_head.findViewById(R.id.tv_meaage);
        rl_price_new = ll_head.findViewById(R.id.rl_price_new);
        rl_price_24h = ll_head.findViewById(R.id.rl_price_24h);
        rl_price_current = ll_head.findViewById(R.id.rl_price_current);
        iv_price_new_shang = ll_head.findViewById(R.id.iv_price_new_shang);
        iv_price_24h_shang = ll_head.findViewById(R.id.iv_price_24h_shang);
        iv_price_price_current = ll_head.findViewById(R.id.iv_price_price_current);
        iv_price_new_up = ll_head.findViewById(R.id.iv_price_new_up);
        iv_price_24h_up = ll_head.findViewById(R.id.iv_price_24_up);
        iv_price_price_current_up = ll_head.findViewById(R.id.iv_price_price_current_up);
        iv_price_new_dwon = ll_head.findViewById(R.id.iv_price_new_dwon);
        iv_price_24h_dwon = ll_head.findViewById(R.id.iv_price_24_dwon);
        iv_price_price_current_dwon = ll_head.findViewById(R.id.iv_price_price_current_dwon);


        symbolAdapter = new SymbolAdapter(getActivity(), socketList);
        // The header is added before setAdapter, which older ListView versions require. It also
        // shifts every adapter row down by one position, which the row click handler undoes with i
        // - 1.
        homeList.addHeaderView(ll_head);
        homeList.setAdapter(symbolAdapter);
        initSmallBanner();
        // Starts the main carousel with the still empty picturelist; the announcement response
        // calls initBannerAdapter again with the filled list.
        initBannerAdapter(picturelist);
        // Each header cycles through three states held only in icon visibility: neutral icon
        // shown, then descending, then ascending, then a reload from coinList.txt that resets all
        // icons to neutral. Choosing one header puts the other two back to neutral. This header
        // sorts by the volume_24h field.
        rl_price_current.setOnClickListener(new View.OnClickListener() {
            // List.sort needs API 24, hence this annotation on each handler that calls a sort
            // method.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // Neutral to descending: hides this header's neutral and up icons, shows its down
                // icon and restores the neutral icons of the other two headers.
                if (iv_price_price_current.getVisibility() == View.VISIBLE) {
                    iv_price_price_current.setVisibility(View.GONE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.VISIBLE);
                    iv_price_new_shang.setVisibility(View.VISIBLE);
                    iv_price_24h_shang.setVisibility(View.VISIBLE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.GONE);
                    sortDwonWithCurrent();
                } else if (iv_price_price_current_dwon.getVisibility() == View.VISIBLE) {
                    iv_price_price_current.setVisibility(View.GONE);
                    iv_price_price_current_up.setVisibility(View.VISIBLE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);
                    iv_price_new_shang.setVisibility(View.VISIBLE);
                    iv_price_24h_shang.setVisibility(View.VISIBLE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.GONE);
                    sortUpWithCurrent();
                } else if (iv_price_price_current_up.getVisibility() == View.VISIBLE) {
                    getOrderSymbolListChange();
                }
            }
        });
        // Same three-step cycle, sorting by the change_24h field.
        rl_price_24h.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // Unlike the first header, the current-price header's neutral icon is switched
                // back on here, so only one header shows a direction at a time.
                if (iv_price_24h_shang.getVisibility() == View.VISIBLE) {
                    iv_price_price_current.setVisibility(View.VISIBLE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);
                    iv_price_new_shang.setVisibility(View.VISIBLE);
                    iv_price_24h_shang.setVisibility(View.GONE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.VISIBLE);
                    sortDwonWith24h();
                } else if (iv_price_24h_dwon.getVisibility() == View.VISIBLE) {
                    iv_price_price_current.setVisibility(View.VISIBLE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);
                    iv_price_new_shang.setVisibility(View.VISIBLE);
                    iv_price_24h_shang.setVisibility(View.GONE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.VISIBLE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.GONE);
                    sortUpWith24h();
                } else if (iv_price_24h_up.getVisibility() == View.VISIBLE) {
                    getOrderSymbolListChange();
                }
            }
        });
        // Same three-step cycle, sorting by the current price field.
        rl_price_new.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // Hides this header's neutral icon and shows its down icon; the other two headers
                // return to neutral.
                if (iv_price_new_shang.getVisibility() == View.VISIBLE) {
                    iv_price_price_current.setVisibility(View.VISIBLE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);
                    iv_price_new_shang.setVisibility(View.GONE);
                    iv_price_24h_shang.setVisibility(View.VISIBLE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.VISIBLE);
                    iv_price_24h_dwon.setVisibility(View.GONE);
                    sortDwonWithNewest();
                } else if (iv_price_new_dwon.getVisibility() == View.VISIBLE) {
                    iv_price_price_current.setVisibility(View.VISIBLE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);
                    iv_price_new_shang.setVisibility(View.GONE);
                    iv_price_24h_shang.setVisibility(View.VISIBLE);

                    iv_price_new_up.setVisibility(View.VISIBLE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.GONE);
                    sortUpWithNewest();
                } else if (iv_price_new_up.getVisibility() == View.VISIBLE) {
                    getOrderSymbolListChange();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithCurrent() {
        // Descending: a positive difference puts the first item ahead. Example: volumes "12.5" and
        // "3" give 9.5, so "12.5" sorts first. Rows with an empty value sort after all others.
        // A non-numeric string makes the BigDecimal constructor throw NumberFormatException
        // out of sort.
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean newDataBean, NewDataBean t1) {
                if (!StringUtils.isEmpty(newDataBean.getVolume_24h()) && !StringUtils.isEmpty(t1.getVolume_24h())) {
                    String bean1 = newDataBean.getVolume_24h();
                    String bean2 = t1.getVolume_24h();
                    BigDecimal s = new BigDecimal(bean1).subtract(new BigDecimal(bean2));
                    return -s.signum();
                }
                return Boolean.compare(StringUtils.isEmpty(newDataBean.getVolume_24h()), StringUtils.isEmpty(t1.getVolume_24h()));
            }
        });
        // Sorting reorders the adapter's own list in place, so this notify is what redraws the
        // rows.
        symbolAdapter.notifyDataSetChanged();
    }

    /**
     * Ascending by volume_24h: the signum of a minus b is returned without negation, so "3" comes
     * before "12.5". Rows with an empty value still go last, because the Boolean.compare tie-break
     * is the same in both directions.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithCurrent() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean newDataBean, NewDataBean t1) {
                if (!StringUtils.isEmpty(newDataBean.getVolume_24h()) && !StringUtils.isEmpty(t1.getVolume_24h())) {
                    String bean1 = newDataBean.getVolume_24h();
                    String bean2 = t1.getVolume_24h();
                    BigDecimal s = new BigDecimal(bean1).subtract(new BigDecimal(bean2));
                    return s.signum();
                }
                return Boolean.compare(StringUtils.isEmpty(newDataBean.getVolume_24h()), StringUtils.isEmpty(t1.getVolume_24h()));
            }
        });
        symbolAdapter.notifyDataSetChanged();
    }

    /**
     * Descending by the current price. Example: "0.5" minus "0.25" is 0.25, negated to -1, so
     * "0.5" comes first. A row that no ticker push has filled yet has an empty price and stays at
     * the bottom.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean newDataBean, NewDataBean t1) {
                if (!StringUtils.isEmpty(newDataBean.getCurrent()) && !StringUtils.isEmpty(t1.getCurrent())) {
                    String bean1 = newDataBean.getCurrent();
                    String bean2 = t1.getCurrent();
                    BigDecimal s = new BigDecimal(bean1).subtract(new BigDecimal(bean2));
                    return -s.signum();
                }
                return Boolean.compare(StringUtils.isEmpty(newDataBean.getCurrent()), StringUtils.isEmpty(t1.getCurrent()));
            }
        });
        symbolAdapter.notifyDataSetChanged();
    }

    /**
     * Ascending by the current price: "0.25" minus "0.5" has signum -1, so "0.25" comes first;
     * empty prices still sort last.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean newDataBean, NewDataBean t1) {
                if (!StringUtils.isEmpty(newDataBean.getCurrent()) && !StringUtils.isEmpty(t1.getCurrent())) {
                    String bean1 = newDataBean.getCurrent();
                    String bean2 = t1.getCurrent();
                    BigDecimal s = new BigDecimal(bean1).subtract(new BigDecimal(bean2));
                    return s.signum();
                }
                return Boolean.compare(StringUtils.isEmpty(newDataBean.getCurrent()), StringUtils.isEmpty(t1.getCurrent()));
            }
        });
        symbolAdapter.notifyDataSetChanged();
    }

    /**
     * Descending by change_24h. BigDecimal keeps the sign of negative changes: "-1.2" minus "0.8"
     * is -2.0, negated to 1, so "0.8" sorts ahead of "-1.2".
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean newDataBean, NewDataBean t1) {
                if (!StringUtils.isEmpty(newDataBean.getChange_24h()) && !StringUtils.isEmpty(t1.getChange_24h())) {
                    String bean1 = newDataBean.getChange_24h();
                    String bean2 = t1.getChange_24h();
                    BigDecimal s = new BigDecimal(bean1).subtract(new BigDecimal(bean2));
                    return -s.signum();
                }
                return Boolean.compare(StringUtils.isEmpty(newDataBean.getChange_24h()), StringUtils.isEmpty(t1.getChange_24h()));
            }
        });
        symbolAdapter.notifyDataSetChanged();
    }

    /**
     * Ascending by change_24h, so the most negative change comes first, e.g. "-1.2" before "0.8";
     * empty values go last.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean newDataBean, NewDataBean t1) {
                if (!StringUtils.isEmpty(newDataBean.getChange_24h()) && !StringUtils.isEmpty(t1.getChange_24h())) {
                    String bean1 = newDataBean.getChange_24h();
                    String bean2 = t1.getChange_24h();
                    BigDecimal s = new BigDecimal(bean1).subtract(new BigDecimal(bean2));
                    return s.signum();
                }
                return Boolean.compare(StringUtils.isEmpty(newDataBean.getChange_24h()), StringUtils.isEmpty(t1.getChange_24h()));
            }
        });
        symbolAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // Pull-to-refresh goes to the server, not the cached file. The spinner is stopped either
        // by getOrderSymbolListChange after a successful save or by the fallback paths in
        // getOrderSymbolList.
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        //添加下拉刷新监听
        llSmart.setOnRefreshListener(refreshLayout -> {
            getOrderSymbolList();
        });

        // Requests exactly the three coins whose rate objects getCurrencyList reads from the
        // response.
        getCurrencyList("BTC,USDT,ETH");
    }

    /*
     **设置小banner
     * */
    public void initSmallBanner() {
        // OnBannerClick switches on these positions: 0 is the first drawable and 1 is the second.
        List<Integer> localImages = new ArrayList<>();
        localImages.add(R.drawable.yijianmaibi);
        localImages.add(R.drawable.contract_duihuan);
        banner_smail.setImages(localImages)
                .setDelayTime(5000)
                .setImageLoader(new GlideImageSmail())
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The click only acts when NotDoubleClickUtils.isFastClick() returns true.
                        if (NotDoubleClickUtils.isFastClick()) {
                            switch (position) {
                                case 0:
                                    // A non-empty user id counts as logged in; without one, both
                                    // positions open LoginActivity instead.
                                    if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                                        // Position 0 starts no activity itself; it posts a
                                        // "oneclick" MessageEvent in order on IXEventBus for
                                        // whichever subscriber handles it.
                                        IXEventBus.oneclick().postOrderly(new MessageEvent("oneclick"));
                                    } else {
                                        startActivity(LoginActivity.class);
                                    }
                                    break;
                                case 1:
                                    if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                                        startActivity(ExchangeMoneyActivity.class);
                                    } else {
                                        startActivity(LoginActivity.class);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }).start();
    }

    /**
     * Builds the image URL list from the given entries and restarts the carousel with it. The
     * parameter shadows the banner field, so the view is reached through this.banner.
     */
    private void initBannerAdapter(List<BannerBean.DataBean> banner) {
        List images = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {
            images.add(banner.get(i).getPicture());
        }
        //设置banner样式
        //设置加载图片的方式
        //设置图片集合
        // 设置轮播时间

        //banner设置方法全部调用完毕时最后调用
        this.banner.setImages(images)
                .setDelayTime(5000)
                .setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setImageLoader(new GlideImage())
                .start();
        //设置点击事件
        this.banner.setOnBannerListener(position -> {
            // position indexes the list passed in, so the clicked image and the URL come from the
            // same entry.
            Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
            intent.putExtra("url", banner.get(position).getUrl());
            intent.putExtra("title", getString(R.string.banner_details));
            startActivity(intent);
        });
    }

    /**
     * Loads announcements once. The dialog shown here is hidden on a successful response, on
     * failure only when the device is offline, and also by the first ticker message.
     */
    private void initBannerImgData() {
        showDialog();
        long time = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        // Request fields: platform 3 and the current time in milliseconds as t.
        params.put("platform", 3);
        params.put("t", time);
        OkhttpUtils.doPost(IXFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "announcement/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("首页====", e.getMessage());
                // Callbacks arrive off the main thread and possibly after the fragment has
                // detached, so getActivity() is checked before posting UI work.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if (!NetworkUtils.isConnected()) {
                        hideDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; a response whose code is not "200" falls through
                // with nothing shown.
                String content = response.body().string();
                LogUtils.e("首页====", content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("code").equals("200")) {
                        BannerBean bannerBean = new Gson().fromJson(content, BannerBean.class);
                        List<BannerBean.DataBean> bannerData = bannerBean.getData();
                        // A missing data array or a detached fragment ends here without hiding the
                        // dialog.
                        if (bannerData == null || getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // Entries with any other slot value are ignored. Example: slots 1,
                                // 2, 2 where the second slot-2 title is null give one picture and
                                // one title.
                                for (int i = 0; i < bannerData.size(); i++) {
                                    if (bannerData.get(i).getSlot() == 1) {
                                        picturelist.add(bannerData.get(i));
                                    }
                                    if (bannerData.get(i).getSlot() == 2) {
                                        if (bannerData.get(i).getTitle() != null) {
                                            titlelist.add(bannerData.get(i));
                                        }
                                    }
                                }
                                // Re-running initBannerAdapter with the filled list replaces the
                                // empty image set started in initData.
                                initBannerAdapter(picturelist);
                                initTitleAdapter(titlelist);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends each title to news and starts the scrolling strip. news is not cleared, so a second
     * call would repeat the earlier titles.
     */
    private void initTitleAdapter(List<BannerBean.DataBean> titleList) {
        //设置动画显示切换内容
        for (int i = 0; i < titleList.size(); i++) {
            String title = titleList.get(i).getTitle();
            news.add(title + "");
        }
        // The strip shows news in order, so strip position n corresponds to titleList entry n,
        // which the click handler relies on.
        tv_meaage.setTextList(news);
        tv_meaage.setText(10, 5, Color.WHITE);
        tv_meaage.setTextStillTime(10000);
        tv_meaage.setAnimTime(500);
        tv_meaage.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {    //跳转详情
                // position indexes titleList; this matches the strip only while news holds exactly
                // these titles in the same order.
                Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
                intent.putExtra("url", titleList.get(position).getUrl());
                intent.putExtra("title", getString(R.string.banner_details));
                startActivity(intent);
            }
        });
        tv_meaage.startAutoScroll();
    }

    /*获取汇率接口*/
    private void getCurrencyList(String currcoins) {
        // Posts a comma-separated coin list and caches the returned rates as floats in SPUtils
        // under the Constants rate keys.
        ArrayMap params = new ArrayMap();
        params.put("currency", currcoins);
        OkhttpUtils.doPost(IXFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/rates", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    if (!NetworkUtils.isConnected()) {
                        hideDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty body skips parsing, so previously cached rates stay as they were.
                String content = response.body().string();
                LogUtils.e(currcoins + "account/currency/rates" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content);
                        if (object.optString("code").equals("200")) {
                            JSONObject jsonData = object.optJSONObject("data");
                            JSONObject jsonDataBTC = jsonData.optJSONObject("BTC");
                            JSONObject jsonDataETH = jsonData.optJSONObject("ETH");
                            JSONObject jsonDataUSDT = jsonData.optJSONObject("USDT");
                            // The system language decides which currency is cached. zh-CN stores
                            // CNY for BTC_RATES, ETH_RATES and USDT_RATES, while en, zh-HK and ko
                            // store USD everywhere, so BTC_RATES then equals BTCUSD_RATES. Any
                            // other language string stores nothing.
                            String languageType = LanguageUtil.getSystemLauguage();
                            if (languageType.equals("zh-CN")) {
                                // optString returns "" for a missing key, and Float.parseFloat("")
                                // throws NumberFormatException, which the JSONException catch
                                // below does not handle.
                                SPUtils.getInstance().putFloat(Constants.BTC_RATES, Float.parseFloat(jsonDataBTC.optString("CNY")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSDT_RATES, Float.parseFloat(jsonDataUSDT.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSD_RATES, Float.parseFloat(jsonDataBTC.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.ETH_RATES, Float.parseFloat(jsonDataETH.optString("CNY")));
                                SPUtils.getInstance().putFloat(Constants.ETHUSD_RATES, Float.parseFloat(jsonDataETH.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.USDT_RATES, Float.parseFloat(jsonDataUSDT.optString("CNY")));
                            } else if (languageType.equals("en")) {
                                SPUtils.getInstance().putFloat(Constants.BTC_RATES, Float.parseFloat(jsonDataBTC.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSDT_RATES, Float.parseFloat(jsonDataUSDT.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSD_RATES, Float.parseFloat(jsonDataBTC.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.ETH_RATES, Float.parseFloat(jsonDataETH.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.ETHUSD_RATES, Float.parseFloat(jsonDataETH.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.USDT_RATES, Float.parseFloat(jsonDataUSDT.optString("USD")));
                            } else if (languageType.equals("zh-HK")) {
                                SPUtils.getInstance().putFloat(Constants.BTC_RATES, Float.parseFloat(jsonDataBTC.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSD_RATES, Float.parseFloat(jsonDataBTC.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSDT_RATES, Float.parseFloat(jsonDataUSDT.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.ETH_RATES, Float.parseFloat(jsonDataETH.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.ETHUSD_RATES, Float.parseFloat(jsonDataETH.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.USDT_RATES, Float.parseFloat(jsonDataUSDT.optString("USD")));
                            } else if (languageType.equals("ko")) {
                                SPUtils.getInstance().putFloat(Constants.BTC_RATES, Float.parseFloat(jsonDataBTC.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSDT_RATES, Float.parseFloat(jsonDataUSDT.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.BTCUSD_RATES, Float.parseFloat(jsonDataBTC.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.ETH_RATES, Float.parseFloat(jsonDataETH.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.ETHUSD_RATES, Float.parseFloat(jsonDataETH.optString("USD")));
                                SPUtils.getInstance().putFloat(Constants.USDT_RATES, Float.parseFloat(jsonDataUSDT.optString("USD")));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*
    **从本地加载行情数据
    * */
    private void getOrderSymbolListChange() {
        // Resets all header icons to neutral, the unsorted state that the header cycles return to.
        if (iv_price_price_current != null) {
            iv_price_price_current.setVisibility(View.VISIBLE);
        }
        if (iv_price_price_current_up != null) {
            iv_price_price_current_up.setVisibility(View.GONE);
        }
        if (iv_price_price_current_dwon != null) {
            iv_price_price_current_dwon.setVisibility(View.GONE);
        }
        if (iv_price_new_shang != null) {
            iv_price_new_shang.setVisibility(View.VISIBLE);
        }
        if (iv_price_24h_shang != null) {
            iv_price_24h_shang.setVisibility(View.VISIBLE);
        }
        if (iv_price_new_up != null) {
            iv_price_new_up.setVisibility(View.GONE);
        }
        if (iv_price_24h_up != null) {
            iv_price_24h_up.setVisibility(View.GONE);
        }
        if (iv_price_new_dwon != null) {
            iv_price_new_dwon.setVisibility(View.GONE);
        }
        if (iv_price_24h_dwon != null) {
            iv_price_24h_dwon.setVisibility(View.GONE);
        }
        // The file read and Gson parse run on ThreadManager's short pool; only the list mutation
        // and the notify are posted to the main thread.
        ThreadManager.getShortPool().execute(() -> {
            String coinList = FileUtils.readData(getActivity(), "coinList.txt");
            // With no cached file, the method returns without touching the list or stopping the
            // refresh spinner.
            if (StringUtils.isEmpty(coinList)) {
                return;
            }
            SymbolBean bean = new Gson().fromJson(coinList, SymbolBean.class);
            // data is assigned here off the main thread, before the activity check; the row click
            // handler reads it later.
            data = bean.getData();
            if (getActivity() == null) return;
            //更新数据源
            getActivity().runOnUiThread(() -> {
                // Also ends a pull-to-refresh, since a successful refresh reaches this point
                // through getOrderSymbolList.
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
                // Clearing and refilling the shared list on the main thread keeps the adapter from
                // seeing a half-built list.
                if (socketList != null) {
                    socketList.clear();
                }
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // Symbols of type 4 get no row. Each row starts with only the pair name,
                        // price scale and id; the price fields stay unset until a ticker message
                        // fills them.
                        if (data.get(i).getType() != 4) {
                            NewDataBean newDataBean = new NewDataBean();
                            newDataBean.setPair(data.get(i).getName());
                            newDataBean.setPrice_scale(data.get(i).getPrice_scale());
                            newDataBean.setId(data.get(i).getId());
                            socketList.add(newDataBean);
                        }
                    }

                }
                if (symbolAdapter != null) {
                    symbolAdapter.notifyDataSetChanged();
                }

            });
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request in this class uses this tag, so this cancels the announcement, rate and
        // symbol calls still in flight.
        OkhttpUtils.cancelCallsWithTag(IXFragment.class.getSimpleName());
        // Must use the same URL as initData so the listener comes off the same socket; the socket
        // itself is not closed here.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);
    }

    /*
     * 获取币币行情列表
     * */
    private void getOrderSymbolList() {
        // Empty parameter map: the endpoint is called with no body fields.
        ArrayMap params = new ArrayMap();
        OkhttpUtils.doPost(IXFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/symbol/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null || getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    llSmart.finishRefresh();
                    llSmart.finishLoadMore();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                // Records whether getOrderSymbolListChange was scheduled, since that path stops
                // the spinner itself. Every other outcome (empty body, non-200 code, bad JSON) is
                // handled by the fallback at the end.
                boolean reloaded = false;
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.optString("code").equals("200")) {
                            // The raw response is saved before being read back, so refresh, the
                            // header reset and the first load all build rows from the same file.
                            FileUtils.writeData(getActivity(), content, "coinList.txt");
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getOrderSymbolListChange();
                                }
                            });
                            reloaded = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Fallback that ends the refresh animation when no reload was scheduled.
                if (!reloaded && getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        llSmart.finishRefresh();
                        llSmart.finishLoadMore();
                    });
                }
            }
        });
    }

    /**
     * Listener on the socket: it subscribes on connect and merges ticker pushes into socketList.
     * The other callbacks do nothing except release the response of a failed send.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
//           新数据推送
            LogUtils.e("onConnected");
            // Sent on every connect, so a reconnect subscribes to market@ticker again.
            webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"market@ticker\"]}");
        }

        @Override
        public void onConnectFailed(Throwable throwable) {

        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T t) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                // Only messages with code "0" and topic market@ticker are merged; any other
                // message is parsed and then ignored.
                if (jsonObject.optString("code").equals("0")) {
                    if (jsonObject.has("topic") && jsonObject.optString("topic").equals("market@ticker")) {
                        QuotationInfo deepBean = new Gson().fromJson(text, QuotationInfo.class);
                        // Each push replaces socketData wholesale. Values are copied onto the
                        // existing rows, so the current row order, including any header sort, is
                        // kept but not re-sorted.
                        socketData = deepBean.getData();
                        // Hides the dialog shown by initBannerImgData, even if the announcement
                        // request has not finished.
                        hideDialog();
                        // Nested scan matching rows to ticker entries by exact pair string. A row
                        // with no match keeps its previous values, and a ticker pair with no row
                        // is ignored.
                        for (int i = 0; i < socketList.size(); i++) {
                            String newPair = socketList.get(i).getPair();
                            for (int j = 0; j < socketData.size(); j++) {
                                if (newPair.equals(socketData.get(j).getPair())) {
                                    socketList.get(i).setVolume_24h(socketData.get(j).getVolume_24h());
                                    socketList.get(i).setChange_24h(socketData.get(j).getChange_24h());
                                    socketList.get(i).setCurrent(socketData.get(j).getCurrent());
                                }
                            }
                        }
                        if (socketList != null && homeList != null && symbolAdapter != null) {
                            symbolAdapter.notifyDataSetChanged();
                        }
                        if (homeList != null) {
                            // Row clicks do nothing until the first ticker push installs this
                            // listener; each later push replaces it with the same logic.
                            homeList.setOnItemClickListener((adapterView, view, i, l) -> {
                                if (NotDoubleClickUtils.isFastClick()) {
                                    // position 0 is the list header
                                    if (socketList == null || socketList.size() <= 0 || data == null || data.size() <= 0 || i < 1)
                                        return;
                                    // Sends the clicked row's pair name, price scale and id; for
                                    // example, ListView position 3 maps to socketList index 2.
                                    Intent intent = new Intent(getActivity(), QuotationDetialActivity.class);
                                    intent.putExtra("pair", socketList.get(i - 1).getPair());
                                    intent.putExtra("count", socketList.get(i - 1).getPrice_scale());
                                    intent.putExtra("pairid", socketList.get(i - 1).getId());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Carousel autoplay follows the fragment's start and stop, but only for the main banner.
     * banner is null until initData has run, hence the check.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the main carousel while the fragment is not visible; onStart resumes it.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }
}
