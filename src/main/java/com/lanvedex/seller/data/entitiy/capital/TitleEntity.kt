/*
 * Holds a heading string whose default reads "fund details" in Chinese.
 */
package com.lanvedex.seller.data.entitiy.capital

data class TitleEntity(var title: String = "资金明细")
