/*
 * Shows the maid records handed over in the launching intent and lets the user share a personal
 * invitation link. onResume reads the serialized MyMaidBean extra, totals the amounts and either
 * fills the list or shows the empty layout. initEvent wires the title bar, the button that opens
 * the CustomPromotionView panel, and that panel's share entries. Two entries open stored URLs,
 * WeChat shares go through shareWeb, and Facebook, Twitter and Telegram go through ShareSDK. The
 * ShareSDK paths show a progress dialog that platformActionListener hides on every outcome,
 * closing the panel only on success.
 */
package com.albebex.page.mine.myinvition.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.utils.WXImageObject;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CustomPromotionView;
import com.albebex.page.mine.myinvition.adapter.MyMaidAdapter;
import com.albebex.page.mine.myinvition.bean.MyMaidBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MaidRecordActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.ll_nowinvitation)
    LinearLayout llNowinvitation;
    @BindView(R.id.ll_ismessage)
    LinearLayout llIsmessage;
    @BindView(R.id.lv_myinvitation)
    ListView lvMyinvitation;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Share panel; initEvent reaches into its child views and its static URL fields directly.
     */
    @BindView(R.id.custom)
    CustomPromotionView custom;

    /**
     * Built once when the activity object is constructed, by appending the current user's id as
     * the invitor parameter. Every WeChat and ShareSDK share sends this same link, and a change of
     * user after construction is not picked up.
     */
    private String userUrl = "https://invite.example/user/register/?invitor=" + UserManager.getInstance().getUserInfo().getId();

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_maid_record);
    }

    @Override
    protected void initEvent() {
        // The left title button behaves like the system back action.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

        llNowinvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the panel into its share-button mode: the top and second rows are shown,
                // the recycler and text are hidden, and then the panel itself becomes visible.
                custom.recyclerView.setVisibility(View.GONE);
                custom.llTop.setVisibility(View.VISIBLE);
                custom.llTwo.setVisibility(View.VISIBLE);
                custom.tvText.setVisibility(View.GONE);
                custom.setVisibility(View.VISIBLE);
            }
        });

        // Share listeners are attached only when the panel view is present.
        if (custom != null) {
            // llLinked and both URL fields are static members of CustomPromotionView, not
            // per-instance state. Each stored URL is URL-decoded before parsing, so an encoded %2F
            // becomes a slash.
            CustomPromotionView.llLinked.setOnClickListener(v -> {
                String url = URLDecoder.decode(CustomPromotionView.linkedUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // startActivity throws ActivityNotFoundException if no app on the device handles
                // ACTION_VIEW for this URI.
                startActivity(intent);
            });

            custom.llInstagram.setOnClickListener(v -> {
                String url = URLDecoder.decode(CustomPromotionView.instagramUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            });

            custom.llWechatFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WeChat client must be installed. If it is not, a toast is shown and no
                    // message is built.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(MaidRecordActivity.this, "YOUR_WECHAT_APP_ID");
                    if (!wxapi.isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    // The app logo is decoded again on each click and sent as the message
                    // thumbnail.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
                    // Scene 0 is WeChat's WXSceneSession, so this shares into a single chat. The
                    // description is passed as empty.
                    shareWeb(MaidRecordActivity.this, "YOUR_WECHAT_APP_ID", userUrl
                            , getString(R.string.share_title), "", thumb, 0);
                }
            });

            custom.llWechatFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(MaidRecordActivity.this, "YOUR_WECHAT_APP_ID");
                    if (!wxapi.isWXAppInstalled()) {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                        return;
                    }
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
                    // Scene 1 is WXSceneTimeline, which posts the same link to the user's Moments
                    // feed instead of a chat.
                    shareWeb(MaidRecordActivity.this, "YOUR_WECHAT_APP_ID", userUrl
                            , getString(R.string.share_title), "", thumb, 1);
                }
            });

            custom.llFaceBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isInstallApp checks the exact package name. On a match, the progress dialog
                    // opens before the share request and is closed by platformActionListener.
                    if (isInstallApp(MaidRecordActivity.this, "com.facebook.katana")) {
                        showDialog();
                        // The share is a webpage type, with the app name as text and userUrl as
                        // the link.
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setText(getString(R.string.app_name));
                        sp.setUrl(userUrl);
                        Platform platform = ShareSDK.getPlatform(Facebook.NAME);
                        platform.share(sp);
                        platform.setPlatformActionListener(platformActionListener);
                    } else {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    }
                }
            });

            custom.llTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the Facebook entry, using the Twitter platform and its package
                    // name.
                    if (isInstallApp(MaidRecordActivity.this, "com.twitter.android")) {
                        showDialog();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setText(getString(R.string.app_name));
                        sp.setUrl(userUrl);
                        Platform platform = ShareSDK.getPlatform(Twitter.NAME);
                        platform.share(sp);
                        platform.setPlatformActionListener(platformActionListener);
                    } else {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    }
                }
            });


            custom.llTelegram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow again, using the Telegram platform and the package name given
                    // here.
                    if (isInstallApp(MaidRecordActivity.this, "com.org.telegram")) {
                        showDialog();
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setText(getString(R.string.app_name));
                        sp.setUrl(userUrl);
                        Platform platform = ShareSDK.getPlatform(Telegram.NAME);
                        platform.share(sp);
                        platform.setPlatformActionListener(platformActionListener);
                    } else {
                        ToastUtils.showShort(getString(R.string.myinvition_no_application));
                    }
                }
            });
        }

    }

    /**
     * Shared by the three ShareSDK entries. Each callback wraps its UI work in runOnUiThread, so
     * the dialog and panel are touched on the main thread whichever thread the SDK reports from.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    // Only a successful share closes the panel. Errors and cancels leave it open
                    // so another target can be picked.
                    custom.setVisibility(View.GONE);
                }
            });
            LogUtils.e("分享----------ok", "ok");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Error details go to the log only; the user sees a generic failure toast.
            LogUtils.e(throwable.toString());
            LogUtils.e(throwable.getMessage());
            LogUtils.e(throwable.getStackTrace().toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(getString(R.string.myinvition_share_fauile));
                    hideDialog();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A cancelled share gets its own toast, and the progress dialog is closed as
                    // in the other outcomes.
                    ToastUtils.showShort(getString(R.string.myinvition_share_cancel));
                    hideDialog();
                }
            });
        }
    };


    //判断应用是否安装
    public static boolean isInstallApp(Context context, String pageName) {
        // Scans the installed packages and lowercases each name with Locale.ENGLISH before
        // comparing, while pageName is compared unchanged. An installed "com.Twitter.Android"
        // therefore matches "com.twitter.android", but a mixed-case pageName never matches. A null
        // list or no match gives false, and the loop stops at the first hit.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean temp = false;
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String pn = packages.get(i).packageName;
                String realName = pn.toLowerCase(Locale.ENGLISH);
                if (realName.equals(pageName)) {
                    temp = true;
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * 发送分享到好友
     *
     * @param context
     * @param appid
     * @param url
     * @param title
     * @param total
     * @param bitmap
     * @param type
     */
    public void shareWeb(Context context, String appid, String url, String title, String total, Bitmap bitmap, int type) {
        // Builds a WeChat webpage message: the url goes in WXWebpageObject, and the title, the
        // description (total) and the thumbnail go on WXMediaMessage. It then sends a
        // SendMessageToWX request whose scene is the type argument; the callers pass 0 for a chat
        // and 1 for the timeline.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //初始化一个WXWebpageObject对象，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXImageObject wximgObj = new WXImageObject();
        com.tencent.mm.opensdk.modelmsg.WXImageObject wximgObj2 = new com.tencent.mm.opensdk.modelmsg.WXImageObject();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = total;
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string labels this request so a response can be matched to it.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = type;
        api.sendReq(req);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list and the total are rebuilt each time the screen
        // returns. The extras must hold a MyMaidBean under "maid".
        Bundle bundle = getIntent().getExtras();
        MyMaidBean maidBean = (MyMaidBean) bundle.getSerializable("maid");
        List<MyMaidBean.DataBean> dataBeans = maidBean.getData();
        // Amounts arrive as strings and are summed as doubles; Double.parseDouble throws
        // NumberFormatException on a non-numeric amount. Example: "0.5" and "1.25" give a count of
        // 1.75.
        double count = 0;
        for (int i = 0; i < dataBeans.size(); i++) {
            count += Double.parseDouble(dataBeans.get(i).getAmount());
        }
        // With records, the list gets a fresh MyMaidAdapter and the total is formatted by
        // StringUtils.saveCount with 8. With none, the empty-state layout replaces the list and
        // tvCount keeps its earlier text.
        if (dataBeans.size() > 0) {
            lvMyinvitation.setVisibility(View.VISIBLE);
            llIsmessage.setVisibility(View.GONE);
            MyMaidAdapter adapter = new MyMaidAdapter(this, dataBeans);
            lvMyinvitation.setAdapter(adapter);
            tvCount.setText(StringUtils.saveCount(count, 8));
        } else {
            lvMyinvitation.setVisibility(View.GONE);
            llIsmessage.setVisibility(View.VISIBLE);
        }
    }
}
