/*
 * Base of every event in this package. A subclass fixes the name and passes either Bundle.EMPTY or
 * a bundle built by param, and AnalyticsTracker logs both exactly as given.
 */
package events;

import android.os.Bundle;

/**
 * An analytics event: its name and its parameters.
 */
public abstract class AnalyticsEvent {
    private final String name;
    private final Bundle params;

    protected AnalyticsEvent(String name, Bundle params) {
        this.name = name;
        this.params = params;
    }

    // One parameter, kept as text: an enum value by its name, a flag as true or false.
    protected static Bundle param(String key, Object value) {
        // A new Bundle is made on each call, so no two events share a parameter set.
        Bundle params = new Bundle();
        params.putString(key, String.valueOf(value));
        return params;
    }

    public final String getName() {
        return name;
    }

    public final Bundle getParams() {
        return params;
    }
}
