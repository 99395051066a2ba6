/*
 * Analytics event named "reminder_opened", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class ReminderOpenedEvent extends AnalyticsEvent {
    public ReminderOpenedEvent() {
        super("reminder_opened", Bundle.EMPTY);
    }
}
