/*
 * Kotlinx-serializable response wrapper whose fields all have defaults, so decoded input may omit
 * any of them.
 */
package com.lanvedex.network.entity

import kotlinx.serialization.Serializable

/**
 * 通用的返回对象
 */
@Serializable
class LBResult<T> {

    var code: String = ""
    var msg: String = ""
    var data: T? = null
    var status: Boolean = false

}
