/*
 * Ties a title bar's background opacity to how far a list or scroll view has scrolled. One
 * instance owns the gradient it installs on the bar and is registered as the content's scroll
 * listener. Every scroll callback is reduced to a pixel offset, which setScrolled maps onto alpha.
 */
package com.soltanor.alarmclock.util;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.drawable.GradientBackground;
import com.soltanor.alarmclock.widget.ActionableTitleBar;
import com.soltanor.alarmclock.widget.ScrollView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Gives a title bar a dark gradient background that is transparent while the content is at its
 * top and grows opaque as the content scrolls under the bar.
 */
public class TitleBarBackground implements AbsListView.OnScrollListener, ScrollView.OnScrollChangeListener {

    /**
     * Installed on the bar by the constructor; only its alpha changes afterwards.
     */
    private final GradientBackground background;
    /** Scroll distance, in pixels, at which the background is fully opaque. */
    private final float distance;
    /**
     * The caller's own list listener, or null; it receives every callback after the alpha has been
     * updated.
     */
    private final AbsListView.OnScrollListener listener;

    private TitleBarBackground(ActionableTitleBar titleBar, float distance, AbsListView.OnScrollListener listener) {
        this.background = new GradientBackground(Color.BLACK, Color.TRANSPARENT, GradientBackground.Orientation.TOP_BOTTOM);
        this.distance = distance;
        this.listener = listener;
        background.setAlpha(0);
        ViewUtils.setBackground(titleBar, background);
    }

    public static void applyTitleBarBackground(ActionableTitleBar titleBar, ListView listView) {
        // Lists reach full opacity after scrolling one title bar height.
        listView.setOnScrollListener(new TitleBarBackground(titleBar, titleBarHeight(titleBar), null));
    }

    public static void applyTitleBarBackgroundToScrollView(ActionableTitleBar titleBar, ScrollView scrollView, float distance) {
        scrollView.setOnScrollChangeListener(new TitleBarBackground(titleBar, distance, null));
    }

    /**
     * The list's scroll callbacks are also passed on to listener.
     */
    public static void applyTitleBarBackgroundWithListener(ActionableTitleBar titleBar,
            StickyListHeadersListView listView, AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(new TitleBarBackground(titleBar, titleBarHeight(titleBar), listener));
    }

    private static float titleBarHeight(ActionableTitleBar titleBar) {
        return titleBar.getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
    }

    private void setScrolled(float scrolled) {
        // The value is clamped to 0..255 and truncated: with a distance of 150, an offset of 60
        // gives 102, and any offset of 150 or more gives 255.
        int alpha = (int) Math.max(0f, Math.min(255f, 255f * scrolled / distance));
        // The drawable is touched only when the value changes, since small scrolls often map to
        // the same alpha.
        if (alpha != background.getAlpha()) {
            background.setAlpha(alpha);
        }
    }

    @Override
    public void onScrolled(int l, int t, int ol, int ot) {
        // Only the new vertical offset t matters; the other positions are ignored.
        setScrolled(t);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once the first row has left the screen, the content is at least a row down, so the bar
        // is made fully opaque without measuring.
        if (firstVisibleItem > 0) {
            setScrolled(distance);
        } else {
            View first = view.getChildAt(0);
            // This is how far the first row has moved above the list's top padding: a padding of 0
            // and a top of -40 give 40. A list with no children counts as unscrolled.
            setScrolled(first == null ? 0 : view.getPaddingTop() - first.getTop());
        }
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
