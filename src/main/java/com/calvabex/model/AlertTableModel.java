package com.calvabex.model;

import android.text.TextUtils;

import com.calvabex.alerttable.AlertTableItem;
import com.calvabex.network.NetworkHelper;
import com.calvabex.utils.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The alerts of the configuration's alerts_table_url: a JSON array of
 * {"title", "description", "action", "video_vast_url"}.
 */
public class AlertTableModel {

    private static AlertTableModel instance;
    private ArrayList<AlertTableItem> alerts;
    private boolean refreshNeeded = true;

    /**
     * Null while no alerts_table_url is configured.
     */
    public static AlertTableModel getInstance() {
        if (TextUtils.isEmpty(AppConfig.getAlertTableUrl())) {
            return null;
        }
        if (instance == null) {
            instance = new AlertTableModel();
        }
        return instance;
    }

    /**
     * The next getAlerts downloads them again.
     */
    public void forceRefresh() {
        refreshNeeded = true;
    }

    /**
     * The alerts, downloaded first when refresh is asked, on the first call and after
     * forceRefresh; the last ones loaded when a download fails. Blocks: call it off the main
     * thread.
     */
    public synchronized ArrayList<AlertTableItem> getAlerts(boolean refresh) {
        if (refresh || refreshNeeded) {
            try (Response response = NetworkHelper.getHttpClient().newCall(new Request.Builder().url(AppConfig.getAlertTableUrl()).build()).execute()) {
                if (response.isSuccessful()) {
                    alerts = new Gson().fromJson(response.body().charStream(),
                            new TypeToken<ArrayList<AlertTableItem>>() {}.getType());
                    refreshNeeded = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alerts;
    }
}
