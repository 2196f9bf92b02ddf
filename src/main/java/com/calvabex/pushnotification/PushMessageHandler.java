/*
 * Turns an incoming Firebase RemoteMessage into a PushData, posts it as a system notification, and
 * handles cleanup and analytics when that notification is opened. sendNotification starts a
 * background thread that calls readPushData to copy data-map keys into PushData, set pushType from
 * the deep link's shape and log received events. If there is a title or message,
 * downloadStoryImage may load a picture with Glide, and showNotificationV24Native then builds and
 * posts the notification with or without it. The notification's content intent carries the
 * PushData to PushNotificationHandlerActivity, and logPushOpenedEvent reads an opening intent's
 * extras to cancel the notification and log opened events; the class keeps no fields of its own.
 */
package com.calvabex.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.RemoteMessage;
import com.calvabex.analytics.Analytics;
import com.calvabex.analytics.Blueconic;
import com.calvabex.analytics.BlueconicManager;
import com.calvabex.analytics.FBAnalytics;
import com.calvabex.analytics.WhizGoogleAnalytics;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.UserPrefs;
import com.calvabex.utils.Utils;

import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class to handle push notification and displays notifications within the app.
 */

public class PushMessageHandler {

    /**
     * True only when the user's stored push setting equals the app's pushEnabled resource integer,
     * e.g. stored 1 and resource 1 gives true, stored 0 and resource 1 gives false.
     */
    static public boolean isPushEnabled() {
        int appSettingsPush = UserPrefs.getWhizPushEnabled();
        int whizPush = MFApp.getContext().getResources().getInteger(R.integer.pushEnabled);

        return whizPush == appSettingsPush;
    }

    /**
     * Parse the push data
     *
     * @param remoteMessage The message to be converted to push data.
     */
    private static PushData readPushData(final Context context, @NonNull RemoteMessage remoteMessage) {
        Utils.logPush("PushMessageHandler.readPushData()");

        // Received events are logged before any parsing, keyed by the message id, so they are
        // recorded even for messages that later produce no notification.
        Analytics.logEvent("Notification", "Received", remoteMessage.getMessageId());
        WhizGoogleAnalytics.logEvent("Notification", "Received", remoteMessage.getMessageId());
        // The joined topic names are computed once here and are used only as the ARTICLE_TITLE of
        // the received event logged near the end.
        String topics = getTopics(remoteMessage);

        final PushData pushData = new PushData();

        // Any number above zero sets mutable, e.g. "2" gives true and "0" gives false.
        String mutableStr = remoteMessage.getData().get("mutable-content");
        if (!TextUtils.isEmpty(mutableStr)) {
            // A non-numeric, empty or missing value leaves mutable at its default.
            try {
                pushData.mutable = Integer.parseInt(mutableStr) > 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The image URL is read first from the key named by the pushImageTagName resource; only
        // when that key is absent does the style JSON fallback below run.
        pushData.whizMediaUrl = remoteMessage.getData().get(MFApp.getContext().getResources().getString(R.string.pushImageTagName));
        if (pushData.whizMediaUrl == null) {
            String pushStyle = remoteMessage.getData().get("com.urbanairship.style");
            if (pushStyle != null && !pushStyle.isEmpty()) {
                JSONObject styleObj = null;
                try {
                    styleObj = new JSONObject(pushStyle);
                    // A JSON parse failure or a missing big_picture key throws and is caught,
                    // leaving whizMediaUrl null.
                    pushData.whizMediaUrl = styleObj.getString("big_picture");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Link sources are tried in order: whizAppDeepLink, then whizStoryXmlUrl (pushType 4),
        // then whizurl (pushType 3); in the last two cases storyUrl and deepLinkUrl hold the same
        // value. With none present, deepLinkUrl and pushType keep their defaults.
        String deepLink = remoteMessage.getData().get("whizAppDeepLink");
        if (TextUtils.isEmpty(deepLink)) {
            pushData.storyUrl = remoteMessage.getData().get("whizStoryXmlUrl");
            if (TextUtils.isEmpty(pushData.storyUrl)) {
                pushData.storyUrl = remoteMessage.getData().get("whizurl");
                if (!TextUtils.isEmpty(pushData.storyUrl)) {
                    pushData.deepLinkUrl = pushData.storyUrl;
                    pushData.pushType = 3;
                }
            } else {
                pushData.deepLinkUrl = pushData.storyUrl;
                pushData.pushType = 4;
            }
        } else {
            pushData.deepLinkUrl = deepLink;
            Uri deepLinkUri = Uri.parse(deepLink);
            if (deepLinkUri != null) {
                try {
                    // storyUrl starts as the link's url query parameter; the content-with-station,
                    // audio and video branches below replace or extend it.
                    pushData.storyUrl = deepLinkUri.getQueryParameter("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The authority picks the case, ignoring letter case, e.g. a link with authority
                // "Content" and query sectionName=Sports gives pushType 1 and the id of the
                // section found under that name. An authority matching none of the cases leaves
                // pushType at its default.
                String host = deepLinkUri.getAuthority();
                String sectionIdStr = null;
                if (host != null) {
                    if (host.equalsIgnoreCase("content")) {
                        pushData.pushType = 1;
                        sectionIdStr = deepLinkUri.getQueryParameter("sectionId");
                        // sectionId takes priority; the section name is looked up only when no
                        // sectionId parameter exists, and an unknown name leaves sectionIdStr
                        // null.
                        if (sectionIdStr == null) {
                            String sectionName = deepLinkUri.getQueryParameter("sectionName");
                            Log.d("PushMessageHandler.readPushData()", "Section Name:- " + sectionName);
                            if (sectionName != null) {
                                SectionHandler.NewsSection section = SectionHandler.getSection(sectionName);
                                if (section != null) {
                                    sectionIdStr = String.valueOf(section.mSectionId);
                                }
                            }
                        }
                        // A stationId overrides the content type with the audio type 7, and
                        // storyUrl becomes the whole deep link rather than its url parameter.
                        String stationId = deepLinkUri.getQueryParameter("stationId");
                        if (!TextUtils.isEmpty(stationId)) {
                            pushData.pushType = 7;
                            pushData.storyUrl = deepLinkUri.toString();
                        }
                    } else if (host.equalsIgnoreCase("webkit")) {
                        pushData.pushType = 9;
                        pushData.storyUrl = deepLinkUri.getQueryParameter("url");
                    } else if (host.equalsIgnoreCase("section")) {
                        pushData.pushType = 5;
                        sectionIdStr = deepLinkUri.getQueryParameter("id");
                    } else if (host.equalsIgnoreCase("audio")) {
                        // Without a non-empty stationId an audio link keeps the default pushType
                        // and only the url parameter as storyUrl.
                        String stationId = deepLinkUri.getQueryParameter("stationId");
                        if (!TextUtils.isEmpty(stationId)) {
                            pushData.pushType = 7;
                            pushData.storyUrl = deepLinkUri.toString();
                        }
                    } else if (host.equalsIgnoreCase("video")) {
                        String noPreroll = deepLinkUri.getQueryParameter("nopreroll");
                        if (noPreroll != null && noPreroll.equals("1") && pushData.storyUrl != null) {
                            // The mark joins the video URL's own query, if it has one.
                            Set<String> parameterNames = Uri.parse(pushData.storyUrl).getQueryParameterNames();
                            // For example a video URL with query a=1 becomes a=1&nopreroll=1,
                            // while one with no query gains ?nopreroll=1.
                            if (parameterNames != null && !parameterNames.isEmpty()) {
                                pushData.storyUrl = pushData.storyUrl + "&nopreroll=1";
                            } else {
                                pushData.storyUrl = pushData.storyUrl + "?nopreroll=1";
                            }
                        }
                        // Type 8 is set for every video link, whether or not the nopreroll mark
                        // was added.
                        pushData.pushType = 8;
                    }

                    // Only the content and section branches set sectionIdStr, so other link types
                    // never change sectionId here.
                    if (!TextUtils.isEmpty(sectionIdStr)) {
                        // A non-numeric section id leaves sectionId unset.
                        try {
                            pushData.sectionId = Integer.parseInt(sectionIdStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        pushData.msgId = remoteMessage.getMessageId();
        // The campaign id is read only when the pushSystem resource equals this exact string.
        if (context.getString(R.string.pushSystem).equals("Braze")) {
            pushData.campaignId = remoteMessage.getData().get("cid");
        }
        pushData.sound = remoteMessage.getData().get("sound");

        // Subtitle, title and message keys come from string resources, so the data-map names can
        // differ per build while the fields stay the same.
        String pushSubTitleTagName = MFApp.getContext().getResources().getString(R.string.pushSummaryTagName);
        pushData.subTitle = remoteMessage.getData().get(pushSubTitleTagName);
        pushData.title = remoteMessage.getData().get(MFApp.getContext().getResources().getString(R.string.pushTitleTagName));
        pushData.message = remoteMessage.getData().get(MFApp.getContext().getResources().getString(R.string.pushMessageTagName));

        pushData.analyticsUrl_Received = remoteMessage.getData().get("receivedUrl");
        pushData.analyticsUrl_Opened = remoteMessage.getData().get("openedUrl");
        pushData.category = remoteMessage.getData().get("category");
        String geofenceIdData = remoteMessage.getData().get("isFromGeofence");
        // Any non-empty value marks the push as geofence-triggered, e.g. "false" still gives true,
        // and only a missing or empty value gives false.
        pushData.geofenceData = !TextUtils.isEmpty(geofenceIdData);

        // The send time in milliseconds later becomes both the notification's shown time and its
        // id.
        pushData.timestamp = remoteMessage.getSentTime();

        logPushData(pushData);

        // The two events differ only in CONTENT_URL, which is an empty string when there is no
        // deep link and the deep link otherwise.
        if (TextUtils.isEmpty(pushData.deepLinkUrl)) {
            FBAnalytics.logEvent(new FBAnalytics.EventBuilder("NotificationReceived")
                    .add(FBAnalytics.Param.CONTENT_URL, "")
                    .add(FBAnalytics.Param.ARTICLE_TITLE, topics)
                    .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                    .add(FBAnalytics.Param.PLATFORM, context.getResources().getString(R.string.platform))
                    .build()
            );
        } else {
            FBAnalytics.logEvent(new FBAnalytics.EventBuilder("NotificationReceived")
                    .add(FBAnalytics.Param.CONTENT_URL, pushData.deepLinkUrl)
                    .add(FBAnalytics.Param.ARTICLE_TITLE, topics)
                    .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                    .add(FBAnalytics.Param.PLATFORM, context.getResources().getString(R.string.platform))
                    .build()
            );
        }

        // The received-tracking URL is passed on as read, so it may be null when the message has
        // no receivedUrl key.
        PushAnalyticsWhiz.logPushAnalytics(pushData.analyticsUrl_Received);

        return pushData;
    }

    /**
     * Dumps the parsed fields to the push log; any exception while logging is caught so it cannot
     * stop the notification from being shown.
     */
    private static void logPushData(final PushData pushData) {
        try {
            Utils.logPush("PushMessageHandler.logPushData - mutable = " + pushData.mutable);
            Utils.logPush("PushMessageHandler.logPushData - timestamp = " + pushData.timestamp);
            Utils.logPush("PushMessageHandler.logPushData - whizMediaUrl = " + pushData.whizMediaUrl);
            Utils.logPush("PushMessageHandler.logPushData - thumbnailUrl = " + pushData.thumbnailUrl);
            Utils.logPush("PushMessageHandler.logPushData - storyUrl = " + pushData.storyUrl);
            Utils.logPush("PushMessageHandler.logPushData - sectionId = " + pushData.sectionId);
            Utils.logPush("PushMessageHandler.logPushData - category = " + pushData.category);
            Utils.logPush("PushMessageHandler.logPushData - sound = " + pushData.sound);
            Utils.logPush("PushMessageHandler.logPushData - msgId = " + pushData.msgId);
            Utils.logPush("PushMessageHandler.logPushData - message = " + pushData.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An image is chosen only when whizMediaUrl is non-empty; a non-empty thumbnailUrl then takes
     * priority and marks the push as video, e.g. media and thumbnail both set gives the thumbnail
     * with isVideo true, media alone gives the media URL with isVideo false.
     */
    private static void downloadStoryImage(final Context context, final PushData pushData) {
        String imageUrl = null;
        boolean isVideo = false;
        if (!TextUtils.isEmpty(pushData.whizMediaUrl)) {
            if (!TextUtils.isEmpty(pushData.thumbnailUrl)) {
                imageUrl = pushData.thumbnailUrl;
                isVideo = true;
            } else {
                imageUrl = pushData.whizMediaUrl;
            }
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            // The anonymous target can only capture effectively final locals, so isVideo is copied
            // before the callbacks use it.
            final boolean finalIsVideo = isVideo;
            // Glide loads the bitmap asynchronously and the notification is posted from its
            // callback; a failed load still posts the notification, just without a picture.
            Glide.with(MFApp.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap pushImage, @Nullable Transition<? super Bitmap> transition) {
                            showNotificationV24Native(context, pushData, pushImage, finalIsVideo);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showNotificationV24Native(context, pushData, null, finalIsVideo);
                        }

                        // The bitmap is handed straight to the notification builder, so there is
                        // nothing to release when the target is cleared.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            // With no image URL the notification is posted at once as plain text.
            showNotificationV24Native(context, pushData, null, false);
        }
    }

    private static void showNotificationV24Native(final Context context, PushData pushData, final Bitmap pushImage, boolean isVideo) {
        Utils.logPush("PushMessageHandler.showNotificationV24Native()");

        // A sent time of zero or less falls back to the current clock, so the shown time and the
        // derived id are always set.
        long whenNotify = pushData.timestamp > 0 ? pushData.timestamp : System.currentTimeMillis();
        // Using the package name as the group key puts every notification from this method into
        // one group.
        String group = context.getPackageName();
        String notificationChannelId;

        // Channel choice: sound turned off or no sound key gives the DND channel; sound "default"
        // without the customNotificationSound flag gives the main channel; anything else, e.g.
        // "chime", gives the custom-sound channel.
        if (WhizFCMInterface.isSoundEnabled(context)) {
            if (TextUtils.isEmpty(pushData.sound)) {
                notificationChannelId = context.getString(R.string.notificationChannelDND);
            } else if (!context.getResources().getBoolean(R.bool.customNotificationSound) && pushData.sound.equalsIgnoreCase("default")) {
                notificationChannelId = context.getString(R.string.notificationChannelName);
            } else {
                notificationChannelId = context.getString(R.string.notifCustomSoundChannelId);
            }
        } else {
            notificationChannelId = context.getString(R.string.notificationChannelDND);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId)
                .setContentText(pushData.message)
                .setGroup(group)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setShowWhen(true)
                .setWhen(whenNotify);
        if (!TextUtils.isEmpty(pushData.title)) {
            builder.setContentTitle(pushData.title);
        }
        if (!TextUtils.isEmpty(pushData.subTitle)) {
            builder.setSubText(pushData.subTitle);
        }

        // Without a picture the expanded view shows the full message text; with one, the picture
        // is both the large icon and the big picture, and bigLargeIcon(null) hides the large icon
        // while expanded.
        if (pushImage == null) {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                    .bigText(pushData.message);

            builder.setStyle(style);
        } else {
            builder.setLargeIcon(pushImage);

            NotificationCompat.BigPictureStyle style;
            style = new NotificationCompat.BigPictureStyle()
                    .bigPicture(pushImage)
                    .bigLargeIcon(null);

            builder.setStyle(style);
        }

        // The id keeps the low 32 bits of the millisecond time, so it can be negative; the random
        // tag makes the tag-and-id pair distinct even if two pushes share a time, and both values
        // are needed to cancel the notification.
        pushData.notificationId = (int) whenNotify;
        pushData.notificationTag = UUID.randomUUID().toString();
        Utils.log("showNotification(" + pushData.notificationId + ", " + pushData.notificationTag + ") ");

        Intent intent = new Intent(context, PushNotificationHandlerActivity.class);
        // The id and tag are set before PushData is attached, so the opening activity receives
        // them along with the rest of the push.
        intent.putExtra("PUSH-DATA", pushData);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as the request code so pushes with different ids get
        // separate pending intents; Android 12 and later require an explicit mutability flag such
        // as FLAG_IMMUTABLE.
        PendingIntent mainIntent = PendingIntent.getActivity(context, pushData.notificationId, intent, PendingIntent.FLAG_IMMUTABLE, null);
        builder.setContentIntent(mainIntent);

        // The action button reuses the content intent; the video check comes first, so a video
        // push never gets the audio button.
        if (isVideo) {
            builder.addAction(R.drawable.ic_play_circle_outline_24, "PLAY VIDEO", mainIntent);
        } else if (pushData.pushType == 7 || pushData.pushType == 6)  {
            builder.addAction(R.drawable.ic_play_circle_outline_24, "PLAY AUDIO", mainIntent);
        }

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(pushData.notificationTag, pushData.notificationId, notification);

        // The geofence event is logged only after the notification has been handed to the manager.
        if (pushData.geofenceData) {
            FBAnalytics.logEvent(new FBAnalytics.EventBuilder("GeofenceNotificationReceived")
                    .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                    .add(FBAnalytics.Param.PLATFORM, context.getResources().getString(R.string.platform))
                    .build());
        }
    }

    /**
     * Send the notification when push is received from fcm
     *
     * @param remoteMessage The message received from the push.
     */
    public static void sendNotification(@NonNull final Context context, @NonNull final RemoteMessage remoteMessage) {
        // Parsing, network pings and image loading run on a new thread instead of the caller's; a
        // push with neither title nor message is parsed and logged but never shown.
        new Thread(() -> {
            PushData pushData = readPushData(context, remoteMessage);
            if (!TextUtils.isEmpty(pushData.title) || !TextUtils.isEmpty(pushData.message)) {
                PushMessageHandler.downloadStoryImage(context, pushData);
            }
        }).start();
    }

    public static void logPushOpenedEvent(final Context context, final Intent intent) {
        if (context.getString(R.string.pushSystem).equals("Braze")) {
            // For the matching push system, an opened broadcast is sent only within this app's own
            // package, passing the channel id from the opening intent.
            Intent brazeIntent = new Intent(MFApp.getContext().getPackageName() + ".LOG_PUSH_OPENED");
            brazeIntent.putExtra("push_channel_id", intent.getStringExtra("push_channel_id"));
            brazeIntent.setPackage(MFApp.getContext().getPackageName());
            MFApp.getContext().sendBroadcast(brazeIntent);
        }

        new Thread("logPushOpenedEvent") {
            @Override
            public void run() {
                boolean isGeofenceNotification = intent.getBooleanExtra("isFromGeofence", false);
                if (isGeofenceNotification) {
                    FBAnalytics.logEvent(new FBAnalytics.EventBuilder("GeofenceNotificationOpened")
                            .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                            .add(FBAnalytics.Param.PLATFORM, context.getResources().getString(R.string.platform))
                            .build());
                }

                // The notification is cancelled with the same tag and id it was posted with; a
                // missing tag skips the cancel.
                int id = intent.getIntExtra("NotificationId", -1);
                String tag = intent.getStringExtra("NotificationTag");
                if (id != 0 && !TextUtils.isEmpty(tag)) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(tag, id);
                }

                // Opened events and the custom opened event need a message id; the custom event
                // carries the deep link when present, otherwise the push title.
                String pushMsgId = intent.getStringExtra("PushMsgId");
                if (!TextUtils.isEmpty(pushMsgId)) {
                    Analytics.logEvent("Notification", "Opened", pushMsgId);
                    WhizGoogleAnalytics.logEvent("Notification", "Opened", pushMsgId);

                    if (BlueconicManager.getInstance() != null) {
                        String deepLinkUrl = intent.getStringExtra("DeepLinkUrl");
                        if (!TextUtils.isEmpty(deepLinkUrl)) {
                            Blueconic.LogCustomEvent("push_notification_open", deepLinkUrl);
                        } else {
                            Blueconic.LogCustomEvent("push_notification_open", "PushTitle=" + intent.getStringExtra("PushTitle"));
                        }
                    }
                }

                // The opened-tracking URL is pinged only when the intent carries one.
                String pushAnalyticsUrl = intent.getStringExtra("PushAnalyticsUrl");
                if (!TextUtils.isEmpty(pushAnalyticsUrl)) {
                    PushAnalyticsWhiz.logPushAnalytics(pushAnalyticsUrl);
                }
            }
        }.start();
    }

    /**
     * Joins the name of each object in the topics JSON array with commas, e.g.
     * [{"name":"News"},{"name":"Sports"}] gives "News,Sports". An entry without a name adds an
     * empty string, and a missing or invalid array is caught, returning whatever was joined before
     * the failure, or "" if nothing was.
     */
    private static String getTopics(@NonNull RemoteMessage remoteMessage) {
        StringBuilder builder = new StringBuilder();
        try {
            String topicsJsonStr = remoteMessage.getData().get("topics");
            JSONArray topicJsonArray = new JSONArray(topicsJsonStr);
            for (int i = 0; i < topicJsonArray.length(); i++) {
                JSONObject jsonObject = topicJsonArray.getJSONObject(i);
                // The first element starts a fresh builder and later ones append a comma first, so
                // the result has no leading comma.
                if (i == 0) {
                    builder = new StringBuilder(jsonObject.optString("name"));
                } else {
                    builder.append(",").append(jsonObject.optString("name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
