/*
 * Draws a vertical thermometer gauge: labeled major and minor ticks, a gray tube and bulb with
 * blue and red insides, a red-to-orange fill whose top follows a clamped progress value, a white
 * level line and a marker beside it. The constructors measure the label column and load the
 * marker, onMeasure adds the fixed horizontal parts into a width, onSizeChanged builds the fill
 * shader for the new height, and onDraw reads all of these.
 */
package com.soltanor.alarmclock.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ViewUtils;

public class Thermometer extends View {

	/**
	 * The 150-unit span maps onto the tube length from onDraw; with six labels 25 units apart,
	 * each tick sits at the fill level for its label's value, and Max at 125.
	 */
	public static final float MAX_PROGRESS = 125;
	public static final float MIN_PROGRESS = -25;

	private static final float TEXT_SIZE_SP = 8;
	private static final int WHITE_COLOR = -1;
	private static final int GRAY_COLOR = 0xFFDADEDE;
	private static final int BLUE_COLOR = 0xFF2BB4CB;
	private static final int RED_COLOR = 0xFFC23F38;
	private static final int ORANGE_COLOR = 0xFFF19149;
	private static final String[] LABELS = new String[] { "Max", "100", "75",
			"50", "25", "0" };

	private static final float TICK_OFFSET = ViewUtils.dpToPx(3);
	private static final float THIN_STROKE = ViewUtils.dpToPx(3);
	private static final float TUBE_WIDTH = ViewUtils.dpToPx(26.5f);
	private static final float TOP_MARGIN = ViewUtils.dpToPx(8);

	/**
	 * In dp, major ticks end at 21.25 and minor ticks at 17.25, while the tube's left edge lands
	 * at 12.5 once onDraw shifts by TICK_OFFSET, so the tube covers the right part of each tick.
	 */
	private static final float TICK_MAJOR_END = TOP_MARGIN + TUBE_WIDTH / 2;
	private static final float TICK_MINOR_END = TOP_MARGIN / 2
			+ TUBE_WIDTH / 2;
	/**
	 * 20.5dp, leaving a 3dp gray rim around the blue inner tube.
	 */
	private static final float INNER_TUBE_WIDTH = TUBE_WIDTH - THIN_STROKE * 2;
	private static final float INNER_TUBE_RADIUS = INNER_TUBE_WIDTH / 2;
	/**
	 * 22.75dp, which is also the outer bulb's radius, since the bulb oval spans 0 to TUBE_CENTER_X
	 * * 2; INNER_RADIUS takes 3dp off it for the red bulb.
	 */
	private static final float TUBE_CENTER_X = TICK_MAJOR_END + THIN_STROKE
			/ 2;
	private static final float INNER_RADIUS = TUBE_CENTER_X - THIN_STROKE;
	private static final float GRADIENT_TOP_OFFSET = ViewUtils.dpToPx(40);
	/**
	 * Pulls the marker 5dp left of the bulb's right edge; onMeasure counts the same offset.
	 */
	private static final float OFFSET_X = -ViewUtils.dpToPx(5);
	private static final int[] GRADIENT_COLORS = new int[] { RED_COLOR,
			ORANGE_COLOR };
	private static final float[] GRADIENT_POSITIONS = new float[] { 0, 1 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ovalRect = new RectF();

	/**
	 * The intrinsic height of the level marker drawable.
	 */
	private int markerHeight;

	/**
	 * The marker drawn beside the current level.
	 */
	private Drawable markerDrawable;

	/**
	 * The TextPaint used for drawing the text.
	 */
	private TextPaint labelPaint;
	/**
	 * Widest label's width; labels are right-aligned, so after onDraw's first translate x = 0 is
	 * their shared right edge.
	 */
	private float labelWidth;
	private float labelDescent;

	/**
	 * The current progress.
	 */
	private float progress = MIN_PROGRESS;

	private LinearGradient progressShader;

	public Thermometer(Context context) {
		super(context);
		init(context);
	}

	public Thermometer(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public Thermometer(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	private void init(Context context) {
		initLabels(context);

		Resources res = context.getResources();
		Drawable marker = res.getDrawable(R.drawable.task_03_dobber);
		markerDrawable = marker;
		markerHeight = marker.getIntrinsicHeight();
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				markerHeight);
	}

	private void initLabels(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
		TextPaint labelPaint = new TextPaint();
		labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(WHITE_COLOR);
		labelPaint.setTextAlign(Paint.Align.RIGHT);
		this.labelPaint = labelPaint;

		float maxLabelWidth = 0;
		for (String label : LABELS) {
			maxLabelWidth = Math.max(maxLabelWidth, labelPaint.measureText(label));
		}
		labelWidth = maxLabelWidth;
		labelDescent = labelPaint.getFontMetrics().bottom;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// Clamps into range, e.g. 200 becomes 125 and -40 becomes -25; an unchanged value skips
		// the redraw.
		float fixedProgress = Math.max(MIN_PROGRESS,
				Math.min(MAX_PROGRESS, progress));
		if (fixedProgress != this.progress) {
			this.progress = fixedProgress;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Label column, tick gap, bulb diameter, negative marker offset and marker width; the +.5f
		// makes the int cast round instead of truncate.
		float width = labelWidth
				+ TICK_OFFSET
				+ TUBE_CENTER_X * 2
				+ OFFSET_X
				+ markerDrawable.getIntrinsicWidth()
				+ .5f;

		width = Math.max(width, getSuggestedMinimumWidth());
		setMeasuredDimension(
				resolveSize((int) width, widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Coordinates are in the frame onDraw has while filling, which is shifted down by the top
		// padding; bottom equals the fill line's y at MIN_PROGRESS there, and CLAMP keeps the end
		// colors past either end.
		float bottom = h - getPaddingTop() - getPaddingBottom() - TUBE_CENTER_X * 2;
		float top = getPaddingTop() + GRADIENT_TOP_OFFSET + TUBE_WIDTH / 2;
		progressShader = new LinearGradient(0, bottom, 0, top,
				GRADIENT_COLORS, GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int saveCount = canvas.save();

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int height = getHeight() - paddingTop - paddingBottom;

		// Translate canvas pivot point to the corner where the tick label's
		// ending center point would be.
		canvas.translate(paddingLeft + labelWidth, paddingTop);

		final Paint paint = this.paint;
		paint.setShader(null);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// WHITE
		paint.setColor(WHITE_COLOR);
		paint.setStrokeWidth(THIN_STROKE);

		float step = GRADIENT_TOP_OFFSET + TUBE_WIDTH / 2;
		// Runs from the Max tick down to the fill's lowest point, one bulb diameter above the
		// bottom; progress maps onto this span.
		float tubeLength = height - (TUBE_CENTER_X * 2) - step;

		int restoreCount = canvas.save();
		canvas.translate(0, step);

		float labelTextX = 0;
		float labelY = 0;
		float lineStartX = TICK_OFFSET + THIN_STROKE / 2;
		float lineEndX = TICK_MAJOR_END;
		// Gives each minor tick the same midpoint as the major tick, only shorter.
		float lineMinorStartX = lineStartX + lineEndX - TICK_MINOR_END;

		float textY = (labelDescent + THIN_STROKE) / 2;

		// Six equal steps: tubeLength 300px gives major ticks at 0, 50 … 250 and minor ticks at 25
		// … 275; the lowest fill point, 300, gets no tick.
		float ySteps = tubeLength / LABELS.length;
		float ySmallSteps = ySteps / 2;
		TextPaint labelTextPaint = labelPaint;
		for (String label : LABELS) {
			canvas.drawText(label, labelTextX, labelY + textY, labelTextPaint);

			canvas.drawLine(lineStartX, labelY, lineEndX, labelY, paint);
			float minorY = labelY + ySmallSteps;
			canvas.drawLine(lineMinorStartX, minorY, TICK_MINOR_END,
					minorY, paint);
			labelY += ySteps;
		}
		canvas.restoreToCount(restoreCount);
		canvas.translate(TICK_OFFSET, 0);

		float progressTubCenterBottomX = TUBE_CENTER_X;
		float progressTubCenterTopX = progressTubCenterBottomX;
		// Bulb center is one bulb radius above the bottom; the tube top's round cap reaches up to
		// y = 0.
		float progressTubCenterBottomY = height - progressTubCenterBottomX;
		float progressTubCenterTopY = TUBE_WIDTH / 2;

		RectF ovalRect = this.ovalRect;

		// GRAY
		paint.setColor(GRAY_COLOR);
		paint.setStrokeWidth(TUBE_WIDTH);
		canvas.drawLine(progressTubCenterTopX, progressTubCenterTopY,
				progressTubCenterBottomX, progressTubCenterBottomY, paint);
		ovalRect.set(0, progressTubCenterBottomY - TUBE_CENTER_X,
				TUBE_CENTER_X * 2, progressTubCenterBottomY + TUBE_CENTER_X);
		canvas.drawOval(ovalRect, paint);

		// BLUE
		paint.setColor(BLUE_COLOR);
		paint.setStrokeWidth(INNER_TUBE_WIDTH);
		canvas.drawLine(progressTubCenterTopX, progressTubCenterTopY,
				progressTubCenterTopX, progressTubCenterBottomY, paint);
		// Flat caps from here, so the fill ends at the level line instead of half a stroke above
		// it.
		paint.setStrokeCap(Paint.Cap.BUTT);
		// RED
		paint.setColor(RED_COLOR);
		ovalRect.set(progressTubCenterTopX - INNER_RADIUS,
				progressTubCenterBottomY - INNER_RADIUS,
				progressTubCenterTopX + INNER_RADIUS,
				progressTubCenterBottomY + INNER_RADIUS);
		canvas.drawOval(ovalRect, paint);

		// With tubeLength 300 and the lowest point at y 500, progress -25 gives 500 and progress
		// 50 gives 500 - 75 * 300 / 150 = 350.
		float level = progressTubCenterBottomY - progressTubCenterBottomX
				- ((progress - MIN_PROGRESS) * tubeLength)
				/ (MAX_PROGRESS - MIN_PROGRESS);

		paint.setShader(progressShader);
		canvas.drawLine(progressTubCenterBottomX, level,
				progressTubCenterBottomX, progressTubCenterBottomY, paint);

		paint.setColor(WHITE_COLOR);
		paint.setStrokeWidth(THIN_STROKE);
		paint.setShader(null);
		canvas.drawLine(progressTubCenterBottomX - INNER_TUBE_RADIUS - .5f,
				level, progressTubCenterBottomX + TUBE_CENTER_X, level, paint);

		// The marker's left edge lands at the bulb's right edge plus OFFSET_X, centered vertically
		// on the level line.
		canvas.translate(TUBE_CENTER_X + progressTubCenterBottomX + OFFSET_X,
				level - markerHeight / 2f);
		markerDrawable.draw(canvas);

		canvas.restoreToCount(saveCount);
	}
}
