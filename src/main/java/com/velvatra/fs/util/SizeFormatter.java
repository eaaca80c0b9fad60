/*
 * Turns a byte count into text by dividing by 1024 until the value drops below 1024 or the unit
 * reaches TB.
 */
package com.velvatra.fs.util;

import java.util.Locale;

public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        // Example: 2300 becomes 2.246 after one step and prints "2.25 KB". Values under 1024,
        // including negatives, skip the loop and print the raw long as "N B".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }
}
