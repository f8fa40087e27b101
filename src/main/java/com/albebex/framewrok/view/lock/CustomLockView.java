package com.albebex.framewrok.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 gesture-lock pad. The points are numbered 1 to 9 row by row, and a drawn gesture is the
 * string of the numbers it passes through. What a finished gesture does depends on the LockMode:
 * SETTING_PASSWORD asks for the gesture twice and stores it; VERIFY_PASSWORD compares it with the
 * old password; EDIT_PASSWORD verifies the old one and then sets a new one; CLEAR_PASSWORD
 * verifies the old one and removes it. Outcomes are reported to the OnCompleteListener.
 */
public class CustomLockView extends View {
    private LockMode mMode = LockMode.SETTING_PASSWORD;
    private String mOldPassword;
    private String mFirstPassword;
    private boolean mVerified;
    private boolean mClearPassword = true;
    private boolean mShow = true;
    private boolean mSavePin;
    private String mSaveLockKey;
    private int mErrorNumber = 4;
    private int mErrorCount;
    private int mMinLength = 4;
    private boolean mError;
    private OnCompleteListener mListener;

    private final List<Integer> mPoints = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(6);
    }

    public void setMode(LockMode mode) {
        mMode = mode;
        mFirstPassword = null;
        mVerified = false;
        mErrorCount = 0;
    }

    public LockMode getMode() {
        return mMode;
    }

    public void setOldPassword(String oldPassword) {
        mOldPassword = oldPassword;
    }

    /** Whether the drawn gesture is wiped once it has been handled. */
    public void setClearPasssword(boolean clear) {
        mClearPassword = clear;
    }

    public void setErrorNumber(int errorNumber) {
        mErrorNumber = errorNumber;
    }

    public void setPasswordMinLength(int length) {
        mMinLength = length;
    }

    /** The name the pin is kept under; the pin itself goes to the user's PSDBean row. */
    public void setSaveLockKey(String key) {
        mSaveLockKey = key;
    }

    /** Whether a newly set gesture is stored (and a cleared one removed). */
    public void setSavePin(boolean savePin) {
        mSavePin = savePin;
    }

    /** Whether the path of the gesture is drawn while it is made. */
    public void setShow(boolean show) {
        mShow = show;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        return (getWidth() - cell() * 3) / 2 + cell() * ((point - 1) % 3 + 0.5f);
    }

    private float centerY(int point) {
        return (getHeight() - cell() * 3) / 2 + cell() * ((point - 1) / 3 + 0.5f);
    }

    private int pointAt(float x, float y) {
        float radius = cell() * 0.35f;
        for (int p = 1; p <= 9; p++) {
            float dx = x - centerX(p), dy = y - centerY(p);
            if (dx * dx + dy * dy <= radius * radius) {
                return p;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPoints.clear();
                mError = false;
            case MotionEvent.ACTION_MOVE:
                int p = pointAt(event.getX(), event.getY());
                if (p != 0 && !mPoints.contains(p)) {
                    mPoints.add(p);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mPoints.isEmpty()) {
                    finishGesture();
                }
                if (mClearPassword && !mError) {
                    mPoints.clear();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void finishGesture() {
        StringBuilder sb = new StringBuilder();
        int[] ints = new int[mPoints.size()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = mPoints.get(i);
            sb.append(ints[i]);
        }
        String password = sb.toString();
        if (ints.length < mMinLength) {
            mError = true;
            if (mListener != null) mListener.onPasswordIsShort(mMinLength);
            return;
        }
        boolean needsOld = mMode != LockMode.SETTING_PASSWORD && !(mMode == LockMode.EDIT_PASSWORD && mVerified);
        if (needsOld) {
            if (!password.equals(mOldPassword)) {
                mError = true;
                mErrorCount++;
                int left = mErrorNumber - mErrorCount;
                if (mListener != null) {
                    if (left <= 0) {
                        mListener.onErrorNumberMany();
                    } else {
                        mListener.onError(String.valueOf(left));
                    }
                }
                return;
            }
            mErrorCount = 0;
            if (mMode == LockMode.EDIT_PASSWORD) {
                mVerified = true;
                if (mListener != null) mListener.onInputNewPassword();
                return;
            }
            if (mMode == LockMode.CLEAR_PASSWORD && mSavePin) {
                PasswordUtil.savePin("");
            }
            if (mListener != null) mListener.onComplete(password, ints);
            return;
        }
        // Setting a new gesture (also the second half of EDIT_PASSWORD): drawn twice.
        if (mFirstPassword == null) {
            mFirstPassword = password;
            if (mListener != null) mListener.onAginInputPassword(mMode, password, ints);
        } else if (mFirstPassword.equals(password)) {
            if (mSavePin) {
                PasswordUtil.savePin(password);
            }
            mFirstPassword = null;
            if (mListener != null) mListener.onComplete(password, ints);
        } else {
            mFirstPassword = null;
            mError = true;
            if (mListener != null) mListener.onEnteredPasswordsDiffer();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int selected = mError ? Color.RED : Color.parseColor("#3F7CF6");
        float radius = cell() * 0.35f;
        mPaint.setStyle(Paint.Style.STROKE);
        for (int p = 1; p <= 9; p++) {
            mPaint.setColor(mPoints.contains(p) ? selected : Color.LTGRAY);
            canvas.drawCircle(centerX(p), centerY(p), radius, mPaint);
        }
        if (!mShow || mPoints.isEmpty()) {
            return;
        }
        mPaint.setColor(selected);
        for (int i = 1; i < mPoints.size(); i++) {
            canvas.drawLine(centerX(mPoints.get(i - 1)), centerY(mPoints.get(i - 1)), centerX(mPoints.get(i)), centerY(mPoints.get(i)), mPaint);
        }
    }

    public interface OnCompleteListener {
        void onComplete(String password, int[] points);

        /** A wrong gesture; number is how many tries are left. */
        void onError(String number);

        void onPasswordIsShort(int minLength);

        /** The first drawing of a new gesture is taken; it has to be drawn again. */
        void onAginInputPassword(LockMode mode, String lastPassword, int[] points);

        /** The old gesture is verified; the new one may be drawn. */
        void onInputNewPassword();

        void onEnteredPasswordsDiffer();

        void onErrorNumberMany();
    }
}
