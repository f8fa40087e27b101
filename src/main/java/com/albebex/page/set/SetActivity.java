/*
 * Settings screen that shows the current system language, opens the language, rate and currency
 * screens, and logs the user out. Logout runs from the exit button through a confirmation dialog
 * to a POST on the logout endpoint. The JSON reply is handled on the UI thread, and on code 200
 * the stored login is cleared and the screen closes. onResume shows the exit button only while a
 * user id is stored, so it follows login changes made while the screen was away.
 */
package com.albebex.page.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserEnv;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.set.language.LanguageActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe  我的-设置页面
 */

public class SetActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.ll_language)
    RelativeLayout llLanguage;
    @BindView(R.id.ll_valuation)
    RelativeLayout llValuation;
    @BindView(R.id.ll_handicap)
    RelativeLayout llHandicap;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.ll_rise)
    RelativeLayout llRise;
    @BindView(R.id.ll_rate)
    RelativeLayout llRate;

    @BindView(R.id.tv_systemLan)
    TextView tvSystemLan;
    @BindView(R.id.btn_exit_app)
    Button btnExitApp;

    @Override
    public IPresenter createPresenter() {
        // No presenter is created; this screen calls the server directly through OkhttpUtils.
        return null;
    }


    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void initView() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

        // Maps the code from LanguageUtil to a localized label. A code outside these five cases
        // leaves tvSystemLan with whatever text the layout gave it.
        switch (LanguageUtil.getSystemLauguage()) {
            case "zh-HK":
                tvSystemLan.setText(getText(R.string.more_language_chinese_tw).toString());
                break;
            case "zh-CN":
                tvSystemLan.setText(getText(R.string.more_language_chinese).toString());
                break;
            case "en":
                tvSystemLan.setText(getText(R.string.more_language_english).toString());
                break;
            case "ko":
                tvSystemLan.setText(getText(R.string.more_language_korea).toString());
                break;
            case "ja":
                tvSystemLan.setText(getText(R.string.more_language_Japanese).toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.btn_exit_app, R.id.ll_rise, R.id.ll_handicap, R.id.ll_language, R.id.ll_rate, R.id.ll_valuation})
    public void onClick(View view) {
        // One handler serves every bound clickable view and branches on the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_exit_app:
                UserEnv userInfo = UserManager.getInstance().getUserInfo();
                String email = userInfo.getEmail();
                String phone = userInfo.getPhone();
                LogUtils.e("phone----" + phone, "email------" + email);

                // Logout is offered if either a phone or an email is stored. For example, an empty
                // phone with an email set still opens the dialog, while both empty show the
                // toast_23 message instead.
                if (!StringUtils.isEmpty(phone)) {
                    showExitDialog();
                } else if (!StringUtils.isEmpty(email)) {
                    showExitDialog();
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.toast_23));
                }
                break;
            case R.id.ll_language:
                startActivity(LanguageActivity.class);
                break;
            case R.id.ll_rate:
                startActivity(RateActivity.class);
                break;
            case R.id.ll_valuation:
                startActivity(HuoBiChangeActivity.class);
                break;
        }
    }

    /**
     * Yes starts the logout request; No only cancels the dialog and leaves the session as it was.
     */
    private void showExitDialog() {
        final CircleAlertDialog dialog = new CircleAlertDialog(this,
                getResources().getString(R.string.set_exit_login),
                getResources().getString(R.string.circledialog_YES),
                getResources().getString(R.string.circledialog_NO),
                getResources().getString(R.string.circledialog_ok_exit));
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


    private void exitApp() {
        // The loading dialog opened here is closed by hideDialog at the start of both the failure
        // and the response callback.
        showDialog();
        OkhttpUtils.doPost(
                SetActivity.class.getSimpleName(),
                Constants.BASE_URL_SERVER + "user/logout",
                new HashMap<String, Object>(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp delivers callbacks off the UI thread, so all view and toast work
                        // is posted with runOnUiThread. A toast appears only when the device has
                        // no connection; other failures just close the loading dialog.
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
                        // The body is read here, off the UI thread, because string() does blocking
                        // I/O and can be consumed only once. The final copy is then captured by
                        // the Runnable.
                        final String body = response.body().string();
                        LogUtils.e(body);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                hideDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    // getInt throws when "code" is missing or not a number. The
                                    // catch below then shows the failure toast, and the user stays
                                    // logged in.
                                    if (jsonObject.getInt("code") == 200) {
                                        ToastUtils.showLong(getResources().getString(R.string.toast_24));
                                        // exitLogin runs before finish, so the session is already
                                        // cleared when this screen closes.
                                        UserManager.getInstance().exitLogin();
                                        finish();
                                    } else {
                                        // A non-200 reply without a message field only closes the
                                        // loading dialog, with no toast.
                                        if (jsonObject.has("message")) {
                                            ToastUtils.showShort("" + jsonObject.optString("message"));
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort(getResources().getString(R.string.toast_3));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserEnv unser = UserManager.getInstance().getUserInfo();
        String toUserId = unser.getId();
        // The check runs on every resume, so returning after a login elsewhere makes the button
        // appear, and an empty id hides it.
        if (StringUtils.isEmpty(toUserId)) {
            btnExitApp.setVisibility(View.GONE);
        } else
            btnExitApp.setVisibility(View.VISIBLE);
    }
}
