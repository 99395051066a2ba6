/*
 * A header row built in code. createView makes a full-width TextView and styles it once, and bind
 * only sets the title, since every header shares the same look.
 */
package items;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavio.jotr.R;

import recycler.ListItem;

/**
 * A section title in the accent colour.
 */
public final class HeaderItem extends ListItem<TextView> {

    private final int titleRes;

    public HeaderItem(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected TextView createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextViewCompat.setTextAppearance(view, R.style.TextAppearance_AppCompat_Body2);
        // The color is set after the text appearance because applying an appearance can replace
        // the text color. In the other order the accent could be lost.
        view.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color_accent));
        return view;
    }

    @Override
    protected void bind(TextView view) {
        view.setText(titleRes);
    }
}
