/*
 * Holds the Android Auto audio feed as Gson reads it: a title and a list of items, each with a
 * title, description, audio URL and image URL.
 */
package com.calvabex.androidautodataloader.networkmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson model of the Android Auto audio feed: its title and its audio items.
 */
class AudioData : Serializable {

    @SerializedName("title")
    @Expose
    var title: String? = null
    /**
     * Stays null when the feed has no items key, so readers check it before iterating.
     */
    @SerializedName("items")
    @Expose
    var items: List<AudioItem>? = null

    class AudioItem : Serializable {
        @SerializedName("title")
        @Expose
        var title: String? = null
        @SerializedName("description")
        @Expose
        var description: String? = null
        @SerializedName("audio_url")
        @Expose
        var audioUrl: String? = null
        @SerializedName("image_url")
        @Expose
        var imageUrl: String? = null
    }
}
