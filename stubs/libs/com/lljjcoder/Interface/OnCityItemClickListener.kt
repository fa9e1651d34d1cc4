// A small stand-in for the city picker library (com.lljjcoder), written for this app from its calls.
package com.lljjcoder.Interface

import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean

/**
 * Told the province, city and district the user confirmed in the picker.
 */
abstract class OnCityItemClickListener {
    abstract fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?)
}
