/*
 * Each step changes one shared Path, and Converters.toPath replays the steps in order.
 */
package actions;

import android.graphics.Path;

import java.io.Serializable;

/**
 * One step of a stroke, replayed onto a Path.
 */
public interface Action extends Serializable {
    void perform(Path path);
}
