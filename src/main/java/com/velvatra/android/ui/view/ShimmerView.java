/*
 * Slides the view from one full width left of its place to one full width right over 1.5 seconds,
 * repeating without end, so its background sweeps across. stopShimmer clears the animation, and
 * the view returns to its laid-out place.
 */
package com.velvatra.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A light band (its background) that sweeps across the view it covers while shimmering.
 */
public class ShimmerView extends View {

    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        TranslateAnimation sweep = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        sweep.setDuration(1500);
        sweep.setRepeatCount(Animation.INFINITE);
        // Calling startShimmer again replaces the running sweep.
        startAnimation(sweep);
    }

    public void stopShimmer() {
        clearAnimation();
    }
}
