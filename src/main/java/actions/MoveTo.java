/*
 * Starts a new contour at (x, y) without drawing anything, and later steps draw on from that
 * point.
 */
package actions;

import android.graphics.Path;

public final class MoveTo implements Action {
    private final float x;
    private final float y;

    public MoveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void perform(Path path) {
        path.moveTo(x, y);
    }
}
