/*
 * Shows a styled dialog whose progress bar spins a custom drawable in place of the default
 * indeterminate animation. The ProgressBar drives the drawable by changing its level.
 * onLevelChange maps that level to a rotation angle and invalidates the drawable. draw then
 * rotates the canvas by that angle and paints a translucent track circle with a primary-coloured
 * arc over it.
 */
package com.soltanor.alarmclock.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ViewUtils;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog_LoadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);

		ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// With a start of 0 and an end of 720, one sweep of the level range turns the ring twice;
		// level 5000 gives a rotation of 360.
		progressBar.setIndeterminateDrawable(new SpinnerDrawable(getContext().getResources(), 0, 720));
	}

	/**
	 * 自定义的加载动画
	 */
	static class SpinnerDrawable extends Drawable {

		private static final float MAX_LEVEL   = 10000;		// level的取值范围为[0, 10000]
		/**
		 * The dp value is converted to pixels once, when the class loads.
		 */
		private static final float STROKE_WIDTH = ViewUtils.dpToPx(2f);
		/**
		 * The bounds are inset by half the stroke so that the stroke, which is centred on the
		 * path, stays inside the drawable's bounds.
		 */
		private static final float STROKE_HALF_WIDTH = STROKE_WIDTH / 2;
		private static final float ARC_START_ANGLE = 45;	// 绘制的圆弧的起始位置
		private static final float ARC_SWEEP_ANGLE = 90;	// 绘制的圆弧的扫过的角度
		private static final int   TRACK_COLOR = 0xBB555555;// 背景圆的颜色

		private final int  primaryColor;
		private final RectF bounds = new RectF();
		private final Paint paint;
		private float levelStart = 0;			// 自定义的开始角度:0
		private float levelEnd = 360;			// 自定义的结束角度:360
		private float rotation = 0;

		SpinnerDrawable(Resources resources, float start, float end) {
			this.primaryColor = resources.getColor(R.color.colorPrimary);
			this.levelStart = start;
			this.levelEnd = end;

			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeCap(Paint.Cap.ROUND);
			p.setStrokeJoin(Paint.Join.ROUND);
			p.setStrokeWidth(STROKE_WIDTH);
			paint = p;
		}

		/**
		 * Example with start 0 and end 720: level 2500 gives 0 + 720 × (2500 / 10000) = 180
		 * degrees. MAX_LEVEL is a float, so the division keeps its fraction. Returning true tells
		 * the framework that the appearance changed.
		 */
		@Override
		protected boolean onLevelChange(int level) {
			// 按level在开始角度与结束角度之间插值，得到当前的旋转角度
			rotation = levelStart + (levelEnd - levelStart) * (level / MAX_LEVEL);
			invalidateSelf();
			return true;
		}

		@Override
		public void draw(Canvas canvas) {
			// Save Count - 调用save，把当前绘制层级入栈，save/restore必须成对使用
			int save = canvas.save();
			RectF bounds = this.bounds;
			bounds.set(getBounds());
			bounds.inset(STROKE_HALF_WIDTH, STROKE_HALF_WIDTH);

			float cx = bounds.centerX();
			float cy = bounds.centerY();
			// When the bounds start at x = 0, this is half the inset width. For example, 100px
			// wide with a 2px half stroke gives an inset of 2..98, so cx = 50 and r = 48, which
			// puts the circle on the arc's ring.
			float r = cx - STROKE_HALF_WIDTH;

			// 旋转Canvas坐标系统，旋转的角度是rotation, 圆心(cx, cy)
			canvas.rotate(rotation, cx, cy);

			Paint paint = this.paint;

			// 画背景圆
			paint.setColor(TRACK_COLOR);
			canvas.drawCircle(cx, cy, r, paint);

			// 画前景圆弧
			paint.setColor(primaryColor);
			canvas.drawArc(bounds, ARC_START_ANGLE, ARC_SWEEP_ANGLE, false, paint);

			// Restore Count - 恢复save之前的画布状态
			canvas.restoreToCount(save);
		}

		/**
		 * Alpha and colour filters are ignored, and the opacity is TRANSLUCENT because only the
		 * ring's pixels are painted.
		 */
		@Override
		public void setAlpha(int alpha) { /* do nothing */ }

		@Override
		public void setColorFilter(ColorFilter cf) { /* do nothing */ }

		@Override
		public int getOpacity() { return PixelFormat.TRANSLUCENT; }
	}
}
