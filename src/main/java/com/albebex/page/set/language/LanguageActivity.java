/*
 * Screen that lists four app languages, marks the current one and switches the app language when a
 * row is tapped. initData builds the fixed entries and preselects the one matching LanguageUtil's
 * current language. The click handler updates the selection and maps the row's code to a locale
 * tag. restartAct then replaces MainActivity so the app reloads in the new language.
 */
package com.albebex.page.set.language;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.albebex.R;
import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar mTitlebar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shared by initData and the click handler; list positions map directly to adapter rows.
     */
    private List<LanguageBean> mData;
    private LanguageAdapter mAdapter;

    @Override
    protected void setView() {
        setStatusBarLight();
        // Reuses the currency screen's layout, which supplies the title bar and recycler view
        // bound above.
        setContentView(R.layout.activity_currency);
    }

    @Override
    protected void initView() {
        super.initView();
        mTitlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
        mAdapter = new LanguageAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        super.initData();
        // The codes set here are only read by the switch in initEvent, so both places must change
        // together.
        mData = new ArrayList<>();
        LanguageBean zhCN = new LanguageBean();
        zhCN.setLanguageName(getText(R.string.more_language_chinese).toString());
        zhCN.setLanguageCode("CN");
        LanguageBean usEn = new LanguageBean();
        usEn.setLanguageName(getText(R.string.more_language_english).toString());
        usEn.setLanguageCode("EN");
        LanguageBean koKR = new LanguageBean();
        koKR.setLanguageName(getText(R.string.more_language_korea).toString());
        koKR.setLanguageCode("KO");
        LanguageBean zhTW = new LanguageBean();
        zhTW.setLanguageName(getText(R.string.more_language_chinese_tw).toString());
        zhTW.setLanguageCode("CN_TW");
        String language = LanguageUtil.getSystemLauguage();
        // Only these four tags mark an entry; any other language leaves every entry with the
        // selected value LanguageBean starts with.
        switch (language) {
            case "zh-CN"://简体中文
                zhCN.setSelected(true);
                usEn.setSelected(false);
                koKR.setSelected(false);
                zhTW.setSelected(false);
                break;
            case "en"://英文
                zhCN.setSelected(false);
                usEn.setSelected(true);
                koKR.setSelected(false);
                zhTW.setSelected(false);
                break;
            case "ko"://韩文
                zhCN.setSelected(false);
                usEn.setSelected(false);
                koKR.setSelected(true);
                zhTW.setSelected(false);
                break;
            case "zh-HK":
                zhCN.setSelected(false);
                usEn.setSelected(false);
                koKR.setSelected(false);
                zhTW.setSelected(true);
                break;
        }
        // Insertion order fixes row positions, so the click position indexes mData directly.
        mData.add(zhCN);
        mData.add(usEn);
        mData.add(koKR);
        mData.add(zhTW);
        mAdapter.setNewData(mData);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every entry before marking the tapped one leaves exactly one row
                // selected, for example tapping row 2 selects only Korean.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelected(false);
                }
                LanguageBean languageBean = mData.get(position);
                languageBean.setSelected(true);
                mAdapter.notifyDataSetChanged();
                // Maps the row code back to the tag that the switch in initData expects; the
                // traditional Chinese entry "CN_TW" uses "zh-HK".
                switch (languageBean.getLanguageCode()) {
                    case "CN"://中文
                        LanguageUtil.switchLanguage("zh-CN");
                        break;
                    case "EN"://英语
                        LanguageUtil.switchLanguage("en");
                        break;
                    case "KO":
                        LanguageUtil.switchLanguage("ko");
                        break;
                    case "CN_TW":
                        LanguageUtil.switchLanguage("zh-HK");
                        break;
                }
                // Runs after the language switch so the restarted MainActivity is built with the
                // new language.
                restartAct();
            }
        });
    }

    /**
     * Resets chooseContract to 0, finishes any MainActivity that AppManager still tracks, then
     * starts a fresh one flagged with "changeLanguage".
     */
    private void restartAct() {
        MyApplication.chooseContract = 0;
        Activity activity = AppManager.getAppManager().getActivity(MainActivity.class);
        if (activity != null)
            activity.finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("changeLanguage", true);
        startActivity(intent);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
