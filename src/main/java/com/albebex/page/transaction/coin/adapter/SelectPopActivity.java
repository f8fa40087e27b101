/*
 * A screen with a search field above a vertical tab layout tied to a view pager. setView sets a
 * light status bar and inflates activity_select_pop. initView then builds three titles and three
 * fragments, passes them to MyindentViewpagerAdapter and links the tab layout to the pager. No
 * presenter is created.
 */
package com.albebex.page.transaction.coin.adapter;

import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.Utils;
import com.albebex.page.price.PriceFragment_temp1;
import com.albebex.page.price.PriceFragment_temp2;
import com.albebex.page.price.PriceFragment_temp5;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class SelectPopActivity extends BaseMvpActivity {
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.tablayout)
    VerticalTabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_select_pop);
    }

    @Override
    protected void initView() {
        // Titles and fragments are paired by index: optional, USDT and BTC go with the temp5,
        // temp1 and temp2 fragments, so the two lists are built in matching order and length.
        List<String> menus=new ArrayList<>();
        menus.add(Utils.getContext().getResources().getString(R.string.transaction_optional));
        menus.add("USDT");
        menus.add("BTC");
        List<BaseMvpFragment> mfragments = new ArrayList<>();
        mfragments.add(new PriceFragment_temp5());
        mfragments.add(new PriceFragment_temp1());
        mfragments.add(new PriceFragment_temp2());
        MyindentViewpagerAdapter adapter = new MyindentViewpagerAdapter(getSupportFragmentManager(), this, mfragments, menus);
        // An offscreen limit of 3 keeps all three pages once they are created, so switching tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
    }
}
