/*
 * Runs on the UI thread after each timer tick and sets the animator's shared rotated bitmap on its
 * image view.
 */
package com.draravel.handlers;

class RotationFrameUpdater implements Runnable{
    final RotationTimerTask owner;

    RotationFrameUpdater (RotationTimerTask owner){
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.owner.imageView.setImageBitmap(owner.owner.rotated);
    }
}
