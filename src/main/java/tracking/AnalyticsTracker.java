/*
 * Sends each AnalyticsEvent to Firebase Analytics, passing its name and parameter bundle
 * unchanged.
 */
package tracking;

import com.google.firebase.analytics.FirebaseAnalytics;

import events.AnalyticsEvent;

/**
 * Logs each event by its name with its parameters.
 */
public final class AnalyticsTracker {
    private final FirebaseAnalytics analytics;

    public AnalyticsTracker(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public void track(AnalyticsEvent event) {
        // Parameterless events pass Bundle.EMPTY, and it is logged as is.
        analytics.logEvent(event.getName(), event.getParams());
    }
}
