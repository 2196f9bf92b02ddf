/*
 * Drives a home-screen weather widget: onUpdate queues a fetch on one background thread, and
 * NetworkHelper.getWeather reports to LatestWeatherListener, which stores the result in the shared
 * weatherInfo and calls setupWeather to build fresh RemoteViews and load the icon bitmap with
 * Glide into SetupWeatherTarget. updateView fills the texts, hides the loading view, sets the tap
 * intent and pushes the view to every instance. onEnabled and onDisabled only log and send an
 * analytics event. Errors at each step are printed or logged, never rethrown.
 */
package com.calvabex.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.calvabex.analytics.FBAnalytics
import com.calvabex.mflib_common.R
import com.calvabex.model.WeatherDataModel
import com.calvabex.network.NetworkHelper
import com.calvabex.utils.AppConfig
import com.calvabex.utils.MFApp
import com.calvabex.weather.Weather
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WeatherWidgetProvider : AppWidgetProvider() {

    /**
     * Runs when the first instance is placed; the event carries CREATED, the
     * AppConfig.getPaperName value and the platform string resource.
     */
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context)
        log("Weather Widget Created")
        FBAnalytics.logEvent(
            FBAnalytics.EventBuilder("AndroidLauncherWeatherWidget")
                .add(FBAnalytics.Param.CHOICE, "CREATED")
                .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                .add(
                    FBAnalytics.Param.PLATFORM, context.resources.getString(R.string.platform)
                )
                .build()
        )
    }

    /**
     * Runs when the last instance is removed and sends the same event as onEnabled, but with
     * REMOVED.
     */
    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context)
        log("Weather Widget Removed")
        FBAnalytics.logEvent(
            FBAnalytics.EventBuilder("AndroidLauncherWeatherWidget")
                .add(FBAnalytics.Param.CHOICE, "REMOVED")
                .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                .add(
                    FBAnalytics.Param.PLATFORM, context.resources.getString(R.string.platform)
                )
                .build()
        )
    }

    /**
     * appWidgetIds is not read here; updateView pushes by component name to every instance.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        log("onUpdate()")
        // The work leaves the broadcast thread, and any exception is logged on the executor thread
        // instead of reaching the system.
        executor.execute {
            try {
                getLatestWeather(context)
            } catch (e: Exception) {
                e.printStackTrace()
                log("onUpdate::" + e.message)
            }
        }
    }

    private class LatestWeatherListener(var context: Context) :
        Weather.OnWeatherLoadedListner {

        override fun onFailure(error: Throwable?) {
            log("getLatestWeather() Error  " + (error?.message ?: ""))
        }

        /**
         * weatherInfo must be set before setupWeather, since setupWeather and updateView read the
         * shared field, not this result.
         */
        override fun onSuccess(result: WeatherDataModel?, statusCode: Int, responseMessage: String?) {
            weatherInfo = result!!
            setupWeather(context)
            log("getLatestWeather() Success")
        }
    }

    companion object {
        // One thread for every provider instance, as the system makes a new one per broadcast.
        var executor: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Shared by all provider instances and null until the first successful fetch; readers
         * dereference it with !! inside try blocks, so a null ends in a printed exception.
         */
        var weatherInfo: WeatherDataModel? = null
        private fun log(msg: String) {
            Log.w(
                "WeatherWidgetProvider",
                "WIDGET::$msg"
            )
        }

        internal fun setupWeather(context: Context) {
            log("setupWeather()")
            try {
                // A new RemoteViews is built on every refresh and handed, with the context, to the
                // Glide target.
                val view: RemoteViews = RemoteViews(context.packageName, R.layout.widget_weather)
                try {
                    Glide.with(MFApp.getContext()).asBitmap()
                        .load(weatherInfo!!.currentCondition!!.weatherIconURL)
                        .into(SetupWeatherTarget(view, context))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                log("setupWeather() ${e.message}")
            }
        }

        internal fun updateView(context: Context, view: RemoteViews) {
            try {
                // The value is a string used as is, so temperature "72" reads "72°" with no
                // rounding or units.
                view.setTextViewText(
                    R.id.temperature_textview,
                    "${weatherInfo!!.currentCondition!!.temperature}${Typography.degree}"
                )
                view.setTextViewText(
                    R.id.location_textview, weatherInfo!!.currentCondition!!.city
                )
                view.setTextViewText(
                    R.id.condition_textview, weatherInfo!!.currentCondition!!.weatherDescShort
                )
                view.setViewVisibility(R.id.loading, View.GONE)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in
                // the newest intent's extras on each refresh; FLAG_IMMUTABLE keeps the sender from
                // altering it.
                val intent =
                    PendingIntent.getBroadcast(context, 0, Weather.getIntentOnWidgetClick(context, weatherInfo), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                view.setOnClickPendingIntent(R.id.weather_widget, intent)

                val manager = AppWidgetManager.getInstance(context)
                val componentName = ComponentName(context, WeatherWidgetProvider::class.java)
                // Updating by ComponentName replaces the view of all instances of this provider at
                // once.
                manager.updateAppWidget(componentName, view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun getLatestWeather(context: Context) {
            log("getLatestWeather()")
            try {
                // The outcome arrives later through LatestWeatherListener; only a throw from
                // starting the call lands in this catch.
                NetworkHelper.getWeather(context, "", "", LatestWeatherListener(context))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
