/*
 * Integer codes naming which kind of image is uploaded; the eight values run consecutively from
 * 0x000B to 0x0012, that is 11 to 18.
 */
package com.lanvedex.seller.uploadimage

object UploadImageType {
    const val TYPE_SHOP_FRONT = 0x000B
    const val TYPE_SHOP_CASHIER = 0x000C
    const val TYPE_SHOP_LOGO = 0x000D
    const val TYPE_BUSINESS_LICENSE = 0x000E
    const val TYPE_ID_CARD_FRONT = 0x000F
    const val TYPE_ID_CARD_BEHIND = 0x0010
    const val TYPE_LICENSE = 0x0011
    const val TYPE_ID_CARD = 0x0012
}
