// A plain stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this app from its calls:
// it lets the app's sign-in and chat calls run; it is no chat service.
package com.netease.nimlib.sdk

/**
 * A pending request, as NimUIKit.login returns it.
 */
interface AbortableFuture<T>

/**
 * Told how a request ended: a result, a failure code, or an exception.
 */
interface RequestCallback<T> {
    fun onSuccess(param: T?)
    fun onFailed(code: Int)
    fun onException(exception: Throwable?)
}

/**
 * Settings for message notifications in the status bar; the app only holds one.
 */
class StatusBarNotificationConfig
