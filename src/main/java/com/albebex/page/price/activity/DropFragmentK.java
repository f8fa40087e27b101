/*
 * Displays a live order book for one pair in two lists, bids on the left and asks on the right,
 * using the same WebSocket topic and message handling as DropFragment but giving the adapters a
 * price scale read from local storage. onResume creates fresh lists, starts a background read of
 * "contractList.txt" to find the price_scale of the currency saved under the "contract"
 * preference, and subscribes to the pair's orderbook topic. The adapters are built on the UI
 * thread only after that read finishes. The first message after the fragment becomes visible sizes
 * the list with more rows and stores the height in MyApplication.SHENHEIGHT; no event is posted.
 * Unsubscribing happens only in onDestroy.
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

@SuppressLint("ValidFragment")
public class DropFragmentK extends BaseMvpFragment {
    /**
     * Pair code placed inside every orderbook topic string used for subscribing, unsubscribing and
     * matching messages.
     */
    String pair;
    /**
     * Header label in "count_price" form, split on the underscore by initData.
     */
    String price;
    @BindView(R.id.lv_sell_in)
    MyListView lvSellIn;
    @BindView(R.id.tv_sellin)
    TextView tvSellin;
    @BindView(R.id.tv_sellout)
    TextView tvSellout;
    @BindView(R.id.lv_sell_out)
    MyListView lvSellOut;
    @BindView(R.id.tv_count)
    TextView tvCount;
    private KSellOutAdapter sellOutAdapter;
    private KSellInAdapter sellInAdapter;
    /**
     * Allocated in onResume before the adapters exist, so messages that arrive during the file
     * read still fill it, and the adapter shows those rows once bound.
     */
    private List<ContentBean.DataBean.BidsBean> leftData;
    private List<ContentBean.DataBean.AsksBean> rightData;
    private List<ContentBean.DataBean.AsksBean> asks;
    private List<ContentBean.DataBean.BidsBean> bids;
    private WebSocketManager webSocket;

    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            //连接成功后，发送请求
            if (webSocket != null && !StringUtils.isEmpty(pair))
                webSocket.send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@1@20\"]}");

        }

        @Override
        public void onConnectFailed(Throwable e) {

        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Releases the error response; the failed request is not resent.
            errorResponse.release();

        }

        @Override
        public <T> void onMessage(String text, T data) {
            try {
                JSONObject jsonObjects = new JSONObject(text);
                // A missing "code" yields an empty string from optString, so such messages are
                // skipped without an exception.
                if (jsonObjects.optString("code").equals("0")) {
                    // Only this pair's 20-level orderbook topic is handled; other traffic on the
                    // shared socket is ignored.
                    if (jsonObjects.has("topic") && jsonObjects.optString("topic").equals("orderbook@" + pair + "@0@1@20")) {
                        ContentBean contentBean = new Gson().fromJson(text, ContentBean.class);
                        // tag is incremented when the message is received, before the UI work is
                        // posted, and each runnable reads tag when it runs. So measuring happens
                        // only if no second message has been counted by then.
                        tag++;
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (contentBean != null) {
                                        asks = contentBean.getData().getAsks();
                                        bids = contentBean.getData().getBids();
                                        // Contents are replaced in place because the adapters hold
                                        // these same list objects.
                                        if (leftData != null) leftData.clear();
                                        if (rightData != null) rightData.clear();
                                        if (leftData != null && bids != null)
                                            leftData.addAll(bids);
                                        if (rightData != null && asks != null)
                                            rightData.addAll(asks);
                                        // While the price scale is still being read, the adapters
                                        // may be null; the lists are then filled without any
                                        // notification.
                                        if (sellInAdapter != null)
                                            sellInAdapter.notifyDataSetChanged();
                                        if (sellOutAdapter != null)
                                            sellOutAdapter.notifyDataSetChanged();

                                        // Example: 12 bids and 20 asks measure lvSellOut, while
                                        // equal counts measure lvSellIn. The result is kept only
                                        // in the global height field.
                                        if (tag <= 1 && lvSellIn != null && lvSellOut != null) {
                                            if (leftData.size() > rightData.size()) {
                                                int shenHeight = SizeUtils.setListViewHeightBasedOnChildren(lvSellIn);
                                                MyApplication.SHENHEIGHT = shenHeight;
                                            } else if (leftData.size() < rightData.size()) {
                                                int shenHeight = SizeUtils.setListViewHeightBasedOnChildren(lvSellOut);
                                                MyApplication.SHENHEIGHT = shenHeight;
                                            } else {
                                                int shenHeight = SizeUtils.setListViewHeightBasedOnChildren(lvSellIn);
                                                MyApplication.SHENHEIGHT = shenHeight;
                                            }
                                        }
                                    }
                                }
                            });
                    }

                }


            } catch (JSONException e) {
                // Non-JSON text is logged and dropped.
                e.printStackTrace();
            }

        }
    };

    /**
     * Used when the framework recreates the fragment; pair and price then come from the arguments
     * read in onCreate.
     */
    public DropFragmentK() {
    }

    @SuppressLint("ValidFragment")
    public DropFragmentK(String coin, String currency) {
        this.pair = coin;
        this.price = currency;
        // Saved so that onCreate can restore pair and price; onCreate reassigns the fields from
        // this bundle.
        Bundle args = new Bundle();
        args.putString("pair", coin);
        args.putString("price", currency);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so the fragment must be created through the two-argument constructor
        // or given equivalent arguments.
        pair = getArguments().getString("pair");
        price = getArguments().getString("price");
    }

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_drop, null);
    }

    @Override
    protected void initData() {
        if (price != null) {
            // "a_b" gives the count label "a" and the price label "b"; a label without an
            // underscore makes split[1] throw.
            String[] split = price.split("_");
            String countString = split[0];
            String priceStr = split[1];
            tvSellin.setText(getResources().getText(R.string.transaction_buyprice) + priceStr + ")");
            tvSellout.setText(getResources().getText(R.string.transaction_sellprice) + priceStr + ")");
            tvCount.setText(getResources().getText(R.string.transaction_nums) + countString + ")");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // New empty lists on each resume; the adapters are not rebound to them until the
        // background read completes.
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        // Runs on a short-task pool and must start after the lists exist, because its UI callback
        // hands these lists to the adapters.
        getOrderSymbolListChange();
        // Socket for the "v1" endpoint; when it is null, nothing is registered or subscribed.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);
            String request = "{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@1@20\"]}";
            webSocket.send(request);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reset to zero when the fragment is shown; the message handler measures list height only
     * while it is at most 1.
     */
    private int tag;//判断socket重连接依次返回了几次数据

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes only reset the counter here; the subscription made in onResume stays
        // active until onDestroy.
        if (isVisibleToUser) {
            tag = 0;
        }
    }

    /**
     * 获取当前用户选择的币种，并对比小数点的长度
     */
    private void getOrderSymbolListChange() {
        ThreadManager.getShortPool().execute(() -> {
            //拿到存储在本地的数据
            //开启子线程去本地拿数据
            String datas = FileUtils.readData(getActivity(), "contractList.txt");
            if (!StringUtils.isEmpty(datas)) {
                Gson gson = new Gson();
                SymbolListInfo symbolListInfo = gson.fromJson(datas, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> datas1 = symbolListInfo.getData();
                // Preference value selecting which currency's price scale is used.
                String contract = SPUtils.getInstance().getString("contract");//需要查询小数点的地址
                // The loop does not stop at a match, so the last matching entry wins; with no
                // match, price_scale keeps its previous value, which starts at 0.
                for (int m = 0; m < datas1.size(); m++) {
                    if (datas1.get(m).getCurrency().equals(contract)) {
                        price_scale = datas1.get(m).getPrice_scale();
                        LogUtils.e(price_scale);

                    }

                }
                // The adapters are built back on the UI thread because they are attached to the
                // list views; this step is skipped once the fragment is detached.
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        initLeftAdapter();
                        intiRightAdapter();


                    });
            }
        });

    }

    /**
     * Written by the background read and then used on the UI thread as the adapters' third
     * constructor argument.
     */
    private int price_scale;
    private void intiRightAdapter() {
        sellOutAdapter = new KSellOutAdapter(getActivity(), rightData, price_scale);
        lvSellOut.setAdapter(sellOutAdapter);
    }

    private void initLeftAdapter() {
        sellInAdapter = new KSellInAdapter(getActivity(), leftData, price_scale);
        lvSellIn.setAdapter(sellInAdapter);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter; data comes from the socket and the local file.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes, detaches the listener and cancels OkHttp calls tagged with this class's
        // simple name.
        if (webSocket != null && !StringUtils.isEmpty(pair))
            webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"orderbook@" + pair + "@0@1@20\"]}");
        if (socketListener != null && webSocket != null) {
            webSocket.removeListener(socketListener);
        }
        OkhttpUtils.cancelCallsWithTag(DropFragmentK.class.getSimpleName());

    }

}
