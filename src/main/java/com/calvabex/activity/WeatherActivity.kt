/*
 * Shows the weather for a location through the activity_weather data binding. onCreate wires the
 * binding to WeatherViewModel and to this activity as its callback. loadWeather fetches through
 * Weather.getWeatherImmediate and writes the result into the view model's live data, whose
 * observer redraws the screen through showWeather. Pull-to-refresh and the zip-code search call
 * loadWeather again, and two RecyclerViews show the weekly and hourly forecasts through a small
 * four-column adapter. The top-level functions at the end are the binding adapters that the
 * generated binding calls; they blank the text or hide the view for null or empty values.
 */
package com.calvabex.activity

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calvabex.exoplayer.VideoPlayerActivity
import com.calvabex.mflib_common.R
import com.calvabex.mflib_common.databinding.ActivityWeatherBinding
import com.calvabex.model.StationForecast
import com.calvabex.model.WeatherDataModel
import com.calvabex.presenter.DataBindingCallback
import com.calvabex.utils.UserPrefs
import com.calvabex.utils.Utils
import com.calvabex.viewmodels.WeatherViewModel
import com.calvabex.weather.Weather

/**
 * The weather screen: the weather of the kept location, bound to activity_weather through
 * ActivityWeatherBinding, with its weekly and hourly lists.
 */
class WeatherActivity : MFFragmentActivity(), DataBindingCallback {

    private lateinit var binding: ActivityWeatherBinding
    private lateinit var viewModel: WeatherViewModel
    /**
     * Once set to true by "view more", it stays true for this activity, and every redraw shows all
     * weekly days.
     */
    private var showAllDays = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_weather)
        viewModel = ViewModelProvider(this)[WeatherViewModel::class.java]
        binding.viewModel = viewModel
        binding.callback = this
        // A lifecycle owner lets the binding observe the view model's LiveData in layout
        // expressions.
        binding.lifecycleOwner = this
        binding.weeklyForecast.layoutManager = LinearLayoutManager(this)
        binding.hourlyForecast.layoutManager = LinearLayoutManager(this)
        // Each new value posted to weatherDataModelLive redraws the screen; the observer is tied
        // to this activity's lifecycle.
        viewModel.weatherDataModelLive.observe(this) { showWeather(it) }
        // A refresh reloads with a null location, the same call as the first load.
        binding.refreshLayout.setOnRefreshListener { loadWeather(null) }
        loadWeather(null)
    }

    private fun loadWeather(location: String?) {
        // The spinner stays visible until either listener method runs. Both methods go through
        // hideProgress, which also stops the pull-to-refresh indicator.
        binding.mainProgress.visibility = View.VISIBLE
        Weather.getWeatherImmediate(location, object : Weather.OnWeatherLoadedListner {
            override fun onWeatherLoaded(weatherDataModel: WeatherDataModel) {
                hideProgress()
                // Setting the value fires the observer registered in onCreate, which calls
                // showWeather.
                viewModel.weatherDataModelLive.value = weatherDataModel
            }

            // On an error, the previously shown weather stays on screen.
            override fun onErrorInWeatherLoad() = hideProgress()
        })
    }

    private fun hideProgress() {
        binding.mainProgress.visibility = View.GONE
        binding.refreshLayout.isRefreshing = false
    }

    private fun showWeather(model: WeatherDataModel) {
        binding.location.text = model.currentCondition?.city
        binding.description.text = model.currentCondition?.weatherDescShort
        binding.manageWeatherAlert.isSelected = model.isAlertTurnedOn == 1
        val days = model.weeklyForecast.orEmpty()
        // Example: with 7 days and showAllDays false, the button shows and the list holds the
        // first 3 days. With 3 or fewer days, the button is hidden.
        binding.viewMoreBtn.visibility = if (!showAllDays && days.size > WEEK_PREVIEW) View.VISIBLE else View.GONE
        // Each weekly row holds an icon, the day, a short description and "low / high"
        // temperatures; the fourth column is null and shows empty.
        binding.weeklyForecast.adapter = ForecastAdapter((if (showAllDays) days else days.take(WEEK_PREVIEW)).map {
            ForecastRow(it.weatherIconURL, it.day, it.weatherDescShort,
                "${getString(R.string.degrees, it.lowTemperature)} / ${getString(R.string.degrees, it.highTemperature)}", null)
        })
        // Hourly rows have no icon; their columns are the time, temperature, precipitation chance
        // and wind.
        binding.hourlyForecast.adapter = ForecastAdapter(model.hourlyForecast.orEmpty().map {
            ForecastRow(null, it.time, getString(R.string.degrees, it.temperature),
                getString(R.string.percent, it.precipChance), getString(R.string.windShort, it.windSpeedMiles, it.windDirection))
        })
    }

    override fun onDoneButtonClicked() = finish()

    override fun onSearchLocationClicked() {
        // A number-only field; input that is empty after trimming is ignored.
        val zipCode = EditText(this)
        zipCode.inputType = InputType.TYPE_CLASS_NUMBER
        zipCode.setHint(R.string.zipCode)
        AlertDialog.Builder(this)
            .setTitle(R.string.searchLocation)
            .setView(zipCode)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val location = zipCode.text.toString().trim()
                if (location.isNotEmpty()) loadWeather(location)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onNotificationBellIconClick() {
        // Does nothing until some weather has loaded.
        val model = viewModel.weatherDataModelLive.value ?: return
        // A value of 1 becomes 0, and any other value becomes 1.
        model.isAlertTurnedOn = if (model.isAlertTurnedOn == 1) 0 else 1
        // Saved under the location returned by UserPrefs.getWeatherLocation.
        UserPrefs.setWeatherAlert(UserPrefs.getWeatherLocation(), model.isAlertTurnedOn)
        binding.manageWeatherAlert.isSelected = model.isAlertTurnedOn == 1
    }

    override fun onRadarClick(link: String?) =
        Utils.launchUrlInWebkit(this, link, getString(R.string.radar), getString(R.string.weather))

    override fun onMapCenterClick(url: String?) =
        Utils.launchUrlInWebkit(this, url, getString(R.string.mapCenter), getString(R.string.weather))

    override fun onDopplerClick(videoURL: String?) =
        VideoPlayerActivity.startActivity(this, VIDEO_ORIGIN_WEATHER, getString(R.string.doppler), videoURL, null)

    override fun onVideoForecastClicked(stationForecast: StationForecast?) {
        // Nothing opens when there is no forecast or it has no video URL.
        val url = stationForecast?.videoForecastUrl ?: return
        VideoPlayerActivity.startActivity(this, VIDEO_ORIGIN_WEATHER, getString(R.string.videoForecast), url, null)
    }

    override fun onViewMoreClicked(view: View) {
        showAllDays = true
        // Redraws the current model with all days; with no model loaded, only the flag changes.
        viewModel.weatherDataModelLive.value?.let { showWeather(it) }
    }

    /**
     * A null iconUrl hides the icon. Every row here is built with four columns, which
     * onBindViewHolder reads by index 0 to 3.
     */
    private class ForecastRow(val iconUrl: String?, vararg val columns: String?)

    private class ForecastAdapter(private val rows: List<ForecastRow>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The holder is an anonymous ViewHolder, so its views are looked up again on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.weather_forecast_row, parent, false)) {}

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
            // loadImage with a null URL clears the drawable, so a recycled row does not keep
            // another row's icon.
            icon.visibility = if (row.iconUrl == null) View.GONE else View.VISIBLE
            loadImage(icon, row.iconUrl)
            // Column i shows columns[i]; a null value shows as empty text.
            listOf(R.id.column1, R.id.column2, R.id.column3, R.id.column4).forEachIndexed { i, id ->
                holder.itemView.findViewById<TextView>(id).text = row.columns[i]
            }
        }
    }

    companion object {
        /** Weekly days shown until "view more" is clicked. */
        private const val WEEK_PREVIEW = 3
        /**
         * Passed as the origin argument to each VideoPlayerActivity start here.
         */
        private const val VIDEO_ORIGIN_WEATHER = 2
    }
}

/* The binding adapters that ActivityWeatherBindingImpl calls as WeatherActivityKt.*: a null or
 * empty value leaves the text empty or the block gone. */

fun loadImage(view: ImageView, url: String?) {
    // Glide ties the load to the view's lifecycle; a null or empty URL clears the image instead of
    // loading.
    if (url.isNullOrEmpty()) view.setImageDrawable(null) else Glide.with(view).load(url).into(view)
}

/** The radar image changes under the same URL, so it is never taken from a cache. */
fun loadRadarImage(view: ImageView, url: String?) {
    if (url.isNullOrEmpty()) view.setImageDrawable(null)
    else Glide.with(view).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view)
}

/**
 * The radar block is hidden when there is no thumbnail URL.
 */
fun radarHolder(view: View, radarThumbnailUrl: String?) = setVisibilityOfContainer(view, radarThumbnailUrl)

fun setVisibilityOfContainer(view: View, url: String?) {
    view.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun setDetailedForecastText(view: TextView, detailedForecast: String?) {
    // A null forecast becomes an empty string, so no stale text remains.
    view.text = detailedForecast ?: ""
}

fun setDetailedForecastVisibility(view: View, detailedForecast: String?) = setVisibilityOfContainer(view, detailedForecast)

private fun TextView.showFormatted(format: Int, vararg values: String?) {
    // If any value is null or empty, the text is blanked rather than half-filled. Example:
    // setMinMax with low "50" and high null shows an empty text, while both values present fill
    // the minMax format.
    text = if (values.any { it.isNullOrEmpty() }) "" else context.getString(format, *values)
}

fun setTemperature(view: TextView, temperature: String?) = view.showFormatted(R.string.degrees, temperature)

fun setMinMax(view: TextView, low: String?, high: String?) = view.showFormatted(R.string.minMax, low, high)

fun setFeelsLike(view: TextView, realFeel: String?) = view.showFormatted(R.string.feelsLike, realFeel)

fun setHumidity(view: TextView, humidity: String?) = view.showFormatted(R.string.humidity, humidity)

fun setPressure(view: TextView, pressure: String?) = view.showFormatted(R.string.pressure, pressure)

fun setPrecipitation(view: TextView, precipChance: String?) = view.showFormatted(R.string.precipitation, precipChance)

fun seWindSpeed(view: TextView, windSpeedMiles: String?) = view.showFormatted(R.string.windSpeed, windSpeedMiles)

fun seWindDirection(view: TextView, windDirection: String?) = view.showFormatted(R.string.windDirection, windDirection)
