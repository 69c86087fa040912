package com.draravel.handlers;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * One laid-out word of a FlowTextView: its text, measured size, the baseline's offset from its
 * top, the paint it is drawn with, and its top-left corner in the view.
 */
class FlowTextSegment {
    final FlowTextView view;

    public FlowTextSegment(FlowTextView view, String text, int width, int height, float baseline, TextPaint paint) {
        this.view = view;
        this.text = text;
        this.width = width;
        this.height = height;
        this.baseline = baseline;
        this.paint = paint;
        this.position = new FlowPoint(view);
    }

    public String text;
    public int width;
    public int height;
    public float baseline;
    public TextPaint paint;
    final FlowPoint position;

    void draw(Canvas canvas) {
        canvas.drawText(text, position.x, position.y + baseline, paint);
    }

    boolean contains(float x, float y) {
        return x >= position.x && x <= position.x + width && y >= position.y && y <= position.y + height;
    }
}
