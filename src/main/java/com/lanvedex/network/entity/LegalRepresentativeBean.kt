/*
 * Mutable data holder of four string fields, each empty by default.
 */
package com.lanvedex.network.entity

data class LegalRepresentativeBean(

    var idCardPositive: String = "",
    var idCardReverse: String = "",
    var name: String = "",
    var idNumber: String = ""
)
