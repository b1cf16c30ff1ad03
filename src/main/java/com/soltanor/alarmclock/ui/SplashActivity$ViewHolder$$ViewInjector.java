/*
 * Fills a SplashActivity.ViewHolder with one guide page's image, title, subtitle and start views,
 * taken from the page root handed to the holder, and nulls those four fields in reset.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.soltanor.alarmclock.R;

public class SplashActivity$ViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.SplashActivity.ViewHolder> implements Injector<T> {
  /**
   * No listeners are attached here; SplashActivity sets the start view's click handler itself.
   * Each lookup fails with the quoted field name if the page layout lacks the id.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_guide, "field 'imgGuide'");
    target.imgGuide = finder.castView(view, R.id.img_guide, "field 'imgGuide'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
  }

  @Override public void reset(T target) {
    target.imgGuide = null;
    target.title = null;
    target.subtitle = null;
    target.start = null;
  }
}
