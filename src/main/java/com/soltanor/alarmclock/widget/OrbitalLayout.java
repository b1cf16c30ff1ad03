/*
 * Positions each child so its center lies on a circle around the layout's content center, at the
 * distance and angle in its OrbitalLayoutParams. It also draws a dashed white circle for every
 * distinct distance in use. onMeasure measures the visible children, records their radii in a
 * shared set and sizes the layout to fit the farthest child at any angle. onDraw later reads that
 * set, so the circles reflect the last measure pass. onLayout turns each polar position into pixel
 * coordinates, and rotating the layout counter-rotates the children.
 */
package com.soltanor.alarmclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ViewUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Places its children on circles around its center, at a given angle and radius,
 * and draws each used circle as a dashed line.
 */

public class OrbitalLayout extends ViewGroup {

    /**
     * Holds the per-child position in polar form: radius in pixels from the content center, and
     * angle in degrees. Screen y grows downward, so angles run clockwise from the positive x axis.
     */
    public static class OrbitalLayoutParams extends LayoutParams {
        public int radius;
        public int angle;

        public OrbitalLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            normalizeSizes();

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.OrbitalLayout_Layout);

            // The remainder keeps angles in (-360, 360): 450 becomes 90, while -30 stays -30,
            // which the trigonometry in onLayout treats the same as 330.
            angle = a.getInt(1, 0) % 360;
            radius = a.getDimensionPixelOffset(0, 0);

            a.recycle();

            // A negative dimension is clamped to zero, placing the child at the center.
            if (radius < 0) radius = 0;
        }

        /**
         * Only width and height come from the source. Radius and angle start at zero, so such a
         * child is laid out at the center.
         */
        public OrbitalLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            normalizeSizes();
        }

        public OrbitalLayoutParams(int w, int h) {
            this(w, h, 0);
        }

        public OrbitalLayoutParams(int w, int h, int r) {
            super(w, h);
            normalizeSizes();
            angle = r;
        }

        /**
         * MATCH_PARENT becomes WRAP_CONTENT so measureChild sizes each child to its content
         * instead of to the whole layout.
         */
        private void normalizeSizes() {
            if (width == LayoutParams.MATCH_PARENT) width = LayoutParams.WRAP_CONTENT;
            if (height == LayoutParams.MATCH_PARENT) height = LayoutParams.WRAP_CONTENT;
        }
    }

    private static final float DASH_ON = ViewUtils.dpToPx(2f);
    private static final float DASH_OFF = ViewUtils.dpToPx(3f);
    private static final int STROKE_WIDTH = ViewUtils.dpToPx(0.7f);
    private static final int WHITE = 0xFFFFFFFF;

    private final Paint paint;

    public OrbitalLayout(Context context) {
        this(context, null);
    }

    public OrbitalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrbitalLayout(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        // ViewGroups skip onDraw by default, and clearing this flag lets the circles be drawn.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        // The dash interval alternates DASH_ON drawn and DASH_OFF blank lengths, starting one
        // pixel into the pattern.
        paint.setPathEffect(new DashPathEffect(new float[] { DASH_ON, DASH_OFF }, 1));
    }

    /**
     * This holds the radius of each child that the last onMeasure saw, and each distinct value is
     * drawn once.
     */
    private Set<Integer> radii = new HashSet<Integer>();

    /**
     * Each visible child turns by the opposite amount, so its content stays upright while its
     * position rotates with the layout. invalidate makes onDraw run again with the new rotation.
     */
    @Override
    public void setRotation(float rotation) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            if (view.getVisibility() == VISIBLE) {
                view.setRotation(-rotation);
            }
        }
        super.setRotation(rotation);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Set<Integer> radii = this.radii;
        if (!radii.isEmpty()) {
            // The save count lets the rotation below be undone exactly, so it cannot leak into
            // later drawing.
            final int count = canvas.save();
            float cx = getPaddingLeft() + (getWidth() - getPaddingRight() - getPaddingLeft()) / 2.0f;
            float cy = getPaddingTop() + (getHeight() - getPaddingBottom() - getPaddingTop()) / 2.0f;
            // The canvas turns by the negative of the view's own rotation around the content
            // center. This cancels the view rotation for the dashes, so the pattern stays fixed on
            // screen while the layout turns.
            canvas.rotate(-(getRotation() % 360), cx, cy);

            Paint paint = this.paint;
            // Each radius appears once in the set, so a circle shared by several children is drawn
            // a single time.
            for (int radius : radii) {
                canvas.drawCircle(cx, cy, radius, paint);
            }

            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        int maxHeight = 0;
        int maxWidth = 0;
        int states = 0;

        Set<Integer> radii = this.radii;
        // Clearing first means the set holds only radii of children that are not GONE in this
        // pass.
        radii.clear();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            states = combineMeasuredStates(states, child.getMeasuredState());

            int radius = ((OrbitalLayoutParams) child.getLayoutParams()).radius;
            radii.add(radius);

            // Half the child size, rounded, plus its radius is how far the child can reach from
            // the center along either axis at any angle. For a 41-pixel-wide child at radius 100
            // that is (int)(20.5 + 0.5) + 100 = 121, so the layout asks for 242 pixels plus
            // padding.
            maxWidth = Math.max(maxWidth, (int) (child.getMeasuredWidth() / 2f + 0.5f) + radius);
            maxHeight = Math.max(maxHeight, (int) (child.getMeasuredHeight() / 2f + 0.5f) + radius);
        }

        if (!radii.isEmpty()) {
            radii.iterator();
        }

        int width = getPaddingLeft() + getPaddingRight() + maxWidth * 2;
        int height = getPaddingTop() + getPaddingBottom() + maxHeight * 2;

        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());

        setMeasuredDimension(
                resolveSizeAndState(width, widthMeasureSpec, states),
                resolveSizeAndState(height, heightMeasureSpec, states << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The center is the middle of the new bounds minus padding, matching the center onDraw
        // uses.
        float cx = getPaddingLeft() + (right - left - getPaddingRight() - getPaddingLeft()) / 2.0f;
        float cy = getPaddingTop() + (bottom - top - getPaddingBottom() - getPaddingTop()) / 2.0f;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            OrbitalLayoutParams params = (OrbitalLayoutParams) child.getLayoutParams();
            int radius = params.radius;
            double radians = Math.toRadians(params.angle);

            // Angle 0 puts the child right of the center and 90 puts it below. With radius 100 and
            // angle 90, x equals cx and y is cy + 100.
            final double x = radius * Math.cos(radians) + cx;
            final double y = radius * Math.sin(radians) + cy;

            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();

            // w / 2 is integer division and the cast truncates toward zero, so a 41-pixel child at
            // x 150.0 gets left 130.
            int childLeft = (int) (x - w / 2);
            int childTop = (int) (y - h / 2);

            child.layout(childLeft, childTop, childLeft + w, childTop + h);
        }
    }

    protected OrbitalLayoutParams createDefaultLayoutParams() {
        return new OrbitalLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public OrbitalLayoutParams createLayoutParams(AttributeSet attrs) {
        return new OrbitalLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only OrbitalLayoutParams pass, so any other params a child is added with are replaced
        // through generateLayoutParams(LayoutParams) before the casts in onMeasure and onLayout
        // run.
        return p instanceof OrbitalLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get their radius and angle from XML through this path.
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
        return new OrbitalLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }
}
