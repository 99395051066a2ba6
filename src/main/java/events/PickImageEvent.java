/*
 * Analytics event named "pick_image", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class PickImageEvent extends AnalyticsEvent {
    public PickImageEvent() {
        super("pick_image", Bundle.EMPTY);
    }
}
