/*
 * Analytics event named "thickness_touch", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class ThicknessTouchEvent extends AnalyticsEvent {
    public ThicknessTouchEvent() {
        super("thickness_touch", Bundle.EMPTY);
    }
}
