/*
 * Wraps LinearLayoutManager's layout pass so that an IndexOutOfBoundsException, thrown when the
 * adapter's data changes during layout, is logged instead of crashing.
 */
package com.velvatra.android.pop.app.log;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velvatra.android.util.Logger;

/**
 * A vertical list manager that survives its adapter changing during a layout pass.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("layout", e.toString());
        }
    }
}
