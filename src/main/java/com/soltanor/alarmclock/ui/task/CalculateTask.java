/*
 * An alarm task that shows a random three-term sum, spins a planet image and takes digit input
 * from a ChaoticNumericKeypad. onCreateView first injects the views and then builds the equation,
 * the rotation animator and the keypad listener, in that order. The animator runs only between
 * onStart and onStop. The answer field holds the value the three displayed terms add up to.
 */
package com.soltanor.alarmclock.ui.task;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.animation.ResettableInterpolator;
import com.soltanor.alarmclock.widget.ChaoticNumericKeypad;

import java.util.Random;

public class CalculateTask extends AlarmTask {

    /**
     * These inclusive bounds apply to the answer and to each random draw, which gives 90 possible
     * values per draw.
     */
    private static final int MIN_OPERAND = 10;
    private static final int MAX_OPERAND = 99;
    static final long[] VIBRATE_PATTERN = new long[]{0, 250};

    ObjectAnimator rotationAnimator;
    private ResettableInterpolator interpolator = new ResettableInterpolator();

    // 正确答案
    int answer;

    // 手机振动器
    Vibrator vibrator;

    @InjectView(R.id.background) ImageView mBackground;
    @InjectView(R.id.equation) TextView mEquationText;
    @InjectView(R.id.result) TextView mResultText;
    @InjectView(R.id.keypad) ChaoticNumericKeypad mKeypad;
    @InjectView(R.id.planet) ImageView mPlanet;

    Runnable resultClearRunnable = new ResultClearRunnable(this);

    @Override
    public final TaskType getType() {
        return TaskType.CALCULATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be injected before the setup calls, because every setup call reads the
        // injected fields.
        View view = inflater.inflate(R.layout.task_calculate, container, false);
        ButterKnife.inject(this, view);

        setupEquation();
        setupRotation();
        setupKeypad();
        setBackgroundImage(mBackground, R.raw.task_bg_02);

        return view;
    }

    private void setupEquation() {
        // 随机生成答案和前两个运算数，第三个运算数由答案推出
        Random random = new Random();
        // result, x1 and a third draw each fall in 10..99. x2 is the third draw minus x1, so x1 +
        // x2 equals that draw and x2 ranges over -89..89. x3 then makes the three terms sum to
        // result. Example: result 40, x1 30 and a draw of 50 give x2 = 20 and x3 = -10.
        int result = random.nextInt(MAX_OPERAND - MIN_OPERAND + 1) + MIN_OPERAND;
        int x1 = random.nextInt(MAX_OPERAND - MIN_OPERAND + 1) + MIN_OPERAND;
        int x2 = random.nextInt(MAX_OPERAND - MIN_OPERAND + 1) + MIN_OPERAND - x1;
        int x3 = result - x1 - x2;

        // Randomly swap the second and third terms.
        if (random.nextBoolean()) {
            int tmp = x2;
            x2 = x3;
            x3 = tmp;
        }

        answer = result;
        StringBuilder sb = new StringBuilder();

        // x1 is at least 10, so it needs no sign. The later terms are written as an operator
        // followed by Math.abs, so the example above reads "30 + 20 - 10 = ", and a zero term
        // shows as " + 0".
        sb.append(x1);
        if (x2 < 0) {
            sb.append(" - ");
        } else {
            sb.append(" + ");
        }

        sb.append(Math.abs(x2));

        if (x3 < 0) {
            sb.append(" - ");
        } else {
            sb.append(" + ");
        }

        sb.append(Math.abs(x3));

        sb.append(" = ");

        mEquationText.setText(sb);

    }

    /**
     * Sets up the planet's rotation animator.
     */
    private void setupRotation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPlanet, View.ROTATION, 0f, 360f);
        animator.setInterpolator(interpolator);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // The planet makes one turn every 10 s, and the first turn waits 1 s. The animator is
        // built here but started only in onStart.
        animator.setDuration(10000);
        animator.setStartDelay(1000);
        rotationAnimator = animator;
    }

    private void setupKeypad() {
        // The EDITABLE buffer type lets the result text be changed in place after this empty
        // start.
        mResultText.setText("", TextView.BufferType.EDITABLE);
        mResultText.setActivated(true);
        mKeypad.setOnDigitClickListener(new KeypadListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting the interpolator and rewinding to play time 0 makes each visible period start
        // at 0 degrees. There is no null check, so this relies on onCreateView having built the
        // animator.
        interpolator.reset();
        rotationAnimator.setCurrentPlayTime(0);
        rotationAnimator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        rotationAnimator.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields so the fragment holds no destroyed views.
        ButterKnife.reset(this);
    }
}
