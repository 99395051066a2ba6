/*
 * Logs "notification_permission" with "granted" set to the text true or false.
 */
package events;

public final class NotificationPermissionEvent extends AnalyticsEvent {
    public NotificationPermissionEvent(boolean granted) {
        super("notification_permission", param("granted", granted));
    }
}
