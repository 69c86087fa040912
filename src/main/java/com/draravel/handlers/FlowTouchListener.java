/*
 * Turns a short tap on a FlowTextView into a call to its onClick, passing the release coordinates.
 */
package com.draravel.handlers;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class FlowTouchListener implements View.OnTouchListener {
    final FlowTextView view;

    FlowTouchListener (FlowTextView view){
        this.view = view;
        this.moveDistance = 0;
    }

    float downX, downY, moveX, moveY;
    double moveDistance;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        boolean consumed = true;

        int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with zero distance, so a long drag does not carry over into
            // the next touch.
            moveDistance = 0;
            downX = ev.getX();
            downY = ev.getY();
        }

        if (action == MotionEvent.ACTION_MOVE) {
            moveX = ev.getX();
            moveY = ev.getY();

            moveDistance = FlowTextView.getPointDistance(downX, downY, moveX, moveY);
        }

        // A gesture counts as a tap while the latest move point stays under 10 units from the down
        // point. Past that, this event and the later ones return false until the move comes back
        // within range.
        if (moveDistance < 10) {
            if (action == MotionEvent.ACTION_UP) {
                view.onClick(ev.getX(), ev.getY());
            }
        } else {
            consumed = false;
        }


        return consumed;
    }
}
