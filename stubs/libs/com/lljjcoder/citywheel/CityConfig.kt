// A small stand-in for the city picker library (com.lljjcoder), written for this app from its calls.
package com.lljjcoder.citywheel

/**
 * What the picker shows: its title, the names it starts at, and which wheels wrap around.
 */
class CityConfig {
    var title = ""
    var province = ""
    var city = ""
    var district = ""
    var provinceCyclic = true
    var cityCyclic = true
    var districtCyclic = true

    class Builder {
        private val config = CityConfig()

        fun title(title: String) = apply { config.title = title }
        fun province(province: String) = apply { config.province = province }
        fun city(city: String) = apply { config.city = city }
        fun district(district: String) = apply { config.district = district }
        fun provinceCyclic(cyclic: Boolean) = apply { config.provinceCyclic = cyclic }
        fun cityCyclic(cyclic: Boolean) = apply { config.cityCyclic = cyclic }
        fun districtCyclic(cyclic: Boolean) = apply { config.districtCyclic = cyclic }
        fun build() = config
    }
}
