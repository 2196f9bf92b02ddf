package com.calvabex.appwidget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calvabex.mflib_common.R

/**
 * Puts the loaded condition icon into the widget's views, then pushes them. A failed load still
 * pushes the text.
 */
class SetupWeatherTarget(private val view: RemoteViews, private val context: Context) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setImageViewBitmap(R.id.weather_icon, resource)
        WeatherWidgetProvider.updateView(context, view)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        WeatherWidgetProvider.updateView(context, view)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
