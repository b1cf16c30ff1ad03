package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles a debounced click on the back button by running the browser screen's normal back
 * handling.
 */
class WebBrowserBackListener extends DebouncingOnClickListener {

	final WebBrowser$$ViewInjector injector;
	final WebBrowser browser;

	WebBrowserBackListener(
			WebBrowser$$ViewInjector injector,
			WebBrowser browser) {
		this.injector = injector;
		this.browser = browser;
	}

	@Override
	public void doClick(View v) {
		browser.onBackPressed();
	}
}
