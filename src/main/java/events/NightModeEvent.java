/*
 * Logs "night_mode" with "enabled" set to the text true or false.
 */
package events;

public final class NightModeEvent extends AnalyticsEvent {
    public NightModeEvent(boolean enabled) {
        super("night_mode", param("enabled", enabled));
    }
}
