/*
 * Binds the alarm settings screen's views into the activity's fields, attaches their click
 * listeners, and later clears those fields. inject looks up each id in source through the finder.
 * Every lookup uses findRequiredView, so a layout missing any of these ids makes inject fail.
 * castView then gives each view the type of its field, and the description string names that field
 * or method in any error. The btn_ringtone view gets a listener but has no field, so reset has
 * nothing to clear for it. reset nulls each field that inject set.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlarmSettingsActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.AlarmSettingsActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        target.mTitleBar = finder.castView(
                finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"),
                R.id.title_bar,
                "field 'mTitleBar'");
        target.mScrollView = finder.castView(
                finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"),
                R.id.scrollView,
                "field 'mScrollView'");
        target.mViewPager = finder.castView(
                finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"),
                R.id.viewPager,
                "field 'mViewPager'");
        target.mPointers = finder.castView(
                finder.findRequiredView(source, R.id.pointers, "field 'mPointers'"),
                R.id.pointers,
                "field 'mPointers'");
        // The time view both fills a field and needs a click listener. It is looked up once into a
        // local, and that same view is used for the cast and for setOnClickListener. The lookup
        // message names both the field and the changeTime method.
        android.view.View view = finder
                .findRequiredView(source, R.id.time, "field 'mAlarmTime' and method 'changeTime'");
        target.mAlarmTime = finder.castView(view, R.id.time, "field 'mAlarmTime'");
        // The listener is built from this injector and the target, so each inject call attaches a
        // new one to the view.
        view.setOnClickListener(new ChangeTimeClickListener(this, target));

        target.mTimePicker = finder.castView(
                finder.findRequiredView(source, R.id.timePicker, "field 'mTimePicker'"),
                R.id.timePicker,
                "field 'mTimePicker'");
        target.mTimePickerFrame = finder.castView(
                finder.findRequiredView(source, R.id.timePickerFrame, "field 'mTimePickerFrame'"),
                R.id.timePickerFrame,
                "field 'mTimePickerFrame'");
        // The local view is reused for every view that needs both a field and a listener: the done
        // button here and the three repeat buttons below. Each lookup and its cast must use the
        // same id.
        view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnTimeSet' and method 'onTimeSet'");
        target.mBtnTimeSet = finder.castView(view, R.id.btn_done, "field 'mBtnTimeSet'");
        view.setOnClickListener(new TimeSetListener(this, target));

        // ringtone_name is a text view bound to mBtnRingtoneSet. The clickable ringtone control is
        // the separate btn_ringtone view found at the end of inject.
        target.mBtnRingtoneSet = finder.castView(
                finder.findRequiredView(source, R.id.ringtone_name, "field 'mBtnRingtoneSet'"),
                R.id.ringtone_name,
                "field 'mBtnRingtoneSet'");
        target.mLabelEditText = finder.castView(
                finder.findRequiredView(source, R.id.editText, "field 'mLabelEditText'"),
                R.id.editText,
                "field 'mLabelEditText'");
        view = finder.findRequiredView(source, R.id.btn_workday, "field 'mBtnWorkday' and method 'onWorkDaysSet'");
        target.mBtnWorkday = finder.castView(view, R.id.btn_workday, "field 'mBtnWorkday'");
        view.setOnClickListener(new AlarmSettingsWorkDaysListener(this, target));

        view = finder.findRequiredView(source, R.id.btn_weekend, "field 'mBtnWeekend' and method 'onWeekendSet'");
        target.mBtnWeekend = finder.castView(view, R.id.btn_weekend, "field 'mBtnWeekend'");
        view.setOnClickListener(new AlarmSettingsWeekendListener(this, target));

        view = finder.findRequiredView(source, R.id.btn_everyday, "field 'mBtnEveryday' and method 'onAllDaysSet'");
        target.mBtnEveryday = finder.castView(view, R.id.btn_everyday, "field 'mBtnEveryday'");
        view.setOnClickListener(new AlarmSettingsAllDaysListener(this, target));

        // The seven day buttons get no listener here. The activity attaches its own toggle
        // listener to each of them in setupDayButtons, after injection.
        target.mDayBtnSun = finder.castView(
                finder.findRequiredView(source, R.id.day_btn_sun, "field 'mDayBtnSun'"),
                R.id.day_btn_sun,
                "field 'mDayBtnSun'");
        target.mDayBtnMon = finder.castView(
                finder.findRequiredView(source, R.id.day_btn_mon, "field 'mDayBtnMon'"),
                R.id.day_btn_mon,
                "field 'mDayBtnMon'");
        target.mDayBtnTue = finder.castView(
                finder.findRequiredView(source, R.id.day_btn_tue, "field 'mDayBtnTue'"),
                R.id.day_btn_tue,
                "field 'mDayBtnTue'");
        target.mDayBtnWed = finder.castView(
                finder.findRequiredView(source, R.id.day_btn_wed, "field 'mDayBtnWed'"),
                R.id.day_btn_wed,
                "field 'mDayBtnWed'");
        target.mDayBtnThu = finder.castView(
                finder.findRequiredView(source, R.id.day_btn_thu, "field 'mDayBtnThu'"),
                R.id.day_btn_thu,
                "field 'mDayBtnThu'");
        target.mDayBtnFri = finder.castView(
                finder.findRequiredView(source, R.id.day_btn_fri, "field 'mDayBtnFri'"),
                R.id.day_btn_fri,
                "field 'mDayBtnFri'");
        target.mDayBtnSat = finder.castView(
                finder.findRequiredView(source, R.id.day_btn_sat, "field 'mDayBtnSat'"),
                R.id.day_btn_sat,
                "field 'mDayBtnSat'");
        ((View) finder.findRequiredView(source, R.id.btn_ringtone, "method 'selectRingtone'"))
                .setOnClickListener(new AlarmSettingsRingtoneListener(this, target));
    }

    @Override
    public void reset(final T target) {
        target.mTitleBar = null;
        target.mScrollView = null;
        target.mViewPager = null;
        target.mPointers = null;
        target.mAlarmTime = null;
        target.mTimePicker = null;
        target.mTimePickerFrame = null;
        target.mBtnTimeSet = null;
        target.mBtnRingtoneSet = null;
        target.mLabelEditText = null;
        target.mBtnWorkday = null;
        target.mBtnWeekend = null;
        target.mBtnEveryday = null;
        target.mDayBtnSun = null;
        target.mDayBtnMon = null;
        target.mDayBtnTue = null;
        target.mDayBtnWed = null;
        target.mDayBtnThu = null;
        target.mDayBtnFri = null;
        target.mDayBtnSat = null;
    }
}
