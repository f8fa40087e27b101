/*
 * Runs the login screen for phone or email accounts. A tap on login checks the input and posts the
 * credentials to the phone or email endpoint chosen by register_tab. goToLoginResult reads which
 * second factor the server demands: Google opens the code popup at once, while phone or email
 * first asks for a code and then opens the popup with a 60-second resend countdown. A submitted
 * code goes to the matching second-step endpoint, and loginSucess stores the profile before the
 * OTC and KYC queries finish the login.
 */
package com.albebex.page.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.LoginPopWindow;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.CleanEditText;
import com.albebex.greendao.PSDBeanDao;
import com.albebex.page.country.CommonalitySearchListInfo;
import com.albebex.page.country.CommonalitySearchListUI;
import com.albebex.page.forgetpass.ForgetPWActivity;
import com.albebex.page.mine.safe.hands.PSDBean;
import com.albebex.page.register.RegisterActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * ButterKnife fills these fields from activity_login, the layout set in setView. The title
     * bar's left button is wired to back navigation in initEvent.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.go_register)
    LinearLayout goRegister;
    /**
     * Holds either a phone number or an email address, depending on register_tab. Its input type
     * and hint are switched when the mode label is tapped.
     */
    @BindView(R.id.member_id)
    CleanEditText etMemberId;
    @BindView(R.id.pass_word)
    CleanEditText etPass;
    @BindView(R.id.iv_is_showpsw)
    ImageView ivIsShowpsw;
    @BindView(R.id.forget_pass)
    TextView mForgetPass;
    @BindView(R.id.login)
    Button btnLogin;
    /**
     * Shows "+" followed by the area code picked in CommonalitySearchListUI. It is visible in
     * phone mode and hidden in email mode.
     */
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;  //区号展示

    /**
     * 验证码弹框控制
     */
    private LoginPopWindow publicPop;
    /**
     * These views sit inside the verification popup and are reassigned each time initPopView
     * inflates a new one. TimeCount writes to sendCode at every tick, so the countdown always
     * updates the latest popup's send button.
     */
    private TextView tvSendType, sendCode;
    /**
     * The code input of the current popup. Its watcher and the confirm button both read it when
     * submitting.
     */
    private EditText editCode;
    private Button btnSure;

    /**
     * Clears the account field when tapped; the listener is attached in initData.
     */
    @BindView(R.id.delete_user_number)
    ImageView deleteUserNumber;

    /**
     * Root layout used as the anchor for both popups. showNoticePop posts its show call through
     * this view.
     */
    @BindView(R.id.ll_parent)
    RelativeLayout ll_parent;


    /**
     * Notice popup opened from initData. The dismiss listener sets it back to null, which lets
     * showNoticePop build a new one later.
     */
    private PopupWindow noticePop;

    /**
     * Second-factor flags from the first login step, where 1 means that check is required.
     * goToLoginResult tests Google first, then phone, then email. The popup's resend button tests
     * phone before email.
     */
    private int verify_emailss, verify_phoness, verify_login_google;
    /**
     * memberString is the trimmed account from the last login tap. emailss and phoness come from
     * the first-step response and are reused as targets when codes are requested or resent.
     */
    private String memberString, emailss, phoness;
    /**
     * The running resend countdown. It is cancelled and set to null when the verification popup is
     * cancelled or dismissed.
     */
    private TimeCount time;

    //当前是手机登录 凭证
    private String register_tab = "phone";
    /**
     * Sent as the "region" parameter of the phone login. It is replaced in onActivityResult when
     * an area is picked under request code 110.
     */
    private String phoneArea = "86";//默认是中国区号 国际化
    /**
     * True means the next tap on the eye icon reveals the password. Each tap flips it.
     */
    private Boolean showPassword = true;//是否显示密码
    /**
     * Shows the mode the user can switch to, not the current one. onClick compares this text to
     * decide which way to switch.
     */
    @BindView(R.id.tv_change_tab)
    TextView tvChangeTab; //手机 邮箱 切换标题


    /**
     * Handles the six views bound by ButterKnife. Forget password and register open another screen
     * and finish this one. Login validates and submits. The eye icon toggles visibility, the area
     * code opens the picker, and the tab label swaps between phone and email input.
     */
    @OnClick({R.id.tv_change_tab, R.id.tv_phone_code, R.id.go_register, R.id.login, R.id.forget_pass, R.id.iv_is_showpsw})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //忘记密码
            case R.id.forget_pass:
                startActivity(ForgetPWActivity.class);
                // Finishing removes the login screen from the back stack, so going back from the
                // opened screen does not land here.
                finish();
                break;
            //注册
            case R.id.go_register:
                startActivity(RegisterActivity.class);
                finish();
                break;
            //登录
            case R.id.login:

                //获取用户名和密码
                memberString = etMemberId.getText().toString().trim();
                String passString = etPass.getText().toString().trim();

                // Both values are trimmed before these checks, so input made only of spaces counts
                // as empty. The password is sent trimmed as well.
                if (StringUtils.isEmpty(memberString)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_1));//请输入必须填选项
                    return;
                }
                if (StringUtils.isEmpty(passString)) {
                    ToastUtils.showShort(getResources().getString(R.string.toast_10));//密码是必须要填选项
                    return;
                }
                //判断是否是手机号
                if (register_tab.equals("phone")) {            //手机登录
                    goToMobileLogin(memberString, passString);
                } else if (register_tab.equals("email")) {
                    goToEmailLogin(memberString, passString);
                }
                break;
            //密码 显示
            case R.id.iv_is_showpsw:
                // HideReturnsTransformationMethod shows the password as plain text. The
                // setSelection call that follows keeps the cursor at the end of the text after the
                // transformation is swapped.
                if (showPassword) {
                    ivIsShowpsw.setImageResource(R.drawable.img_show_psw);
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPass.setSelection(etPass.getText().toString().length());
                    showPassword = !showPassword;
                } else {
                    // Going back to PasswordTransformationMethod masks the characters again. The
                    // cursor is moved to the end once more.
                    ivIsShowpsw.setImageResource(R.drawable.hide_psw);
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPass.setSelection(etPass.getText().toString().length());
                    showPassword = !showPassword;
                }
                break;

            //展示国际码
            case R.id.tv_phone_code:
                // Request code 110 is the value onActivityResult matches when it reads the picked
                // area code.
                startActivityForResult(CommonalitySearchListUI.class, 110);
                break;

            //切换手机 / 邮箱登录
            case R.id.tv_change_tab:
                // When the label reads login_phone, the screen switches to phone mode; when it
                // reads login_email, it switches to email mode. Both fields are cleared, so an
                // account typed for one mode is never submitted to the other endpoint.
                String tab_text = tvChangeTab.getText().toString().trim();
                if (tab_text.equals(getResources().getText(R.string.login_phone))) {
                    etMemberId.setText("");
                    etPass.setText("");
                    // Phone mode takes digits only, because the area code travels separately as
                    // region. The label then offers email as the next switch.
                    etMemberId.setInputType(InputType.TYPE_CLASS_NUMBER);//输入框类型
                    tvPhoneCode.setVisibility(View.VISIBLE);//手机选项显示 ，左侧区域输入框
                    etMemberId.setHint(getResources().getString(R.string.register_mobile_hint_id));//显示输入框内容
                    tvChangeTab.setText(getResources().getText(R.string.login_email));//显示标题内容
                    register_tab = "phone";
                } else if (tab_text.equals(getResources().getText(R.string.login_email))) {

                    etMemberId.setText("");
                    etPass.setText("");

                    // Email mode takes plain text and hides the area-code view, since the email
                    // login sends no region.
                    etMemberId.setInputType(InputType.TYPE_CLASS_TEXT);//输入框类型
                    tvPhoneCode.setVisibility(View.GONE);//手机选项隐藏
                    etMemberId.setHint(getResources().getString(R.string.register_email_hint_id));//显示输入框内容
                    tvChangeTab.setText(getResources().getText(R.string.login_phone));//显示标题内容
                    register_tab = "email";
                }

                break;
        }
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        // The title bar's left button behaves like the system back key.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

    }

    @Override
    protected void initData() {
        // Shows the notice popup and makes the mode views match register_tab, which starts as
        // "phone". Then it sets the login button state for the current field contents and attaches
        // the watchers that keep that state in step with typing.
        showNoticePop();
        if (register_tab.equals("phone")) {            //手机登录
            tvPhoneCode.setVisibility(View.VISIBLE);
            tvChangeTab.setText(getResources().getString(R.string.login_email));//显示标题内容
            etMemberId.setHint(getResources().getString(R.string.register_mobile_hint_id));
        } else if (register_tab.equals("email")) {
            tvPhoneCode.setVisibility(View.GONE);
            tvChangeTab.setText(getResources().getString(R.string.login_phone));//显示标题内容
            etMemberId.setHint(getResources().getString(R.string.register_email_hint_id));
        }

        deleteUserNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMemberId.setText("");
            }
        });
        //判断输入框禁用状态
        if (StringUtils.isEmpty(etMemberId.getText().toString()) || StringUtils.isEmpty(etPass.getText().toString())) {
            btnLogin.setClickable(false);
            btnLogin.setBackground(getResources().getDrawable(R.color.btn_no));
        } else {
            btnLogin.setClickable(true);
            btnLogin.setBackground(getResources().getDrawable(R.color.btn_ok));
        }
        //设置监听
        etMemberId.addTextChangedListener(new MyEditListener(etMemberId));
        etPass.addTextChangedListener(new MyEditListener(etPass));
    }

    /**
     * 初始化弹框信息数据
     */
    private void initPop(int how, String xx) {
        // Builds the verification popup for mode how (0 Google, 1 phone, 2 email), with xx as the
        // address to display. While publicPop is set, nothing is built, so a second request keeps
        // the open popup. The layout is still inflated in that case.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_safe_bottom_dilaog, null);
        if (publicPop == null) {
            publicPop = new LoginPopWindow.PopupWindowBuilder(this)
                    .enableOutsideTouchableDissmiss(false)
                    .size(0, 0)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            // On dismissal the dimming is lifted and publicPop is cleared, so the
                            // next initPop builds a fresh popup. The countdown is also stopped so
                            // it no longer writes to this popup's button.
                            setBackgroundAlpha(1f);
                            publicPop = null;
                            if (time != null) {
                                time.cancel();
                                time = null;
                            }
                        }
                    })
                    .setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    .setView(view)
                    .create()
                    .showAtLocation(findViewById(R.id.ll_parent),
                            Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            // Wires the inflated content after the popup is shown. Only a newly created popup gets
            // here.
            initPopView(view, how, xx);
            // Dims the window behind the popup to half opacity. The dismiss listener restores it
            // to 1.
            setBackgroundAlpha(0.5f);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fills the popup created by initPop: the label by mode, the clear icon, an auto-submit
     * watcher, cancel, resend and confirm. The listeners capture how, so each popup submits to the
     * endpoint of the mode it was opened for.
     */
    private void initPopView(View view, int how, String xx) {

        tvSendType = view.findViewById(R.id.tv_sendtype);
        sendCode = view.findViewById(R.id.btn_sendcode);

        //邮箱 2 手机 1 谷歌 0
        switch (how) {
            case 2:
                // For email and phone, the label is a resource prefix followed by xx, the address
                // from the first login step. The send button stays visible so a new code can be
                // requested.
                tvSendType.setText(getResources().getText(R.string.safebottom_send_email) + xx);
                sendCode.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvSendType.setText(getResources().getText(R.string.safebottom_send_phone) + xx);
                sendCode.setVisibility(View.VISIBLE);
                break;
            case 0:
                // Google mode has no code to send, so the resend button is hidden and only a fixed
                // message is shown.
                tvSendType.setText(getResources().getString(R.string.toast_11));
                sendCode.setVisibility(View.GONE);
                break;
        }

        //关闭弹框
        TextView tvCancel = view.findViewById(R.id.tv_cancel_pop);
        editCode = view.findViewById(R.id.edit_code);
        btnSure = view.findViewById(R.id.btn_sure);

        final ImageView delete_user_number = view.findViewById(R.id.delete_user_number);
        // The popup's own clear icon empties the code field. The watcher below shows it only while
        // the field has text.
        delete_user_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCode.setText("");
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String imgCode = s.toString();
                int length = imgCode.length();
                //判断输入框禁用状态
                if (StringUtils.isEmpty(imgCode)) {
                    btnSure.setClickable(false);
                    btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                    delete_user_number.setVisibility(View.GONE);
                } else {
                    btnSure.setClickable(true);
                    btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                    delete_user_number.setVisibility(View.VISIBLE);
                }

                if (length > 0) {
                    //输入满 6 位时自动提交验证
                    if (length == 6) {
                        switch (how) {
                            case 0:
                                yGoogleCode(editCode.getText().toString().trim());
                                break;
                            case 1:
                                yCode(editCode.getText().toString().trim());
                                break;
                            case 2:
                                yEmailCode(editCode.getText().toString().trim());
                                break;
                        }
                    }
                    btnSure.setClickable(true);
                    btnSure.setBackground(getResources().getDrawable(R.color.btn_ok));
                    delete_user_number.setVisibility(View.VISIBLE);
                } else {
                    btnSure.setClickable(false);
                    btnSure.setBackground(getResources().getDrawable(R.color.btn_no));
                    delete_user_number.setVisibility(View.GONE);
                }

            }
        });
        // Cancel dismisses the popup and stops the countdown. The null check skips the cancel when
        // time is already cleared.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publicPop != null) {
                    publicPop.dissmiss();
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                }
            }
        });


        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is chosen from the first-step flags, phone before email, not from
                // how. On success, initPop keeps the open popup and a new 60-second countdown is
                // assigned to time.
                if (verify_phoness == 1) {
                    toGetPhoneVerCode(phoness);
                } else if (verify_emailss == 1) {
                    toGetEmailVerCode(emailss);
                }
            }
        });


        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirm refuses an empty trimmed code with a toast. Otherwise it dispatches
                // exactly like the six-character auto-submit.
                if (StringUtils.isEmpty(editCode.getText().toString().trim())) {
                    //请输入验证码
                    ToastUtils.showShort(getResources().getString(R.string.toast_4));
                    return;
                }
                switch (how) {
                    case 0:
                        yGoogleCode(editCode.getText().toString().trim());
                        break;
                    case 1:
                        yCode(editCode.getText().toString().trim());
                        break;
                    case 2:
                        yEmailCode(editCode.getText().toString().trim());
                        break;
                }
            }
        });
    }

    /**
     * Parses the first login step. On code 200 it reads the three flags, keeps email and phone for
     * later code requests, and starts the first required check. getInt throws JSONException when a
     * flag is missing, and the callers print that exception. When no flag is 1, nothing further
     * happens. Any other code shows the server message if there is one.
     */
    private void goToLoginResult(String response, String account, int takeType) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);

        int code = jsonObject.getInt("code");
        if (code == 200) {
            JSONObject loginObject = jsonObject.getJSONObject("data");
            //判断是否需要二次验证
            verify_login_google = loginObject.getInt("verify_login_google");
            verify_phoness = loginObject.getInt("verify_phone");
            verify_emailss = loginObject.getInt("verify_email");

            if (loginObject.has("email"))
                emailss = loginObject.getString("email");
            if (loginObject.has("phone"))
                phoness = loginObject.getString("phone");

            // Google needs no code to be sent, so the loading dialog is hidden here before the
            // popup opens. The phone and email paths show a dialog of their own through
            // toGetPhoneVerCode or toGetEmailVerCode.
            if (verify_login_google == 1) {
                hideDialog();
                initPop(0, "");
            } else if (verify_phoness == 1) {
                toGetPhoneVerCode(phoness);
            } else if (verify_emailss == 1) {
                toGetEmailVerCode(emailss);
            }
        } else {
            if (jsonObject.has("message")) {
                ToastUtils.showShort("" + jsonObject.optString("message"));
            }
        }

    }

    /**
     * 邮箱登录
     */
    private void goToEmailLogin(final String account, String password) {
        // Posts the email and password. OkHttp runs these callbacks off the UI thread, so UI work
        // goes through runOnUiThread. The tag is this class's simple name, which onDestroy uses to
        // cancel the call.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("email", account);
        params.put("password", password);
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/login/email", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the dialog and shows a toast for any failure.
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));//网络异常，请稍后重试
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, because string() does blocking IO and
                // can be read only once.
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideDialog();
                        try {
                            // A JSONException here is only printed, so the dialog is already
                            // hidden and no message is shown.
                            goToLoginResult(body, account, 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * 手机登录
     */
    private void goToMobileLogin(final String account, String password) {
        // Same flow as goToEmailLogin, plus the region field. Region is phoneArea, which is 86
        // unless another area was picked.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("phone", account);
        params.put("password", password);
        params.put("region", phoneArea + "");

        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/login/phone", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("loginActivity" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideDialog();
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            goToLoginResult(body, account, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证邮箱验证码
     */
    private void yEmailCode(String imgCode) {
        // Second step for email. Only the code is posted; no account or password is sent again.
        // Success goes through loginSucess, and the loading dialog stays up while the following
        // requests run.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("code", imgCode);

        LogUtils.e("验证邮箱验证码");
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/login/email2", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginSucess(body);
                        } catch (JSONException e) {
                            // An unparsable response hides the dialog and shows the same toast as
                            // a network failure.
                            e.printStackTrace();
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }
        });
    }

    /**
     * 验证手机验证码
     */
    private void yCode(String imgCode) {
        // Second step for phone codes. It posts to phone2 and handles the response exactly like
        // yEmailCode.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("code", imgCode);

        LogUtils.e("验证手机号验证码");
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/login/phone2", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginSucess(body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });

            }
        });
    }


    /**
     * 验证谷歌验证码
     */
    private void yGoogleCode(String imgCode) {
        // Second step for the Google code. It posts to google2 and handles the response exactly
        // like yEmailCode.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("code", imgCode);

        LogUtils.e("验证Google验证码");
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/login/google2", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginSucess(body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    }
                });
            }
        });
    }


    /**
     * 获取手机验证码
     */
    private void toGetPhoneVerCode(final String userPhone) {
        // Asks the server to send a code to userPhone. On code 200 it opens or keeps the popup in
        // phone mode and starts the countdown. Any other code shows the server message.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("phone", userPhone);

        LogUtils.e("userphone===" + userPhone);
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/login/phone/code", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                initPop(1, userPhone);
                                // 60 * 1000 gives a 60000 ms countdown with a tick every 1000 ms,
                                // so the send button counts down about sixty times.
                                time = new TimeCount(60 * 1000, 1000);
                                time.start();
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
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
     * 获取邮箱验证码
     */
    private void toGetEmailVerCode(final String userEmail) {
        // Email version of toGetPhoneVerCode. On success it opens the popup in mode 2 with the
        // address as its label.
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("email", userEmail);

        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/login/email/code", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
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
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                initPop(2, userEmail);
                                time = new TimeCount(60 * 1000, 1000);
                                time.start();
                            } else {
                                if (jsonObject.has("message")) {
                                    ToastUtils.showShort("" + jsonObject.optString("message"));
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
     * Countdown for the resend button. Each callback reads the current sendCode field, so it
     * updates whichever popup is open and does nothing while the field is null.
     */
    class TimeCount extends CountDownTimer {//计时器
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长&countDownInterval多少时间间隔去调用onTick方法
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button reads send_again and can be tapped again.
            if (sendCode != null) {
                sendCode.setText(getResources().getText(R.string.send_again).toString());
                sendCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // millisUntilFinished / 1000 is integer division, so 59400 ms left shows 59 followed
            // by the send_agains text. The button stays unclickable during the countdown.
            if (sendCode != null) {
                sendCode.setClickable(false);
                sendCode.setText(millisUntilFinished / 1000 + getResources().getText(R.string.send_agains).toString());//s之后重新发送
            }
        }
    }

    /**
     * Parses the second-step response. On code 200 it makes sure a PSDBean row exists for the uid,
     * collects the profile, hands it to UserManager and continues to getUserqualified. A missing
     * id or session_id throws JSONException, which the callers catch. Other codes hide the dialog
     * and show the message.
     */
    private void loginSucess(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        if (code == 200) {
            JSONObject loginObject = jsonObject.getJSONObject("data");
            String uid = loginObject.getString("id");

            //增加数据库存储字段
            PSDBeanDao psdBeanDao = MyApplication.getDaoSession().getPSDBeanDao();
            // unique() returns null when no row has this uid. A new row is then inserted, so
            // repeated logins by the same user reuse one row.
            PSDBean psdBean = psdBeanDao.queryBuilder().where(PSDBeanDao.Properties.Uid.eq(uid)).unique();
            if (psdBean == null) {
                psdBean = new PSDBean(null, uid, false, false, "");
                psdBeanDao.insert(psdBean);
                LogUtils.e("greendao", "addNew");
            } else {
                LogUtils.e("greendao", "haved");
            }

            String session_id = loginObject.getString("session_id");

            boolean promoter = loginObject.optBoolean("promoter");

            int verify_email = loginObject.optInt("verify_email");
            int verify_phone = loginObject.optInt("verify_phone");
            int verify_google = loginObject.optInt("verify_google");

            // Optional fields keep 0 or "" when the key is absent, because each read is guarded by
            // has().
            int region = 0;
            if (loginObject.has("region"))
                region = loginObject.optInt("region");

            String email = "";
            String phone = "";
            if (loginObject.has("email"))
                email = loginObject.getString("email");

            if (loginObject.has("phone"))
                phone = loginObject.getString("phone");

            int google_key_bound = 0;
            if (loginObject.has("google_key_bound"))
                google_key_bound = loginObject.optInt("google_key_bound");

            String invitor_id = "";
            if (loginObject.has("invitor_id"))
                invitor_id = loginObject.getString("invitor_id");

            int verified = 0;
            if (loginObject.has("verified"))
                verified = loginObject.optInt("verified");

            String name = "";
            if (loginObject.has("name"))
                name = loginObject.optString("name");

            String reason = "";
            if (loginObject.has("reason"))
                reason = loginObject.optString("reason");
            int lv = 0;
            if (loginObject.has("lv"))
                lv = loginObject.optInt("lv");
            int state = 0;
            if (loginObject.has("state"))
                state = loginObject.optInt("state");

            String future_state = "";
            if (loginObject.has("future_state"))
                future_state = loginObject.optString("future_state");
            int site = 0;
            if (loginObject.has("site"))
                site = loginObject.optInt("site");

            int id_type = 0;
            if (loginObject.has("id_type"))
                id_type = loginObject.optInt("id_type");

            int deposit_state = 0;
            if (loginObject.has("deposit_state"))
                deposit_state = loginObject.optInt("deposit_state");

            int is_merchant = 0;
            if (loginObject.has("is_merchant"))
                is_merchant = loginObject.optInt("is_merchant");

            int verify_login_google = 0;
            if (loginObject.has("verify_login_google"))
                verify_login_google = loginObject.optInt("verify_login_google");

            // register_time and token are read without has(), so optLong and optString give 0 and
            // "" when the key is missing.
            long register_time = loginObject.optLong("register_time");
            String token = loginObject.optString("token");

            // The arguments are positional, so their order must match the parameters of
            // UserManager.loginSuccess exactly.
            UserManager.getInstance().loginSuccess(uid, region, email, phone, google_key_bound, invitor_id,
                    register_time, session_id, promoter, verified, verify_email, verify_phone, verify_google, token,
                    name, reason, lv, state, future_state, site, id_type, deposit_state, is_merchant, verify_login_google);

            //判断是否满足交易条件
            getUserqualified();
        } else {

            // No further request follows on failure, so the dialog is closed here.
            hideDialog();
            if (jsonObject.has("message")) {
                ToastUtils.showShort("" + jsonObject.optString("message"));
            }
        }
    }


    /**
     * One watcher class is used for both login fields. Whichever field changes, both are
     * re-checked, so clearing either one disables the login button.
     */
    private class MyEditListener implements TextWatcher {

        private EditText edittext;

        public MyEditListener(EditText edittext) {
            this.edittext = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int id = edittext.getId();
            //判断手机号码输入框问题
            switch (id) {
                case R.id.pass_word:
                case R.id.member_id:
                    if (StringUtils.isEmpty(etMemberId.getText().toString()) || StringUtils.isEmpty(etPass.getText().toString())) {
                        btnLogin.setClickable(false);
                        btnLogin.setBackground(getResources().getDrawable(R.color.btn_no));
                    } else {
                        btnLogin.setClickable(true);
                        btnLogin.setBackground(getResources().getDrawable(R.color.btn_ok));
                    }
                    break;
            }
        }
    }

    //区号
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 110 with RESULT_OK and a non-null data changes anything. A returned info
        // object replaces phoneArea, and the label shows it with a plus sign, for example +44.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    CommonalitySearchListInfo info = (CommonalitySearchListInfo) data.getSerializableExtra("info");//得到新Activity 关闭后返回的数据
                    if (info != null) {
                        phoneArea = info.getPhoneArea();
                        if (phoneArea != null) {
                            if (tvPhoneCode != null) {
                                tvPhoneCode.setText("+" + phoneArea);
                            }
                        }

                    }
                }
                break;
        }
    }


    /**
     * 查询是否满足交易条件
     */
    private void getUserqualified() {

        // Posts the stored user id to the OTC qualification endpoint. On code 200 with a data
        // object, the OTC profile is saved. searchKYC follows whatever the code is, unless the
        // body fails to parse. A network failure only hides the dialog.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/is_qualified", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                LogUtils.e("查询是否满足交易条件", body);
                try {
                    // Parsing and the UserManager update run on the callback thread. Only
                    // searchKYC is switched to the UI thread.
                    JSONObject respJsonObject = new JSONObject(body);
                    int code = respJsonObject.optInt("code");
                    if (code == 200 && respJsonObject.optJSONObject("data") != null) {
                        JSONObject data = respJsonObject.optJSONObject("data");

                        int id = data.optInt("id");
                        int kyc_level = data.optInt("kyc_level");
                        int site = data.optInt("site");
                        long pay_time_avg = data.optLong("pay_time_avg");
                        long issue_time_avg = data.optLong("issue_time_avg");
                        long register_time = data.optLong("register_time");
                        String name = data.optString("name");
                        boolean is_phone = data.optBoolean("is_phone");
                        boolean is_card = data.optBoolean("is_card");

                        UserManager.getInstance().otcSuccess(id, register_time, kyc_level, site, name, pay_time_avg, issue_time_avg, is_phone, is_card);

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //判断当前用户状态
                            searchKYC();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询KYC状态
     */
    private void searchKYC() {
        // Posts no parameters to the KYC endpoint. On code 200 it stores state and lv when
        // present. Every parsed response, 200 or not, then ends with the success toast, the
        // Loginsucess event and finishing this screen.
        ArrayMap<String, Object> params = new ArrayMap<>();
        OkhttpUtils.doPost(LoginActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "user/kyc", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        ToastUtils.showShort(getResources().getString(R.string.toast_3));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                LogUtils.e(body);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            hideDialog();

                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                if (jsonObject.has("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data.has("state")) {
                                        int state = data.optInt("state");
                                        UserManager.getInstance().setUserState(state);
                                    }
                                    if (data.has("lv")) {
                                        int lv = data.optInt("lv");
                                        UserManager.getInstance().setUserLV(lv);
                                    }
                                }
                            }


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog has already been hidden above, so this second
                                    // hide follows it. The Loginsucess event is posted before
                                    // finish.
                                    hideDialog();
                                    ToastUtils.showShort(getResources().getString(R.string.toast_12));
                                    IXEventBus.Loginsucess().postOrderly(new MessageEvent("Loginsucess"));

                                    finish();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }


    @Override
    protected void setView() {
        // Sets activity_login as the content view. The ButterKnife-bound views above come from
        // this layout.
        setStatusBarLight();
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any popup still showing. It then cancels every request tagged with this
        // class's simple name, the tag each request in this screen uses.
        super.onDestroy();
        if (noticePop != null && noticePop.isShowing()) {
            noticePop.dismiss();
        }
        if (publicPop != null) {
            publicPop.dissmiss();
        }
        OkhttpUtils.cancelCallsWithTag(LoginActivity.class.getSimpleName());
    }

    /**
     * Builds and shows the notice popup unless one is already showing. The tv_know button
     * dismisses it, and the dismiss listener restores full opacity and clears noticePop.
     */
    private void showNoticePop() {
        if (noticePop != null && noticePop.isShowing()) {
            return;
        }
        noticePop = new PopupWindow(this);
        noticePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        noticePop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed before the popup appears. Its dismiss listener sets the alpha back
        // to 1.
        setBackgroundAlpha(0.5f);
        noticePop.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.pop_login_notice, null);
        final TextView tv_know = view.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePop.dismiss();
            }
        });
        noticePop.setContentView(view);
        // The show call is posted to ll_parent so it runs after layout, because a PopupWindow
        // needs its anchor to be attached to a window.
        ll_parent.post(new Runnable() {
            @Override
            public void run() {
                noticePop.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
            }
        });

        noticePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                noticePop = null;
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, from 0 to 1. Both popups use 0.5 when shown and
     * 1 when dismissed. They share the window, so dismissing either one restores full opacity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
