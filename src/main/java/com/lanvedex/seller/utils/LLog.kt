/*
 * Wraps android.util.Log so each message is prefixed with the calling method, file and line, read
 * from the current thread's stack trace. Every public method first checks isDebug, which is false
 * here, so each one returns before touching the stack or Log. When logging is on, a call captures
 * the stack and getMethodNames copies the caller's frame into the shared fields. createLog then
 * formats those fields with the message. Overloads without a tag use the caller's simple class
 * name as the tag.
 */
package com.lanvedex.seller.utils

import android.util.Log

object LLog {
    val isDebug = false

    /**
     * These fields hold only the latest caller. getMethodNames must run before createLog;
     * otherwise createLog reads a previous call's values, or throws
     * UninitializedPropertyAccessException if nothing has been logged yet.
     */
    private lateinit var fileName: String
    private lateinit var className: String
    private lateinit var methodName: String
    private var lineNumber: Int = 0

    private fun createLog(message: String): String {
        return "$methodName($fileName:$lineNumber) $message"
    }

    // Index 3 is the caller of the public logging method
    private fun getMethodNames(sElements: Array<StackTraceElement>) {
        fileName = sElements[3].fileName
        // Keeps the simple name, so "com.lanvedex.seller.MainActivity" becomes "MainActivity".
        className = sElements[3].className.substringAfterLast('.')
        methodName = sElements[3].methodName
        lineNumber = sElements[3].lineNumber
    }

    fun v(message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.v(className, createLog(message))
    }


    fun v(tag: String, message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.v(tag, createLog(message))
    }

    fun d(message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.d(className, createLog(message))
    }

    /**
     * Accepts any object and logs its toString() text.
     */
    fun d(message: Any) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.d(className, createLog(message.toString()))
    }

    fun d(tag: String, message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.d(tag, createLog(message))
    }

    fun i(message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.i(className, createLog(message))
    }

    fun i(tag: String, message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.i(tag, createLog(message))
    }

    fun w(message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.w(className, createLog(message))
    }

    fun w(tag: String, message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.w(tag, createLog(message))
    }

    fun e(message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.e(className, createLog(message))
    }

    fun e(tag: String, message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.e(tag, createLog(message))
    }

    fun e(message: String, throwable: Throwable) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.e(className, createLog(message), throwable)
    }

    fun wtf(message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.wtf(className, createLog(message))
    }

    fun wtf(tag: String, message: String) {
        if (!isDebug) return
        getMethodNames(Thread.currentThread().stackTrace)
        Log.wtf(tag, createLog(message))
    }
}
