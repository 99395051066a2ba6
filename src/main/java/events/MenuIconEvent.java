/*
 * Analytics event named "menu_icon", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class MenuIconEvent extends AnalyticsEvent {
    public MenuIconEvent() {
        super("menu_icon", Bundle.EMPTY);
    }
}
