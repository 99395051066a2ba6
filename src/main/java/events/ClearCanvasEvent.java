/*
 * Analytics event named "clear_canvas", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class ClearCanvasEvent extends AnalyticsEvent {
    public ClearCanvasEvent() {
        super("clear_canvas", Bundle.EMPTY);
    }
}
