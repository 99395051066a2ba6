/*
 * Analytics event named "drawer_opened", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class DrawerOpenedEvent extends AnalyticsEvent {
    public DrawerOpenedEvent() {
        super("drawer_opened", Bundle.EMPTY);
    }
}
