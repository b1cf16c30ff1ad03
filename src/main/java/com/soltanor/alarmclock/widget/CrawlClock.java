/*
 * Draws a seconds display and lays out children inside it. Twelve ticks sit on a circle, with a
 * shaded ring and a dashed track inside it. A solid arc and a dot trace the position within the
 * minute, and ticks flip over as that position passes them. syncTime stores the current second and
 * the uptime at which it ends; onDraw interpolates from the milliseconds left and then
 * invalidates, so drawing repeats continuously. Attaching registers a time broadcast receiver on
 * the view's handler and runs tickRunnable once; detaching undoes both, and children are placed by
 * gravity in a square area inset from the drawing.
 */
package com.soltanor.alarmclock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ViewUtils;

public class CrawlClock extends ViewGroup {

  /**
   * Margin params plus a gravity; NO_GRAVITY (-1) makes onLayout fall back to DEFAULT_GRAVITY,
   * which centers the child.
   */
  public static class CrawlLayoutParams extends MarginLayoutParams {

    private static final int NO_GRAVITY = -1;

    public int gravity = NO_GRAVITY;

    public CrawlLayoutParams(int width, int height) {
      super(width, height);
    }

    public CrawlLayoutParams(int w, int h, int g) {
      super(w, h);
      gravity = g;
    }

    public CrawlLayoutParams(Context c, AttributeSet attributes) {
      super(c, attributes);
      TypedArray a = c.obtainStyledAttributes(attributes, R.styleable.CrawlClock);
      // Gravity comes from attribute index 0 of the CrawlClock styleable; when absent it stays
      // NO_GRAVITY.
      gravity = a.getInt(0, NO_GRAVITY);
      a.recycle();
    }

    public CrawlLayoutParams(LayoutParams source) {
      super(source);
    }

    public CrawlLayoutParams(MarginLayoutParams source) {
      super(source);
    }

    public CrawlLayoutParams(CrawlLayoutParams source) {
      super(source);
      gravity = source.gravity;
    }
  }

  private static final int HOUR_COUNT = 12;
  private static final int TICK_ANGLE = 360 / HOUR_COUNT;
  private static final float DEGREES_PER_SECOND = 6f;
  private static final int MINUTE_MILLIS = 60 * 1000;
  private static final int DEFAULT_GRAVITY = Gravity.CENTER;

  private static final int TRACK_COLOR = 0xE0888888;
  private static final int SHADOW_COLOR = 0x4C000000;

  private static final float TICK_STROKE = ViewUtils.dpToPx(2f);
  private static final float TICK_LENGTH = ViewUtils.dpToPx(5f);
  private static final float TICK_INSET = TICK_LENGTH / 5f;
  /**
   * With the 5 dp length and 2 dp stroke: inset 1 dp, margin 5 - 2 + 2 = 5 dp.
   */
  private static final float TICK_MARGIN = TICK_LENGTH - TICK_INSET * 2 + TICK_STROKE;

  private static final float RING_STROKE = ViewUtils.dpToPx(2f);
  private static final float RING_MARGIN = ViewUtils.dpToPx(3f) + RING_STROKE + TICK_STROKE;

  private static final float DASH_ON = ViewUtils.dpToPx(1.5f);
  private static final float DASH_OFF = ViewUtils.dpToPx(3f);
  private static final float HAND_STROKE = ViewUtils.dpToPx(1f);
  private static final float ARC_STROKE = ViewUtils.dpToPx(1f);
  private static final float ARC_MARGIN = ViewUtils.dpToPx(12f) + RING_STROKE + HAND_STROKE;
  private static final float HUB_RADIUS = ViewUtils.dpToPx(4.5f);

  private final Paint paint;
  private final BroadcastReceiver timeTickReceiver;
  private RectF bounds;
  private PathEffect dashEffect;
  private boolean attached;

  /**
   * Second within the minute, 0 to 59, set by syncTime.
   */
  private int currentSecond;
  /**
   * Uptime in milliseconds at which the current second ends; onDraw measures progress against it.
   */
  private long nextTickTime;

  public CrawlClock(Context context) {
    super(context);
    paint = new Paint();
    timeTickReceiver = new TimeTickReceiver(this);
    initView();
  }

  public CrawlClock(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
    timeTickReceiver = new TimeTickReceiver(this);
    initView();
  }

  public CrawlClock(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    paint = new Paint();
    timeTickReceiver = new TimeTickReceiver(this);
    initView();

  }

  private void initView() {
    Paint paint = this.paint;
    paint.setAntiAlias(true);
    paint.setColor(0xFFFFFFFF);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeWidth(RING_STROKE);

    // Dash pattern for the seconds track: DASH_ON drawn, DASH_OFF skipped, starting at phase 1.
    dashEffect = new DashPathEffect(new float[] { DASH_ON, DASH_OFF }, 1);
    bounds = new RectF();

    // ViewGroup skips onDraw by default; clearing this flag makes the dial draw.
    setWillNotDraw(false);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // Space on each side taken by ticks, ring and arc before the child area begins.
    float measuredTrimWidth = TICK_LENGTH + TICK_MARGIN + RING_MARGIN + ARC_MARGIN;
    float measuredTrimHeight = measuredTrimWidth;
    int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
    // Makes the content box square: width minus horizontal padding plus vertical padding, e.g.
    // width 300 with 10 px padding all round gives 300.
    int height = getPaddingTop() - getPaddingLeft() - getPaddingRight() + width + getPaddingBottom();
    int minimum = getSuggestedMinimumHeight();
    int measuredHeight = Math.max(height, minimum);
    setMeasuredDimension(
        resolveSize(width, widthSpec),
        resolveSize(measuredHeight, heightSpec));

    // Children get an exact box of the square minus the trim on both sides, computed from the raw
    // width and height rather than the resolved sizes.
    widthSpec = MeasureSpec.makeMeasureSpec((int) (width - measuredTrimWidth * 2),
        MeasureSpec.EXACTLY);
    heightSpec = MeasureSpec.makeMeasureSpec((int) (height - measuredTrimHeight * 2),
        MeasureSpec.EXACTLY);

    int childCount = getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == View.GONE) {
        continue;
      }
      measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int margin = (int) (TICK_LENGTH + TICK_MARGIN + RING_MARGIN + ARC_MARGIN);

    int paddingLeft = getPaddingLeft() + margin;
    int paddingRight = getPaddingRight();

    int contentLeft = paddingLeft;
    int contentRight = (right - left) - paddingRight - margin;

    int paddingTop = getPaddingTop() + margin;

    int contentTop = paddingTop;
    // Bottom comes from the content width, keeping the area square whatever height was resolved.
    int contentBottom = contentTop + (contentRight - contentLeft);

    int count = getChildCount();

    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }

      // The cast holds because checkLayoutParams and the generateLayoutParams overrides let only
      // CrawlLayoutParams through.
      CrawlLayoutParams lp = (CrawlLayoutParams) child.getLayoutParams();

      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();

      int childLeft;
      int childTop;

      int gravity = lp.gravity;

      if (gravity == CrawlLayoutParams.NO_GRAVITY) {
        gravity = DEFAULT_GRAVITY;
      }

      final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

      switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        // Centering example: a 200 px area and a 100 px child give 50 px from contentLeft, shifted
        // by leftMargin minus rightMargin.
        childLeft = (contentRight - contentLeft - width) / 2 + contentLeft
            + lp.leftMargin - lp.rightMargin;
        break;
      case Gravity.RIGHT:

        childLeft = contentRight - width - lp.rightMargin;
        break;
      case Gravity.LEFT:
      default:
        childLeft = contentLeft + lp.leftMargin;
      }

      switch (verticalGravity) {
      case Gravity.TOP:
        childTop = contentTop + lp.topMargin;
        break;
      case Gravity.CENTER_VERTICAL:
        childTop = (contentBottom - contentTop - height) / 2 + contentTop
            + lp.topMargin - lp.bottomMargin;
        break;
      case Gravity.BOTTOM:
        childTop = contentBottom - height - lp.bottomMargin;
        break;
      // Without a vertical gravity bit the child goes to the top.
      default:
        childTop = contentTop + lp.topMargin;
      }

      child.layout(childLeft, childTop, childLeft + width, childTop + height);
    }
  }

  @Override
  protected CrawlLayoutParams generateDefaultLayoutParams() {
    return new CrawlLayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @Override
  public CrawlLayoutParams generateLayoutParams(AttributeSet attrs) {
    return new CrawlLayoutParams(getContext(), attrs);
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    return false;
  }

  @Override
  protected boolean checkLayoutParams(LayoutParams p) {
    return p instanceof CrawlLayoutParams;
  }

  @Override
  protected LayoutParams generateLayoutParams(LayoutParams p) {
    // p has static type LayoutParams, so the LayoutParams constructor runs: only width and height
    // carry over, margins start at zero and gravity at NO_GRAVITY.
    return new CrawlLayoutParams(p);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int paddingRight = getPaddingRight();
    int size = getWidth() - paddingLeft - paddingRight;
    // radius belongs to the tick circle; the origin moves to its top point, so cx = 0 is the
    // vertical center line and (0, radius) is the circle's center.
    float radius = (size - TICK_MARGIN * 2) / 2;
    float cx = 0;
    float cy;

    int currentSecond = this.currentSecond;
    long now = SystemClock.uptimeMillis();
    // Milliseconds left in the current second: about 1000 right after syncTime, falling toward 0,
    // and negative if the next sync is late.
    int timeToTick = (int) (nextTickTime - now);

    paint.setColor(0xFFFFFFFF);
    paint.setStrokeWidth(TICK_STROKE);

    int count = canvas.save();
    canvas.translate(paddingLeft + TICK_MARGIN + radius,  paddingTop + TICK_MARGIN);

    int tick = 0;
    int tickState = canvas.save();

    //draw each tick
    do {
      if (tick > 0) {
        // Rotations accumulate about the circle center, 30 degrees per tick, so tick 3 lands at 3
        // o'clock.
        canvas.rotate(TICK_ANGLE, cx, radius);
      }

      int c = canvas.save();

      // The tick about to be reached flips over its inset point late in the second. E.g. tick 3 at
      // second 14 with 400 ms left turns 180 * (550 - 400) / 300 = 90 degrees, and stays at 180
      // from 250 ms down. Tick 0 matches second 59.
      if (currentSecond == tick * 5 - 1 || (currentSecond == 59 && tick == 0)) {
        if (timeToTick < 550 && timeToTick > 250) {
          canvas.rotate(180.0f * (550 - timeToTick) / 300.0f, cx, TICK_INSET);
        } else if (timeToTick <= 250) {
          canvas.rotate(180.0f, cx, TICK_INSET);
        }
      } else if (currentSecond == tick * 5 || (currentSecond == 0 && tick == 0)) {
        // Once the second reaches the tick, the flip goes on from 180 to 360: 180 above 750 ms
        // left, 180 * (1 + 150 / 300) = 270 at 600 ms, and no turn at 450 ms or less.
        if (timeToTick > 450 && timeToTick < 750) {
          canvas.rotate(180.0f * (1 + ((750 - timeToTick) / 300.0f)), cx, TICK_INSET);
        } else if (timeToTick >= 750) {
          canvas.rotate(180.0f, cx, TICK_INSET);
        }
      }

      canvas.drawLine(0, 0, 0, TICK_LENGTH, paint);

      canvas.restoreToCount(c);
    } while (++tick < HOUR_COUNT);

    // Drops the tick rotations so the origin is back at the top of the tick circle.
    canvas.restoreToCount(tickState);

    RectF bounds = this.bounds;
    float halfAngle;
    float gapAngle;

    //draw the big ring
    canvas.translate(cx, TICK_LENGTH + RING_MARGIN);


    // cy now holds the ring radius, and the canvas moved down by the same TICK_LENGTH +
    // RING_MARGIN, so the ring stays centered on the tick circle's center.
    cy = radius - TICK_LENGTH - RING_MARGIN;
    bounds.set(cx - cy, 0, cx + cy, cy * 2);
    paint.setStyle(Paint.Style.FILL);

    paint.setColor(SHADOW_COLOR);
    canvas.drawOval(bounds, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(RING_STROKE);

    paint.setColor(0xFFFFFFFF);
    canvas.drawCircle(cx, cy, cy, paint);

    //start seconds hand draw
    canvas.translate(cx, ARC_MARGIN);
    // Shrinking the radius by ARC_MARGIN while moving down by it keeps the track concentric.
    cy -= ARC_MARGIN;
    // Angle the hub spans at the track radius, e.g. 4.5 px at 90 px gives asin(0.05), about 2.87
    // degrees; track and arc leave this gap on each side of the top. If cy is below HUB_RADIUS,
    // asin returns NaN.
    halfAngle = (float) (Math.asin(HUB_RADIUS / cy) * 180.0 / Math.PI);
    gapAngle = Math.abs(halfAngle);
    bounds.set(cx - cy, 0, cx + cy, cy * 2);
    int c = canvas.save();

    // drawArc measures angles from 3 o'clock; turning -90 about the center makes angle 0 point to
    // 12 o'clock.
    canvas.rotate(-90, cx, cy);
    paint.setColor(TRACK_COLOR);
    paint.setStrokeWidth(ARC_STROKE);
    paint.setPathEffect(dashEffect);

    canvas.drawArc(bounds, gapAngle, 360 - gapAngle * 2, false,
        paint);

    paint.setPathEffect(null);

    paint.setColor(0xFFFFFFFF);
    paint.setStrokeWidth(HAND_STROKE);

    // Part of the second already gone, e.g. 300 ms left gives 0.7.
    float fraction = 1 - (timeToTick / 1000.0f);
    float overlapAngle = gapAngle;

    // During second 59 the arc's start chases its end toward the top, so the arc empties as the
    // minute turns. E.g. gap 3 and fraction 0.5: start 3 + 357 * 0.5 = 181.5, end 6 * 59.5 = 357,
    // sweep 175.5.
    if (currentSecond == 59) {
      overlapAngle += (360 - gapAngle) * fraction;
    }

    // E.g. second 15 with fraction 0.7 gives 94.2 degrees.
    float moveAngle = DEGREES_PER_SECOND * (currentSecond + fraction);//in order for smooth

    float sweep = moveAngle - overlapAngle;
    // Negative while the hand is still inside the top gap, as early in second 0; the sweep is then
    // held at 0.
    sweep = sweep < 0 ? 0 : sweep;//degree

    canvas.drawArc(bounds, overlapAngle, sweep, false, paint);

    canvas.restoreToCount(c);
    //end seconds hand draw

    //start draw indicator hand
    bounds.set(-HUB_RADIUS, -HUB_RADIUS, HUB_RADIUS, HUB_RADIUS);
    // With the -90 turn undone, the origin is the top of the track: the hub ring is drawn there,
    // and bounds now holds a hub-sized dot.
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(0xFFFFFFFF);
    canvas.drawCircle(0, 0, HUB_RADIUS, paint);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);

    // Rotating about the track center (0, cy) carries the dot from the top along the track by
    // moveAngle, e.g. 90 degrees puts it at 3 o'clock.
    canvas.rotate(moveAngle, 0, cy);
    canvas.drawOval(bounds, paint);


    // Restores the state saved before any translation; the invalidate after it asks for another
    // frame, so the hand keeps moving.
    canvas.restoreToCount(count);
    //end draw indicator hand

    invalidate();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The flag keeps the receiver from being registered twice.
    if (!attached) {
      attached = true;
      registerTimeReceiver();
      // Runs once right away on attach; onDetachedFromWindow removes its queued callbacks.
      tickRunnable.run();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (attached) {
      unregisterTimeReceiver();
      getHandler().removeCallbacks(tickRunnable);
      attached = false;
    }
  }

  private void registerTimeReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_TIME_TICK);
    filter.addAction(Intent.ACTION_TIME_CHANGED);

    // Passing the view's handler delivers broadcasts on that handler's thread; the null permission
    // requires none of the sender.
    getContext().registerReceiver(timeTickReceiver, filter, null, getHandler());
  }

  private void unregisterTimeReceiver() {
    getContext().unregisterReceiver(timeTickReceiver);
  }

  /**
   * Field initializers run before constructor bodies, so this is set before initView and before
   * any attach.
   */
  final Runnable tickRunnable = new ClockTickRunnable(this);

  long syncTime(long time) {
    // time is in milliseconds; currentSecond is the second within the minute, e.g. 17,250 ms past
    // the minute gives 17.
    currentSecond = (int) (time % MINUTE_MILLIS / 1000);
    // The next tick is the uptime when this second ends: 250 ms in gives now + 750, and a time on
    // an exact second gives a full 1000. The returned uptime lets a caller schedule the next sync.
    time = SystemClock.uptimeMillis() + (1000 - time % 1000);
    nextTickTime = time;
    invalidate();
    return time;
  }
}
