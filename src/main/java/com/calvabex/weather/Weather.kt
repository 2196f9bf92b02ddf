package com.calvabex.weather

import android.content.Context
import android.content.Intent
import com.calvabex.activity.WeatherActivity
import com.calvabex.model.WeatherDataModel
import com.calvabex.network.NetworkHelper
import com.calvabex.presenter.WeatherModelUpdateListener
import com.calvabex.utils.MFApp
import com.calvabex.utils.SectionHandler.NewsSection
import com.calvabex.utils.UserPrefs

/**
 * The app's weather: the last one loaded for the kept location, the listener its loaders report
 * through, the weather screen, and the widget's tap.
 */
object Weather {

    const val EXTRA_WEATHER_INFO = "weatherInfo"
    const val EXTRA_WEATHER_PAGE = "weatherPage"

    private var weather: WeatherDataModel? = null
    private val weatherModelUpdateListeners = mutableListOf<WeatherModelUpdateListener>()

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

    /**
     * The last weather loaded, or null before the first load.
     */
    fun getWeather(): WeatherDataModel? = weather

    fun addWeatherModelUpdateListener(listener: WeatherModelUpdateListener) {
        if (!weatherModelUpdateListeners.contains(listener)) {
            weatherModelUpdateListeners.add(listener)
        }
    }

    /**
     * Loads the weather now, for the kept location when location is null. A new location that
     * loads is kept, and the update listeners hear onLocationChanged.
     */
    fun getWeatherImmediate(location: String?, listener: OnWeatherLoadedListner) {
        val zipCode = location ?: UserPrefs.getWeatherLocation()
        NetworkHelper.getWeather(MFApp.getContext(), zipCode, "", object : OnWeatherLoadedListner {
            override fun onSuccess(result: WeatherDataModel?, statusCode: Int, responseMessage: String?) {
                val loaded = result ?: return onFailure(null)
                loaded.isAlertTurnedOn = UserPrefs.getWeatherAlert(zipCode)
                weather = loaded
                listener.onWeatherLoaded(loaded)
                if (location != null) {
                    UserPrefs.setWeatherLocation(location)
                    weatherModelUpdateListeners.forEach { it.onLocationChanged() }
                }
            }

            override fun onFailure(error: Throwable?) {
                listener.onErrorInWeatherLoad()
            }
        })
    }

    /**
     * Opens the weather screen for a weather section.
     */
    fun showWeatherDetailPage(context: Context, section: NewsSection) {
        context.startActivity(Intent(context, WeatherActivity::class.java)
            .putExtra(EXTRA_WEATHER_PAGE, section.mUrl)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Baron's weather SDK is not served: its sections open the weather screen, with the page that
     * the section's url names ("forecast", "alerts").
     */
    fun openBaronWeather(context: Context, section: NewsSection) = showWeatherDetailPage(context, section)
}
