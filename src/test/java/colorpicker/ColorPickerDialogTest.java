/*
 * Tests the colour picker dialog by driving its views with touch events. open() shows a dialog on
 * a fresh activity and idles the looper so its views are laid out, and pick() drags the hue strip
 * and then the saturation square before pressing OK. The listener appends each callback to a
 * shared log, and pick() parses the chosen colour from that log. The checks cover how touch
 * positions map to hue, saturation and value with clamping, where the cursor starts for the
 * initial colour, and which callback each way of closing fires.
 */
package colorpicker;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torsavio.jotr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * Log of listener callbacks in call order; pick() clears it, the second test reads it whole.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Idling lets the dialog lay out its views before touches are sent, so widths and heights are
     * non-zero.
     */
    private AlertDialog open(int color) {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        new ColorPickerDialog(activity, color, new ColorPickerDialog.ColorPickerListener() {
            public void onColorSelected(int c) { calls.append("selected ").append(c); }
            public void onColorChosen(int c) { calls.append("chosen ").append(c); }
            public void onCancel() { calls.append("cancel"); }
        }).show();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Drags from the view's centre to the given fractions of its size. */
    private static void drag(View view, float fx, float fy) {
        // The down lands at the centre and the move goes to the given fraction of the size;
        // fractions outside 0..1 move past the edges, which the views are expected to clamp.
        float w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, fx * w, fy * h, 0));
    }

    /**
     * The parse assumes the log holds only "chosen " and a number, so dragging must not append
     * anything.
     */
    private int pick(float hueY, float satX, float satY) {
        calls.setLength(0);
        AlertDialog dialog = open(Color.BLUE);
        drag(dialog.findViewById(R.id.hueView), 0.5f, hueY);
        drag(dialog.findViewById(R.id.saturationView), satX, satY);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return Integer.parseInt(calls.substring("chosen ".length()));
    }

    @Test
    public void touchesMapToHueSaturationValueClampedToTheViews() {
        // Hue: top 0, bottom 360; saturation: x; value: 1 - y.
        assertEquals(Color.RED, pick(-1f, 2f, -1f));
        // Hue 1/3 of 360 is 120 (green), with saturation 1 and value 1 - 0 = 1.
        assertEquals(Color.GREEN, pick(1 / 3f, 1f, 0f));
        // Hue 2 clamps to 360, the same hue as 0; saturation 0.5 and value 1 - 0.75 = 0.25.
        assertEquals(Color.HSVToColor(new float[]{0f, 0.5f, 0.25f}), pick(2f, 0.5f, 0.75f));
        // y 2 clamps to 1, so value is 0 and the result is black whatever the hue and saturation.
        assertEquals(Color.BLACK, pick(0.5f, -1f, 2f));
    }

    @Test
    public void opensOnItsColourAndReportsHowItCloses() {
        AlertDialog dialog = open(0xFF336699);
        View hue = dialog.findViewById(R.id.hueView), cursor = dialog.findViewById(R.id.cursorView);
        // Hue 210: the cursor's centre sits 210/360 down the strip.
        assertEquals(hue.getY() + hue.getHeight() * 210f / 360f, cursor.getY() + cursor.getHeight() / 2f, 1f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        open(0xFF336699).cancel();
        open(0xFF336699).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK reports chosen, cancel() reports selected and the negative button reports cancel,
        // each with the starting colour because nothing was dragged.
        assertEquals("chosen " + 0xFF336699 + "selected " + 0xFF336699 + "cancel", calls.toString());
    }
}
