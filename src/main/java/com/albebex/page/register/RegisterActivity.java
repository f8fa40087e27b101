/*
 * Registration screen that takes a phone number or an email, asks the server to send a
 * verification code to it, and then opens a bottom pop where the user types that code before
 * moving on to the password screen. register_tab holds the current mode, "phone" or "email", and
 * is read by the click handler, both send helpers and the pop's confirm button. phoneArea holds
 * the dialing region picked from the country list and goes out with phone requests. A successful
 * request opens the pop and starts a 60-second TimeCount that locks the pop's resend button.
 * Dismissing the pop cancels that timer and clears publicPop. MyEditListener enables the next-step
 * and confirm buttons only while their fields hold text.
 */
package com.albebex.page.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.LoginPopWindow;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.page.country.CommonalitySearchListInfo;
import com.albebex.page.country.CommonalitySearchListUI;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.login.bean.LoginError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//注册界面
public class RegisterActivity extends BaseMvpActivity implements IRegisterView, OnClickListener {

    @BindView(R.id.ll_parent)
    LinearLayout ll_parent;

    @BindView(R.id.titlebar)
    BGATitleBar mTitlebar;

    @BindView(R.id.tv_country)
    TextView tvCountry;

    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;

    @BindView(R.id.contry_view)
    View contryView;

    @BindView(R.id.edit_email_code)
    CleanEditText editEmailCode;

    @BindView(R.id.edit_phone_code)
    CleanEditText editPhoneCode;

    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    @BindView(R.id.ll_phone_register)
    LinearLayout llPhoneRegister;

    @BindView(R.id.ll_email)
    LinearLayout ll_email;

    @BindView(R.id.tv_register)
    TextView tvRegister;

    @BindView(R.id.tv_change_tab)
    TextView tvChangeTab;

    @BindView(R.id.go_login)
    LinearLayout goLogin;

    @BindView(R.id.tv_use_tk)
    TextView tvUseTk;

    @BindView(R.id.tv_use_xy)
    TextView tvUseXy;

    @BindView(R.id.tv_use_xy2)
    TextView tvUseXy2;

    @BindView(R.id.tvno)
    TextView tvno;
    /**
     * 底部弹窗
     **/
    private LoginPopWindow publicPop;
    private View inflate;
    /**
     * Views inside the verification pop, looked up again by initPopView each time a new pop is
     * built, so they always point at the latest pop's views.
     */
    private TextView tvSendType, btnSure, tvCodeType;
    private TextView tvCancelPop, sendCode;
    private EditText editCode;
    private ImageView dele;

    /**
     * popString keeps the phone or email last submitted through next-step; the pop's resend button
     * and its header both use it instead of rereading the input fields.
     */
    private String user_edtPhone;
    private String popString;

    private RegisterPresenter mPresenter = null;

    /**
     * 注册方式
     **/
    private String register_tab = "phone";//email,phone

    /**
     * 验证码倒计时
     **/
    private TimeCount time;//计时

    /**
     * Replaced by onActivityResult when a country is picked; sent as "region" with phone code
     * requests and handed to SetPwdActivity on confirm.
     */
    private String phoneArea = "86";//区号

    /**
     * Notice popup shown from initData; its dismiss listener sets it back to null.
     */
    private PopupWindow noticePop;

    @Override
    protected void setView() {
        setStatusBarLight();
        // Sets the status bar style, then inflates the layout whose ids the @BindView fields name.
        setContentView(R.layout.activity_register);
    }

    @Override
    @OnClick({R.id.btn_next_step, R.id.tv_change_tab, R.id.tv_country,
            R.id.tv_phone_code, R.id.tv_use_tk, R.id.tv_use_xy, R.id.tv_use_xy2, R.id.go_login})
    public void onClick(View view) {
        // One handler for the bound views and also for the pop's cancel button, which initPopView
        // registers with this activity rather than through @OnClick.
        switch (view.getId()) {
            case R.id.tv_use_tk:
                Intent userTk = new Intent(this, UserTkXyActivity.class);
                // Terms link passes 1; both agreement links pass 2, and initView shows only one of
                // those two links at a time.
                userTk.putExtra("usertk", 1);
                startActivity(userTk);
                break;
            case R.id.tv_use_xy:
                Intent userTk2 = new Intent(this, UserTkXyActivity.class);
                userTk2.putExtra("usertk", 2);
                startActivity(userTk2);
                break;
            case R.id.tv_use_xy2:
                Intent userTk3 = new Intent(this, UserTkXyActivity.class);
                userTk3.putExtra("usertk", 2);
                startActivity(userTk3);
                break;
            case R.id.tv_country:
                // The country name and the phone code open the same list with request code 110,
                // which onActivityResult matches.
                startActivityForResult(CommonalitySearchListUI.class, 110);
                break;
            case R.id.tv_phone_code:
                startActivityForResult(CommonalitySearchListUI.class, 110);
                break;
            case R.id.btn_next_step://获取验证码
                // Nothing is sent while offline; the user sees toast_3, the same message used when
                // a request fails.
                if (NetworkUtils.isConnected()) {
                    if (register_tab.equals("phone")) {
                        // The phone number is only checked for emptiness, while the email branch
                        // also requires StringUtils.isEmail to pass.
                        user_edtPhone = editPhoneCode.getText().toString();
                        popString = user_edtPhone;
                        if (StringUtils.isEmpty(popString)) {
                            ToastUtils.showShort(getString(R.string.toast_19));
                        } else {
                            toGetPhoneVerCode(popString);
                        }

                    } else if (register_tab.equals("email")) {
                        String email = editEmailCode.getText().toString();
                        popString = email;
                        if (StringUtils.isEmpty(popString)) {
                            ToastUtils.showShort(getString(R.string.toast_21));
                        } else {
                            if (StringUtils.isEmail(popString)) {
                                toGetEmailVerCode(popString);
                            } else {
                                ToastUtils.showShort(getString(R.string.toast_22));
                            }
                        }

                    }
                } else {
                    ToastUtils.showShort(getString(R.string.toast_3));
                }

                break;
            // Reached only from the pop's cancel button, since tv_cancel_pop is not in the
            // @OnClick list.
            case R.id.tv_cancel_pop:
                if (publicPop != null) {
                    publicPop.dissmiss();
                }
                break;
            case R.id.go_login:
                // Opens login and finishes this screen so registration is not left behind it on
                // the back stack.
                startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.tv_change_tab://更换注册类型
                // The tab label names the mode the user will switch to. When it reads
                // register_mobile, the view switches to phone mode and the label changes to
                // register_email, and the reverse happens for email.
                String tab = tvChangeTab.getText().toString().trim();
                if (tab.equals(getText(R.string.register_mobile))) {
                    llPhoneRegister.setVisibility(View.VISIBLE);
                    ll_email.setVisibility(View.GONE);
                    tvChangeTab.setText(getText(R.string.register_email));
                    tvRegister.setText(getText(R.string.register_mobile));
                    // register_tab has to change together with the views because next-step, resend
                    // and confirm all branch on it.
                    register_tab = "phone";
                    tvCountry.setVisibility(View.VISIBLE);
                    contryView.setVisibility(View.VISIBLE);
                    tvno.setVisibility(View.VISIBLE);
                } else if (tab.equals(getText(R.string.register_email))) {
                    llPhoneRegister.setVisibility(View.GONE);
                    ll_email.setVisibility(View.VISIBLE);
                    tvChangeTab.setText(getText(R.string.register_mobile));
                    tvRegister.setText(getText(R.string.register_email));
                    register_tab = "email";
                    tvCountry.setVisibility(View.GONE);
                    contryView.setVisibility(View.GONE);
                    tvno.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    //获取手机注册验证码
    private void toGetPhoneVerCode(final String userPhone) {
        // Shows a progress dialog and posts region plus phone. The request tag is the class's
        // simple name, which onDestroy passes to cancelCallsWithTag.
        LogUtils.e("register", phoneArea);
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("region", phoneArea);
        map.put("phone", userPhone);
        LogUtils.e("userphone===" + userPhone);
        OkhttpUtils.doPost(RegisterActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/register/phone/code", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the dialog is hidden and the user is shown the network message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread; only the UI work below is moved
                // to the main thread.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is hidden first, whatever the response says, so it cannot
                        // stay stuck on screen.
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getInt throws JSONException when "code" is missing; the catch below
                            // only prints the stack trace, so the user sees no message in that
                            // case.
                            int verifiCode = jsonObject.getInt("code");
                            if (verifiCode == 200) {
                                initPop();
                                // Code 200 means the code was sent: 1 * 60 * 1000 = 60000 ms
                                // counted down in 1000 ms ticks, which gives about 60 updates of
                                // the resend label.
                                time = new TimeCount(1 * 60 * 1000, 1000);
                                time.start();
                            } else {
                                // For any other code the server's message is shown if present;
                                // without a "message" key the failure is silent.
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    //获取邮箱注册验证码
    private void toGetEmailVerCode(final String userEmail) {
        // Same flow as the phone request, but it posts only the email to the email endpoint; the
        // response handling is identical.
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("email", userEmail);
        OkhttpUtils.doPost(RegisterActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/register/email/code", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int verifiCode = jsonObject.getInt("code");
                            if (verifiCode == 200) {
                                initPop();
                                time = new TimeCount(1 * 60 * 1000, 1000);
                                time.start();
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort(jsonObject.optString("message") + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * 输入验证码的pop
     */
    private void initPop() {
        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_verification_bottom_dilaog, null);

        // A successful request builds the pop unless it is still showing; later sends from the
        // pop only restart the countdown. Dismissing the pop resets publicPop.
        if (publicPop == null) {
            // Outside touches do not close this pop, so it closes through its cancel button,
            // through any other dismissal of the pop, or in onDestroy.
            publicPop = new LoginPopWindow.PopupWindowBuilder(this)
                    .enableOutsideTouchableDissmiss(false)
                    .size(0, 0)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores full window alpha and clears publicPop so the next success
                            // builds a fresh pop. It also cancels the countdown so onTick stops
                            // writing to this pop's resend button.
                            setBackgroundAlpha(1.0f);
                            publicPop = null;
                            if (time != null) {
                                time.cancel();
                                time = null;
                            }
                        }
                    })
                    .setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .setView(contentView)
                    .create()
                    .showAtLocation(findViewById(R.id.ll_parent), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            // The views are wired after the pop is shown; contentView is inflated on every call
            // but used only when a new pop is created.
            initPopView(contentView);
            setBackgroundAlpha(0.5f);
        }
    }

    @Override
    protected void initData() {
        // The notice is requested before the button state is set; its showing is posted to
        // ll_parent, so it appears after this method returns.
        showNoticePop();
        // Sets the starting button state from the current text, because the watchers added below
        // react only to later edits.
        if (register_tab.equals("phone")) {
            if (!StringUtils.isEmpty(editPhoneCode.getText().toString())) {
                btnNextStep.setClickable(true);
                btnNextStep.setBackground(getResources().getDrawable(R.color.btn_ok));
            } else {
                btnNextStep.setClickable(false);
                btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
            }
        } else if (register_tab.equals("email")) {
            if (!StringUtils.isEmpty(editEmailCode.getText().toString())) {
                btnNextStep.setClickable(true);
                btnNextStep.setBackground(getResources().getDrawable(R.color.btn_ok));
            } else {
                btnNextStep.setClickable(false);
                btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
            }
        }
        // Changes in either input field toggle the same next-step button.
        editEmailCode.addTextChangedListener(new MyEditListener(editEmailCode));
        editPhoneCode.addTextChangedListener(new MyEditListener(editPhoneCode));
    }

    private void initPopView(View contentView) {
        tvSendType = (TextView) contentView.findViewById(R.id.tv_sendtype);
        //取消
        tvCancelPop = (TextView) contentView.findViewById(R.id.tv_cancel_pop);
        tvCodeType = (TextView) contentView.findViewById(R.id.tv_code_type);
        editCode = (EditText) contentView.findViewById(R.id.edit_code);
        btnSure = (TextView) contentView.findViewById(R.id.btn_sure);
        dele = (ImageView) contentView.findViewById(R.id.delete_user_number);
        // The freshly inflated code field is empty unless the layout gives it text, so confirm
        // starts disabled.
        if (!StringUtils.isEmpty(editCode.getText().toString())) {
            btnSure.setClickable(true);
            btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
        } else {
            btnSure.setClickable(false);
            btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
        }

        tvCancelPop.setOnClickListener(this);
        sendCode = (TextView) contentView.findViewById(R.id.btn_sendcode);
        // Resend reuses popString under the current register_tab and does nothing when either is
        // empty. TimeCount keeps this button unclickable while it counts.
        sendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(register_tab)) {
                    if (register_tab.equals("email")) {
                        if (!StringUtils.isEmpty(popString)) {
                            toGetEmailVerCode(popString);
                        }
                    } else if (register_tab.equals("phone")) {
                        if (!StringUtils.isEmpty(popString)) {
                            toGetPhoneVerCode(popString);
                        }
                    }
                }

            }
        });
        // Header shows the address the code was sent to.
        tvCodeType.setText("" + popString);
        editCode.addTextChangedListener(new MyEditListener(editCode));
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is not checked here; it is passed on with the mode and the address to
                // SetPwdActivity, and this screen finishes.
                String vercCode = editCode.getText().toString();
                if (!StringUtils.isEmpty(vercCode)) {
                    Intent intent = new Intent(RegisterActivity.this, SetPwdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("register_type", register_tab);
                    bundle.putString("vercode", vercCode);
                    if (register_tab.equals("email")) {
                        // userCode is read again from the input field, not taken from popString,
                        // so it carries whatever the field holds at confirm time.
                        bundle.putString("userCode", editEmailCode.getText().toString());
                    } else if (register_tab.equals("phone")) {
                        bundle.putString("userCode", editPhoneCode.getText().toString());
                        // Only phone mode passes a region.
                        bundle.putString("region", phoneArea);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

            }
        });
        dele.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires MyEditListener, which then hides this icon and disables
                // confirm.
                if(editCode != null){
                    editCode.setText("");
                }
            }
        });
    }

    @Override
    protected void initView() {
        // LanguageUtil.getCountryIsUS picks which of the two agreement links is shown; both open
        // UserTkXyActivity with the same extra.
        if (LanguageUtil.getCountryIsUS()) {//美区
            tvUseXy.setVisibility(View.GONE);
            tvUseXy2.setVisibility(View.VISIBLE);
        } else {
            tvUseXy.setVisibility(View.VISIBLE);
            tvUseXy2.setVisibility(View.GONE);
        }
        // Makes the country row match the starting register_tab, the same way the tab switch in
        // onClick does.
        if (register_tab.equals("phone")) {
            tvCountry.setVisibility(View.VISIBLE);
            contryView.setVisibility(View.VISIBLE);
            tvno.setVisibility(View.VISIBLE);
        } else if (register_tab.equals("email")) {
            tvCountry.setVisibility(View.GONE);
            contryView.setVisibility(View.GONE);
            tvno.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initEvent() {
        // The title bar's left button behaves like the system back button.
        mTitlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is created; code requests go straight through OkhttpUtils in this class.
        return null;
    }

    @Override
    public void onLoginSuccess() {
        time.start();
    }


    @Override
    public void onLoginError(int errorType, LoginError mLoginError) {

    }


    @Override
    public void onRegisterSuccess(final String json) {
        // Parses the JSON on the main thread. getString throws when "message" is missing, and the
        // catch then only prints the stack trace.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String message = jsonObject.getString("message");
                    if (jsonObject.getInt("code") == 200) {
                        ToastUtils.showLong(message);
                        RegisterActivity.this.finish();
                        // finish() does not stop this method, so the flag is still set after the
                        // activity is asked to close.
                        MyApplication.GIFT = 1;
                    } else {
                        ToastUtils.showLong(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public void getVerCodeResult(String initMessage, String userPhone) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the country list's request code 110 with RESULT_OK and non-null data is handled;
        // any other result leaves country and area unchanged.
        if (110 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    CommonalitySearchListInfo resultInfo = (CommonalitySearchListInfo) data.getSerializableExtra("info");
                    if (resultInfo == null) {
                        return;
                    }
                    String country = resultInfo.getCountry();
                    phoneArea = resultInfo.getPhoneArea();
                    if (country != null) {
                        tvCountry.setText(country);
                    }
                    if (phoneArea != null) {
                        if (tvPhoneCode != null) {
                            // The area is shown with a plus sign, so an area of 44 is shown as
                            // "+44".
                            tvPhoneCode.setText("+" + phoneArea);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the verification pop also runs its listener, which cancels the countdown.
        if (publicPop != null) {
            publicPop.dissmiss();
        }

        if (noticePop != null) {
            noticePop.dismiss();
        }
        // Cancels calls tagged with the same simple name that the two send helpers use.
        OkhttpUtils.cancelCallsWithTag(RegisterActivity.class.getSimpleName());
    }

    /**
     * 显示注册提示弹窗，并将背景变暗
     */
    private void showNoticePop() {

        // Prevents a second notice from being stacked on top of one that is already showing.
        if (noticePop != null && noticePop.isShowing()) {
            return;
        }

        noticePop = new PopupWindow(this);
        noticePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        noticePop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the window before showing; the dismiss listener below sets it back to 1.0.
        setBackgroundAlpha(0.5f);
        noticePop.setBackgroundDrawable(new BitmapDrawable());
        View noticeView = LayoutInflater.from(this).inflate(R.layout.pop_login_notice, null);
        TextView tv = (TextView) noticeView.findViewById(R.id.tv_know);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                noticePop.dismiss();
            }
        });
        noticePop.setContentView(noticeView);
        // Showing is posted to ll_parent so it runs once that view is attached to the window,
        // since a popup cannot be shown before the window exists.
        ll_parent.post(new Runnable() {
            @Override
            public void run() {
                noticePop.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
            }
        });

        // Dismissal restores full alpha and clears the field, so a later call can build a new
        // notice.
        noticePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
                noticePop = null;
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; the pops use 0.5 while open and 1.0
        // after closing. Both pops share this value, so closing either one restores full alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Countdown for the resend button. It always writes to sendCode, the button of the most
     * recently built pop.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCode.setClickable(false);
            // Integer division truncates the seconds: 45000 ms left shows "45", and 59999 ms shows
            // "59", followed by the send_agains text.
            sendCode.setText(millisUntilFinished / 1000 + getText(R.string.send_agains).toString());

        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label changes to send_again and resend is enabled
            // again.
            sendCode.setText(getText(R.string.send_again).toString());
            sendCode.setClickable(true);
        }
    }

    @Override
    public void prepareRequest(boolean pullToRefresh) {

    }

    @Override
    public void finishedRequest() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * One watcher class for three fields; it branches on the id of the field it was built for.
     */
    class MyEditListener implements TextWatcher {
        private EditText edittext;

        public MyEditListener(EditText edittext) {
            this.edittext = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the length counts, so spaces alone are enough to enable a button.
            int sum = s.length();
            switch (edittext.getId()) {
                case R.id.edit_phone_code:
                case R.id.edit_email_code:
                    // Either input field drives btnNextStep, matching the checks made in initData.
                    if (sum > 0) {
                        btnNextStep.setClickable(true);
                        btnNextStep.setBackground(getResources().getDrawable(R.color.btn_ok));
                    } else {
                        btnNextStep.setClickable(false);
                        btnNextStep.setBackground(getResources().getDrawable(R.color.btn_no));
                    }
                    break;
                // The code field also shows its delete icon only while it holds text.
                case R.id.edit_code:
                    if (sum > 0) {
                        btnSure.setClickable(true);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                        dele.setVisibility(View.VISIBLE);
                    } else {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                        dele.setVisibility(View.GONE);
                    }
                    break;


            }
        }
    }

}
