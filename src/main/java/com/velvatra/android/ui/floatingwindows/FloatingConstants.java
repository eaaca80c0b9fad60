/*
 * Holds a single string constant, FLOAT_INPUT, with the value "float".
 */
package com.velvatra.android.ui.floatingwindows;

public class FloatingConstants {

    public static final String FLOAT_INPUT = "float";
}
