/*
 * Holds one shared string constant, APP_PS_INPUT, for other classes to use.
 */
package com.velvatra.android.pop.app.log;

public class AppPsSource {

    public static final String APP_PS_INPUT = "app_ps";
}
