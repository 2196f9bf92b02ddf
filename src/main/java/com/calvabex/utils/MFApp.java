package com.calvabex.utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.calvabex.exoplayer.InlineVideoPlayer;
import com.calvabex.mflib_common.R;
import com.calvabex.network.NetworkHelper;
import com.calvabex.presenter.BrowserLoginListener;
import com.calvabex.utils.SectionHandler.NewsSection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Application named in the manifest. It keeps itself for the static getContext() that the
 * rest of the app reads, and loads the stored config at start.
 */
public class MFApp extends Application {

    private static MFApp instance;
    private static boolean isPiP = false;
    private InlineVideoPlayer inlineVideoPlayer;
    private final List<PendingIntent> geofences = new ArrayList<>();
    private Activity resumedActivity;
    private Activity lastResumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.init(this);
        createNotificationChannels();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = lastResumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) resumedActivity = null;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (lastResumedActivity == activity) lastResumedActivity = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static MFApp getInstance() {
        return instance;
    }

    /**
     * The activity on screen; with includePaused, also the last one on screen while it is alive.
     */
    public Activity getCurrentForegroundActivity(boolean includePaused) {
        return includePaused ? lastResumedActivity : resumedActivity;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * A device whose smallest screen width is under 600dp counts as a phone.
     */
    public static boolean isPhone() {
        return getContext().getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * The one video player that the video screens share, so that a video goes on playing when it
     * moves between them.
     */
    public InlineVideoPlayer getInlineVideoPlayer() {
        if (inlineVideoPlayer == null) {
            inlineVideoPlayer = new InlineVideoPlayer();
        }
        return inlineVideoPlayer;
    }

    /**
     * Set while a video plays in picture-in-picture.
     */
    public static void setIsPiP(boolean inPiP) {
        isPiP = inPiP;
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean isOnline() {
        NetworkInfo network = getContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Geofencing for the publication: the regions at url, a JSON array of
     * {"id", "latitude", "longitude", "radius" (metres)}, registered with the location service,
     * replacing those registered before. An empty url stops geofencing.
     */
    public void initGeofence(String url) {
        LocationManager locationManager = getSystemService(LocationManager.class);
        synchronized (geofences) {
            for (PendingIntent geofence : geofences) {
                locationManager.removeProximityAlert(geofence);
            }
            geofences.clear();
        }
        if (url == null || url.isEmpty()) return;
        NetworkHelper.getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utils.log("initGeofence: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    JSONArray regions = new JSONArray(r.body().string());
                    synchronized (geofences) {
                        for (int i = 0; i < regions.length(); i++) {
                            JSONObject region = regions.getJSONObject(i);
                            PendingIntent geofence = PendingIntent.getBroadcast(MFApp.this, i,
                                    new Intent(getPackageName() + ".GEOFENCE").setPackage(getPackageName())
                                            .putExtra("id", region.getString("id")),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                            locationManager.addProximityAlert(region.getDouble("latitude"), region.getDouble("longitude"),
                                    (float) region.getDouble("radius"), -1, geofence);
                            geofences.add(geofence);
                        }
                    }
                } catch (Exception e) {
                    Utils.log("initGeofence: " + e.getMessage());
                }
            }
        });
    }

    /**
     * A section of type 12, handed to the app: it is shown on the section front.
     */
    public static void onSectionSelected(NewsSection section) {
        SectionHandler.loadSection(section, false);
    }

    /**
     * The browser (Piano) login, against the configuration's authentication URL.
     */
    public void doBrowserLogin(Activity activity, String returnUrl, BrowserLoginListener listener) {
        signIn("piano", AppConfig.getAuthenticationUrl(), listener);
    }

    /**
     * The Auth0 login, against the configuration's authorization URL; a reader already signed in
     * succeeds at once.
     */
    public void doAuth0Login(Activity activity, BrowserLoginListener listener, boolean loggedIn) {
        if (loggedIn) {
            listener.onLoginSuccess();
        } else {
            signIn("auth0", AppConfig.getAuthorizationUrl(), listener);
        }
    }

    private static void signIn(String provider, String url, BrowserLoginListener listener) {
        signin.SignInService.signIn(provider, url, (signedIn, message) -> {
            Utils.log("MFApp: " + message);
            if (signedIn) listener.onLoginSuccess();
            else listener.onLoginFailure();
        });
    }

    /**
     * The push channels: normal (default sound), do-not-disturb (silent) and custom sound.
     */
    private void createNotificationChannels() {
        NotificationManager notifications = getSystemService(NotificationManager.class);
        NotificationChannel normal = new NotificationChannel(getString(R.string.notificationChannelName),
                getString(R.string.notificationChannelName), NotificationManager.IMPORTANCE_DEFAULT);
        NotificationChannel quiet = new NotificationChannel(getString(R.string.notificationChannelDND),
                getString(R.string.notificationChannelDND), NotificationManager.IMPORTANCE_LOW);
        quiet.setSound(null, null);
        NotificationChannel customSound = new NotificationChannel(getString(R.string.notifCustomSoundChannelId),
                getString(R.string.notifCustomSoundChannelId), NotificationManager.IMPORTANCE_HIGH);
        notifications.createNotificationChannel(normal);
        notifications.createNotificationChannel(quiet);
        notifications.createNotificationChannel(customSound);
    }
}
