package com.calvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model for one entry of the "WeeklyForecast" array: a day's icon, low and high, and short
 * description.
 */
class WeeklyForecast : Serializable {

    @SerializedName("Day")
    @Expose
    var day: String? = null
    @SerializedName("WeatherIconURL")
    @Expose
    var weatherIconURL: String? = null
    @SerializedName("LowTemperature")
    @Expose
    var lowTemperature: String? = null
    @SerializedName("HighTemperature")
    @Expose
    var highTemperature: String? = null
    @SerializedName("WeatherDescShort")
    @Expose
    var weatherDescShort: String? = null

}
