/*
 * Adapter whose rows are ListItems. setItems swaps in the whole list, and getItemViewType groups
 * items by class. onCreateViewHolder asks the first item of that class to make a view, and
 * onBindViewHolder has the item at the position fill it.
 */
package recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of ListItems. Each item class is one view type, and its items make and fill the
 * views.
 */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListItem<?>> items = new ArrayList<>();

    void setItems(List<ListItem<?>> items) {
        this.items = items;
        // The list is replaced by reference, and every row is then rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type is the position of the first item of the same class. This holds across
     * refreshes only because a screen builds its items in the same order each time.
     */
    @Override
    public int getItemViewType(int position) {
        Class<?> type = items.get(position).getClass();
        // For example, items [Header, Text, Text, Header] give view types 0, 1, 1, 0. The scan
        // always stops, at the latest at the position itself.
        int first = 0;
        while (items.get(first).getClass() != type) first++;
        return first;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an index into items, so the item at that index belongs to the class that
        // should make the view. ViewHolder is abstract, hence the empty subclass.
        return new RecyclerView.ViewHolder(items.get(viewType).createView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        items.get(position).bindView(holder.itemView);
    }
}
