/*
 * Binds the fragment's list: inject looks up R.id.listView in the source and stores it in
 * mListView, and findRequiredView throws if that view is missing. reset sets the field back to
 * null.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlarmClockFragment$$ViewInjector<T extends com.soltanor.alarmclock.ui.AlarmClockFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    }

    @Override public void reset(T target) {
        target.mListView = null;
    }
}
