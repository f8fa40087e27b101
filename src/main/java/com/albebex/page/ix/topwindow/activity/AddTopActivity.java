/*
 * Lets the user choose up to five trading pairs for the floating window. Initialization loads the
 * saved selection from preferences and then starts two background tasks. These read cached
 * contract and coin pair lists from files, mark the saved pairs as selected and post the rows to
 * the main list. Tapping a row toggles the pair in localTopBeanData, and typing filters the same
 * entry objects into a separate result list through LocalTopImpl. Tapping tvCancel saves the
 * selection as JSON and tells TopWindowService to reload it.
 */
package com.albebex.page.ix.topwindow.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListInfo;
import com.albebex.page.country.util.ISearch;
import com.albebex.page.country.util.PinYinHelper;
import com.albebex.page.ix.bean.SymbolBean;
import com.albebex.page.ix.topwindow.TopWindowService;
import com.albebex.page.ix.topwindow.adapter.AddAdapter;
import com.albebex.page.ix.topwindow.bean.LocalTopBean;
import com.albebex.page.ix.topwindow.bean.LocalTopSelectBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AddTopActivity extends BaseMvpActivity {
    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Created in initSearch; it asks countrySource for its entries on each search, so pairs loaded
     * later are included.
     */
    private ISearch mSearch;
    private AddAdapter addAdapter;
    /**
     * Every selectable pair, with contract pairs ahead of coin pairs; each entry's select flag
     * mirrors whether its pair is in localTopBeanData.
     */
    private List<LocalTopSelectBean.LocalBean> list;
    @BindView(R.id.list_search_result)
    ListView listSearchResult;
    @BindView(R.id.ll_search_empty)
    LinearLayout mLlSearchEmpty;
    /**
     * The chosen pairs, matched by pair name. tvCancel saves this list, and the add handlers keep
     * it at five entries or fewer.
     */
    private List<LocalTopBean.LocalBean> localTopBeanData;


    @Override
    public IPresenter createPresenter() {
        // No presenter; all data comes from local files and preferences.
        return null;
    }

    @Override
    protected void setView() {
        super.setView();
        setStatusBarLight();
        setContentView(R.layout.activity_add_top);
    }

    @Override
    protected void initData() {
        super.initData();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (addAdapter != null && lvSearch != null) {
                    String input = s.toString();
                    // Clearing the text returns to the full list; its adapter is refreshed so that
                    // selections made in search results show there too.
                    if (StringUtils.isEmpty(input)) {
                        addAdapter.notifyDataSetChanged();
                        mLlSearchEmpty.setVisibility(View.GONE);
                        listSearchResult.setVisibility(View.GONE);
                        lvSearch.setVisibility(View.VISIBLE);
                    } else {
                        // Each non-empty change runs a new search and builds a fresh result
                        // adapter.
                        search(input);
                    }
                }
            }
        });
    }

    private void search(String input) {
        // Results are the same entry objects held in list, so select flags set on them also show
        // in the main list.
        List<LocalTopSelectBean.LocalBean> search = mSearch.search(input);
        if (search.size() > 0) {
            listSearchResult.setVisibility(View.VISIBLE);
            mLlSearchEmpty.setVisibility(View.GONE);
            lvSearch.setVisibility(View.GONE);
            AddAdapter searchAdapter = new AddAdapter(search, this);
            listSearchResult.setAdapter(searchAdapter);
            // Same toggle rules as the main list's handler in initView, applied to the search
            // results.
            searchAdapter.setClickListener(new AddAdapter.OnItemClick() {
                @Override
                public void onClick(int position, int type, ImageView ivSelect) {
                    // Type 0 deselects by removing the first saved entry with the same pair name
                    // and clearing the row's flag; if the pair isn't saved, nothing changes.
                    if (type == 0) {
                        String symbol = search.get(position).getPair();
                        for (int i = 0; i < localTopBeanData.size(); i++) {
                            if (localTopBeanData.get(i).getPair().equals(symbol)) {
                                localTopBeanData.remove(i);
                                search.get(position).setSelect(0);
                                searchAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else if (type == 1) {
                        // A size above four means five pairs are already chosen, so a sixth is
                        // refused with a toast; with four chosen the pair is added, making five.
                        if (localTopBeanData.size() > 4) {
                            ToastUtils.showShort(getString(R.string.top_windoow_five));
                            ivSelect.setVisibility(View.GONE);
                        } else {
                            ivSelect.setVisibility(View.VISIBLE);
                            LocalTopBean.LocalBean localBean = new LocalTopBean.LocalBean();
                            localBean.setPair(search.get(position).getPair());
                            localTopBeanData.add(localBean);
                            search.get(position).setSelect(1);
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            listSearchResult.setVisibility(View.GONE);
            mLlSearchEmpty.setVisibility(View.VISIBLE);
            lvSearch.setVisibility(View.GONE);
        }

    }

    private void initSearch() {
        // The anonymous subclass only supplies the source; matching rules come from LocalTopImpl.
        mSearch = new LocalTopImpl() {
            @Override
            public List<LocalTopSelectBean.LocalBean> searchSource() {
                return countrySource();
            }
        };
    }

    /**
     * Returns a new list with the same entry objects in the same order, so filtering never removes
     * anything from list itself.
     */
    public List<LocalTopSelectBean.LocalBean> countrySource() {
        List<LocalTopSelectBean.LocalBean> counties = new ArrayList<>();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            LocalTopSelectBean.LocalBean country = list.get(i);
            PinYinHelper.getIns().convertChineseToPinyin(country.getPair());
            counties.add(country);
        }
        return counties;
    }


    @Override
    protected void initView() {
        super.initView();
        // Both lists must exist before the adapters, click handlers and loaders below use them.
        localTopBeanData = new ArrayList<>();
        list = new ArrayList<>();
        addAdapter = new AddAdapter(list, this);
        lvSearch.setAdapter(addAdapter);
        initSearch();
        addAdapter.setClickListener(new AddAdapter.OnItemClick() {
            @Override
            public void onClick(int position, int type, ImageView ivSelect) {
                // Type 0 hides the check mark at once, then drops the pair from the selection if
                // it is there.
                if (type == 0) {
                    ivSelect.setVisibility(View.GONE);
                    String symbol = list.get(position).getPair();
                    for (int i = 0; i < localTopBeanData.size(); i++) {
                        if (localTopBeanData.get(i).getPair().equals(symbol)) {
                            localTopBeanData.remove(i);
                            list.get(position).setSelect(0);
                            addAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (type == 1) {
                    if (localTopBeanData.size() > 4) {
                        ToastUtils.showShort(getString(R.string.top_windoow_five));
                        ivSelect.setVisibility(View.GONE);
                    } else {
                        ivSelect.setVisibility(View.VISIBLE);
                        LocalTopBean.LocalBean localBean = new LocalTopBean.LocalBean();
                        localBean.setPair(list.get(position).getPair());
                        localTopBeanData.add(localBean);
                        list.get(position).setSelect(1);
                        addAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        // Tapping this view saves the current selection and closes the screen.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalTopBean localTopBean = new LocalTopBean();
                localTopBean.setData(localTopBeanData);
                LogUtils.e(localTopBean.getData().size() + "size");
                // The selection is stored as LocalTopBean JSON under the same key that
                // TopWindowService reads.
                String jsonString = new Gson().toJson(localTopBean);
                // 将数据保存起来
                SPUtils.getInstance().putString("app_suspend_window_select_ix", jsonString);
                // 通知悬浮窗刷新，将已有的数据展示出来
                Intent intent = new Intent(getApplicationContext(), TopWindowService.class);
                intent.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_REFSH);
                // If the service is not running, this start creates it, and its onCreate shows the
                // overlay before the refresh runs.
                startService(intent);
                finish();
            }
        });
        // The saved selection loads first, so each background loader's snapshot already holds the
        // saved pairs.
        getSPHistoryData();
    }

    public void getSPHistoryData() {
        // 从sp中取出存在的数据。将列表填充上去
        String local_top = SPUtils.getInstance().getString("app_suspend_window_select_ix");
        if (!StringUtils.isEmpty(local_top)) {
            // 取出保存的数据
            LocalTopBean localTopBean = new Gson().fromJson(local_top, LocalTopBean.class);
            // A missing or empty preference leaves the selection empty.
            if (localTopBean != null && localTopBean.getData() != null) {
                //将取出来的数据保存
                localTopBeanData.addAll(localTopBean.getData());
            }
        }
        // The two loaders may finish in either order, but contract rows still come first because
        // they are inserted at index 0 and coin rows are appended.
        getSymbolList2();
        getCoinList();
    }

    /**
     * 获取币币所有币对信息
     */
    public void getCoinList() {
        // A copy is taken on the UI thread, so the worker reads a stable selection while the user
        // may be changing the original.
        List<LocalTopBean.LocalBean> selected = new ArrayList<>(localTopBeanData);
        ThreadManager.getShortPool().execute(() -> {
            // Reads coin pairs cached in coinList.txt; if the file is empty, no coin rows are
            // posted.
            String symbolList = FileUtils.readData(this, "coinList.txt");
            if (!StringUtils.isEmpty(symbolList)) {
                SymbolBean symbolBean = new Gson().fromJson(symbolList, SymbolBean.class);
                List<SymbolBean.DataBean> data = symbolBean.getData();
                List<LocalTopSelectBean.LocalBean> coinList = new ArrayList<>();

                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        LocalTopSelectBean.LocalBean localBean = new LocalTopSelectBean.LocalBean();
                        localBean.setPair(data.get(i).getName());
                        LogUtils.e(data.get(i).getName() + "data.get(i).getName()");
                        for (int j = 0; j < selected.size(); j++) {
                            // A coin is marked selected when its name equals any saved pair; for
                            // example, with X and Y saved, a coin named Y gets select 1 and others
                            // keep the default.
                            if (data.get(i).getName().equals(selected.get(j).getPair())) {
                                localBean.setSelect(1);
                                break;
                            }
                        }
                        coinList.add(localBean);
                    }
                }
                // list and the adapter are changed only on the UI thread, as ListView adapters
                // need.
                runOnUiThread(() -> {
                    list.addAll(coinList);
                    addAdapter.notifyDataSetChanged();
                });
            }
        });
    }


    private void getSymbolList2() {
        // Snapshot taken for the same reason as in getCoinList.
        List<LocalTopBean.LocalBean> selected = new ArrayList<>(localTopBeanData);
        Runnable forexTask = () -> {
            String symbolList = FileUtils.readData(this, "contractList.txt");
            if (!StringUtils.isEmpty(symbolList)) {
                SymbolListInfo symbolListInfo = new Gson().fromJson(symbolList, SymbolListInfo.class);
                List<SymbolListInfo.DataBean> data = symbolListInfo.getData();
                List<LocalTopSelectBean.LocalBean> dexList = new ArrayList<>();
                // The null check in the loop condition turns a missing data array into an empty
                // batch, which is still posted.
                for (int i = 0; data != null && i < data.size(); i++) {
                    LocalTopSelectBean.LocalBean localBean = new LocalTopSelectBean.LocalBean();
                    localBean.setPair(data.get(i).getName());
                    LogUtils.e(data.get(i).getName() + "data.get(i).getName()");
                    for (int j = 0; j < selected.size(); j++) {
                        if (data.get(i).getName().equals(selected.get(j).getPair())) {
                            localBean.setSelect(1);
                            break;
                        }
                    }
                    dexList.add(localBean);
                }
                runOnUiThread(() -> {
                    // Inserted at index 0, so contract pairs come before any coin pairs already
                    // present.
                    list.addAll(0, dexList);
                    addAdapter.notifyDataSetChanged();
                });
            }
        };
        ThreadManager.getShortPool().execute(forexTask);
    }
}
