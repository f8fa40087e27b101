/*
 * Shows a searchable list of wallet currencies and, when one is tapped, opens either the deposit
 * or the withdrawal screen for it, based on the "whichPage" intent extra. initView reads that
 * extra and starts a background read of the locally stored wallet info. The entries are filtered
 * by whether they can be deposited or withdrawn, then posted to the UI thread, where they fill
 * arrayList, the main adapter and the search source in one step. Typing a keyword switches the
 * screen between the full list, a search-result list and an empty placeholder.
 */
package com.albebex.page.mine.myassets.add;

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
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.country.util.ISearch;
import com.albebex.page.country.util.LocalCurrencyImpl;
import com.albebex.page.country.util.PinYinHelper;
import com.albebex.page.mine.ExtraBean;
import com.albebex.page.mine.myassets.CurrencyListAdapter;
import com.albebex.page.mine.myassets.out.PickupActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseCurrencyActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;

    @BindView(R.id.list_currency)
    ListView listCurrency;
    @BindView(R.id.list_search_result)
    ListView listSearchResult;
    @BindView(R.id.ll_search_empty)
    LinearLayout mLlSearchEmpty;

    /**
     * Stays null until the stored wallet info has been loaded, and the text watcher ignores all
     * input while it is null.
     */
    private CurrencyListAdapter assetsAdapter;
    /**
     * Assigned by initSearch, which runs only inside the load callback, so search() must not run
     * before that callback.
     */
    private ISearch mSearch;

    /**
     * Backs the main adapter and the search source, and main-list click positions index into it;
     * the load callback refills this same instance instead of replacing it.
     */
    private List<ExtraBean.DataBean> arrayList;
    private int withdraw_scales;
    /**
     * Expected to be "add" or "out"; other values leave the list taps doing nothing.
     */
    private String whichPage;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_choose_currency);

        // Paired with hideDialog in getWalletList's UI-thread callback, which runs only when
        // stored wallet info is found.
        showDialog();
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                // The title bar's left button behaves exactly like the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // Read before getWalletList starts, because the main list's click handler uses this field.
        whichPage = getIntent().getStringExtra("whichPage");
        // Must exist before the load callback calls addAll on it.
        arrayList = new ArrayList<>();
        getWalletList();
    }

    @Override
    protected void initData() {
        this.etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Before loading finishes, both assetsAdapter and mSearch are unset, so the
                // keystroke is dropped rather than calling search on a null mSearch.
                if (assetsAdapter == null || listCurrency == null) return;
                String keyword = editable.toString();
                // Clearing the box restores the full list and hides the clear icon, the
                // placeholder and the result list.
                if (StringUtils.isEmpty(keyword)) {
                    ivSearchClear.setVisibility(View.GONE);
                    mLlSearchEmpty.setVisibility(View.GONE);
                    listSearchResult.setVisibility(View.GONE);
                    listCurrency.setVisibility(View.VISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    search(keyword);
                }
            }
        });
    }

    private void search(String keyword) {
        // Results come from the LocalCurrencyImpl built in initSearch, which reads its entries
        // from countrySource.
        List<ExtraBean.DataBean> search = mSearch.search(keyword);
        if (search.size() > 0) {
            listSearchResult.setVisibility(View.VISIBLE);
            mLlSearchEmpty.setVisibility(View.GONE);
            listCurrency.setVisibility(View.GONE);
            // A fresh adapter and listener are set on every keystroke that has matches, and the
            // listener captures this search list, so tap positions index into the matches rather
            // than arrayList.
            CurrencyListAdapter adapter = new CurrencyListAdapter(this, search);
            listSearchResult.setAdapter(adapter);
            listSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (NotDoubleClickUtils.isFastClick()) {
                        // Re-reads the extra instead of using the field; both hold the same value.
                        String whichPage = getIntent().getStringExtra("whichPage");
                        Intent intent = new Intent();
                        if (whichPage.equals("add")) {
                            intent.setClass(ChooseCurrencyActivity.this, RechargeActivity.class);
                            ExtraBean.DataBean dataBean = search.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dataBean", dataBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Closing the chooser means back from the next screen skips it.
                            finish();
                        } else if (whichPage.equals("out")) {
                            intent.setClass(ChooseCurrencyActivity.this, PickupActivity.class);
                            ExtraBean.DataBean dataBean = search.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dataBean", dataBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });
        } else {
            // With no matches, both lists are hidden and only the empty placeholder shows.
            listSearchResult.setVisibility(View.GONE);
            mLlSearchEmpty.setVisibility(View.VISIBLE);
            listCurrency.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides searchSource so every search reads the current contents of arrayList through
     * countrySource.
     */
    private void initSearch() {
        mSearch = new LocalCurrencyImpl() {
            @Override
            public List<ExtraBean.DataBean> searchSource() {
                return countrySource();
            }
        };
    }

    /**
     * Builds a new list holding the same entries as arrayList, in the same order, and calls the
     * PinYinHelper converter on each entry's currency string along the way.
     */
    public List<ExtraBean.DataBean> countrySource() {
        List<ExtraBean.DataBean> listContry = new ArrayList<>();
        int len = arrayList.size();
        for (int i = 0; i < len; i++) {
            ExtraBean.DataBean country = arrayList.get(i);
            PinYinHelper.getIns().convertChineseToPinyin(country.getCurrency());
            listContry.add(country);
        }
        return listContry;
    }

    private void getWalletList() {
        // getLocalWalletInfo runs on a pool thread; every view change is posted back through
        // runOnUiThread.
        ThreadManager.getShortPool().execute(() -> {
            ExtraBean recordInfo = AccountUtils.getLocalWalletInfo(ChooseCurrencyActivity.this);
            // A null result posts nothing, so the list stays empty and the loading dialog stays
            // up.
            if (recordInfo != null) {
                List<ExtraBean.DataBean> extraList = new ArrayList<>();
                if (recordInfo.getData() != null && recordInfo.getData().size() > 0) {
                    for (int i = 0; i < recordInfo.getData().size(); i++) {
                        String whichPage = getIntent().getStringExtra("whichPage");
                        // USDT is always kept; any other currency is kept for "add" only if
                        // isDepositable, and for "out" only if isWithdrawable. For example, a
                        // currency that is withdrawable but not depositable shows under "out" and
                        // is dropped under "add".
                        if (!recordInfo.getData().get(i).getCurrency().equals("USDT")) {
                            if (whichPage.equals("add")) {
                                if (recordInfo.getData().get(i).isDepositable()) {
                                    extraList.add(recordInfo.getData().get(i));
                                }
                            } else if (whichPage.equals("out")) {
                                if (recordInfo.getData().get(i).isWithdrawable()) {
                                    extraList.add(recordInfo.getData().get(i));
                                }
                            }
                        } else {
                            extraList.add(recordInfo.getData().get(i));
                        }
                    }
                }

                runOnUiThread(() -> {
                    hideDialog();
                    // Clearing and refilling the same instance keeps arrayList, the adapter built
                    // just below and countrySource all reading one list.
                    if (arrayList != null && arrayList.size() > 0) {
                        arrayList.clear();
                    }
                    arrayList.addAll(extraList);

                    assetsAdapter = new CurrencyListAdapter(ChooseCurrencyActivity.this, arrayList);
                    // After unbind sets listCurrency to null, the callback stops here and attaches
                    // no adapter or listener.
                    if (listCurrency == null) return;
                    listCurrency.setAdapter(assetsAdapter);
                    // Set only after assetsAdapter exists, so the text watcher's null check on
                    // assetsAdapter also means mSearch is ready.
                    initSearch();
                    listCurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (NotDoubleClickUtils.isFastClick()) {
                                //跳转到充币或提币界面
                                Intent intent = new Intent();
                                if (whichPage.equals("add")) {
                                    intent.setClass(ChooseCurrencyActivity.this, RechargeActivity.class);
                                    // The main adapter is built over arrayList, so list positions
                                    // map directly onto it.
                                    ExtraBean.DataBean dataBean = arrayList.get(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dataBean", dataBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                } else if (whichPage.equals("out")) {
                                    intent.setClass(ChooseCurrencyActivity.this, PickupActivity.class);
                                    ExtraBean.DataBean dataBean = arrayList.get(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("dataBean", dataBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    });
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttp calls tagged with this class's simple name when the screen is
        // destroyed.
        OkhttpUtils.cancelCallsWithTag(ChooseCurrencyActivity.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // The screen runs without a presenter.
        return null;
    }
}
