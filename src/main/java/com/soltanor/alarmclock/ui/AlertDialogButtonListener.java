/*
 * Debounced click handler that passes the clicked view to the dialog's onButtonClick, which can
 * tell buttons apart by the view it receives.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlertDialogButtonListener extends DebouncingOnClickListener {
  private final AlertDialog$$ViewInjector injector;
  private final AlertDialog dialog;

  AlertDialogButtonListener(AlertDialog$$ViewInjector injector, AlertDialog dialog) {
    this.injector = injector;
    this.dialog = dialog;
  }

  @Override public void doClick(View view) {
    dialog.onButtonClick(view);
  }
}
