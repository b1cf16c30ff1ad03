/*
 * Draws a horizontal row of equal dots, centered in the padded area, plus one bright dot at
 * position + offset that glides between dots while a page scrolls. setPointerCount changes the
 * measured size, so it requests a layout as well as a redraw; setPosition and setCurrentPosition
 * only redraw. onMeasure and onDraw use the same content width, count - 1 spacings plus one
 * diameter, so under wrap_content the row exactly fills the measured width.
 */
package cn.velmerex.pointerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots. The dot of the current page is bright, and while a page scrolls the bright dot
 * slides toward the next one.
 */
public class PointerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private int pointerCount;
    private int position;
    private float offset;

    public PointerView(Context context) {
        this(context, null);
    }

    public PointerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Radius of 3 dp and center-to-center spacing of 10 dp, turned into pixels once; at
        // density 2 these are 6 px and 20 px.
        radius = 3 * density;
        spacing = 10 * density;
    }

    public void setPointerCount(int count) {
        pointerCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        setPosition(position, 0f);
    }

    /**
     * offset is the fraction, 0 to 1, scrolled from the page at position toward the next one.
     */
    public void setPosition(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 4 dots at density 2 this is 3 * 20 + 2 * 6 = 72 px plus padding; with 0 dots
        // Math.max keeps it at one diameter instead of going negative.
        int width = (int) Math.ceil(Math.max(0, pointerCount - 1) * spacing + 2 * radius)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointerCount <= 0) {
            return;
        }
        float contentWidth = (pointerCount - 1) * spacing + 2 * radius;
        // x of the first dot's center: the content is centered in the padded width, then moved
        // right by one radius.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        paint.setColor(0x66FFFFFF);
        for (int i = 0; i < pointerCount; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, paint);
        }
        paint.setColor(0xFFFFFFFF);
        // position 1 with offset 0.5 puts the bright dot halfway between dots 1 and 2; the min
        // keeps it from going past the last dot.
        float current = Math.min(position + offset, pointerCount - 1);
        canvas.drawCircle(left + current * spacing, cy, radius, paint);
    }
}
