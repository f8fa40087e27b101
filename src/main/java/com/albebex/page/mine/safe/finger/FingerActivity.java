/*
 * Starts fingerprint authentication each time the screen resumes and cancels it on pause, using a
 * CancellationSignal held between the two calls. onResume first checks for a sensor and then for
 * an enrolled finger; if either is missing, it shows a hint and starts nothing. Messages from the
 * system go straight into the hint view, and a success finishes the activity.
 */
package com.albebex.page.mine.safe.finger;

import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;

/**
 * Fingerprint unlock, opened instead of the gesture check when the user's PSDBean row has the
 * finger lock on. A recognised finger closes the screen; without a sensor or an enrolled finger
 * the reason is shown, as on the security centre's switch.
 */
public class FingerActivity extends BaseMvpActivity {
    TextView tvFingerHint;

    /**
     * Non-null only while an authentication started in onResume may still be running; onPause
     * cancels it and sets it back to null.
     */
    private CancellationSignal cancellationSignal;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_finger);
    }

    @Override
    protected void initView() {
        tvFingerHint = findViewById(R.id.tv_finger_hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        if (!manager.isHardwareDetected()) {
            tvFingerHint.setText(R.string.finger_not_support_fingerprint);
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            tvFingerHint.setText(R.string.finger_add_fingerprints);
            return;
        }
        cancellationSignal = new CancellationSignal();
        // A null crypto object means plain authentication without a key, the flags are 0, and the
        // null handler leaves callback delivery to the library's default.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                finish();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // An error ends this authentication; the system's text is shown, and no new
                // attempt starts until the screen resumes again.
                tvFingerHint.setText(errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                // Help messages are recoverable, for example a finger moved too fast, and
                // authentication keeps running after them.
                tvFingerHint.setText(helpString);
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the early returns in onResume, which never create a signal.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
