package com.soltanor.alarmclock.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.drawable.ProgressDrawable;
import com.soltanor.alarmclock.util.ViewUtils;

public class WebBrowser extends WallpaperActivityBase {

    private static final String TAG = "WebBrowser";

    public static final String EXTRA_URL = "url";

    @InjectView(R.id.webView)
    WebView mWebView;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.btn_close)
    TextView mBtnClose;

    @InjectView(R.id.progressBar)
    View mProgressBar;

    /**
     * Drawn as mProgressBar's background, built from the primary colour, anchored left and clipped
     * horizontally, and starting at level 0.
     */
    ProgressDrawable progressDrawable;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebBrowser.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        ButterKnife.inject(this);
        mBtnClose.setVisibility(View.GONE);
        // The title starts empty until updateTitle sets it.
        mTitle.setText(null);

        progressDrawable = new ProgressDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressDrawable.setLevel(0);
        mProgressBar.setBackgroundDrawable(progressDrawable);

        setupWebView();
        String url = getUrlExtra();
        // An empty or missing URL closes the activity at once, without loading anything.
        if (ViewUtils.isEmpty(url)) {
            finish();
        } else {
            if(!(url.startsWith("http://") || url.startsWith("https://"))){
                url = "http://" + url;
            }
            mWebView.loadUrl(url);
        }
    }

    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        mWebView.setWebViewClient(createWebViewClient());
        mWebView.setWebChromeClient(createChromeClient());
        mWebView.setDownloadListener(new BrowserDownloadListener(this));
        // Settings are applied after the clients and download listener are attached;
        // configureSettings is protected and can be overridden.
        configureSettings(settings);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureSettings(WebSettings settings) {
        // JavaScript is enabled and passwords are not saved. A wide viewport with overview mode
        // lays pages out to fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
    }

    private WebChromeClient createChromeClient() {
        return new WebBrowserChromeClient(this);
    }

    /**
     * A title longer than 8 characters is cut to its first 8 plus "...", so a 12-character title
     * shows as 11 characters. A title that ViewUtils.isEmpty accepts is set unchanged.
     */
    void updateTitle(String title) {
        if (!ViewUtils.isEmpty(title)) {
            if (title.length() > 8) {
                title = title.substring(0, 8) + "...";
            }
        }
        mTitle.setText(title);
    }

    private WebViewClient createWebViewClient() {
        return new WebBrowserViewClient(this);
    }

    protected String getUrlExtra() {
        // Gives null when the intent has no EXTRA_URL.
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @OnClick(R.id.btn_close)
    void onClose(){
        finish();
    }

    /**
     * Bound to the back button as well as the system back key, so both walk back through the page
     * history first and leave the activity only when no history is left.
     */
    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the cache, including disk files, and the history are cleared
        // before destroy. destroy comes last because the WebView cannot be used after it.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.destroy();
        super.onDestroy();
    }
}
