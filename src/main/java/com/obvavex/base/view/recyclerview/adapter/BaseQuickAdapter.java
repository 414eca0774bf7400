/*
 * Turns a list of items into RecyclerView rows and adds up to four kinds of extra row around them:
 * one header row holding every header view, an empty row that stands in for the data while it is
 * empty, one footer row, and a load-more row. getItemCount, getItemViewType, getFooterViewPosition
 * and getLoadMoreViewPosition all derive the row layout from the same counts, so every notify call
 * lands on the row that getItemViewType names. Paging state lives in mLoading, mLoadMoreStatus and
 * mLoadMoreEndGone. Binding the load-more row calls autoLoadMore, which sets that state, and
 * addData, loadMoreComplete, loadMoreEnd, setNewData and clear move it back.
 */
package com.obvavex.base.view.recyclerview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obvavex.base.view.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter in the style of BRVAH 2.x: one row layout per item, optional header, footer and
 * empty views, and a load-more row at the end.
 *
 * <p>Rows are laid out as: header (all header views in one row), data rows, footer (all footer
 * views in one row), load-more row. When the data is empty and an empty view is set, the empty
 * view takes the place of the data rows and no load-more row is shown.
 *
 * <p>Written in Java so that subclasses may override {@link #convert} with nullable or non-null
 * parameters alike. The position given to {@code convert} is the index in {@link #getData()},
 * not the adapter position.
 *
 * <p>Load more: once a listener is set, binding the load-more row (that is, scrolling to the end
 * of a non-empty list) asks the listener for the next page, once, until the page is answered by
 * {@link #addData}, {@link #loadMoreComplete()}, {@link #loadMoreEnd(boolean)} or
 * {@link #setNewData}. After {@link #loadMoreEnd(boolean)} no more pages are asked for until the
 * data is replaced or cleared.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types of the extra rows. onCreateViewHolder and onBindViewHolder test these before
     * handing any other type to the data-row path, so a getDefItemViewType override must return
     * values other than these four, or its rows are built as header, footer, empty or load-more
     * rows.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Paging states. DEFAULT lets the next page be asked for, LOADING means a request is out, and
     * END means no more pages come; only DEFAULT lets autoLoadMore fire.
     */
    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_END = 3;

    /**
     * Texts set by bindLoadMoreView: the first while the status is anything but END, the second at
     * END.
     */
    private static final String LOAD_MORE_LOADING_TEXT = "正在加载...";
    private static final String LOAD_MORE_END_TEXT = "没有更多了";

    /**
     * Asked for the next page when the load-more row comes into view.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * The list given to the constructor or to {@link #setNewData} (kept by reference, not copied),
     * or a new list when null was given.
     */
    protected List<T> mData;
    /**
     * Row layout that getItemView inflates for every data row unless onCreateDefViewHolder is
     * overridden.
     */
    @LayoutRes
    protected int mLayoutResId;

    /**
     * The list the adapter was made for; replaced by the one it is attached to.
     */
    @Nullable
    private RecyclerView mRecyclerView;

    /**
     * Each container is a single adapter row however many views it holds, so getHeaderLayoutCount
     * is only ever 0 or 1.
     */
    @Nullable
    private LinearLayout mHeaderLayout;
    @Nullable
    private LinearLayout mFooterLayout;
    /**
     * mEmptyLayout is kept across setEmptyView calls; mEmptyView alone decides whether an empty
     * view counts as set, and removeEmptyView clears it while keeping the frame.
     */
    @Nullable
    private FrameLayout mEmptyLayout;
    @Nullable
    private View mEmptyView;

    @Nullable
    private RequestLoadMoreListener mLoadMoreListener;
    /**
     * mLoadMoreEnable follows the listener in setOnLoadMoreListener but can be switched off on its
     * own; mLoading blocks a second request while one is out.
     */
    private boolean mLoadMoreEnable = false;
    private boolean mLoading = false;
    private int mLoadMoreStatus = LOAD_MORE_DEFAULT;
    /**
     * Set only by loadMoreEnd(true); together with END status it drops the load-more row in
     * getLoadMoreViewCount.
     */
    private boolean mLoadMoreEndGone = false;

    public BaseQuickAdapter(@Nullable RecyclerView recyclerView, @LayoutRes int layoutResId,
            @Nullable List<T> data) {
        // Used by autoLoadMore to post the request and by isScrolling; onAttachedToRecyclerView
        // overwrites it.
        this.mRecyclerView = recyclerView;
        this.mLayoutResId = layoutResId;
        // mData is never null after this. A given list is used as is, so it must support addAll,
        // remove and clear for addData, remove and clear to work.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one data row. {@code position} is the item's index in {@link #getData()};
     * {@code isScrolling} tells whether the list was scrolling when the row was bound.
     */
    protected abstract void convert(K helper, T item, int position, boolean isScrolling);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Returns null for an index outside the data rather than throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Replaces the data with {@code data} (kept by reference; null means empty) and starts paging
     * over.
     */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Reset before notifying, so the rebuild reads the new paging state; a list that had
        // reached END can page again.
        resetLoadMore();
        notifyDataSetChanged();
    }

    /**
     * Appends a page. A pending load-more request counts as answered.
     */
    public void addData(@Nullable Collection<? extends T> newData) {
        // A null page returns early without touching mLoading, so a pending request stays
        // unanswered.
        if (newData == null) {
            return;
        }
        int oldSize = mData.size();
        mData.addAll(newData);
        // Clears the pending flag so the next bind of the load-more row may ask again. An END
        // status is kept, so appending after loadMoreEnd does not restart paging.
        mLoading = false;
        if (mLoadMoreStatus == LOAD_MORE_LOADING) {
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
        }
        if (oldSize == 0) {
            // The empty view and the load-more row come and go with the first items.
            notifyDataSetChanged();
        } else {
            // Example: with one header and 10 items, adding 5 inserts 5 rows at position 11, after
            // the last old data row and before the footer and load-more rows.
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        }
    }

    /**
     * Removes the item at data index {@code position}; an index outside the data is ignored.
     */
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        // When the last item goes, the empty row and the load-more row may change as well, so the
        // whole list is rebuilt.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // Data index to adapter row: with a header, data index 3 is row 4.
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        // Rows after the removed one now have smaller data indexes, so they are rebound to pass
        // the new index to convert. Example: 10 items, remove index 3, 9 remain, and 6 rows are
        // rebound from the removed slot on.
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    /**
     * Empties the data and starts paging over.
     */
    public void clear() {
        // Clears the list object in place, so a list handed to the constructor or setNewData is
        // emptied for any other holder of it too.
        mData.clear();
        resetLoadMore();
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- header, footer, empty view

    public void addHeaderView(@NonNull View header) {
        if (mHeaderLayout == null) {
            // The container is made on the first call, from the first header's context.
            mHeaderLayout = createContainer(header.getContext());
        }
        // A view that still has a parent cannot be added to another, so detach frees it first.
        detach(header);
        mHeaderLayout.addView(header);
        // The first header adds row 0; later headers only grow that row, so it is rebound in
        // place.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public void addFooterView(@NonNull View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = createContainer(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        // Computed after the add: the header count plus either 1 for the empty row or the data
        // size.
        int position = getFooterViewPosition();
        if (mFooterLayout.getChildCount() == 1) {
            notifyItemInserted(position);
        } else {
            notifyItemChanged(position);
        }
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Shown in place of the data rows while the data is empty.
     */
    public void setEmptyView(@NonNull View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // Fills the list in both directions so the empty view can lay itself out over the
            // whole visible area.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only one empty view at a time; a former one is dropped from the frame.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        mEmptyView = emptyView;
        // Full rebuild, because the empty row may take the place of the data rows or give it back.
        notifyDataSetChanged();
    }

    public boolean isEmptyViewShown() {
        // Both conditions are needed. With data present the empty view is ignored, and with no
        // empty view set an empty list shows header and footer only.
        return mEmptyView != null && mData.isEmpty();
    }

    public void removeEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView = null;
        if (mEmptyLayout != null) {
            mEmptyLayout.removeAllViews();
        }
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- load more

    public void setOnLoadMoreListener(@Nullable RequestLoadMoreListener listener) {
        // The old count is read before the change so notifyLoadMoreChanged can tell an insert from
        // a removal; a null listener turns load more off.
        int oldCount = getLoadMoreViewCount();
        mLoadMoreListener = listener;
        mLoadMoreEnable = listener != null;
        resetLoadMore();
        notifyLoadMoreChanged(oldCount);
    }

    /**
     * Turns the load-more row on or off. Turning it on again after it was off starts paging over;
     * turning it on while it is on changes nothing.
     */
    public void setEnableLoadMore(boolean enable) {
        // An unchanged value returns early, so calling setEnableLoadMore(true) while it is on does
        // not undo a loadMoreEnd.
        if (enable == mLoadMoreEnable) {
            return;
        }
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        // Turning off keeps the status; turning on resets it, so a list that had ended may page
        // again.
        if (enable) {
            resetLoadMore();
        }
        notifyLoadMoreChanged(oldCount);
    }

    /**
     * True while a load-more request is waiting for its page.
     */
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * The requested page has arrived; the next one is asked for when the load-more row is bound
     * again.
     */
    public void loadMoreComplete() {
        // The row stays (count 1 to 1) and is rebound; that bind runs autoLoadMore with DEFAULT
        // status, so a load-more row still on screen asks for the next page straight away.
        int oldCount = getLoadMoreViewCount();
        mLoading = false;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyLoadMoreChanged(oldCount);
    }

    /**
     * No more pages; the load-more row says so.
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages. With {@code gone} the load-more row is removed, otherwise it says that the
     * end is reached.
     */
    public void loadMoreEnd(boolean gone) {
        // With gone the count drops from 1 to 0 and the row is removed; otherwise the row stays
        // and is rebound with the end text and no progress bar.
        int oldCount = getLoadMoreViewCount();
        mLoading = false;
        mLoadMoreEndGone = gone;
        mLoadMoreStatus = LOAD_MORE_END;
        notifyLoadMoreChanged(oldCount);
    }

    private void resetLoadMore() {
        mLoading = false;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        mLoadMoreEndGone = false;
    }

    private int getLoadMoreViewCount() {
        // No row without a listener, with load more off, or with empty data; so an empty list
        // never pages, and while the empty row is shown there is no load-more row.
        if (mLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        if (mLoadMoreStatus == LOAD_MORE_END && mLoadMoreEndGone) {
            return 0;
        }
        return 1;
    }

    private void notifyLoadMoreChanged(int oldCount) {
        int newCount = getLoadMoreViewCount();
        int position = getLoadMoreViewPosition();
        // Cases: 1 to 0 remove, 0 to 1 insert, 1 to 1 rebind, 0 to 0 nothing. Header, data and
        // footer counts are unchanged here, so the position is where the row stood or will stand.
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(position);
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(position);
        } else if (newCount == 1) {
            notifyItemChanged(position);
        }
    }

    private int getFooterViewPosition() {
        // Example: one header with the empty row shown puts the footer at 2; with 10 items instead
        // it is at 11.
        return getHeaderLayoutCount() + (isEmptyViewShown() ? 1 : mData.size());
    }

    private int getLoadMoreViewPosition() {
        // Example: one header, 10 items and a footer put the load-more row at 12.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore() {
        // Fires once per page: mLoading and a non-DEFAULT status each block it until addData,
        // loadMoreComplete or a reset clears them. After END nothing fires.
        if (mLoadMoreListener == null || !mLoadMoreEnable || mLoading
                || mLoadMoreStatus != LOAD_MORE_DEFAULT) {
            return;
        }
        // State is set before the listener runs, so a listener that answers at once with addData
        // or loadMoreComplete clears it rather than being overwritten.
        mLoading = true;
        mLoadMoreStatus = LOAD_MORE_LOADING;
        final RequestLoadMoreListener listener = mLoadMoreListener;
        if (mRecyclerView != null) {
            // Not during the bind itself: the listener may change the data.
            mRecyclerView.post(listener::onLoadMoreRequested);
        } else {
            // Without a list to post on, the listener runs inside onBindViewHolder.
            listener.onLoadMoreRequested();
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // The empty row replaces the data and there is no load-more row. Example: one header and a
        // footer give 3.
        if (isEmptyViewShown()) {
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        // Example: 1 header, 10 items, 1 footer and load more on give 13.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        // Rows resolve in the order header, empty or data, footer, load-more.
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int index = position - headerCount;
        if (isEmptyViewShown()) {
            // Past the empty row only the footer can follow, since the load-more row is absent
            // while the data is empty.
            return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (index < mData.size()) {
            // Data rows get their data index, not the adapter position.
            return getDefItemViewType(index);
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        // Anything past the footer is the load-more row, which getItemCount counts only when
        // getLoadMoreViewCount is 1.
        return LOADING_VIEW;
    }

    /**
     * View type of the data row at data index {@code position}.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                // Each of these rows has a single container view, so any new holder takes that
                // same object, and detach pulls it from wherever it last sat.
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyLayout));
            case LOADING_VIEW:
                // Unlike the containers, a load-more view is built anew for each holder.
                return createBaseViewHolder(createLoadMoreView(parent.getContext()));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The cast holds only when K is BaseViewHolder itself; an adapter with a holder subclass
        // must override this.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Header, footer and empty views are set up by whoever added them, so there is nothing to
        // bind.
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreView(holder);
                // Bound before the request, so the row shows the loading text by the time the
                // listener is asked.
                autoLoadMore();
                break;
            default:
                // Adapter position back to data index: row 1 under a header is index 0.
                int index = position - getHeaderLayoutCount();
                convert(holder, getItem(index), index, isScrolling());
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces the constructor's list, so posting and scroll state use the list that is
        // actually showing the rows.
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header, footer, empty and load-more rows take the whole width of a grid.
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The existing lookup is kept for data rows, so their span sizes are unchanged.
            final GridLayoutManager.SpanSizeLookup defaultLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFullSpanType(getItemViewType(position))) {
                        // Example: in a 3-column grid a header returns 3 and fills the row.
                        return gridManager.getSpanCount();
                    }
                    return defaultLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        // A staggered grid has no span lookup, so full span is set on each extra row's layout
        // params when it is attached.
        if (isFullSpanType(holder.getItemViewType())) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }

    private static boolean isFullSpanType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW
                || viewType == LOADING_VIEW;
    }

    private boolean isScrolling() {
        // Any state other than idle, dragging or settling, counts as scrolling; without a list it
        // is false.
        return mRecyclerView != null && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    // ---------------------------------------------------------------- views made in code

    private static LinearLayout createContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        // Vertical so several header or footer views stack; it fills the list's width and wraps
        // its children's height.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Takes {@code view} out of a parent it may still have (a container is re-used when the
     * adapter is attached to a list again).
     */
    private static <V extends View> V detach(V view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private static View createLoadMoreView(Context context) {
        // Dip values are scaled by density and rounded to nearest: at density 3 the row is 120 px
        // high and the bar 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density + 0.5f)));
        // Child order matters: bindLoadMoreView reads child 0 as the progress bar and child 1 as
        // the text.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int barSize = (int) (16 * density + 0.5f);
        layout.addView(progressBar, new LinearLayout.LayoutParams(barSize, barSize));
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF999999);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMarginStart((int) (8 * density + 0.5f));
        layout.addView(textView, textParams);
        return layout;
    }

    private void bindLoadMoreView(K holder) {
        ViewGroup layout = (ViewGroup) holder.itemView;
        // Relies on the child order set in createLoadMoreView.
        View progressBar = layout.getChildAt(0);
        TextView textView = (TextView) layout.getChildAt(1);
        boolean end = mLoadMoreStatus == LOAD_MORE_END;
        // At END the bar is removed and the end text shown; in DEFAULT and LOADING the bar shows
        // with the loading text.
        progressBar.setVisibility(end ? View.GONE : View.VISIBLE);
        textView.setText(end ? LOAD_MORE_END_TEXT : LOAD_MORE_LOADING_TEXT);
    }
}
