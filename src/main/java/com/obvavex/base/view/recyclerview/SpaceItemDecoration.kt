/*
 * Sets offsets for each item from its adapter position and the layout manager. Grids work by
 * column within the span count, and linear lists by first and last position along their
 * orientation. Any other manager is treated as a one-column grid.
 */
package com.obvavex.base.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the items of a list or grid, in pixels: [horizontalSpace] between columns,
 * [verticalSpace] between rows. With [includeEdge] the same spaces are also kept between the
 * items and the list's edges. In a grid every column ends up the same width.
 */
class SpaceItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> gridOffsets(outRect, position, manager.spanCount)
            is LinearLayoutManager -> linearOffsets(outRect, position, state.itemCount, manager.orientation)
            else -> gridOffsets(outRect, position, 1)
        }
    }

    private fun gridOffsets(outRect: Rect, position: Int, spanCount: Int) {
        // Column and first row are worked out from the position alone, which holds while every
        // item takes one span.
        val column = position % spanCount
        if (includeEdge) {
            // Each gap between columns is split so that every item gives up the same width. With
            // includeEdge, 3 columns and 30 px, left/right are 30/10, 20/20 and 10/30, which is 40
            // px for each item.
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount
            outRect.right = (column + 1) * horizontalSpace / spanCount
            if (position < spanCount) {
                outRect.top = verticalSpace
            }
            outRect.bottom = verticalSpace
        } else {
            // Without the edges, 3 columns and 30 px give 0/20, 10/10 and 20/0, so each item gives
            // up 20 px and the inner gaps are 30 px.
            outRect.left = column * horizontalSpace / spanCount
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
            if (position >= spanCount) {
                outRect.top = verticalSpace
            }
        }
    }

    private fun linearOffsets(outRect: Rect, position: Int, itemCount: Int, orientation: Int) {
        val first = position == 0
        val last = position == itemCount - 1
        if (orientation == RecyclerView.HORIZONTAL) {
            // Every item but the first carries the gap on its leading side, so each gap is counted
            // once; the trailing edge gets space only on the last item, and only with includeEdge.
            outRect.left = if (first) (if (includeEdge) horizontalSpace else 0) else horizontalSpace
            outRect.right = if (last && includeEdge) horizontalSpace else 0
            if (includeEdge) {
                outRect.top = verticalSpace
                outRect.bottom = verticalSpace
            }
        } else {
            outRect.top = if (first) (if (includeEdge) verticalSpace else 0) else verticalSpace
            outRect.bottom = if (last && includeEdge) verticalSpace else 0
            if (includeEdge) {
                outRect.left = horizontalSpace
                outRect.right = horizontalSpace
            }
        }
    }
}
