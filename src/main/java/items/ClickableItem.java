/*
 * A list row: createView inflates list_item, and bind fills its image and title from the two
 * resource ids.
 */
package items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ListItemBinding;

import com.torsavio.jotr.R;

import recycler.ListItem;

/**
 * An icon and a title on the list_item layout.
 */
public final class ClickableItem extends ListItem<View> {

    private final int iconRes;
    private final int titleRes;

    public ClickableItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    @Override
    protected View createView(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so that the layout's own params are kept.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
    }

    @Override
    protected void bind(View view) {
        // bind also runs on recycled rows, so both the icon and the title are set every time.
        ListItemBinding binding = ListItemBinding.bind(view);
        binding.image.setImageResource(iconRes);
        binding.title.setText(titleRes);
    }
}
