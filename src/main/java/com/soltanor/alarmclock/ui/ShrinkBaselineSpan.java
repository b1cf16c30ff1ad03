/*
 * Text span that draws its text white, at half size and raised off the baseline.
 */
package com.soltanor.alarmclock.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

class ShrinkBaselineSpan extends MetricAffectingSpan {

    final AlarmClockFragment.WeatherClock clock;

     ShrinkBaselineSpan(AlarmClockFragment.WeatherClock weatherClock) {
        clock = weatherClock;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(Color.WHITE);
        shrinkText(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        shrinkText(paint);
    }

    /**
     * The shift uses full-size metrics because it is computed before the size is halved. Example:
     * ascent -40 and descent 10 sum to -30, so baselineShift drops by 15 and the text moves up.
     */
    private void shrinkText(TextPaint paint) {
        paint.baselineShift = (int) (paint.baselineShift + (paint.ascent() + paint.descent()) * 0.5F);
        paint.setTextSize(paint.getTextSize() * 0.5F);
    }
}
