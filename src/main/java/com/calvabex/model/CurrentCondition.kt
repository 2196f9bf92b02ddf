/*
 * Gson model of the current weather, where each property maps to the capitalized JSON key in its
 * SerializedName, and @Expose keeps it when Gson is set to skip unexposed fields. Every value,
 * temperatures and wind included, is a nullable String, so a missing key leaves null and any
 * numeric use needs parsing. Being Serializable, it can travel inside the enclosing
 * WeatherDataModel.
 */
package com.calvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CurrentCondition : Serializable {

    @SerializedName("City")
    @Expose
    var city: String? = null
    @SerializedName("Temperature")
    @Expose
    var temperature: String? = null
    @SerializedName("LowTemperature")
    @Expose
    var lowTemperature: String? = null
    @SerializedName("HighTemperature")
    @Expose
    var highTemperature: String? = null
    @SerializedName("RealFeelTemperature")
    @Expose
    var realFeelTemperature: String? = null
    @SerializedName("Humidity")
    @Expose
    var humidity: String? = null
    @SerializedName("Moonset")
    @Expose
    var moonset: String? = null
    @SerializedName("Moonrise")
    @Expose
    var moonrise: String? = null
    @SerializedName("Sunset")
    @Expose
    var sunset: String? = null
    @SerializedName("Sunrise")
    @Expose
    var sunrise: String? = null
    @SerializedName("MoonPhase")
    @Expose
    var moonPhase: String? = null
    @SerializedName("Pressure")
    @Expose
    var pressure: String? = null
    /**
     * The widget loads this URL as the icon bitmap through Glide.
     */
    @SerializedName("WeatherIconURL")
    @Expose
    var weatherIconURL: String? = null
    @SerializedName("WeatherDescShort")
    @Expose
    var weatherDescShort: String? = null
    @SerializedName("WindSpeedMiles")
    @Expose
    var windSpeedMiles: String? = null
    @SerializedName("WindDirection")
    @Expose
    var windDirection: String? = null
    @SerializedName("PrecipChance")
    @Expose
    var precipChance: String? = null

}
