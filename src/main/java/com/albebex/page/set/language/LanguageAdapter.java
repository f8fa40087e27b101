/*
 * Recycler adapter that shows each language name and a check indicator whose visibility follows
 * the entry's selected flag.
 */
package com.albebex.page.set.language;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.albebex.R;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

    public LanguageAdapter() {
        super(R.layout.item_language_setting);
    }

    public LanguageAdapter(@Nullable List<LanguageBean> data) {
        super(R.layout.item_language_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {
        helper.setText(R.id.tv_item_name, item.getLanguageName());
        // Both branches set visibility explicitly, so a recycled row never keeps the previous
        // item's check mark.
        if (item.getSelected()) {
            helper.setVisible(R.id.view_item_true, true);
        } else {
            helper.setVisible(R.id.view_item_true, false);
        }
    }
}
