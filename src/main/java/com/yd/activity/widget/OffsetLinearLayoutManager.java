/*
 * Records each laid-out row's height by adapter position after every layout pass and every scroll.
 * It then computes the offset by summing the recorded heights above the first visible row. Entries
 * are never removed, so a position keeps its last seen height even after the data changes.
 */
package com.yd.activity.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A vertical list whose scroll offset is exact: the heights of the rows above the first visible
 * one, as laid out, plus how far that one has scrolled.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    private final Map<Integer, Integer> heights = new HashMap<>();

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // getHeight leaves out margins and item decorations, so the offset ignores them.
            heights.put(getPosition(child), child.getHeight());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heights.put(getPosition(child), child.getHeight());
        }
        return scrolled;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        int position = getPosition(first);
        int offset = -first.getTop();
        // Rows never laid out count as 0. Example: first visible row at position 2, rows 0 and 1
        // recorded as 100 and 120, its top at -30, gives 30 + 100 + 120 = 250.
        for (int i = 0; i < position; i++) {
            Integer height = heights.get(i);
            offset += height == null ? 0 : height;
        }
        return offset;
    }
}
