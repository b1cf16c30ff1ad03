/*
 * Wires VerifyFragment to its view through ButterKnife. inject fills the phone number label and
 * the code field and hooks a click listener onto the done button. reset nulls both fields so the
 * fragment keeps no views from a destroyed layout.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import com.soltanor.alarmclock.R;

public class BindAndVerifyActivity$VerifyFragment$$ViewInjector<T extends BindAndVerifyActivity.VerifyFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.edit_verification_code, "field 'mVerificationCodeEdit'");
        target.mVerificationCodeEdit = finder.castView(view, R.id.edit_verification_code, "field 'mVerificationCodeEdit'");
        ((View) finder.findRequiredView(source, R.id.btn_done, "method 'onDone'")).setOnClickListener(new BindVerifyDoneListener(this, target));
    }

    @Override public void reset(T target) {
        target.mPhoneNumber = null;
        target.mVerificationCodeEdit = null;
    }
}
