/*
 * Draws the letters A to Z followed by '#' as a vertical strip and reports which letter a finger
 * is over. initialize sets up a monospace paint and measures the glyphs, and onMeasure spreads the
 * 27 rows evenly over the height. indexAt maps a touch y back to a row with the same pitch onDraw
 * uses. During a gesture the listener hears each change of letter, then one finish call when the
 * finger lifts, the gesture is cancelled, or the finger strays past the bounds plus touch slop.
 * Letters marked through setCharSelected are drawn in a highlight color.
 */
package com.soltanor.alarmclock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class QuickNavigationBar extends View {

    /**
     * onLetterSelected fires when the finger enters a different row, and onNavigationFinished
     * fires at most once per gesture.
     */
    public static interface OnNavigationChangeListener {

        public void onLetterSelected(char c);

        public void onNavigationFinished();
    }

    private static final float TEXT_SIZE_DEFAULT = 14;
    private static final float TEXT_SIZE_LDPI = 9.5f;
    private static final float TEXT_SIZE_MDPI = 10.5f;
    private static final int COLOR_UNSELECTED = 0xFF9B9B9B;
    private static final int COLOR_SELECTED = 0xFF2BB4CB;
    /**
     * This array has 27 entries, and onMeasure's spacing and indexAt's upper bound both depend on
     * its length.
     */
    private static final char[] LETTERS = new char[] {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#',
    };

    private TextPaint paint;
    private float charHeight;
    private float maxCharWidth;
    private int letterSpacing;
    /**
     * Both indexes use -1 for no row. touchCancelled latches once the finger leaves the bounds and
     * is cleared on the next up or cancel.
     */
    private int currentIndex = -1;
    private int lastNotifiedIndex = -1;
    private int touchSlop;
    private boolean touchCancelled = false;

    /**
     * Entries are keyed by the char's numeric code, so 'A' is stored under 65, and missing entries
     * read as unselected.
     */
    private SparseBooleanArray selectedChars = new SparseBooleanArray();
    private OnNavigationChangeListener listener;

    public QuickNavigationBar(Context context) {
        super(context);

        initialize(context);
    }

    public QuickNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public QuickNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context);
    }

    private void initialize(Context c) {
        final ViewConfiguration configuration = ViewConfiguration.get(c);
        touchSlop = configuration.getScaledTouchSlop();

        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setColor(COLOR_UNSELECTED);
        paint.setTextSize(computeTextSize(c.getResources().getDisplayMetrics()));

        this.paint = paint;

        float maxCharWidth = 0;
        // The widest glyph sets the desired width in onMeasure.
        for (char letter : LETTERS) {
            maxCharWidth = Math.max(maxCharWidth, paint.measureText(String.valueOf(letter)));
        }

        this.maxCharWidth = maxCharWidth;

        Rect r = new Rect();
        // The bounds of "H" give the cap height, used as the height of each row.
        paint.getTextBounds("H", 0, 1, r);
        charHeight = r.height();

        setClickable(true);
    }

    private final float computeTextSize(DisplayMetrics dm) {
        float size = TEXT_SIZE_DEFAULT;
        // Low and medium density screens get a smaller size, and every other density keeps 14. The
        // value is in sp, so the pixel size also follows the user's font scale.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                size = TEXT_SIZE_LDPI;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                size = TEXT_SIZE_MDPI;
                break;
        }

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, dm);
    }

    public void setOnNavigationChangeListener(OnNavigationChangeListener l) {
        listener = l;
    }

    public void setCharSelected(char c, boolean selected) {
        selectedChars.put(c, selected);
        invalidate();
    }

    public boolean isCharSelected(char c) {
        return selectedChars.get(c);
    }

    public void clearSelection() {
        final SparseBooleanArray charSelections = selectedChars;
        final boolean hadSelection = charSelections.size() > 0;
        charSelections.clear();
        if (hadSelection) invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Outside EXACTLY mode the wanted width is the widest glyph plus horizontal padding, but
        // at least the suggested minimum. AT_MOST caps it at the offered size, and UNSPECIFIED
        // takes it as is.
        if (mode != MeasureSpec.EXACTLY) {
            int desiredWidth = Math.max((int) (maxCharWidth + getPaddingLeft() + getPaddingRight()), getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST) {
                width = Math.min(width, desiredWidth);
            } else {
                width = desiredWidth;
            }
        }

        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // The free height left after 27 glyph rows is spread over the 26 gaps and rounded. With
        // 560 pixels of content height and charHeight 10 this is (560 - 270) / 26 = 11.15, plus
        // 0.5, giving 11. The result goes negative when the height holds fewer than 27 glyph
        // heights.
        letterSpacing = (int) (((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) - charHeight
                * LETTERS.length)
                / (LETTERS.length - 1) + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled bar falls back to View's default handling and reports no letters.
        if (!isEnabled()) return super.onTouchEvent(ev);

        final float x = ev.getX();
        final float y = ev.getY();

        final OnNavigationChangeListener listener = this.listener;

        // Row tracking runs on every action, including the down event, until the gesture is
        // cancelled by leaving the bounds.
        if (!touchCancelled) {
            int index = indexAt(y);
            final char[] letters = LETTERS;
            // The listener is told only when the row changes and is a real letter.
            // lastNotifiedIndex is updated only when a listener exists.
            if (lastNotifiedIndex != index) {
                if (index >= 0 && index < letters.length) {
                    if (listener != null) {
                        lastNotifiedIndex = index;
                        listener.onLetterSelected(letters[index]);
                    }
                }
            }

            if (currentIndex != index) {
                currentIndex = index;
            }
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                if (!touchCancelled) {
                    // The slop lets the finger drift slightly outside before navigation ends. Once
                    // it does, the finish call is sent and the latch stops further letter reports
                    // for the rest of the gesture.
                    if (!isWithinBounds((int) x, (int) y, touchSlop)) {
                        if (listener != null) {
                            listener.onNavigationFinished();
                        }

                        touchCancelled = true;
                        currentIndex = -1;
                        lastNotifiedIndex = -1;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture already finished by leaving the bounds gets no second finish call.
                // Either way the state is reset for the next gesture.
                if (listener != null && !touchCancelled) {
                    listener.onNavigationFinished();
                }
                touchCancelled = false;
                currentIndex = -1;
                lastNotifiedIndex = -1;
                break;
        }

        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    /**
     * Takes local coordinates and widens the box by slop on every side. With slop 8 and a 30-pixel
     * width, x from -8 up to 37 counts as inside.
     */
    final boolean isWithinBounds(int x, int y, int slop) {
        return x >= -slop && y >= -slop && x < (getRight() - getLeft() + slop)
                && y < ((getBottom() - getTop() + slop));
    }

    private final int indexAt(float y) {
        int index = -1;

        float top = getPaddingTop();
        if (y >= top) {
            // Each row is charHeight + letterSpacing tall, so with a pitch of 21 and no top
            // padding, y = 50 gives row 2, 'C'. Touches above the padding or past the last row
            // give -1.
            index = (int) (((y - top) / (charHeight + letterSpacing)));
        }

        if (index > (LETTERS.length - 1)) index = -1;

        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final TextPaint paint = this.paint;
        final int lpadding = getPaddingLeft();
        final int rpadding = getPaddingRight();

        int width = getWidth() - lpadding - rpadding;
        // With no room between the paddings, nothing is drawn.
        if (width <= 0) {
            return;
        }

        canvas.save();
        canvas.translate(lpadding, getPaddingTop());
        canvas.clipRect(0, 0, width, getHeight() - getPaddingTop());

        // ascent is negative, so this shifts down by the ascent height minus the descent for the
        // first baseline. Each later row's baseline lies one pitch lower.
        final float baselineOffset = -paint.ascent() - paint.descent();
        canvas.translate(0, baselineOffset);

        final char[] content = LETTERS;
        final SparseBooleanArray selectedChars = this.selectedChars;
        for (int i = 0; i < content.length; i++) {
            // The color is set before each letter because one paint serves all rows.
            paint.setColor(selectedChars.get(content[i], false) ? COLOR_SELECTED : COLOR_UNSELECTED);
            canvas.drawText(String.valueOf(content[i]), 0f, (letterSpacing + charHeight) * i, paint);
        }

        canvas.restore();
    }
}
