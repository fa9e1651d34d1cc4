/*
 * Exposes the refresh token and the auto-download flag as properties that read the default shared
 * preferences on every get and write through LPreference on every set, with nothing cached in
 * memory.
 */
package com.lanvedex.seller.utils

import com.lanvedex.base.LPreference

object Settings {
    private const val REFRESH_TOKEN = "rt"

    var refreshToken: String
        get() = LPreference.defaultSharePreference().getString(REFRESH_TOKEN, "")
        set(value) = LPreference.set(REFRESH_TOKEN, value)

    private const val AUTO_DOWNLOAD_CLIENT = "auto_download_client"
    //是否开启 自动下载安装包，默认关闭
    var isAutoDownloadClient: Boolean
        get() = LPreference.defaultSharePreference().getBoolean(AUTO_DOWNLOAD_CLIENT, false)
        set(value) = LPreference.set(AUTO_DOWNLOAD_CLIENT, value)
}
