package com.soltanor.alarmclock.ui;

class SplashStartRunnable implements Runnable {
  final SplashActivity target;

  SplashStartRunnable(SplashActivity target) {
    this.target = target;
  }

  /**
   * Runs openMain when posted, unless the user has left the splash meanwhile;
   * SplashClickListener calls the same method on a tap.
   */
  @Override public void run() {
    if (!target.isFinishing()) {
      target.openMain();
    }
  }
}
