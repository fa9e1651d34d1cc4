/*
 * Extensions for request streams: justThread subscribes on the IO scheduler and observes on the
 * Android main thread, and mapHttpResult unwraps LBResult through HttpMapper with the reified T
 * class.
 */
package com.lanvedex.network.utils

import com.lanvedex.network.entity.LBResult
import com.lanvedex.network.mapper.HttpMapper

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.justThread(): Observable<T> =
        this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

inline fun <reified T : Any> Observable<LBResult<T>>.mapHttpResult(): Observable<T> =
        this.map(HttpMapper(T::class.java))

fun <T> Single<T>.justThread(): Single<T> =
        subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

inline fun <reified T : Any> Single<LBResult<T>>.mapHttpResult(): Single<T> =
        map(HttpMapper(T::class.java))

/**
 * Unwrapping comes before observeOn, so an ApiException thrown by HttpMapper reaches
 * observer.onError on the main thread.
 */
inline fun <reified T : Any> Observable<LBResult<T>>.subscribeRemote(observer: Observer<T>) =
        mapHttpResult().justThread().subscribe(observer)
