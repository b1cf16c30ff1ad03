/*
 * Shows a fixed FAQ page in the WebBrowser screen, reusing its web view and title bar. onCreate
 * runs the parent setup first, then makes the page background transparent. It also hides the close
 * button and turns the back button into a close button with the close icon and label.
 */
package com.soltanor.alarmclock.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.InjectView;

import com.soltanor.alarmclock.R;

public class FAQActivity extends WebBrowser {

    @InjectView(R.id.btn_back)
    TextView mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Software layer and a transparent background, so the layout behind the page shows through.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mTitle.setText("FAQ");
        mBtnClose.setVisibility(View.GONE);
        mBtnBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_selector_gray, 0, 0, 0);
        mBtnBack.setText(R.string.close);
    }

    @Override
    protected String getUrlExtra() {
        return "http://www.clockapp.example/FAQ.html";
    }

    @Override
    protected void configureSettings(WebSettings settings) {
        super.configureSettings(settings);
        // Serves cached copies even when they are stale, and uses the network only when no cached
        // copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
