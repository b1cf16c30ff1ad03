/*
 * A custom dialog whose text, icon, buttons, listeners and auto-cancel timing are gathered by the
 * nested Builder and copied in by the constructor. onCreate inflates the layout, injects the
 * views, sizes the window and then shows only the pieces that have content, hiding the content
 * panel or the button panel when it would be empty. Clicking either button calls its listener and
 * then dismisses. An optional timer on mHandler posts mAutoCancelRunnable after each show;
 * startAutoCancel and stopAutoCancel change it at any time, and at most one post is pending at
 * once.
 */
package com.soltanor.alarmclock.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soltanor.alarmclock.R;

@SuppressWarnings("UnusedDeclaration")
public class AlertDialog extends Dialog {

    /**
     * Not private, because the injector in this package assigns these fields directly; they stay
     * null until onCreate has run ButterKnife.inject.
     */
    @InjectView(R.id.dialog_image) ImageView mDialogImageView;
    @InjectView(R.id.title) TextView mTitleView;
    @InjectView(R.id.message) TextView mMessageView;
    @InjectView(R.id.textPanel) LinearLayout mTextPanel;
    @InjectView(R.id.contentPanel) ViewGroup mContentPanel;
    @InjectView(R.id.btn_positive) Button mPositiveButton;
    @InjectView(R.id.btn_negative) Button mNegativeButton;
    @InjectView(R.id.buttonsPanel) ViewGroup mButtonsPanel;

    /**
     * Created on the thread that constructs the dialog, so the timer runnable runs on that
     * thread's Looper.
     */
    private Handler mHandler = new Handler();
    private Runnable mAutoCancelRunnable = new AlertDialogTimeoutRunnable(this);

    private Drawable mIcon;

    private CharSequence mTitle;
    private CharSequence mMessage;

    private CharSequence mPositiveText;
    private OnClickListener mPositiveListener;

    private CharSequence mNegativeText;
    private OnClickListener mNegativeListener;

    /**
     * Decides whether show arms the timer; it is kept apart from the delay so stopAutoCancel can
     * disable the timer without losing the delay.
     */
    boolean mAutoCancel;
    private long mAutoCancelDelay;

    protected AlertDialog(Builder builder) {
        super(builder.mContext, R.style.Dialog);

        mIcon = builder.mIcon;

        mTitle = builder.mTitle;
        mMessage = builder.mMessage;

        mPositiveText = builder.mPositiveText;
        mPositiveListener = builder.mPositiveListener;

        mNegativeText = builder.mNegativeText;
        mNegativeListener = builder.mNegativeListener;

        // Auto-cancel starts enabled exactly when the builder's canceled-on-touch-outside flag was
        // set, so such a dialog arms its timer on every show with the builder's delay (3000 ms
        // unless changed).
        mAutoCancel = builder.mCanceledOnTouchOutside;
        mAutoCancelDelay = builder.mAutoCancelDelay;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        ButterKnife.inject(this);
        setDialogWidth();
        // updateContent writes to the fields that inject has just set, so it must come after
        // injection.
        updateContent();
    }

    /**
     * The width is the screen width less the horizontal margin on each side; for example, a 1080
     * px screen with a 40 px margin gives a 1000 px wide window, while the height wraps the
     * content.
     */
    private void setDialogWidth() {
        Window window = getWindow();
        Resources resources = getContext().getResources();
        window.setLayout(resources.getDisplayMetrics().widthPixels -
                resources.getDimensionPixelOffset(R.dimen.alert_dialog_horizontal_margin) * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void updateContent() {
        boolean hasContent = false;

        // Title and message are only ever made visible here; when empty they keep whatever
        // visibility the layout gives them.
        if (!TextUtils.isEmpty(mTitle)) {
            hasContent = true;
            mTitleView.setText(mTitle);
            mTitleView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            hasContent = true;
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(View.VISIBLE);
        }

        // The icon is shown only beside some text. With an icon, the text panel centres vertically
        // next to it; without one, it centres both ways.
        if (hasContent) {
            mContentPanel.setVisibility(View.VISIBLE);
            if (mIcon != null) {
                mDialogImageView.setImageDrawable(mIcon);
                mDialogImageView.setVisibility(View.VISIBLE);
                mTextPanel.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                mTextPanel.setGravity(Gravity.CENTER);
            }
        } else {
            mContentPanel.setVisibility(View.GONE);
        }

        // A dialog without buttons can only be dismissed by touching outside it.
        if (!updateButtons()) {
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Returns true if at least one button has non-empty text. Each button is set VISIBLE or GONE,
     * and the whole panel is hidden when neither shows.
     */
    private boolean updateButtons() {
        boolean hasButton = false;

        if (!TextUtils.isEmpty(mPositiveText)) {
            hasButton = true;
            mPositiveButton.setText(mPositiveText);
            mPositiveButton.setVisibility(View.VISIBLE);
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mNegativeText)) {
            hasButton = true;
            mNegativeButton.setText(mNegativeText);
            mNegativeButton.setVisibility(View.VISIBLE);
        } else {
            mNegativeButton.setVisibility(View.GONE);
        }

        mButtonsPanel.setVisibility(hasButton ? View.VISIBLE : View.GONE);

        return hasButton;
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog showing; either button
     * dismisses even when no listener was supplied.
     */
    @OnClick({ R.id.btn_positive, R.id.btn_negative }) void onButtonClick(View v) {
        if (v == mPositiveButton) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (v == mNegativeButton) {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
        dismiss();
    }

    /**
     * A negative delay throws and zero is accepted. Any pending post is removed first, so only one
     * timer is queued. If the dialog is not showing, the delay is stored and the next show posts
     * it.
     */
    public void startAutoCancel(long delay) {
        if(delay < 0) {
            throw new IllegalArgumentException("Auto cancel delay must be greater than 0.");
        }
        mHandler.removeCallbacks(mAutoCancelRunnable);
        mAutoCancel = true;
        mAutoCancelDelay = delay;
        if (isShowing()) {
            mHandler.postDelayed(mAutoCancelRunnable, mAutoCancelDelay);
        }
    }

    /**
     * Clears the flag so later shows post nothing, and drops any post already queued.
     */
    public void stopAutoCancel() {
        mAutoCancel = false;
        mHandler.removeCallbacks(mAutoCancelRunnable);
    }

    /**
     * The delay counts from each show, not from creation; a post left from an earlier show is
     * removed.
     */
    @Override public void show() {
        super.show();
        if (mAutoCancel) {
            mHandler.removeCallbacks(mAutoCancelRunnable);
            mHandler.postDelayed(mAutoCancelRunnable, mAutoCancelDelay);
        }
    }

    /**
     * Collects the dialog settings, with defaults of cancelable, not canceled on touch outside,
     * and a 3000 ms auto-cancel delay. The dialog constructor copies the content fields, and
     * create applies the cancel flags and listeners.
     */
    public static class Builder {
        private final Context mContext;
        private Drawable mIcon;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private OnClickListener mNegativeListener;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside;
        private long mAutoCancelDelay = 3000;
        private OnCancelListener mOnCancelListener;
        private OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The drawable is resolved from resources at call time, not when the dialog is created.
         */
        public Builder setIcon(int drawableResId) {
            mIcon = mContext.getResources().getDrawable(drawableResId);
            return this;
        }

        public Builder setTitle(int textResId) {
            // getText keeps any styling in the string resource, and every resource overload
            // resolves immediately through the builder's context.
            mTitle = mContext.getText(textResId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int textResId) {
            mMessage = mContext.getText(textResId);
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            mMessage = msg;
            return this;
        }

        public Builder setPositiveButton(int textResId, OnClickListener listener) {
            mPositiveText = mContext.getText(textResId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textResId, OnClickListener listener) {
            mNegativeText = mContext.getText(textResId);
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Turning touch-outside cancel on also makes the dialog cancelable; turning it off leaves
         * mCancelable as it was.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            if (mCanceledOnTouchOutside) {
                mCancelable = true;
            }
            return this;
        }

        /**
         * Zero is allowed and only a negative delay throws; the delay takes effect only if
         * auto-cancel ends up enabled.
         */
        public Builder setAutoCancelDelay(long delay) {
            if(delay < 0) {
                throw new IllegalArgumentException("Auto cancel delay must be greater than 0.");
            }
            mAutoCancelDelay = delay;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(this);
            dialog.setCancelable(mCancelable);
            // Because setCanceledOnTouchOutside(true) also sets mCancelable, this test is true
            // exactly when mCancelable is, so every cancelable dialog also cancels on an outside
            // touch.
            if (mCancelable || mCanceledOnTouchOutside) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.setOnDismissListener(mOnDismissListener);
            return dialog;
        }

        public AlertDialog show() {
            // Returns the shown dialog so callers can dismiss it or change its auto-cancel later.
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
