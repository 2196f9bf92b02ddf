package com.calvabex.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvabex.model.WeatherDataModel;
import com.calvabex.pushnotification.SchemeUrlHandler;
import com.calvabex.weather.Weather;

/**
 * The weather widget's tap (Weather.getIntentOnWidgetClick): opens the weather's scheme URL as a
 * link from outside the app.
 */
public class WeatherWidgetClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherDataModel weather = (WeatherDataModel) intent.getSerializableExtra(Weather.EXTRA_WEATHER_INFO);
        if (weather != null) {
            SchemeUrlHandler.handleSchemeUrlClick(context.getApplicationContext(), weather.getSchemeUrl());
        }
    }
}
