/*
 * Gson model of the radar section, holding video, thumbnail, VAST ad, map and radar links as
 * nullable Strings; all keys are capitalized except "link", which the JSON must spell in
 * lowercase.
 */
package com.calvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Radar : Serializable {

    @SerializedName("VideoMediaType")
    @Expose
    var videoMediaType: String? = null
    @SerializedName("VideoThumbnailURL")
    @Expose
    var videoThumbnailURL: String? = null
    @SerializedName("link")
    @Expose
    var link: String? = null
    @SerializedName("VideoURL")
    @Expose
    var videoURL: String? = null
    @SerializedName("MapsThumbnailUrl")
    @Expose
    var mapsThumbnailUrl: String? = null
    @SerializedName("MapsPageUrl")
    @Expose
    var mapsPageUrl: String? = null
    @SerializedName("VideoVastURL")
    @Expose
    var videoVastURL: String? = null
    @SerializedName("RadarThumbnailUrl")
    @Expose
    var radarThumbnailUrl: String? = null

}
