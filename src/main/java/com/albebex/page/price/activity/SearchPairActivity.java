/*
 * Provides a screen for finding a trading pair by typing part of its name, and shows recent picks
 * when the box is empty. At start, a worker thread reads the cached coin list file into
 * socketList. For a logged-in user it also reads the cached favourites file. The search filter
 * reads socketList under a lock on that list. Picking a result moves it to the front of a history
 * kept as JSON in shared preferences, then opens the quotation detail screen. Star buttons in the
 * results call the add or remove favourite endpoints, then refetch the favourites list and save it
 * to the file the loader reads.
 */
package com.albebex.page.price.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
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
import com.albebex.page.price.adapter.HistoryAdapter;
import com.albebex.page.price.adapter.SearchAdapter;
import com.albebex.page.price.bean.PairInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no presenter, since createPresenter returns null, so all loading, filtering and requests are
 * done by the activity itself.
 */
public class SearchPairActivity extends
        BaseMvpActivity {

    /**
     * These six fields are assigned by the generated binding class, which throws if any id is
     * missing from the layout; unbind sets them back to null.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.lv_history)
    ListView lvHistory;
    @BindView(R.id.tv_none)
    TextView tvNone;

    //搜索适配器
    private SearchAdapter searchAdapter;
    //搜索数据集合
    private List<PairInfo.pairBean> searchList;
    //可搜索的交易对集合
    private List<NewDataBean> socketList;
    //历史搜索集合
    private List<PairInfo.pairBean> historyList;
    //本地缓存的交易对数据
    private List<SymbolBean.DataBean> symbolBeanData;
    //获取sp保存的数据
    private List<PairInfo.pairBean> spData;
    //历史适配器
    private HistoryAdapter historyAdapter;
    //小数点位数
    private int price_scale;
    //交易对ID
    private String pairId;

    @Override
    protected void setView() {
        setStatusBarLight();
        // The light status bar is requested before the layout is set.
        setContentView(R.layout.activity_search_pair);
    }

    @Override
    protected void initEvent() {
        // Handles a tap on a search result: it records the pair as the newest history entry, saves
        // the history, opens the detail screen and closes this one.
        lvSearch.setOnItemClickListener((parent, view, position, id) -> {

            // When history has entries, every entry whose pair equals the tapped one is removed,
            // so the pair reappears only once, at the front, and a new pairInfo object is built on
            // each pass. When history is empty, the shared pairInfo object is reused and
            // overwritten instead.
            if (spData != null) {
                if (spData.size() > 0) {
                    for (int i = 0; i < spData.size(); i++) {
                        if (searchList.get(position).getPair().equals(spData.get(i).getPair())) {
                            spData.remove(spData.get(i));
                        }

                        MyApplication.pairInfo = new PairInfo.pairBean();
                        MyApplication.pairInfo.setPair(searchList.get(position).getPair());
                        MyApplication.pairInfo.setPrice_scale(searchList.get(position).getPrice_scale());

                        pairId = searchList.get(position).getId();
                    }
                } else {
                    MyApplication.pairInfo.setPair(searchList.get(position).getPair());
                    MyApplication.pairInfo.setPrice_scale(searchList.get(position).getPrice_scale());

                    pairId = searchList.get(position).getId();
                }
            }

            // The history entry keeps the pair's id, which a tap on the history row passes on.
            MyApplication.pairInfo.setId(pairId);
            //前方插入
            historyList.add(0, MyApplication.pairInfo);
            // spData and historyList get the same object at index 0. spData is then wrapped in
            // MyApplication.pairInfo1 and written as JSON under the key pair_bean, which
            // getSPHistoryData reads back. Example: history [ETH, BTC] and a tap on BTC removes
            // BTC at index 1, then inserts it, giving [BTC, ETH].
            spData.add(0, MyApplication.pairInfo);
            MyApplication.pairInfo1.setData(spData);
            LogUtils.e("searchPair" + searchList.get(position).getPair());
            for (int i = 0; i < spData.size(); i++) {
                LogUtils.e("searchPair" + spData.get(i).getPair());
            }
            String pair = new Gson().toJson(MyApplication.pairInfo1);
            SPUtils.getInstance().putString("pair_bean", pair);

            // The detail screen receives the pair name as pair, its price scale as count and its
            // id as pairid; history taps use the same three keys.
            Intent intent = new Intent(SearchPairActivity.this, QuotationDetialActivity.class);
            intent.putExtra("pair", searchList.get(position).getPair());
            intent.putExtra("count", searchList.get(position).getPrice_scale());
            intent.putExtra("pairid", searchList.get(position).getId());
            startActivity(intent);
            finish();
        });

        // Opens the detail screen for a history row without reordering or resaving the history.
        lvHistory.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(SearchPairActivity.this, QuotationDetialActivity.class);
            intent.putExtra("pair", historyList.get(position).getPair());
            intent.putExtra("count", historyList.get(position).getPrice_scale());
            intent.putExtra("pairid", historyList.get(position).getId());
            startActivity(intent);
            finish();
        });

        // Runs a fresh search after every edit. Clearing the box restores the history view and
        // rereads it from preferences, so picks saved earlier show again.
        etSearch.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        String s = editable.toString();
                        if (!StringUtils.isEmpty(s)) {
                            searchPair(s);
                        } else {
                            rlHistory.setVisibility(View.VISIBLE);
                            lvHistory.setVisibility(View.VISIBLE);
                            lvSearch.setVisibility(View.GONE);
                            getSPHistoryData();
                        }
                    }
                });
    }

    /**
     * 搜索交易对
     *
     * @param s 搜索关键字
     */
    private void searchPair(String s) {
        // searchList is rebuilt in place because the adapter was built with this same list
        // instance and only learns of changes through notifyDataSetChanged.
        searchList.clear();
        if (socketList.size() > 0) {
            // socketList is filled on a pool thread by getOrderSymbolList or
            // initLocalCollectionData, which lock the same object, so while they hold the lock the
            // filter waits.
            synchronized (socketList) {
            for (int i = 0; i < socketList.size(); i++) {
                // A pair matches if it contains the input as typed, upper-cased or lower-cased.
                // For example, btc matches a pair named BTCUSDT through the upper-case form, while
                // Btc matches only pairs containing Btc, BTC or btc.
                if (socketList.get(i).getPair().contains(s.toUpperCase()) || socketList.get(i).getPair().contains(s) || socketList.get(i).getPair().contains(s.toLowerCase())) {
                    PairInfo.pairBean bean = new PairInfo.pairBean();
                    bean.setPair(socketList.get(i).getPair());
                    bean.setCollection(socketList.get(i).getCollection());
                    bean.setId(socketList.get(i).getId());
                    bean.setPrice_scale(socketList.get(i).getPrice_scale());
                    searchList.add(bean);
                }
            }
            }

            // There are three outcomes. Matches show only the result list. No match shows the
            // history container with the none text. An empty socketList, as before the cache has
            // loaded, shows the container with neither list nor text.
            if (searchList.size() > 0) {
                rlHistory.setVisibility(View.GONE);
                lvHistory.setVisibility(View.GONE);
                lvSearch.setVisibility(View.VISIBLE);
                tvNone.setVisibility(View.GONE);

                searchAdapter.notifyDataSetChanged();

                // Both star callbacks are set again on every search that has results. Each needs a
                // non-empty user id and otherwise opens the login screen; the position indexes
                // searchList as it stands when the star is tapped.
                searchAdapter.setOnAddCollection(new SearchAdapter.OnAddCollcetion() {
                    @Override
                    public void onAddcol(int position) {
                        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                            toCollection(position, searchList.get(position).getId());
                            LogUtils.e("searchList.get(id).getId()", "toCollection" + searchList.get(position).getId() + "id" + position);
                        } else {
                            startActivity(LoginActivity.class);
                        }

                    }
                });

                searchAdapter.setOnCancelCollection(new SearchAdapter.OnCancelCollection() {
                    @Override
                    public void onCancelCol(int position) {
                        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                            cancelCollection(position, searchList.get(position).getId());
                            LogUtils.e("searchList.get(id).getId()", searchList.get(position).getId() + "id" + position);
                        } else {
                            startActivity(LoginActivity.class);
                        }

                    }
                });

            } else {
                rlHistory.setVisibility(View.VISIBLE);
                lvHistory.setVisibility(View.GONE);
                lvSearch.setVisibility(View.GONE);
                tvNone.setVisibility(View.VISIBLE);
            }

        } else {
            rlHistory.setVisibility(View.VISIBLE);
            lvHistory.setVisibility(View.GONE);
            lvSearch.setVisibility(View.GONE);
            tvNone.setVisibility(View.GONE);
        }
    }

    /**
     * Only tv_cancel is handled: the generated binding routes its debounced clicks here, and the
     * screen just closes.
     */
    @OnClick({R.id.tv_cancel})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
        }

    }

    @Override
    protected void initData() {
        // The lists are created before the adapters because each adapter is given these exact
        // instances and is later refreshed in place.
        symbolBeanData = new ArrayList<>();
        socketList = new ArrayList<>();
        searchList = new ArrayList<>();
        historyList = new ArrayList<>();
        spData = new ArrayList<>();

        searchAdapter = new SearchAdapter(this, searchList);
        lvSearch.setAdapter(searchAdapter);

        historyAdapter = new HistoryAdapter(this, historyList);
        lvHistory.setAdapter(historyAdapter);

        // The cache loads on a worker thread, so typing before it ends finds an empty socketList
        // and shows neither list.
        getOrderSymbolList();


        // History is read on the calling thread, so it is visible as soon as the screen opens.
        getSPHistoryData();
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * 获取sp数据 历史搜索
     */
    public void getSPHistoryData() {
        // An empty or missing pair_bean string leaves history and visibility as they are.
        // Otherwise spData is replaced by the parsed list, while historyList is cleared and
        // refilled so the adapter keeps its own instance.
        String pair_bean = SPUtils.getInstance().getString("pair_bean");
        if (!StringUtils.isEmpty(pair_bean)) {
            // 获取保存的json字符串
            PairInfo pairInfo = new Gson().fromJson(pair_bean, PairInfo.class);
            spData = pairInfo.getData();
            historyList.clear();
            historyList.addAll(spData);

            if (spData != null) {
                for (int i = 0; i < spData.size(); i++) {
                    LogUtils.e("pairBean", spData.get(i).getPrice_scale());
                }
            }

            initHistoryData();
        }

    }

    /**
     * 初始化历史数据
     */
    private void initHistoryData() {

        // Shows the history list when it has entries and the none text otherwise; the search list
        // is hidden in both cases.
        if (historyList.size() > 0) {
            tvNone.setVisibility(View.GONE);
            lvHistory.setVisibility(View.VISIBLE);
            lvSearch.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        } else {
            tvNone.setVisibility(View.VISIBLE);
            lvHistory.setVisibility(View.GONE);
            lvSearch.setVisibility(View.GONE);
        }

    }

    /**
     * 读取本地缓存的交易对数据
     */
    private void getOrderSymbolList() {
        // Reads coinList.txt off the main thread and parses it into symbolBeanData. For a
        // logged-in user the work continues in initLocalCollectionData, which adds favourite
        // flags. Otherwise each symbol becomes a search candidate with its name as pair, plus its
        // id and its price scale.
        ThreadManager.getShortPool().execute(() -> {

            String data = FileUtils.readData(SearchPairActivity.this, "coinList.txt");
            if (!StringUtils.isEmpty(data)) {
                // 获取保存的json字符串
                SymbolBean bean = new Gson().fromJson(data, SymbolBean.class);
                if (symbolBeanData != null) {
                    symbolBeanData.clear();
                    symbolBeanData.addAll(bean.getData());
                }

                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    initLocalCollectionData();
                } else {
                    synchronized (socketList) {
                    for (int i = 0; i < symbolBeanData.size(); i++) {
                        // price_scale is overwritten on each pass, so after the loop it holds the
                        // last symbol's scale.
                        price_scale = symbolBeanData.get(i).getPrice_scale();
                        NewDataBean bean1 = new NewDataBean();
                        bean1.setPair(symbolBeanData.get(i).getName());
                        bean1.setId(symbolBeanData.get(i).getId());
                        bean1.setPrice_scale(symbolBeanData.get(i).getPrice_scale());
                        socketList.add(bean1);
                    }
                    }
                }
            }
        });


    }

    //缓存数据
    private void initLocalCollectionData() {
        LogUtils.e("jieshoutomngzhi");
        // Runs only with a non-empty user id, as a second pool task. It reads the favourites
        // response last saved by asyncSaveData.
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()))
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    String data = FileUtils.readData(SearchPairActivity.this, "optionalListix.txt");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The whole rebuild holds the socketList lock, so searchPair waits until
                        // the list is complete. Nothing is cleared or added unless code is 200.
                        synchronized (socketList) {
                        if (jsonObject.optInt("code") == 200) {
                            if (socketList != null) {
                                socketList.clear();
                            }
                            if (jsonObject.has("data")) {
                                // A non-empty data array is taken as the user's favourites. An
                                // empty array gives the symbols without favourite flags.
                                if (jsonObject.optJSONArray("data").length() > 0) {

                                    List<SymbolBean.DataBean> list = new Gson().fromJson(data, SymbolBean.class).getData();
                                    List<SymbolBean.DataBean> list1 = new ArrayList<>();
                                    // When there are fewer favourites than symbols, placeholder
                                    // entries named 1 with collection 0 are appended, built from
                                    // the first symbols, until both counts are equal. Example: 5
                                    // symbols and 2 favourites give 3 placeholders, so list holds
                                    // 5 entries.
                                    if (list.size() < symbolBeanData.size()) {
                                        for (int i = 0; i < symbolBeanData.size() - list.size(); i++) {
                                            SymbolBean.DataBean bean1 = new SymbolBean.DataBean();
                                            bean1.setName("1");
                                            bean1.setCollection(0);
                                            bean1.setPrice_scale(symbolBeanData.get(i).getPrice_scale());
                                            bean1.setId(symbolBeanData.get(i).getId());
                                            list1.add(bean1);
                                        }
                                    }
                                    list.addAll(list1);

                                    // Each symbol's bean is added once per entry of list and gets
                                    // collection 1 when its name equals a favourite's name.
                                    // Because every copy is the same object, all copies carry the
                                    // final flag.
                                    for (int i = 0; i < symbolBeanData.size(); i++) {
                                        NewDataBean bean = new NewDataBean();
                                        bean.setPair(symbolBeanData.get(i).getName());
                                        bean.setId(symbolBeanData.get(i).getId());
                                        String pair = symbolBeanData.get(i).getName();
                                        bean.setPrice_scale(symbolBeanData.get(i).getPrice_scale());
                                        for (int i1 = 0; i1 < list.size(); i1++) {
                                            if (pair.equals(list.get(i1).getName())) {
                                                bean.setCollection(1);
                                            }
                                            socketList.add(bean);
                                        }
                                    }
                                    // Keeps the first entry for each pair and deletes later ones,
                                    // walking j down from the end so removals don't shift indices
                                    // still to be visited. Example: 5 symbols and a list of 5 add
                                    // 25 entries, and this pass leaves 5, one per symbol in the
                                    // original order.
                                    for (int i = 0; i < socketList.size() - 1; i++)
                                        for (int j = socketList.size() - 1; j > i; j--)
                                            if (socketList.get(j).getPair().equals(socketList.get(i).getPair())) {
                                                socketList.remove(j);
                                            }

                                } else {
                                    if (symbolBeanData != null && symbolBeanData.size() > 0) {
                                        for (int i = 0; i < symbolBeanData.size(); i++) {
                                            NewDataBean bean = new NewDataBean();
                                            bean.setPair(symbolBeanData.get(i).getName());
                                            bean.setId(symbolBeanData.get(i).getId());
                                            bean.setPrice_scale(symbolBeanData.get(i).getPrice_scale());
                                            socketList.add(bean);
                                        }
                                    }
                                }
                                LogUtils.e("socketlist.size", socketList.size());
                            } else {
                                // Without a data key, the plain symbol list is used with no
                                // favourite flags.
                                if (symbolBeanData != null && symbolBeanData.size() > 0) {
                                    for (int i = 0; i < symbolBeanData.size(); i++) {
                                        NewDataBean bean = new NewDataBean();
                                        bean.setPair(symbolBeanData.get(i).getName());
                                        bean.setId(symbolBeanData.get(i).getId());
                                        bean.setPrice_scale(symbolBeanData.get(i).getPrice_scale());
                                        socketList.add(bean);
                                    }
                                }
                            }
                        }
                        }

                    } catch (JSONException e) {
                        // A file that is not valid JSON is only logged, and socketList stays as it
                        // was.
                        e.printStackTrace();
                    }

                }
            });

    }

    /**
     * 取消自选
     *
     * @param id 交易对ID
     */
    private void cancelCollection(int pos, String id) {
        // Asks the server to remove pair id from the user's favourites for site 1, and shows a
        // dialog until the outcome is known. The id is left out when null. OkHttp calls back on
        // its own thread, so every view or toast change goes through runOnUiThread.
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap();
        map.put("site", 1);
        if (id != null) {
            map.put("id", id);
        }

        OkhttpUtils.doPost(SearchPairActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/optional/del", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("自选" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort("" + e.getMessage());

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e("自选" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // On code 200 the favourites cache is refetched and the row at pos is
                    // unstarred. Any other code, or a body that can't be parsed, shows the failure
                    // toast; every path hides the dialog.
                    if (object.optInt("code") == 200) {
                        SearchPairActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initCollectionData();
                                searchList.get(pos).setCollection(0);
                                searchAdapter.notifyDataSetChanged();
                                hideDialog();
                                ToastUtils.showShort(getString(R.string.toast_25));
                            }
                        });
                    } else {
                        SearchPairActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                ToastUtils.showShort(getString(R.string.toast_27));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(getString(R.string.toast_27));
                    });
                }

            }
        });
    }

    /**
     * 初始化自选数据
     */
    private void initCollectionData() {

        // Fetches the user's favourites list and saves only a code 200 body, to
        // optionalListix.txt, which initLocalCollectionData reads. A failure only shows a toast,
        // since no dialog is open for this call.
        ArrayMap<String, Object> map = new ArrayMap();
        map.put("site", 1);
        OkhttpUtils.doPost(SearchPairActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/optionalList", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("optionalList" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("" + e.getMessage() + "自选列表刷新失败");

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e("optionalList" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200) {
                        asyncSaveData(result, "optionalListix.txt");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 添加收藏
     */
    private void toCollection(int pos, String pairId) {
        // Works like cancelCollection but calls the add endpoint; success refetches favourites and
        // sets the row's collection flag to 1.
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap();
        map.put("site", 1);
        if (pairId != null) {
            map.put("id", pairId);

        }

        OkhttpUtils.doPost(SearchPairActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "account/currency/optional/add", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("自选", e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort("" + e.getMessage());

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                LogUtils.e("自选", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200) {
                        SearchPairActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initCollectionData();
                                hideDialog();
                                searchList.get(pos).setCollection(1);
                                searchAdapter.notifyDataSetChanged();
                                ToastUtils.showShort(getString(R.string.toast_25));
                            }
                        });
                    } else {
                        SearchPairActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(getString(R.string.toast_27));
                                hideDialog();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        hideDialog();
                        ToastUtils.showShort(getString(R.string.toast_27));
                    });
                }

            }
        });
    }
    // List 去重的方法
    public static List removeDuplicate(List list){
        // Removes duplicates in place through a HashSet, so it depends on the elements' equals and
        // hashCode, and the original order is lost; the same list instance is returned.
        HashSet h  =   new  HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this class's simple name, the tag every POST here
        // uses.
        OkhttpUtils.cancelCallsWithTag(SearchPairActivity.class.getSimpleName());
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private void asyncSaveData(final String dataContent, final String fileName) {
        // Writes the file on a pool thread and posts the ix event on the optionalList bus only
        // after the write returns, so the event follows the completed write.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeData(SearchPairActivity.this, dataContent, fileName);
                IXEventBus.optionalList().postOrderly(new MessageEvent("ix"));
            }
        });
    }

}
