/*
 * Applies one polled sound level to the UFO view: at or above FIRE_POWER_THRESHOLD it animates
 * forward, otherwise backward; without a view, nothing.
 */
package com.soltanor.alarmclock.ui.task;

class UfoViewUpdater implements Runnable {
  final UfoPowerPoller poller;
  final int power;

  UfoViewUpdater(UfoPowerPoller poller, int power) {
    this.poller = poller;
    this.power = power;
  }

  @Override
  public void run() {
    if (poller.task.mUfoView != null) {
      if (power >= UfoTask.FIRE_POWER_THRESHOLD) {
        poller.task.mUfoView.animateForward();
      } else {
        poller.task.mUfoView.animateBackward();
      }
    }
  }
}
