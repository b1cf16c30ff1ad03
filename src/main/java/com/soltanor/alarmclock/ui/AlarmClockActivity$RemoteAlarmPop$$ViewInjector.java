/*
 * Binds the remote-alarm popup's triangle, preview image and four text views by id, and attaches
 * separate listener objects to the agree and decline buttons. reset nulls the six view fields. The
 * two buttons are not kept in fields, so they have nothing to clear.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlarmClockActivity$RemoteAlarmPop$$ViewInjector<T extends AlarmClockActivity.RemoteAlarmPop> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so the popup's layout has to contain every one of these ids.
    target.triangle = finder.castView(finder.findRequiredView(source, R.id.triangle, "field 'triangle'"), R.id.triangle, "field 'triangle'");
    target.preview = finder.castView(finder.findRequiredView(source, R.id.preview, "field 'preview'"), R.id.preview, "field 'preview'");
    target.from = finder.castView(finder.findRequiredView(source, R.id.from, "field 'from'"), R.id.from, "field 'from'");
    target.time = finder.castView(finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.repeat = finder.castView(finder.findRequiredView(source, R.id.repeat, "field 'repeat'"), R.id.repeat, "field 'repeat'");
    target.label = finder.castView(finder.findRequiredView(source, R.id.label, "field 'label'"), R.id.label, "field 'label'");
    View view;
    // Agree and decline share handleRemoteAlarm. The clicked view is passed along so the method
    // can tell them apart by id.
    view = finder.findRequiredView(source, R.id.btn_agree, "method 'handleRemoteAlarm'");
    view.setOnClickListener(new RemoteAlarmClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_decline, "method 'handleRemoteAlarm'");
    // Decline gets a listener class of its own, while agree uses RemoteAlarmClickListener.
    view.setOnClickListener(new RemoteAlarmCancelListener(this, target));
  }

  @Override public void reset(T target) {
    target.triangle = null;
    target.preview = null;
    target.from = null;
    target.time = null;
    target.repeat = null;
    target.label = null;
  }
}
