/*
 * A text row built in code. The constructor takes a mask that decides which arguments fall back to
 * null. On each bind, the row gets its text, an optional text appearance and its gravity.
 */
package items;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import recycler.ListItem;

/**
 * A full-width line showing text, or textRes when text is null.
 */
public final class TextItem extends ListItem<TextView> {

    private final String text;
    private final Integer textRes;
    private final Integer textAppearance;
    private final int gravity;

    /**
     * Bits 1, 2 and 4 of mask leave text, textRes and textAppearance at their default, null.
     * The three parameters after textAppearance are never given by a caller (bits 8, 16 and 32
     * are always set), so this class does not know their meaning and does not read them.
     */
    public TextItem(String text, Integer textRes, Integer textAppearance, Object unused1,
            Object unused2, Object unused3, int gravity, int mask,
            DefaultConstructorMarker marker) {
        // For example, mask 58 (2 + 8 + 16 + 32) keeps text and textAppearance as passed and sets
        // textRes to null.
        this.text = (mask & 1) != 0 ? null : text;
        this.textRes = (mask & 2) != 0 ? null : textRes;
        this.textAppearance = (mask & 4) != 0 ? null : textAppearance;
        this.gravity = gravity;
    }

    @Override
    protected TextView createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void bind(TextView view) {
        if (text != null) {
            view.setText(text);
        } else {
            // This branch is reached only when text is null, and textRes is unboxed here. So every
            // row needs text or textRes, or this line throws NullPointerException.
            view.setText(textRes);
        }
        if (textAppearance != null) {
            TextViewCompat.setTextAppearance(view, textAppearance);
        }
        // Gravity is set on every bind, so a recycled view never keeps another row's gravity.
        view.setGravity(gravity);
    }
}
