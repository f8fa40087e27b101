/*
 * Hosts the my-assets screen: a ViewPager of six fragments under a title bar whose left button
 * goes back. The activity also holds a cny amount and two rate strings that default to 0, exposed
 * through getters and setters for other code; nothing here reads them. pageScrollToTop and
 * getCurrPageIndex let outside code act on the pages once initView has built the fragment list.
 */
package com.albebex.page.mine.myassets;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.BaseScollFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.myassets.assets.BBFragment;
import com.albebex.page.mine.myassets.assets.BodyPagerAdapter;
import com.albebex.page.mine.myassets.assets.GoldFragment;
import com.albebex.page.mine.myassets.assets.HYFragment;
import com.albebex.page.mine.myassets.assets.Otc_assertFragment;
import com.albebex.page.mine.myassets.assets.TotalFragment;
import com.albebex.page.mine.myassets.assets.UnitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产
 */
public class MyAssetsActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar mTitlebar;
    @BindView(R.id.body_vp)
    ViewPager bodyVp;
    private List<BaseScollFragment> fragments;

    double cny;

    public double getCny() {
        return cny;
    }

    public void setCny(double cny) {
        this.cny = cny;
    }

    String usdt_btc_rates = "0";
    String btc_cny = "0";

    public  String getUsdt_btc_rates() {
        return usdt_btc_rates;
    }

    public void setUsdt_btc_rates(String usdt_btc_rates) {
        this.usdt_btc_rates = usdt_btc_rates;
    }

    public String getBtc_cny() {
        return btc_cny;
    }

    public void setBtc_cny(String btc_cny) {
        this.btc_cny = btc_cny;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_my_assets);
    }

    @Override
    protected void initView() {

        // The order of this list fixes each page's index, which the page extra and
        // getCurrPageIndex rely on: 0 is the total page and 5 the OTC page.
        fragments = new ArrayList<>();
        fragments.add(new TotalFragment());//总资产
        fragments.add(new BBFragment());//币币
        fragments.add(new HYFragment());//合约
        fragments.add(new UnitFragment());//理财
        fragments.add(new GoldFragment());//收益
        fragments.add(new Otc_assertFragment());//otc

        if (bodyVp != null){
            bodyVp.setAdapter(new BodyPagerAdapter(getSupportFragmentManager(),fragments));
            bodyVp.setPageMargin(SizeUtils.dp2px(15));
            // With six pages, a limit of 6 keeps every other page alive, so switching tabs does
            // not rebuild fragments.
            bodyVp.setOffscreenPageLimit(6);
        }

        if (getIntent() != null){
            // The page extra chooses the starting tab and defaults to 0; for example, page 1 opens
            // on the spot tab.
            int currentIndex = getIntent().getIntExtra("page",0);
            bodyVp.setCurrentItem(currentIndex);
        }

    }

    @Override
    protected void initEvent() {
        mTitlebar.setDelegate(new BGATitleBar.SimpleDelegate(){
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        // Returns no presenter, so the screen runs without one.
        return null;
    }

    //通知每一个tab页面滚动到顶部
    public void pageScrollToTop() {
        // Needs initView to have run first, because fragments is null until then.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).pageScrollToTop();
        }
    }

    public int getCurrPageIndex() {
        return bodyVp.getCurrentItem();
    }
}
