/*
 * Binds StopRotationTask's planet, spaceman, close button and background by id. Clicks on the
 * close button are routed through a CompleteClickListener that holds this injector and the target.
 */
package com.soltanor.alarmclock.ui.task;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class StopRotationTask$$ViewInjector<T extends StopRotationTask> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.planet, "field 'mPlanet'");
        target.mPlanet = finder.castView(view, R.id.planet, "field 'mPlanet'");
        view = finder.findRequiredView(source, R.id.spaceman, "field 'mSpaceman'");
        target.mSpaceman = finder.castView(view, R.id.spaceman, "field 'mSpaceman'");
        // The description mentions onComplete because this one lookup supplies both the field and
        // the click listener.
        view = finder.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onComplete'");
        target.mBtnClose = finder.castView(view, R.id.btn_close, "field 'mBtnClose'");
        view.setOnClickListener(
                new CompleteClickListener(
                        this, target));
        view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    }

    @Override
    public void reset(T target) {
        target.mPlanet = null;
        target.mSpaceman = null;
        target.mBtnClose = null;
        target.mBackground = null;
    }
}
