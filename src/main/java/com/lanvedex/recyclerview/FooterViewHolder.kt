/*
 * Base for footer holders; a constraint mapping to one enables CommonAdapter's footer paging.
 */
package com.lanvedex.recyclerview

import android.view.View

abstract class FooterViewHolder<in T> : BaseViewHolder<T> {
    constructor(itemView: View) : super(itemView)
}
