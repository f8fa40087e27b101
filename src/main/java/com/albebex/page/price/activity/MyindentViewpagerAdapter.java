package com.albebex.page.price.activity;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.albebex.page.mine.myassets.record.NewsAdapter;

import java.util.List;

/**
 * The titled fragment pager (NewsAdapter) with its arguments in the order these screens pass them.
 */
public class MyindentViewpagerAdapter extends NewsAdapter {

    public MyindentViewpagerAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments, List<? extends CharSequence> titles) {
        super(fm, titles, fragments, context);
    }
}
