/*
 * Builds a reusable title bar by inflating its three text views into itself and reading their
 * first texts from layout attributes. The setters then change the title or set up the right
 * action, and setActivityBackAction wires the left one. All three constructors end in the
 * three-argument one, so the views exist however the bar is created.
 */
package com.soltanor.alarmclock.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltanor.alarmclock.R;

/**
 * Title bar with a back action on the left, a title, and an optional action on the right. In a
 * layout, android:title gives the title and android:positiveButtonText the right action's text.
 */
public class ActionableTitleBar extends RelativeLayout {

    /**
     * TypedArray indices follow this order: 0 is the title and 1 is the right action's text.
     */
    private static final int[] ATTRS = {android.R.attr.title, android.R.attr.positiveButtonText};

    private final TextView leftAction;
    private final TextView title;
    private final TextView rightAction;

    public ActionableTitleBar(Context context) {
        this(context, null);
    }

    public ActionableTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionableTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.actionable_title_bar, this, true);
        leftAction = (TextView) findViewById(R.id.actionable_bar_left_action);
        title = (TextView) findViewById(R.id.actionable_bar_title);
        rightAction = (TextView) findViewById(R.id.actionable_bar_right_action);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Unset attributes leave the inflated text as it is.
        if (a.hasValue(0)) {
            title.setText(a.getText(0));
        }
        if (a.hasValue(1)) {
            rightAction.setText(a.getText(1));
        }
        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }

    /**
     * The left action then behaves like the back key of the activity.
     */
    public void setActivityBackAction(Activity activity) {
        leftAction.setOnClickListener(new BackPressListener(this, activity));
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setRightActionText(int resId) {
        rightAction.setText(resId);
    }

    public void setRightActionText(CharSequence text) {
        rightAction.setText(text);
    }

    public void setRightActionTextColor(ColorStateList colors) {
        rightAction.setTextColor(colors);
    }

    public void setRightActionEnable(boolean enable) {
        // A disabled right action ignores clicks.
        rightAction.setEnabled(enable);
    }

    public void setRightActionClickListener(View.OnClickListener listener) {
        rightAction.setOnClickListener(listener);
    }
}
