/*
 * Binds the in-app browser's web view, title, close button and progress bar to the activity's
 * fields, and attaches listeners to the close and back buttons. findRequiredView fails with the
 * described field or method when an id is missing. reset nulls the four fields but not the
 * listeners.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class WebBrowser$$ViewInjector<T extends WebBrowser> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    // The close button is both a field and a click target whose description names onClose, so the
    // same view gets its listener.
    View view = finder.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onClose'");
    target.mBtnClose = finder.castView(view, R.id.btn_close, "field 'mBtnClose'");
    view.setOnClickListener(new WebBrowserCloseListener(this, target));
    target.mProgressBar = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    // The back button has no field; only a listener is attached, and the description names
    // onBackPressed.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view.setOnClickListener(new WebBrowserBackListener(this, target));
  }

  @Override public void reset(T target) {
    target.mWebView = null;
    target.mTitle = null;
    target.mBtnClose = null;
    target.mProgressBar = null;
  }
}
