// Stand-in for Alibaba RPSDK (com.alibaba.security.rp; an identity-verification service no registry serves):
// no verification can be made here, so start() answers the listener, on the main thread, with a failed audit.
// It passes no check.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RPSDK {

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String message);
    }

    private RPSDK() {
    }

    public static void start(String verifyToken, Context context, RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAuditResult(AUDIT.AUDIT_FAIL, "-1", "Identity verification is not available here"));
    }
}
