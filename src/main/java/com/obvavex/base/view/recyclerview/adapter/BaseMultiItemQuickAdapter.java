/*
 * Extends BaseQuickAdapter with three registries. addItemType fills the layouts and provider
 * classes, both keyed by item type. Provider instances are keyed by the string from getItemKey and
 * are filled on demand. getDefItemViewType turns each item into its type or the not-found marker,
 * onCreateDefViewHolder inflates the matching layout, and convert hands binding to the provider
 * for the item's key. Providers are made by reflection, so every type must be registered before
 * its rows are bound to get a layout and binding.
 */
package com.obvavex.base.view.recyclerview.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvavex.base.view.recyclerview.holder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseItemProvider;

/**
 * Adapter whose rows differ by type: each type registered with {@link #addItemType} has its own
 * layout and its own {@link BaseItemProvider}, which binds the rows of that type.
 *
 * <p>A provider class needs a public constructor taking the adapter; it is made when the first
 * row with its key is bound, and then kept for every row with the same {@link #getItemKey key}.
 * Rows whose type is not registered get an empty view and are not bound.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * View type of rows whose item type was not registered.
     */
    private static final int TYPE_NOT_FOUND = -404;

    private final SparseIntArray layouts = new SparseIntArray();
    @SuppressWarnings("rawtypes")
    private final SparseArray<Class<? extends BaseItemProvider>> providerClasses = new SparseArray<>();
    @SuppressWarnings("rawtypes")
    private final Map<String, BaseItemProvider> providers = new HashMap<>();

    public BaseMultiItemQuickAdapter(@Nullable RecyclerView recyclerView, @Nullable List<T> data) {
        super(recyclerView, 0, data);
    }

    /**
     * Type of {@code item}; rows are laid out and bound by what is registered for it.
     */
    public abstract int getItemType(T item);

    /**
     * Rows with the same key share one provider instance. By default the key is the item type.
     */
    @NonNull
    public String getItemKey(T item) {
        // An item of type 3 gets the key "3". Overriding this lets rows of the same type use
        // separate provider instances, while the provider class is still chosen by type.
        return String.valueOf(getItemType(item));
    }

    /**
     * Rows of {@code type} use {@code layoutResId} and are bound by an instance of
     * {@code providerClass}.
     */
    @SuppressWarnings("rawtypes")
    public void addItemType(int type, @LayoutRes int layoutResId,
            @NonNull Class<? extends BaseItemProvider> providerClass) {
        // Registering a type again replaces its layout and class, but a provider already created
        // for its key stays in use.
        layouts.put(type, layoutResId);
        providerClasses.put(type, providerClass);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        if (item == null) {
            return TYPE_NOT_FOUND;
        }
        int type = getItemType(item);
        // Unregistered types and null items share one view type, so they all reuse the empty
        // holder.
        return layouts.indexOfKey(type) >= 0 ? type : TYPE_NOT_FOUND;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NOT_FOUND) {
            View empty = new View(parent.getContext());
            // A 0 by 0 size keeps unknown rows from taking any space in the list.
            empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return createBaseViewHolder(empty);
        }
        return createBaseViewHolder(getItemView(layouts.get(viewType), parent));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void convert(K helper, T item, int position, boolean isScrolling) {
        if (item == null) {
            return;
        }
        BaseItemProvider provider = getProvider(item);
        if (provider != null) {
            provider.convert(helper, item, position, isScrolling);
        }
    }

    @SuppressWarnings("rawtypes")
    @Nullable
    private BaseItemProvider getProvider(T item) {
        String key = getItemKey(item);
        // Looked up by key, not by type, so the first item with a given key fixes the provider
        // instance that later items with that key get.
        BaseItemProvider provider = providers.get(key);
        if (provider == null) {
            Class<? extends BaseItemProvider> providerClass = providerClasses.get(getItemType(item));
            if (providerClass == null) {
                return null;
            }
            provider = createProvider(providerClass);
            providers.put(key, provider);
        }
        return provider;
    }

    @SuppressWarnings("rawtypes")
    private BaseItemProvider createProvider(Class<? extends BaseItemProvider> providerClass) {
        for (Constructor<?> constructor : providerClass.getConstructors()) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            // Accepts any public one-parameter constructor whose parameter type this adapter is an
            // instance of, so one declared with a supertype of the adapter also matches;
            // getConstructors lists only public ones.
            if (parameterTypes.length == 1 && parameterTypes[0].isInstance(this)) {
                try {
                    return (BaseItemProvider) constructor.newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + providerClass.getName(), e);
                }
            }
        }
        // Reached when no public one-argument constructor fits. The error appears when the first
        // row of that type is bound, not at addItemType.
        throw new IllegalStateException(providerClass.getName()
                + " needs a public constructor taking " + getClass().getName());
    }
}
