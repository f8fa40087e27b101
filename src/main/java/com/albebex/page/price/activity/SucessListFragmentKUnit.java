/*
 * Shows the latest deals for one trading pair in a list. On each resume it fetches up to 20 deals
 * over HTTP, shows them through SucessListAdapterKUnit, then subscribes to the pair's deal topic
 * on a shared web socket so that pushed deals are prepended. A background read of a local symbol
 * file supplies the price scale the adapter formats with, and can rebuild the adapter when it
 * finishes. Socket pushes are parsed off the main thread and applied on it, and the list height is
 * measured after each update and published to other parts of the app.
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

public class SucessListFragmentKUnit extends BaseMvpFragment {

    @BindView(R.id.renshulist)
    ListView renshulist;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.num)
    TextView num;

    /**
     * Shared manager for the socket endpoint; it stays null until a successful HTTP load calls
     * updataWss, so onConnected and onDestroy only send once it is set.
     */
    private WebSocketManager webSocket;

    @Override
    protected void initData() {

    }
    /**
     * Pair code used in the HTTP path and in the deal@ topic; pair and prices are both read back
     * from the arguments in onCreate.
     */
    String pair;
    String prices;
    /**
     * Price scale passed to the adapter; written by the pool task in getOrderSymbolListChange and
     * read on the main thread whenever an adapter is built.
     */
    private int price_scale;
    public SucessListFragmentKUnit() {
    }

    /**
     * Both values go into the argument bundle as well as the fields, because a fragment recreated
     * by the system goes through the no-argument constructor and only the bundle survives.
     */
    @SuppressLint("ValidFragment")
    public SucessListFragmentKUnit(String pair, String prices) {
        this.pair = pair;
        this.prices = prices;
        Bundle args = new Bundle();
        args.putString("pair", pair);
        args.putString("prices", prices);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance made with the no-argument constructor, so that
        // path needs setArguments before onCreate runs.
        pair = getArguments().getString("pair");
        prices = getArguments().getString("prices");
    }

    @Override
    public View setInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sucess_list, null);
    }

    /**
     * Backing list shared with the adapter; onResponse replaces it with the fetched list, and
     * socket pushes edit it in place on the main thread.
     */
    private List<SucessBean.DataBean> dataBeanList;
    private SucessListAdapterKUnit sucessListAdapter;

    @Override
    protected void initView() {
        if (!StringUtils.isEmpty(prices)) {
            // prices must contain an underscore or split[1] throws; the second
            // underscore-separated part is shown in parentheses after the price label, e.g. "a_b"
            // gives "(b)".
            String[] split = prices.split("_");
            String s1 = split[0];
            String s2 = split[1];
            price.setText(getResources().getString(R.string.success_price) + "(" + s2 + ")");
            num.setText(getResources().getString(R.string.success_num));
        }
        // Stays empty until onResponse supplies the fetched deals.
        dataBeanList = new ArrayList<>();
    }

    /**
     * Receives events from the shared socket; it is added in updataWss and removed in onDestroy.
     */
    private SocketListener socketListener = new SimpleListener() {
        @Override
        public void onConnected() {
            if (webSocket != null) {
                // The deal@ topic is subscribed again on each connection, in addition to the send
                // in updataWss.
                String message = "{\"op\":\"subscribepub\",\"args\":[\"deal@" + pair + "\"]}";
                webSocket.send(message);
            }
        }

        @Override
        public void onConnectFailed(Throwable e) {
        }

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // Frees the failed send's response object; nothing is retried.
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(final String text, T data) {
            // Each message is parsed on a new thread, so JSON and Gson work stays off the main
            // thread; only code "0" results for this pair's topic reach the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(text);
                        if (object.optString("code").equals("0")) {
                            // Other topics on the shared socket, such as other pairs, are ignored
                            // here.
                            if (object.has("topic") && object.optString("topic").equals("deal@" + pair)) {
                                SucessBean sucessBean = new Gson().fromJson(text, SucessBean.class);
                                List<SucessBean.DataBean> data = sucessBean.getData();

                                // A detached fragment has no activity, so the push is dropped.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Counts pushes since the fragment last became
                                            // visible; setUserVisibleHint resets it to 0.
                                            tag = tag + 1;
                                            // The oldest deals are dropped so that, with the pushed
                                            // ones, the list keeps at most the 20 the adapter shows.
                                            if (data != null && dataBeanList != null) {
                                                // With 20 held and 3 pushed, i runs 23, 22, 21 and
                                                // the last 3 items are removed; the 3 new deals then
                                                // go to the front, giving 20 again, newest first.
                                                for (int i = dataBeanList.size() + data.size(); i > 20 && !dataBeanList.isEmpty(); i--) {
                                                    dataBeanList.remove(dataBeanList.size() - 1);
                                                }
                                            }
                                            if (dataBeanList != null) {
                                                if (data != null)
                                                    dataBeanList.addAll(0, data);
                                            }
                                            if (sucessListAdapter != null) {
                                                sucessListAdapter.notifyDataSetChanged();
                                            }
                                            // Measures the list's full height after the data
                                            // change; the value goes to the event below and to
                                            // MyApplication.CHENGHEIGHT.
                                            int height = SizeUtils.setListViewHeightBasedOnChildren(renshulist);
                                            // Only the first push after becoming visible (tag 1)
                                            // posts the "change" event with the height; later
                                            // pushes just update the stored height.
                                            if (tag <= 1) {//触发界面高度变化
                                                MessageEvent messageEvent = new MessageEvent("change");
                                                messageEvent.setHeight(height);
                                                IXEventBus.measureView().postOrderly(messageEvent);
                                            }
                                            MyApplication.CHENGHEIGHT = height;
                                        }
                                    });
                                }

                            }

                        }
                    } catch (JSONException e) {
                        // A malformed message is logged and skipped; the list is left as it was.
                        e.printStackTrace();
                    }


                }
            }).start();

        }
    };


    /**
     * Push counter, read and written only on the main thread.
     */
    private int tag;

    private void updataWss() {
        // This endpoint string must match the one in onDestroy, which looks the manager up again
        // to remove the listener.
        webSocket = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
        if (webSocket != null) {
            webSocket.addListener(socketListener);
            // The listener is added before subscribing, so deals pushed in reply to this send have
            // a receiver.
            String message = "{\"op\":\"subscribepub\",\"args\":[\"deal@" + pair + "\"]}";
            webSocket.send(message);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible re-arms the one-time height event for the next push.
        if (isVisibleToUser) {
            tag = 0;
        }
    }

    /**
     * Runs on a pool thread and is not awaited. An adapter built in onResponse before the read
     * ends is rebuilt here with the price_scale read. If no entry's name matches "contract_unit",
     * the previous value stays (0 at first).
     */
    private void getOrderSymbolListChange() {
        ThreadManager.getShortPool().execute(() -> {
            // The file is read on the pool thread; an empty result leaves price_scale unchanged.
            String tokenList = FileUtils.readData(getActivity(), "unit.txt");
            if (!StringUtils.isEmpty(tokenList)) {
                SymbolListInfo symbolListInfo = new Gson().fromJson(tokenList, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> data = symbolListInfo.getData();
                String contract_unit = SPUtils.getInstance().getString("contract_unit");
                // If several entries match, the last one's scale wins.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals(contract_unit))
                        price_scale = data.get(i).getPrice_scale();
                }
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // Rebuilds only when onResponse has already created an adapter; otherwise
                    // onResponse builds one later with the scale now set.
                    if (sucessListAdapter != null && getActivity() != null) {
                        sucessListAdapter = new SucessListAdapterKUnit(getActivity(), dataBeanList, price_scale);
                        renshulist.setAdapter(sucessListAdapter);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started before the HTTP request and not awaited, so either may finish first; both paths
        // build the adapter with whatever price_scale holds at that moment.
        getOrderSymbolListChange();
        // The tag is the class's simple name, which onDestroy uses to cancel the call; size=20
        // matches the 20-item list kept for pushes.
        OkhttpUtils.doGet(SucessListFragmentKUnit.class.getSimpleName(), Constants.BASE_URL_SERVER_zs + "v1/deal/" + pair + "?size=20", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A toast appears only when the device reports no network; other
                            // failures are silent.
                            if (!NetworkUtils.isConnected())
                                ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_3));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP callback thread; the body can be read only once, so it is kept
                // for both the JSONObject check and Gson.
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // Any other code leaves the list and socket untouched.
                    if (code == 0) {
                        SucessBean sucessBean = new Gson().fromJson(body, SucessBean.class);

                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Replaces the shared list with the fetched one, which the new
                                    // adapter and later pushes then use.
                                    dataBeanList = sucessBean.getData();
                                    sucessListAdapter = new SucessListAdapterKUnit(getActivity(), dataBeanList, price_scale);
                                    renshulist.setAdapter(sucessListAdapter);
                                    // Subscribing only after the first load means pushes are
                                    // prepended to a filled list; each resume with a successful
                                    // load calls this again.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the topic only when a manager was obtained and the pair is known.
        if (webSocket != null) {
            if (!StringUtils.isEmpty(pair))
                webSocket.send("{\"op\":\"unsubscribepub\",\"args\":[\"deal@" + pair + "\"]}");
        }
        if (socketListener != null) {
            // Looks the manager up again by the same endpoint rather than using webSocket, so the
            // listener is removed even if updataWss never ran.
            WebSocketManager manager = WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1");
            if (manager != null)
                manager.removeListener(socketListener);
        }
        // Cancels any deal request still in flight, using the tag given in onResume.
        OkhttpUtils.cancelCallsWithTag(SucessListFragmentKUnit.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    public String getPair() {
        return pair;
    }

    /**
     * Changes only the field, not the arguments bundle, so onCreate overwrites it with the bundled
     * value if set before then.
     */
    public void setPair(String pair) {
        this.pair = pair;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
