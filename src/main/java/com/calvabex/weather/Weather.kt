package com.calvabex.weather

import android.content.Context
import android.content.Intent
import com.calvabex.model.WeatherDataModel

/**
 * The app's weather: the listener its loaders report through, and the widget's tap.
 */
object Weather {

    const val EXTRA_WEATHER_INFO = "weatherInfo"

    /**
     * Loaders report through one of two pairs: NetworkHelper.getWeather through onSuccess and
     * onFailure, the app's own weather loads through onWeatherLoaded and onErrorInWeatherLoad. Each
     * implementer overrides the pair of the loader it hands itself to.
     */
    interface OnWeatherLoadedListner {
        fun onSuccess(result: WeatherDataModel?, statusCode: Int, responseMessage: String?) {}
        fun onFailure(error: Throwable?) {}
        fun onWeatherLoaded(weatherDataModel: WeatherDataModel) {}
        fun onErrorInWeatherLoad() {}
    }

    /**
     * The broadcast that a tap on the widget sends: the app's own action, carrying weatherInfo,
     * delivered only inside the app's package.
     */
    fun getIntentOnWidgetClick(context: Context, weatherInfo: WeatherDataModel?): Intent =
        Intent(context.packageName + ".WEATHER_WIDGET_CLICK")
            .setPackage(context.packageName)
            .putExtra(EXTRA_WEATHER_INFO, weatherInfo)
}
