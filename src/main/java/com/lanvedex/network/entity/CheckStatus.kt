/*
 * Check status codes held as strings: unchecked, passed, not passed.
 */
package com.lanvedex.network.entity

object CheckStatus {
    const val UNCHECK = "0"
    const val CHECK_PASS = "1"
    const val CHECK_UNPASS = "2"
}
