/*
 * Keeps the size set for a dragged entry in one private field.
 */
package com.velvatra.android.ui.drag;

import android.util.Size;

/**
 * An entry picked up for dragging, with the size it is drawn at.
 */
public class DragItem {

    private Size size;

    public void setSize(Size size) {
        this.size = size;
    }
}
