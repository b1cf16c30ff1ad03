/*
 * Binds the alert dialog's eight views to its fields by id and attaches click listeners to the
 * positive and negative buttons. Every lookup is required, so a layout missing any of these ids
 * fails injection. reset nulls each bound field so the dialog holds no view references afterwards.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlertDialog$$ViewInjector<T extends AlertDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_image, "field 'mDialogImageView'");
    target.mDialogImageView = finder.castView(view, R.id.dialog_image, "field 'mDialogImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageView'");
    target.mMessageView = finder.castView(view, R.id.message, "field 'mMessageView'");
    view = finder.findRequiredView(source, R.id.textPanel, "field 'mTextPanel'");
    target.mTextPanel = finder.castView(view, R.id.textPanel, "field 'mTextPanel'");
    view = finder.findRequiredView(source, R.id.contentPanel, "field 'mContentPanel'");
    target.mContentPanel = finder.castView(view, R.id.contentPanel, "field 'mContentPanel'");
    // One lookup serves both the mPositiveButton field and its click listener, so the same view
    // gets both.
    view = finder.findRequiredView(source, R.id.btn_positive, "field 'mPositiveButton' and method 'onButtonClick'");
    target.mPositiveButton = finder.castView(view, R.id.btn_positive, "field 'mPositiveButton'");
    view.setOnClickListener(
      new AlertDialogButtonListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.btn_negative, "field 'mNegativeButton' and method 'onButtonClick'");
    target.mNegativeButton = finder.castView(view, R.id.btn_negative, "field 'mNegativeButton'");
    // The negative button gets its own listener class rather than the positive one's.
    view.setOnClickListener(
      new AlertDialogCancelButtonListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.buttonsPanel, "field 'mButtonsPanel'");
    target.mButtonsPanel = finder.castView(view, R.id.buttonsPanel, "field 'mButtonsPanel'");
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mDialogImageView = null;
    target.mTitleView = null;
    target.mMessageView = null;
    target.mTextPanel = null;
    target.mContentPanel = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.mButtonsPanel = null;
  }
}
