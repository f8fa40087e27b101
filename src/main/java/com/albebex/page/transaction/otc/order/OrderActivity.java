/*
 * Shows the OTC order screen: a tab strip over a pager of three order lists, titled not finished,
 * completed and cancelled. initView builds the title and fragment lists and hands them to
 * NewsAdapter, and initEvent makes the title bar's left button go back.
 */
package com.albebex.page.transaction.otc.order;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.myassets.record.NewsAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tabview)
    TabLayout tabview;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void initData() {

    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used, so this screen has no MVP presenter behind it.
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_order);
    }

    @Override
    protected void initView() {
        // Titles and fragments are added in the same order, index 0 to 2, so each tab title lines
        // up with the page at the same index.
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.order_activity_not));
        titleList.add(getString(R.string.order_activity_completed));
        titleList.add(getString(R.string.order_activity_cancelled));

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new PendingFragment());
        fragmentList.add(new FilledFragment());
        fragmentList.add(new CanceledFragment());

        NewsAdapter adapter = new NewsAdapter(getSupportFragmentManager(), titleList, fragmentList, this);

        // The tabs are linked to the pager before it has an adapter; the tabs are filled in once
        // setAdapter runs below.
        tabview.setupWithViewPager(viewPager);

        //适配器绑定
        viewPager.setOffscreenPageLimit(3);
        // With three pages and an offscreen limit of 3, the pager keeps every fragment alive
        // instead of destroying pages off screen.
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                // The back arrow in the title bar acts like the system back button.
                onBackPressed();
            }
        });
    }
}
