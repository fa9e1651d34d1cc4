package com.lanvedex.seller

import android.os.Looper
import android.support.v4.content.FileProvider
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Shadows.shadowOf
import com.lanvedex.network.entity.User
import com.lanvedex.seller.data.AccountManager
import com.lanvedex.seller.data.datasource.LoginDataSource
import stubs.server.SellerServer

/**
 * The stand-in server for tests: started once, and the app pointed at it ("seller.server") before
 * ServiceGenerator is first used. Any test that reaches ServiceGenerator reads StandIn.server first.
 */
object StandIn {
    val server: SellerServer by lazy {
        SellerServer().start().also { System.setProperty("seller.server", it.url) }
    }
}

/** The call's first value, or its error thrown; runs the main looper, where the DataSources deliver. */
fun <T> Observable<T>.await(): T {
    val observer = test()
    val end = System.currentTimeMillis() + 10_000
    while (!observer.isTerminated && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(5)
    }
    observer.errors().firstOrNull()?.let { throw it }
    return observer.values().firstOrNull() ?: throw AssertionError("no answer within 10 s")
}

/** Runs what is due on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds: the DataSources answer there, after their io threads. */
fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("not reached within $seconds s")
        idle()
        Thread.sleep(5)
    }
}

/** The errors RxJava could hand to no observer while [block] ran, e.g. an answer that came after its screen closed. */
fun undeliveredErrors(block: () -> Unit): List<Throwable> {
    val errors = mutableListOf<Throwable>()
    RxJavaPlugins.setErrorHandler { errors += it }
    try {
        block()
    } finally {
        RxJavaPlugins.setErrorHandler(null)
    }
    return errors
}

/**
 * Signs a stand-in seller in through the app's own LoginDataSource and keeps the user where the login
 * screen keeps it (AccountManager), so a test can open any screen behind the sign-in.
 */
fun signIn(mobile: String = "13800000001", password: String = "seller123"): User {
    StandIn.server
    return LoginDataSource.loginByAccount(mobile, password).await()
        .also { AccountManager.setUser(it) }
}

/**
 * FileProvider keeps the folders it read on first use in a static cache, while Robolectric gives each test new
 * temporary folders: forget them, as a freshly started app would not have them.
 */
fun freshFileProvider() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
