/*
 * ButterKnife binder for UfoTask that assigns the planet image, UFO view and background image from
 * the inflated layout, and clears them on reset.
 */
package com.soltanor.alarmclock.ui.task;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.widget.UfoView;

public class UfoTask$$ViewInjector<T extends com.soltanor.alarmclock.ui.task.UfoTask> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field when its id is missing, and castView
    // converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.planet, "field 'mPlanet'");
    target.mPlanet = finder.castView(view, R.id.planet, "field 'mPlanet'");
    view = finder.findRequiredView(source, R.id.ufo_view, "field 'mUfoView'");
    target.mUfoView = finder.castView(view, R.id.ufo_view, "field 'mUfoView'");
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
  }

  @Override public void reset(T target) {
    // Invoked from UfoTask.onDestroyView; the fields stay null until onCreateView injects again.
    target.mPlanet = null;
    target.mUfoView = null;
    target.mBackground = null;
  }
}
