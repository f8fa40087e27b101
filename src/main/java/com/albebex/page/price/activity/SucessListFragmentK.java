/*
 * Shows the latest deals of one trading pair in a list. Each onResume starts two things at once: a
 * background read of a cached contract list to find the price scale, and a REST request for the
 * last 20 deals. When the request succeeds, the UI thread builds the list and adapter and
 * subscribes to the pair's deal topic on a shared WebSocket; each push is then added to the front
 * of that same list. dataBeanList, sucessListAdapter and price_scale are shared by these paths.
 * onDestroy unsubscribes, removes the listener and cancels the tagged HTTP call.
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
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because this fragment receives its pair and price through a
 * constructor with arguments, which also puts them in the fragment's arguments for onCreate.
 */
@SuppressLint("ValidFragment")
public class SucessListFragmentK extends BaseMvpFragment {
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.renshulist)
    ListView renshulist;
    private SucessListAdapterK sucessListAdapter;
    /**
     * Deals on screen, newest first; WebSocket pushes change this list in place and then call
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<SucessBean.DataBean> dataBeanList;
    private WebSocketManager webSocket;
    /**
     * Counts pushes since the fragment last became visible; the measured height is posted on the
     * event bus only while this is at most 1.
     */
    private int tag = 0;
    /**
     * Number of decimals the adapter uses for prices; it stays 0 until the cached contract list
     * has a matching entry.
     */
    private int price_scale;
    /**
     * Used both in the REST path "v1/deal/<pair>" and in the socket topic "deal@<pair>".
     */
    String pair;
    String prices;

    public SucessListFragmentK() {
    }

    @SuppressLint("ValidFragment")
    public SucessListFragmentK(String pair, String price) {
        this.pair=pair;
        this.prices=price;
        // Stores both values in the arguments so onCreate can read them back from there.
        Bundle args = new Bundle();
        args.putString("pair", pair);
        args.putString("prices", price);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pair = getArguments().getString("pair");
        prices = getArguments().getString("prices");
    }

    @Override
    public View setInflateView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_sucess_list, null);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // prices must contain an underscore, because the header shows the second segment: "X_Y"
        // gives the price label followed by "(Y)", while a value with no underscore makes str[1]
        // throw.
        String[] str = prices.split("_");
        String str0 = str[0];
        String str1 = str[1];
        price.setText(getResources().getString(R.string.success_price) + "(" + str1 + ")");
        num.setText(getResources().getString(R.string.success_num));

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void getOrderSymbolListChange() {
        // Runs on the short pool because it reads a file; price_scale is set there and read later
        // on the UI thread.
        ThreadManager.getShortPool().execute(() -> {
            String data = FileUtils.readData(getActivity(), "contractList.txt");
            // If the file is empty or missing, price_scale keeps its current value.
            if (!StringUtils.isEmpty(data)) {
                Gson gson = new Gson();
                SymbolListInfo symbolListInfo = gson.fromJson(data, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> dataBeans = symbolListInfo.getData();
                String contract = SPUtils.getInstance().getString("contract");

                // Compares each entry's currency with the saved "contract" preference; the loop
                // does not stop at a match, so the last matching entry wins.
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i).getCurrency().equals(contract)) {
                        price_scale = dataBeans.get(i).getPrice_scale();
                        LogUtils.e(price_scale);
                    }
                }
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // Only replaces an adapter that already exists. On the first resume the REST
                    // callback usually builds the adapter, using whatever price_scale holds at
                    // that moment.
                    if (sucessListAdapter != null && getActivity() != null) {
                        sucessListAdapter = new SucessListAdapterK(getActivity(), dataBeanList, price_scale);
                        renshulist.setAdapter(sucessListAdapter);
                    }
                });
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Restarting the count makes the next push after the fragment becomes visible post its
            // height again.
            tag=0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getOrderSymbolListChange();
        // The class name is used as the request tag so onDestroy can cancel the call by that same
        // tag.
        OkhttpUtils.doGet(SucessListFragmentK.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/deal/" + pair + "?size=20", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows a toast only when the device is offline; other failures are
                            // ignored.
                            if(!NetworkUtils.isConnected()){
                                ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_3));
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    // optInt returns 0 when "code" is absent, so only a non-zero code stops the
                    // parse.
                    if (object.optInt("code") == 0) {
                        SucessBean sucessBean = new Gson().fromJson(json, SucessBean.class);

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replaces the list, so deals pushed before this response are
                                    // dropped.
                                    dataBeanList = sucessBean.getData();
                                    //适配器
                                    sucessListAdapter = new SucessListAdapterK(getActivity(), dataBeanList, price_scale);
                                    renshulist.setAdapter(sucessListAdapter);
                                    // Subscribing only after the list exists means pushes always
                                    // find a list to edit.
                                    updataWss();
                                }
                            });

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updataWss() {

        //获取实例
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (null != webSocket) {
            webSocket.addListener(socketListener);
            String json = "{\"op\":\"subscribepub\",\"args\":[\"deal@" + pair + "\"]}";
            webSocket.send(json);
        }
    }

    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Sends the subscription again on every connect, so a reconnect restores the deal
            // feed.
            if (null != webSocket) {
                //连接成功后订阅成交数据
                String json = "{\"op\":\"subscribepub\",\"args\":[\"deal@" + pair + "\"]}";
                webSocket.send(json);
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {
            //连接失败(没有网络,服务器崩溃等)
        }

        @Override
        public void onDisconnect() {
            //监听断开连接
        }

        @Override
        public <T> void onMessage(String text, T data) {
            //接收服务器返回的数据
            try {
                JSONObject object = new JSONObject(text);
                // Here the code is compared as a string; optString returns "" when it is absent,
                // so such messages are ignored. The topic check skips deals for other pairs on the
                // shared socket.
                if (object.optString("code").equals("0")) {
                    if (object.has("topic") && object.optString("topic").equals("deal@" + pair)) {
                        Gson gson = new Gson();
                        SucessBean sucessBean = gson.fromJson(text, SucessBean.class);
                        List<SucessBean.DataBean> list = sucessBean.getData();

                        if(getActivity()!=null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    tag++;
                                    // The oldest deals are dropped so that, with the pushed ones,
                                    // the list keeps at most the 20 the adapter shows.
                                    for (int i = dataBeanList.size() + list.size(); i > 20 && !dataBeanList.isEmpty(); i--) {
                                        dataBeanList.remove(dataBeanList.size() - 1);
                                    }
                                    // Index 0 puts the pushed deals ahead of the older ones.
                                    dataBeanList.addAll(0, list);
                                    sucessListAdapter.notifyDataSetChanged();
                                    // Resizes the ListView to fit all its rows. Every push stores
                                    // the new height globally, but only the first push after
                                    // becoming visible also sends it as a "change" event.
                                    int height = SizeUtils.setListViewHeightBasedOnChildren(renshulist);
                                    if(tag<=1) {
                                        MessageEvent change = new MessageEvent("change");
                                        change.setHeight(height);
                                        IXEventBus.measureView().postOrderly(change);
                                    }
                                    MyApplication.CHENGHEIGHT = height;
                                }
                            });
                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            //发送数据失败
            errorResponse.release();
        }


    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅并移除监听
        if (null != webSocket && !StringUtils.isEmpty(pair)) {
            // Unsubscribes only when a socket was obtained and a pair is known.
            webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"deal@" + pair + "\"]}");
        }
        if (null != socketListener) {
            // Gets the manager again by URL, so the listener is removed even if updataWss never
            // ran.
            WebSocketManager webSocketManager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (webSocketManager != null)
                webSocketManager.removeListener(socketListener);
        }
        // Cancels any request started under this tag in onResume.
        OkhttpUtils.cancelCallsWithTag(SucessListFragmentK.class.getSimpleName());
    }

}
