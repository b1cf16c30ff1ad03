/*
 * Wires the alarm row popup menu to its layout. inject stores the menu panel and the on/off switch
 * in the target, then attaches listeners for the switch and for the outside, edit, preview and
 * delete views. Each listener object is built from this injector and the target. reset clears only
 * the two stored fields, and the listeners stay attached to their views.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.velmerex.widget.Switch;

import com.soltanor.alarmclock.R;

public class AlarmClockFragment$AlarmItemMenu$$ViewInjector<T extends com.soltanor.alarmclock.ui.AlarmClockFragment.AlarmItemMenu> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.menu_view, "field 'menuView'");
        target.menuView = finder.castView(view, R.id.menu_view, "field 'menuView'");
        // One lookup serves both the field and the checked-change listener, so the CompoundButton
        // cast below works only while the on_off view is a compound button.
        view = finder.findRequiredView(source, R.id.on_off, "field 'onOff' and method 'onCheckedChanged'");
        target.onOff = finder.castView(view, R.id.on_off, "field 'onOff'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new AlarmItemMenuCheckedListener(this, target));
        // The outside, edit, preview and delete views are looked up only to receive click
        // listeners, and no field keeps them.
        view = finder.findRequiredView(source, R.id.outside, "method 'onTouchableOutside'");
        view.setOnClickListener(
                new AlarmItemMenuOutsideListener(this, target));
        view = finder.findRequiredView(source, R.id.menu_edit, "method 'onEdit'");
        view.setOnClickListener(
                new AlarmItemMenuEditListener(this, target));
        view = finder.findRequiredView(source, R.id.menu_preview, "method 'onPreviewTask'");
        view.setOnClickListener(
                new PreviewClickListener(this, target));
        view = finder.findRequiredView(source, R.id.menu_delete, "method 'onDelete'");
        view.setOnClickListener(
                new DeleteClickListener(this, target));
    }

    @Override public void reset(T target) {
        target.menuView = null;
        target.onOff = null;
    }
}
