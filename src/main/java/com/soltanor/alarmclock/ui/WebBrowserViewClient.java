package com.soltanor.alarmclock.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.ViewUtils;

/**
 * Updates the browser's progress bar and title around page loads. On start, the bar is shown and
 * reset to level 0. On finish, it jumps to full and hides, the title is taken from the page, and
 * the close button is shown only when there is history to go back to.
 */
class WebBrowserViewClient extends WebViewClient {

	final WebBrowser browser;

	WebBrowserViewClient(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("WebBrowser", "onPageStarted");
		ViewUtils.setVisibility(browser.mProgressBar, View.VISIBLE);
		// Stopping the animation first keeps an earlier animateToLevel call from overriding the
		// reset.
		browser.progressDrawable.stopAnimation();
		browser.progressDrawable.setLevel(0);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.debug("WebBrowser", "onPageFinished");
		// Stopped before the jump to full so a running animation cannot overwrite the final level.
		browser.progressDrawable.stopAnimation();
		browser.progressDrawable.setLevel(10000);
		ViewUtils.setVisibility(browser.mProgressBar, View.GONE);
		browser.updateTitle(view.getTitle());
		ViewUtils.setVisibility(browser.mBtnClose,
				view.canGoBack()?View.VISIBLE:View.GONE);
	}
}
