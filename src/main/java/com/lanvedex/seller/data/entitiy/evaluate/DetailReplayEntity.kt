/*
 * Holds a store's reply to a buyer; all fields default to empty or 0.
 */
package com.lanvedex.seller.data.entitiy.evaluate

data class DetailReplayEntity(
    var replyContent:String="",
    var replayAvatar:String="",
    var replayTime:Long=0,
    var storeName:String="",
    var buyerName:String ="")
