/*
 * Holds the left, top, right and bottom edges of a rectangle, tied to a FlowTextView.
 */
package com.draravel.handlers;

class FlowBounds {
    FlowBounds(FlowTextView view) {
        this.view = view;
    }

    final FlowTextView view;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
