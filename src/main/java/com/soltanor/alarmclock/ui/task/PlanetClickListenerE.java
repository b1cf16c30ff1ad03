package com.soltanor.alarmclock.ui.task;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a planet click to the task. The debouncing base drops rapid repeat clicks.
 */
class PlanetClickListenerE extends DebouncingOnClickListener {
  final GalaxyTask$$ViewInjector injector;
  final GalaxyTask task;

  PlanetClickListenerE(GalaxyTask$$ViewInjector injector, GalaxyTask task) {
    this.injector = injector;
    this.task = task;
  }

  @Override public void doClick(View view) {
    task.onPlanetClick(view);
  }
}
