/*
 * Tests DrawingView through raw touch events and its DrawState. drag() makes a three-point stroke
 * and a down/up pair makes a dot, and bounds() turns a stored path back into a Path to measure it.
 * The tests cover the stroke's shape and paint, dot rendering, undo and redo history, and a round
 * trip of the state through a parcelled Bundle. An empty-state listener records every report, and
 * the tests check its exact sequence.
 */
package com.torsavio.drawingview;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;

import drawing.Converters;
import drawing.DrawState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// A plain Application: the view needs no app wiring.
@RunWith(RobolectricTestRunner.class)
public class DrawingViewTest {
    private DrawingView view;
    /**
     * Every empty-state report the view makes, in order.
     */
    private final List<Boolean> heard = new ArrayList<>();

    @Before
    public void setUp() {
        view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        view.setListenerEmptyState(b -> {
            heard.add(b);
            return Unit.INSTANCE;
        });
    }

    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Asserting true checks the view consumes every action, including moves and ups.
        assertTrue(view.onTouchEvent(e));
        e.recycle();
    }

    /**
     * Each move adds (10, 4), so the stroke goes (0,0), (10,4), (20,8) relative to the start.
     */
    private void drag(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 10, y + 4);
        touch(MotionEvent.ACTION_MOVE, x + 20, y + 8);
        touch(MotionEvent.ACTION_UP, x + 20, y + 8);
    }

    private RectF bounds(DrawState state, int i) {
        RectF r = new RectF();
        // Exact bounds, so the quad curves' extent is measured rather than their control points.
        Converters.toPath(state.getPath(i)).computeBounds(r, true);
        return r;
    }

    @Test
    public void dragDrawsQuadStrokeAndTapDrawsDot() {
        view.setBrushSize(12f);
        view.setPaintColor(Color.RED);
        drag(0, 0);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);

        DrawState state = view.getState();
        assertEquals(2, state.getStrokeCount());
        // Quads end at the midpoints: (5,2) then (15,6).
        assertEquals(new RectF(0, 0, 15, 6), bounds(state, 0));
        RectF dot = bounds(state, 1);
        assertEquals(50f, dot.centerX(), 0.01f);
        // A tap stores a very short path at the touch point, wider than 0 but under 1 pixel.
        assertTrue(dot.width() > 0 && dot.width() < 1);
        Paint paint = Converters.toPaint(state.getPaintOptions(0));
        assertEquals(Color.RED, paint.getColor());
        assertEquals(12f, paint.getStrokeWidth(), 0f);
        assertEquals(Paint.Style.STROKE, paint.getStyle());
        // One report only: false when the first stroke made the canvas non-empty, none for the
        // dot.
        assertEquals(List.of(false), heard);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapDrawsSolidDotOfBrushWidth() {
        view.setBrushSize(12f);
        view.setPaintColor(Color.RED);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(54, 50));
        assertNotEquals(Color.RED, bitmap.getPixel(58, 50));
    }

    @Test
    public void undoRedoClearAndResetChangeStrokesAndTellListener() {
        drag(0, 0);
        drag(30, 30);
        view.undo();
        assertEquals(1, view.getState().getStrokeCount());
        view.redo();
        assertEquals(2, view.getState().getStrokeCount());
        view.undoAll();
        assertTrue(view.isEmpty());
        view.clearStrokes();
        view.redoAll();
        assertTrue(view.isEmpty());
        drag(0, 0);
        view.reset();
        assertTrue(view.isEmpty());
        // Reports come only where emptiness changes here: the first stroke, undoAll, the new
        // stroke and reset; undo and redo with strokes left report nothing, and redoAll after
        // clearStrokes finds nothing to restore.
        assertEquals(List.of(false, true, false, true), heard);
    }

    @Test
    public void newStrokeDropsRedoHistory() {
        drag(0, 0);
        view.undo();
        drag(30, 30);
        assertTrue(view.getState().isRedoStackEmpty());
        view.redo();
        // Redo has nothing to bring back, so the only stroke is the second drag, offset by (30,
        // 30).
        assertEquals(new RectF(30, 30, 45, 36), bounds(view.getState(), 0));
        assertEquals(1, view.getState().getStrokeCount());
    }

    @Test
    public void undoOnEmptyCanvasTellsListenerEmpty() {
        view.undo();
        assertTrue(view.isEmpty());
        // The view starts empty, yet undo on it still sends one true report.
        assertEquals(List.of(true), heard);
    }

    @Test
    public void redoAllRestoresExactlyWhatUndoAllTook() {
        drag(0, 0);
        drag(30, 30);
        DrawState state = view.getState();
        Object first = state.getPath(0);
        Object second = state.getPath(1);
        view.undoAll();
        assertEquals(2, state.getRedoCount());
        view.redoAll();
        // Same objects, not copies: undoAll and redoAll move the stored paths between the stacks.
        assertSame(first, state.getPath(0));
        assertSame(second, state.getPath(1));
        assertTrue(state.isRedoStackEmpty());
    }

    @Test
    public void stateThroughBundleDrawsSameStrokes() {
        view.setPaintColor(Color.BLUE);
        drag(0, 0);
        Bundle out = new Bundle();
        out.putSerializable("state", view.getState());
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle in = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        DrawState restored = in.getSerializable("state", DrawState.class);
        // Serializing through a Parcel yields a separate object, so the checks below test what
        // survived the round trip.
        assertNotSame(view.getState(), restored);
        DrawingView other = new DrawingView(RuntimeEnvironment.getApplication(), null);
        other.setState(restored);
        assertEquals(1, other.getState().getStrokeCount());
        assertEquals(new RectF(0, 0, 15, 6), bounds(other.getState(), 0));
        assertEquals(Color.BLUE, other.getState().getPaintOptions(0).getColor());
    }
}
