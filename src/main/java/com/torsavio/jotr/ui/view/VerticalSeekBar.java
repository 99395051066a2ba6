/*
 * Lays a stock SeekBar on its side. It swaps width and height when measuring and sizing, rotates
 * the canvas before the stock drawing, and maps touches to progress by hand from the y position.
 */
package com.torsavio.jotr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn upright, with its maximum at the top. Touches set the progress through
 * setProgress, so listeners see them with fromUser false.
 */
public final class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent lays out its horizontal track in a box as wide as this view is tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measured with the specs swapped, so its result is swapped back to fit the
        // upright view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the turn, drawing runs upward. Moving back by the height puts the track's start on
        // the bottom edge and its end on the top edge.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // For example, with max 100 and height 400, a touch at y = 100 gives 100 − 25 = 75.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top edge is the maximum, the bottom edge 0.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // The thumb is placed from the swapped size, so it is laid out again.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // While the bar is enabled, every event is consumed, including actions this switch does
        // not handle.
        return true;
    }
}
