/*
 * Supplies a vertical tab layout with three fixed tabs: a localized optional label, USDT and BTC,
 * in that order. Each title comes from the menus list with a pair of text colours, every tab has a
 * white background, and none has a badge or icon.
 */
package com.albebex.page.transaction.coin.adapter;

import com.albebex.R;
import com.albebex.framewrok.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class ChoosePairLeftAdapter implements TabAdapter {
    List<String> menus=new ArrayList<>();
    public ChoosePairLeftAdapter() {
        // The label is read through the application context at construction, so it follows the
        // locale in force when the adapter is created.
        menus.add(Utils.getContext().getResources().getString(R.string.transaction_optional));
        menus.add("USDT");
        menus.add("BTC");
    }

    @Override
    public int getCount() {
        // The tab count follows the menus list, so adding an entry adds a tab.
        return menus.size();
    }

    @Override
    public ITabView.TabTitle getTitle(int i) {
        
        return new ITabView.TabTitle.Builder()
                .setContent(menus.get(i))
                .setTextColor(0xffB9831A, 0xffffffff)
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
