/*
 * Shows trading pairs as list rows through SingleBaseAdapter. The class gives the base adapter
 * three things: a new holder, the search_item_layout layout and a per-row bind step. Each row
 * splits the pair string into base and quote text. The collection icons in the shared layout are
 * hidden, and the row's pair, id and collection flag are logged.
 */
package com.albebex.page.price.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albebex.R;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.SingleBaseAdapter;
import com.albebex.framewrok.view.SingleViewHolder;
import com.albebex.page.price.bean.PairInfo;

import java.util.List;

public class HistoryAdapter extends SingleBaseAdapter<PairInfo.pairBean, HistoryAdapter.ViewHodler> {


    public HistoryAdapter(Context context, List<PairInfo.pairBean> data) {
        super(context, data);
    }

    @Override
    public ViewHodler initViewHolder() {
        return new ViewHodler();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_item_layout;
    }

    @Override
    public void onBindView(int position, List<PairInfo.pairBean> list, ViewHodler holder) {

        // A pair such as "BTC_USDT" splits into "BTC" for the left text and "/USDT" for the right.
        // An empty pair skips the text update.
        if (!StringUtils.isEmpty(list.get(position).getPair())) {
            String pair = list.get(position).getPair();
            String[] p = pair.split("_");
            holder.tvPair.setText(p[0]);
            holder.tvPairRight.setText("/" + p[1]);
        }
        // Both collection icons are hidden on every bind, so history rows never show a collection
        // state even though the bean carries one.
        holder.imgCol.setVisibility(View.GONE);
        holder.imgNotCol.setVisibility(View.GONE);
        // Logs at error level on every bind, with the pair, id and collection value joined by
        // dashes.
        LogUtils.e(list.get(position).getPair() + "------" + list.get(position).getId() + "--------"
                + list.get(position).getCollection());


    }

    /**
     * Inner holder whose fields are package-private so the generated binding class can assign
     * them. onInFlate must run on the inflated row before any bind touches the fields.
     */
    public class ViewHodler implements SingleViewHolder {
        @BindView(R.id.tv_pair)
        TextView tvPair;
        @BindView(R.id.tv_pair_right)
        TextView tvPairRight;
        @BindView(R.id.img_col)
        ImageView imgCol;
        @BindView(R.id.img_not_col)
        ImageView imgNotCol;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
