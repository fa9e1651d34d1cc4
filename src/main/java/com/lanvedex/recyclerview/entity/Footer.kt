package com.lanvedex.recyclerview.entity

/**
 * The last item of a paged list. status: 256 loading, 257 more to load, 258 no more data,
 * 259 load error; CommonAdapter sets it and starts the next load from 257.
 */
open class Footer(
        var currentPage: Int = 1,
        var pageSize: Int = 15
) {
    var status: Int = 257
}
