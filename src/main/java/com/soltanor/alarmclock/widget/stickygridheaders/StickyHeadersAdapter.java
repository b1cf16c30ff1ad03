/*
 * Lets adapters work in sections: the default methods answer the library's header questions from
 * getSectionCount and getSectionItemCount. Sections of 3 and 5 items give 2 headers, with 3 and 5
 * entries.
 */
package com.soltanor.alarmclock.widget.stickygridheaders;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

/**
 * Adapter whose items are grouped in sections, each drawn under a header. It hands the sections on
 * to the library's adapter: a section is a header there.
 */
public interface StickyHeadersAdapter extends StickyGridHeadersBaseAdapter {

    int getSectionCount();

    int getSectionItemCount(int section);

    @Override
    default int getNumHeaders() {
        return getSectionCount();
    }

    @Override
    default int getCountForHeader(int header) {
        return getSectionItemCount(header);
    }
}
