package com.calvabex.alerttable

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One alert of the alert table: its title and text, the scheme URL that a tap opens, and its
 * video's ad tag. Alerts are equal when all of these are.
 */
data class AlertTableItem(
    @SerializedName("title") val alertTitle: String? = null,
    @SerializedName("description") val alertDescriptionText: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("video_vast_url") val videoVastUrl: String? = null
) : Serializable
