// A small stand-in for the city picker library (com.lljjcoder), written for this app from its calls.
package com.lljjcoder.style.citypickerview

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.NumberPicker
import com.lanvedex.seller.R
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.list

/**
 * A dialog with three wheels (province, city, district) over the small region list in
 * res/raw/stub_city_data.json. It opens at the configured names and reports the confirmed
 * choice to the listener.
 */
class CityPickerView {
    private lateinit var context: Context
    private var provinces: List<ProvinceBean> = emptyList()
    private var config = CityConfig()
    private var listener: OnCityItemClickListener? = null

    /**
     * Reads the region list; call before [showCityPicker].
     */
    fun init(context: Context) {
        this.context = context
        val text = context.resources.openRawResource(R.raw.stub_city_data).bufferedReader().use { it.readText() }
        provinces = Json.nonstrict.parse(ProvinceBean.serializer().list, text)
    }

    fun setConfig(config: CityConfig) {
        this.config = config
    }

    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    fun showCityPicker() {
        val view = LayoutInflater.from(context).inflate(R.layout.stub_city_picker, null)
        val provincePicker = view.findViewById<NumberPicker>(R.id.stub_city_picker_province)
        val cityPicker = view.findViewById<NumberPicker>(R.id.stub_city_picker_city)
        val districtPicker = view.findViewById<NumberPicker>(R.id.stub_city_picker_district)

        fun showDistricts(districtName: String) {
            val districts = provinces[provincePicker.value].cityList[cityPicker.value].cityList
            districtPicker.show(districts.map { it.name }, districtName, config.districtCyclic)
        }

        fun showCities(cityName: String, districtName: String) {
            cityPicker.show(provinces[provincePicker.value].cityList.map { it.name }, cityName, config.cityCyclic)
            showDistricts(districtName)
        }

        provincePicker.show(provinces.map { it.name }, config.province, config.provinceCyclic)
        showCities(config.city, config.district)
        provincePicker.setOnValueChangedListener { _, _, _ -> showCities("", "") }
        cityPicker.setOnValueChangedListener { _, _, _ -> showDistricts("") }

        AlertDialog.Builder(context)
                .setTitle(config.title)
                .setView(view)
                .setPositiveButton(R.string.stub_city_picker_confirm) { _, _ ->
                    val province = provinces[provincePicker.value]
                    val city = province.cityList[cityPicker.value]
                    listener?.onSelected(province, city, city.cityList[districtPicker.value])
                }
                .setNegativeButton(R.string.stub_city_picker_cancel, null)
                .show()
    }

    /**
     * Shows [names] on the wheel, at [selected] if it is one of them, else at the first.
     */
    private fun NumberPicker.show(names: List<String>, selected: String, cyclic: Boolean) {
        displayedValues = null
        minValue = 0
        maxValue = names.size - 1
        displayedValues = names.toTypedArray()
        value = Math.max(names.indexOf(selected), 0)
        wrapSelectorWheel = cyclic
    }
}
