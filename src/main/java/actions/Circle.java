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
    }
}
