/*
 * Draws a dashed arc trail ending in a small arrowhead, plus a UFO drawable moved along the arc by
 * ValueAnimators that all feed onAnimationUpdate through pathMeasure, pathLength and
 * progressLength. Each animateForward call pushes the UFO toward the arc end and reposts
 * reverseRunnable 205ms later, so without a fresh call animateBackward sends it back to the start.
 * Reaching the end sets escaped, swaps in a spinning, fading wrapper of the drawable, rebuilds the
 * path as a 30° escape arc and notifies the escape listener when that run ends.
 */
package com.soltanor.alarmclock.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ViewUtils;

public class UfoView extends View implements ValueAnimator.AnimatorUpdateListener {

	private static final int WHITE_COLOR = 0xFFFFFFFF;

	private static final float ROTATION_DEGREES = 15;
	private static final float START_ANGLE = 195;
	private static final float TRAIL_ANGLE = 60;
	private static final float SWEEP_ANGLE = 75;
	/**
	 * Floor on the progress fraction in onDraw, so the trail is at most 75° × 0.8 = 60° long:
	 * progress 0 gives 60°, 0.5 gives 37.5°, 1 gives none.
	 */
	private static final float MIN_FRACTION = 0.2f;
	private static final float ESCAPE_SWEEP_ANGLE = 30;

	private static final long FORWARD_DURATION_MS = 3000;
	private static final long RETURN_DURATION_MS = 2500;
	private static final long SPIN_DURATION_MS = 2500;


	private static final float UFO_WIDTH = ViewUtils.dpToPx(12.5f);
	// a = w * sin(PI / 3), a = (w / 2) * tan(PI / 3), tan(PI / 3) = 1.732...
	private static final float UFO_HALF_HEIGHT = (float) (UFO_WIDTH * Math.sin(Math.PI / 3));
	/**
	 * Notch at the arrowhead's back, 2dp above its base corners; onDraw translates by this point
	 * so the notch lands on the arc end.
	 */
	private static final float UFO_TIP_Y = UFO_HALF_HEIGHT - ViewUtils.dpToPx(2);

	private static final float OUTLINE_STROKE = ViewUtils.dpToPx(2);

	private final Paint paint = new Paint();
	private final PathEffect dashEffect = new DashPathEffect(new float[] { 1,
			OUTLINE_STROKE * 2 }, 1);
	private final RectF arcBounds = new RectF();
	private final Path arcPath = new Path();
	private final Runnable reverseRunnable = new ReverseAnimationRunnable(this);

	private float endX;
	private float endY;
	private float ufoX;
	private float ufoY;
	private float ufoHalfWidth;
	private float ufoHalfHeight;

	private PathMeasure pathMeasure = new PathMeasure();
	private float[] position = new float[] { 0, 0 };
	/**
	 * Distance along the current path, written only by onAnimationUpdate; pathLength is the
	 * current arc's length, 0 until onSizeChanged builds one.
	 */
	private float progressLength;
	private float pathLength;

	private Path ufoPath;
	private Drawable ufoDrawable;
	/**
	 * Set once the UFO reaches the arc end; nothing in the class clears it, and both animate
	 * methods return early after that.
	 */
	private boolean escaped;

	private ValueAnimator forwardAnimator;
	private ValueAnimator reverseAnimator;
	EscapeListener escapeListener;


	public UfoView(Context context) {
		super(context);
		initResources(context);
	}

	public UfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	private void initResources(Context context) {
		Resources res = context.getResources();

		Drawable ufoDrawable = res.getDrawable(R.drawable.ufo);
		ufoDrawable.setCallback(this);
		ufoHalfWidth = ufoDrawable.getIntrinsicWidth() / 2f;
		ufoHalfHeight = ufoDrawable.getIntrinsicHeight() / 2f;
		ufoDrawable.setBounds(0, 0, ufoDrawable.getIntrinsicWidth(),
				ufoDrawable.getIntrinsicHeight());
		this.ufoDrawable = ufoDrawable;

		Path ufoPath = new Path();
		ufoPath.moveTo(UFO_WIDTH / 2f, 0);
		ufoPath.lineTo(0, UFO_HALF_HEIGHT);
		ufoPath.lineTo(UFO_WIDTH / 2f, UFO_TIP_Y);
		ufoPath.lineTo(UFO_WIDTH, UFO_HALF_HEIGHT);
		ufoPath.lineTo(UFO_WIDTH / 2f, 0);
		this.ufoPath = ufoPath;

		paint.setAntiAlias(true);
		paint.setColor(WHITE_COLOR);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public interface EscapeListener {
		void onUfoEscape();
	}

	public void setOnUfoEscapeListener(EscapeListener listener) {
		this.escapeListener = listener;
	}

	public void animateForward() {
		// No-op after escape, while the arc has no length, or once the end is reached.
		if (escaped || pathLength <= 0 || progressLength >= pathLength) {
			return;
		}
		removeCallbacks(reverseRunnable);
		// Each call pushes the delayed reverse back to 205ms from now, so the UFO keeps advancing
		// only while calls keep arriving.
		postDelayed(reverseRunnable, 200 + 5);

		ValueAnimator animator = forwardAnimator;
		if (animator == null || !animator.isStarted()) {
			if (animator == null) {
				animator = ValueAnimator.ofFloat(0, pathLength);
				animator.addUpdateListener(this);
				animator.setDuration(FORWARD_DURATION_MS);
				forwardAnimator = animator;
			} else {
				// Resumes from the current spot with time scaled to the rest of the path: halfway
				// along, 3000 × 0.5 = 1500ms.
				animator.setFloatValues(progressLength, pathLength);
				animator.setDuration(Math
						.abs((long) (FORWARD_DURATION_MS * (1 - progressLength / pathLength))));
			}

			animator = reverseAnimator;
			if (animator != null && animator.isStarted()) {
				animator.cancel();
			}
			forwardAnimator.start();
		}
	}

	public void animateBackward() {
		if (escaped || pathLength <= 0 || progressLength <= 0
				|| progressLength >= pathLength) {
			return;
		}
		removeCallbacks(reverseRunnable);
		ValueAnimator animator = reverseAnimator;
		if (animator == null || !animator.isStarted()) {
			if (animator == null) {
				animator = ValueAnimator.ofFloat(progressLength, 0);
				animator.addUpdateListener(this);
				animator.setDuration(RETURN_DURATION_MS);
				reverseAnimator = animator;
			} else {
				animator.setFloatValues(progressLength, 0);
				// Unlike forward, the return always takes the full 2500ms however far the UFO got.
				animator.setDuration(RETURN_DURATION_MS);
			}

			animator = forwardAnimator;
			if (animator != null && animator.isStarted()) {
				animator.cancel();
			}
			reverseAnimator.start();
		}
	}

	private void startEscapeSpin() {
		Drawable source = ufoDrawable;
		source.setCallback(null);
		// mutate gives this drawable its own state, so the spin's alpha changes stay off other
		// users of the same resource.
		ufoDrawable = new RotatingScaleDrawable(source.mutate());
		ufoDrawable.setBounds(source.getBounds());
		ufoDrawable.setCallback(this);

		// The arc is rebuilt first, so the run spans the escape arc and updates measure positions
		// along it.
		buildArc(START_ANGLE, ESCAPE_SWEEP_ANGLE);
		// Runs 0 to the escape arc's length; onAnimationUpdate turns that into levels 10000 down
		// to 0, spinning the wrapper and fading it over the last 30%.
		ValueAnimator animator = ValueAnimator.ofFloat(0, pathLength);
		animator.setDuration(SPIN_DURATION_MS);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(this);
		animator.addListener(new EscapeAnimatorListener(this));
		animator.start();

	}

	/**
	 * Wrapper whose level sets a rotation and, at low levels, an alpha; draw rotates about the
	 * bounds center before drawing the wrapped drawable.
	 */
	private static class RotatingScaleDrawable extends ScaleDrawable {
		private float rotationDegrees;

		public RotatingScaleDrawable(Drawable actual) {
			super(actual, Gravity.CENTER, 1, 1);
		}

		@Override
		protected boolean onLevelChange(int level) {
			// Two full turns at level 10000 down to none at 0, e.g. level 5000 gives -360°.
			rotationDegrees = -720 * (level / 10000f);
			// Fade out over the lowest 30% of the level range.
			if (level <= 10000 * 0.3f) {
				setAlpha(
						(int) (255 * level / (10000 * 0.3f)));
			}
			return super.onLevelChange(level);
		}

		@Override
		public void draw(Canvas canvas) {
			final Rect bounds = getBounds();
			final int w = bounds.width();
			final int h = bounds.height();

			final int saveCount = canvas.save();
			canvas.rotate(rotationDegrees, (w * .5f + bounds.left),
					(h * .5f + bounds.top));
			getDrawable().draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void invalidateDrawable(@NonNull Drawable drawable) {
		// ufoDrawable's bounds sit at the origin while onDraw draws it translated, so the whole
		// view is invalidated.
		if (drawable == ufoDrawable) {
			invalidate();
		} else {
			super.invalidateDrawable(drawable);
		}
	}

	/**
	 * Replaces the path, measures its length and moves the UFO point to its start; progressLength
	 * is left as it was.
	 */
	private void buildArc(float start, float sweep) {
		final Path arcPath = this.arcPath;
		arcPath.reset();
		arcPath.addArc(arcBounds, start, sweep);

		final PathMeasure measure = pathMeasure;
		measure.setPath(arcPath, false);
		this.pathLength = measure.getLength();
		measure.getPosTan(0, position, null);
		this.ufoX = position[0];
		this.ufoY = position[1];
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = top + (w - left - right);
		arcBounds.set(left, top, w - right, bottom);

		// The path ends where the escape arc starts.
		buildArc(START_ANGLE - SWEEP_ANGLE, SWEEP_ANGLE);

		PathMeasure measure = pathMeasure;
		float[] pos = position;
		measure.getPosTan(pathLength, pos, null);
		this.endX = pos[0];
		this.endY = pos[1];
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		boolean invalidate = false;
		if (value != progressLength) {
			float[] pos = this.position;

			progressLength = value;
			pathMeasure.getPosTan(value, pos, null);
			this.ufoX = pos[0];
			this.ufoY = pos[1];
			invalidate = true;
		}

		// A quarter of the way through the spin gives level 10000 × 0.75 = 7500; the clamp keeps
		// it within 0..10000.
		if (escaped) {
			int level = Math
					.max(0,
							Math.min(
									(int) (10000 * (1 - value / pathLength)),
									10000));
			ufoDrawable.setLevel(level);
			// Redrawing is left to the drawable's callback.
			invalidate = false;
		}
		if (invalidate) {
			invalidate();
		}
		// Reaching the approach arc's end stops the forward run and starts the spin, whose updates
		// skip this branch because escaped is now set.
		if (!escaped && value >= pathLength) {
			escaped = true;
			animation.cancel();
			startEscapeSpin();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final Paint paint = this.paint;
		if (!escaped) {
			paint.setStrokeWidth(OUTLINE_STROKE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setPathEffect(dashEffect);
			float progress = pathLength > 0 ? progressLength / pathLength : 0;
			if (progress < MIN_FRACTION) {
				progress = MIN_FRACTION;
			}
			float frontSweep = SWEEP_ANGLE * (1 - progress);
			if (frontSweep > 0) {
				// Drawn backward from START_ANGLE, so the trail covers the stretch of arc just
				// before the end.
				canvas.drawArc(arcBounds, START_ANGLE, -frontSweep, false,
						paint);

				int saveCount = canvas.save();
				// Moves to the arc end, tilts 15° and offsets by the notch point, so the
				// arrowhead's notch sits on the end.
				canvas.translate(endX, endY);
				canvas.rotate(ROTATION_DEGREES);
				canvas.translate(-UFO_WIDTH / 2f, -UFO_TIP_Y);

				paint.setStyle(Paint.Style.FILL);
				paint.setPathEffect(null);
				canvas.drawPath(ufoPath, paint);
				canvas.restoreToCount(saveCount);
			}
		}

		int saveCount = canvas.save();
		canvas.translate(ufoX - ufoHalfWidth, ufoY - ufoHalfHeight);
		this.ufoDrawable.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

}
