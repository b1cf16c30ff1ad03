/*
 * Debounced handler that calls the same onButtonClick as the other button listener; the view
 * passed in is the only thing that tells the two apart.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlertDialogCancelButtonListener extends DebouncingOnClickListener {
  private final AlertDialog$$ViewInjector injector;
  private final AlertDialog dialog;

  AlertDialogCancelButtonListener(AlertDialog$$ViewInjector injector, AlertDialog dialog) {
    this.injector = injector;
    this.dialog = dialog;
  }

  @Override public void doClick(View view) {
    dialog.onButtonClick(view);
  }
}
