/*
 * Wires the close button of the task preview screen to a listener that holds this injector and the
 * target; reset clears nothing, since no view fields are bound.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlarmTaskPreviewActivity$$ViewInjector<T extends AlarmTaskPreviewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_close, "method \'onClose\'");
    view.setOnClickListener(
      new AlarmTaskPreviewCloseListener(this, target)
    );
  }

  @Override public void reset(T target) {
  }
}
