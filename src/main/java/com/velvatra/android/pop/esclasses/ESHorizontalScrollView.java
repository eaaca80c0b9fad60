/*
 * A plain HorizontalScrollView with only the attribute constructor, so it is created from layout
 * XML.
 */
package com.velvatra.android.pop.esclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller that holds an address bar.
 */
public class ESHorizontalScrollView extends HorizontalScrollView {

    public ESHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
