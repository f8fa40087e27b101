package com.albebex.framewrok.view;

import android.view.View;

/**
 * Row holder of a SingleBaseAdapter: it finds its views in a newly inflated row.
 */
public interface SingleViewHolder {
    void onInFlate(View convertView);
}
