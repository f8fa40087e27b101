/*
 * Shows a web page whose URL and title come in as intent extras, in a WebView under a title bar
 * whose back control leaves the screen. initData reads both extras, sets the title and calls
 * loadUrl. loadUrl configures the view, blocks mixed content and installs a client that keeps
 * navigation inside the view, shows a progress dialog during each load and asks the finished page
 * to switch to the device language. This screen gives the page no JavaScript bridge.
 */
package com.albebex.page.ix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.view.BGATitleBar;

public class BannerDetailActivity extends BaseMvpActivity {

    @BindView(R.id.titlebar)
    BGATitleBar titleBar;
    @BindView(R.id.web_banner_detial)
    WebView webBannerDetail;

    String url;
    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_banner_detial);
    }

    @Override
    protected void initView() {
        titleBar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        intent.getStringExtra("url");
        // The "url" and "title" extras are both required, since trim on a missing extra throws
        // NullPointerException. Surrounding whitespace is stripped before the URL is loaded and
        // the title shown.
        url = intent.getStringExtra("url").trim();
        String title = intent.getStringExtra("title").trim();
        titleBar.setTitleText(title);
        loadUrl(url);
    }

    private void loadUrl(String url) {
        WebSettings webBannerDetailSettings = webBannerDetail.getSettings();
        webBannerDetailSettings.setBlockNetworkImage(false);
        webBannerDetailSettings.setJavaScriptEnabled(true);
        webBannerDetailSettings.setUseWideViewPort(true);
        webBannerDetailSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            // Never-allow mode stops an https page from loading any http subresources.
            webBannerDetailSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (webBannerDetail != null) {
            webBannerDetail.loadUrl(url);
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
                    // The dialog stays up until onPageFinished hides it.
                    showDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    hideDialog();
                    // Only these four codes trigger switchLang. For example "zh-HK" runs
                    // switchLang('zh-HK'), while any other code runs nothing and the page keeps
                    // its default language.
                    String systemLauguage = LanguageUtil.getSystemLauguage();
                    if (systemLauguage.equals("zh-CN")) {
                        view.loadUrl("javascript:switchLang('zh-CN')");
                    } else if (systemLauguage.equals("en")) {
                        view.loadUrl("javascript:switchLang('en')");
                    } else if (systemLauguage.equals("zh-HK")) {
                        view.loadUrl("javascript:switchLang('zh-HK')");
                    }else if (systemLauguage.equals("ko")) {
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
    public IPresenter createPresenter() {
        return null;
    }
}
