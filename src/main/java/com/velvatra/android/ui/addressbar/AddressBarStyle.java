/*
 * Groups mutable style fields that AdvancedAddressBar reads each time it rebuilds its segments.
 * Config adds an optional leading icon, which the bar looks for with instanceof.
 */
package com.velvatra.android.ui.addressbar;

import android.graphics.drawable.Drawable;

/**
 * How an address bar draws its segments.
 */
public class AddressBarStyle {

    /**
     * A zero or null field means "not set": the bar then skips that colour, background or arrow.
     */
    public static class DrawableRes {
        public Drawable background;
        public Drawable pressedBackground;
        public int textColorRes;
        public boolean bold;
        public int padding;
        public boolean shadowEnabled;
        public int shadowColor;
        public Drawable arrow;
    }

    /**
     * A style that may also put an icon before the first segment.
     */
    public static class Config extends DrawableRes {
        public boolean showIcon;
        public int iconRes;
    }
}
