/*
 * Abstract holder that exposes its view as LayoutContainer's containerView and leaves binding an
 * element to subclasses.
 */
package com.lanvedex.recyclerview

import android.support.v7.widget.RecyclerView
import android.view.View
import kotlinx.android.extensions.LayoutContainer

abstract class BaseViewHolder<in T>(
        view: View
) : RecyclerView.ViewHolder(view), LayoutContainer {

    override val containerView: View = view

    abstract fun bind(element: T)

}
