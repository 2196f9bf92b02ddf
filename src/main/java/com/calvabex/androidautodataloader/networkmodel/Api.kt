package com.calvabex.androidautodataloader.networkmodel

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The Retrofit service for the Android Auto audio feed.
 */
object Api {

    interface AudioApi {
        /**
         * Fetches the feed at url, a full URL that replaces the base one.
         */
        @GET
        fun getData(@Url url: String): Call<AudioData>
    }

    fun getInterface(baseUrl: String): AudioApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AudioApi::class.java)
}
