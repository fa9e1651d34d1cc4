/*
 * Reserves space for, and paints, a divider drawable in a vertical RecyclerView. getItemOffsets
 * leaves room of the drawable's intrinsic height above or below each row. onDraw paints the
 * drawable into exactly that room for each attached child. Both use hasTop and hasBottom, so
 * reserved space and painted dividers always agree.
 */
package com.lanvedex.recyclerview.decorator

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws the drawable between the rows of a vertical list, and above the first row / below the
 * last row when drawStart / drawEnd are set. The drawable's intrinsic height is the divider height.
 */
class LinearItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    var drawStart = false

    var drawEnd = false

    // Callers also write the flags as isDrawStart / isDrawEnd and setDrawStart() / setDrawEnd().
    var isDrawStart: Boolean
        get() = drawStart
        /**
         * The default setter of isDrawStart would also compile to setDrawStart and clash with the
         * setter of drawStart, so it is renamed.
         */
        @JvmName("setIsDrawStart") set(value) {
            drawStart = value
        }

    var isDrawEnd: Boolean
        get() = drawEnd
        @JvmName("setIsDrawEnd") set(value) {
            drawEnd = value
        }

    /**
     * Renamed on the JVM because the own setter of drawStart already takes the name setDrawStart;
     * Java callers use applyDrawStart.
     */
    @JvmName("applyDrawStart")
    fun setDrawStart(drawStart: Boolean) {
        this.drawStart = drawStart
    }

    @JvmName("applyDrawEnd")
    fun setDrawEnd(drawEnd: Boolean) {
        this.drawEnd = drawEnd
    }

    private fun hasTop(position: Int) = drawStart && position == 0

    /**
     * Every row but the last gets a bottom divider; the last gets one only with drawEnd. With 5
     * items and drawEnd false, positions 0 to 3 get one.
     */
    private fun hasBottom(position: Int, count: Int) = drawEnd || position < count - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        val height = divider.intrinsicHeight
        outRect.set(0, if (hasTop(position)) height else 0, 0, if (hasBottom(position, count)) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val count = state.itemCount
        val height = divider.intrinsicHeight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (hasTop(position)) {
                // Positioned from the child's outer margin edge and shifted by translationY, so
                // dividers follow rows while they animate.
                val bottom = child.top - params.topMargin + Math.round(child.translationY)
                divider.setBounds(left, bottom - height, right, bottom)
                divider.draw(c)
            }
            if (hasBottom(position, count)) {
                val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
                divider.setBounds(left, top, right, top + height)
                divider.draw(c)
            }
        }
    }
}
