/*
 * Builds ten digit buttons in shuffled order, each given its own digit through a
 * KeypadKeyListener, and lays them out in two rows of five. Measuring splits the width into five
 * tracks between fixed spacings and hands leftover pixels to the leading columns. It caps the
 * button height. Layout then places buttons in array order, so the shuffle decides where each
 * digit appears.
 */
package com.soltanor.alarmclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ArrayShuffler;
import com.soltanor.alarmclock.util.ViewUtils;

/**
 * Numeric keypad whose digit buttons are placed in a shuffled order.
 */
public class ChaoticNumericKeypad extends ViewGroup {

  private static final int SPACING = ViewUtils.dpToPx(10.0F);
  private static final int MAX_BUTTON_SIZE = ViewUtils.dpToPx(65.0F);

  public interface OnDigitClickListener {
    void onDigit(View view, int digit);
  }

  public static final int DIGIT_0 = 0;
  public static final int DIGIT_1 = 1;
  public static final int DIGIT_2 = 2;
  public static final int DIGIT_3 = 3;
  public static final int DIGIT_4 = 4;
  public static final int DIGIT_5 = 5;
  public static final int DIGIT_6 = 6;
  public static final int DIGIT_7 = 7;
  public static final int DIGIT_8 = 8;
  public static final int DIGIT_9 = 9;

  /**
   * Shared by every keypad; initButtons passes it to ArrayShuffler.shuffle and then reads it, so
   * each new keypad takes whatever order the array holds after that call.
   */
  private static final int[] DIGITS = new int[] {
    DIGIT_0, DIGIT_1, DIGIT_2, DIGIT_3, DIGIT_4, DIGIT_5, DIGIT_6, DIGIT_7, DIGIT_8, DIGIT_9
  };

  private Button[] buttons;

  /**
   * Null until setOnDigitClickListener is called.
   */
  OnDigitClickListener digitClickListener;

  public ChaoticNumericKeypad(Context context) {
    super(context);
    initButtons(context);
  }

  public ChaoticNumericKeypad(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChaoticNumericKeypad(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initButtons(context);

  }

  private void initButtons(Context context) {
    ArrayShuffler.shuffle(DIGITS);

    Button[] buttons = new Button[DIGITS.length];
    for (int i = 0; i < buttons.length; i++) {
      int digit = DIGITS[i];
      // The label is the digit's character, e.g. 7 gives '0' + 7 = '7'.
      buttons[i] = createButton(context, digit, String.valueOf((char) ('0' + digit)));
    }
    this.buttons = buttons;
  }

  private Button createButton(Context context, int digit, String label) {
    Button button = new Button(context);
    button.setText(label);
    button.setTextSize(22);
    button.setTextColor(getResources().getColorStateList(R.color.btn_text_color_selector_grayness));
    button.setBackgroundResource(R.drawable.btn_bg_calculate_selector);
    button.setOnClickListener(new KeypadKeyListener(this, digit));
    // Children are added in creation order, so the shuffled array order also fixes the layout
    // order.
    addView(button);

    return button;
  }

  public void setOnDigitClickListener(OnDigitClickListener listener) {
    digitClickListener = listener;
  }

  // Buttons are laid out in two rows of five, left to right.
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int idealWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    final int spacing = SPACING;
    // Five tracks share the width left after six spacings (two edges plus four gaps). E.g. with
    // 503 px and SPACING at 10 px: 503 - 60 = 443, so each button gets 88 px with 3 px left over.
    int totalTrackWidth = idealWidth - spacing * (5 + 1);

    int idealButtonWidth = totalTrackWidth / 5;
    int residualWidth = totalTrackWidth % 5;
    // Only the height is capped by MAX_BUTTON_SIZE; widths keep idealButtonWidth, so on wide
    // screens buttons come out wider than tall.
    int buttonSize = Math.min(idealButtonWidth, MAX_BUTTON_SIZE);

    int height = buttonSize * 2 + spacing * (2 + 1);
    setMeasuredDimension(idealWidth, height);

    for (int i = 0, count = buttons.length; i < count; i++) {
      int width = idealButtonWidth;
      // Each row gives one extra pixel to its first residualWidth columns; in the example columns
      // 0 to 2 become 89 px wide, using up the 3 px.
      if (i < residualWidth || i % 5 < residualWidth) {
        width++;
      }
      int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
      int heightSpec = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);
      measureChild(buttons[i], widthSpec, heightSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int row = SPACING;
    int col = SPACING;

    Button[] buttons = this.buttons;
    // Every button is measured to the same height, so the first gives the row height; the array
    // always holds ten buttons.
    int buttonSize = buttons[0].getMeasuredHeight();

    for (int i = 0, count = buttons.length; i < count; i++) {
      Button button = buttons[i];
      int w = button.getMeasuredWidth();

      // Index 5 starts the second row, one button height plus SPACING lower and back at the left
      // edge.
      if (i > 0 && i % 5 == 0) {
        row += SPACING + buttonSize;
        col = SPACING;
      }

      button.layout(col, row, col + w, row + buttonSize);
      col += w + SPACING;
    }
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }
}
