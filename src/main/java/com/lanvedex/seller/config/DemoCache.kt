/*
 * Holds app-wide session state in one process-wide singleton: the logged-in account, the
 * application context and the status-bar notification settings, read back through plain getters.
 */
package com.lanvedex.seller.config

import android.content.Context

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.StatusBarNotificationConfig

/**
 * 全局
 */
object DemoCache {
    
    private var account: String? = null
    
    private var context: Context? = null
    
    /**
     * 消息提醒配置信息
     */
    private var notificationConfig: StatusBarNotificationConfig? = null
    
    /**
     * 标志位，主任务是否正在启动
     */
    var isMainTaskLaunching = false
    
    fun getAccount(): String? {
        return account
    }
    
    /**
     * Resets only the stored account; the context, notification settings and launch flag keep
     * their values.
     */
    fun clear() {
        account = null
    }
    
    fun setAccount(account: String) {
        this.account = account
        // Also passes the account to NimUIKit, so the two stay in step on each set, though clear
        // does not reset the UIKit side.
        NimUIKit.setAccount(account)
    }
    
    fun getContext(): Context? {
        return context
    }
    
    fun setContext(context: Context) {
        // Keeps the application context rather than the given one, so an activity passed in is not
        // retained by this singleton.
        this.context = context.applicationContext
    }
    
    fun setNotificationConfig(notificationConfig: StatusBarNotificationConfig?) {
        this.notificationConfig = notificationConfig
    }
    
    fun getNotificationConfig(): StatusBarNotificationConfig? {
        return notificationConfig
    }
}
