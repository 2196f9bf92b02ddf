/*
 * Click handlers invoked from data-binding layouts; the String and StationForecast parameters are
 * nullable, so an implementation must handle a missing link or forecast.
 */
package com.calvabex.presenter

import android.view.View
import com.calvabex.model.StationForecast

/**
 * The weather screen's clicks, as its binding routes them.
 */
interface DataBindingCallback {
    fun onDoneButtonClicked()
    fun onSearchLocationClicked()
    fun onNotificationBellIconClick()
    fun onRadarClick(link: String?)
    fun onMapCenterClick(url: String?)
    fun onDopplerClick(videoURL: String?)
    fun onVideoForecastClicked(stationForecast: StationForecast?)
    fun onViewMoreClicked(view: View)
}
