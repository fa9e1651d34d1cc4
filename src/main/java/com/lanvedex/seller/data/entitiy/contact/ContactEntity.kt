/*
 * Holds one contact as two mutable strings, serializable by kotlinx.serialization.
 */
package com.lanvedex.seller.data.entitiy.contact

import kotlinx.serialization.Serializable

@Serializable
data class ContactEntity
(
    var callName:String, //联系人姓名
    var callNumber:String//联系人手机号
)
