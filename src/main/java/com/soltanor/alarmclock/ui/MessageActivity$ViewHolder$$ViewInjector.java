/*
 * Binds the single date TextView of a MessageActivity.ViewHolder, which serves unknown-type rows,
 * and clears it on reset; the row must contain the date id or inject fails.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class MessageActivity$ViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.MessageActivity.ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
    }

    @Override
    public void reset(T target) {
        target.date = null;
    }
}
