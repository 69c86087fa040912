/*
 * Start x, y and line spacing of a touch, tied to a FlowTextView.
 */
package com.draravel.handlers;

class FlowTouchState {
    final FlowTextView view;

    FlowTouchState (FlowTextView view){
        this.view = view;
    }

    float startX;
    float startY;
    float lineSpacing;
}
