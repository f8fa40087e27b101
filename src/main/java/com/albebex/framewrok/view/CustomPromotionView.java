/*
 * Overlay inflated from pop_shell that shows share-target rows and a horizontal list of two poster
 * cards. setShareOne fills the list. Tapping a card renders it to an image file, which getFile
 * then returns, and shows that card's imageViews while hiding the other card's. A long press
 * renders the card and shows a toast when the file exists. The share rows and the cancel text sit
 * in static fields, so they point to the views of the instance built last.
 */
package com.albebex.framewrok.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albebex.R;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.mine.myinvition.adapter.PostListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe：推广popwindow
 */
public class CustomPromotionView extends RelativeLayout {

    /**
     * Static, so each new instance overwrites it in initView.
     */
    public static TextView tvCancelShell;
    public LinearLayout llTop;
    public LinearLayout llTwo;
    public LinearLayout llThree;
    public TextView tvText;
    public RecyclerView recyclerView;
    private Context context;
    private File file;
    public static LinearLayout llWechatFriend, llWechatFriends,
            llTwitter, llFaceBook, llTelegram, llLinked, llInstagram;
    public static String instagramUrl = "https://instagram.example/sample_exchange/";
    public static String linkedUrl = "https://linkedin.example/in/sample-community";

    /**
     * This constructor inflates and binds the views like the other constructors.
     */
    public CustomPromotionView(Context context) {
        this(context, null);
    }

    public CustomPromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the layout's children to the view, and
        // initView's findViewById calls depend on that.
        View.inflate(context, R.layout.pop_shell, this);
        initAttrs(context, attrs);
        initView(context);
    }

    public void setShareOne(String inviteCode, String shellUrl, String img) {
        // Fixed list of two drawables, so the adapter positions are only 0 and 1.
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.share_one);
        data.add(R.drawable.share_three);
        if (data.size() > 0) {
            PostListAdapter adapter = new PostListAdapter(context, data);
            LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            adapter.setOnClick(new PostListAdapter.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // The two cases mirror each other: the tapped card is rendered and marked, and
                    // the card at the other position is unmarked.
                    switch (position) {
                        case 0:
                            // findViewHolderForAdapterPosition returns null while the card is not
                            // laid out.
                            RecyclerView.ViewHolder view0 = recyclerView.findViewHolderForAdapterPosition(position);
                            if (view0 != null) {
                                PostListAdapter.ViewHolder holder = (PostListAdapter.ViewHolder) view0;
                                // Each tap writes a new timestamped file and replaces file, so
                                // getFile returns the image of the card tapped last.
                                file = generatBitmap(holder.cardView, context);
                                holder.imageViews.setVisibility(VISIBLE);
                            }
                            //隐藏另外一个
                            RecyclerView.ViewHolder view11 = recyclerView.findViewHolderForAdapterPosition(1);
                            if (view11 != null) {
                                PostListAdapter.ViewHolder holderOne = (PostListAdapter.ViewHolder) view11;
                                holderOne.imageViews.setVisibility(GONE);
                            }
                            break;
                        case 1:
                            RecyclerView.ViewHolder view1 = recyclerView.findViewHolderForAdapterPosition(position);
                            if (view1 != null) {
                                PostListAdapter.ViewHolder holderone = (PostListAdapter.ViewHolder) view1;
                                file = generatBitmap(holderone.cardView, context);
                                holderone.imageViews.setVisibility(VISIBLE);
                            }
                            //隐藏另外一个
                            RecyclerView.ViewHolder view2 = recyclerView.findViewHolderForAdapterPosition(0);
                            if (view2 != null) {
                                PostListAdapter.ViewHolder holderOne = (PostListAdapter.ViewHolder) view2;
                                holderOne.imageViews.setVisibility(GONE);
                            }
                            break;
                    }

                }
            });
            adapter.setOnLongClickListener(new PostListAdapter.OnLongClickListener() {
                @Override
                public void onLongClick(int position) {
                    RecyclerView.ViewHolder view = recyclerView.findViewHolderForAdapterPosition(position);
                    if (view != null) {
                        PostListAdapter.ViewHolder holder = (PostListAdapter.ViewHolder) view;
                        // imageViews is hidden before rendering so that it does not appear in the
                        // saved image.
                        holder.imageViews.setVisibility(GONE);
                        // The toast appears only if writing succeeded. A failed write is logged in
                        // generatBitmap and leaves no file.
                        if (generatBitmap(holder.cardView, context).exists()) {
                            ToastUtils.showShort(context.getString(R.string.saved_album));
                        }
                    }
                }
            });
            // Cancel only hides the overlay, and the listener exists only after setShareOne has
            // run.
            tvCancelShell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                }
            });
        }
    }

    private void initView(Context content) {
        LinearLayout cnView = findViewById(R.id.cn_view);
        // The share rows are looked up inside cn_view, which is forced visible.
        cnView.setVisibility(VISIBLE);
        llWechatFriend = cnView.findViewById(R.id.ll_wechat_friend);
        llWechatFriends = cnView.findViewById(R.id.ll_wechat_friends);
        llTwitter = cnView.findViewById(R.id.ll_twitter);
        llFaceBook = cnView.findViewById(R.id.ll_fackbook);
        llTelegram = cnView.findViewById(R.id.ll_telegram);
        llLinked = cnView.findViewById(R.id.ll_linked);
        llInstagram = cnView.findViewById(R.id.ll_instagram);
        tvCancelShell = findViewById(R.id.tv_cancel_shell);
        recyclerView = findViewById(R.id.rec_selectoer_img);
        llTop = findViewById(R.id.ll_top);
        llTwo = findViewById(R.id.ll_two);
        tvText = findViewById(R.id.tv_text);
    }

    public File getFile() {
        return file;
    }

    private void shellLinstener(LinearLayout ll_wechat_friends, LinearLayout llWechatFriend,
                                LinearLayout llTwitter, LinearLayout llFaceBook, LinearLayout llTelegram,
                                TextView tvCancelShell) {
        // Each row's click shows a long toast with its label.
        llWechatFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("微信好友");
            }
        });

        ll_wechat_friends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("微信朋友圈");
            }
        });

        llTwitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("Twitter");
            }
        });
        llFaceBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("FackBook");
            }
        });
        llTelegram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("Telegram");
            }
        });
    }

    private void initAttrs(Context content, AttributeSet attrs) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch that reaches the overlay itself, so taps on its empty
        // areas do not fall through to the views beneath.
        return true;
    }

    /**
     * 保存自定义View为 jpg 图片文件
     *
     * @param cardView 要转换的View
     */
    private File generatBitmap(RelativeLayout cardView, Context context) {
        // A card that is not laid out has width or height 0, and createBitmap then throws
        // IllegalArgumentException.
        int width = cardView.getWidth();
        int height = cardView.getHeight();
        // 利用bitmap生成画布
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 把cardView绘制到canvas上面去
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes transparent parts of the card come out white in the image.
        canvas.drawColor(Color.WHITE);
        // Laying out at the origin with the card's current size lets draw() paint it at the
        // top-left of the bitmap.
        cardView.layout(0, 0, width, height);
        cardView.draw(canvas);

        /**
         * 图片存储路径配置
         * 保存到sd card
         */
        File file = new File("/sdcard/DCIM/Camera/" + System.currentTimeMillis() + ".jpg");
        // The name holds the current time in milliseconds, and any file already at that path is
        // deleted first.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect, and the bytes written are
            // PNG data.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // Errors are only logged. The File is still returned and may be missing or partly
            // written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

}
