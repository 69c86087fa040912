/*
 * Mutable x, y float point tied to a FlowTextView.
 */
package com.draravel.handlers;

class FlowPoint {
    FlowPoint(FlowTextView view) {
        this.view = view;
    }

    final FlowTextView view;

    public float x;
    public float y;
}
