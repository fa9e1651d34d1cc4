/*
 * Mutable data holder of six string fields, each empty by default, so it can be built with no
 * arguments.
 */
package com.lanvedex.network.entity

data class LicenceBean(

    var licenseMap: String = "",
    var licenseName: String = "",
    var legalName: String = "",
    var permitNumber: String = "",
    var licenseAddress: String = "",
    var licenseValidity: String = ""
)
