/*
 * Analytics event named "image_picked", logged with an empty parameter Bundle.
 */
package events;

import android.os.Bundle;

public final class ImagePickedEvent extends AnalyticsEvent {
    public ImagePickedEvent() {
        super("image_picked", Bundle.EMPTY);
    }
}
