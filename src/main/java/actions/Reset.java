/*
 * Empties the path, dropping every contour that earlier steps added.
 */
package actions;

import android.graphics.Path;

public final class Reset implements Action {

    @Override
    public void perform(Path path) {
        path.reset();
    }
}
