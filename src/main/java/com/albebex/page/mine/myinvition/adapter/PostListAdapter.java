/*
 * Shows a fixed pair of poster pages, each drawing one image resource id from the list. Each page
 * also gets a QR code encoding a registration link with the current user's id, drawn black on
 * white with a side of 600, so user info must be available when a page binds. Taps and long
 * presses on a page's card are forwarded by position to the listeners set through setOnClick and
 * setOnLongClickListener. The handlers call those listeners without a null check, so both must be
 * set before the first touch.
 */
package com.albebex.page.mine.myinvition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.RxQRCode;

import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.ViewHolder> {
    private List<Integer> lists;
    Context context;
    OnClickListener onClickListener;
    OnLongClickListener onLongClickListener;
    /**
     * Holds whichever holder onCreateViewHolder built most recently. Binding works on its
     * parameter, not on this field.
     */
    ViewHolder viewHolder;

    public PostListAdapter(Context context, List<Integer> lists) {
        this.context = context;
        this.lists = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_postlist, viewGroup, false);
        viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Because getItemCount is fixed at 2, the list needs at least two ids, or this get throws
        // for position 1.
        viewHolder.imageView.setImageResource(lists.get(position));
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is captured when the row is bound, so the listener receives the index
                // this page was bound with.
                onClickListener.onClick(position);
            }
        });
        viewHolder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onLongClickListener.onLongClick(position);
                // Returning true consumes the long press, so a click is not also delivered to the
                // listener above.
                return true;
            }
        });
        // 邀请注册二维码
        RxQRCode
                .builder("https://exchange.example/user/register/?invitor="+ UserManager.getInstance().getUserInfo().getId())
                .backColor(0xffffffff).codeColor(0xff000000).codeSide(600).into(viewHolder.ivMyCode);

    }

    public void setOnClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    public interface OnLongClickListener {
        void onLongClick(int position);
    }

    @Override
    public int getItemCount() {
        // The count ignores lists.size(): exactly two pages are shown whatever the list holds, and
        // any ids past the second are never displayed.
        return 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, imageViews, ivMyCode;
        public RelativeLayout cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // These lookups are unchecked, so item_postlist must define each id, or
            // onBindViewHolder fails when it uses a null view.
            cardView = itemView.findViewById(R.id.cardview);
            imageView = itemView.findViewById(R.id.image_cover);
            imageViews = itemView.findViewById(R.id.image_covers);
            ivMyCode = itemView.findViewById(R.id.iv_my_code);
        }
    }
}
