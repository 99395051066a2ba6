/*
 * Holds the drawing as two lists of (path, paint) pairs: strokes is what is shown, and redoStack
 * is what undo took away. undo and redo move the last pair from one list to the other. addStroke
 * leaves the redo list alone, so a caller that wants a new stroke to drop the redo history must
 * call clearRedoHistory.
 */
package drawing;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Pair;

import model.DrawPath;
import model.PaintOptions;

/**
 * Committed strokes in drawing order, and the strokes undo took, last undone at the end.
 */
public final class DrawState implements Serializable {
    private final ArrayList<Pair<DrawPath, PaintOptions>> strokes = new ArrayList<>();
    private final ArrayList<Pair<DrawPath, PaintOptions>> redoStack = new ArrayList<>();

    public final void addStroke(DrawPath path, PaintOptions paintOptions) {
        strokes.add(new Pair<>(path, paintOptions));
    }

    public final int getStrokeCount() {
        return strokes.size();
    }

    public final DrawPath getPath(int index) {
        return strokes.get(index).getFirst();
    }

    public final PaintOptions getPaintOptions(int index) {
        return strokes.get(index).getSecond();
    }

    public final boolean isEmpty() {
        return strokes.isEmpty();
    }

    public final void undo() {
        // For example, with strokes A, B, C, two undos leave strokes [A] and redoStack [C, B], and
        // one redo brings back B. Both undo and redo need a non-empty source list, or
        // ArrayList.remove(-1) throws.
        redoStack.add(strokes.remove(strokes.size() - 1));
    }

    public final void redo() {
        strokes.add(redoStack.remove(redoStack.size() - 1));
    }

    public final int getRedoCount() {
        return redoStack.size();
    }

    public final boolean isRedoStackEmpty() {
        return redoStack.isEmpty();
    }

    public final void clearRedoHistory() {
        redoStack.clear();
    }

    public final void clear() {
        strokes.clear();
        redoStack.clear();
    }
}
