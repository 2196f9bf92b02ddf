package com.calvabex.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvabex.model.WeatherDataModel;
import com.calvabex.utils.AppConfig;
import com.calvabex.weather.Weather;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkHelper {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Loads the config's weather URL, narrowed by zipCode and city where they are given, and
     * reports on the main thread through onSuccess with the parsed model, the HTTP code and message,
     * or through onFailure (also for a reply with no weather in it).
     */
    public static void getWeather(Context context, String zipCode, String city, Weather.OnWeatherLoadedListner listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Uri.Builder url = Uri.parse(AppConfig.getWeatherUrl()).buildUpon();
        if (!TextUtils.isEmpty(zipCode)) {
            url.appendQueryParameter("zip", zipCode);
        }
        if (!TextUtils.isEmpty(city)) {
            url.appendQueryParameter("city", city);
        }
        client.newCall(new Request.Builder().url(url.build().toString()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " " + r.message());
                    }
                    WeatherDataModel model = new Gson().fromJson(r.body().charStream(), WeatherDataModel.class);
                    if (model == null) {
                        throw new IOException("Empty weather reply");
                    }
                    main.post(() -> listener.onSuccess(model, r.code(), r.message()));
                } catch (Exception e) {
                    main.post(() -> listener.onFailure(e));
                }
            }
        });
    }
}
