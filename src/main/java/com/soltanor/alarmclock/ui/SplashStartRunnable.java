package com.soltanor.alarmclock.ui;

class SplashStartRunnable implements Runnable {
  final SplashActivity target;

  SplashStartRunnable(SplashActivity target) {
    this.target = target;
  }

  /**
   * Runs openMain when posted; SplashClickListener calls the same method on a tap.
   */
  @Override public void run() {
    target.openMain();
  }
}
