package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles a debounced click on the close button by calling the browser screen's close handler.
 */
class WebBrowserCloseListener extends DebouncingOnClickListener {

	final WebBrowser$$ViewInjector injector;
	final WebBrowser browser;

	WebBrowserCloseListener(
			WebBrowser$$ViewInjector injector,
			WebBrowser browser) {
		this.injector = injector;
		this.browser = browser;
	}

	@Override
	public void doClick(View v) {
		browser.onClose();
	}
}
