/*
 * Lets a view expose its CommonAdapter. Implementers supply only getAdapter and setAdapter, and
 * every notify method defaults to forwarding the same call to the adapter that getAdapter returns.
 */
package com.lanvedex.recyclerview

interface IAdapterView {
    fun getAdapter(): CommonAdapter<Any>

    fun setAdapter(adapter: CommonAdapter<Any>)

    /**
     * Each call fetches the adapter afresh, so after setAdapter the notifications reach the new
     * one.
     */
    fun notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int) {
        getAdapter().notifyItemChanged(position)
    }

    fun notifyItemInserted(position: Int) {
        getAdapter().notifyItemInserted(position)
    }

    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        getAdapter().notifyItemRangeChanged(positionStart, itemCount)
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        getAdapter().notifyItemRangeInserted(positionStart, itemCount)
    }

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        getAdapter().notifyItemRangeRemoved(positionStart, itemCount)
    }

    fun notifyItemRemoved(position: Int) {
        getAdapter().notifyItemRemoved(position)
    }
}
