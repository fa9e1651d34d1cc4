/*
 * Sets each cell's offsets so that gaps between columns are equal, splitting spacing across a
 * cell's left and right sides according to its column. Rows are spaced through top or bottom
 * offsets, and any layout manager other than a grid counts as a single column.
 */
package com.lanvedex.recyclerview.decorator

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Equal gaps of spacing px between the cells of a GridLayoutManager list; with includeEdge the
 * outer edges get the same gap.
 */
class GridSpacingItemDecoration(
        private val spacing: Int,
        private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // The column calculation assumes every item takes one span. Example with spacing 30, 3
        // columns and includeEdge: left/right come out as 30/10, 20/20 and 10/30, so each inner
        // gap is 30.
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
