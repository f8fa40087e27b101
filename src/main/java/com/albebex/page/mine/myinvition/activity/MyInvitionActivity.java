/*
 * Shows the signed-in user's invitation statistics and lets them share an invitation through a
 * promotion panel. initData starts three independent POST requests, tagged with this class's
 * simple name: the invitation count, the commission list (type 4) and the contract commission list
 * (type 23). Each request shows the loading dialog, parses its body back on the UI thread, fills
 * one text view and hides the dialog. The two buttons open the same CustomPromotionView but
 * reassign all of its share listeners, so the button pressed last decides the mode: image sharing
 * of the picture picked in the panel, or link sharing of userUrl. onDestroy cancels every request
 * still pending under the shared tag.
 */
package com.albebex.page.mine.myinvition.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WXImageObject;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.permission.AfterPermissionGranted;
import com.albebex.framewrok.permission.EasyPermissions;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CustomPromotionView;
import com.albebex.framewrok.view.POPBottom;
import com.albebex.page.mine.myinvition.bean.ImageInfo;
import com.albebex.page.mine.myinvition.bean.MyInvitionBean;
import com.albebex.page.mine.myinvition.bean.MyMaidBean;
import com.albebex.page.mine.myinvition.bean.MyMaidContractBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionCallbacks so that EasyPermissions, fed from onRequestPermissionsResult,
 * reports grant and denial results back into this activity.
 */
public class MyInvitionActivity extends BaseMvpActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The view fields below are injected by ButterKnife from the layout ids in their annotations,
     * so they are only usable once binding has run against the inflated layout.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.rl_my_invition)
    RelativeLayout rlMyInvition;
    @BindView(R.id.rl_my_fanyong)
    RelativeLayout rlMyFanyong;
    @BindView(R.id.rl_my_contract_fanyong)
    RelativeLayout rlMyContractFanyong;
    @BindView(R.id.btn_my_code)
    Button btnMyCode;
    @BindView(R.id.btn_shell)
    Button btnShell;
    @BindView(R.id.tv_my_friend)
    TextView tvMyFriend;
    @BindView(R.id.tv_yongjin)
    TextView tvYongjin;
    @BindView(R.id.tv_contract_yongjin)
    TextView tvContractYongjin;
    @BindView(R.id.tv_my_ycode)
    TextView tvMyYcode;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_myinvition)
    TextView tvMyinvition;
    @BindView(R.id.tv_fanli)
    TextView tvFanli;
    @BindView(R.id.rl_copy)
    RelativeLayout rlCopy;
    @BindView(R.id.custom)
    CustomPromotionView custom;
    @BindView(R.id.my_code)
    TextView myCode;
    private MyInvitionBean myInvitionBean;
    /**
     * Never assigned in the code shown here, so the null check in onDestroy is what keeps dismiss
     * from being called on nothing.
     */
    private POPBottom popBottom;
    /**
     * Built once, when the activity object is constructed, from the current user's id, so user
     * info must already be present in UserManager at that point. Every link-mode share (WeChat,
     * Facebook, Twitter, Telegram) sends this URL.
     */
    private String userUrl = "https://invite.example/user/register/?invitor=" + UserManager.getInstance().getUserInfo().getId();
    private String userUrl2 = "https://invite2.example/user/register/?invitor=" + UserManager.getInstance().getUserInfo().getId();
    /**
     * Stays null until the type-4 commission request succeeds; the commission row click checks it
     * and does nothing while it is still null.
     */
    private MyMaidBean myMaidBean;
    /**
     * Filled by the type-23 contract commission request; the contract row click opens its detail
     * screen only after this is set.
     */
    private MyMaidContractBean myMaidContractBean;
    /**
     * Entry list of myMaidBean, kept so the total shown in tvYongjin can be summed from it.
     */
    private List<MyMaidBean.DataBean> maidData;
    private List<MyMaidContractBean.DataBean> maidContractData;

    /**
     * Turns on light status-bar styling, then inflates the screen layout that the bound view
     * fields refer to.
     */
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_my_invition);
    }

    /**
     * The three requests run concurrently, and each calls showDialog and hideDialog on its own, so
     * their responses can arrive and update the screen in any order.
     */
    @Override
    protected void initData() {
        //获取邀请记录列表
        initInvitionList();
        //获取返佣记录列表
        maidRecordList();
        //获取合约返佣记录列表
        maidRecordContractList();
        String id = UserManager.getInstance().getUserInfo().getId();

        // The user id serves as the invitation code. copyCode later reads it back from this text
        // view rather than from UserManager.
        tvMyYcode.setText(id);
        // Resets the promotion view's three share slots. getImageData fills the same three slots
        // from the server response when it runs.
        custom.setShareOne("", "", "");
    }

    /**
     * 分享图片
     */
    private void getImageData() {
        // Requests the share image addresses with site=1 and type=1. On a code-200 reply the body
        // is mapped by Gson onto ImageInfo, and its first three strings go to the promotion view
        // in order.
        showDialog();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("site", 1);
        paramsMap.put("type", 1);
        // The tag passed as the first argument is the same one onDestroy uses to cancel calls, so
        // this request is dropped if the screen closes first.
        OkhttpUtils.doPost(MyInvitionActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/activity/imgAddr", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so dialog and toast work is posted to the
                // UI thread. A toast appears only when the device is offline; other failures just
                // hide the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once and this read blocks, so it is done here on the
                // worker thread before anything is posted to the UI thread.
                String body = response.body().string();
                LogUtils.e("分享分享图片图片----" + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            //成功
                            if (object.optInt("code") == 200) {
                                Gson gson = new Gson();
                                ImageInfo imageInfo = gson.fromJson(body, ImageInfo.class);
                                List<String> stringList = imageInfo.getData();
                                // The data list must hold at least three entries; only
                                // JSONException is caught around this.
                                custom.setShareOne(stringList.get(0), stringList.get(1), stringList.get(2));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block so the dialog is also hidden when the body
                        // isn't valid JSON or the code isn't 200.
                        hideDialog();
                    }
                });
            }
        });
    }

    /**
     * 邀请记录
     */
    private void initInvitionList() {
        // Asks for page 1 with size 1 because only the total count in the reply's data object is
        // displayed, not the records themselves.
        showDialog();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", 1);
        paramsMap.put("size", 1);
        OkhttpUtils.doPost(MyInvitionActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/invitation/list", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("邀请记录----" + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            //成功
                            if (object.optInt("code") == 200) {
                                JSONObject subObj = object.optJSONObject("data");
                                // optInt yields 0 when total is absent, so the friend count then
                                // reads "0". The data object itself must be present for this line
                                // to work.
                                int total = subObj.optInt("total");

                                if (tvMyFriend != null) {
                                    // Concatenating with an empty string turns the int into text,
                                    // which avoids setText(int) being taken as a string resource
                                    // id.
                                    tvMyFriend.setText(total + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideDialog();
                    }
                });
            }
        });
    }

    /**
     * 返佣记录
     */
    private void maidRecordList() {
        // Fetches up to 100 commission records of type 4 for the current user from page 1 only.
        // The displayed total therefore covers at most the first 100 entries the server returns.
        showDialog();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", 1);
        paramsMap.put("userid", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("type", 4);
        paramsMap.put("size", 100);
        OkhttpUtils.doPost(MyInvitionActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mine/invite/list", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("返佣记录----" + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            //成功
                            if (object.optInt("code") == 200) {
                                Gson gson = new Gson();
                                // Kept in a field so the commission row can hand the whole parsed
                                // bean to MaidRecordActivity.
                                myMaidBean = gson.fromJson(body, MyMaidBean.class);
                                maidData = myMaidBean.getData();
                                double sum = 0;
                                if (maidData.size() > 0) {
                                    for (int i = 0; i < maidData.size(); i++) {
                                        // Each amount arrives as a string and must parse as a
                                        // double. For example, amounts "0.5" and "1.25" give sum
                                        // 1.75. A non-numeric amount throws NumberFormatException,
                                        // which the JSONException catch does not handle.
                                        sum += Double.parseDouble(maidData.get(i).getAmount());
                                    }
                                }
                                // The sum, 0 for an empty list, is formatted by
                                // StringUtils.saveCount with 8 passed as its precision argument
                                // before being shown.
                                tvYongjin.setText(StringUtils.saveCount(sum, 8) + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideDialog();
                    }
                });
            }
        });
    }

    /**
     * Same endpoint and paging as maidRecordList, but type 23 selects contract commissions. The
     * result goes into myMaidContractBean and the total into tvContractYongjin.
     */
    private void maidRecordContractList() {
        showDialog();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", 1);
        paramsMap.put("userid", UserManager.getInstance().getUserInfo().getId());
        paramsMap.put("type", 23);
        paramsMap.put("size", 100);
        OkhttpUtils.doPost(MyInvitionActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "mine/invite/list", paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("合约返佣记录----" + body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            //成功
                            if (object.optInt("code") == 200) {
                                Gson gson = new Gson();
                                // Stored for the contract commission row, which passes it to
                                // ContractCommissionActivity under the key "maidContract".
                                myMaidContractBean = gson.fromJson(body, MyMaidContractBean.class);
                                maidContractData = myMaidContractBean.getData();
                                double sum = 0;
                                if (maidContractData.size() > 0) {
                                    for (int i = 0; i < maidContractData.size(); i++) {
                                        // Sums the string amounts exactly as in maidRecordList. An
                                        // empty list leaves the displayed total at 0.
                                        sum += Double.parseDouble(maidContractData.get(i).getAmount());
                                    }
                                }
                                tvContractYongjin.setText(StringUtils.saveCount(sum, 8) + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void initEvent() {
        // Left title action navigates back and the right action opens the commission rules dialog.
        // The secondary right action only writes a log line.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightSecondaryCtv() {
                LogUtils.e("我是右边icon");
            }

            @Override
            public void onClickRightCtv() {
                showRegexDialog();
            }
        });
    }

    /**
     * 返佣规则
     */
    private void showRegexDialog() {
        // Builds a fresh dialog each time it is called. Tapping anywhere on its content view
        // dismisses whatever dialog the alertDialog field holds at that moment, which is the one
        // created just below.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.newPassword);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_regex, null);
        TextView tvRegex = (TextView) dialogView.findViewById(R.id.user_ewm);
        tvRegex.setText(R.string.maid_rules);
        dialog.setView(dialogView);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field when the tap happens, not when the listener is created, so it
                // refers to the dialog assigned after create().
                alertDialog.dismiss();
            }
        });
        alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Set by showRegexDialog before the dialog is shown, so a tap can't reach the dismiss call
     * while the field is still null.
     */
    private Dialog alertDialog;
    private static final int RC_PHONE_STATE_PERM = 123;

    @OnClick({R.id.rl_my_invition, R.id.rl_my_contract_fanyong, R.id.rl_my_fanyong, R.id.btn_my_code, R.id.btn_shell, R.id.rl_copy})
    public void onClick(View view) {
        // Row clicks open detail screens, the two buttons open the share panel in image or link
        // mode, and the copy row copies the invitation code.
        switch (view.getId()) {
            /**
             * 邀请记录
             */
            case R.id.rl_my_invition:
                Intent intent = new Intent(this, InvitationRecordActivity.class);
                startActivity(intent);
                break;
            /**
             * 返币记录
             */
            case R.id.rl_my_fanyong:
                // Navigation happens only after the commission response has been parsed. The bean
                // travels as a Serializable extra under the key "maid".
                if (myMaidBean != null) {
                    Intent intent_fanyong = new Intent(this, MaidRecordActivity.class);
                    Bundle bundle_couple = new Bundle();
                    bundle_couple.putSerializable("maid", myMaidBean);
                    intent_fanyong.putExtras(bundle_couple);
                    startActivity(intent_fanyong);
                }
                break;
            /**
             * 佣金记录
             */
            case R.id.rl_my_contract_fanyong:
                if (myMaidContractBean != null) {
                    Intent intent_contract = new Intent(this, ContractCommissionActivity.class);
                    Bundle contract_couple = new Bundle();
                    contract_couple.putSerializable("maidContract", myMaidContractBean);
                    intent_contract.putExtras(contract_couple);
                    startActivity(intent_contract);
                }
                break;
            /**
             * 我的邀请码
             */
            case R.id.btn_my_code: {

                // Image-share mode: shows the picture list and text rows that link mode hides,
                // then wires each platform button to share the file picked in the panel.
                tag = 1;

                showDialog();
                custom.recyclerView.setVisibility(View.VISIBLE);
                custom.llTop.setVisibility(View.VISIBLE);
                custom.llTwo.setVisibility(View.VISIBLE);
                custom.tvText.setVisibility(View.VISIBLE);


                custom.setVisibility(View.VISIBLE);
                custom.tvCancelShell.setOnClickListener(v -> {
                    custom.setVisibility(View.GONE);
                });
                // The loading dialog opened just above is hidden from a background thread after a
                // 500 ms pause.
                new Thread(() -> {
                    try {
                        Thread.sleep(500);
                        hideDialog();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
                // This button shares to WeChat Moments. It needs storage and camera permissions,
                // then a picked file, then an installed WeChat app, and shows a toast and stops at
                // the first check that fails.
                custom.llWechatFriends.setOnClickListener(v -> {
                    String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    if (EasyPermissions.hasPermissions(this, perms)) {
                        File file = custom.getFile();
                        if (file == null) {
                            String error = getString(R.string.myinvition_select_picture);
                            ToastUtils.showShort(error);
                        } else {
                            // WeChat installation is checked through its SDK, while the other
                            // platforms use isInstallApp on the package name.
                            boolean isLoginWeixin = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
                            if (!isLoginWeixin) {
                                String error = getString(R.string.myinvition_no_application);
                                ToastUtils.showShort(error);
                                return;
                            }
                            String imagePath = file.getAbsolutePath();
                            LogUtils.e(imagePath);
                            Platform.ShareParams sp = new Platform.ShareParams();
                            // Sends the picture as an image share through ShareSDK's Moments
                            // platform, and the shared listener reports the outcome.
                            sp.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
                            sp.setText(getString(R.string.app_name));
                            sp.setImagePath(imagePath);//确保SDcard下面存在此张图片
                            Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                            wechat.share(sp);
                            wechat.setPlatformActionListener(platformActionListener);
                        }

                    } else {
                        // Without the permissions nothing is shared. The user has to tap again
                        // after granting them.
                        setPhoneStatePermission();
                    }
                });

                custom.llFaceBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        if (EasyPermissions.hasPermissions(MyInvitionActivity.this, perms)) {
                            File file = custom.getFile();
                            if (file == null) {
                                String error = getString(R.string.myinvition_select_picture);
                                ToastUtils.showShort(error);
                                return;
                            }

                            // Detects Facebook by its package name. The dialog is shown only once
                            // sharing actually starts, and the listener callbacks hide it again.
                            boolean is = isInstallApp(MyInvitionActivity.this, "com.facebook.katana");
                            if (is) {
                                showDialog();
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                shareParams.setText(getString(R.string.app_name));
                                shareParams.setImagePath(file.getPath());
                                Platform twitter = ShareSDK.getPlatform(Facebook.NAME);
                                twitter.share(shareParams);
                                twitter.setPlatformActionListener(platformActionListener);
                            } else {
                                String error = getString(R.string.myinvition_no_application);
                                ToastUtils.showShort(error);
                            }
                        } else {
                            setPhoneStatePermission();
                        }
                    }
                });
                // Opens the decoded LinkedIn address held as a static field on CustomPromotionView
                // in whatever app handles ACTION_VIEW. No permission or file is needed.
                custom.llLinked.setOnClickListener(v -> {
                    String s = URLDecoder.decode(CustomPromotionView.linkedUrl);
                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    startActivity(intent1);
                });
                custom.llInstagram.setOnClickListener(v -> {
                    String s = URLDecoder.decode(CustomPromotionView.instagramUrl);
                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    startActivity(intent1);
                });

                // This button shares to a WeChat chat through ShareSDK's Wechat platform, after
                // the same permission, file and install checks as the Moments button.
                custom.llWechatFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        if (EasyPermissions.hasPermissions(MyInvitionActivity.this, perms)) {
                            File file = custom.getFile();
                            if (file == null) {
                                String error = getString(R.string.myinvition_select_picture);
                                ToastUtils.showShort(error);
                                return;
                            }

                            boolean isLoginWeixin = WXAPIFactory.createWXAPI(MyInvitionActivity.this, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
                            if (!isLoginWeixin) {
                                String error = getString(R.string.myinvition_no_application);
                                ToastUtils.showShort(error);
                                return;
                            }
                            String imagePath = file.getAbsolutePath();
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
                            sp.setText(getString(R.string.app_name));
                            sp.setImagePath(imagePath);//确保SDcard下面存在此张图片
                            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                            wechat.share(sp);
                            wechat.setPlatformActionListener(platformActionListener);
                        } else {
                            setPhoneStatePermission();
                        }

                    }
                });
                // Same flow as the Facebook button, but it looks for the Twitter package and uses
                // ShareSDK's Twitter platform.
                custom.llTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        if (EasyPermissions.hasPermissions(MyInvitionActivity.this, perms)) {
                            File file = custom.getFile();
                            if (file == null) {
                                String error = getString(R.string.myinvition_select_picture);
                                ToastUtils.showShort(error);
                                return;
                            }
                            boolean is = isInstallApp(MyInvitionActivity.this, "com.twitter.android");
                            if (is) {
                                showDialog();
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                shareParams.setText(getString(R.string.app_name));
                                shareParams.setImagePath(file.getPath());
                                Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                                twitter.share(shareParams);
                                twitter.setPlatformActionListener(platformActionListener);
                            } else {
                                String error = getString(R.string.myinvition_no_application);
                                ToastUtils.showShort(error);
                            }

                        } else {
                            setPhoneStatePermission();
                        }

                    }
                });
                // Same flow again for Telegram, checked by the package name given here.
                custom.llTelegram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                        if (EasyPermissions.hasPermissions(MyInvitionActivity.this, perms)) {
                            File file = custom.getFile();
                            if (file == null) {
                                String error = getString(R.string.myinvition_select_picture);
                                ToastUtils.showShort(error);
                                return;
                            }
                            boolean is = isInstallApp(MyInvitionActivity.this, "com.org.telegram");
                            if (is) {
                                showDialog();
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                shareParams.setText(getString(R.string.app_name));
                                shareParams.setImagePath(file.getPath());
                                Platform twitter = ShareSDK.getPlatform(Telegram.NAME);
                                twitter.share(shareParams);
                                twitter.setPlatformActionListener(platformActionListener);
                            } else {
                                String error = getString(R.string.myinvition_no_application);
                                ToastUtils.showShort(error);
                            }
                        } else {
                            setPhoneStatePermission();
                        }
                    }
                });
            }
            break;
            /**
             * 外壳邀请
             */
            case R.id.btn_shell: {
                // Link mode: hides the picture list and text row and replaces every share listener
                // set by image mode, so these buttons share userUrl and need no permission or
                // picked file.
                tag = 2;
                custom.recyclerView.setVisibility(View.GONE);
                custom.llTop.setVisibility(View.VISIBLE);
                custom.llTwo.setVisibility(View.VISIBLE);
                custom.tvText.setVisibility(View.GONE);


                custom.setVisibility(View.VISIBLE);
                custom.tvCancelShell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        custom.setVisibility(View.GONE);
                    }
                });
                custom.llLinked.setOnClickListener(v -> {
                    String s = URLDecoder.decode(CustomPromotionView.linkedUrl);
                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    startActivity(intent1);
                });
                custom.llInstagram.setOnClickListener(v -> {
                    String s = URLDecoder.decode(CustomPromotionView.instagramUrl);
                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    startActivity(intent1);
                });
                custom.llWechatFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        boolean isLoginWeixin = WXAPIFactory.createWXAPI(MyInvitionActivity.this, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
                        if (!isLoginWeixin) {
                            String error = getString(R.string.myinvition_no_application);
                            ToastUtils.showShort(error);
                            return;
                        }
                        // The app logo is decoded on every tap and used as the thumbnail of the
                        // WeChat link card.
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
                        // Scene 0 sends the link card to a WeChat chat; the Moments button below
                        // passes 1.
                        shareWeb(MyInvitionActivity.this, "YOUR_WECHAT_APP_ID",userUrl,getString(R.string.share_title),"",thumb,0);
                    }
                });
                custom.llWechatFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        boolean isLoginWeixin = WXAPIFactory.createWXAPI(MyInvitionActivity.this, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
                        if (!isLoginWeixin) {
                            String error = getString(R.string.myinvition_no_application);
                            ToastUtils.showShort(error);
                            return;
                        }
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo);
                        // Scene 1 posts the same link card to WeChat Moments.
                        shareWeb(MyInvitionActivity.this, "YOUR_WECHAT_APP_ID", userUrl,getString(R.string.share_title),"", thumb,1);
                    }
                });
                custom.llFaceBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean is = isInstallApp(MyInvitionActivity.this, "com.facebook.katana");
                        if (is) {
                            showDialog();
                            Platform.ShareParams shareParams = new Platform.ShareParams();
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareParams.setText(getString(R.string.app_name));
                            // A URL is set instead of an image path, so Facebook receives the
                            // registration link.
                            shareParams.setUrl(userUrl);
                            Platform twitter = ShareSDK.getPlatform(Facebook.NAME);
                            twitter.share(shareParams);
                            twitter.setPlatformActionListener(platformActionListener);
                        } else {
                            String error = getString(R.string.myinvition_no_application);
                            ToastUtils.showShort(error);
                        }
                    }
                });
                custom.llTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean is = isInstallApp(MyInvitionActivity.this, "com.twitter.android");
                        if (is) {
                            showDialog();
                            Platform.ShareParams shareParams = new Platform.ShareParams();
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareParams.setText(getString(R.string.app_name));
                            // Link-mode Twitter share: same as Facebook, but using the Twitter
                            // platform and package check.
                            shareParams.setUrl(userUrl);
                            Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                            twitter.share(shareParams);
                            twitter.setPlatformActionListener(platformActionListener);
                        } else {
                            String error = getString(R.string.myinvition_no_application);
                            ToastUtils.showShort(error);
                        }

                    }
                });
                custom.llTelegram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean is = isInstallApp(MyInvitionActivity.this, "com.org.telegram");
                        if (is) {
                            showDialog();
                            Platform.ShareParams shareParams = new Platform.ShareParams();
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareParams.setText(getString(R.string.app_name));
                            // Link-mode Telegram share, using the same package name as image mode.
                            shareParams.setUrl(userUrl);
                            Platform twitter = ShareSDK.getPlatform(Telegram.NAME);
                            twitter.share(shareParams);
                            twitter.setPlatformActionListener(platformActionListener);
                        } else {
                            String error = getString(R.string.myinvition_no_application);
                            ToastUtils.showShort(error);
                        }
                    }
                });
            }
            break;
            case R.id.rl_copy:
                // Copies whatever the invitation-code text view currently shows.
                copyCode();
                break;
        }
    }

    /**
     * 复制邀请码
     */
    private void copyCode() {
        // Newer API levels use android.content.ClipboardManager; HONEYCOMB and below fall back to
        // the older android.text one. Both branches copy the same text and show the same toast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(getDeviceInfo(this));
            ToastUtils.showShort(getResources().getString(R.string.toast_13));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager cmbb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmbb.setText(getDeviceInfo(this));
            ToastUtils.showShort(getResources().getString(R.string.toast_13));
        }
    }

    /**
     * Ignores its parameter and returns the displayed invitation code (the user id set in
     * initData), not any device data.
     */
    private CharSequence getDeviceInfo(MyInvitionActivity activity) {
        return tvMyYcode.getText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the bottom popup if one exists, then cancels every request still running under
        // this class's tag.
        if (popBottom != null) {
            popBottom.dismiss();
        }
        OkhttpUtils.cancelCallsWithTag(MyInvitionActivity.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取本机上安装的包名
    public static boolean isInstallApp(Context context, String str) {
        //获取到手机中安装的所有应用
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        // Lowercases each installed package name with Locale.ENGLISH before an exact comparison,
        // so the argument must already be lowercase; "com.twitter.android" matches an installed
        // "com.twitter.android". Only packages visible to this app are listed, and the search
        // stops at the first match.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                //将所有包名先转成小写，再与要检测的包名比较
                if ((packageInfos.get(i).packageName.toLowerCase(Locale.ENGLISH)).equals(str))
                    return true;
            }
        }
        return false;
    }

    int tag;

    /**
     * Shared by every ShareSDK share on this screen. Its callbacks are not assumed to run on the
     * UI thread, so all view work is posted there. Completion hides both the dialog and the panel;
     * error and cancel hide only the dialog and leave the panel open.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDialog();
                    custom.setVisibility(View.GONE);


                }
            });
            LogUtils.e("分享----------ok", "ok");
        }

        @Override
        public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
            // Logs the throwable's text and message before the failure toast is shown.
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
        public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(getString(R.string.myinvition_share_cancel));
                    hideDialog();
                }
            });
        }
    };

    /**
     * Builds a WeChat webpage message with the given title, description and thumbnail bitmap and
     * sends it directly through the WeChat SDK, bypassing ShareSDK. Results therefore don't reach
     * platformActionListener. type becomes the request scene.
     */
    public void shareWeb(final Context mContext, String WX_APP_ID, String littleUrl, String title, String description, Bitmap bitmap, int type) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = littleUrl;
        WXImageObject wxImageObject = new WXImageObject();
        com.tencent.mm.opensdk.modelmsg.WXImageObject imageObject = new com.tencent.mm.opensdk.modelmsg.WXImageObject();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Labels the request so WeChat's response can be matched to it.
        req.transaction = "webpage";
        req.message = msg;
        // 0: 会话, 1: 朋友圈
        req.scene = type;
        wxApi.sendReq(req);
    }

    /**
     * No presenter is used; all of this screen's network calls are made directly through
     * OkhttpUtils.
     */
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MyInvitionActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Checks whether any denied permission is permanently denied; the result is not acted on
        // here.
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    /**
     * Flipped to false after the first request, though both branches below issue the same request.
     */
    private boolean isFirstRequestPermission = true;

    /**
     * With all three permissions held on API 23 or later, the app-op check runs for this uid and
     * package. Storage and camera permissions are requested again only if that op is not
     * MODE_ALLOWED. Without the permissions, a request is always made with RC_PHONE_STATE_PERM.
     */
    @AfterPermissionGranted(RC_PHONE_STATE_PERM)
    private void setPhoneStatePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOp("android:read_phone_state", android.os.Process.myUid(), getPackageName());
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                }
            }
        } else {
            if (isFirstRequestPermission) {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
                isFirstRequestPermission = false;
            } else {
                ActivityCompat.requestPermissions(this, perms, RC_PHONE_STATE_PERM);
            }
        }
    }
}
