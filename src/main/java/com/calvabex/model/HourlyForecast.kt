package com.calvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model for one entry of the "HourlyForecast" array: an hour's temperature, precipitation
 * chance and wind.
 */
class HourlyForecast : Serializable {

    @SerializedName("Time")
    @Expose
    var time: String? = null
    @SerializedName("Temperature")
    @Expose
    var temperature: String? = null
    @SerializedName("PrecipChance")
    @Expose
    var precipChance: String? = null
    @SerializedName("WindSpeedMiles")
    @Expose
    var windSpeedMiles: String? = null
    @SerializedName("WindDirection")
    @Expose
    var windDirection: String? = null

}
