/*
 * Holds a bitmap with its x, y position and padding, tied to a FlowTextView.
 */
package com.draravel.handlers;

import android.graphics.Bitmap;

public class FlowImage {
    final FlowTextView view;
    public FlowImage(FlowTextView view, Bitmap bitmap, int x, int y, int padding) {
        this.view = view;
        // Replaced below, so the stored padding is always the caller's argument.
        this.padding = 10;
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.padding = padding;
    }

    public Bitmap bitmap;
    public int padding;
    public int x;
    public int y;

}
