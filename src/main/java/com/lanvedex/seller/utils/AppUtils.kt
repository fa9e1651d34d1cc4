/*
 * Keeps the application Context in a process-wide object and reads the app's version code and
 * version name from PackageManager.
 */
package com.lanvedex.seller.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager

@SuppressLint("StaticFieldLeak")
object AppUtils {
    /**
     * Must be assigned before first use. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * 获取应用版本号
     */
    fun getVersionCode(): Int {
        // 获取packagemanager的实例
        var versionCode: Int = 0
        try {
            val packageManager = context.packageManager
            val packInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Returns 0 when the package lookup fails.
        return versionCode
    }

    fun getVerName(context: Context): String {
        var verName: String = ""
        try {
            verName = context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Uses the context passed in, not the stored one, and returns an empty string if the
        // lookup fails.
        return verName
    }
}
