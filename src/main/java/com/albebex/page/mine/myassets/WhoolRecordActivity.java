/*
 * Hosts four record-list fragments in a ViewPager, with a tab for each, and can open a chosen page
 * from the "how" Intent extra. Titles, fragments and tabs are built in three separate lists in the
 * same order, so position n in each refers to the same page.
 */
package com.albebex.page.mine.myassets;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.EnhanceTabLayout;
import com.albebex.page.mine.myassets.record.FreezeFragment;
import com.albebex.page.mine.myassets.record.NewsAdapter;
import com.albebex.page.mine.myassets.record.PickupFragment;
import com.albebex.page.mine.myassets.record.RechargeFragment;
import com.albebex.page.mine.myassets.record.RewardFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水记录
 */
public class WhoolRecordActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tab)
    EnhanceTabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_whool_record);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // The raw List holds the CharSequence titles passed to NewsAdapter; its order must match
        // the fragment list and the tabs added below.
        List titles = new ArrayList<>();
        titles.add(getResources().getText(R.string.whool_recharge));
        titles.add(getResources().getText(R.string.whool_pickup));
        titles.add(getResources().getText(R.string.whool_reward));
        titles.add(getResources().getText(R.string.whool_ferrze));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RechargeFragment());
        fragments.add(new PickupFragment());
        fragments.add(new RewardFragment());
        fragments.add(new FreezeFragment());
        // The tabs are added separately from the titles list, so any new page needs its string
        // added in both places at the same index.
        tab.addTab(getResources().getString(R.string.whool_recharge));
        tab.addTab(getResources().getString(R.string.whool_pickup));
        tab.addTab(getResources().getString(R.string.whool_reward));
        tab.addTab(getResources().getString(R.string.whool_ferrze));
        NewsAdapter adapter = new NewsAdapter(getSupportFragmentManager(), titles, fragments, this);
        // Page changes in the pager move the selected tab of the inner TabLayout.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab.getTabLayout()));
        tab.setupWithViewPager(viewPager);
        // A limit of 4 keeps every other page alive, so swiping never recreates any of the four
        // fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // The value "pick" opens the second page and "bby" requests index 4. A missing, empty
            // or other value stays on the first page.
            if (!StringUtils.isEmpty(intent.getStringExtra("how"))) {
                String how = intent.getStringExtra("how");
                if (how.equals("pick")) {
                    viewPager.setCurrentItem(1);
                } else if (how.equals("bby")) {
                    viewPager.setCurrentItem(4);
                }
            }
        }
    }
}
