/*
 * Activity that shows a letter-indexed country list, filters it by a typed keyword and returns the
 * tapped entry to its caller. initView picks a Base64 asset list by system language, decodes it
 * and hands it to the presenter. The presenter answers through onGetCountryList and
 * onGetLetterBarList, which fill the main list and the side letter bar. Each text edit either
 * restores the full list when the keyword is empty or asks the presenter to search, and
 * onSearchComplete shows either the results or the empty panel. Tapping an entry in either list
 * ends the activity with RESULT_OK and the entry under the "info" extra.
 */
package com.albebex.page.country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.Base64;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.ListUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.SideLetterBar;
import com.albebex.page.country.widget.CountryListAdapter;
import com.albebex.page.country.widget.SearchResultAdapter;

import java.util.List;

public class CommonalitySearchListUI extends BaseMvpActivity implements ICommonalitySearchListView, TextWatcher {
  @BindView(R.id.et_search_keyword) EditText mEtSearchKeyword;
  @BindView(R.id.iv_search_clear) ImageView mIvSearchClear;
  @BindView(R.id.lv_search_city) ListView mLvSearchCity;
  @BindView(R.id.tv_search_overlay) TextView mTvSearchOverlay;
  @BindView(R.id.side_search_letterbar) SideLetterBar mSideSearchLetterbar;
  @BindView(R.id.lv_search_result) ListView mLvSearchResult;
  @BindView(R.id.ll_search_empty) LinearLayout mLlSearchEmpty;
  @BindView(R.id.titlebar) BGATitleBar titlebar;
  /**
   * Assigned only in createPresenter. initView and afterTextChanged call it, so they rely on
   * createPresenter having run first.
   */
  private CommonalitySearchListPresenter mPresenter = null;
  private CountryListAdapter mAdapter = null;
  private SearchResultAdapter mResultAdapter;
  /**
   * Raw Base64 text of the chosen asset; it is read only in initView.
   */
  private String assetsData;
  private String source;

  @Override
  public IPresenter createPresenter() {
    mPresenter = new CommonalitySearchListPresenter(this);
    return mPresenter;
  }

  @Override
  protected void setView() {
    setStatusBarLight();
    setContentView(R.layout.activity_country_list);
  }

  @Override
  protected void initView() {
    // Only zh-CN reads the CN list. Every other language reads the EN list.
    String systemLauguage = LanguageUtil.getSystemLauguage();
    if(systemLauguage.equals("zh-CN")){
      assetsData = FileUtils.getAssCitylist(this, "countryListCN.txt");
    }else if(systemLauguage.equals("en")){
      assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");
    }else if(systemLauguage.equals("zh-HK")){
      assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");
    }else if(systemLauguage.equals("ko")){
      assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");
    }else{
      assetsData = FileUtils.getAssCitylist(this, "countryListEN.txt");
    }
    // The decoded bytes become text in the platform default charset, UTF-8 on Android. The result
    // goes to the model as a single string.
    byte[] decode = Base64.decode(assetsData);
    String s = new String(decode);
    mAdapter = new CountryListAdapter(this);
    mLvSearchCity.setAdapter(mAdapter);
    mLvSearchCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonalitySearchListInfo item = mAdapter.getItem(position);
        // Rows whose getAllInfo is empty are ignored, so tapping them does nothing. The search
        // result list below has no such check.
        if (!TextUtils.isEmpty(item.getAllInfo())) {
          back(item);
        }
      }
    });
    // The decoded text is the only argument of the varargs call. The list and the letter bar
    // arrive later through the callbacks below.
    mPresenter.requestCountry(s);
    mEtSearchKeyword.setHint("");
    mEtSearchKeyword.addTextChangedListener(this);
    mResultAdapter = new SearchResultAdapter(this);
    mLvSearchResult.setAdapter(mResultAdapter);
    mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonalitySearchListInfo item = mResultAdapter.getItem(position);
        back(item);
      }
    });

  }

  @OnClick({R.id.iv_search_clear, R.id.ll_search_empty})
  public void changeTab(View v) {
    switch (v.getId()) {
      case R.id.iv_search_clear:
        // setText("") also fires afterTextChanged, whose empty branch shows the full list and
        // letter bar again and hides the result views. The lines after it repeat part of that
        // hiding.
        mEtSearchKeyword.setText("");
        mIvSearchClear.setVisibility(View.GONE);
        mLlSearchEmpty.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.GONE);
        break;
      case R.id.ll_search_empty:
        break;
    }
  }

  @Override
  public void onGetCountryList(List<CommonalitySearchListInfo> countryInfoList) {
    // A null or empty list leaves the adapter unchanged.
    if (countryInfoList == null || countryInfoList.isEmpty()) {
    } else {
      mAdapter.addItemTop(countryInfoList);
    }
  }

  @Override
  public void onGetLetterBarList(List<String> letterList) {
    mSideSearchLetterbar.setLetterList(letterList, true);
    mSideSearchLetterbar.setOverlay(mTvSearchOverlay);
    mSideSearchLetterbar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
      @Override
      public void onLetterChanged(String letter) {
        int letterPosition = mAdapter.getLetterPosition(letter);
        // The list is moved one row above the adapter's letter position; for example, a letter at
        // position 5 selects row 4.
        mLvSearchCity.setSelection(letterPosition - 1);
      }
    });
  }

  @Override
  public void onSearchComplete(List<CommonalitySearchListInfo> searchCountryInfoList) {
    // With results, the result list is shown. With none, the empty panel is shown and the full
    // list and letter bar are hidden, and they stay hidden until the keyword is cleared, because
    // the non-empty branch of afterTextChanged never shows them again.
    if (!ListUtils.isEmpty(searchCountryInfoList)) {
      mLlSearchEmpty.setVisibility(View.GONE);
      mResultAdapter.addItemTop(searchCountryInfoList);
      mLvSearchResult.setVisibility(View.VISIBLE);
    } else {
      mLlSearchEmpty.setVisibility(View.VISIBLE);
      mLvSearchResult.setVisibility(View.GONE);
      mLvSearchCity.setVisibility(View.GONE);
      mSideSearchLetterbar.setVisibility(View.GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    String keyword = s.toString();
    // An empty keyword restores the full-list state and does not search.
    if (StringUtils.isEmpty(keyword)) {
      mIvSearchClear.setVisibility(View.GONE);
      mLlSearchEmpty.setVisibility(View.GONE);
      mLvSearchResult.setVisibility(View.GONE);
      mLvSearchCity.setVisibility(View.VISIBLE);
      mSideSearchLetterbar.setVisibility(View.VISIBLE);
    } else {
      mIvSearchClear.setVisibility(View.VISIBLE);
      mLvSearchResult.setVisibility(View.VISIBLE);
      // Each edit starts a new search with the whole current text, and the results come back
      // through onSearchComplete.
      mPresenter.search(keyword);
    }
  }

  @Override
  public Context getContext() {
    return this;
  }

  /**
   * putExtra accepts the entry as an object, so CommonalitySearchListInfo must be Serializable or
   * Parcelable for this to compile.
   */
  private void back(CommonalitySearchListInfo countryInfo) {
    Intent intent = new Intent();
    intent.putExtra("info", countryInfo);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  protected void initEvent() {
    // The title bar's left button goes through onBackPressed, so it closes without calling
    // setResult here, unlike back.
    titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
      @Override
      public void onClickLeftCtv() {
        onBackPressed();
      }
    });
  }
}
