package com.lanvedex.recyclerview.entity

/**
 * The load-more row at the end of a list, shown by LoadMoreViewHolder.
 */
class LoadMore(currentPage: Int = 1, pageSize: Int = 15) : Footer(currentPage, pageSize)
