/*
 * Base for the binder of one row type: a subclass gets its owning adapter through the constructor,
 * and the adapter then calls convert for each row of that type.
 */
package unnamed;

/**
 * Binds the rows of one item type of a multi-type adapter (see
 * com.obvavex.base.view.recyclerview.adapter.BaseMultiItemQuickAdapter#addItemType). The adapter
 * makes one instance per item key through the public constructor that takes the adapter.
 *
 * <p>Written in Java so that subclasses may override {@link #convert} with nullable or non-null
 * parameters alike.
 *
 * @param <A> the adapter type
 * @param <VH> the row holder type
 * @param <T> the item type
 */
public abstract class BaseItemProvider<A, VH, T> {

    /**
     * Final and set once in the constructor, so getAdapter answers the same adapter for the
     * provider's whole life.
     */
    private final A adapter;

    public BaseItemProvider(A adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter this provider binds rows for.
     */
    public A getAdapter() {
        return adapter;
    }

    /**
     * Binds one row. {@code position} is the item's index in the adapter's data;
     * {@code isScrolling} tells whether the list was scrolling when the row was bound.
     */
    public abstract void convert(VH holder, T data, int position, boolean isScrolling);
}
