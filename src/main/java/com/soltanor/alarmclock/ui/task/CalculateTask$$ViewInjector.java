/*
 * Binds the five views of the calculation layout to CalculateTask's fields by id, and clears those
 * fields again.
 */
package com.soltanor.alarmclock.ui.task;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class CalculateTask$$ViewInjector<T extends CalculateTask> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.equation, "field 'mEquationText'");
        target.mEquationText = finder.castView(view, R.id.equation, "field 'mEquationText'");
        view = finder.findRequiredView(source, R.id.result, "field 'mResultText'");
        target.mResultText = finder.castView(view, R.id.result, "field 'mResultText'");
        view = finder.findRequiredView(source, R.id.keypad, "field 'mKeypad'");
        target.mKeypad = finder.castView(view, R.id.keypad, "field 'mKeypad'");
        view = finder.findRequiredView(source, R.id.planet, "field 'mPlanet'");
        target.mPlanet = finder.castView(view, R.id.planet, "field 'mPlanet'");
        view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    }

    @Override
    public void reset(T target) {
        target.mEquationText = null;
        target.mResultText = null;
        target.mKeypad = null;
        target.mPlanet = null;
        target.mBackground = null;
    }
}
