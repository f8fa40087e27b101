/*
 * Shows pair search results with a collection toggle through SingleBaseAdapter. Each bind splits
 * the pair into base and quote text and shows the collected or not-collected icon from the bean's
 * flag. It also sets tap listeners that pass the row position to the add or cancel callback. Both
 * callbacks must be set through the setters before any row is tapped, because the listeners call
 * them without a null check. The adapter never changes the flag itself, so the callback owner must
 * update the data and refresh.
 */
package com.albebex.page.price.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class SearchAdapter extends SingleBaseAdapter<PairInfo.pairBean, SearchAdapter.ViewHodler> {
    /**
     * Package-private callbacks, assigned only through the two setters below.
     */
    OnAddCollcetion onAddCollection;
    OnCancelCollection onCancelCollection;

    public void setOnAddCollection(OnAddCollcetion onAddCollection) {

        this.onAddCollection = onAddCollection;
    }

    public void setOnCancelCollection(OnCancelCollection onCancelCollection) {
        this.onCancelCollection = onCancelCollection;
    }

    public SearchAdapter(Context context, List<PairInfo.pairBean> data) {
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

        // "BTC_USDT" shows as "BTC" and "/USDT". An empty pair skips the text update.
        if (!StringUtils.isEmpty(list.get(position).getPair())) {
            String pair = list.get(position).getPair();
            String[] p = pair.split("_");
            holder.tvPair.setText(p[0]);
            holder.tvPairRight.setText("/" + p[1]);
        }
        // Only a flag of 1 counts as collected; any other value shows the not-collected icon.
        if (list.get(position).getCollection() == 1) {
            holder.imgCol.setVisibility(View.VISIBLE);
            holder.imgNotCol.setVisibility(View.GONE);
        } else {
            holder.imgCol.setVisibility(View.GONE);
            holder.imgNotCol.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so a reused row reports its current position.
        // Tapping the collected area cancels, and tapping the not-collected area adds.
        holder.rlCol.setOnClickListener(v -> {
            onCancelCollection.onCancelCol(position);

        });
        holder.rlNotCol.setOnClickListener(v -> {

            onAddCollection.onAddcol(position);

        });
        // Logs the pair, id and collection flag at error level on every bind.
        LogUtils.e(list.get(position).getPair() + "------" + list.get(position).getId() + "--------" + list.get(position).getCollection());
    }

    /**
     * Inner holder; the generated binding assigns its package-private fields when onInFlate runs.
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
        @BindView(R.id.rl_not_col)
        RelativeLayout rlNotCol;
        @BindView(R.id.rl_col)
        RelativeLayout rlCol;

        @Override
        public void onInFlate(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called with the adapter position of the row whose not-collected area was tapped.
     */
    public interface OnAddCollcetion {
        void onAddcol(int position);
    }

    /**
     * Called with the adapter position of the row whose collected area was tapped.
     */
    public interface OnCancelCollection {
        void onCancelCol(int position);
    }
}
