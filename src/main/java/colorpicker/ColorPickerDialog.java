/*
 * Shows an AlertDialog whose view holds a hue strip, a saturation/value square and two marker
 * views. The touch listeners write straight into the shared hsv array and then move the markers.
 * The buttons and the cancel handler read the same array when they fire, so the listener always
 * gets the color as it was last touched.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.binding.DialogColorpickBinding;

import com.torsavio.jotr.R;

/**
 * Dialog that picks a color from a hue strip and a saturation/value square.
 */
public class ColorPickerDialog {

    public interface ColorPickerListener {
        /** The dialog was closed by back or a touch outside; gives the color picked so far. */
        void onColorSelected(int color);

        /** OK was pressed. */
        void onColorChosen(int color);

        /** Cancel was pressed. */
        void onCancel();
    }

    private final DialogColorpickBinding binding;
    private final AlertDialog dialog;
    /** Hue in degrees (0 to 360), saturation and value (0 to 1). */
    private final float[] hsv = new float[3];

    public ColorPickerDialog(Context context, int color, ColorPickerListener listener) {
        // Start from the given color's hue, saturation and value, and tint the square with that
        // hue before any touch.
        Color.colorToHSV(color, hsv);
        binding = DialogColorpickBinding.inflate(LayoutInflater.from(context));
        binding.saturationView.setHue(hsv[0]);

        // The strip runs from 0 degrees (red) at the top down to 360 at the bottom.
        binding.hueView.setOnTouchListener((view, event) -> {
            // For example, a touch at y = 150 on a 300-pixel strip gives 360 × 0.5 = 180 degrees.
            // A drag past either end is clamped to 0 or 360.
            hsv[0] = 360f * clamp(event.getY() / view.getHeight());
            binding.saturationView.setHue(hsv[0]);
            placeMarkers();
            // Returning true consumes the down event, so the move events of a drag keep arriving
            // at this listener.
            return true;
        });
        // Saturation grows to the right, value grows to the top.
        binding.saturationView.setOnTouchListener((view, event) -> {
            hsv[1] = clamp(event.getX() / view.getWidth());
            // For example, a touch a quarter of the way across and at the very top gives
            // saturation 0.25 and value 1.
            hsv[2] = 1f - clamp(event.getY() / view.getHeight());
            placeMarkers();
            return true;
        });
        // Sizes are known only after layout.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(this::placeMarkers);

        dialog = new AlertDialog.Builder(context, R.style.AlertDialogDefault)
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onColorChosen(Color.HSVToColor(hsv)))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onColorSelected(Color.HSVToColor(hsv)))
                .create();
    }

    public void show() {
        dialog.show();
    }

    private static float clamp(float fraction) {
        return Math.max(0f, Math.min(1f, fraction));
    }

    /**
     * Centres the cursor on the hue's height on the strip and the target on the saturation/value
     * point of the square.
     */
    private void placeMarkers() {
        View hue = binding.hueView;
        View cursor = binding.cursorView;
        cursor.setX(hue.getX() + (hue.getWidth() - cursor.getWidth()) / 2f);
        // For example, hue 90 on a 400-pixel strip puts the cursor's centre 100 pixels below the
        // strip's top. The strip's own x and y are added so that the cursor is placed relative to
        // the strip.
        cursor.setY(hue.getY() + hsv[0] / 360f * hue.getHeight() - cursor.getHeight() / 2f);

        View square = binding.saturationView;
        View target = binding.targetView;
        target.setX(square.getX() + hsv[1] * square.getWidth() - target.getWidth() / 2f);
        // Value is inverted here just as in the touch handler, so value 1 puts the target on the
        // square's top edge.
        target.setY(square.getY() + (1f - hsv[2]) * square.getHeight() - target.getHeight() / 2f);
    }
}
