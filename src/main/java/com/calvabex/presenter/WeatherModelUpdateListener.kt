/*
 * Single-method callback interface signalling a location change, carrying no data with it.
 */
package com.calvabex.presenter

interface WeatherModelUpdateListener {
    fun onLocationChanged()
}
