/*
 * Adds a quadratic curve that starts at the path's current point and ends at the end point.
 */
package actions;

import android.graphics.Path;

/**
 * (x1, y1) is the control point and (x2, y2) the end point.
 */
public final class QuadTo implements Action {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public QuadTo(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public void perform(Path path) {
        // The curve starts wherever the previous step left the pen, so its shape depends on the
        // steps before it.
        path.quadTo(x1, y1, x2, y2);
    }
}
