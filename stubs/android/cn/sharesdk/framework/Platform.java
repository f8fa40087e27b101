// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): a share platform. No share
// service is reachable here, so share() always reports onError to the listener (on the main thread, after the
// caller returns: the app sets its listener after calling share), never success.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action a share reports to the listener. */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE,
                        new IllegalStateException("Sharing to " + name + " is not available here"));
            }
        });
    }

    /** What is shared: nothing is sent anywhere here, so the params keep nothing. */
    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setText(String text) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setUrl(String url) {
        }
    }
}
