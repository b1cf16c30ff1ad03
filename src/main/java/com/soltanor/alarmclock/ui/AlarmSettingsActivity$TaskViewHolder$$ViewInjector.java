/*
 * Binds the five views of one task briefing page into a TaskViewHolder and nulls them again on
 * reset. Each lookup is required, so a page layout missing any of these ids makes inject fail.
 * castView converts each view to its holder field's type, and the string names the field in any
 * error.
 */
package com.soltanor.alarmclock.ui;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class AlarmSettingsActivity$TaskViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.AlarmSettingsActivity.TaskViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        target.thumb = finder.castView(
                finder.findRequiredView(source, R.id.imageView, "field 'thumb'"),
                R.id.imageView,
                "field 'thumb'");
        target.name = finder.castView(
                finder.findRequiredView(source, R.id.name, "field 'name'"),
                R.id.name,
                "field 'name'");
        target.level = finder.castView(
                finder.findRequiredView(source, R.id.level, "field 'level'"),
                R.id.level,
                "field 'level'");
        target.btnUse = finder.castView(
                finder.findRequiredView(source, R.id.btn_use, "field 'btnUse'"),
                R.id.btn_use,
                "field 'btnUse'");
        target.btnPreview = finder.castView(
                finder.findRequiredView(source, R.id.btn_preview, "field 'btnPreview'"),
                R.id.btn_preview,
                "field 'btnPreview'");
    }

    @Override
    public void reset(final T target) {
        target.thumb = null;
        target.name = null;
        target.level = null;
        target.btnUse = null;
        target.btnPreview = null;
    }
}
