/*
 * Carries one buyer evaluation entry; grade is text defaulting to "0", time defaults to 0.
 */
package com.lanvedex.seller.data.entitiy.evaluate

data class DetailInfoEntity(
    var buyerAvatar:String="",
    var time:Long=0,
    var buyerName:String="",
    var buyerMessage:String="",
    var grade:String="0",
    var bluePrint:String=""
)
