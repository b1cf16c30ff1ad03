/*
 * Lays out a horizontal row and, when its width is exact, caps the widths of the first two visible
 * ellipsizing text views so the row fits. onMeasure first measures every visible child without a
 * width limit to learn the natural row width. If that width is too large, it splits the remaining
 * room between the two text views with setMaxWidth. It then hands off to the normal LinearLayout
 * measurement, which sees those caps. Weighted children, a third ellipsizing view or missing
 * params make it skip the shrinking step.
 */
package com.soltanor.alarmclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * Horizontal layout that shrinks its first two ellipsizing text views so that
 * all children fit into the exact width it is given.
 */

public class EllipsizeLayout extends LinearLayout {
    
    public EllipsizeLayout(Context context){
        this(context, null);
    }
    
    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adjustment runs only for horizontal rows with an exact width, because only then is
        // there a fixed total to fit.
        if (getOrientation() == LinearLayout.HORIZONTAL && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            TextView title = null;
            TextView summary = null;
            // Despite its name, this flag means "give up on shrinking", and once set it also ends
            // the loop early.
            boolean sumLargerThanBounds = false;
            int widthPx = 0;
            int childCount = getChildCount();
            int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
            // UNSPECIFIED mode keeps the size only as a hint, so each child reports its natural
            // width rather than one already squeezed.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < childCount && !sumLargerThanBounds; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == View.GONE) {
                    continue;
                }
                if (child instanceof TextView) {
                    TextView text = (TextView)child;
                    if (text.getEllipsize() != null) {
                        if (title == null) {
                            title = text;
                            // Any cap left by a previous pass is lifted before measuring.
                            // Otherwise the old capped width would be reported and the overflow
                            // underestimated.
                            title.setMaxWidth(Integer.MAX_VALUE);
                        } else if (summary == null) {
                            summary = text;
                            summary.setMaxWidth(Integer.MAX_VALUE);
                        } else {
                            sumLargerThanBounds = true;
                        }
                    }
                }
                measureChildWithMargins(child, childWidthSpec, 0, heightMeasureSpec, 0);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (lp != null) {
                // A weighted child takes a share of leftover space, so no fixed natural row width
                // exists and shrinking is abandoned.
                sumLargerThanBounds |= (lp.weight > 0);
                widthPx += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                } else {
                    sumLargerThanBounds = true;
                }
            }
            if (title == null || summary == null || widthPx == 0) {
                sumLargerThanBounds = true;
            }
            // Worked example: totalWidth 300, widthPx 400, title 150 and summary 120 give extra
            // 100 and reclaim 270, so the two must share 170 pixels. The summary's 120 fits under
            // 170, so the summary keeps its width and the title is capped at 170 - 120 = 50.
            if (!sumLargerThanBounds && widthPx > totalWidth) {
                int summaryWidth = summary.getMeasuredWidth();
                int titleWidth = title.getMeasuredWidth();
                int extra = widthPx - totalWidth;
                int reclaim = titleWidth + summaryWidth;
                // When even hiding both texts cannot recover the overflow, both are capped at
                // zero.
                if (reclaim < extra) {
                    title.setMaxWidth(0);
                    summary.setMaxWidth(0);
                } else if (summaryWidth < (reclaim - extra)) {
                    title.setMaxWidth(reclaim - extra - summaryWidth);
                } else if (titleWidth < (reclaim - extra)) {
                    summary.setMaxWidth(reclaim - extra - titleWidth);
                } else {
                    // When neither fits alone in the remaining room, each gets half, and integer
                    // division may leave one pixel unused.
                    int target = (reclaim - extra) / 2;
                    title.setMaxWidth(target);
                    summary.setMaxWidth(target);
                }
            }
        }
        // The caps set above take effect only here, when LinearLayout measures the children again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
