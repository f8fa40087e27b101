package com.albebex.page.mine.myassets.record;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of titled fragments (the tabs of WhoolRecordActivity, OrderActivity, RateActivity): page i
 * shows fragments[i] under titles[i]. The pages get setUserVisibleHint as they come into view, once
 * they are added: the pages start their first load there and drop its answer while detached.
 */
public class NewsAdapter extends FragmentPagerAdapter {

    private final List<? extends CharSequence> titles;
    private final List<? extends Fragment> fragments;
    private Object primary;
    private int primaryPosition;

    public NewsAdapter(FragmentManager fm, List<? extends CharSequence> titles, List<? extends Fragment> fragments, Context context) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primary = object;
        primaryPosition = position;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (primary != null) {
            super.setPrimaryItem(container, primaryPosition, primary);
            primary = null;
        }
    }
}
