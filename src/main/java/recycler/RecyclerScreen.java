/*
 * Contract for a list screen, with default bodies in DefaultImpls. getAdapter installs a layout
 * manager and an ItemAdapter the first time it is called. refresh asks buildItems to fill a fresh
 * list and hands that list to the adapter. resetList drops the adapter so that the next getAdapter
 * starts over.
 */
package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen whose content is one RecyclerView filled with the items from buildItems.
 * DefaultImpls holds the default bodies that implementers delegate to.
 */
public interface RecyclerScreen {

    boolean isActive();

    RecyclerView getRecyclerView();

    void refresh(UpdateRequest request, boolean animate, Long delay);

    boolean hasFixedSize();

    ItemAdapter getAdapter();

    void resetList();

    RecyclerView.LayoutManager getLayoutManager();

    /**
     * Receives the adapter and an empty list to fill, and the list it returns becomes the
     * adapter's items.
     */
    List<ListItem<?>> buildItems(ItemAdapter adapter, List<ListItem<?>> data);

    final class DefaultImpls {

        /**
         * Bits 1, 2 and 4 of mask leave request, animate and delay at their defaults: null, false
         * and null.
         */
        public static void refresh$default(RecyclerScreen screen, UpdateRequest request,
                boolean animate, Long delay, int mask, Object marker) {
            // For example, mask 6 (2 + 4) keeps request but sets animate to false and delay to
            // null.
            if ((mask & 1) != 0) request = null;
            if ((mask & 2) != 0) animate = false;
            if ((mask & 4) != 0) delay = null;
            screen.refresh(request, animate, delay);
        }

        /**
         * Rebuilds the whole list, so request is not read; no item animates, so neither is
         * animate. A delay posts the refresh, which is then skipped if the screen has gone.
         */
        public static void refresh(RecyclerScreen screen, UpdateRequest request, boolean animate,
                Long delay) {
            if (delay != null) {
                // The delayed call passes delay as null, so when it runs it reaches the active
                // check below instead of posting again.
                screen.getRecyclerView().postDelayed(
                        () -> screen.refresh(request, animate, null), delay);
                return;
            }
            // An inactive screen is left untouched, including its adapter.
            if (!screen.isActive()) return;

            ItemAdapter adapter = screen.getAdapter();
            // getAdapter runs before buildItems, so the adapter and the layout manager already
            // exist when the items are built.
            adapter.setItems(screen.buildItems(adapter, new ArrayList<>()));
        }

        public static boolean hasFixedSize(RecyclerScreen screen) {
            return true;
        }

        /**
         * The first call sets the layout manager and a new adapter on the RecyclerView.
         */
        public static ItemAdapter getAdapter(RecyclerScreen screen) {
            RecyclerView recyclerView = screen.getRecyclerView();
            // Only the first call, or the first call after resetList, sets things up; later calls
            // return the adapter already installed.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setLayoutManager(screen.getLayoutManager());
                recyclerView.setHasFixedSize(screen.hasFixedSize());
                recyclerView.setAdapter(new ItemAdapter());
            }
            // The cast holds as long as nothing but this method installs the adapter.
            return (ItemAdapter) recyclerView.getAdapter();
        }

        /**
         * Drops the adapter, so the next refresh starts from a new one.
         */
        public static void resetList(RecyclerScreen screen) {
            screen.getRecyclerView().setAdapter(null);
        }

        public static RecyclerView.LayoutManager getLayoutManager(RecyclerScreen screen) {
            // A new manager is made on each call, and getAdapter calls this only when it installs
            // the adapter.
            return new LinearLayoutManager(screen.getRecyclerView().getContext());
        }
    }
}
