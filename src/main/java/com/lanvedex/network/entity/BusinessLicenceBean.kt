/*
 * Mutable business licence record; every field defaults to empty, allowing construction with no
 * arguments.
 */
package com.lanvedex.network.entity

data class BusinessLicenceBean(
        var businessLicensePic: String = "",
        var businessLicenseName: String = "",
        var registrationNumber: String = "",
        var legalRepresentative: String = "",
        var businessLicenseValidity: String = "",
        var businessLocation: String = ""
)
