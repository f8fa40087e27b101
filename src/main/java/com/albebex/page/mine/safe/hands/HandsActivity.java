/*
 * Runs a gesture-lock screen whose task comes from the LockMode in the launching intent: verify,
 * set, edit or clear a pattern. initData reads that mode and hands it, with the stored pin where
 * needed, to the CustomLockView. It then registers a listener whose callbacks rewrite the single
 * prompt TextView for each outcome. A finished pattern returns result code 111 to the caller and
 * closes the screen. The skip link also closes it, and the title bar's left button goes through
 * normal back handling.
 */
package com.albebex.page.mine.safe.hands;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.lock.Contants;
import com.albebex.framewrok.view.lock.CustomLockView;
import com.albebex.framewrok.view.lock.LockMode;
import com.albebex.framewrok.view.lock.PasswordUtil;

/**
 * @description: 手势密码
 */
public class HandsActivity extends BaseMvpActivity {

    @Override
    public IPresenter createPresenter() {
        // Returns null because the screen keeps no presenter; its logic stays in this activity and
        // the lock view's listener.
        return null;
    }


    /**
     * These view fields are filled by HandsActivity_ViewBinding and stay null until that binding
     * has run.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_pleaseEdit)
    TextView tvPleaseEdit;
    @BindView(R.id.customlockview)
    CustomLockView customlockview;
    @BindView(R.id.tv_dontset)
    TextView tvDontset;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_hands);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.tv_dontset})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_dontset) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // The launching intent must carry a LockMode under this key. A missing extra gives a null
        // mode, and the switch in setLockMode then throws NullPointerException.
        setLockMode((LockMode) getIntent().getSerializableExtra(Contants.INTENT_SECONDACTIVITY_KEY));
        customlockview.setShow(true);
        // Repeats the limit of 4 that setLockMode has already set, so this screen allows 4 wrong
        // attempts.
        customlockview.setErrorNumber(4);
        customlockview.setPasswordMinLength(4);
        customlockview.setSavePin(true);
        customlockview.setSaveLockKey(Contants.PASS_KEY);
        // The listener is registered last, after every setting above has been applied to the view.
        customlockview.setOnCompleteListener(onCompleteListener);
    }

    /**
     * Each callback rewrites tvPleaseEdit. Only onComplete also ends the screen.
     */
    CustomLockView.OnCompleteListener onCompleteListener = new CustomLockView.OnCompleteListener() {
        @Override
        public void onComplete(String mPassword, int[] mInts) {
            tvPleaseEdit.setText(getPassWordHint());
            // setResult must run before finish for the starting activity to receive code 111.
            setResult(111);
            finish();
        }

        @Override
        public void onError(String number) {
            // The prompt is built as prefix, count, suffix. For example, number "2" gives the
            // hands_inputeorr text, then 2, then the hands_pice text.
            tvPleaseEdit.setText(getResources().getString(R.string.hands_inputeorr) + number + getResources().getString(R.string.hands_pice));
        }

        @Override
        public void onPasswordIsShort(int paswwordShort) {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_lessthan) + paswwordShort + getResources().getString(R.string.hands_count));
        }

        @Override
        public void onAginInputPassword(LockMode mode, String lastPassword, int[] mLsitPoints) {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_edting2));
        }

        @Override
        public void onInputNewPassword() {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_pleasenew));
        }

        @Override
        public void onEnteredPasswordsDiffer() {

            tvPleaseEdit.setText(getResources().getString(R.string.hands_dontmuch));
        }

        @Override
        public void onErrorNumberMany() {
            // Only the prompt changes when attempts run out, and this screen stays open.
            // VerHandsActivity logs out at this point instead.
            tvPleaseEdit.setText(getResources().getString(R.string.hands_limt));
        }
    };

    /**
     * 设置手势模式
     */
    private void setLockMode(LockMode mode) {

        // Stays empty for a mode outside the four cases, which then blanks the prompt.
        String modeTitle = "";

        switch (mode) {
            case VERIFY_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_verpsd);
                // Verify, edit and clear pass the pin read through PasswordUtil as the old
                // password. Only setting passes null.
                setLockMode(LockMode.VERIFY_PASSWORD, PasswordUtil.getPin(this), modeTitle);
                break;
            case SETTING_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_setpsd);
                setLockMode(LockMode.SETTING_PASSWORD, null, modeTitle);
                break;
            case EDIT_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_upsd);
                setLockMode(LockMode.EDIT_PASSWORD, PasswordUtil.getPin(this), modeTitle);
                break;
            case CLEAR_PASSWORD:
                modeTitle = getResources().getString(R.string.hands_clpsd);
                setLockMode(LockMode.CLEAR_PASSWORD, PasswordUtil.getPin(this), modeTitle);
                break;
        }
        // Runs after the two-argument setLockMode, so this mode title replaces the prompt that
        // method wrote.
        tvPleaseEdit.setText(modeTitle);
    }

    /**
     * Puts the view in the given mode, allows 4 wrong attempts and turns on setClearPasssword.
     * Every mode except SETTING_PASSWORD also gets psd as the old password.
     */
    private void setLockMode(LockMode setPassword, String psd, String title) {
        //设置模式
        customlockview.setMode(setPassword);
        customlockview.setErrorNumber(4);
        customlockview.setClearPasssword(true);
        if (setPassword != LockMode.SETTING_PASSWORD) {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_verpsd));
            customlockview.setOldPassword(psd);
        } else {
            tvPleaseEdit.setText(getResources().getString(R.string.hands_pledir));

        }
    }

    /**
     * Chooses the completion message from the view's current mode. Returns null for a mode outside
     * the four cases.
     */
    private String getPassWordHint() {
        String message = null;
        switch (customlockview.getMode()) {
            case SETTING_PASSWORD:
                message = getResources().getString(R.string.hands_success);
                break;
            case EDIT_PASSWORD:
                message = getResources().getString(R.string.hands_update);
                break;
            case VERIFY_PASSWORD:
                message = getResources().getString(R.string.hands_quite);
                break;
            case CLEAR_PASSWORD:
                message = getResources().getString(R.string.hands_clear);
                break;
        }
        return message;
    }
}
