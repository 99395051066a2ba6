/*
 * Logs "paywall" with "source" set to MENU_ICON, DIALOG or UNKNOWN as text.
 */
package events;

public final class PaywallEvent extends AnalyticsEvent {
    public enum PaywallSource {
        MENU_ICON, DIALOG, UNKNOWN
    }

    public PaywallEvent(PaywallSource source) {
        super("paywall", param("source", source));
    }
}
