/*
 * Pins an activity to the screen orientation it shows right now, or releases that pin.
 * setOrientationLocked(true) reads the display rotation, corrects it with isReversed() for devices
 * whose natural orientation is landscape, and requests the matching ActivityInfo orientation.
 * setOrientationLocked(false) requests unspecified, so the system chooses again.
 */
package app.config;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public final class OrientationLocker {
    private final Activity activity;

    public OrientationLocker(Activity activity) {
        this.activity = activity;
    }

    private final Display getDisplay() {
        // Activity.getDisplay() exists only from API 30; older releases go through the window
        // service, and if that is absent the result is null.
        if (Build.VERSION.SDK_INT >= 30) {
            return activity.getDisplay();
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        return windowManager != null ? windowManager.getDefaultDisplay() : null;
    }

    // True when the device's natural orientation is landscape.
    private final boolean isReversed() {
        Display display = getDisplay();
        if (display == null) {
            return false;
        }
        int rotation = display.getRotation();
        // Configuration orientation 1 is portrait and 2 is landscape; rotation values 0 to 3 are
        // quarter turns.
        int orientation = activity.getResources().getConfiguration().orientation;
        return (rotation == 0 || rotation == 2) && orientation == 2
            || (rotation == 1 || rotation == 3) && orientation == 1;
    }

    // Maps the display rotation to the matching fixed screen orientation.
    private final void lockToCurrentRotation() {
        Display display = getDisplay();
        if (display == null) {
            return;
        }
        int rotation = display.getRotation();
        // Values are ActivityInfo orientations: 0 landscape, 1 portrait, 8 reverse landscape, 9
        // reverse portrait. For example, a phone at rotation 3 is not reversed, so it gets 8.
        int requestedOrientation = 0;
        if (rotation == 0) {
            if (!isReversed()) {
                requestedOrientation = 1;
            }
        } else if (rotation == 1) {
            if (isReversed()) {
                requestedOrientation = 1;
            }
        } else if (rotation == 2) {
            requestedOrientation = isReversed() ? 8 : 9;
        } else {
            requestedOrientation = !isReversed() ? 8 : 9;
        }
        activity.setRequestedOrientation(requestedOrientation);
    }

    private final void unlockOrientation() {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED.
        activity.setRequestedOrientation(-1);
    }

    public final void setOrientationLocked(boolean locked) {
        if (locked) {
            lockToCurrentRotation();
        } else {
            unlockOrientation();
        }
    }
}
