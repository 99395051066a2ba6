/*
 * Keeps a stroke's actions as a serializable list, which Converters.toPath replays in order.
 */
package model;

import actions.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one stroke, in the order they were made.
 */
public final class DrawPath implements Serializable {
    private final ArrayList<Action> actions = new ArrayList<>();

    public final void add(Action action) {
        actions.add(action);
    }

    public final List<Action> getActions() {
        // Returns the list itself, not a copy, so adding to the returned list also changes the
        // stroke.
        return actions;
    }
}
