/*
 * Re-exposes the library's sticky-header grid in this app's package. Each constructor only
 * forwards to the library's matching one, so the grid can be created in code or inflated from XML.
 */
package com.soltanor.alarmclock.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid with section headers, taking a {@link StickyHeadersAdapter}. Item clicks report the
 * adapter's own positions.
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
