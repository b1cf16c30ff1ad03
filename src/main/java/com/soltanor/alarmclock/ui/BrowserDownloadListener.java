/*
 * When the WebView starts a download, only the url is used: it is opened with an ACTION_VIEW
 * intent started from the WebBrowser activity, and any failure is logged.
 */
package com.soltanor.alarmclock.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.soltanor.alarmclock.util.Logger;

/**
 * Hands a download started in the web page to whichever app views its url.
 */
class BrowserDownloadListener implements DownloadListener {

	final WebBrowser browser;

	BrowserDownloadListener(WebBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		try {
			browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Logger.error("WebBrowser", "download " + url, e);
		}
	}
}
