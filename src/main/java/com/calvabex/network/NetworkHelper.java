package com.calvabex.network;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.calvabex.database.ContentTable;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.database.SectionTable;
import com.calvabex.mflib_common.R;
import com.calvabex.model.WeatherDataModel;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SectionHandler.NewsSection;
import com.calvabex.utils.Utils;
import com.calvabex.weather.Weather;
import com.google.gson.Gson;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkHelper {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The app's one HTTP client, so that its requests share one connection pool and its threads.
     */
    public static OkHttpClient getHttpClient() {
        return client;
    }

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

    /**
     * Downloads the section's feed (RSS 2.0), stores its stories and the time, and returns them;
     * null on failure or for a null section. With useStored, stories stored within the refresh
     * interval are returned without a download.
     */
    public static ArrayList<ContentItem> getSectionContents(Context context, NewsSection section, boolean useStored) {
        if (section == null) return null;
        if (useStored && !Utils.isUpdateNeeded(SectionTable.getInstance().getLastUpdated(section.mSectionId))) {
            return ContentTable.getInstance().getAllContentList(section.mSectionId, false);
        }
        ArrayList<ContentItem> items = downloadFeed(section.mUrl);
        if (items != null) {
            ContentTable.getInstance().setContentList(section.mSectionId, items);
            SectionTable.getInstance().setLastUpdated(section.mSectionId, System.currentTimeMillis());
        }
        return items;
    }

    /**
     * The story at url in the section's feed, or null.
     */
    public static ContentItem getSingleStoryPushContent(Context context, NewsSection section, String url) {
        ArrayList<ContentItem> items = section == null ? null : downloadFeed(section.mUrl);
        if (items != null) {
            for (ContentItem item : items) {
                if (item.getUri() != null && item.getUri().equals(url)) return item;
            }
        }
        return null;
    }

    /**
     * The items of an RSS 2.0 feed: title, link, guid (the asset id, else the link) and the
     * enclosure's type (image 1, audio 3, video 5, none a story, 0). Null on failure.
     */
    private static ArrayList<ContentItem> downloadFeed(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) return null;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(response.body().charStream());
            ArrayList<ContentItem> items = new ArrayList<>();
            String title = null, link = null, guid = null, tag = null;
            int type = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("item")) {
                        title = link = guid = null;
                        type = 0;
                    } else if (tag.equals("enclosure")) {
                        String mime = String.valueOf(parser.getAttributeValue(null, "type"));
                        type = mime.startsWith("video") ? 5 : mime.startsWith("audio") ? 3 : mime.startsWith("image") ? 1 : 0;
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    String text = parser.getText().trim();
                    if (tag.equals("title")) title = text;
                    else if (tag.equals("link")) link = text;
                    else if (tag.equals("guid")) guid = text;
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if (parser.getName().equals("item")) {
                        items.add(new ContentItem(TextUtils.isEmpty(guid) ? link : guid, type, title, link));
                    }
                }
            }
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the device is online; when not and showMessage, the user is told.
     */
    public static boolean isNetworkConnected(Activity activity, boolean showMessage) {
        boolean connected = MFApp.isOnline();
        if (!connected && showMessage && activity != null) {
            Toast.makeText(activity, R.string.no_internet_text, Toast.LENGTH_LONG).show();
        }
        return connected;
    }
}
