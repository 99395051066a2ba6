/*
 * Analytics event named "undo", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class UndoEvent extends AnalyticsEvent {
    public UndoEvent() {
        super("undo", Bundle.EMPTY);
    }
}
