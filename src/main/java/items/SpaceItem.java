/*
 * A blank spacer row: createView makes a plain View, and bind gives it its size.
 */
package items;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recycler.ListItem;

/**
 * An empty full-width row of the height given to withHeight.
 */
public final class SpaceItem extends ListItem<View> {

    /**
     * Stays zero until withHeight is called, and a zero gives a row with no height.
     */
    private int height;

    public SpaceItem withHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    protected void bind(View view) {
        // Set in bind rather than in createView because a recycled view may come from a SpaceItem
        // of another height.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
