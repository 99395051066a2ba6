/*
 * Bridges the stored model to drawing. toPath replays a DrawPath's actions onto a fresh Path, and
 * toPaint builds a Paint from PaintOptions.
 */
package drawing;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import actions.Action;

import model.DrawPath;
import model.PaintOptions;

/**
 * Turns the serializable model into the graphics objects onDraw needs.
 */
public final class Converters {
    private Converters() {
    }

    public static Path toPath(DrawPath drawPath) {
        // A new Path is made on each call, so replaying never adds onto an earlier result.
        Path path = new Path();
        for (Action action : drawPath.getActions()) {
            action.perform(path);
        }
        return path;
    }

    public static Paint toPaint(PaintOptions options) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Round caps are what turn Circle's zero-length line into a filled dot.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(options.getColor());
        paint.setStrokeWidth(options.getBrushSize());
        // The eraser clears whatever lies below it.
        if (options.isErasing()) {
            // The color is still set, but CLEAR ignores it and leaves transparent pixels wherever
            // the stroke passes.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }
}
