package com.soltanor.alarmclock.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.soltanor.alarmclock.util.Logger;

/**
 * Relays page title changes to the browser screen and drives its progress drawable from the
 * page-load percentage.
 */
class WebBrowserChromeClient extends WebChromeClient {

	final WebBrowser browser;

	WebBrowserChromeClient(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		browser.updateTitle(title);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.debug("WebBrowser", "onProgressChanged:%d", newProgress);
		// Progress 0 to 100 maps to drawable level 0 to 10000; for example, 45 becomes 4500,
		// animated over 200 ms.
		int level = (int) (10000 * (newProgress / 100f));
		browser.progressDrawable.animateToLevel(level, 200);
	}
}
