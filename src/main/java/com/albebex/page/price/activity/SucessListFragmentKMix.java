/*
 * Same deal list as the contract version, but for the mix market. pair and prices come from
 * setters instead of constructor arguments. The price scale comes from "mix.txt", matched by name
 * against the "contract_mix" preference. initView starts with an empty list that the REST response
 * later replaces. Each WebSocket push is parsed on a new thread and then applied on the UI thread,
 * with null checks before the list, adapter and ListView are touched. The order is the same: on
 * resume, the scale lookup and REST fetch run; the REST result builds the adapter and subscribes;
 * destroy unsubscribes and cancels.
 */
package com.albebex.page.price.activity;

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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SucessListFragmentKMix extends BaseMvpFragment {
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.renshulist)
    ListView renshulist;
    private SucessListAdapterKMix sucessListAdapter;
    /**
     * Starts as the empty list from initView and is replaced by the REST result; pushes then
     * change it in place.
     */
    private List<SucessBean.DataBean> dataBeanList;
    private WebSocketManager webSocket;
    /**
     * Number of pushes since the fragment last became visible; the height event is posted only
     * while it is at most 1.
     */
    private int tag = 0;
    /**
     * Decimals used by the adapter; it is 0 until a matching entry is found in "mix.txt".
     */
    private int price_scale;
    String pair;
    String prices;

    @Override
    public void onPause() {
        super.onPause();

    }


    public String getPair() {
        return pair;
    }

    /**
     * Must be called before the fragment resumes, because onResume builds the REST URL and the
     * topic from pair.
     */
    public void setPair(String pair) {
        this.pair = pair;
    }

    public String getPrices() {
        return prices;
    }

    /**
     * Must be called before initView for the header to show; a non-empty value must contain an
     * underscore.
     */
    public void setPrices(String prices) {
        this.prices = prices;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public View setInflateView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_sucess_list, null);
    }


    @Override
    protected void initView() {
        // An empty prices value leaves the header text unchanged instead of failing the split.
        if (!StringUtils.isEmpty(prices)) {
            String[] str = prices.split("_");
            String str0 = str[0];
            String str1 = str[1];
            price.setText(getResources().getString(R.string.success_price) + "(" + str1 + ")");
            num.setText(getResources().getString(R.string.success_num));
        }
        // Gives code that runs before the REST response an empty list instead of null.
        dataBeanList = new ArrayList<>();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tag = 0;
        }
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


    private void getOrderSymbolListChange() {
        ThreadManager.getShortPool().execute(() -> {
            // Reads the cached mix contract list on a pool thread, because it is file I/O.
            String data = FileUtils.readData(getActivity(), "mix.txt");
            if (!StringUtils.isEmpty(data)) {
                Gson gson = new Gson();
                SymbolListInfo symbolListInfo = gson.fromJson(data, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> dataBeans = symbolListInfo.getData();
                String contract = SPUtils.getInstance().getString("contract_mix");

                // The loop does not stop at a match, so the last entry whose name equals the saved
                // "contract_mix" wins.
                for (int i = 0; i < dataBeans.size(); i++) {
                    if (dataBeans.get(i).getName().equals(contract)) {
                        price_scale = dataBeans.get(i).getPrice_scale();
                    }
                }
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // Only replaces an adapter that already exists; before the REST response, that
                    // response builds the adapter with the current price_scale.
                    if (sucessListAdapter != null && getActivity() != null) {
                        sucessListAdapter = new SucessListAdapterKMix(getActivity(), dataBeanList, price_scale);
                        renshulist.setAdapter(sucessListAdapter);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getOrderSymbolListChange();
        // Tagged with the class name so onDestroy can cancel it; asks for the 20 newest deals.
        OkhttpUtils.doGet(SucessListFragmentKMix.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/deal/" + pair + "?size=20", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows a toast only when offline; other failures are ignored.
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
                LogUtils.e(json + "--------", pair);
                try {
                    JSONObject object = new JSONObject(json);
                    // optInt returns 0 when "code" is absent, so only a non-zero code skips the
                    // parse.
                    if (object.optInt("code") == 0) {
                        SucessBean sucessBean = new Gson().fromJson(json, SucessBean.class);

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replaces the list from initView together with any pushes it
                                    // held.
                                    dataBeanList = sucessBean.getData();
                                    //适配器
                                    sucessListAdapter = new SucessListAdapterKMix(getActivity(), dataBeanList, price_scale);
                                    renshulist.setAdapter(sucessListAdapter);
                                    // Subscribes only after the adapter exists, so pushes have
                                    // something to refresh.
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

    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            // Sends the subscription again on every connect, so a reconnect brings the feed back.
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
//         接收服务器返回的数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(text);
                        // optString returns "" when code is absent, so such messages are dropped;
                        // the topic check skips other pairs.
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
                                            // The oldest deals are dropped so that, with the pushed
                                            // ones, the list keeps at most the 20 the adapter shows.
                                            if (dataBeanList != null && list != null) {
                                                // Example: with 18 held and 5 pushed, i goes 23, 22,
                                                // 21, removing three; the 15 left plus 5 makes 20.
                                                for (int i = dataBeanList.size() + list.size(); i > 20 && !dataBeanList.isEmpty(); i--) {
                                                    dataBeanList.remove(dataBeanList.size() - 1);
                                                }
                                            }

                                            if (dataBeanList != null && list != null) {
                                                // The pushed deals go to index 0, so the newest
                                                // appear at the top.
                                                dataBeanList.addAll(0, list);
                                            }
                                            if (sucessListAdapter != null) {
                                                sucessListAdapter.notifyDataSetChanged();
                                            }
                                            if (renshulist != null) {
                                                // Resizes the ListView to fit every row and stores
                                                // the height globally on each push; only the first
                                                // push since becoming visible also posts it as a
                                                // "change" event.
                                                int height = SizeUtils.setListViewHeightBasedOnChildren(renshulist);
                                                if (tag <= 1) {
                                                    MessageEvent change = new MessageEvent("change");
                                                    change.setHeight(height);
                                                    IXEventBus.measureView().postOrderly(change);
                                                }
                                                MyApplication.CHENGHEIGHT = height;
                                            }
                                        }
                                    });
                                }

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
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
            // Unsubscribes only when a socket was obtained and a pair is set.
            webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"deal@" + pair + "\"]}");
        }
        if (null != socketListener) {
            // Gets the manager again by URL so the listener is removed even if updataWss never
            // ran.
            WebSocketManager webSocketManager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (webSocketManager != null)
                webSocketManager.removeListener(socketListener);
        }
        // Cancels any request started under this tag in onResume.
        OkhttpUtils.cancelCallsWithTag(SucessListFragmentKMix.class.getSimpleName());
    }

}
