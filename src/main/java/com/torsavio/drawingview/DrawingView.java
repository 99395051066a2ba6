/*
 * Custom view that records finger strokes as DrawPath objects and hands each finished stroke, with
 * its PaintOptions, to a DrawState that keeps committed strokes and supports undo and redo. Touch
 * down starts a stroke and moves add smoothed quadratic segments once the finger passes the
 * tolerance. Touch up commits the stroke and builds a fresh PaintOptions from the saved color,
 * size and erase flag for the next stroke. Every onDraw paints the committed strokes in order,
 * then the stroke in progress. Two optional callbacks report when a stroke is in progress and when
 * the drawing becomes empty or non-empty.
 */
package com.torsavio.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import actions.Circle;
import actions.MoveTo;
import actions.QuadTo;
import actions.Reset;

import drawing.Converters;
import drawing.DrawState;

import kotlin.Unit;

import model.DrawPath;
import model.PaintOptions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DrawingView extends View {
    public static final Companion Companion = new Companion(null);
    private boolean drawingEnabled;
    /**
     * Minimum horizontal or vertical distance a move must cover before a segment is added; it
     * starts at 4.
     */
    private float touchTolerance;
    /**
     * Last point added to the current stroke, used as the control point of the next curve and to
     * detect a tap.
     */
    private float lastX;
    private float lastY;
    private DrawPath currentStroke;
    /**
     * Paint of the stroke in progress; the setters change it directly, while paintColor, brushSize
     * and erasing seed the paint of the next stroke.
     */
    private PaintOptions currentPaint;
    private DrawState state;
    private int paintColor;
    private int canvasColor;
    private float brushSize;
    private boolean erasing;

    /**
     * Set once any move passes the tolerance and cleared on ACTION_UP, so a touch without movement
     * is drawn as a dot.
     */
    private boolean hasMoved;

    private Function1<? super Boolean, Unit> listenerDrawingInProgress;
    private Function1<? super Boolean, Unit> listenerEmptyState;

    /**
     * Only drops the redo history: committed strokes remain and no redraw is requested.
     */
    public final void clearStrokes() {
        state.clearRedoHistory();
    }

    /**
     * Discards the stroke in progress without touching state; currentPaint is kept.
     */
    public final void resetCurrentStroke() {
        currentStroke = new DrawPath();
        invalidate();
    }

    public final boolean isEmpty() {
        return state.isEmpty();
    }

    public final void redo() {
        if (!state.isRedoStackEmpty()) {
            state.redo();
            invalidate();
        }
    }

    /**
     * The redo count is read once before the loop because each redo call changes it.
     */
    public final void redoAll() {
        int total = state.getRedoCount();
        for (int i = 0; i < total; i++) {
            redo();
        }
    }

    public final void reset() {
        state.clear();
        invalidate();
        if (listenerEmptyState != null) {
            listenerEmptyState.invoke(true);
        }
    }

    /**
     * The empty listener fires with true whenever the state is empty after the call, even if it
     * was already empty.
     */
    public final void undo() {
        if (!state.isEmpty()) {
            state.undo();
            invalidate();
        }
        if (state.isEmpty()) {
            if (listenerEmptyState != null) {
                listenerEmptyState.invoke(true);
            }
        }
    }

    public DrawingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public DrawingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        hasMoved = false;
        brushSize = 8f;
        drawingEnabled = true;
        touchTolerance = 4f;
        currentStroke = new DrawPath();
        // The first stroke is drawn with width 30; later strokes take brushSize, which starts at
        // 8.
        currentPaint = new PaintOptions(Color.BLACK, 30f, false);
        state = new DrawState();
        paintColor = Color.BLACK;
        canvasColor = Color.WHITE;
        erasing = false;
    }

    public DrawingView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0;
        // the two-argument constructor passes mask 4, which keeps its attribute set and uses style
        // 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final float getBrushSize() {
        return brushSize;
    }

    public final int getCanvasColor() {
        return canvasColor;
    }

    public final Function1<Boolean, Unit> getListenerDrawingInProgress() {
        return (Function1<Boolean, Unit>) listenerDrawingInProgress;
    }

    public final Function1<Boolean, Unit> getListenerEmptyState() {
        return (Function1<Boolean, Unit>) listenerEmptyState;
    }

    public final int getPaintColor() {
        return paintColor;
    }

    public final DrawState getState() {
        return state;
    }

    public final float getTouchTolerance() {
        return touchTolerance;
    }

    /**
     * The stroke count is read once before the loop because each undo call changes it.
     */
    public final void undoAll() {
        int total = state.getStrokeCount();
        for (int i = 0; i < total; i++) {
            undo();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");

        //draw canvas
        canvas.drawColor(canvasColor);

        // Strokes are painted in index order, so later strokes cover earlier ones and the stroke
        // in progress lands on top.
        int totalStrokes = state.getStrokeCount();

        //draw paths
        if (totalStrokes > 0) {
            for (int i = 0; i < totalStrokes; i++) {
                canvas.drawPath(Converters.toPath(state.getPath(i)), Converters.toPaint(state.getPaintOptions(i)));
            }
        }
        canvas.drawPath(Converters.toPath(currentStroke), Converters.toPaint(currentPaint));
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");

        if (!drawingEnabled) {
            return false;
        }

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Starting a stroke discards the redo history, so undone strokes cannot be
                // restored after drawing again.
                state.clearRedoHistory();

                currentStroke.add(new Reset());
                currentStroke.add(new MoveTo(x, y));

                lastX = x;
                lastY = y;

                if (listenerDrawingInProgress != null) {
                    listenerDrawingInProgress.invoke(true);
                }

            }
            break;
            case MotionEvent.ACTION_MOVE: {

                var dx = Math.abs(x - lastX);
                var dy = Math.abs(y - lastY);

                // With tolerance 4, a move of 3 in x and 2 in y adds nothing and keeps lastX and
                // lastY, so small drift adds up until one axis reaches 4.
                if ((dx >= touchTolerance) || (dy >= touchTolerance)) {
                    // The curve uses the previous point as its control point and the midpoint as
                    // its end: from (0,0), a touch at (10,4) curves to (5,2).
                    currentStroke.add(new QuadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2));
                    lastX = x;
                    lastY = y;

                    hasMoved = true;
                }

            }
            break;
            case MotionEvent.ACTION_UP: {

                // Emptiness is read before the stroke is added, so the listener gets false only
                // when the first stroke is committed.
                var empty = state.isEmpty();

                //draw circle for single dots
                if (!hasMoved && lastX == x && lastY == y) {
                    currentStroke.add(new Circle(x, y, 0.1f));

                }

                state.addStroke(currentStroke, currentPaint);
                currentStroke = new DrawPath();
                // A new PaintOptions object is made for the next stroke, so the committed stroke
                // keeps its own paint.
                currentPaint = new PaintOptions(paintColor, brushSize, erasing);

                hasMoved = false;

                if (empty && listenerEmptyState != null) {
                    listenerEmptyState.invoke(false);
                }

                if (listenerDrawingInProgress != null) {
                    listenerDrawingInProgress.invoke(false);
                }

            }
            break;
            default:
                // Other actions, such as cancel, return false without committing or redrawing, and
                // the stroke in progress stays in currentStroke.
                return false;
        }

        invalidate();
        return true;
    }
    public final void setBrushSize(float size) {
        brushSize = size;
        // This also changes the stroke in progress; there is no invalidate, so the change shows on
        // the next redraw.
        currentPaint.setBrushSize(size);
    }

    public final void setCanvasColor(int color) {
        canvasColor = color;
        invalidate();
    }

    public final void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    public final void setErasing(boolean isErasing) {
        erasing = isErasing;
        currentPaint.setErasing(isErasing);
    }

    public final void setListenerDrawingInProgress(Function1<? super Boolean, Unit> listener) {
        listenerDrawingInProgress = listener;
    }

    public final void setListenerEmptyState(Function1<? super Boolean, Unit> listener) {
        listenerEmptyState = listener;
    }

    public final void setPaintColor(int color) {
        paintColor = color;
        invalidate();

        currentPaint.setColor(color);
    }

    /**
     * Replacing the state does not notify the empty listener.
     */
    public final void setState(DrawState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        state = value;
        invalidate();
    }

    public final void setTouchTolerance(float tolerance) {
        touchTolerance = tolerance;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
