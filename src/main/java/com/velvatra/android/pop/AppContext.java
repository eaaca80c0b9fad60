/*
 * Returns the application object as a Context; it is null before its onCreate.
 */
package com.velvatra.android.pop;

import android.content.Context;

/**
 * The application's context, for code that has no other.
 */
public class AppContext {

    public static Context getInstance() {
        return FexApplication.getInstance();
    }
}
