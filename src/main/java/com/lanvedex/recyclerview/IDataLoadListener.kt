/*
 * Receives a data load's outcome: the loaded items, or an error.
 */
package com.lanvedex.recyclerview

interface IDataLoadListener<in T> {
    fun onDataLoaded(data: List<T>)

    fun onDataLoadError()
}
