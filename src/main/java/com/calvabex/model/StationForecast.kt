/*
 * Gson model of a station's forecast: the forecast video with its media type, thumbnail and VAST
 * ad URL, an anchor photo and the forecast text, each a nullable String that stays null when its
 * key is absent.
 */
package com.calvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StationForecast : Serializable {

    @SerializedName("VideoForecastUrl")
    @Expose
    var videoForecastUrl: String? = null
    @SerializedName("AnchorPhoto")
    @Expose
    var anchorPhoto: String? = null
    @SerializedName("VideoForecastMediaType")
    @Expose
    var videoForecastMediaType: String? = null
    @SerializedName("ForecastDetail")
    @Expose
    var forecastDetail: String? = null
    @SerializedName("VideoForecastVastUrl")
    @Expose
    var videoForecastVastUrl: String? = null
    @SerializedName("VideoForecastThumbnailUrl")
    @Expose
    var videoForecastThumbnailUrl: String? = null

}
