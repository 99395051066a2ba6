/*
 * Adds a circle centred at (x, y) to the path, then a zero-length line at the centre.
 * Converters.toPaint sets round caps, and that line needs them to show as a dot.
 */
package actions;

import android.graphics.Path;

public final class Circle implements Action {
    private final float x;
    private final float y;
    private final float radius;

    public Circle(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    @Override
    public void perform(Path path) {
        path.addCircle(x, y, radius, Path.Direction.CW);
        // A circle far below half the brush width strokes hollow; the zero-length line's round
        // caps fill it to a solid dot of the brush's width.
        path.moveTo(x, y);
        path.lineTo(x, y);
    }
}
