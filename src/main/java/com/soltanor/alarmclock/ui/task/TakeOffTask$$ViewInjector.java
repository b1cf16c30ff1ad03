/*
 * ButterKnife binder for TakeOffTask. inject looks up the background, flame, shuttle and
 * thermometer views in the inflated layout and assigns them to the task's fields. reset clears
 * those fields so the task holds no view references after its view is destroyed.
 */
package com.soltanor.alarmclock.ui.task;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.widget.Thermometer;

public class TakeOffTask$$ViewInjector<T extends com.soltanor.alarmclock.ui.task.TakeOffTask> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so the layout
    // must contain all four views; castView converts each found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.space_shuttle_fire, "field 'mSpaceShuttleFire'");
    target.mSpaceShuttleFire = view;
    view = finder.findRequiredView(source, R.id.space_shuttle, "field 'mSpaceShuttle'");
    target.mSpaceShuttle = view;
    view = finder.findRequiredView(source, R.id.thermometer, "field 'mThermometer'");
    target.mThermometer = finder.castView(view, R.id.thermometer, "field 'mThermometer'");
  }

  @Override public void reset(T target) {
    // Called from onDestroyView through ButterKnife.reset; afterwards the view fields stay null
    // until the next inject.
    target.mBackground = null;
    target.mSpaceShuttleFire = null;
    target.mSpaceShuttle = null;
    target.mThermometer = null;
  }
}
