/*
 * Fills an alarm row holder with the five views of one list item: time text, rating bar,
 * days-of-week text, label and thumbnail. Each view is looked up by id in the source and cast to
 * its field's type. reset nulls the same five fields, so inject and reset must change together
 * whenever a view is added to or removed from the holder.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlarmClockFragment$AlarmViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.AlarmClockFragment.AlarmViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The time field reads the time_and_level view, so here the field name and the view id
        // differ.
        view = finder.findRequiredView(source, R.id.time_and_level, "field 'time'");
        target.time = finder.castView(view, R.id.time_and_level, "field 'time'");
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'level'");
        target.level = finder.castView(view, R.id.ratingBar, "field 'level'");
        view = finder.findRequiredView(source, R.id.days_of_week, "field 'daysOfWeek'");
        target.daysOfWeek = finder.castView(view, R.id.days_of_week, "field 'daysOfWeek'");
        view = finder.findRequiredView(source, R.id.label, "field 'label'");
        target.label = finder.castView(view, R.id.label, "field 'label'");
        view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    }

    @Override public void reset(T target) {
        target.time = null;
        target.level = null;
        target.daysOfWeek = null;
        target.label = null;
        target.thumb = null;
    }
}
