/*
 * Wires InputFragment to its inflated view through ButterKnife. inject fills the phone number and
 * country code fields and attaches a click listener to the obtain-code button. reset nulls both
 * fields once the view is gone.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import com.soltanor.alarmclock.R;

public class BindAndVerifyActivity$InputFragment$$ViewInjector<T extends BindAndVerifyActivity.InputFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_phone_number, "field 'mPhoneNumberEdit'");
        target.mPhoneNumberEdit = finder.castView(view, R.id.edit_phone_number, "field 'mPhoneNumberEdit'");
        view = finder.findRequiredView(source, R.id.edit_country_code, "field 'mCountryCodeEdit'");
        target.mCountryCodeEdit = finder.castView(view, R.id.edit_country_code, "field 'mCountryCodeEdit'");
        ((View) finder.findRequiredView(source, R.id.btn_obtain_verification_code, "method 'obtainVerificationCode'")).setOnClickListener(new BindInputObtainCodeListener(this, target));
    }

    @Override public void reset(T target) {
        target.mPhoneNumberEdit = null;
        target.mCountryCodeEdit = null;
    }
}
