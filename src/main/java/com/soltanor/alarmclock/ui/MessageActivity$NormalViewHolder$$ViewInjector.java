/*
 * Fills a MessageActivity.NormalViewHolder from a row view, binding date, image and description
 * with a cast to their declared types and shift as a plain View; reset nulls all four.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class MessageActivity$NormalViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.MessageActivity.NormalViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        view = finder.findRequiredView(source, R.id.shift, "field 'shift'");
        // No cast is needed because the shift field is declared as View, so a view of any type
        // with this id is accepted.
        target.shift = view;
    }

    @Override
    public void reset(T target) {
        target.date = null;
        target.image = null;
        target.description = null;
        target.shift = null;
    }
}
