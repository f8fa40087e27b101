/*
 * Shows a live order book for one pair as two lists, bids in the left list and asks in the right,
 * fed by a websocket subscription. pair and price come from the constructor's argument bundle and
 * are reloaded from it in onCreate. On each resume it makes fresh backing lists and reads
 * "unit.txt" on a pool thread to find the price scale of the symbol saved under "contract_unit".
 * Both adapters are then built on the UI thread. In the same resume it registers the socket
 * listener and subscribes to the pair's order book topic. Matching messages are parsed on their
 * own thread, copied into the lists on the UI thread, and the adapters are notified. onDestroy
 * unsubscribes and removes the listener.
 */
package com.albebex.page.price.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.http.socket.SimpleListener;
import com.albebex.framewrok.http.socket.SocketListener;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.MyListView;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.transaction.coin.bean.ContentBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DropFragmentKUnit extends BaseMvpFragment {



    /**
     * These views are filled by DropFragmentKUnit_ViewBinding and set back to null by unbind,
     * which is why the adapter setup checks the list views for null.
     */
    @BindView(R.id.tv_sellin)
    TextView tvSellin;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_sellout)
    TextView tvSellout;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;

    String pair;
    /**
     * Holds two parts joined by "_"; initData splits it into the count and price headings.
     */
    String price;

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Used when the system recreates the fragment, in which case pair and price come only from the
     * saved arguments.
     */
    public DropFragmentKUnit() {
    }

    /**
     * pair and price also go into the arguments, from which onCreate reads them again when the
     * system recreates the fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public DropFragmentKUnit(String pair, String price) {
        this.pair = pair;
        this.price = price;
        // The same values go into the bundle under the keys that onCreate reads back.
        Bundle args = new Bundle();
        args.putString("pair", pair);
        args.putString("price", price);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments: a fragment made with the no-argument constructor must be given a
        // bundle before onCreate, because getArguments() would otherwise be null. Values passed to
        // setPair or setPrice before this point are overwritten by the bundle.
        pair = getArguments().getString("pair");
        price = getArguments().getString("price");
    }

    @Override
    public View setInflateView(LayoutInflater mInflater) {
        // Inflated without a parent, so the layout's root parameters are not applied at this
        // point.
        return mInflater.inflate(R.layout.fragment_drop, null);
    }

    @Override
    protected void initData() {
        if (!StringUtils.isEmpty(price)) {
            // price holds "<count unit>_<price unit>"
            String[] split = price.split("_");
            // For example, "BTC_USDT" puts "BTC)" after the count heading and "USDT)" after both
            // price headings. At least one "_" is needed for split[1] to exist, and any text after
            // a second "_" is dropped.
            String number = split[0];
            String units = split[1];
            tvSellin.setText(getResources().getText(R.string.transaction_buyprice) + units + ")");
            tvSellout.setText(getResources().getText(R.string.transaction_sellprice) + units + ")");
            tvCount.setText(getResources().getText(R.string.transaction_nums) + number + ")");
        }
    }

    private void getOrderSymbolListChange() {
        // Runs on the short pool because reading and parsing the file blocks. If the file is
        // empty, no adapter is built and incoming messages only refill the lists.
        ThreadManager.getShortPool().execute(() -> {
            String data = FileUtils.readData(getActivity(), "unit.txt");
            if (!StringUtils.isEmpty(data)) {
                Gson gson = new Gson();
                SymbolListInfo symbolListInfo = gson.fromJson(data, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> dataBeans = symbolListInfo.getData();
                String spSymbol = SPUtils.getInstance().getString("contract_unit");
                for (int j = 0; j < dataBeans.size(); j++) {
                    // If several entries match, the last one wins. If none matches, price_scale
                    // keeps its earlier value, which starts at 0.
                    if (dataBeans.get(j).getName().equals(spSymbol)) {
                        price_scale = dataBeans.get(j).getPrice_scale();
                        LogUtils.e(price_scale);
                    }
                }
                // The fragment may have been detached by the time the read ends; getActivity() is
                // then null and the adapters are skipped.
                if (getActivity() != null) {
                    // The adapters are built after price_scale is set, because each adapter
                    // receives the int once, at construction.
                    getActivity().runOnUiThread(() -> {
                        initLeftAdapter();
                        intiRightAdapter();
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The lists are recreated before the read starts, so the adapters built from them and the
        // message handler share the same instances.
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        getOrderSymbolListChange();

        // May yield null, in which case there is no listener and no subscription for this resume.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (null != webSocket) {
            webSocket.addListener(socketListener);
            String request = "{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@1@20\"]}";
            // The subscription is sent at once here; onConnected sends it again if the socket
            // connects later.
            webSocket.send(request);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resetting tag makes the next message measure the list height again.
        if (isVisibleToUser) {
            tag = 0;
        }

    }

    private void intiRightAdapter() {
        // Shows rightData, which holds the asks. The view may already be unbound when this UI task
        // runs.
        sellOutAdapter = new KSellOutAdapter(getActivity(), rightData, price_scale);
        if (null != lvSellOut) {
            lvSellOut.setAdapter(sellOutAdapter);
        }
    }

    private void initLeftAdapter() {
        sellInAdapter = new KSellInAdapter(getActivity(), leftData, price_scale);
        if (null != lvSellIn) {

            lvSellIn.setAdapter(sellInAdapter);

        }
    }




    /**
     * Assigned in each onResume and read by the listener and by onDestroy; it stays null if no
     * socket was returned.
     */
    private WebSocketManager webSocket;
    /**
     * Kept as a single instance so the same object can be added in onResume and removed in
     * onDestroy.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Subscribes again after each connect, but only when pair is set.
            if (null != webSocket && !StringUtils.isEmpty(pair)) {
                String request = "{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@1@20\"]}";
                webSocket.send(request);
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onSendDataError(final ErrorResponse errorResponse) {
            // The error response is only released; nothing is retried.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(final String text, T data) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        if (jsonObject.optString("code").equals("0")) {
                            if (jsonObject.has("topic") && jsonObject.optString("topic").equals("orderbook@" + pair + "@0@1@20")) {
                                LogUtils.e(text);
                                ContentBean t = new Gson().fromJson(text, ContentBean.class);//解析最新数据
                                if (t != null) {
                                    if (t.getData() != null) {
                                        ContentBean.DataBean dataBean = t.getData();
                                        // A message without asks or without bids keeps the
                                        // previous value for that side.
                                        if (dataBean.getAsks() != null) {
                                            asks = dataBean.getAsks();
                                        }
                                        if (dataBean.getBids() != null) {
                                            bids = dataBean.getBids();
                                        }
                                    }
                                    // Counts the messages received since the last visibility
                                    // reset; the UI task reads it to decide whether to measure.
                                    tag++;

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The UI task reads the bids and asks fields at the
                                                // moment it runs, so it copies whatever the latest
                                                // parsed message left there. The lists are refilled
                                                // in place because the adapters hold these same
                                                // lists.
                                                if (null != leftData && null != bids) {
                                                    leftData.clear();
                                                    leftData.addAll(bids);
                                                }

                                                if(null != rightData && null != asks){
                                                    rightData.clear();
                                                    rightData.addAll(asks);
                                                }
                                                if (null != sellOutAdapter) {
                                                    sellOutAdapter.notifyDataSetChanged();
                                                }
                                                if(null != sellInAdapter){
                                                    sellInAdapter.notifyDataSetChanged();
                                                }
                                                // Measure the height from the longer list only on the first update
                                                if (tag <= 1) {
                                                    if (null != lvSellIn && null != lvSellOut) {
                                                        // Equal sizes fall through to lvSellIn. For example,
                                                        // 20 bids against 15 asks measures lvSellIn, and 12
                                                        // against 20 measures lvSellOut. The result is
                                                        // stored app-wide in MyApplication.SHENHEIGHT.
                                                        if (leftData.size() > rightData.size()) {
                                                            MyApplication.SHENHEIGHT = SizeUtils.setListViewHeightBasedOnChildren(lvSellIn);
                                                        } else if (leftData.size() < rightData.size()) {
                                                            MyApplication.SHENHEIGHT = SizeUtils.setListViewHeightBasedOnChildren(lvSellOut);
                                                        } else {
                                                            MyApplication.SHENHEIGHT = SizeUtils.setListViewHeightBasedOnChildren(lvSellIn);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A message that is not valid JSON is dropped after its stack trace is
                        // printed.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };
    private KSellInAdapter sellInAdapter;
    private KSellOutAdapter sellOutAdapter;
    /**
     * leftData and rightData are the lists the adapters show, while bids and asks hold the last
     * sides received.
     */
    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.BidsBean> bids;
    private List<ContentBean.DataBean.AsksBean> asks;
    /**
     * Stays 0 until the symbol file yields a match.
     */
    private int price_scale;
    int tag;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unsubscribe is sent only when pair is set, matching the check in onConnected.
        if (null != webSocket && !StringUtils.isEmpty(pair)) {
            String request = "{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@1@20\"]}";
            webSocket.send(request);
        }
        if (null != socketListener) {
            if (null != webSocket) {
                // Removing the listener stops the shared socket from calling this destroyed
                // fragment.
                webSocket.removeListener(socketListener);
            }
        }
        // Cancels the HTTP calls tagged with DropFragment's simple name.
        OkhttpUtils.cancelCallsWithTag(DropFragment.class.getSimpleName());//将要销毁的时候取消数据请求
    }
}
