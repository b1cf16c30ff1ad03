/*
 * Fills the five view fields of a MessageActivity.AlarmViewHolder from a row view: date,
 * alarmDate, label, taskIcon and state. Each is looked up by its resource id and cast to the
 * field's declared type. reset clears the same five fields.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class MessageActivity$AlarmViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.MessageActivity.AlarmViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so an alarm row layout lacking any of these ids makes inject
        // fail instead of leaving a field null.
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.alarm_date, "field 'alarmDate'");
        target.alarmDate = finder.castView(view, R.id.alarm_date, "field 'alarmDate'");
        view = finder.findRequiredView(source, R.id.label, "field 'label'");
        target.label = finder.castView(view, R.id.label, "field 'label'");
        view = finder.findRequiredView(source, R.id.task_icon, "field 'taskIcon'");
        target.taskIcon = finder.castView(view, R.id.task_icon, "field 'taskIcon'");
        view = finder.findRequiredView(source, R.id.state, "field 'state'");
        target.state = finder.castView(view, R.id.state, "field 'state'");
    }

    @Override
    public void reset(T target) {
        target.date = null;
        target.alarmDate = null;
        target.label = null;
        target.taskIcon = null;
        target.state = null;
    }
}
