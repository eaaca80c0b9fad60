/*
 * A test that accepts or rejects an item of any type.
 */
package com.velvatra.android.util;

public interface ItemFilter {

    boolean accept(Object item);
}
