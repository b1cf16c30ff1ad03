/*
 * Wires SettingsActivity's layout: looks up the title bar, three switches and two follow links
 * into fields, attaches a checked-change listener to each switch and a click listener to each
 * link, and gives the contact and about rows click listeners without storing them.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.soltanor.alarmclock.R;

public class SettingsActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.SettingsActivity> implements Injector<T> {
  /**
   * Each lookup fails with the quoted description if the layout lacks the id. The three switch
   * views must be CompoundButtons for the listener casts, and every listener object receives both
   * this injector and the target.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.actionableTitleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.switch_fahrenheit, "field 'mFahrenheit' and method 'setFahrenheitEnable'");
    target.mFahrenheit = finder.castView(view, R.id.switch_fahrenheit, "field 'mFahrenheit'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new FahrenheitCheckedListener(this, target));
    view = finder.findRequiredView(source, R.id.switch_crescendo, "field 'mCrescendo' and method 'setRingtoneCrescendoEnable'");
    target.mCrescendo = finder.castView(view, R.id.switch_crescendo, "field 'mCrescendo'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CrescendoCheckedListener(this, target));
    view = finder.findRequiredView(source, R.id.switch_24hour, "field 'mUse24hour' and method 'set24HourEnable'");
    target.mUse24hour = finder.castView(view, R.id.switch_24hour, "field 'mUse24hour'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new Hour24CheckedListener(this, target));
    view = finder.findRequiredView(source, R.id.follow_weibo, "field 'mWeibo' and method 'followWeibo'");
    target.mWeibo = finder.castView(view, R.id.follow_weibo, "field 'mWeibo'");
    view.setOnClickListener(
      new FollowWeiboClickListener(this, target));
    view = finder.findRequiredView(source, R.id.follow_weixin, "field 'mWeixin' and method 'followWeixin'");
    target.mWeixin = finder.castView(view, R.id.follow_weixin, "field 'mWeixin'");
    view.setOnClickListener(
      new FollowWeixinClickListener(this, target));
    // The contact_us and settings_about views are looked up only to attach listeners, so they get
    // no field and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.contact_us, "method 'contactUs'");
    view.setOnClickListener(
      new ContactUsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.settings_about, "method 'about'");
    view.setOnClickListener(
      new AboutClickListener(this, target));
  }

  /**
   * Clears the six stored fields; listeners already set on the views stay attached.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mFahrenheit = null;
    target.mCrescendo = null;
    target.mUse24hour = null;
    target.mWeibo = null;
    target.mWeixin = null;
  }
}
