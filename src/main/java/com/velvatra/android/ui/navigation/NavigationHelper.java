/*
 * Treats the screen as a phone when its smallest width is below 600 dp.
 */
package com.velvatra.android.ui.navigation;

import android.content.Context;

public class NavigationHelper {

    public static boolean isPhoneMode(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
