/*
 * Connects BindAndVerifyActivity's title bar view to its mTitleBar field through ButterKnife, and
 * reset nulls that field again.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.widget.ActionableTitleBar;

public class BindAndVerifyActivity$$ViewInjector<T extends BindAndVerifyActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout has no actionableTitleBar view, and castView fails
        // if that view is not the field's type; the quoted text names the field in the error.
        view = finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.actionableTitleBar, "field 'mTitleBar'");
    }

    @Override public void reset(T target) {
        target.mTitleBar = null;
    }
}
