/*
 * Analytics event named "billing_failed", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class BillingFailedEvent extends AnalyticsEvent {
    public BillingFailedEvent() {
        super("billing_failed", Bundle.EMPTY);
    }
}
