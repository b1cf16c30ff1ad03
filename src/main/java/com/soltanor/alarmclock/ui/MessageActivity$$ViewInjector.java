/*
 * Binds MessageActivity's title bar and list view to its mTitleBar and mListView fields by
 * resource id, and nulls both again on reset. inject must run after the content view is set,
 * because findRequiredView fails when an id is missing.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.widget.ActionableTitleBar;

public class MessageActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.MessageActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.actionableTitleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    }

    @Override
    public void reset(T target) {
        target.mTitleBar = null;
        target.mListView = null;
    }
}
