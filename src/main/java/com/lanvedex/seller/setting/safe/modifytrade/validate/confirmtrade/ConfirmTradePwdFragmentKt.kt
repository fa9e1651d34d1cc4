package com.lanvedex.seller.setting.safe.modifytrade.validate.confirmtrade

/**
 * Bundle key used by both getInstance and onCreate to carry the first password.
 */
const val FIRST_PASSWORD = "first_password"
