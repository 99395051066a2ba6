/*
 * Logs "remove_ads" with "action" set to REMOVE or NOT_NOW as text.
 */
package events;

public final class RemoveAdsEvent extends AnalyticsEvent {
    public enum RemoveAdsAction {
        REMOVE, NOT_NOW
    }

    public RemoveAdsEvent(RemoveAdsAction action) {
        super("remove_ads", param("action", action));
    }
}
