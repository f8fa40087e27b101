/*
 * Supplies a vertical tab layout with four fixed tabs: a localized optional label, USDT, BTC and a
 * second localized label, in that order. Titles use a pair of text colours on a white background,
 * with no badge or icon.
 */
package com.albebex.page.transaction.coin.adapter;

import com.albebex.R;
import com.albebex.framewrok.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class MyTabAdapter implements TabAdapter {
    List<String> menus=new ArrayList<>();
    public MyTabAdapter() {
        menus.add(Utils.getContext().getResources().getString(R.string.transaction_optional));
        menus.add("USDT");
        menus.add("BTC");
        // This fourth entry adds a tab, since getCount follows the size of menus.
        menus.add(Utils.getContext().getResources().getString(R.string.pickup_whool));
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public ITabView.TabTitle getTitle(int i) {
        
        return new ITabView.TabTitle.Builder()
                .setContent(menus.get(i))
                .setTextColor(0xffBB8421, 0xffffffff)
                .build();
    }

    @Override
    public int getBackground(int i) {
        return 0xffffffff;

    }

    @Override
    public ITabView.TabBadge getBadge(int i) {
        return null;
    }

    @Override
    public ITabView.TabIcon getIcon(int i) {
        return null;
    }

}
