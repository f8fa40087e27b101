/*
 * Builds the account page. onResume fills in the language label and flag, the masked phone or
 * email, the UID and the verification status from UserManager, and shows the logout button only
 * when a user id is present. initView and onHiddenChanged share the persisted "isNeed" flag: for a
 * logged-in user with a gesture or fingerprint lock enabled, they open that lock screen and clear
 * the flag so the lock appears once. One click handler sends each menu row to its screen, and
 * sends logged-out users to login for rows that need an account. Logout posts to the server; on
 * success it clears the local session and posts an exLogin event, which this fragment also
 * observes to refresh itself.
 */
package com.albebex.page.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserEnv;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.utils.Utils;
import com.albebex.framewrok.view.lock.Contants;
import com.albebex.framewrok.view.lock.LockMode;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.page.ix.activity.UpLoadFileActivity;
import com.albebex.page.ix.topwindow.activity.TopWindowActivity;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.activity.HelperCenterActivity;
import com.albebex.page.mine.activity.NewContantUsActivity;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.mine.auth.KYCResultActivity;
import com.albebex.page.mine.lock.LockActivity;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.WhoolRecordActivity;
import com.albebex.page.mine.myassets.add.ChooseCurrencyActivity;
import com.albebex.page.mine.myassets.address.ManagerAddressActivity;
import com.albebex.page.mine.myinvition.activity.MyInvitionActivity;
import com.albebex.page.mine.safe.SafeActivity;
import com.albebex.page.mine.safe.finger.FingerActivity;
import com.albebex.page.mine.safe.hands.PSDBean;
import com.albebex.page.mine.safe.hands.VerHandsActivity;
import com.albebex.page.set.RateActivity;
import com.albebex.page.set.language.LanguageActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This page has no presenter; it reads UserManager, shared preferences and the greenDAO session
 * directly.
 */
public class MineFragment extends BaseMvpFragment {

    @BindView(R.id.iv_set)
    ImageView ivSets;
    @BindView(R.id.tv_lanage)
    TextView tvLanage;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_out)
    LinearLayout llOut;
    @BindView(R.id.hands)
    RelativeLayout hands;
    @BindView(R.id.privacy)
    RelativeLayout privacy;
    @BindView(R.id.terms)
    RelativeLayout terms;
    @BindView(R.id.feedback)
    RelativeLayout feedback;
    @BindView(R.id.contact_us)
    RelativeLayout contactUs;
    @BindView(R.id.currency_change)
    RelativeLayout currencyChange;
    @BindView(R.id.ll_tp)
    LinearLayout llTp;
    @BindView(R.id.ll_my_login)
    LinearLayout llMyLogin;
    @BindView(R.id.ll_my_ix)
    TextView llMyIx;
    @BindView(R.id.ll_my_invition)
    TextView llMyInvition;
    @BindView(R.id.view_right_0)
    ImageView viewRight0;
    /**
     * Despite the name, this field is bound to tv_auth; onResume writes the verification status
     * text into it.
     */
    @BindView(R.id.tv_auth)
    TextView view_right_1;
    @BindView(R.id.tv_my_user)
    TextView tvMyUser;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.btn_exit_app)
    Button btnExitApp;
    @BindView(R.id.rl_new_conus)
    RelativeLayout rlNewConus;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.rl_my_invitation)
    RelativeLayout rlMyInvitation;
    @BindView(R.id.ll_my_assets)
    RelativeLayout mLlMyAssets;


    @Override
    public View setInflateView(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the layout_* attributes on the root of
        // fragment_mine are not resolved against a container.
        return inflater.inflate(R.layout.fragment_mine, null, false);
    }

    @Override
    protected void initView() {
        super.initView();

        // 用户退出登录后通知发生改变
        IXEventBus.exLogin().observeSticky(this, new Observer<MessageEvent>() {
            @Override
            public void onChanged(@Nullable MessageEvent messageEvent) {
                // Every event reruns onResume to redraw the header and the logout button for the
                // new login state; the event content itself is not read.
                onResume();
            }
        });

        // 已登录且需要验证时，优先验证手势锁
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {

            // isNeed is a persisted flag shared with onHiddenChanged; only a stored true value
            // leads to a lock screen.
            boolean isNeed = SPUtils.getInstance().getBoolean("isNeed");
            if (isNeed) {

                // Loads the lock settings saved for the current user id; unique() returns null
                // when there is no row, and then no lock is shown.
                PSDBean psdBean = MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(
                        PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())
                ).unique();
                if (psdBean != null) {

                    // When both locks are enabled, the gesture lock wins; the fingerprint screen
                    // opens only when the gesture lock is off.
                    if (psdBean.getIsOpenGesture()) {
                        // 启动手势锁
                        SPUtils.getInstance().putBoolean("isNeed", false);
                        // The flag has just been cleared, before the launch, so a later check here
                        // or in onHiddenChanged does not open the lock a second time.
                        Intent intent = new Intent(getActivity(), VerHandsActivity.class);
                        intent.putExtra(Contants.INTENT_SECONDACTIVITY_KEY, LockMode.VERIFY_PASSWORD);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(intent);

                    } else if (psdBean.getIsOpenFinger()) {

                        SPUtils.getInstance().putBoolean("isNeed", false);
                        // 启动指纹锁
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FingerActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * One handler serves every id listed here. Most cases treat an empty user id as logged out and
     * open LoginActivity in place of the target screen.
     */
    @OnClick({R.id.btn_exit_app, R.id.rl_new_conus, R.id.rl_address, R.id.rl_my_invitation, R.id.ll_my_ix, R.id.ll_my_invition, R.id.ll_out, R.id.ll_tp, R.id.hands, R.id.privacy, R.id.feedback, R.id.contact_us, R.id.currency_change, R.id.ll_add,R.id.ll_my_login, R.id.iv_kefu_online, R.id.ll_my_assets})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_assets:
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(MyAssetsActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_login:
                // When a user is already logged in, tapping this row does nothing.
                if (StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.btn_exit_app:
                UserEnv userInfo = UserManager.getInstance().getUserInfo();
                String email = userInfo.getEmail();
                String phone = userInfo.getPhone();
                LogUtils.e("phone----" + phone, "email------" + email);
                // An account with a phone or an email goes straight to exitApp with no
                // confirmation. An account with neither only gets a toast and stays logged in.
                if (!StringUtils.isEmpty(phone)) {
                    exitApp();
                } else if (!StringUtils.isEmpty(email)) {
                    exitApp();
                } else {
                    ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_23));
                }
                break;
            case R.id.ll_my_ix:
                //跳转锁仓币种列表
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(LockActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_invition:
                //跳转我的邀请记录
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(MyInvitionActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_kefu_online:
                //跳转在线客服
                startActivity(new Intent(getActivity(), UpLoadFileActivity.class));
                break;
            case R.id.ll_add:
                //跳转添加币种
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    // The add and out rows open the same chooser and differ only in the whichPage
                    // extra, which is "add" here and "out" below.
                    Intent intent=new Intent(getActivity(), ChooseCurrencyActivity.class);
                    Bundle  bundle = new Bundle();
                    bundle.putString("whichPage","add");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_out:
                //跳转转出币种列表
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    Intent intent=new Intent(getActivity(), ChooseCurrencyActivity.class);
                    Bundle  bundle = new Bundle();
                    bundle.putString("whichPage","out");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_tp:
                //跳转语言选择
                startActivity(LanguageActivity.class);
                break;
            case R.id.hands:
                //跳转汇率
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(RateActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.privacy:
                //跳转帮助中心
                startActivity(new Intent(getActivity(), HelperCenterActivity.class));
                break;
            case R.id.feedback:
                //跳转交易记录
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(WhoolRecordActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.contact_us:
                //跳转系统安全
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(SafeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.currency_change:
                //跳转身份认证
                String id = UserManager.getInstance().getUserInfo().getId();
                // State -1 opens the result screen instead of the verification form; according to
                // the status comment in onResume, -1 means verification failed.
                int userState = UserManager.getInstance().getUserState();
                if (!StringUtils.isEmpty(id)) {
                    if (userState == -1) {
                        startActivity(KYCResultActivity.class);
                    } else {
                        startActivity(AuthActivity.class);
                    }
                }else {
                    startActivity(LoginActivity.class);
                }

                break;
            case R.id.rl_new_conus:
                //跳转新版联系我们
                startActivity(NewContantUsActivity.class);
                break;
            case R.id.rl_address:
                //跳转地址管理
                if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                    startActivity(ManagerAddressActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.rl_my_invitation:
                // This opens with no login check, unlike the nearby account rows.
                startActivity(TopWindowActivity.class);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the five codes listed below update the label and the flag; any other code leaves
        // both as they were before.
        String systemLauguage = LanguageUtil.getSystemLauguage();
        switch (systemLauguage) {
            case "en":
                tvLanage.setText(getText(R.string.more_language_english).toString());
                ivSets.setBackgroundResource(R.drawable.usa_icon);
                break;

            case "zh-CN":
                tvLanage.setText(getText(R.string.more_language_chinese).toString());
                ivSets.setBackgroundResource(R.drawable.china_icon);
                break;
            case "ja":
                tvLanage.setText(getText(R.string.more_language_Japanese).toString());
                ivSets.setBackgroundResource(R.drawable.china_icon);
                break;
            case "ko":
                tvLanage.setText(getText(R.string.more_language_korea).toString());
                ivSets.setBackgroundResource(R.drawable.hanicon);

                break;
            case "zh-HK":
                tvLanage.setText(getText(R.string.more_language_chinese_tw).toString());
                ivSets.setBackgroundResource(R.drawable.hongicon);
                break;
        }

        btnExitApp.setVisibility(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId()) ? View.GONE : View.VISIBLE);
        UserEnv userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // The empty catch swallows any failure in this block, and the views not yet updated
            // keep their earlier text.
            try {
                String phone = userInfo.getPhone();
                String email = userInfo.getEmail();
                if (!StringUtils.isEmpty(phone)) {
                    // Replaces characters 3 to 6 with stars, so 13812345678 becomes 138****5678.
                    // For a value of 3 to 6 characters the end index is clamped, so everything
                    // after the third character is replaced. For fewer than 3 characters replace
                    // throws, and the catch below skips the rest of this update.
                    StringBuilder sb = new StringBuilder(phone);
                    sb.replace(3, 7, "****");
                    tvMyUser.setText("Hi，" + sb.toString());
                    tvWelcome.setText(getResources().getString(R.string.mine_login) + "     UID: " + userInfo.getId());
                } else if (!StringUtils.isEmpty(email)) {
                    StringBuilder sb = new StringBuilder(email);
                    sb.replace(3, 7, "****");
                    tvMyUser.setText("Hi，" + sb.toString());
                    tvWelcome.setText(getResources().getString(R.string.mine_login) + "     UID: " + userInfo.getId());
                } else {
                    tvMyUser.setText(getResources().getText(R.string.mine_nologin));
                    tvWelcome.setText(getResources().getString(R.string.mine_login));
                }
                // Only a user with an id gets a clickable locked-coin row and a real status.
                // Otherwise the status shows "--", and setClickable(false) makes the row ignore
                // taps even though it has a listener.
                if (!StringUtils.isEmpty(userInfo.getId())) {
                    llMyIx.setClickable(true);
                    // At level 0 the label starts as not verified and is then overridden by state
                    // 2, 1 or -1. In the other branch no default is set: with state 0 and level 1
                    // it shows the level-1 text, and with state 0 and any other level it keeps the
                    // text shown before.
                    if (UserManager.getInstance().getUserLV()==0){
                        view_right_1.setText(getResources().getText(R.string.myinvition_noauth));
                        /*认证状态状态，0：未认证，1：初级认证，-1：认证失败，2：高级认证
                         * */
                        if (UserManager.getInstance().getUserState()==2){
                            view_right_1.setText(getResources().getText(R.string.myinvition_isauth));
                        }else if (UserManager.getInstance().getUserState()==1){
                            view_right_1.setText(getResources().getText(R.string.myinvition_level1));
                        }else if(UserManager.getInstance().getUserState()==-1){
                            view_right_1.setText(getResources().getText(R.string.myinvition_fail));
                        }else if (UserManager.getInstance().getUserLV()==1){
                            view_right_1.setText(getResources().getText(R.string.myinvition_level1));
                        }
                    }else {
                        /*认证状态状态，0：未认证，1：初级认证，-1：认证失败，2：高级认证
                         * */
                        if (UserManager.getInstance().getUserState()==2){
                            view_right_1.setText(getResources().getText(R.string.myinvition_isauth));
                        }else if (UserManager.getInstance().getUserState()==1){
                            view_right_1.setText(getResources().getText(R.string.myinvition_level1));
                        }else if(UserManager.getInstance().getUserState()==-1){
                            view_right_1.setText(getResources().getText(R.string.myinvition_fail));
                        }else if (UserManager.getInstance().getUserLV()==1){
                            view_right_1.setText(getResources().getText(R.string.myinvition_level1));
                        }
                    }
                } else {
                    view_right_1.setText("--");
                    llMyIx.setClickable(false);
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public IPresenter createPresenter() {
        // With no presenter, this page makes its network call directly in exitApp.
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.e("onHiddenChanged");
        // fragment显示时按需验证手势锁或指纹锁
        if (!hidden) {
            if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
                boolean isNeed = SPUtils.getInstance().getBoolean("isNeed");
                LogUtils.e("isNeed", isNeed + "MIne");

                if (isNeed) {
                    // This is the same lookup and the same gesture-first order as in initView.
                    PSDBean psdBean = MyApplication.getDaoSession().getPSDBeanDao().queryBuilder().where(
                            PSDBeanDao.Properties.Uid.eq(UserManager.getInstance().getUserInfo().getId())
                    ).unique();

                    if (psdBean != null) {
                        if (psdBean.getIsOpenGesture()) {
                            LogUtils.e("isNeed", isNeed + "MIne");
                            // In this branch the flag is cleared before launching; in the
                            // fingerprint branch it is cleared after startActivity. Either way one
                            // true flag opens one lock screen.
                            SPUtils.getInstance().putBoolean("isNeed", false);
                            LogUtils.e("isNeed", isNeed + "MIne");
                            // 启动手势锁
                            Intent intent = new Intent(getActivity(), VerHandsActivity.class);
                            intent.putExtra(Contants.INTENT_SECONDACTIVITY_KEY, LockMode.VERIFY_PASSWORD);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(intent);

                        } else if (psdBean.getIsOpenFinger()) {

                            // 启动指纹锁
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FingerActivity.class);
                            // Unlike the gesture branch, this uses the fragment's own
                            // startActivity and does not set the clear-task flag.
                            startActivity(intent);
                            SPUtils.getInstance().putBoolean("isNeed", false);
                        }
                    }
                }
            }
        } else {
            // Hiding the page clears the flag, so a lock that was requested while the page was out
            // of view is dropped and not shown when the page comes back.
            SPUtils.getInstance().putBoolean("isNeed", false);
        }
    }


    /*
     * 退出应用二次验证
     * */
    private void showExitDialog() {
        // Confirmation dialog: YES runs exitApp and NO only cancels the dialog. The logout button
        // itself calls exitApp directly and does not go through this dialog.
        final CircleAlertDialog dialog = new CircleAlertDialog(getActivity(),
                Utils.getContext().getResources().getString(R.string.set_exit_login),
                Utils.getContext().getResources().getString(R.string.circledialog_YES),
                Utils.getContext().getResources().getString(R.string.circledialog_NO)
                , Utils.getContext().getResources().getString(R.string.circledialog_ok_exit));
        dialog.show();
        dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
                exitApp();
            }

            @Override
            public void clickNo() {
                dialog.cancel();
            }
        });
    }

    //退出登录
    private void exitApp() {
        // The progress dialog stays up until one of the callbacks hides it on the UI thread.
        showDialog();
        // Posts an empty parameter map to user/logout. OkHttp delivers the callbacks off the main
        // thread, so each one switches to the UI thread before it touches the dialog or shows
        // toasts.
        OkhttpUtils.doPost(MineFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/logout", new HashMap<>(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A fragment that is no longer attached has no activity. In that case the
                        // result is dropped, and the dialog is not hidden here either.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    // A failure while the device still has a network connection
                                    // only hides the dialog and shows no message.
                                    if (!NetworkUtils.isConnected()) {
                                        ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_3));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread before switching threads,
                        // because it can be read only once and the UI code needs the text.
                        final String responseBody = response.body().string();
                        LogUtils.e(responseBody);
                        // code为200表示退出成功，否则提示message
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();

                                    try {
                                        JSONObject jsonObject = new JSONObject(responseBody);

                                        // Only code 200 logs out locally. A missing or non-integer
                                        // "code" throws a JSONException, which shows the failure
                                        // toast and leaves the user logged in.
                                        if (jsonObject.getInt("code") == 200) {
                                            // The local session is cleared first, and then the
                                            // exLogin event is posted. The observer in initView
                                            // reruns onResume, which hides the logout button
                                            // because the user id is now empty.
                                            UserManager.getInstance().exitLogin();
                                            IXEventBus.exLogin().postOrderly(new MessageEvent("exLogin"));
                                            ToastUtils.showLong(Utils.getContext().getResources().getString(R.string.toast_24));

                                        } else {
                                            // A code other than 200 leaves the user logged in.
                                            // Without a message key, nothing is shown besides the
                                            // dialog closing.
                                            if (jsonObject.has("message")) {
                                                ToastUtils.showShort("" + jsonObject.optString("message"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // The network-error text is reused here for a response
                                        // that is not valid JSON.
                                        ToastUtils.showShort(Utils.getContext().getResources().getString(R.string.toast_3));
                                    }
                                }
                            });
                        }

                    }
                });
    }
}
