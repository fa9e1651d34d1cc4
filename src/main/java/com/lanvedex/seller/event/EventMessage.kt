/*
 * Carries an event type code and a page index, which stays 0 unless the two-argument constructor
 * sets it; the companion holds the type codes.
 */
package com.lanvedex.seller.event

class EventMessage(eventType: Int) {
    var whichPage: Int = 0
    var type: Int = eventType

    constructor(eventType: Int, page: Int) : this(eventType) {
        whichPage = page
    }

    companion object {
        const val UPDATE_ORDER_LIST = 1
        const val UPDATE_AFTER_SELL_LIST = 2
        const val UPDATE_CAPITAL_INFO = 5
        const val PAGE_ORDER_TYPE_UNDELIVERED = 3
        const val UPDATE_STORE_LOGO = 4
    }
}
