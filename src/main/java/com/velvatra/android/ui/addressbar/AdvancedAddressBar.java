/*
 * Builds a horizontal breadcrumb from a list of names. setDisplayPaths clears the row and adds, in
 * order, an optional icon and then one TextView segment per name, with an arrow image before every
 * segment from the second on. Style and broad mode are read only while building, so they must be
 * set before setDisplayPaths to take effect, while loading and the listener are read at tap time.
 * A tap reports the segment's index among the names, not its child position, and the number of
 * names.
 */
package com.velvatra.android.ui.addressbar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of path segments, one per level, with an arrow between them; a tap on a segment reports its
 * index and the number of segments.
 */
public class AdvancedAddressBar extends LinearLayout {

    public interface OnAddressBarClickListener {
        void onClick(View v, int index, int count);
    }

    /**
     * Starts as an all-default style, so a bar used without setDrawableRes shows plain segments
     * with the fallback padding and no arrows.
     */
    private AddressBarStyle.DrawableRes style = new AddressBarStyle.DrawableRes();
    private OnAddressBarClickListener listener;
    /**
     * Only picks the fallback padding used when the style's padding is zero or less: 12 dp in
     * broad mode and 6 dp otherwise.
     */
    private boolean broadMode;
    private boolean loading;

    public AdvancedAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setDrawableRes(AddressBarStyle.DrawableRes style) {
        this.style = style;
    }

    public void setIsBroadMode(boolean broadMode) {
        this.broadMode = broadMode;
    }

    /**
     * While loading, taps on the segments are ignored.
     */
    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnAddressBarClickListener(OnAddressBarClickListener listener) {
        this.listener = listener;
    }

    public void setDisplayPaths(String... names) {
        removeAllViews();
        final int count = names.length;
        // For example, with padding 0 on a density-2 screen, broad mode gives 24 px horizontal and
        // 12 px vertical padding, and narrow mode gives 12 and 6.
        int pad = style.padding > 0 ? style.padding : (int) (getResources().getDisplayMetrics().density * (broadMode ? 12 : 6));
        if (style instanceof AddressBarStyle.Config && ((AddressBarStyle.Config) style).showIcon) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(((AddressBarStyle.Config) style).iconRes);
            addView(icon);
        }
        for (int i = 0; i < count; i++) {
            // Arrows go only between segments, so three names get two arrows.
            if (i > 0 && style.arrow != null) {
                ImageView arrow = new ImageView(getContext());
                // Each view gets a new drawable made from the shared constant state, so the
                // segments don't share one drawable's bounds and state.
                arrow.setImageDrawable(style.arrow.getConstantState().newDrawable());
                addView(arrow);
            }
            TextView segment = new TextView(getContext());
            segment.setText(names[i]);
            segment.setPadding(pad, pad / 2, pad, pad / 2);
            if (style.textColorRes != 0) {
                segment.setTextColor(ContextCompat.getColor(getContext(), style.textColorRes));
            }
            if (style.bold) {
                segment.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (style.shadowEnabled) {
                segment.setShadowLayer(1, 0, 1, style.shadowColor);
            }
            // The pressed state is added first because a StateListDrawable uses the first matching
            // entry, and the empty state set matches everything, so it must come last.
            StateListDrawable background = new StateListDrawable();
            if (style.pressedBackground != null) {
                background.addState(new int[]{android.R.attr.state_pressed}, style.pressedBackground.getConstantState().newDrawable());
            }
            if (style.background != null) {
                background.addState(new int[0], style.background.getConstantState().newDrawable());
            }
            segment.setBackground(background);
            // Copied into a final local so that each listener keeps its own index.
            final int index = i;
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading is checked when the tap happens, so a tap made during loading is
                    // dropped, not queued.
                    if (!loading && listener != null) {
                        listener.onClick(v, index, count);
                    }
                }
            });
            addView(segment);
        }
    }
}
