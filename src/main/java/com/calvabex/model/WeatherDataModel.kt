/*
 * Root Gson model of a weather response, nesting the current condition, weekly and hourly forecast
 * lists, station forecast and radar, plus scheme URL and banner ad unit strings; every mapped part
 * may be null.
 */
package com.calvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WeatherDataModel : Serializable {

    @SerializedName("CurrentCondition")
    @Expose
    var currentCondition: CurrentCondition? = null
    @SerializedName("WeeklyForecast")
    @Expose
    var weeklyForecast: List<WeeklyForecast>? = null
    @SerializedName("HourlyForecast")
    @Expose
    var hourlyForecast: List<HourlyForecast>? = null
    @SerializedName("StationForecast")
    @Expose
    var stationForecast: StationForecast? = null
    @SerializedName("Radar")
    @Expose
    var radar: Radar? = null
    @SerializedName("SchemeUrl")
    @Expose
    var schemeUrl: String? = null
    @SerializedName("BannerAdUnit")
    @Expose
    var bannerAdUnit: String? = null

    /**
     * These four have no Gson annotations, so with Expose-only filtering they are left out in both
     * directions and keep these defaults.
     */
    var zip_code = 0
    var isSelected = false
    var isDefault = true
    var isAlertTurnedOn = 1

}
