/*
 * Shows a market list of trading pairs quoted in one currency. The list is built from a cached
 * symbol list and kept live by ticker messages from a shared WebSocket. getOrderSymbolList reads
 * the cached JSON on a pool thread, then on the UI thread rebuilds socketList with one bare row
 * per matching pair. The adapter shares that same list, so every change is followed by
 * notifyDataSetChanged. Pull-to-refresh posts to the server, rewrites the cache when the request
 * succeeds and reloads from it. Ticker messages copy volume, change and current price into rows by
 * pair, and three header buttons sort socketList in place.
 */
package com.albebex.page.price;

import android.content.Intent;
import android.os.Build;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.ix.bean.NewDataBean;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.price.adapter.NewSymbolAdapter;
import com.albebex.page.price.bean.QuotationInfo;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file loader, the socket listener and the header sort handlers all read and write socketList
 * on the UI thread.
 */
public class PriceFragment_temp2 extends BaseMvpFragment {

    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.lv_price)
    ListView lvPrice;
    @BindView(R.id.tv_none)
    TextView tvNone;

    WebSocket mSocket;

    /**
     * Rows shown by the adapter. This same instance is handed to NewSymbolAdapter in initData, so
     * it is changed in place with clear, add and sort and is never reassigned.
     */
    private List<NewDataBean> socketList;
    /**
     * Symbol entries from the last cache load. They are assigned inside the UI runnable, just
     * before the filter loop reads them.
     */
    private List<SymbolBean.DataBean> data;
    /**
     * Entries of the most recent market@ticker message, replaced on each message.
     */
    private List<QuotationInfo.DataBean> socketData;
    private NewSymbolAdapter symbolAdapter;

    /**
     * Each sortable header has three icons: neutral, descending and ascending. The click handlers
     * read whichever icon is visible as that column's sort state.
     */
    @BindView(R.id.iv_price_price_current)
    ImageView iv_price_price_current;
    @BindView(R.id.iv_price_price_current_up)
    ImageView iv_price_price_current_up;
    @BindView(R.id.iv_price_price_current_dwon)
    ImageView iv_price_price_current_dwon;

    @BindView(R.id.tv_price_current)
    TextView tvPriceCurrent;//当前价格
    @BindView(R.id.rl_price_current)
    RelativeLayout rl_price_current;

    @BindView(R.id.iv_price_new_shang)
    ImageView iv_price_new_shang;
    @BindView(R.id.iv_price_new_up)
    ImageView iv_price_new_up;
    @BindView(R.id.iv_price_new_dwon)
    ImageView iv_price_new_dwon;

    @BindView(R.id.tv_price_new)
    TextView tvPriceNew;//最新价
    @BindView(R.id.rl_price_new)
    RelativeLayout rl_price_new;

    @BindView(R.id.iv_price_24h_shang)
    ImageView iv_price_24h_shang;
    @BindView(R.id.iv_price_24_up)
    ImageView iv_price_24h_up;
    @BindView(R.id.iv_price_24_dwon)
    ImageView iv_price_24h_dwon;

    @BindView(R.id.tv_price_24h)
    TextView tvPrice24h;//24小时价格
    @BindView(R.id.rl_price_24h)
    RelativeLayout rl_price_24h;

    @Override
    public View setInflateView(LayoutInflater inflater) {
        // The view is inflated with no parent, so the root element's layout params are not
        // resolved against a container here.
        return inflater.inflate(R.layout.fragment_price_temp_num, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        // There is no presenter. Loading is done directly by this fragment.
        return null;
    }

    @Override
    protected void initEvent() {
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull-to-refresh asks the server for a new symbol list, while initData reads only the
        // local cache.
        llSmart.setOnRefreshListener(refreshLayout -> {
            getOrderSymbolList_fromhttp();
        });
    }

    @Override
    protected void initData() {
        socketList = new ArrayList<>();
        // The adapter holds the socketList reference, so it must exist before getOrderSymbolList
        // fills it.
        symbolAdapter = new NewSymbolAdapter(getActivity(), socketList);
        if (lvPrice != null) {
            lvPrice.setAdapter(symbolAdapter);
        }

        /**
         * 以BTC为基准加载列表
         */
        getOrderSymbolList("BTC");

        // The same URL string is built in onDestroy to remove this listener again.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").addListener(socketListener);

        // A click cycles this header from neutral to descending, then to ascending, then back to
        // neutral by reloading. For example, three clicks give descending, then ascending, then
        // the reload.
        rl_price_current.setOnClickListener(new View.OnClickListener() {
            // The handler calls sort methods that use List.sort, which needs API level 24.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // From neutral: show the descending icon, and put the other two columns back to
                // neutral so only one column looks sorted.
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

                    // This header orders rows by getVolume_24h, not by current price.
                    sortDwonWithCurrent();//当前降序
                    symbolAdapter.notifyDataSetChanged();

                } else if (iv_price_price_current_dwon.getVisibility() == View.VISIBLE) {

                    // From descending: switch to ascending. The other columns stay neutral.
                    iv_price_price_current.setVisibility(View.GONE);
                    iv_price_price_current_up.setVisibility(View.VISIBLE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);

                    iv_price_new_shang.setVisibility(View.VISIBLE);
                    iv_price_24h_shang.setVisibility(View.VISIBLE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.GONE);

                    sortUpWithCurrent();//当前升序
                    symbolAdapter.notifyDataSetChanged();

                } else if (iv_price_price_current_up.getVisibility() == View.VISIBLE) {
                    //初始化
                    getOrderSymbolList("BTC");
                }

            }
        });

        // This handler works like the current-price header but drives the 24h icons and sorts by
        // getChange_24h.
        rl_price_24h.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // Neutral goes to descending. In this branch the current-price header returns to
                // its neutral icon rather than hiding it.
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

                    sortDwonWith24h();//24小时降序
                    symbolAdapter.notifyDataSetChanged();

                } else if (iv_price_24h_dwon.getVisibility() == View.VISIBLE) {
                    // Descending goes to ascending. Clicking again in ascending falls to the
                    // reload branch.
                    iv_price_price_current.setVisibility(View.VISIBLE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);

                    iv_price_new_shang.setVisibility(View.VISIBLE);
                    iv_price_24h_shang.setVisibility(View.GONE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.VISIBLE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.GONE);

                    sortUpWith24h();//24小时升序
                    symbolAdapter.notifyDataSetChanged();

                } else if (iv_price_24h_up.getVisibility() == View.VISIBLE) {
                    //初始化
                    getOrderSymbolList("BTC");
                }
            }
        });

        // Same three-state cycle for the newest-price header, which sorts rows by getCurrent.
        rl_price_new.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                if (iv_price_new_shang.getVisibility() == View.VISIBLE) {
                    // Neutral goes to descending. The other headers are reset to neutral first so
                    // their icons do not disagree with the new order.
                    iv_price_price_current.setVisibility(View.VISIBLE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);

                    iv_price_new_shang.setVisibility(View.GONE);
                    iv_price_24h_shang.setVisibility(View.VISIBLE);

                    iv_price_new_up.setVisibility(View.GONE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.VISIBLE);
                    iv_price_24h_dwon.setVisibility(View.GONE);

                    sortDwonWithNewest();//最新价降序
                    symbolAdapter.notifyDataSetChanged();

                } else if (iv_price_new_dwon.getVisibility() == View.VISIBLE) {
                    // Descending goes to ascending.
                    iv_price_price_current.setVisibility(View.VISIBLE);
                    iv_price_price_current_up.setVisibility(View.GONE);
                    iv_price_price_current_dwon.setVisibility(View.GONE);

                    iv_price_new_shang.setVisibility(View.GONE);
                    iv_price_24h_shang.setVisibility(View.VISIBLE);

                    iv_price_new_up.setVisibility(View.VISIBLE);
                    iv_price_24h_up.setVisibility(View.GONE);

                    iv_price_new_dwon.setVisibility(View.GONE);
                    iv_price_24h_dwon.setVisibility(View.GONE);

                    sortUpWithNewest();//最新价升序
                    symbolAdapter.notifyDataSetChanged();

                } else if (iv_price_new_up.getVisibility() == View.VISIBLE) {
                    //初始化
                    getOrderSymbolList("BTC");
                }
            }
        });
    }

    /**
     * 按24小时交易量降序
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithCurrent() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // A row with an empty value sorts after the rows that have one.
                // Rows start without values until a ticker message fills them.
                if (!StringUtils.isEmpty(o1.getVolume_24h()) && !StringUtils.isEmpty(o2.getVolume_24h())) {
                    String money1 = o1.getVolume_24h();
                    String money2 = o2.getVolume_24h();
                    BigDecimal bigDecimal1 = new BigDecimal(money1);
                    BigDecimal bigDecimal2 = new BigDecimal(money2);
                    // Equal values return 0. Any non-numeric string makes new
                    // BigDecimal throw NumberFormatException out of the sort.
                    return bigDecimal2.compareTo(bigDecimal1);
                } else {
                    // Example: o1 is empty and o2 is "3.5", so compare(true, false) returns 1 and
                    // o1 goes after o2. When both are empty the result is 0 and their order is
                    // kept.
                    return Boolean.compare(StringUtils.isEmpty(o1.getVolume_24h()), StringUtils.isEmpty(o2.getVolume_24h()));
                }
            }
        });
    }

    /**
     * 按24小时交易量升序
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithCurrent() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                if (!StringUtils.isEmpty(o1.getVolume_24h()) && !StringUtils.isEmpty(o2.getVolume_24h())) {
                    String money1 = o1.getVolume_24h();
                    String money2 = o2.getVolume_24h();
                    BigDecimal bigDecimal1 = new BigDecimal(money1);
                    BigDecimal bigDecimal2 = new BigDecimal(money2);
                    // Ascending reverses only the numeric branch. The empty-value branch below is
                    // unchanged, so empty rows still go last.
                    return bigDecimal1.compareTo(bigDecimal2);
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getVolume_24h()), StringUtils.isEmpty(o2.getVolume_24h()));
                }
            }
        });
    }

    /**
     * 最新价格降序
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // Sorts by getCurrent. Rows with an empty value sort last.
                if (!StringUtils.isEmpty(o1.getCurrent()) && !StringUtils.isEmpty(o2.getCurrent())) {
                    String money1 = o1.getCurrent();
                    String money2 = o2.getCurrent();
                    BigDecimal bigDecimal1 = new BigDecimal(money1);
                    BigDecimal bigDecimal2 = new BigDecimal(money2);
                    // Example: "0.5" and "0.50" compare as equal here, because compareTo ignores
                    // scale.
                    return bigDecimal2.compareTo(bigDecimal1);
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getCurrent()), StringUtils.isEmpty(o2.getCurrent()));
                }
            }
        });
    }

    /**
     * 最新价格升序
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                if (!StringUtils.isEmpty(o1.getCurrent()) && !StringUtils.isEmpty(o2.getCurrent())) {
                    String money1 = o1.getCurrent();
                    String money2 = o2.getCurrent();
                    BigDecimal bigDecimal1 = new BigDecimal(money1);
                    BigDecimal bigDecimal2 = new BigDecimal(money2);
                    // Ascending by getCurrent. As in the other comparators, rows without a value
                    // stay at the end.
                    return bigDecimal1.compareTo(bigDecimal2);
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getCurrent()), StringUtils.isEmpty(o2.getCurrent()));
                }
            }
        });
    }

    /**
     * 24小时降序
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // Sorts by getChange_24h. A negative string such as "-1.2" parses to a negative
                // BigDecimal, so falling pairs go to the bottom of the descending list.
                if (!StringUtils.isEmpty(o1.getChange_24h()) && !StringUtils.isEmpty(o2.getChange_24h())) {
                    String money1 = o1.getChange_24h();
                    String money2 = o2.getChange_24h();
                    BigDecimal bigDecimal1 = new BigDecimal(money1);
                    BigDecimal bigDecimal2 = new BigDecimal(money2);
                    return bigDecimal2.compareTo(bigDecimal1);
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getChange_24h()), StringUtils.isEmpty(o2.getChange_24h()));
                }
            }
        });
    }

    /**
     * 24小时升序
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                if (!StringUtils.isEmpty(o1.getChange_24h()) && !StringUtils.isEmpty(o2.getChange_24h())) {
                    String money1 = o1.getChange_24h();
                    String money2 = o2.getChange_24h();
                    BigDecimal bigDecimal1 = new BigDecimal(money1);
                    BigDecimal bigDecimal2 = new BigDecimal(money2);
                    // Ascending by change. Negative changes come first, and empty rows still come
                    // last.
                    return bigDecimal1.compareTo(bigDecimal2);
                } else {
                    return Boolean.compare(StringUtils.isEmpty(o1.getChange_24h()), StringUtils.isEmpty(o2.getChange_24h()));
                }
            }
        });
    }

    /**
     * 行情列表
     */
    private void getOrderSymbolList(String s) {
        // Every header goes back to neutral, because the rebuilt list comes out in cache order.
        // The null checks allow a call before views are bound.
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
        // The cache file is read off the UI thread. Only the resulting list crosses back through
        // runOnUiThread.
        ThreadManager.getShortPool().execute(() -> {
            String locationData = FileUtils.readData(getActivity(), "coinList.txt");
            // The cache is written by getOrderSymbolList_fromhttp. When it is empty nothing is
            // posted, so the list and any running refresh indicator stay as they are.
            if (!StringUtils.isEmpty(locationData)) {
                SymbolBean symbolAllBean = new Gson().fromJson(locationData, SymbolBean.class);
                // The parsed list is handed to the UI runnable below, which assigns the field.
                List<SymbolBean.DataBean> loaded = symbolAllBean.getData();

                // Once the fragment is detached getActivity returns null, and the rebuild is
                // skipped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        data = loaded;
                        if (llSmart != null) {
                            // Stops the pull-to-refresh animation that getOrderSymbolList_fromhttp
                            // started, since this reload ends that refresh.
                            llSmart.finishRefresh();
                            llSmart.finishLoadMore();
                        }

                        // The list is cleared before rebuilding so repeated loads do not add
                        // duplicate rows. The new rows are fresh beans, so ticker values are blank
                        // until the next ticker message.
                        if (socketList != null && socketList.size() > 0) {
                            socketList.clear();
                            if (symbolAdapter != null) {
                                symbolAdapter.notifyDataSetChanged();
                            }

                        }

                        // Each name must contain an underscore: split("_")[1] takes the part after
                        // the first underscore and compares it with s. For example, with s equal
                        // to "BTC", "ETH_BTC" matches and "BTC_USDT" does not.
                        for (int i = 0; i < data.size(); i++) {
                            NewDataBean bean = new NewDataBean();
                            // Entries whose type is 2, 3, 4 or 5 are left out even when the quote
                            // currency matches.
                            if (data.get(i).getName().split("_")[1].equals(s) && data.get(i).getType() != 2 && data.get(i).getType() != 3 && data.get(i).getType() != 4 && data.get(i).getType() != 5) {
                                bean.setPair(data.get(i).getName());
                                bean.setPrice_scale(data.get(i).getPrice_scale());
                                bean.setId(data.get(i).getId());
                                socketList.add(bean);
                            }

                        }

                        // Shows the list when at least one pair matched, and otherwise shows the
                        // tvNone view instead.
                        if (socketList.size() > 0) {
                            if (lvPrice != null) {
                                lvPrice.setVisibility(View.VISIBLE);
                            }
                            if (tvNone != null) {
                                tvNone.setVisibility(View.GONE);
                            }
                            if (symbolAdapter != null) {
                                symbolAdapter.notifyDataSetChanged();
                            }

                        } else {
                            if (lvPrice != null) {
                                lvPrice.setVisibility(View.GONE);
                            }
                            if (tvNone != null) {
                                tvNone.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes hidden with rows loaded, any dialog and any refresh or load-more
        // animation are stopped.
        if (!isVisibleToUser) {
            if (socketList != null && socketList.size() > 0) {
                hideDialog();
                if (llSmart != null) {
                    llSmart.finishRefresh();
                    llSmart.finishLoadMore();
                }
            }
        }
    }

    /**
     * 行情列表
     */
    private void getOrderSymbolList_fromhttp() {
        // The symbol list request sends an empty parameter map.
        ArrayMap params = new ArrayMap<>();
        // The tag is the class simple name, which onDestroy uses to cancel calls still in flight.
        OkhttpUtils.doPost(PriceFragment_temp2.class.getSimpleName(), Constants.BASE_URL_SERVER + "order/symbol/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Failure only stops the refresh animation. The list keeps the rows it
                        // already had.
                        llSmart.finishRefresh();
                        llSmart.finishLoadMore();
                    });
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread, before any hop to the UI thread.
                String data = response.body().string();

                if (!StringUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // Only a "200" code updates the cache. optString gives an empty string
                        // when "code" is missing, so such replies are ignored. On any other code
                        // the refresh indicator is stopped later only by a ticker message or by
                        // hiding the page.
                        if (object.optString("code").equals("200")) {
                            // The cache is written before the UI reload is posted, so
                            // getOrderSymbolList reads the new content.
                            FileUtils.writeData(getActivity(), data, "coinList.txt");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        /**
                                         * 以BTC为基准加载列表
                                         */
                                        getOrderSymbolList("BTC");
                                    }
                                });

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * This listener is registered in initData and removed in onDestroy. Only onMessage and
     * onSendDataError do any work.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onConnectFailed(Throwable throwable) {

        }


        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // The error response is released and nothing else is done with it.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T data) {
            try {
                JSONObject object = new JSONObject(message);
                // Socket replies use "0" as their success code, while the HTTP list uses "200".
                if (object.optString("code").equals("0")) {
                    if (object.has("topic")) {
                        //交换类型 market@ticker
                        if (object.optString("topic").equals("market@ticker")) {
                            QuotationInfo quotationInfo = new Gson().fromJson(message, QuotationInfo.class);

                            socketData = quotationInfo.getData();

                            /**
                             * 按币种对更新行情数据
                             */

                            for (int i = 0; i < socketList.size(); i++) {
                                String pair = socketList.get(i).getPair();//ETH_BTC
                                // Each row is matched against every ticker entry by its full pair
                                // string, so an entry with no matching row changes nothing. If a
                                // pair appears twice in one message, the later entry wins, and
                                // pairs missing from the message keep their earlier values.
                                for (int b = 0; b < socketData.size(); b++) {
                                    if (pair.equals(socketData.get(b).getPair())) {//ETH_BTC
                                        socketList.get(i).setVolume_24h(socketData.get(b).getVolume_24h());
                                        socketList.get(i).setChange_24h(socketData.get(b).getChange_24h());
                                        socketList.get(i).setCurrent(socketData.get(b).getCurrent());
                                    }
                                }
                            }

                            // Shows or hides the list the same way getOrderSymbolList does, so an
                            // empty list still shows tvNone after a ticker message.
                            if (socketList.size() > 0) {
                                if (lvPrice != null) {
                                    lvPrice.setVisibility(View.VISIBLE);
                                }
                                if (tvNone != null) {
                                    tvNone.setVisibility(View.GONE);
                                }
                                if (symbolAdapter != null) {
                                    symbolAdapter.notifyDataSetChanged();
                                }

                            } else {
                                if (lvPrice != null) {
                                    lvPrice.setVisibility(View.GONE);
                                }
                                if (tvNone != null) {
                                    tvNone.setVisibility(View.VISIBLE);
                                }
                            }

                            //下拉刷新数据
                            if (llSmart != null) {
                                // Ticker messages also stop the pull-to-refresh animation, even
                                // when the refresh request itself did not finish it.
                                llSmart.finishRefresh();
                            }

                            if (lvPrice != null) {
                                // The listener is set again on every ticker message. It reads
                                // socketList at click time, so a position maps to the row in the
                                // current sorted order.
                                lvPrice.setOnItemClickListener((parent, view, position, id) -> {
                                    Intent intent = new Intent(getActivity(), QuotationDetialActivity.class);
                                    intent.putExtra("pair", socketList.get(position).getPair());
                                    // The "count" extra carries the pair's price scale, and
                                    // "pairid" carries its id.
                                    intent.putExtra("count", socketList.get(position).getPrice_scale());
                                    intent.putExtra("pairid", socketList.get(position).getId());
                                    startActivity(intent);
                                });
                            }


                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The URL string must match the one used in initData so that the same listener is removed.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").removeListener(socketListener);

        // Cancels any pending symbol list request that was sent with this class's tag.
        OkhttpUtils.cancelCallsWithTag(PriceFragment_temp2.class.getSimpleName());
    }

}
