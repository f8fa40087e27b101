/*
 * Shows a web page from a fixed start URL in a WebView and gives that page a JavaScript bridge
 * named "android" through which it can ask the app to post two server requests for the current
 * user. loadUrl records the start URL, configures the view and installs a client. The client keeps
 * every navigation inside the view, records each page's URL, shows a progress dialog while loading
 * and asks the finished page to switch to the device language. Bridge calls run off the UI thread
 * and block on a latch until the OkHttp callback hands back the body, and they proceed only while
 * the current page is https on the start URL's host. Every request is tagged with the activity's
 * simple name, which onDestroy uses to cancel them.
 */
package com.albebex.page.ix;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConSignupActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titleBar;
    @BindView(R.id.web_banner_detial)
    WebView webBannerDetail;

    /**
     * Start URL given to loadUrl; its host is the only host whose pages may use the bridge.
     */
    String url;
    /**
     * URL of the page most recently started. onPageStarted writes it on the UI thread and bridge
     * calls read it on another thread, hence volatile.
     */
    private volatile String pageUrl;

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_banner_detial);
    }

    @Override
    protected void initView() {
        // The title bar's left control runs the normal back behaviour, which closes this screen.
        titleBar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();

            }
        });
    }

    @Override
    protected void initData() {
        loadUrl("https://app.example/play-h5");
    }

    private boolean isStartHostPage() {
        String current = pageUrl;
        if (current == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri start = Uri.parse(url);
        return "https".equalsIgnoreCase(page.getScheme())
                && page.getHost() != null
                && page.getHost().equalsIgnoreCase(start.getHost());
    }

    private void loadUrl(String url) {
        // Stored before anything loads, so isStartHostPage has a host to compare with once the
        // first page starts.
        this.url = url;
        WebSettings webBannerDetailSettings = webBannerDetail.getSettings();
        webBannerDetailSettings.setBlockNetworkImage(false);
        webBannerDetailSettings.setJavaScriptEnabled(true);
        webBannerDetailSettings.setUseWideViewPort(true);
        webBannerDetailSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets some http content load inside an https page.
            webBannerDetailSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (webBannerDetail != null) {
            webBannerDetail.loadUrl(url);
            // Exposes the annotated methods of JavaScriptinterface to page scripts as
            // window.android.
            webBannerDetail.addJavascriptInterface(new JavaScriptinterface(), "android");
            webBannerDetailSettings.setLoadWithOverviewMode(true);
            webBannerDetailSettings.setSupportZoom(true);
            webBannerDetailSettings.setDomStorageEnabled(true);
            webBannerDetailSettings.setAllowFileAccess(true);
            webBannerDetailSettings.setSupportMultipleWindows(true);
            webBannerDetail.setVerticalScrollBarEnabled(true);
            webBannerDetail.setHorizontalScrollBarEnabled(true);
            webBannerDetail.loadUrl(url);
            webBannerDetail.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Recorded as each page starts, so bridge calls from the new page are checked
                    // against that page's own URL.
                    pageUrl = url;
                    showDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    hideDialog();
                    // Only these four codes trigger switchLang. For example "en" runs
                    // switchLang('en'), while "fr" runs nothing and the page keeps its own default
                    // language.
                    String systemLauguage = LanguageUtil.getSystemLauguage();
                    if (systemLauguage.equals("zh-CN")) {
                        view.loadUrl("javascript:switchLang('zh-CN')");
                    } else if (systemLauguage.equals("en")) {
                        view.loadUrl("javascript:switchLang('en')");
                    } else if (systemLauguage.equals("zh-HK")) {
                        view.loadUrl("javascript:switchLang('zh-HK')");
                    } else if (systemLauguage.equals("ko")) {
                        view.loadUrl("javascript:switchLang('ko')");
                    }
                }
            });
            webBannerDetail.clearHistory();
            webBannerDetail.clearFormData();
            webBannerDetail.clearCache(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This tag matches the one passed to each doPost below, so requests still in flight when
        // the activity is destroyed are cancelled by it.
        OkhttpUtils.cancelCallsWithTag(ConSignupActivity.class.getSimpleName());
    }

    @Override
    public IPresenter createPresenter() {
        // The activity works without a presenter.
        return null;
    }

    // The page calls these on the bridge's own thread, so each method waits for its request and
    // returns that request's response (null when it failed).
    public final class JavaScriptinterface {

        /**
         * Posts the user id to the top-five endpoint and returns the raw body string. It returns
         * null when the page fails the host check, the request fails or the wait is interrupted.
         * User info must already be set, since its id is read unconditionally.
         */
        @JavascriptInterface
        public String rankList() {
            if (!isStartHostPage()) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            params.put("user_id", UserManager.getInstance().getUserInfo().getId());
            // The one-element array lets the callback, on an OkHttp thread, pass the body back to
            // this waiting thread. The latch's countDown before await makes that write visible
            // here.
            String[] responses = new String[1];
            CountDownLatch done = new CountDownLatch(1);
            OkhttpUtils.doPost(ConSignupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/activity/topFive", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.e(e.getMessage());
                    // The latch is released before the UI work, so the page's call returns null at
                    // once. The toast appears only when the device is offline.
                    done.countDown();
                    runOnUiThread(()->{
                        if(!NetworkUtils.isConnected()){
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        responses[0] = response.body().string();
                    } finally {
                        // Counting down in finally releases the waiting bridge thread even if
                        // reading the body throws; in that case the page gets null.
                        done.countDown();
                    }
                }
            });
            awaitReply(done);
            return responses[0];
        }

        @JavascriptInterface
        public String enterFor() {
            if (!isStartHostPage()) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            params.put("user_id", UserManager.getInstance().getUserInfo().getId());
            String[] responses = new String[1];
            CountDownLatch done = new CountDownLatch(1);
            OkhttpUtils.doPost(ConSignupActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "future/activity/apply", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.e(e.getMessage());
                    done.countDown();
                    runOnUiThread(()->{
                        if(!NetworkUtils.isConnected()){
                            hideDialog();
                            ToastUtils.showShort(getResources().getString(R.string.toast_3));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        responses[0] = response.body().string();
                    } finally {
                        // The latch is released before parsing, so the page gets the body without
                        // waiting for the toast logic.
                        done.countDown();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responses[0]);
                        // optInt gives 0 when "code" is absent, which takes the else branch and
                        // shows "message" (empty if that is missing too). For example {"code":200}
                        // shows toast_25, and {"code":500,"message":"x"} shows "x".
                        int code = jsonObject.optInt("code");
                        runOnUiThread(() -> {
                            if (code == 200) {
                                ToastUtils.showShort(getResources().getString(R.string.toast_25));
                            } else {
                                ToastUtils.showShort(jsonObject.optString("message"));
                            }
                        });
                    } catch (JSONException e) {
                        // A body that is not a JSON object gets the generic toast_3; the page has
                        // still received the raw body.
                        e.printStackTrace();
                        runOnUiThread(() -> ToastUtils.showShort(getResources().getString(R.string.toast_3)));
                    }
                }
            });
            awaitReply(done);
            return responses[0];
        }

        /**
         * Waits with no timeout until a callback counts down. If interrupted, it restores the
         * thread's interrupt flag and returns early, leaving the response null.
         */
        private void awaitReply(CountDownLatch done) {
            try {
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
