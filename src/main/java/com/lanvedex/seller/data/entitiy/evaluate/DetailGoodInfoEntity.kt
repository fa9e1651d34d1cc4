/*
 * Groups a good's cover, title and description, each defaulting to empty.
 */
package com.lanvedex.seller.data.entitiy.evaluate

data class DetailGoodInfoEntity
(
    var goodCover:String="",
    var goodTitle:String="",
    var goodDesc:String=""
)
