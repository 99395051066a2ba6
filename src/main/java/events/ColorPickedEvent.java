/*
 * Logs "color_picked" with "action" set to OK, CANCEL or OUTSIDE as text.
 */
package events;

public final class ColorPickedEvent extends AnalyticsEvent {
    public enum ColorPickAction {
        OK, CANCEL, OUTSIDE
    }

    public ColorPickedEvent(ColorPickAction action) {
        super("color_picked", param("action", action));
    }
}
