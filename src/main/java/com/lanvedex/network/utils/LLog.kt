/*
 * Wraps android.util.Log so every message is prefixed with the calling method, file and line, and
 * nothing is logged unless ServiceGenerator.debug held true when the object was initialised. Each
 * public method first copies one stack frame into the shared fields, then formats them with
 * createLog and passes the result to Log under either the caller's simple class name or an
 * explicit tag. The fields only carry values between those two steps of a single call.
 */
package com.lanvedex.network.utils

import android.util.Log

import com.lanvedex.network.ServiceGenerator

object LLog {
    /**
     * Read once when the object is initialised, so later changes to ServiceGenerator.debug have no
     * effect here.
     */
    val isDebug: Boolean = ServiceGenerator.debug
    private lateinit var fileName: String
    private lateinit var className: String
    private lateinit var methodName: String
    private var lineNumber: Int = 0

    // 打印日志中添加日志行数
    private fun createLog(message: String): String {
        val sb = StringBuilder()
        // For methodName onResume, fileName MainActivity.kt and lineNumber 42, a message "loaded"
        // becomes "onResume(MainActivity.kt:42) loaded".
        sb.append(methodName)
            .append("(").append(fileName).append(":").append(lineNumber).append(") ").append(message)
        return sb.toString()
    }

    // 下标 3 为调用日志方法的位置
    private fun getMethodNames(sElements: Array<StackTraceElement>) {
        fileName = sElements[3].fileName
        // Keeps the text after the last dot, so com.example.ui.MainActivity becomes MainActivity,
        // while a nested class keeps its suffix, as in MainActivity$Inner.
        className = sElements[3].className.substringAfterLast('.')
        methodName = sElements[3].methodName
        lineNumber = sElements[3].lineNumber
    }

    fun v(message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            // Without an explicit tag, the caller's simple class name found above is used as the
            // tag.
            Log.v(className, createLog(message))
        }
    }

    /**
     * Tagged overloads use the given tag but still prefix the caller location to the message.
     */
    fun v(tag: String, message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.v(tag, createLog(message))
        }
    }

    fun d(message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.d(className, createLog(message))
        }
    }

    /**
     * Takes any non-null object and logs its toString, so a list of a and b logs as [a, b].
     */
    fun d(message: Any) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.d(className, createLog(message.toString()))
        }
    }

    fun d(tag: String, message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.d(tag, createLog(message))
        }
    }

    fun i(message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.i(className, createLog(message))
        }
    }

    fun i(tag: String, message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.i(tag, createLog(message))
        }
    }

    fun w(message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.w(className, createLog(message))
        }
    }

    fun w(tag: String, message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.w(tag, createLog(message))
        }
    }

    fun e(message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.e(className, createLog(message))
        }
    }

    fun e(tag: String, message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.e(tag, createLog(message))
        }
    }

    /**
     * Log.e with a throwable appends its stack trace after the formatted message.
     */
    fun e(message: String, throwable: Throwable) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.e(className, createLog(message), throwable)
        }
    }

    fun wtf(message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.wtf(className, createLog(message))
        }
    }

    fun wtf(tag: String, message: String) {
        if (isDebug) {
            getMethodNames(Thread.currentThread().stackTrace)
            Log.wtf(tag, createLog(message))
        }
    }

}
