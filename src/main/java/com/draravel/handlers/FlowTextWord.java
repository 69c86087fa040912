/*
 * Word segment of a FlowTextView; the layout values are passed to the FlowTextSegment constructor.
 */
package com.draravel.handlers;

import android.text.TextPaint;

class FlowTextWord extends FlowTextSegment {
    final FlowTextView view;

    public FlowTextWord(FlowTextView view, String text, int width, int height, float baseline, TextPaint paint, String string) {
        super(view, text, width, height, baseline, paint);
        this.view = view;
        // text holds the last argument, not the text given to the superclass.
        this.text = string;
    }

    public String text;
    public float width;
    public float height;
    public float baseline;
}
