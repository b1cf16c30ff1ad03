package com.soltanor.alarmclock.ui.task;

import com.soltanor.alarmclock.util.Logger;

class UfoPowerPoller implements Runnable {
  final UfoTask task;
  short[] samples;

  UfoPowerPoller(UfoTask task) {
    this.task = task;
    // One buffer is reused for every read, sized to UfoTask.bufferSize.
    samples = new short[UfoTask.bufferSize];
  }

  @Override
  public void run() {
    // A missing recorder or a failed read reports level 0, which stops firing.
    int soundLevel = 0;
    try {
      if (task.recorder != null) {
        soundLevel = (int) UfoTask.getSoundLevel(task.recorder, samples);
      }
    } catch (Exception e) {
      Logger.error("UfoTask", "FirePower-", e);
    }

    // Update the UFO view on the main thread.
    task.getMainHandler().post(new UfoViewUpdater(this, soundLevel));
    // Fire again in 100ms, unless the task stopped polling while this poll ran. A poll that a
    // restart queued meanwhile is dropped, so one chain goes on.
    synchronized (task) {
      if (task.polling) {
        task.workerHandler.removeCallbacks(this);
        task.workerHandler.postDelayed(this, 100L);
      }
    }
  }
}
