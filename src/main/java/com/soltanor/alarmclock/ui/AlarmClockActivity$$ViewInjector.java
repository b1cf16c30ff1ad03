/*
 * Binds AlarmClockActivity's toolbar, message count, message button and dot, and attaches click
 * listeners to the message, menu and add-alarm buttons.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlarmClockActivity$$ViewInjector<T extends AlarmClockActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolBar = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mMsgCount = finder.castView(finder.findRequiredView(source, R.id.msg_count, "field 'mMsgCount'"), R.id.msg_count, "field 'mMsgCount'");
    View view;
    // The message button is both stored in a field and given a listener. The menu and add-alarm
    // buttons below only get listeners and are never stored.
    view = finder.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'openMessage'");
    target.mBtnMessage = view;
    view.setOnClickListener(new OpenMessageListener(this, target));
    target.dot = finder.findRequiredView(source, R.id.dot, "field 'dot'");
    view = finder.findRequiredView(source, R.id.btn_menu, "method 'openMenu'");
    view.setOnClickListener(new AlarmClockMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_add_alarm, "method 'addNewAlarm'");
    view.setOnClickListener(new AddAlarmClickListener(this, target));
  }

  /**
   * Clears only the four stored fields. The listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mToolBar = null;
    target.mMsgCount = null;
    target.mBtnMessage = null;
    target.dot = null;
  }
}
