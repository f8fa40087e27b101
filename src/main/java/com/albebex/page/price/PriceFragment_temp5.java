/*
 * Shows the user's watch list of trading pairs, kept live by ticker pushes and sortable by three
 * columns. A pull to refresh, or a successful add from the starter screen, posts to the server. A
 * 200 reply is written to the optionalListix.txt cache, and an event on IXEventBus.optionalList
 * makes initLocalCollectionData reread that file and rebuild socketList. The WebSocket listener
 * then copies volume, change and price into the rows whose pair name matches. Sorting reorders
 * socketList in place, and the third click on a column reloads the file to restore its order.
 */
package com.albebex.page.price;

import android.content.Intent;
import android.os.Build;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.ix.bean.NewDataBean;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.price.adapter.NewSymbolAdapter;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 行情类
 */
public class PriceFragment_temp5 extends BaseMvpFragment {
    /**
     * Starter screen with selectable pairs. It is shown for an empty list only while the
     * isClickSkip preference is false, and is hidden whenever the list has rows.
     */
    @BindView(R.id.fg_market_quote)
    RelativeLayout fgMarketQuote;
    @BindView(R.id.tv_ok_begin)
    TextView tvOkBegin;
    @BindView(R.id.btn_skip)
    TextView btnSkip;
    /**
     * Empty view, shown for an empty list once isClickSkip is true. btn_skip, a successful add and
     * each successful file load all set that flag.
     */
    @BindView(R.id.fg_market_empty)
    RelativeLayout fgMarketEmpty;
    /**
     * The starter-screen rows pair with check images and ids out of order: rl_btcusdt uses img1
     * and id 1, rl_eosbtc uses img3 and 2, rl_eosusdt uses img2 and 3, rl_ethbtc uses img5 and 4,
     * and rl_ethusdt uses img4 and 5. onClicked relies on this mapping.
     */
    @BindView(R.id.rl_eosusdt)
    RelativeLayout rlEosusdt;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.rl_eosbtc)
    RelativeLayout rlEosbtc;
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.rl_btcusdt)
    RelativeLayout rlBtcusdt;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.tv_name_ethbtc)
    TextView tvNameEthbtc;
    @BindView(R.id.tv_desc_ethbtc)
    TextView tvDescEthbtc;
    @BindView(R.id.rl_ethbtc)
    RelativeLayout rlEthbtc;

    @BindView(R.id.img_5)
    ImageView img5;

    @BindView(R.id.tv_name_ethusd)
    TextView tvNameEthusd;
    @BindView(R.id.tv_desc_ethusd)
    TextView tvDescEthusd;
    @BindView(R.id.rl_ethusdt)
    RelativeLayout rlEthusdt;
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.btn_add)
    TextView btnAdd;
    @BindView(R.id.img_emty)
    ImageView imgEmty;

    @BindView(R.id.tv_name_eosbtc)
    TextView tvNameEosbtc;
    @BindView(R.id.tv_desc_eosbtc)
    TextView tvDescEosbtc;
    @BindView(R.id.tv_name_eosusd)
    TextView tvNameEosusd;
    @BindView(R.id.tv_desc_eosusd)
    TextView tvDescEosusd;
    @BindView(R.id.tv_name_btc)
    TextView tvNameBtc;
    @BindView(R.id.tv_desc_btc)
    TextView tvDescBtc;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Pull-to-refresh container. Its spinner is started by the user and stopped by whichever path
     * ends the load.
     */
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.tv_price_current)
    TextView tvPriceCurrent;
    @BindView(R.id.tv_price_24h)
    TextView tvPrice24h;
    @BindView(R.id.tv_price_new)
    TextView tvPriceNew;
    /**
     * Arrows for the 24h volume column: iv_price_price_current is the neutral icon, _dwon marks
     * descending and _up marks ascending. The click handlers in initData and the reset in
     * initLocalCollectionData each leave exactly one of the three visible.
     */
    @BindView(R.id.iv_price_price_current_dwon)
    ImageView iv_price_price_current_dwon;
    @BindView(R.id.iv_price_price_current)
    ImageView iv_price_price_current;
    @BindView(R.id.iv_price_price_current_up)
    ImageView iv_price_price_current_up;
    @BindView(R.id.rl_price_new)
    RelativeLayout rl_price_new;
    /**
     * Arrows for the latest-price column, using the same neutral, ascending and descending scheme,
     * with _shang as the neutral icon.
     */
    @BindView(R.id.iv_price_new_shang)
    ImageView iv_price_new_shang;
    @BindView(R.id.iv_price_new_up)
    ImageView iv_price_new_up;
    @BindView(R.id.iv_price_new_dwon)
    ImageView iv_price_new_dwon;
    @BindView(R.id.rl_price_24h)
    RelativeLayout rl_price_24h;
    /**
     * Arrows for the 24h change column, using the same scheme with _shang as the neutral icon.
     */
    @BindView(R.id.iv_price_24h_shang)
    ImageView iv_price_24h_shang;
    @BindView(R.id.iv_price_24_up)
    ImageView iv_price_24h_up;
    @BindView(R.id.iv_price_24_dwon)
    ImageView iv_price_24h_dwon;
    @BindView(R.id.rl_price_current)
    RelativeLayout rl_price_current;
    /**
     * Ids of the starter-screen pairs that are currently checked, held as strings. toCollection
     * joins them into the add request.
     */
    List<String> idList = new ArrayList<>();
    @BindView(R.id.lv_price)
    ListView lvPrice;
    /**
     * Shown and hidden together with lvPrice on every path that switches between the list and the
     * empty states.
     */
    @BindView(R.id.ll_suoyin)
    LinearLayout llSuoyin;


    /**
     * Rows shown by lvPrice. The adapter holds this same list, so it is changed in place and each
     * change is followed by notifyDataSetChanged. initLocalCollectionData rebuilds it from the
     * cached file, onMessage updates its values, and the sort helpers reorder it.
     */
    private List<NewDataBean> socketList;
    private NewSymbolAdapter symbolAdapter;
    /**
     * Last pair list parsed from the cache file. It is replaced on the UI thread just before the
     * rows are rebuilt from it.
     */
    private List<SymbolBean.DataBean> data;
    /**
     * Entries of the most recent ticker message. They are reassigned on each message that passes
     * the checks in onMessage.
     */
    private List<QuotationInfo.DataBean> socketData;
    private boolean isFirstLoad = true;

    /**
     * No presenter is used; the fragment makes its requests and handles the results itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_price_temp_zixuan, null, false);
    }

    @Override
    protected void initEvent() {
        // Pull to refresh only starts the server request. On success the spinner is stopped by the
        // file reload, and on failure by the handlers in initCollectionData.
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        llSmart.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            initCollectionData();
        });
    }

    @Override
    protected void initView() {
        super.initView();
        //默认全部选中
        idList.clear();
        idList.add("1");
        idList.add("2");
        idList.add("3");
        idList.add("4");
        idList.add("5");
        // Each event on this channel reloads the list from the cache file, and the event content
        // is ignored. asyncSaveData posts here after writing, so a successful server fetch reaches
        // the screen only through this observer.
        IXEventBus.optionalList().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent event) {
                initLocalCollectionData();
            }
        });
    }

    @Override
    protected void initData() {
        // Created before the adapter so that both refer to the same list instance.
        socketList = new ArrayList<>();
        symbolAdapter = new NewSymbolAdapter(getActivity(), socketList);
        if (lvPrice != null) {
            lvPrice.setAdapter(symbolAdapter);
        }
        // Ticker pushes can arrive as soon as this listener is added, but onMessage ignores them
        // while socketList is still empty.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1")
                .addListener(socketListener);
        // The listener is removed again in onDestroy.
        //24小时成交量排序
        rl_price_current.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Each column cycles through three states, judged by which arrow is visible:
                // neutral goes to descending, descending goes to ascending, and ascending goes
                // back to file order. Clicking a column also returns the other two columns to
                // their neutral arrow, so at most one column shows a direction.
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
                    symbolAdapter.notifyDataSetChanged();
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
                    symbolAdapter.notifyDataSetChanged();
                } else if (iv_price_price_current_up.getVisibility() == View.VISIBLE) {
                    // Third click: nothing is sorted. initLocalCollectionData resets every arrow
                    // and rebuilds the rows from the cache file, and the rebuilt rows carry only
                    // pair, price scale and id until the next ticker message fills them.
                    initLocalCollectionData();
                }
            }
        });
        //24小时涨跌幅排序
        rl_price_24h.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Uses the same three-state cycle as the volume column, applied to the 24h change.
                // For example, changes 2.5, -1.2 and 0.8 order as 2.5, 0.8, -1.2 on the first
                // click and as -1.2, 0.8, 2.5 on the second.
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
                    symbolAdapter.notifyDataSetChanged();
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
                    symbolAdapter.notifyDataSetChanged();
                } else if (iv_price_24h_up.getVisibility() == View.VISIBLE) {
                    initLocalCollectionData();
                }

            }
        });
        //最新价格排序
        rl_price_new.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Uses the same cycle for the latest price. Prices 0.031, 4012.5 and 5.2 order as
                // 4012.5, 5.2, 0.031 on the first click and in reverse on the second, because they
                // are compared as numbers and not as text.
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
                    symbolAdapter.notifyDataSetChanged();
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
                    symbolAdapter.notifyDataSetChanged();
                } else if (iv_price_new_up.getVisibility() == View.VISIBLE) {
                    initLocalCollectionData();
                }

            }
        });

    }

    /**
     * List.sort is a default method added in API 24, hence the RequiresApi on every sort helper
     * and on the click handlers that call them. The list is sorted in place, and the adapter holds
     * the same instance, so the click handlers notify it after each sort.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithCurrent() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // Compares 24h volume as BigDecimal, so "0.5" and "12" order by numeric value
                // rather than as text. For "12.5" against "3.1" the difference is 9.4, so o1
                // returns -1 and goes first. Both values must be plain decimal strings, since new
                // BigDecimal throws NumberFormatException on anything else. A row with an empty
                // volume sorts after every row that has one.
                if (!StringUtils.isEmpty(o1.getVolume_24h()) && !StringUtils.isEmpty(o2.getVolume_24h())) {
                    String s = o1.getVolume_24h();
                    String u = o2.getVolume_24h();
                    BigDecimal sub = new BigDecimal(s).subtract(new BigDecimal(u));
                    if (sub.signum() > 0) {
                        return -1;
                    } else if (sub.signum() < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getVolume_24h()), StringUtils.isEmpty(o2.getVolume_24h()));
                }
            }
        });
    }

    /**
     * Mirror of sortDwonWithCurrent with the signs swapped, so the smallest volume comes first.
     * For "3.1" against "12.5" the difference is -9.4, so o1 gets -1 and goes first. Empty volumes
     * still go last, because the Boolean.compare fallback is not reversed.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithCurrent() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                if (!StringUtils.isEmpty(o1.getVolume_24h()) && !StringUtils.isEmpty(o2.getVolume_24h())) {
                    String s = o1.getVolume_24h();
                    String u = o2.getVolume_24h();
                    BigDecimal sub = new BigDecimal(s).subtract(new BigDecimal(u));
                    if (sub.signum() > 0) {
                        return 1;
                    } else if (sub.signum() < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getVolume_24h()), StringUtils.isEmpty(o2.getVolume_24h()));
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // Orders by latest price, largest first, using the same BigDecimal difference as
                // the volume sort. Empty prices sort last.
                if (!StringUtils.isEmpty(o1.getCurrent()) && !StringUtils.isEmpty(o2.getCurrent())) {
                    String s = o1.getCurrent();
                    String u = o2.getCurrent();
                    // For prices "0.10" and "0.1" the difference is zero, so the comparator
                    // returns 0. List.sort is stable, so such rows keep their existing relative
                    // order.
                    BigDecimal sub = new BigDecimal(s).subtract(new BigDecimal(u));
                    if (sub.signum() > 0) {
                        return -1;
                    } else if (sub.signum() < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getCurrent()), StringUtils.isEmpty(o2.getCurrent()));
                }
            }
        });
    }

    /**
     * Sorts by latest price, ascending. When exactly one row has an empty price, Boolean.compare
     * gives 1 if that row is o1 (true ranks above false), so it sorts after the priced row. Two
     * empty prices compare equal and keep their order.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                if (!StringUtils.isEmpty(o1.getCurrent()) && !StringUtils.isEmpty(o2.getCurrent())) {
                    String s = o1.getCurrent();
                    String u = o2.getCurrent();
                    BigDecimal sub = new BigDecimal(s).subtract(new BigDecimal(u));
                    if (sub.signum() > 0) {
                        return 1;
                    } else if (sub.signum() < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getCurrent()), StringUtils.isEmpty(o2.getCurrent()));
                }
            }
        });
    }

    /**
     * Sorts by 24h change, largest first. Signed values are compared by their numeric difference,
     * so "-0.5" ranks below "0.2" and above "-3".
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                if (!StringUtils.isEmpty(o1.getChange_24h()) && !StringUtils.isEmpty(o2.getChange_24h())) {
                    String s = o1.getChange_24h();
                    String u = o2.getChange_24h();
                    BigDecimal sub = new BigDecimal(s).subtract(new BigDecimal(u));
                    if (sub.signum() > 0) {
                        return -1;
                    } else if (sub.signum() < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getChange_24h()), StringUtils.isEmpty(o2.getChange_24h()));
                }
            }
        });
    }

    /**
     * Sorts by 24h change, smallest first. The same fallback applies, so rows without a change
     * value stay at the end in both directions.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                if (!StringUtils.isEmpty(o1.getChange_24h()) && !StringUtils.isEmpty(o2.getChange_24h())) {
                    String s = o1.getChange_24h();
                    String u = o2.getChange_24h();
                    BigDecimal sub = new BigDecimal(s).subtract(new BigDecimal(u));
                    if (sub.signum() > 0) {
                        return 1;
                    } else if (sub.signum() < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getChange_24h()), StringUtils.isEmpty(o2.getChange_24h()));
                }
            }
        });
    }


    /**
     * Posts the arrow reset to the UI thread, then reads and parses the cache file on a pool
     * thread so the file I/O stays off the UI thread. Each view change that follows is posted back
     * with runOnUiThread. Only a code of 200 with a non-empty data array rebuilds the rows, and
     * any other well-formed content empties the list.
     */
    private void initLocalCollectionData() {
        // Skipped when the fragment has no activity, since there is nothing to post the reset to.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //重置所有排序箭头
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
                }
            });
        }


        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // The file holds the last 200 response that asyncSaveData wrote. The same text is
                // parsed twice: first as a JSONObject to check code and data, then by Gson into
                // SymbolBean.
                String readData = FileUtils.readData(getActivity(), "optionalListix.txt");
                try {
                    JSONObject jsonObject = new JSONObject(readData);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (jsonObject.has("data")) {
                            JSONArray result = jsonObject.optJSONArray("data");
                            if (result != null && result.length() > 0) {
                                SymbolBean symbolBean = new Gson().fromJson(readData, SymbolBean.class);
                                // The parsed list is handed to the posted Runnable, which
                                // assigns data.
                                List<SymbolBean.DataBean> loaded = symbolBean.getData();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            data = loaded;
                                            hideDialog();
                                            // Set on every successful load, so once a list has
                                            // loaded, a later empty result shows fgMarketEmpty
                                            // rather than the starter screen.
                                            SPUtils.getInstance().putBoolean("isClickSkip", true);
                                            if (llSmart != null) {
                                                llSmart.finishRefresh();
                                                llSmart.finishLoadMore();
                                            }
                                            // The old rows are cleared and the adapter is notified
                                            // before the rebuild. The new rows are fresh objects,
                                            // so ticker values on the previous rows are not
                                            // carried over.
                                            if (socketList != null && socketList.size() > 0) {
                                                socketList.clear();
                                                if (symbolAdapter != null) {
                                                    symbolAdapter.notifyDataSetChanged();
                                                }
                                            }
                                            // Creates one row per entry, in file order. This is
                                            // the order that the third click on a column restores.
                                            for (int i = 0; i < data.size(); i++) {
                                                NewDataBean bean = new NewDataBean();
                                                bean.setPair(data.get(i).getName());
                                                bean.setPrice_scale(data.get(i).getPrice_scale());
                                                bean.setId(data.get(i).getId());
                                                socketList.add(bean);
                                            }
                                            if (symbolAdapter != null) {
                                                symbolAdapter.notifyDataSetChanged();
                                            }
                                            if (socketList.size() > 0) {
                                                if (lvPrice != null) {
                                                    lvPrice.setVisibility(View.VISIBLE);
                                                }
                                                if (llSuoyin != null) {
                                                    llSuoyin.setVisibility(View.VISIBLE);
                                                }
                                                if (fgMarketQuote != null) {
                                                    fgMarketQuote.setVisibility(View.GONE);
                                                }
                                                if (fgMarketEmpty != null) {
                                                    fgMarketEmpty.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // Reached only when data held no entries.
                                                // isClickSkip was set true just above, so this path
                                                // shows fgMarketEmpty.
                                                if (socketList != null) {
                                                    socketList.clear();
                                                }
                                                if (symbolAdapter != null) {
                                                    symbolAdapter.notifyDataSetChanged();
                                                }
                                                if (lvPrice != null) {
                                                    lvPrice.setVisibility(View.GONE);
                                                }
                                                if (llSuoyin != null) {
                                                    llSuoyin.setVisibility(View.GONE);
                                                }
                                                if (SPUtils.getInstance().getBoolean("isClickSkip", false)) {
                                                    if (fgMarketQuote != null) {
                                                        fgMarketQuote.setVisibility(View.GONE);
                                                    }
                                                    if (fgMarketEmpty != null) {
                                                        fgMarketEmpty.setVisibility(View.VISIBLE);
                                                    }

                                                } else {
                                                    if (fgMarketQuote != null) {
                                                        fgMarketQuote.setVisibility(View.VISIBLE);
                                                    }
                                                    if (fgMarketEmpty != null) {
                                                        fgMarketEmpty.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A data array that is empty or missing as an array clears the
                                // rows. With isClickSkip false the starter screen is shown, so the
                                // user can pick pairs.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideDialog();
                                            if (socketList != null) {
                                                socketList.clear();
                                            }
                                            if (symbolAdapter != null) {
                                                symbolAdapter.notifyDataSetChanged();
                                            }
                                            if (llSmart != null) {
                                                llSmart.finishRefresh();
                                                llSmart.finishLoadMore();
                                            }
                                            if (lvPrice != null) {
                                                lvPrice.setVisibility(View.GONE);
                                            }
                                            if (llSuoyin != null) {
                                                llSuoyin.setVisibility(View.GONE);
                                            }
                                            if (SPUtils.getInstance().getBoolean("isClickSkip", false)) {
                                                if (fgMarketQuote != null) {
                                                    fgMarketQuote.setVisibility(View.GONE);
                                                }
                                                if (fgMarketEmpty != null) {
                                                    fgMarketEmpty.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (fgMarketQuote != null) {
                                                    fgMarketQuote.setVisibility(View.VISIBLE);
                                                }
                                                if (fgMarketEmpty != null) {
                                                    fgMarketEmpty.setVisibility(View.GONE);
                                                }
                                            }

                                        }
                                    });
                                }
                            }
                        } else {
                            // A reply with no data key is handled the same way as an empty array.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideDialog();
                                        if (socketList != null) {
                                            socketList.clear();
                                        }
                                        if (symbolAdapter != null) {
                                            symbolAdapter.notifyDataSetChanged();
                                        }
                                        if (llSmart != null) {
                                            llSmart.finishRefresh();
                                            llSmart.finishLoadMore();
                                        }
                                        if (lvPrice != null) {
                                            lvPrice.setVisibility(View.GONE);
                                        }
                                        if (llSuoyin != null) {
                                            llSuoyin.setVisibility(View.GONE);
                                        }
                                        if (SPUtils.getInstance().getBoolean("isClickSkip", false)) {
                                            if (fgMarketQuote != null) {
                                                fgMarketQuote.setVisibility(View.GONE);
                                            }
                                            if (fgMarketEmpty != null) {
                                                fgMarketEmpty.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (fgMarketQuote != null) {
                                                fgMarketQuote.setVisibility(View.VISIBLE);
                                            }
                                            if (fgMarketEmpty != null) {
                                                fgMarketEmpty.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // A code other than 200 also empties the list and shows the same empty
                        // state.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    if (socketList != null) {
                                        socketList.clear();
                                    }
                                    if (symbolAdapter != null) {
                                        symbolAdapter.notifyDataSetChanged();
                                    }
                                    if (llSmart != null) {
                                        llSmart.finishRefresh();
                                        llSmart.finishLoadMore();
                                    }
                                    if (lvPrice != null) {
                                        lvPrice.setVisibility(View.GONE);
                                    }
                                    if (llSuoyin != null) {
                                        llSuoyin.setVisibility(View.GONE);
                                    }
                                    if (SPUtils.getInstance().getBoolean("isClickSkip", false)) {
                                        if (fgMarketQuote != null) {
                                            fgMarketQuote.setVisibility(View.GONE);
                                        }
                                        if (fgMarketEmpty != null) {
                                            fgMarketEmpty.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (fgMarketQuote != null) {
                                            fgMarketQuote.setVisibility(View.VISIBLE);
                                        }
                                        if (fgMarketEmpty != null) {
                                            fgMarketEmpty.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    // A file that does not parse leaves the rows, the views and the refresh
                    // spinner as they were; only the arrows were reset above.
                    e.printStackTrace();
                    LogUtils.e(e.toString());
                }
            }
        });
    }

    /**
     * When the page is hidden and rows already exist, any running refresh and the dialog are
     * stopped. With an empty list they are left for the load paths to close.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (socketList != null && socketList.size() > 0) {
                if (llSmart != null) {
                    llSmart.finishLoadMore();
                    llSmart.finishRefresh();
                }
                hideDialog();
            }
        }
    }

    /**
     * Added to the socket in initData and removed in onDestroy, so both calls must pass this same
     * field instance. Only onMessage and onSendDataError do any work.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onDisconnect() {
        }

        // Acts only on messages with code "0", topic market@ticker and at least one row present,
        // and drops everything else. Each row is checked against every ticker entry by exact pair
        // string, so n rows and m entries cost n×m comparisons. If one message lists a pair twice,
        // the later entry's values are the ones kept.
        @Override
        public <T> void onMessage(String message, T obj) {
            try {
                JSONObject object = new JSONObject(message);
                if (object.optString("code").equals("0")) {
                    if (object.has("topic") && object.optString("topic").equals("market@ticker")) {
                        if (socketList != null && socketList.size() > 0) {
                            QuotationInfo infoEntity = new Gson().fromJson(message, QuotationInfo.class);
                            socketData = infoEntity.getData();
                            for (int i = 0; i < socketList.size(); i++) {
                                String pair = socketList.get(i).getPair();
                                for (int j = 0; j < socketData.size(); j++) {
                                    if (pair.equals(socketData.get(j).getPair())) {
                                        // Only volume, change and current price are copied; pair,
                                        // price scale and id keep their values from the cache
                                        // file. An active sort is not reapplied afterwards, so
                                        // rows keep their positions while the new values arrive.
                                        socketList.get(i).setVolume_24h(socketData.get(j).getVolume_24h());
                                        socketList.get(i).setChange_24h(socketData.get(j).getChange_24h());
                                        socketList.get(i).setCurrent(socketData.get(j).getCurrent());
                                    }
                                }
                            }

                            if (socketList.size() > 0) {
                                if (lvPrice != null) {
                                    lvPrice.setVisibility(View.VISIBLE);
                                }
                                if (llSuoyin != null) {
                                    llSuoyin.setVisibility(View.VISIBLE);
                                }
                                if (fgMarketQuote != null) {
                                    fgMarketQuote.setVisibility(View.GONE);
                                }
                                if (fgMarketEmpty != null) {
                                    fgMarketEmpty.setVisibility(View.GONE);
                                }
                                if (symbolAdapter != null) {
                                    symbolAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (lvPrice != null) {
                                    lvPrice.setVisibility(View.GONE);
                                }
                                if (llSuoyin != null) {
                                    llSuoyin.setVisibility(View.GONE);
                                }
                                if (SPUtils.getInstance().getBoolean("isClickSkip", false)) {
                                    if (fgMarketQuote != null) {
                                        fgMarketQuote.setVisibility(View.GONE);
                                    }
                                    if (fgMarketEmpty != null) {
                                        fgMarketEmpty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (fgMarketQuote != null) {
                                        fgMarketQuote.setVisibility(View.VISIBLE);
                                    }
                                    if (fgMarketEmpty != null) {
                                        fgMarketEmpty.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Only finishRefresh is called here, which ends a pull-to-refresh
                            // spinner that is still running once live values arrive.
                            if (llSmart != null) {
                                llSmart.finishRefresh();
                            }

                            if (lvPrice != null) {
                                // Set again on each ticker message, replacing the previous
                                // listener. The lambda reads socketList at click time, so position
                                // maps to the row in its current sorted order. The extras carry
                                // pair, price scale as count and id as pairid.
                                lvPrice.setOnItemClickListener((adapterView, view, position, id) -> {
                                    Intent it = new Intent(getActivity(), QuotationDetialActivity.class);
                                    it.putExtra("pair", socketList.get(position).getPair());
                                    it.putExtra("count", socketList.get(position).getPrice_scale());
                                    it.putExtra("pairid", socketList.get(position).getId());
                                    startActivity(it);
                                });
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Releases the error object handed to the listener; no other handling is done.
            errorResponse.release();
        }

    };


    /**
     * Handles clicks on the starter screen and the empty view. Each of the five pair rows toggles
     * a check image and its id in idList together: a visible image is hidden and its id removed,
     * and a hidden image is shown and its id added. List.remove(Object) removes only the first
     * matching string.
     */
    @OnClick({R.id.btn_add, R.id.btn_skip, R.id.rl_btcusdt, R.id.rl_eosbtc, R.id.rl_eosusdt, R.id.rl_ethbtc, R.id.rl_ethusdt, R.id.tv_ok_begin})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok_begin:
                // With no user id the login screen opens; otherwise the parent pager moves to page
                // 1. The cast requires that the parent fragment is a PriceFragment_temp.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LoginActivity.class);
                } else {
                    PriceFragment_temp parentFragment = (PriceFragment_temp) getParentFragment();
                    parentFragment.viewPager.setCurrentItem(1);
                }

                break;
            case R.id.rl_btcusdt:
                if (img1.getVisibility() == View.VISIBLE) {
                    img1.setVisibility(View.GONE);
                    idList.remove("1");
                } else {
                    img1.setVisibility(View.VISIBLE);
                    idList.add("1");
                }
                break;
            case R.id.rl_eosusdt:
                if (img2.getVisibility() == View.VISIBLE) {
                    img2.setVisibility(View.GONE);
                    idList.remove("3");
                } else {
                    img2.setVisibility(View.VISIBLE);
                    idList.add("3");
                }
                break;
            case R.id.rl_eosbtc:
                if (img3.getVisibility() == View.VISIBLE) {
                    img3.setVisibility(View.GONE);
                    idList.remove("2");
                } else {
                    img3.setVisibility(View.VISIBLE);
                    idList.add("2");
                }
                break;
            case R.id.rl_ethusdt:
                if (img4.getVisibility() == View.VISIBLE) {
                    img4.setVisibility(View.GONE);
                    idList.remove("5");
                } else {
                    img4.setVisibility(View.VISIBLE);
                    idList.add("5");
                }
                break;
            case R.id.rl_ethbtc:
                if (img5.getVisibility() == View.VISIBLE) {
                    img5.setVisibility(View.GONE);
                    idList.remove("4");
                } else {
                    img5.setVisibility(View.VISIBLE);
                    idList.add("4");
                }
                break;
            case R.id.btn_add:
                // An empty selection never reaches the server; the user is asked to choose at
                // least one pair instead.
                if (idList.size() > 0) {
                    toCollection();
                } else {
                    ToastUtils.showShort(getString(R.string.choose_one));
                }
                break;
            case R.id.btn_skip:
                // Persisting the flag makes later empty results show fgMarketEmpty instead of this
                // starter screen.
                SPUtils.getInstance().putBoolean("isClickSkip", true);

                if (fgMarketQuote != null) {
                    fgMarketQuote.setVisibility(View.GONE);
                }
                if (lvPrice != null) {
                    lvPrice.setVisibility(View.GONE);
                }
                if (llSuoyin != null) {
                    llSuoyin.setVisibility(View.GONE);
                }
                if (fgMarketEmpty != null) {
                    fgMarketEmpty.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * 添加自选
     */
    private void toCollection() {
        // Shows a progress dialog, posts the selected ids, and on a 200 reply reloads the list
        // through initCollectionData. The dialog is hidden in both the failure and the response
        // callbacks, provided the fragment still has an activity.
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("site", 1);
        // Turns the list's toString form into a comma list: ["1", "3"] prints as "[1, 3]",
        // substring cuts the brackets, and removing the spaces gives "1,3". This depends on
        // ArrayList.toString using the bracket and comma-space format.
        String id = idList.toString().substring(1, idList.toString().length() - 1).replaceAll(" ", "");
        map.put("id", id);
        LogUtils.e(id);
        // The simple class name is used as the call tag, which onDestroy uses to cancel requests
        // still in flight.
        OkhttpUtils.doPost(PriceFragment_temp5.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/optional/add", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("自选", e.getMessage());
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> hideDialog());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread, before switching to the UI
                // thread, because string() does blocking I/O and a body can be consumed only once.
                final String content = response.body().string();
                LogUtils.e("自选", content);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            hideDialog();
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // A successful add counts as leaving the starter screen, so the
                                // flag is set before the list is reloaded.
                                SPUtils.getInstance().putBoolean("isClickSkip", true);
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                                initCollectionData();
                            } else {
                                ToastUtils.showShort(getResources().getString(R.string.toast_27));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });

                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the add request and the list request, since both use this tag.
        OkhttpUtils.cancelCallsWithTag(PriceFragment_temp5.class.getSimpleName());
        // Looks up the socket with the same URL string as initData before removing the listener
        // that was added there.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1")
                .removeListener(socketListener);
    }

    /**
     * Fetches the watch list from the server. A 200 reply is not parsed here; it is handed whole
     * to asyncSaveData, and the rows change only when the saved file is reread through the event
     * observer. The spinner and dialog are stopped here only on failure, on a non-200 code or on
     * an unparsable body; on success initLocalCollectionData stops them.
     */
    private void initCollectionData() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("site", 1);
        OkhttpUtils.doPost(PriceFragment_temp5.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/optionalList", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            if (llSmart != null) {
                                llSmart.finishRefresh();
                                llSmart.finishLoadMore();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that is not JSON prints the stack trace and stops the refresh spinner
                // and dialog.
                String content = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The raw text is written rather than a parsed form, so
                        // initLocalCollectionData parses exactly what the server sent.
                        asyncSaveData(content, "optionalListix.txt");
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    if (llSmart != null) {
                                        llSmart.finishRefresh();
                                        llSmart.finishLoadMore();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                if (llSmart != null) {
                                    llSmart.finishRefresh();
                                    llSmart.finishLoadMore();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Writes the file on a pool thread and posts the change event only after the write returns, so
     * the observer's reread sees the new content. Posting first could reload the older file.
     */
    private void asyncSaveData(String dataContent, String fileName) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeData(getActivity(), dataContent, fileName);
                IXEventBus.optionalList().postOrderly(new MessageEvent("change"));
            }
        });
    }
}
