/*
 * On each click, asks SplashActivity to open the main screen.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

class SplashClickListener implements View.OnClickListener {
  final SplashActivity target;

  SplashClickListener(SplashActivity target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.openMain();
  }
}
