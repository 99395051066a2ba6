/*
 * Logs "rate" with "action" set to RATE, NOT_NOW or NEVER as text.
 */
package events;

public final class RateEvent extends AnalyticsEvent {
    public enum RateAction {
        RATE, NOT_NOW, NEVER
    }

    public RateEvent(RateAction action) {
        super("rate", param("action", action));
    }
}
