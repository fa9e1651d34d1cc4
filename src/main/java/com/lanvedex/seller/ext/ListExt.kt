package com.lanvedex.seller.ext

/**
 * A null argument is skipped and the list is unchanged.
 */
fun <T> MutableList<T>.addNonNull(t: T?) {
    t?.let { add(it) }
}

fun <T> MutableList<T>.addLast(t: T) {
    add(size, t)
}

/**
 * Returns a new ArrayList holding t's elements.
 */
fun <T> listOf(t: List<T>): ArrayList<T> {
    val list = ArrayList<T>().apply {
        addAll(t)
    }
    return list
}
