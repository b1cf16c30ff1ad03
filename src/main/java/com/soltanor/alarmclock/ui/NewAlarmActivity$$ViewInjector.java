/*
 * Attaches click listeners to NewAlarmActivity's close, set-to-me and set-for-push buttons, each
 * listener receiving this injector and the target activity. All three views are required, so a
 * layout missing one makes inject fail. reset does nothing because no view fields are stored.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class NewAlarmActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.NewAlarmActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_close, "method 'close'");
        view.setOnClickListener(new com.soltanor.alarmclock.ui.NewAlarmCloseClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_set_to_me, "method 'setToMe'");
        view.setOnClickListener(new com.soltanor.alarmclock.ui.SetToMeClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_set_for_push, "method 'setForPush'");
        view.setOnClickListener(new com.soltanor.alarmclock.ui.SetForPushClickListener(this, target));
    }

    @Override
    public void reset(T target) {

    }
}
