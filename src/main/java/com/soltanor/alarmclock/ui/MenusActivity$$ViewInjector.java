/*
 * Connects MenusActivity to its layout. The dot view goes into its field, and each of the eight
 * menu buttons gets its own click listener, built from this injector and the activity. Every
 * lookup is required, so a layout lacking any of these ids fails at inject time with a message
 * naming the field or method.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class MenusActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.MenusActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.dot = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    // The description string names the handler method, so a missing button is reported under that
    // method's name.
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClose'");
    view.setOnClickListener(
        new MenuCloseClickListener(this, target));

    view = finder.findRequiredView(source, R.id.btn_message, "method 'onMessageButtonClick'");
    view.setOnClickListener(
        new MenuMessageClickListener(this, target));

    view = finder.findRequiredView(source, R.id.btn_skins, "method 'onSkinsButtonClick'");
    view.setOnClickListener(
        new MenuSkinsClickListener(this, target));

    view = finder.findRequiredView(source, R.id.btn_settings, "method 'onSettingsButtonClick'");
    view.setOnClickListener(
        new MenuSettingsClickListener(this, target));

    view = finder.findRequiredView(source, R.id.btn_account, "method 'onAccountButtonClick'");
    view.setOnClickListener(
        new MenuAccountClickListener(this, target));

    view = finder.findRequiredView(source, R.id.btn_about, "method 'onAboutButtonClick'");
    view.setOnClickListener(
        new MenuAboutClickListener(this, target));

    view = finder.findRequiredView(source, R.id.btn_faq, "method 'onFaqButtonClick'");
    view.setOnClickListener(
        new MenuFaqClickListener(this, target));

    view = finder.findRequiredView(source, R.id.btn_email, "method 'suggestionsAndFeedback'");
    view.setOnClickListener(
        new MenuFeedbackClickListener(this, target));
  }

  /**
   * Only the field is cleared; the click listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.dot = null;
  }
}
