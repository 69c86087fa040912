package com.draravel.handlers;

import android.graphics.Color;
import android.graphics.PorterDuff;

import java.util.TimerTask;

class RotationTimerTask extends TimerTask {
    final RotatingImageAnimator owner;

    RotationTimerTask (RotatingImageAnimator owner) {
        this.owner = owner;
    }

    /**
     * Runs on the Timer thread. The canvas rotation builds up and is applied after drawing, so
     * each frame is 10 degrees past the previous one, turning about the center.
     */
    @Override
    public void run() {

        // clear it
        owner.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // draw the bitmap as we have rotated it on the canvas
        owner.paint.setAntiAlias(true);
        owner.canvas.drawBitmap(owner.source, owner.sourceRect, owner.destRect, owner.paint);

        // update the view
        owner.activity.runOnUiThread( new RotationFrameUpdater(this) );

        // rotate the canvas
        owner.canvas.rotate(owner.rotationDegrees, owner.destRect.right/2, owner.destRect.bottom/2);
    }
}
