/*
 * Shows a list of trading pairs quoted in USDT. The list is built from a symbol list cached in a
 * local file and kept current by ticker messages from a shared web socket. initData attaches the
 * adapter to socketList, loads the cached list and registers the socket listener. Pull-to-refresh
 * fetches the symbol list over HTTP, overwrites the cache and then reloads from it. Each ticker
 * message copies volume, change and price into the rows with a matching pair name, and three
 * header columns sort socketList in place through a neutral, descending and ascending cycle shown
 * by arrow icons.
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

public class PriceFragment_temp1 extends BaseMvpFragment {

    @BindView(R.id.rl_price_current)
    RelativeLayout rl_price_current;

    @BindView(R.id.rl_price_new)
    RelativeLayout rl_price_new;

    @BindView(R.id.rl_price_24h)
    RelativeLayout rl_price_24h;

    /**
     * Each sortable column has a neutral icon, a down icon and an up icon. The click handlers and
     * getOrderSymbolList keep one icon of each column visible, and the handlers read that visible
     * icon as the column's current sort state.
     */
    @BindView(R.id.tv_price_current)
    TextView tvPriceCurrent;
    @BindView(R.id.iv_price_price_current)
    ImageView iv_price_price_current;
    @BindView(R.id.iv_price_price_current_up)
    ImageView iv_price_price_current_up;
    @BindView(R.id.iv_price_price_current_dwon)
    ImageView iv_price_price_current_dwon;

    @BindView(R.id.tv_price_new)
    TextView tvPriceNew;
    @BindView(R.id.iv_price_new_shang)
    ImageView iv_price_new_shang;
    @BindView(R.id.iv_price_new_up)
    ImageView iv_price_new_up;
    @BindView(R.id.iv_price_new_dwon)
    ImageView iv_price_new_dwon;

    @BindView(R.id.tv_price_24h)
    TextView tvPrice24h;
    @BindView(R.id.iv_price_24h_shang)
    ImageView iv_price_24h_shang;
    @BindView(R.id.iv_price_24_up)
    ImageView iv_price_24h_up;
    @BindView(R.id.iv_price_24_dwon)
    ImageView iv_price_24h_dwon;


    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.ll_smart)
    SmartRefreshLayout llSmart;
    @BindView(R.id.lv_price)
    ListView lvPrice;

    /**
     * Built over socketList, so clearing, filling or sorting that list shows on screen only after
     * notifyDataSetChanged is called.
     */
    private NewSymbolAdapter symbolAdapter;
    /**
     * Last symbol list parsed from the cache file, assigned on the UI thread in
     * getOrderSymbolList.
     */
    private List<SymbolBean.DataBean> data;

    /**
     * Rows shown by the list. They are rebuilt from data on each reload and updated in place by
     * ticker messages, so a sort holds only until the next reload.
     */
    private List<NewDataBean> socketList;
    /**
     * Entries of the most recent ticker message, matched against socketList by pair name.
     */
    private List<QuotationInfo.DataBean> socketData;

    WebSocket mSocket;

    @Override
    public View setInflateView(LayoutInflater inflater) {

        // The view is inflated with no parent and is not attached, so the base fragment decides
        // where it goes.
        return inflater.inflate(R.layout.fragment_price_temp_num, null, false);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used. The fragment loads its data directly through file, HTTP and socket
        // calls.
        return null;
    }

    @Override
    protected void initEvent() {
        llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pull-to-refresh goes to the server. The list itself is rebuilt only after the response
        // is written to the cache file and read back.
        llSmart.setOnRefreshListener(refreshLayout -> getOrderSymbolList_fromhttp());
    }

    @Override
    protected void initData() {

        socketList = new ArrayList<>();

        symbolAdapter = new NewSymbolAdapter(getActivity(), socketList);

        if (lvPrice != null) {
            lvPrice.setAdapter(symbolAdapter);
        }

        // The first fill comes from the cached file, so rows can appear before any network call
        // completes. Their prices stay empty until a ticker message arrives.
        getOrderSymbolList("USDT");

        // The same URL key is used in onDestroy, so the listener added here is the one removed
        // there.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1")
                .addListener(socketListener);


        /*当前价*/
        rl_price_current.setOnClickListener(new View.OnClickListener() {
            // List.sort, used by the sort helpers, is available from API 24, which is why the
            // handler carries this annotation.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Neutral to descending. The other two columns are reset to neutral so that only
                // one column shows an active direction.
                if (iv_price_price_current.getVisibility() == View.VISIBLE) {  //默认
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
                } else if (iv_price_price_current_dwon.getVisibility() == View.VISIBLE) {  //向下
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
                } else if (iv_price_price_current_up.getVisibility() == View.VISIBLE) {  //向上
                    // A third click reloads from the cache file. That reload resets every icon to
                    // neutral and restores the file's order in place of a sort.
                    getOrderSymbolList("USDT");
                }
            }
        });

        /*24*/
        rl_price_24h.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Same three-step cycle as the first column, on change_24h. Here the other two
                // columns' neutral icons are shown.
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
                    // Reloading clears the sort and brings all icons back to neutral.
                    getOrderSymbolList("USDT");
                }
            }
        });

        /*最新*/
        rl_price_new.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // Same cycle on the latest price field, getCurrent.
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
                    getOrderSymbolList("USDT");
                }
            }
        });

    }


    /**
     * 现在下降排序Desc
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithCurrent() {
        // Sorts on getVolume_24h, which onMessage fills from the ticker's volume_24h. Every
        // non-empty value has to parse as a BigDecimal.
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // A row with no value yet sorts after every row that has one, and two such rows
                // compare as equal.
                if (StringUtils.isEmpty(o1.getVolume_24h()) || StringUtils.isEmpty(o2.getVolume_24h()))
                    return Boolean.compare(StringUtils.isEmpty(o1.getVolume_24h()), StringUtils.isEmpty(o2.getVolume_24h()));
                String now1 = o1.getVolume_24h();
                String now2 = o2.getVolume_24h();
                //降序
                // Values are compared as BigDecimal, so they must parse as decimals. Example:
                // "2.5" vs "10" compares by value, not as text, so "10" comes first. Equal
                // values compare as 0.
                return new BigDecimal(now2).compareTo(new BigDecimal(now1));
            }
        });
    }

    /**
     * 现价上升排序Asc
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithCurrent() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // Empty values sort last here too. Only the non-empty values are reversed, so an
                // ascending sort still puts rows with no data at the bottom.
                if (StringUtils.isEmpty(o1.getVolume_24h()) || StringUtils.isEmpty(o2.getVolume_24h()))
                    return Boolean.compare(StringUtils.isEmpty(o1.getVolume_24h()), StringUtils.isEmpty(o2.getVolume_24h()));
                String now1 = o1.getVolume_24h();
                String now2 = o2.getVolume_24h();

                //升序
                // Mirror of the descending rule: values compare by BigDecimal in ascending order.
                return new BigDecimal(now1).compareTo(new BigDecimal(now2));
            }
        });


    }


    /**
     * 最新下降排序Desc
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // getCurrent is the ticker's current field. A row that has never matched a ticker
                // entry has it empty and is placed last.
                if (StringUtils.isEmpty(o1.getCurrent()) || StringUtils.isEmpty(o2.getCurrent()))
                    return Boolean.compare(StringUtils.isEmpty(o1.getCurrent()), StringUtils.isEmpty(o2.getCurrent()));
                String now1 = o1.getCurrent();
                String now2 = o2.getCurrent();
                //降序
                // Same comparison as the other sorts, on the latest price field.
                return new BigDecimal(now2).compareTo(new BigDecimal(now1));
            }
        });
    }


    /**
     * 最新上涨 Asc
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWithNewest() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // Ascending order, with empty values after all filled ones, the same as the other
                // ascending sorts.
                if (StringUtils.isEmpty(o1.getCurrent()) || StringUtils.isEmpty(o2.getCurrent()))
                    return Boolean.compare(StringUtils.isEmpty(o1.getCurrent()), StringUtils.isEmpty(o2.getCurrent()));
                String now1 = o1.getCurrent();
                String now2 = o2.getCurrent();

                //升序
                return new BigDecimal(now1).compareTo(new BigDecimal(now2));
            }
        });
    }


    /**
     * 24小时下降排序 Desc
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortDwonWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {

                // Sorts on the 24h change, which onMessage copies from the ticker's change_24h.
                if (StringUtils.isEmpty(o1.getChange_24h()) || StringUtils.isEmpty(o2.getChange_24h()))
                    return Boolean.compare(StringUtils.isEmpty(o1.getChange_24h()), StringUtils.isEmpty(o2.getChange_24h()));
                String now1 = o1.getChange_24h();
                String now2 = o2.getChange_24h();
                //降序
                // Same comparison, on change_24h. Negative changes parse fine, e.g. "-3.2"
                // sorts below "0.5".
                return new BigDecimal(now2).compareTo(new BigDecimal(now1));
            }
        });
    }


    /**
     * 24小时上升排序 Asc
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void sortUpWith24h() {
        socketList.sort(new Comparator<NewDataBean>() {
            @Override
            public int compare(NewDataBean o1, NewDataBean o2) {
                // Ascending on change_24h. Example: "-3.2", "0.5" and an empty row end up in that
                // order.
                if (StringUtils.isEmpty(o1.getChange_24h()) || StringUtils.isEmpty(o2.getChange_24h()))
                    return Boolean.compare(StringUtils.isEmpty(o1.getChange_24h()), StringUtils.isEmpty(o2.getChange_24h()));
                String now1 = o1.getChange_24h();
                String now2 = o2.getChange_24h();

                //升序
                return new BigDecimal(now1).compareTo(new BigDecimal(now2));
            }
        });
    }


    /**
     * Rebuilds socketList from the cached symbol file, keeping pairs whose quote part equals
     * symbolType. The icons are reset first on the calling thread, and the file read and JSON
     * parse run on a pooled worker thread.
     */
    private void getOrderSymbolList(String symbolType) {//从本地获取

        // Each view is null-checked because this can run before views are bound or after they are
        // released.
        if (iv_price_price_current != null)
            iv_price_price_current.setVisibility(View.VISIBLE);

        if (iv_price_price_current_up != null)
            iv_price_price_current_up.setVisibility(View.GONE);

        if (iv_price_price_current_dwon != null)
            iv_price_price_current_dwon.setVisibility(View.GONE);

        if (iv_price_new_shang != null)
            iv_price_new_shang.setVisibility(View.VISIBLE);

        if (iv_price_24h_shang != null)
            iv_price_24h_shang.setVisibility(View.VISIBLE);

        if (iv_price_new_up != null)
            iv_price_new_up.setVisibility(View.GONE);

        if (iv_price_24h_up != null)
            iv_price_24h_up.setVisibility(View.GONE);

        if (iv_price_new_dwon != null)
            iv_price_new_dwon.setVisibility(View.GONE);

        if (iv_price_24h_dwon != null)
            iv_price_24h_dwon.setVisibility(View.GONE);


        ThreadManager.getShortPool().execute(() -> {
            // The cache is written by getOrderSymbolList_fromhttp. On first launch it may be
            // absent.
            String CoinList = FileUtils.readData(getActivity(), "coinList.txt");
            // With no cached text the method returns early, and the list, empty view and refresh
            // header stay as they were.
            if (StringUtils.isEmpty(CoinList))
                return;
            // The parsed list is handed to the runOnUiThread block below, which assigns data.
            List<SymbolBean.DataBean> loaded = ((new Gson().fromJson(CoinList, SymbolBean.class))).getData();

            // The result is posted only while the fragment is attached. A detached fragment drops
            // the parsed list.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // data is assigned on the UI thread, so it changes on the same thread that
                    // reads it here.
                    data = loaded;
                    if (llSmart != null) {
                        llSmart.finishRefresh();
                        llSmart.finishLoadMore();
                    }

                    // The old rows are cleared and the adapter told before refilling, so the
                    // adapter never keeps stale positions during the rebuild.
                    if (socketList != null && socketList.size() > 0 ) {
                        socketList.clear();
                        if (symbolAdapter != null)
                            symbolAdapter.notifyDataSetChanged();
                    }

                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            // A new bean is created for every entry, but it is added only when
                            // both filters pass.
                            NewDataBean bean = new NewDataBean();
                            // Names are split on underscore and the second part is taken as the
                            // quote. For example, "ABC_USDT" gives "USDT" and is kept when
                            // symbolType is "USDT". A name without an underscore has no second
                            // part.
                            if (data.get(i).getName().split("_")[1].equals(symbolType))
                                if (data.get(i).getType() != 2 && data.get(i).getType() != 3 && data.get(i).getType() != 4 && data.get(i).getType() != 5) {
                                    // Only pair, price scale and id come from the file. Volume,
                                    // change and current stay empty until a ticker message
                                    // supplies them.
                                    bean.setPair(data.get(i).getName());
                                    bean.setPrice_scale(data.get(i).getPrice_scale());
                                    bean.setId(data.get(i).getId());
                                    socketList.add(bean);
                                }
                        }

                        // The empty view is switched only when the parsed list was non-empty. If
                        // data is null or empty, list and empty view keep their previous
                        // visibility.
                        if (socketList.size() > 0) {
                            if (lvPrice != null)
                                lvPrice.setVisibility(View.VISIBLE);
                            if (tvNone != null)
                                tvNone.setVisibility(View.GONE);

                            if (symbolAdapter != null)
                                symbolAdapter.notifyDataSetChanged();

                        } else {
                            if (lvPrice != null)
                                lvPrice.setVisibility(View.GONE);
                            if (tvNone != null)
                                tvNone.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }



    /**
     * Listens on the shared socket. Only onMessage and onSendDataError do any work.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectFailed(Throwable throwable) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // The error response is released here after being received.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T data) {

            try {
                JSONObject json = new JSONObject(text);
                // Only messages whose code is "0" and whose topic is "market@ticker" are handled.
                // Other messages, even if they are valid JSON, are ignored.
                if (json.optString("code").equals("0") && json.has("topic") && json.optString("topic").equals("market@ticker")) {
                    QuotationInfo priceInfo = new Gson().fromJson(text, QuotationInfo.class);
                    // Kept in a field so the latest ticker payload stays reachable after this
                    // call.
                    socketData = priceInfo.getData();

                    // Each row is compared with every ticker entry, n times m checks. If a pair
                    // appears twice in one message, the later entry's values win.
                    for (int i = 0; i < socketList.size(); i++) {
                        String socketListpair = socketList.get(i).getPair();
                        for (int j = 0; j < socketData.size(); j++) {
                            // Rows whose pair is missing from this message keep their earlier
                            // values.
                            if (socketListpair.equals(socketData.get(j).getPair())) {
                                socketList.get(i).setVolume_24h(socketData.get(j).getVolume_24h());//最新成交额 (当前价)
                                socketList.get(i).setChange_24h(socketData.get(j).getChange_24h());//最新涨跌幅（24h幅度）
                                socketList.get(i).setCurrent(socketData.get(j).getCurrent());//当前价格（最新价）
                            }
                        }
                    }


                    // The message updates values but does not re-sort. An active sort order can
                    // drift from the new values until a column is clicked again.
                    if (socketList.size() > 0) {
                        if (lvPrice != null)
                            lvPrice.setVisibility(View.VISIBLE);

                        if (tvNone != null)
                            tvNone.setVisibility(View.GONE);

                        if (symbolAdapter != null)
                            symbolAdapter.notifyDataSetChanged();// 刷新

                    } else {
                        if (lvPrice != null)
                            lvPrice.setVisibility(View.GONE);
                        if (tvNone != null)
                            tvNone.setVisibility(View.VISIBLE);

                    }

                    // A ticker message also ends a pull-to-refresh animation, even when the HTTP
                    // call has not yet returned.
                    if (llSmart != null)
                        llSmart.finishRefresh();


                    /*listview 子条目的监听*/
                    if (lvPrice != null)
                        lvPrice.setOnItemClickListener((parent, view, position, id) -> {
                            Intent intent = new Intent(getActivity(), QuotationDetialActivity.class);
                            // The detail screen receives the pair name, its price scale as "count"
                            // and its id as "pairid".
                            intent.putExtra("pair", socketList.get(position).getPair());
                            intent.putExtra("count", socketList.get(position).getPrice_scale());
                            intent.putExtra("pairid", socketList.get(position).getId());
                            startActivity(intent);
                        });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden and rows are already loaded, any dialog and refresh
        // animation are stopped so they do not stay running off-screen.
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
     * Posts an empty parameter map to the symbol list endpoint. The class name is used as the tag
     * so onDestroy can cancel the call.
     */
    private void getOrderSymbolList_fromhttp() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        final String tag = PriceFragment_temp1.class.getSimpleName();

        OkhttpUtils.doPost(tag, Constants.BASE_URL_SERVER + "order/symbol/list", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // On failure only the refresh header is stopped. The list and the cache file are
                // left unchanged.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        llSmart.finishRefresh();
                        llSmart.finishLoadMore();
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on OkHttp's callback thread, so the file write below also
                // happens off the UI thread.
                String result = response.body().string();
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a response whose code is "200" replaces the cache. The raw JSON is
                        // stored as is and parsed later by getOrderSymbolList.
                        if (jsonObject.optString("code").equals("200")) {
                            FileUtils.writeData(getActivity(), result, "coinList.txt");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reloading through the file keeps one parsing path for
                                        // both the startup load and the refresh.
                                        getOrderSymbolList("USDT");
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is logged and dropped, and the refresh
                        // header keeps spinning until a ticker message or visibility change stops
                        // it.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final String tag = PriceFragment_temp1.class.getSimpleName();
        // Cancels any symbol list request still running under this fragment's tag.
        OkhttpUtils.cancelCallsWithTag(tag);
        // Unregisters the listener so later ticker messages no longer reach this fragment's views.
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1")
                .removeListener(socketListener);
    }


}
