/*
 * Analytics event named "share", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class ShareEvent extends AnalyticsEvent {
    public ShareEvent() {
        super("share", Bundle.EMPTY);
    }
}
