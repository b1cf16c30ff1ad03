/*
 * A two-state toggle drawn as a track with a sliding thumb, which can be tapped, dragged or flung
 * to change its checked state. onMeasure derives thumb sizes, insets and the scroll range from the
 * drawables' intrinsic sizes, and onLayout pins the track to the right edge. onDraw paints the
 * thumb at thumbPosition, cross-fading the on and off thumbs while it moves. onTouchEvent moves
 * through idle, pressed and dragging modes, and a release either becomes a click or hands the
 * thumb to ThumbAnimator. The shared animating flag makes setChecked a no-op until the animation
 * ends and the state is applied.
 */
package cn.velmerex.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;

public class Switch extends CompoundButton {

	/**
	 * Values of touchMode: IDLE ignores moves, PRESSED waits for the finger to pass touchSlop, and
	 * DRAGGING moves the thumb with the finger.
	 */
	private static final int PRESSED = 1;
	private static final int IDLE = 0;
	private static final int DRAGGING = 2;

	private int minFlingVelocity;
	private int trackTop;
	private float downX;
	private float downY;

	private Layout onLayout;
	private Layout offLayout;

	private ThumbAnimator thumbAnimator;
	private Drawable baseThumbDrawable;

	/**
	 * While set, setChecked does nothing and animateTo returns early; ThumbAnimator,
	 * CheckedRunnable and finishDrag read and clear it.
	 */
	boolean animating = false;

	private float lastX;
	private float lastY;

	private Drawable thumbOnDrawable;
	private Drawable thumbOffDrawable;
	private Drawable thumbDrawable;
	private Drawable trackDrawable;

	/**
	 * Left offset of the thumb in pixels from the inner left edge of the track, kept as a float so
	 * drags can move it by fractions of a pixel; onDraw rounds it.
	 */
	private float thumbPosition;
	/**
	 * Longest press, in milliseconds, that ACTION_UP still treats as a tap: the pressed-state
	 * duration plus the tap timeout.
	 */
	private int tapTimeout;
	private int switchMinWidth;
	private int switchPadding;
	private int touchMode;

	/**
	 * Alpha of thumbOnDrawable, which is drawn over thumbOffDrawable while the thumb moves;
	 * setChecked sets it to 255 when checked and 0 when not.
	 */
	private int thumbAlpha;
	private int thumbWidthDiff;
	private int thumbWidth;
	private int thumbOnWidth;
	private int thumbOffWidth;
	private int maxThumbWidth;
	private int thumbInsetOn;

	private int trackLeft;
	private int trackRight;
	private int trackWidth;
	private int trackBottom;
	private int trackHeight;

	private int touchSlop;
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	/**
	 * Scratch rect filled by getPadding in getThumbScrollRange and onDraw; each call overwrites
	 * it, so it must be read right after it is filled.
	 */
	private final Rect paddingRect = new Rect();
	private ClickRunnable pendingClick;
	private int thumbInsetOff;
	/**
	 * Distance the animator moves the thumb, set in onMeasure; ThumbAnimator positions run from 0
	 * to this value.
	 */
	private int scrollRange;
	/**
	 * One tracker is obtained at construction and fed every touch event; finishDrag reads its
	 * velocity in pixels per second.
	 */
	@SuppressLint("Recycle")
	private VelocityTracker velocityTracker = VelocityTracker.obtain();

	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public Switch(Context context) {
		this(context, null);
	}

	public Switch(Context context, AttributeSet attrs) {
		this(context, attrs, ResIds.AttrIds.velmerexSwitchStyle);
	}

	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.density = getResources().getDisplayMetrics().density;
		
		// defStyle supplies the default style attribute; the index constants must match positions
		// in ResIds.StyleableIds.Switch.
		TypedArray a = context.obtainStyledAttributes(attrs, ResIds.StyleableIds.Switch, defStyle, 0);
		baseThumbDrawable = a.getDrawable(ResIds.StyleableIds.Switch_thumb);
		// thumbDrawable starts as the base thumb, and onDraw resets it to baseThumbDrawable on
		// each idle frame.
		thumbDrawable = baseThumbDrawable;
		thumbOnDrawable = a.getDrawable(ResIds.StyleableIds.Switch_thumbOn);
		thumbOffDrawable = a.getDrawable(ResIds.StyleableIds.Switch_thumbOff);
		trackDrawable = a.getDrawable(ResIds.StyleableIds.Switch_android_track);
		switchMinWidth = a.getDimensionPixelSize(ResIds.StyleableIds.Switch_android_switchMinWidth, 0);
		switchPadding = a.getDimensionPixelSize(ResIds.StyleableIds.Switch_android_switchPadding, 0);
		a.recycle();

		final ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		tapTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

		refreshDrawableState();
		// Syncs thumbPosition and thumbAlpha with the inherited checked state; sizes are not
		// measured yet, so onLayout sets the position again.
		setChecked(isChecked());
		thumbAnimator = new ThumbAnimator();
		// The animator listens for detach, so an animation cut short there still applies its
		// target state.
		addOnAttachStateChangeListener(thumbAnimator);
	}

	private void applyChecked(boolean isChecked) {
		setChecked(isChecked);
	}

	/**
	 * Linear map from thumb position to thumb width that gives thumbOffWidth at position
	 * thumbInsetOff; the 0.1f keeps the divisor nonzero. With on 24, off 16, insetOff 8 and
	 * scrollRange 24, the slope is 8/32.1, so position 8 gives 16 and position 32 gives 21 after
	 * truncation.
	 */
	private int interpolateThumbWidth(float progress) {
		float slope = (thumbOnWidth - thumbOffWidth) / (0.1f + (scrollRange + thumbInsetOff));
		float intercept = thumbOffWidth - (thumbInsetOff * slope);
		return (int) ((slope * progress) + intercept);
	}

	/**
	 * Same line shape for the alpha: 0 at thumbInsetOff, rising by 255/(scrollRange +
	 * thumbInsetOff + 0.1) per pixel; with the numbers above, position 32 gives 190.
	 */
	private int interpolateAlpha(float progress) {
		float intercept = (-thumbInsetOff) * (255f / (0.1f + scrollRange + thumbInsetOff));
		float slope = 255f / (0.1f + scrollRange + thumbInsetOff);
		return (int) ((slope * progress) + intercept);
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Always returns false, so every isRtl branch in this class takes its left-to-right path.
	 */
	public boolean isRtl() {
		return false;
	}

	/**
	 * Sends a copy of the event, turned into ACTION_CANCEL, to CompoundButton's handler so the
	 * base class drops its own pressed and tap tracking; the caller's event is left as it was.
	 */
	private void cancelTouch(MotionEvent ev) {
		MotionEvent motionEvent = MotionEvent.obtain(ev);
		motionEvent.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(motionEvent);
		motionEvent.recycle();
	}

	/**
	 * Checked when the thumb is at or past the midpoint of thumbInsetOn and the scroll range,
	 * using integer division: with range 32 and inset 4, the cutoff is 18.
	 */
	private boolean getTargetCheckedState() {
		if (isRtl()) {
			return thumbPosition <= (thumbInsetOn + getThumbScrollRange()) / 2;
		}
		return thumbPosition >= (getThumbScrollRange() + thumbInsetOn) / 2;
	}

	/**
	 * End position of the thumb for drags and for the checked layout: the track width less the
	 * widest thumb, the track's horizontal padding and thumbInsetOn, or 0 without a track. A 60 px
	 * track, a 24 px thumb, no padding and inset 4 give 32.
	 */
	private int getThumbScrollRange() {
		if (trackDrawable == null) {
			return 0;
		}

		trackDrawable.getPadding(paddingRect);
		return trackWidth - maxThumbWidth - paddingRect.left - paddingRect.right - thumbInsetOn;
	}

	/**
	 * The bounds are strict, so a touch exactly on the track's edge counts as outside.
	 */
	private boolean isTouchInTrack(float x, float y) {
		return x > trackLeft && x < trackRight && y > trackTop && y < trackBottom;
	}

	/**
	 * Posting defers the state change until after the animator's end callback has returned;
	 * CheckedRunnable clears animating before applying the state.
	 */
	private void setCheckedDelayed(boolean checked) {
		postDelayed(new CheckedRunnable(this, checked), 10);
	}

	private void setThumbPosition(boolean checked) {
		if (isRtl()) {
			thumbPosition = checked ? thumbInsetOn : getThumbScrollRange();
		} else {
			thumbPosition = checked ? getThumbScrollRange() : thumbInsetOn;
		}
	}

	/**
	 * Clears the mode and the animating flag, cancels the base class's touch, then picks a state.
	 * Only an ACTION_UP on an enabled view can choose a new state; any other event reapplies the
	 * current one.
	 */
	private void finishDrag(MotionEvent ev) {
		boolean shouldCheck = false;
		touchMode = IDLE;
		animating = false;
		final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
		cancelTouch(ev);
		if (commitChange) {
			velocityTracker.computeCurrentVelocity(1000);
			float xvel = velocityTracker.getXVelocity();
			float x = ev.getX();
			// A fling over the track's horizontal span faster than the minimum fling velocity
			// picks the state by its direction; a slower release falls back to the thumb's
			// position.
			if (x > trackLeft && x < trackRight && Math.abs(xvel) > minFlingVelocity) {
				if (isRtl())
					shouldCheck = xvel < 0;
				else
					shouldCheck = xvel > 0;
			} else {
				shouldCheck = getTargetCheckedState();
			}
		} else {
			shouldCheck = isChecked();
		}
		applyChecked(shouldCheck);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		thumbDrawable.jumpToCurrentState();
		trackDrawable.jumpToCurrentState();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot so state_checked can be merged in when the view is checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		// Pushes the new state to every thumb variant and to the track, so whichever thumb onDraw
		// picks next already matches the pressed and checked states.
		super.drawableStateChanged();
		int[] state = getDrawableState();
		if (thumbDrawable != null) {
			thumbDrawable.setState(state);
		}

		if (trackDrawable != null) {
			trackDrawable.setState(state);
		}

		if (baseThumbDrawable != null) {
			baseThumbDrawable.setState(state);
		}

		if (thumbOnDrawable != null) {
			thumbOnDrawable.setState(state);
		}

		if (thumbOffDrawable != null) {
			thumbOffDrawable.setState(state);
		}
		invalidate();
	}

	/**
	 * Because isRtl is false, this returns the base padding; the track's space is added on the
	 * right instead.
	 */
	public int getCompoundPaddingLeft() {
		if (!isRtl()) {
			return super.getCompoundPaddingLeft();
		}
		int padding = super.getCompoundPaddingLeft() + trackWidth;
		if (!TextUtils.isEmpty(getText())) {
			padding += switchPadding;
		}
		return padding;
	}

	/**
	 * Reserves the track's width at the right edge so the text stops before the track;
	 * switchPadding is added only when there is text.
	 */
	public int getCompoundPaddingRight() {
		if (isRtl()) {
			return super.getCompoundPaddingRight();
		}
		int padding = super.getCompoundPaddingRight() + trackWidth;
		if (!TextUtils.isEmpty(getText())) {
			padding += switchPadding;
		}
		return padding;
	}

	public int getSwitchMinWidth() {
		return switchMinWidth;
	}

	public int getSwitchPadding() {
		return switchPadding;
	}

	public Drawable getThumbDrawable() {
		return thumbDrawable;
	}

	public Drawable getTrackDrawable() {
		return trackDrawable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int switchLeft = trackLeft;
		final int switchTop = trackTop;
		final int switchRight = trackRight;

		final int switchBottom = trackBottom;

		trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
		trackDrawable.draw(canvas);

		canvas.save();

		// Clips horizontally to the track's inner area and keeps the full height, so the thumb
		// never draws over the track's side padding.
		trackDrawable.getPadding(paddingRect);
		final int switchInnerLeft = switchLeft + paddingRect.left;
		final int switchInnerTop = switchTop;
		final int switchInnerRight = switchRight - paddingRect.right;
		final int switchInnerBottom = switchBottom;
		canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchInnerBottom);

		// The thumb's padding widens its bounds on both sides. The thumb is drawn square, with
		// thumbWidth as its height, and centred vertically: a 32 px track and a 24 px thumb give a
		// 4 px top offset.
		thumbDrawable.getPadding(paddingRect);
		final int thumbPos = (int) (thumbPosition + 0.5f);
		final int thumbLeft = switchInnerLeft - paddingRect.left + thumbPos;
		final int thumbRight = switchInnerLeft + thumbPos + thumbWidth + paddingRect.right;
		final int thumbTop = switchInnerTop + (trackHeight - thumbWidth) / 2;
		final int thumbBottom = thumbTop + thumbWidth;
		// While animating or dragging, the off thumb is drawn opaque and the on thumb over it at
		// thumbAlpha, so the two cross-fade as the thumb moves; at rest the base thumb is used.
		if (animating || touchMode == DRAGGING) {
			thumbOffDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
			thumbOffDrawable.draw(canvas);

			thumbOnDrawable.setAlpha(thumbAlpha);
			thumbOnDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
			thumbOnDrawable.draw(canvas);
		} else {
			thumbDrawable = baseThumbDrawable;
			thumbDrawable.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
			thumbDrawable.draw(canvas);
		}
		canvas.restore();
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(Switch.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(Switch.class.getName());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int switchRight;
		int switchLeft;
		// Every layout pass resets the thumb to the end for the current state, which also places
		// it once sizes are known.
		setThumbPosition(isChecked());
		if (isRtl()) {
			switchLeft = getPaddingLeft();
			switchRight = switchLeft + trackWidth;
		} else {
			// The track sits against the right padding and is trackWidth wide.
			switchRight = getWidth() - getPaddingRight();
			switchLeft = switchRight - trackWidth;
		}

		int switchTop;
		int switchBottom;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.CENTER_VERTICAL:
			// Centres the track on the padded area: a height of 48, no padding and a 32 px track
			// give a top of 24 - 16 = 8.
			switchTop = ((getPaddingTop() + getHeight() - getPaddingBottom()) / 2) - trackHeight / 2;
			switchBottom = switchTop + trackHeight;
			break;

		case Gravity.BOTTOM:
			switchBottom = getHeight() - getPaddingBottom();
			switchTop = switchBottom - trackHeight;
			break;

		case Gravity.TOP:
		default:
			switchTop = getPaddingTop();
			switchBottom = switchTop + trackHeight;
			break;
		}

		trackLeft = switchLeft;
		trackTop = switchTop;
		trackBottom = switchBottom;
		trackRight = switchRight;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// All sizes come from the drawables' intrinsic dimensions, so a changed drawable needs a
		// new measure pass; the on thumb is taken as the widest.
		thumbOnWidth = thumbOnDrawable.getIntrinsicWidth();
		thumbOffWidth = thumbOffDrawable.getIntrinsicWidth();
		maxThumbWidth = thumbOnWidth;

		trackWidth = this.trackDrawable.getIntrinsicWidth();
		trackHeight = trackDrawable.getIntrinsicHeight();

		thumbWidthDiff = (thumbOnWidth - thumbOffWidth) / 2;
		// Each inset is half the track height left spare around that thumb, clamped at 0: a track
		// height of 32 gives 8 for a 16 px off thumb and 4 for a 24 px on thumb.
		thumbInsetOff = Math.max(0, (trackHeight - thumbOffWidth)) / 2;
		thumbInsetOn = Math.max(0, (trackHeight - thumbOnWidth)) / 2;
		// With a 60 px track, the same sizes give 60 - 24 - 12 = 24.
		scrollRange = trackWidth - thumbOnWidth - (thumbInsetOff + thumbInsetOn);
		thumbWidth = isChecked() ? thumbOnWidth : thumbOffWidth;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Grows the height to fit the track, keeping the measured width and its state flags.
		if (getMeasuredHeight() < trackHeight) {
			setMeasuredDimension(getMeasuredWidthAndState(), trackHeight);
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
		Layout labelLayout = isChecked() ? onLayout : offLayout;
		if (labelLayout != null && !TextUtils.isEmpty(labelLayout.getText())) {
			event.getText().add(labelLayout.getText());
		}
	}

	/**
	 * 处理触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event reaches the velocity tracker first, so finishDrag can read the speed at
		// release.
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			float x = event.getX();
			float y = event.getY();
			downX = x;
			downY = y;
			// Only a down inside the track can start a drag, but the view shows as pressed either
			// way.
			if (isEnabled() && isTouchInTrack(x, y)) {
				touchMode = PRESSED;
				lastX = x;
				lastY = y;
			} else {
				touchMode = IDLE;
			}
			setPressed(true);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			switch (touchMode) {
			case PRESSED: {
				float x = event.getX();
				float y = event.getY();
				// Passing touchSlop on either axis starts a drag. The down point moves here, so
				// the tap test in ACTION_UP measures from where the drag began.
				if (Math.abs(x - lastX) > touchSlop || Math.abs(y - lastY) > touchSlop) {
					touchMode = DRAGGING;
					lastX = x;
					lastY = y;
					downX = x;
					downY = y;
					return true;
				}
				return isEnabled();
			}
			case DRAGGING: {
				final float x = event.getX();
				final float dx = x - lastX;
				// Clamped between thumbInsetOff and the end of the scroll range. lastX advances
				// only when the thumb moves, so once the thumb is pinned at an end the finger must
				// come back past that point before the thumb follows.
				final float newPos = Math.max(thumbInsetOff, Math.min(thumbPosition + dx, getThumbScrollRange()));
				if (newPos != thumbPosition) {
					thumbPosition = newPos;
					lastX = x;
					// Width and alpha follow the position, so the thumb grows and the on thumb
					// fades in as it nears the checked end.
					thumbWidth = interpolateThumbWidth(thumbPosition);
					thumbAlpha = interpolateAlpha(thumbPosition);
					invalidate();
				}
				return true;
			}
			default: {
				return isEnabled();
			}
			}
		}
		case MotionEvent.ACTION_CANCEL: {
			// A cancel during a drag settles the state unless an animation already owns the thumb;
			// any other cancel only resets the mode and the velocity history.
			if (touchMode == DRAGGING) {
				if (animating) {
					touchMode = IDLE;
				} else {
					finishDrag(event);
				}
				setPressed(false);
				return true;
			} else {
				touchMode = IDLE;
				velocityTracker.clear();
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			final float upX = event.getX();
			final float upY = event.getY();
			final float deltaX = Math.abs(upX - downX);
			final float deltaY = Math.abs(upY - downY);
			long pressDuration = event.getEventTime() - event.getDownTime();

			boolean checked = getTargetCheckedState();

			setPressed(false);
			// A short, still touch on an enabled switch counts as a click anywhere in the view,
			// even outside the track.
			if (isEnabled() && deltaY < touchSlop && deltaX < touchSlop && pressDuration < tapTimeout) {
				if (pendingClick == null) {
					pendingClick = new ClickRunnable();
				}
				// post returns false when the runnable cannot be queued, and the click then runs
				// at once; one ClickRunnable is created and reused.
				if (!post(pendingClick)) {
					performClick();
				}
				return true;
			}

			// Position measured from the off end. Strictly between the ends, the thumb animates to
			// the state its position implies; at or past either end, the state is set directly.
			// With scrollRange 24 and thumbInsetOff 8, a thumb at 32 gives r = 24 and is set
			// without animating.
			int r = (int) (thumbPosition - thumbInsetOff);
			if (r > 0 && r < scrollRange) {
				thumbAnimator.animateTo(checked, r);
			} else {
				applyChecked(checked);
			}
			return true;
		}
		}
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// animateTo sets animating before super.performClick toggles, so the base class's
		// setChecked call is dropped and the toggled state is applied when the animation ends. The
		// thumb starts from the end opposite its target.
		final boolean wasCheckedBeforePerformClick = isChecked();
		thumbAnimator.animateTo(!wasCheckedBeforePerformClick,
				(wasCheckedBeforePerformClick ? scrollRange : 0));
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		// While animating, a checked-state change from any caller is dropped; CheckedRunnable and
		// the detach handler clear the flag before calling in.
		if (!animating) {
			super.setChecked(checked);
			setThumbPosition(isChecked());
			thumbAlpha = isChecked() ? 255 : 0;
			invalidate();
		}
	}

	public void setSwitchMinWidth(int pixels) {
		switchMinWidth = pixels;
		requestLayout();
	}

	public void setSwitchPadding(int pixels) {
		switchPadding = pixels;
		requestLayout();
	}

	public void setThumbDrawable(Drawable thumb) {
		// Both names take it, since an idle draw shows baseThumbDrawable.
		baseThumbDrawable = thumbDrawable = thumb;
		requestLayout();
	}

	public void setThumbResource(int resId) {
		setThumbDrawable(getContext().getResources().getDrawable(resId));
	}

	public void setTrackDrawable(Drawable track) {
		trackDrawable = track;
		// requestLayout makes onMeasure read the new drawable's intrinsic size.
		requestLayout();
	}

	public void setTrackResource(int resId) {
		setTrackDrawable(getContext().getResources().getDrawable(resId));
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets the thumb and track drawables invalidate this view.
		return super.verifyDrawable(who) || (who == thumbDrawable) || (who == trackDrawable);
	}

	/**
	 * Drives the thumb with an ObjectAnimator on PositionHolder and keeps the animating flag in
	 * step with it. Animator values always rise to scrollRange, and PositionHolder flips them for
	 * an unchecked target so the thumb travels back toward 0. Each frame becomes thumbPosition
	 * when thumbInsetOff is added.
	 */
	private class ThumbAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
			View.OnAttachStateChangeListener {
		private static final int MIN_POSITION = 0;
		private static final long DEFAULT_DURATION = 160l;
		private ValueAnimator animator;
		private PositionHolder positionHolder;
		private boolean targetChecked;
		private boolean ending;

		private long duration = DEFAULT_DURATION;

		/**
		 * position is measured from the off end. For an unchecked target it is flipped before the
		 * run so that PositionHolder's own flip restores it: with scrollRange 24 and a release at
		 * r = 18, an unchecked target runs from 6 to 24, stored as 18 down to 0.
		 */
		private void animateTo(boolean checked, int position) {
			if (animating)
				return;
			setTargetChecked(checked);
			ensureAnimator();

			if (isRtl()) {
				if (checked) {
					position = scrollRange - position;
				}
			} else {
				if (!checked) {
					position = scrollRange - position;
				}
			}

			PropertyValuesHolder values = PropertyValuesHolder.ofInt("position", position,
					MIN_POSITION + scrollRange);
			// Stores the flipped start value so the holder begins where the thumb already is.
			positionHolder.setPosition(position);
			animator.setValues(values);
			// Set before start so setChecked is already blocked; onAnimationStart sets it as well.
			animating = true;
			animator.start();
		}

		public void ensureAnimator() {
			// Created on first use. ObjectAnimator reaches PositionHolder through getPosition and
			// setPosition by the property name, and setValues replaces the start and end given
			// here on each run.
			if (animator == null) {
				positionHolder = new PositionHolder(MIN_POSITION);
				animator = ObjectAnimator.ofInt(positionHolder, "position",
						new int[] { positionHolder.getPosition(), MIN_POSITION + scrollRange })
						.setDuration(duration);
				animator.addUpdateListener(this);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.addListener(this);
			}
		}

		public void cancelAnimation() {
			ending = true;
			// end() jumps to the final value and calls onAnimationEnd.
			animator.end();
		}

		public boolean getTargetChecked() {
			return targetChecked;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// If the checked state already matches the target, the run is over; otherwise the
			// change is posted, and CheckedRunnable clears the flag and applies it.
			if (getTargetChecked() == isChecked()) {
				animating = false;
			} else {
				setCheckedDelayed(getTargetChecked());
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
			ending = false;
			animating = true;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			int position = positionHolder.getPosition();
			// Clamps the frame to the range 0 to scrollRange before turning it into thumbPosition.
			if (position < 0) {
				position = MIN_POSITION;
			}
			if (position > scrollRange) {
				position = scrollRange;
			}
			thumbPosition = position + thumbInsetOff;
			thumbWidth = interpolateThumbWidth(thumbPosition);
			thumbAlpha = interpolateAlpha(thumbPosition);
			invalidate();
		}

		@Override
		public void onViewAttachedToWindow(View v) {
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			if (animating) {
				// Clears the flag first so the following setChecked call applies the target at
				// once.
				animating = false;
				setChecked(getTargetChecked());
			}
		}

		public void setTargetChecked(boolean targetChecked) {
			this.targetChecked = targetChecked;
		}

		private class PositionHolder {
			private int position;

			public PositionHolder(int position) {
				this.position = position;
			}

			public int getPosition() {
				return position;
			}

			/**
			 * Each write is flipped to scrollRange - position when the target is unchecked, so the
			 * rising animator value moves the thumb toward the off end.
			 */
			public void setPosition(int position) {
				if (!isRtl()) {
					if (!targetChecked) {
						position = scrollRange - position;
					}
				} else {
					if (targetChecked) {
						position = scrollRange - position;
					}
				}
				this.position = position;
			}
		}

	}

	/**
	 * Posted from ACTION_UP, so the click runs only after the current touch event has been
	 * handled.
	 */
	private final class ClickRunnable implements Runnable {

		@Override
		public void run() {
			performClick();
		}
	}
}
