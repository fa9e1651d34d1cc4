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
 * Returns a new ArrayList holding list's elements.
 */
fun <T> listOf(list: List<T>): ArrayList<T> {
    return ArrayList<T>().apply {
        addAll(list)
    }
}
