/*
 * Shows a picker list of currency entries, each with an available amount, built from account info
 * that AccountUtils returns. The user can narrow the list with a search keyword, and the entry
 * they tap goes back to the caller. Each loader method reads one kind of account info on a
 * ThreadManager worker, builds a new list of ExtraBean.DataBean, then posts to the UI thread,
 * which clears and refills arrayList and notifies assetsAdapter. Because the adapter wraps that
 * same list object, arrayList must exist before initData builds the adapter and must never be
 * reassigned. A tap in either the full list or the search results puts the chosen bean in a Bundle
 * under "dataBean", sets result code 666 and finishes.
 */
package com.albebex.page.mine.myassets.assets;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.view.drawlayout.bean.SymbolListMixInfo;
import com.albebex.page.country.util.ISearch;
import com.albebex.page.country.util.LocalCurrencyImpl;
import com.albebex.page.country.util.PinYinHelper;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.SpotBean;
import com.albebex.page.mine.myassets.CurrencyListAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择划转币种
 */
public class ChooseTransFoundCurrencyActivity extends BaseMvpActivity {

    /**
     * Views injected by ButterKnife from the layout set in setView. The full list, the search
     * result list and the empty hint share one area, and afterTextChanged and search decide which
     * of them is visible.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.list_currency)
    ListView listCurrency;
    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    /**
     * Gets a new adapter on every non-empty search, built over that search's results.
     */
    @BindView(R.id.list_search_result)
    ListView listSearchResult;
    /**
     * Made visible when a non-empty keyword matches no entry; the other two lists are hidden then.
     */
    @BindView(R.id.ll_search_empty)
    LinearLayout mLlSearchEmpty;
    /**
     * Wraps arrayList itself, so loaders change the list in place and call notifyDataSetChanged
     * instead of swapping adapters.
     */
    CurrencyListAdapter assetsAdapter;
    /**
     * Shared between the loaders' UI-thread runnables, which replace its contents, and the
     * readers: the item click handler, which indexes it by position, and countrySource, which
     * copies it for search.
     */
    List<ExtraBean.DataBean> arrayList;
    /**
     * Created in initSearch, which overrides searchSource to return countrySource; search() calls
     * it with each non-empty keyword.
     */
    private ISearch mSearch;

    @Override
    protected void setView() {
        // The light status bar is set before the layout is inflated.
        setStatusBarLight();
        setContentView(R.layout.activity_choose_currency);

    }

    @Override
    protected void initEvent() {
        // The left title bar button goes through onBackPressed, which never calls setResult, so
        // the caller receives Android's default cancelled result rather than 666.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // Must be created before initData, because the adapter is bound to this exact list object.
        arrayList = new ArrayList<>();
        // Loads asynchronously; the list stays empty until the posted UI runnable fills it.
        getWalletList();
    }

    /**
     * 查询币币
     */
    private void getWalletUnitList() {
        // Keeps only ETH and EOS entries from the wallet info. When the wallet info or its data
        // list is null, nothing is posted, so hideDialog is not called and arrayList is left as it
        // was.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ExtraBean localWalletInfo = AccountUtils.getLocalWalletInfo(ChooseTransFoundCurrencyActivity.this);
                if (localWalletInfo != null) {
                    List<ExtraBean.DataBean> extraList = new ArrayList<>();
                    List<ExtraBean.DataBean> data = localWalletInfo.getData();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            String currency = data.get(i).getCurrency();
                            if (currency.equals("ETH") || currency.equals("EOS")) {
                                extraList.add(data.get(i));
                            }
                        }
                        // extraList is final and fully built before this runnable is posted, so
                        // the UI thread reads no list the worker is still writing to.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                if ((arrayList != null) && (arrayList.size() > 0)) {
                                    arrayList.clear();
                                    if (assetsAdapter != null) {
                                        assetsAdapter.notifyDataSetChanged();
                                    }
                                }
                                arrayList.addAll(extraList);
                                if (assetsAdapter != null) {
                                    assetsAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter receives arrayList itself rather than a copy, which is why the loaders
        // mutate it in place.
        assetsAdapter = new CurrencyListAdapter(ChooseTransFoundCurrencyActivity.this, arrayList);
        if (listCurrency != null) {
            listCurrency.setAdapter(assetsAdapter);
        }
        // Must come before the text watcher is registered, since search() dereferences mSearch.
        initSearch();
        // position is used directly as an index into arrayList, the list the adapter was built on.
        listCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                ExtraBean.DataBean bean = arrayList.get(position);
                Bundle bundle = new Bundle();
                // The bean is passed as a Serializable extra, which needs ExtraBean.DataBean to
                // implement Serializable; the caller reads it back under the key "dataBean".
                bundle.putSerializable("dataBean", bean);
                intent.putExtras(bundle);
                // The caller's onActivityResult receives 666 as the result code along with this
                // intent.
                setResult(666, intent);
                finish();
            }
        });
        // Only afterTextChanged acts; the other two callbacks are empty because the whole text is
        // re-read after each edit.
        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores edits made before the adapter, the list and the main ListView exist.
                if ((assetsAdapter != null) && (arrayList != null) && (listCurrency != null)) {
                    String key = s.toString();
                    // Clearing the keyword restores the full list and hides the clear icon, the
                    // empty hint and the result list. For example, typing "b" and then deleting it
                    // brings listCurrency back without any reload.
                    if (StringUtils.isEmpty(key)) {
                        ivSearchClear.setVisibility(View.GONE);
                        mLlSearchEmpty.setVisibility(View.GONE);
                        listSearchResult.setVisibility(View.GONE);
                        listCurrency.setVisibility(View.VISIBLE);
                    } else {
                        ivSearchClear.setVisibility(View.VISIBLE);
                        // Every non-empty keystroke runs a new search; for example, typing "bt"
                        // searches for "b" and then for "bt".
                        search(key);
                    }
                }
            }
        });
    }

    /**
     * Both branches hide the full list. A match shows the result list, an empty result shows the
     * empty hint, and the clear icon was already made visible by the caller. Results of size 0 are
     * checked with size(), so results must not be null.
     */
    private void search(String key) {
        List<ExtraBean.DataBean> results = mSearch.search(key);
        if (results.size() > 0) {
            listSearchResult.setVisibility(View.VISIBLE);
            mLlSearchEmpty.setVisibility(View.GONE);
            listCurrency.setVisibility(View.GONE);
            // A fresh adapter over this call's results, so positions in listSearchResult index
            // results and not arrayList. For example, a keyword matching two entries gives two
            // rows, and tapping row 1 returns results.get(1).
            CurrencyListAdapter adapter = new CurrencyListAdapter(ChooseTransFoundCurrencyActivity.this, results);
            listSearchResult.setAdapter(adapter);

            // The listener is replaced on each search so that it captures the current results
            // list; an older listener would index an outdated list.
            listSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent = new Intent();
                    ExtraBean.DataBean bean = results.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dataBean", bean);
                    intent.putExtras(bundle);
                    setResult(666, intent);
                    finish();
                }
            });
        } else {
            listSearchResult.setVisibility(View.GONE);
            mLlSearchEmpty.setVisibility(View.VISIBLE);
            listCurrency.setVisibility(View.GONE);
        }
    }

    /***
     * 初始化币种搜索相关的内容
     */
    private void initSearch() {
        // An anonymous LocalCurrencyImpl whose data source is this activity's list, so search
        // always works on whatever entries the last loader placed in arrayList.
        mSearch = new LocalCurrencyImpl() {
            @Override
            public List<ExtraBean.DataBean> searchSource() {
                return countrySource();
            }
        };
    }

    /**
     * Builds a new list holding the same bean objects as arrayList, in the same order. Each
     * currency code is handed to PinYinHelper before its entry is added. An empty arrayList yields
     * an empty list.
     */
    public List<ExtraBean.DataBean> countrySource() {
        List<ExtraBean.DataBean> list = new ArrayList<>();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ExtraBean.DataBean searchModel = arrayList.get(i);
            String currency = searchModel.getCurrency();
            PinYinHelper.getIns().convertChineseToPinyin(currency);
            list.add(searchModel);
        }
        return list;
    }

    /**
     * Unlike the other loaders it applies no filter and shows every entry of the wallet info. A
     * null wallet info posts nothing, while null or empty data still posts, so the dialog is
     * hidden and the list ends up empty.
     */
    private void getWalletList() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ExtraBean localWalletInfo = AccountUtils.getLocalWalletInfo(ChooseTransFoundCurrencyActivity.this);
                if (localWalletInfo != null) {
                    List<ExtraBean.DataBean> extraList = localWalletInfo.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is hidden before the list changes, even when no entries
                            // arrive.
                            hideDialog();
                            if ((arrayList != null) && (arrayList.size() > 0)) {
                                arrayList.clear();
                            }
                            // Adds only when there is data, so addAll is never passed a null list.
                            if ((extraList != null) && (extraList.size() > 0)) {
                                arrayList.addAll(extraList);
                            }
                            if (assetsAdapter != null) {
                                assetsAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Keeps only entries whose currency is exactly "BTC"; the comparison is case-sensitive. A null
     * data list posts nothing.
     */
    private void getWalletHYList() {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ExtraBean localWalletInfo = AccountUtils.getLocalWalletInfo(ChooseTransFoundCurrencyActivity.this);
                if (localWalletInfo != null) {
                    List<ExtraBean.DataBean> extraList = new ArrayList<>();
                    List<ExtraBean.DataBean> data = localWalletInfo.getData();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getCurrency().equals("BTC")) {
                                extraList.add(data.get(i));
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                if ((arrayList != null) && (arrayList.size() > 0)) {
                                    arrayList.clear();
                                    if (assetsAdapter != null) {
                                        assetsAdapter.notifyDataSetChanged();
                                    }
                                }
                                arrayList.addAll(extraList);
                                if (assetsAdapter != null) {
                                    assetsAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * 获取OTC Btc usdt
     */
    private void getWalletOTCList() {
        // Keeps BTC and USDT entries. Unlike getWalletUnitList and getWalletHYList, it posts even
        // when data is null or empty, so the dialog is hidden and the list is cleared.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                ExtraBean localWalletInfo = AccountUtils.getLocalWalletInfo(ChooseTransFoundCurrencyActivity.this);
                if (localWalletInfo != null) {
                    List<ExtraBean.DataBean> extraList = new ArrayList<>();
                    List<ExtraBean.DataBean> data = localWalletInfo.getData();
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            String currency = data.get(i).getCurrency();
                            if (currency.equals("BTC")) {
                                extraList.add(data.get(i));
                            } else if (currency.equals("USDT")) {
                                extraList.add(data.get(i));
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            if ((arrayList != null) && (arrayList.size() > 0)) {
                                arrayList.clear();
                                if (assetsAdapter != null) {
                                    assetsAdapter.notifyDataSetChanged();
                                }
                            }
                            arrayList.addAll(extraList);
                            if (assetsAdapter != null) {
                                assetsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询余额
     */
    private void getBalanceList(int type) {
        // Converts each OTC entry into a new ExtraBean.DataBean that copies the currency and
        // available amount. A full name is set only for BTC and USDT. type 0 keeps all entries, 1
        // keeps all but USDT, 2 keeps only USDT, and any other value keeps none. For example, with
        // BTC, USDT and ETH entries, type 1 gives BTC and ETH.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                OTCBean localOtcInfo = AccountUtils.getLocalOtcInfo(ChooseTransFoundCurrencyActivity.this);
                if (localOtcInfo != null) {
                    List<OTCBean.DataBean> data = localOtcInfo.getData();
                    List<ExtraBean.DataBean> extraList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // A new bean per entry, so the OTC info objects themselves are never
                        // modified.
                        ExtraBean.DataBean dataBean = new ExtraBean.DataBean();
                        if (data.get(i).getCurrency().equals("BTC")) {
                            dataBean.setFull_name("Bitcoin");
                        }
                        if (data.get(i).getCurrency().equals("USDT")) {
                            dataBean.setFull_name("Tether");
                        }
                        dataBean.setAvailable(data.get(i).getAvailable());
                        dataBean.setCurrency(data.get(i).getCurrency());
                        if (type == 0) {
                            extraList.add(dataBean);
                        } else if (type == 1) {
                            if (!dataBean.getCurrency().equals("USDT")) {
                                extraList.add(dataBean);
                            }
                        } else if (type == 2) {
                            if (dataBean.getCurrency().equals("USDT")) {
                                extraList.add(dataBean);
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            if ((arrayList != null) && (arrayList.size() > 0)) {
                                arrayList.clear();
                                if (assetsAdapter != null) {
                                    assetsAdapter.notifyDataSetChanged();
                                }
                            }
                            arrayList.addAll(extraList);
                            if (assetsAdapter != null) {
                                assetsAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 查询余额
     */
    private void getContart() {
        // From the contract info, each entry whose currency is "BTCUSD" becomes a row shown as
        // currency "BTC", using available_balance as its available amount. Unlike most loaders,
        // the posted runnable does not call hideDialog.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                HYBean localContractInfo = AccountUtils.getLocalContractInfo(ChooseTransFoundCurrencyActivity.this);
                if (localContractInfo != null) {
                    List<HYBean.DataBean> data = localContractInfo.getData();
                    List<ExtraBean.DataBean> extraList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getCurrency().equals("BTCUSD")) {
                                String available_balance = data.get(i).getAvailable_balance();
                                ExtraBean.DataBean dataBean = new ExtraBean.DataBean();
                                dataBean.setCurrency("BTC");
                                dataBean.setAvailable(available_balance);
                                dataBean.setFull_name("Bitcoin");
                                extraList.add(dataBean);
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((arrayList != null) && (arrayList.size() > 0)) {
                                arrayList.clear();
                                if (assetsAdapter != null) {
                                    assetsAdapter.notifyDataSetChanged();
                                }
                            }
                            arrayList.addAll(extraList);
                            if (assetsAdapter != null) {
                                assetsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * @param type 筛选币种的方式
     */
    private void getAblance(int type) {
        // Needs both spot and wallet info. For each wallet entry it copies the available amount of
        // the first spot entry with the same currency, then filters by type: 0 all, 1 BTC, 2 BTC
        // and USDT, 3 ETH, 4 USDT, 5 EOS and ETH; other values keep nothing. Example: wallet BTC
        // and ETH, spot ETH with available "2", type 3 gives one ETH row showing "2". Inside the
        // lambda, this is the activity.
        ThreadManager.getShortPool().execute(() -> {
            SpotBean localSpotInfo = AccountUtils.getLocalSpotInfo(this);
            ExtraBean localWalletInfo = AccountUtils.getLocalWalletInfo(this);
            if (localSpotInfo != null && localWalletInfo != null) {
                List<SpotBean.DataBean> data = localSpotInfo.getData();
                List<ExtraBean.DataBean> data1 = localWalletInfo.getData();
                List<ExtraBean.DataBean> extraList = new ArrayList<>();
                //获取币的余额 与界面现实匹配
                for (int i1 = 0; i1 < data1.size(); i1++) {
                    ExtraBean.DataBean dataBean1 = data1.get(i1);
                    for (int i = 0; i < data.size(); i++) {
                        SpotBean.DataBean dataBean = data.get(i);
                        if (dataBean1.getCurrency().equals(dataBean.getCurrency())) {
                            // This writes into the wallet info's own bean, not a copy. Wallet
                            // entries with no matching spot currency keep their previous available
                            // value.
                            dataBean1.setAvailable(dataBean.getAvailable());
                            // Stops at the first match, so if spot info lists a currency twice,
                            // only the earlier entry's amount is used.
                            break;
                        }
                    }//循环查找对应的
                    if (type == 1) {
                        if (data1.get(i1).getCurrency().equals("BTC")) {
                            extraList.add(data1.get(i1));
                        }
                    } else if (type == 2) {
                        if (data1.get(i1).getCurrency().equals("BTC") || data1.get(i1).getCurrency().equals("USDT")) {
                            extraList.add(data1.get(i1));
                        }
                    } else if (type == 0) {
                        extraList.add(data1.get(i1));
                    } else if (type == 3) {//只能ETH
                        if (data1.get(i1).getCurrency().equals("ETH")) {
                            extraList.add(data1.get(i1));
                        }
                    } else if (type == 4) {//只能USDT
                        if (data1.get(i1).getCurrency().equals("USDT")) {
                            extraList.add(data1.get(i1));
                        }
                    } else if (type == 5) {//EOS/ETH
                        if (data1.get(i1).getCurrency().equals("EOS") ||
                            data1.get(i1).getCurrency().equals("ETH")
                        ) {
                            extraList.add(data1.get(i1));
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((arrayList != null) && (arrayList.size() > 0)) {
                            arrayList.clear();
                            if (assetsAdapter != null) {
                                assetsAdapter.notifyDataSetChanged();
                            }
                        }
                        arrayList.addAll(extraList);
                        if (assetsAdapter != null) {
                            assetsAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        });
    }

    /**
     * 获取包A余额
     */
    private void getUnitContart() {
        // Lists every unit contract entry except METH, each as a new bean with available_balance
        // as the available amount and an empty full name. When data is null or empty, the list is
        // still posted and comes out empty.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                UnitBean localUnitContractInfo = AccountUtils.getLocalUnitContractInfo(ChooseTransFoundCurrencyActivity.this);
                if (localUnitContractInfo != null) {
                    List<UnitBean.DataBean> data = localUnitContractInfo.getData();
                    List<ExtraBean.DataBean> extraList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            String currency = data.get(i).getCurrency();
                            if (currency.equals("METH")) continue;
                            String available_balance = data.get(i).getAvailable_balance();
                            ExtraBean.DataBean dataBean = new ExtraBean.DataBean();
                            dataBean.setCurrency(currency);
                            dataBean.setAvailable(available_balance);
                            dataBean.setFull_name("");
                            extraList.add(dataBean);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ((arrayList != null) && (arrayList.size() > 0)) {
                                arrayList.clear();
                                if (assetsAdapter != null) {
                                    assetsAdapter.notifyDataSetChanged();
                                }
                            }
                            arrayList.addAll(extraList);
                            if (assetsAdapter != null) {
                                assetsAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 获取包B 余额
     */
    private void getMixAssets() {
        // Joins the mix contract info with symbol data parsed by Gson from the text FileUtils
        // reads from "mix.txt", after logging it. Empty text returns before anything is posted, so
        // the list keeps its contents. A row is produced for each symbol currency whose name
        // equals the stored "contract_mix" preference and which has a mix entry with the same
        // currency and side 1.
        ThreadManager.getShortPool().execute(() -> {
            MixBean localMixContractInfo = AccountUtils.getLocalMixContractInfo(ChooseTransFoundCurrencyActivity.this);
            String s = FileUtils.readData(this, "mix.txt");
            LogUtils.e(s);
            if (StringUtils.isEmpty(s)) return;
            if (localMixContractInfo != null) {
                List<MixBean.DataBean> data = localMixContractInfo.getData();
                Gson gson = new Gson();
                SymbolListMixInfo symbolListMixInfo = gson.fromJson(s, SymbolListMixInfo.class);
                List<SymbolListMixInfo.DataBean> data1 = symbolListMixInfo.getData();
                List<ExtraBean.DataBean> extraList = new ArrayList<>();
                if (data1 != null && data1.size() > 0) {
                    for (int j = 0; j < data1.size(); j++) {
                        List<SymbolListMixInfo.DataBean.SymbolCurrencyBean> symbol_currency = data1.get(j).getSymbol_currency();
                        // Symbols without a currency list are skipped.
                        if (symbol_currency == null) continue;
                        if ((symbol_currency != null && symbol_currency.size() > 0)) {
                            for (int k = 0; k < symbol_currency.size(); k++) {
                                String currency = symbol_currency.get(k).getCurrency();
                                String name = symbol_currency.get(k).getName();
                                for (int i = 0; i < data.size(); i++) {
                                    String currency1 = data.get(i).getCurrency();
                                    int side = data.get(i).getSide();
                                    // The preference is read again on every comparison. If one
                                    // currency appears under several matching symbols, it yields
                                    // one row per symbol.
                                    if (currency.equals(currency1) && side == 1 &&
                                        name.equals(SPUtils.getInstance().getString("contract_mix"))) {
                                        ExtraBean.DataBean dataBean = new ExtraBean.DataBean();
                                        dataBean.setCurrency(currency);
                                        dataBean.setAvailable(data.get(i).getAvailable_balance());
                                        dataBean.setFull_name("");
                                        extraList.add(dataBean);
                                        // Only the first mix entry matching the currency and side
                                        // 1 is used for each symbol currency.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // As in the other loaders, the list is replaced on the UI thread, here written as
                // a lambda.
                runOnUiThread(() -> {
                    if ((arrayList != null) && (arrayList.size() > 0)) {
                        arrayList.clear();
                        if (assetsAdapter != null) {
                            assetsAdapter.notifyDataSetChanged();
                        }
                    }
                    arrayList.addAll(extraList);
                    if (assetsAdapter != null) {
                        assetsAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttp calls that are still pending under this class's simple name as their
        // tag.
        OkhttpUtils.cancelCallsWithTag(ChooseTransFoundCurrencyActivity.class.getSimpleName());
    }

    /**
     * No presenter; all loading is done directly in this activity from AccountUtils data.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
