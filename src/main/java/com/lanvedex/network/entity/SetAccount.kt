/*
 * String flag values compared as text: "1" means set, "0" not set.
 */
package com.lanvedex.network.entity

object SetAccount {

    const val SET = "1"

    const val NOT_SET = "0"
}
