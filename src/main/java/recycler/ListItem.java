/*
 * Base row for ItemAdapter. Subclasses supply createView and bind, while onClick and withPadding
 * set optional behaviour and return the item so calls can be chained. The adapter calls bindView,
 * which runs bind and then applies the padding and the click listener.
 */
package recycler;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row of an ItemAdapter. T is the row's view: createView makes it and bind fills it.
 */
public abstract class ListItem<T extends View> {

    private View.OnClickListener onClick;

    // Null until withPadding is called; the row then keeps the padding its view was made with.
    private int[] padding;

    protected abstract T createView(ViewGroup parent);

    protected abstract void bind(T view);

    public ListItem<T> onClick(View.OnClickListener onClick) {
        this.onClick = onClick;
        return this;
    }

    /**
     * A side passed as null gets no padding.
     */
    public ListItem<T> withPadding(Integer left, Integer top, Integer right, Integer bottom) {
        padding = new int[]{
                left == null ? 0 : left,
                top == null ? 0 : top,
                right == null ? 0 : right,
                bottom == null ? 0 : bottom};
        return this;
    }

    /**
     * Bits 1, 2, 4 and 8 of mask leave left, top, right and bottom at their default, null.
     */
    public static <T extends View> ListItem<T> withPadding$default(ListItem<T> item, Integer left,
            Integer top, Integer right, Integer bottom, int mask, Object marker) {
        // For example, mask 5 (1 + 4) sets left and right to null, and withPadding then turns
        // those into 0.
        if ((mask & 1) != 0) left = null;
        if ((mask & 2) != 0) top = null;
        if ((mask & 4) != 0) right = null;
        if ((mask & 8) != 0) bottom = null;
        return item.withPadding(left, top, right, bottom);
    }

    @SuppressWarnings("unchecked")
    final void bindView(View view) {
        // The cast is unchecked, but ItemAdapter only hands a view to an item of the same class as
        // the item that made it.
        bind((T) view);
        if (padding != null) {
            // Applied after bind, so this padding overrides any padding that bind set.
            view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        // Items of one class share recycled views, so a row without a listener clears the old one.
        view.setOnClickListener(onClick);
        // setOnClickListener makes the view clickable even when the listener is null, so this call
        // turns that off again.
        view.setClickable(onClick != null);
    }
}
