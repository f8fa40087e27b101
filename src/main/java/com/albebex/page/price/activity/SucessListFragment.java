/*
 * Shows the latest trades of one trading pair in a ListView, first from an HTTP fetch and then
 * from WebSocket pushes. onResume requests up to 20 deals, installs a SucessListAdapter over the
 * returned list, and then subscribes to the deal@pair topic. socketListener prepends each matching
 * push to that same list and trims it. After every update, the list height is measured and stored
 * in MyApplication.CHENGHEIGHT; for the first update after tag is reset, it is also posted as a
 * "change" MessageEvent. Becoming invisible unsubscribes and detaches the listener, and onDestroy
 * also cancels pending HTTP calls tagged with the class's simple name.
 */
package com.albebex.page.price.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SucessListFragment extends BaseMvpFragment {
    /**
     * Trading pair used in the REST path and in the deal@pair subscribe and unsubscribe topics.
     */
    String pair;
    @BindView(R.id.renshulist)
    ListView renshulist;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.num)
    TextView num;
    private List<SucessBean.DataBean> dataBeanList;
    private SucessListAdapter sucessListAdapter;
    /**
     * Counts list updates since the fragment last became visible; only while it is at most 1 is
     * the measured height posted as an event.
     */
    private int tag;
    private WebSocketManager webSocket;
    /**
     * Two symbols joined by "_", which initView splits into the units shown in the column headers.
     */
    String prices;
    /**
     * Passed to SucessListAdapter as the argument for the price column's StringUtils.saveCount
     * call.
     */
    int counts;
    public SucessListFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, so pair, prices and
     * counts also go into the arguments, from which onCreate reads them again.
     */
    @SuppressLint("ValidFragment")
    public SucessListFragment(String pair,String prices,int counts) {
        this.pair = pair;
        this.prices = prices;
        this.counts =counts;
        Bundle args = new Bundle();
        args.putString("pair", pair);
        args.putString("prices", prices);
        args.putInt("counts", counts);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pair = getArguments().getString("pair");
        prices = getArguments().getString("prices");
        counts = getArguments().getInt("counts");
    }
    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sucess_list, null);
    }

    /**
     * No presenter is used; the HTTP and WebSocket work below runs in the fragment itself.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Starts with an empty list so socket pushes arriving before the HTTP response have
        // somewhere to go; onResume later replaces it.
        dataBeanList = new ArrayList<>();
        // prices must contain "_". For "A_B", the price header gets (B) and the amount header gets
        // (A).
        String[] split = prices.split("_");
        String from = split[0];
        String to = split[1];

        price.setText(getResources().getString(R.string.success_price)+"("+to+")");
        num.setText(getResources().getString(R.string.success_num)+"("+from+")");

    }


    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            if (webSocket != null) {
                // Sends the subscription again whenever the connection reports connected, so the
                // topic is requested on a new connection as well as from updataWss.
                String op = "{\"op\":\"subscribepub\",\"args\":[\"deal@" + pair + "\"]}";
                webSocket.send(op);
            }
        }


        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Releases the error response; the failed send is not retried.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String message, T data) {
            try {
                JSONObject objects = new JSONObject(message);
                // Only messages with code "0" and a topic exactly equal to deal@pair are parsed;
                // other messages reaching this listener are ignored.
                if (objects.optString("code").equals("0")) {
                    if (objects.has("topic")) {
                        if (objects.optString("topic").equals("deal@" + pair)) {
                            // Parsing runs on the socket callback thread; only the list change and
                            // view work move to the UI thread.
                            SucessBean sucessBean = new Gson().fromJson(message, SucessBean.class);
                            final List<SucessBean.DataBean> data1 =
                                    sucessBean.getData();
                            // Without an activity the fragment is detached, so the push is
                            // dropped.
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int a = data1.size();
                                    // The oldest trades are dropped so that, with the pushed ones,
                                    // the list keeps at most the 20 the adapter shows.
                                    if (dataBeanList != null) {
                                        // With 20 kept and 3 pushed, i runs 23, 22, 21, removing
                                        // three from the end to leave 17 before the three are
                                        // added. The isEmpty check ends the loop when a single
                                        // push exceeds 20 on its own.
                                        for (int i = dataBeanList.size() + a; i > 20 && !dataBeanList.isEmpty(); i--) {
                                            dataBeanList.remove(dataBeanList.size() - 1);
                                        }
                                    }
                                    // Pushed trades go to the front, so the newest come first. This
                                    // is the same list object the adapter holds after onResume.
                                    if (dataBeanList != null)
                                        dataBeanList.addAll(0, data1);
                                    // The adapter is null until the first HTTP response, so pushes
                                    // before then only change the list.
                                    if (sucessListAdapter != null)
                                        sucessListAdapter.notifyDataSetChanged();
                                    tag++;
                                    // The height returned for renshulist is stored after every
                                    // push, but posted only for the first update since tag was
                                    // reset.
                                    int height = SizeUtils.setListViewHeightBasedOnChildren(renshulist);
                                    if (tag <= 1) {
                                        MessageEvent messageEvent = (new MessageEvent("change"));
                                        messageEvent.setHeight(height);
                                        messageEvent.setTag("sucessListFragment");
                                        IXEventBus.measureView().postOrderly(messageEvent);
                                    }
                                    MyApplication.CHENGHEIGHT = height;
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                // A message that is not a valid JSON object is logged and otherwise ignored,
                // leaving the list unchanged.
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {

        }

        @Override
        public void onDisconnect() {

        }
    };

    private void updataWss() {
        // Looks up the socket for the v1 path of the WebSocket server; if none is returned,
        // nothing is subscribed.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            // The listener is added before the subscribe is sent, so pushes for the topic reach
            // onMessage.
            webSocket.addListener(socketListener);
            String op = "{\"op\":\"subscribepub\",\"args\":[\"deal@" + pair + "\"]}";
            webSocket.send(op);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible resets tag, so the next update posts its height again, and then
        // subscribes.
        if (isVisibleToUser) {
            tag = 0;
            updataWss();
            LogUtils.e("可见");

        } else {
            LogUtils.e("不可见");
            // Hiding sends the unsubscribe for deal@pair and removes the listener, so pushes stop
            // updating the hidden list.
            if (webSocket != null) {
                if (!StringUtils.isEmpty(pair))
                    webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"deal@" + pair + "\"]}");
                if (socketListener != null) {
                    webSocket.removeListener(socketListener);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes through the stored socket, then removes the listener from the socket found
        // by the same URL, which works even if webSocket was never set.
        if (webSocket != null) {
            if (!StringUtils.isEmpty(pair))
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"deal@" + pair + "\"]}");
        }
        if (socketListener != null) {
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null)
                manager.removeListener(socketListener);
        }
        // The tag matches the one given to doGet in onResume, so an outstanding deal request is
        // cancelled.
        OkhttpUtils.cancelCallsWithTag(SucessListFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the pair's deals with size=20, matching the adapter's 20-row cap.
        OkhttpUtils.doGet(SucessListFragment.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/deal/" + pair + "?size=20", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast appears only when the device reports no connection; other
                        // failures are silent.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string, and its code must be 0 before it is parsed
                // into SucessBean.
                String result = response.body().string();
                try {
                    JSONObject objects = new JSONObject(result);
                    int code = objects.optInt("code");
                    if (code == 0) {
                        final SucessBean sucessBean = new Gson().fromJson(result, SucessBean.class);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Replaces the list with the fetched one. Pushes stored in the
                                // earlier list are dropped, and later pushes go into this list.
                                dataBeanList = sucessBean.getData();
                                // A new adapter is built on each successful fetch, bound to the
                                // new list and the counts from the arguments.
                                sucessListAdapter = new SucessListAdapter(getActivity(), dataBeanList,counts);
                                renshulist.setAdapter(sucessListAdapter);
                                tag++;
                                int height = SizeUtils.setListViewHeightBasedOnChildren(renshulist);
                                if (tag <= 1) {
                                    MessageEvent messageEvent = (new MessageEvent("change"));
                                    messageEvent.setHeight(height);
                                    messageEvent.setTag("sucessListFragment");
                                    IXEventBus.measureView().postOrderly(messageEvent);
                                }
                                MyApplication.CHENGHEIGHT = height;
                                // The subscription starts only after the snapshot is shown, so
                                // pushes are prepended to the fetched trades.
                                updataWss();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
