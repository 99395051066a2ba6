/*
 * Analytics event named "about", logged with Bundle.EMPTY as its parameters.
 */
package events;

import android.os.Bundle;

public final class AboutEvent extends AnalyticsEvent {
    public AboutEvent() {
        super("about", Bundle.EMPTY);
    }
}
