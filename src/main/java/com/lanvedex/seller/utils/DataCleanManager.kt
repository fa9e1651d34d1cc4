/*
 * Measures and empties the app's cache directory. getApplicationSize walks the folder tree with
 * getFolderSize, adds up file lengths and counts into a Data, and attaches a readable size from
 * getFormatSize. cleanCache deletes the same tree on an I/O thread through removeFolder, which
 * reports each deleted file to a listener. The Flowable turns these reports into running totals
 * delivered on the main thread.
 */
package com.lanvedex.seller.utils

import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.math.BigDecimal

object DataCleanManager {
    /**
     * Recurses depth-first and counts only files, not directories. An unreadable folder, where
     * listFiles returns null, counts as zero size and zero files.
     */
    private fun getFolderSize(file: File): Data {
        var size = 0L
        var count = 0
        val fileList = file.listFiles()
        if (fileList != null) {
            for (item in fileList) {
                if (item.isDirectory) {
                    val data = getFolderSize(item)
                    size += data.size
                    count += data.count
                } else {
                    size += item.length()
                    count++
                }
            }
            return Data(size, count)
        }
        return Data(0, 0)
    }

    /**
     * Each unit comes from whole-number division, so fractions are dropped before BigDecimal, and
     * setScale only appends ".00". For example, 500 gives "500Byte" and 1536 gives kiloByte 1, so
     * "1.00KB".
     */
    fun getFormatSize(size: Long): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "${size}Byte"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(kiloByte.toString())
            return "${result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()}KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return "${result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()}MB"
        }

        val teraByte = gigaByte / 1024
        if (teraByte < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return "${result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}GB"
        }
        // Reached only from 1024 GB upward.
        val result4 = BigDecimal(teraByte)

        return "${result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}TB"
    }

    fun cleanCache(original: Data): Flowable<Data> {
        return Flowable.create<Data>({ subscriber ->
            var result = Data(0, 0)
            // This app's cache directory, the one getApplicationSize measures.
            val file = AppUtils.context.cacheDir
            removeFolder(file, original, object : OnDataChangedListener {
                override fun onDataChanged(data: Data) {
                    // Emits a running total. Deleting files of 100 and 50 bytes emits (100, 1) and
                    // then (150, 2). LATEST keeps only the newest total the subscriber is not ready
                    // for, so the final one always arrives.
                    result += data
                    subscriber.onNext(result)
                }
            })

            // removeFolder runs synchronously, so completion comes after every deletion callback
            // has been emitted.
            subscriber.onComplete()
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getApplicationSize(context: Context): Data {
        // The same directory that cleanCache empties.
        val folder = context.cacheDir
        val data = getFolderSize(folder)
        data.formatSize = getFormatSize(data.size)
        return data
    }


    private fun removeFile(file: File): Data {
        // Length is read before delete, because a deleted file reports 0.
        val size = file.length()
        file.delete()
        return Data(size, 1)
    }

    /**
     * Deletes children first and then the folder itself, because File.delete removes only empty
     * directories. The top folder passed in is deleted too.
     */
    private fun removeFolder(file: File, original: Data, listener: OnDataChangedListener) {
        // 如果下面还有文件
        val files = file.listFiles()
        if (files != null) {
            for (child in files) {
                if (child.isDirectory) {
                    removeFolder(child, original, listener)
                } else {
                    listener.onDataChanged(removeFile(child))
                }
            }
            file.delete()
        } else {

            return
        }
    }

    /**
     * Mutable size and count. plus and minus return new instances and leave both operands
     * unchanged.
     */
    class Data(var size: Long, var count: Int) {
        /**
         * Filled in only by getApplicationSize.
         */
        var formatSize: String = ""

        operator fun plus(other: Data): Data {
            return Data(size + other.size, count + other.count)
        }

        operator fun minus(other: Data): Data {
            return Data(size - other.size, count - other.count)
        }
    }


    interface OnDataChangedListener {
        /**
         * 每删除一个文件时回调
         *
         * @param data 被删除文件的大小和数量
         */
        fun onDataChanged(data: Data)
    }
}
