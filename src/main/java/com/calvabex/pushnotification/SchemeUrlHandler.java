/*
 * Routes app deep links to a screen or action according to the link's authority (about, settings,
 * webkit, managenotifications, audio, content, section, video). handleSchemeUrlClick accepts an
 * alert-table item or a plain link. Without a hosting Activity it turns the link into a PushData
 * through readSchemeUrlData and readPushDetailsForContentPush, then into a launch Intent through
 * getOnClickIntent. Inside an Activity it works out a push type, section id and url itself and
 * passes them to handleListClick, which runs on a background thread. processUrl is a second,
 * synchronous entry that goes through launchTarget and reports to an OnProgressListener. The
 * integer push types are codes shared by all these methods: 1 simple, 3 list and story, 4 single
 * story, 5 section, 6 audio story, 7 station audio, 8 video and 9 web view.
 */
package com.calvabex.pushnotification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.activity.SplashScreenActivity;
import com.calvabex.activity.StoryViewActivity;
import com.calvabex.activity.WebkitActivity;
import com.calvabex.alerttable.AlertTableItem;
import com.calvabex.analytics.FBAnalytics;
import com.calvabex.database.ContentTable;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.exoplayer.VideoPlayerActivity;
import com.calvabex.fragments.SectionSelectorFragment;
import com.calvabex.mflib_common.R;
import com.calvabex.network.NetworkHelper;
import com.calvabex.stations.Station;
import com.calvabex.stations.StationsModel;
import com.calvabex.ui.UIUtils;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;
import com.calvabex.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every member is static and the class keeps no fields, so each call depends only on its arguments
 * and on the app-wide singletons it queries (SectionHandler, StationsModel, ContentTable, MFApp).
 */
public class SchemeUrlHandler {

    /**
     * obj must be an AlertTableItem or a String, because any other type fails the String cast in
     * the else branch. Whether context is an Activity decides between the intent-building path and
     * the in-app dispatch path.
     */
    public static void handleSchemeUrlClick(final Context context, Object obj) {

        // Null for a service or application context, which sends the call down the outside-of-app
        // branch below.
        final Activity activity = (context instanceof Activity) ? (Activity) context : null;

        String schemeUrl;
        // Stays empty for plain string links. It becomes the web view title for webkit links and
        // the video title for type 8.
        String title = "";

        AlertTableItem tableitem = null;
        if (obj instanceof AlertTableItem) {
            tableitem = (AlertTableItem) obj;
            schemeUrl = tableitem.getAction();
            String alertDescription = tableitem.getAlertDescriptionText();
            // Prefers the description, so an item with description "Storm warning" and title
            // "Weather" shows "Storm warning". The title is used only when the description is null
            // or empty.
            title = TextUtils.isEmpty(alertDescription) ? tableitem.getAlertTitle() : alertDescription;

            // Logged for every alert-table tap before the empty-action check, so an item with no
            // action is still counted.
            FBAnalytics.logEvent(new FBAnalytics.EventBuilder("AlertBarItemTapped")
                    .add(FBAnalytics.Param.CONTENT_URL, schemeUrl)
                    .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                    .add(FBAnalytics.Param.PLATFORM, context.getResources().getString(R.string.platform))
                    .build());
        } else {
            schemeUrl = (String) obj;
        }
        // A null or empty action or string ends the call with no navigation.
        if(TextUtils.isEmpty(schemeUrl)) {
            return;
        }

        if(activity == null) {
            // outside of app
            pauseMiniVideoPlayerStrip(context);
            PushData pushData = readSchemeUrlData(schemeUrl);
            // Notification id 0 and a null tag are passed because no notification is being opened
            // here.
            Intent intent = getOnClickIntent(context, pushData, 0, null);
            // setFlags replaces the CLEAR_TOP that getOnClickIntent set. NEW_TASK is required when
            // a non-Activity context starts an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        } else {
            // inside of app
            int pushType = 0;
            // url, feedUrl and the section values are filled in per authority and then read
            // together by the checks that pick pushType.
            String url = null;
            String feedUrl = null;
            String sectionIdString = null;
            // -1 means no section was resolved. The later check treats any value of 0 or below as
            // missing.
            long sectionId = -1;

            Uri uri = Uri.parse(schemeUrl);
            String authority = uri.getAuthority();
            if (TextUtils.isEmpty(authority)) {
                // A link without an authority, such as an opaque one, is ignored.
                return;
            } else if (authority.equalsIgnoreCase("about")) {
                ((SectionFrontActivity) context).showAboutFragment();
                // The about and settings branches cast context, so these links only work when the
                // hosting Activity is a SectionFrontActivity.
                return;
            } else if (authority.equalsIgnoreCase("settings")) {
                ((SectionFrontActivity) context).showSettingsFragment(true);
                return;
            } else if (authority.equalsIgnoreCase("webkit")) {
                String webKitUrl = uri.getQueryParameter("url");
                // Opens the url parameter directly, using the title taken from the alert item.
                Utils.launchUrl(context, webKitUrl, title, "Alert Table");
                return;
            } else if (authority.equalsIgnoreCase("managenotifications")) {
                // Leaves the app for the system notification settings. No push type is computed.
                Utils.openSystemNotificationSettings(context);
                return;
            } else if (authority.equalsIgnoreCase("audio")) {

                // Audio links are played at once and return, without going through
                // handleListClick.
                String stationKey = uri.getQueryParameter("stationId");
                if (stationKey != null) {
                    if (StationsModel.getInstance() != null) {
                        Station station = StationsModel.getInstance().getStation(stationKey);
                        String nopreroll = uri.getQueryParameter("nopreroll");
                        // Only the exact value "1" disables the preroll. "true" or "yes" leave it
                        // enabled.
                        boolean noPreRoll = nopreroll != null && nopreroll.equals("1");
                        ((SectionFrontActivity)context).sendPlaybackRequest(station, noPreRoll);
                    }
                }
                return;
            }

            // Read once for every remaining authority. The video branch may then extend it with
            // extra query parameters.
            url = uri.getQueryParameter("url");

            if (authority.equalsIgnoreCase("content")) {
                // Immediately replaced by 7 or 1 below. The final code for content links is picked
                // by the checks that follow, in order.
                pushType = 7;
                // An empty "sectionId=" is non-null, so it blocks the sectionName lookup and
                // sectionId stays -1.
                sectionIdString = uri.getQueryParameter("sectionId");
                if (sectionIdString == null) {
                    String sectionName = uri.getQueryParameter("sectionName");
                    if (sectionName != null) {
                        NewsSection section = SectionHandler.getSection(sectionName);
                        if (section != null) {
                            // A name lookup that fails leaves sectionId at -1, which matters for
                            // the web view check below.
                            sectionId = section.mSectionId;
                        }
                    }
                }

                // for stations push
                String stationKey = uri.getQueryParameter("stationId");
                // Station audio needs a non-empty key, a loaded StationsModel and a matching
                // station. An unknown key falls through to the simple story case.
                if(!TextUtils.isEmpty(stationKey) && StationsModel.getInstance() != null
                        && StationsModel.getInstance().getStation(stationKey) != null) {
                    // audio
                    pushType = 7;
                    // The whole link replaces url so that handleListClick can read stationId and
                    // nopreroll from it again.
                    url = uri.toString();
                } else {
                    // simple
                    pushType = 1;
                }
                // for single story if url exists with feedurl
                feedUrl = uri.getQueryParameter("feedurl");
                // feedurl together with url overrides both 7 and 1. For example,
                // content?feedurl=F&url=U becomes single story 4, even when a known stationId is
                // also present.
                if (feedUrl != null && !feedUrl.isEmpty() && url != null && !url.isEmpty()) {
                    pushType = 4;
                }

                // webkit from alert table
                if (pushType == 1 && sectionId == -1 && TextUtils.isEmpty(sectionIdString) && url != null && !url.isEmpty()) {
                    pushType = 9;
                }

            } else if (authority.equalsIgnoreCase("section")) {
                // Section links use id and name instead of sectionId and sectionName, with the
                // same rule that an explicit id skips the name lookup.
                pushType = 5;
                sectionIdString = uri.getQueryParameter("id");
                if (sectionIdString == null) {
                    String sectionName = uri.getQueryParameter("name");
                    if (sectionName != null) {
                        NewsSection section = SectionHandler.getSection(sectionName);
                        if (section != null) {
                            sectionId = section.mSectionId;
                        }
                    }
                }
            } else if (authority.equalsIgnoreCase("audio")) {
                String stationKey = uri.getQueryParameter("stationId");
                if(stationKey != null) {
                    pushType = 7;
                    url = uri.toString();
                }
            } else if (authority.equalsIgnoreCase("video")) {
                // Video links keep the url parameter as the stream address. Only the preroll flag
                // or the alert item's VAST address is added to it.
                pushType = 8;

                // Video with prerollAd off
                String nopreroll = uri.getQueryParameter("nopreroll");
                if(nopreroll != null && nopreroll.equals("1") && url != null) {
                    Set<String> urlQueryParamNames = Uri.parse(url).getQueryParameterNames();
                    if (urlQueryParamNames != null && !urlQueryParamNames.isEmpty()) url += "&nopreroll=1";
                    else url += "?nopreroll=1";
                } else if (tableitem != null) { // video url from alert table
                    String videoVastUrl = tableitem.getVideoVastUrl();
                    if (!TextUtils.isEmpty(videoVastUrl)) {
                        try {
                            String videoVastUrlEnc = URLEncoder.encode(videoVastUrl, "UTF-8");
                            url += (url != null && url.contains("?") ? "&" : "?") + "videoVastUrl=" + videoVastUrlEnc;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // An explicit id wins over a name lookup. A non-numeric one leaves sectionId unset.
            if (!TextUtils.isEmpty(sectionIdString)) {
                try {
                    sectionId = Integer.parseInt(sectionIdString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Requires either a positive section or a url. section?name=Unknown with no url
            // resolves to -1 with a null url and shows the toast instead of dispatching.
            if (sectionId <= 0 && TextUtils.isEmpty(url)) {
                if (activity != null) {
                    activity.runOnUiThread(() -> Toast.makeText(context, "Unknown error occurred!", Toast.LENGTH_LONG).show());
                }
            } else {
                // An unrecognised authority with a url arrives as pushType 0. handleListClick then
                // matches none of its branches and only clears the spinner.
                handleListClick(context, pushType, sectionId, url, title, feedUrl);
            }
        }
    }

    /**
     * Runs the whole dispatch on a new thread, posting view changes through runOnUiThread. Any
     * exception is caught and printed at the end, so a failure leaves the user where they were.
     */
    private static void handleListClick(final Context context, final int pushType, final long sectionId,
                                        final String url, final String title, final String feedUrl) {
        // Articles are fetched from the network in this function - has to be run in a separate thread
        new Thread(() -> {
            try {
            // pauseMiniVideoPlayerStrip posts to the UI thread itself, so calling it from this
            // worker thread is allowed.
            pauseMiniVideoPlayerStrip(context);

            // Takes the Activity from context, or failing that the foreground activity, but the
            // fallback is kept only when it is a SectionFrontActivity.
            final Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                // Only consulted when context is not an Activity. handleSchemeUrlClick only calls
                // this method from its in-app branch, where context is always an Activity.
                Activity foregroundActivity = MFApp.getInstance().getCurrentForegroundActivity(false);
                activity = (foregroundActivity instanceof SectionFrontActivity) ? foregroundActivity : null;
            }

            if (pushType == 9) {
                // webview
                Intent intent = new Intent(context, WebkitActivity.class);
                // Carries the type so the web view knows the page came from a push-style link.
                intent.putExtra("PushType", pushType);
                intent.putExtra("WebKitUrl", url);
                // NEW_TASK allows the start from a worker thread with any context. CLEAR_TOP
                // reuses an existing web view instance in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            } else if (pushType == 5) {
                // switch to section
                NewsSection section = SectionHandler.getSection(sectionId);
                if (section != null) {
                    // Any section the lookup finds is loaded. A lookup that fails shows the
                    // generic error toast, which is posted to the UI thread.
                    SectionSelectorFragment.loadSection(section, context);

                } else if(activity != null) {
                    // A Toast must be shown from a thread with a Looper, so it is posted to the UI
                    // thread instead of being created on this worker thread.
                    activity.runOnUiThread(() -> {
                        Toast.makeText(context, context.getString(R.string.errUnknown), Toast.LENGTH_LONG).show();
                    });
                }

            } else if (pushType == 8) {

                // Alert-table videos are logged with fixed values: live type, an empty GUID and
                // DIRECT as the source article.
                FBAnalytics.logEvent(new FBAnalytics.EventBuilder("VideoPlayed")
                    .add(FBAnalytics.Param.CONTENT_URL, url)
                    .add(FBAnalytics.Param.VIDEO_TITLE, title)
                    .add(FBAnalytics.Param.SECTION_NAME, "Alert Table")
                    .add(FBAnalytics.Param.SOURCE_ARTICLE_URL, "DIRECT")
                    .add("method", "Alert")
                    .add(FBAnalytics.Param.VIDEO_TYPE, "live")
                    .add(FBAnalytics.Param.VIDEO_GUID, "")
                        .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                        .add(FBAnalytics.Param.PLATFORM, context.getResources().getString(R.string.platform))
                        .build());
                // Uses the alert-derived title and the url that may carry the nopreroll or
                // videoVastUrl parameters added earlier.
                VideoPlayerActivity.startActivity(context, 1, title, url, null);

            } else if (pushType == 4) {
                // single story

                if (activity instanceof SectionFrontActivity) {
                    ((SectionFrontActivity) activity).showProgressSpinner(true);
                }

                // Builds a section from the feed address and then fetches the single story over
                // the network. This blocking fetch is the reason the dispatch runs off the main
                // thread.
                NewsSection pushSection = StoryViewActivity.createSingleStoryPushSection(context, feedUrl);
                ContentItem contentItem = NetworkHelper.getSingleStoryPushContent(MFApp.getContext(), pushSection, url);
                Intent intent;
                // If the story cannot be fetched, the url opens in the web view with type 9, so
                // the tap still shows something.
                if(contentItem == null) {
                    // if content null then open in webview
                    intent = new Intent(context, WebkitActivity.class);
                    intent.putExtra("PushType", 9);
                    intent.putExtra("WebKitUrl", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClass(context, StoryViewActivity.class);
                    intent.putExtra("whizStoryXmlUrl", feedUrl);
                    intent.putExtra("StoryFromPush", contentItem);
                    // The built section is passed so the story view can page and refresh inside
                    // that feed.
                    intent.putExtra("SECTION", pushSection);
                }
                context.startActivity(intent);

            } else if (pushType == 7) {
                // station audio: url is the whole link, with its stationId and nopreroll
                Uri uri = Uri.parse(url);
                // handleSchemeUrlClick yields 7 only after checking that StationsModel exists and
                // knows this stationId, so on that path the lookup repeats a check that has
                // already passed.
                Station station = StationsModel.getInstance().getStation(uri.getQueryParameter("stationId"));
                String nopreroll = uri.getQueryParameter("nopreroll");
                // Playback is only requested through SectionFrontActivity. With any other activity
                // the station is looked up but not played.
                if (activity instanceof SectionFrontActivity) {
                    ((SectionFrontActivity) activity).sendPlaybackRequest(station, nopreroll != null && nopreroll.equals("1"));
                }

            } else if (pushType == 1 || pushType == 3) {
                // story in list
                if (activity != null) {
                    // The bar is taken from the current layout. Colouring and showing it are
                    // posted to the UI thread.
                    View progressBar = activity.findViewById(R.id.progressBar);
                    if (progressBar != null) {
                        activity.runOnUiThread(() -> {
                            UIUtils.setAppColor(progressBar);
                            progressBar.setVisibility(View.VISIBLE);
                        });
                    }
                }

                // Expands a shortened link so it can be compared with the stored story addresses.
                // If expansion gives an empty result, the raw url is used.
                String storyUrl = Utils.getExpandedBitlyURL(context, url);
                if (TextUtils.isEmpty(storyUrl)) {
                    storyUrl = url;
                }

                if (!TextUtils.isEmpty(storyUrl)) {
                    boolean storyOpened = false;

                    // Sections are loaded before the lookup so that getSection and
                    // getFirstListSection work even on a cold start.
                    SectionHandler.initSections(MFApp.getContext(), null);
                    // A section id of 0 or below, or one that is not found, falls back to the
                    // first list section. For example, sectionId -1 searches the first list
                    // section.
                    NewsSection section = (sectionId > 0)
                            ? SectionHandler.getSection(sectionId)
                            : null;
                    if (section == null) {
                        section = SectionHandler.getFirstListSection();
                    }

                    // Cached content is tried first. The network is only used when the cache
                    // returns null, so an empty cached list goes straight to the browser fallback.
                    ArrayList<ContentItem> contents = (section != null)
                            ? ContentTable.getInstance().getAllContentList(section.mSectionId, false)
                            : null;
                    if (contents != null) {
                        for (int n = 0; n < contents.size(); n++) {
                            ContentItem contentItem = contents.get(n);
                            // The match is by exact string equality, so http versus https or a
                            // trailing slash counts as a miss and ends in launchUrl.
                            if (contentItem.getUri().equals(storyUrl)) {
                                // audio items are played, others open in the story view
                                if (contentItem.getType() == 3) {
                                    if (activity != null) {
                                        ((SectionFrontActivity) activity).sendPlaybackRequest(contentItem, false);
                                    }
                                } else {
                                    // Passes the whole list and the matched index n, so the story
                                    // view opens at that story and can page to its neighbours.
                                    StoryViewActivity.launchActivity(context, section, contents, n);
                                }
                                storyOpened = true;
                                break;
                            }
                        }
                    } else {
                        // Runs only when the cache gave null. section may still be null here if no
                        // list section exists.
                        ArrayList<ContentItem> items = NetworkHelper.getSectionContents(MFApp.getContext(), section, false);
                        if (items != null) {
                            for (int n = 0; n < items.size(); n++) {
                                ContentItem contentItem = items.get(n);
                                // Same match-and-dispatch rules as the cached loop above, applied
                                // to the freshly fetched list.
                                if (contentItem.getUri().equals(storyUrl)) {
                                    if (contentItem.getType() == 3) {
                                        if (activity != null) {
                                            ((SectionFrontActivity) activity).sendPlaybackRequest(contentItem, false);
                                        }
                                    } else {
                                        StoryViewActivity.launchActivity(context, section,  items, n);
                                    }
                                    storyOpened = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Hide progress bar
                    if (activity != null) {
                        // The bar is hidden whether or not a story was found, before any browser
                        // fallback starts.
                        activity.runOnUiThread(() -> {
                            View progressBar = activity.findViewById(R.id.progressBar);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    // No exact match in either list opens the expanded url in the browser view,
                    // titled from the alert.
                    if (!storyOpened) {
                        pauseMiniVideoPlayerStrip(context);
                        Utils.launchUrl(context, storyUrl, title, "Alert Table");
                    }
                }
            }

            // Runs after every branch, so the spinner shown for single stories is always cleared
            // unless an exception skipped this line.
            if (activity instanceof SectionFrontActivity) {
                    ((SectionFrontActivity) activity).showProgressSpinner(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The cast throws for any context that is not a SectionFrontActivity, and the catch turns that
     * into a no-op. A null context passes the cast and is stopped by the null check.
     */
    private static void pauseMiniVideoPlayerStrip(Context context) {
        try {
            SectionFrontActivity activity = (SectionFrontActivity) context;
            if(activity != null) {
                // The strip fragment is touched only on the UI thread, because callers include the
                // worker thread in handleListClick.
                activity.runOnUiThread(() -> {
                    if(activity.videoPlayerStripFragment != null) {
                        activity.videoPlayerStripFragment.pauseVideo();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates a link into PushData for the outside-of-app path. Its rules differ from the
     * in-app path: content starts as type 1 and is refined by a list lookup, feedurl alone gives
     * type 4, and webkit becomes type 9 instead of launching directly.
     */
    private static PushData readSchemeUrlData(String schemeUrl) {
        PushData data = new PushData();
        // Kept whole so that getOnClickIntent can forward it as DeepLinkUrl.
        data.deepLinkUrl = schemeUrl;

        String url = null;
        String sectionName = null;
        String sectionIdString = null;

        Uri uri = Uri.parse(schemeUrl);
        // For an opaque link such as mailto:x, Android's getQueryParameter throws, and the catch
        // leaves storyUrl unset. The authority of such a link is null, so none of the later
        // lookups run.
        try {
            url = uri.getQueryParameter("url");
            data.storyUrl = url;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // about, settings and managenotifications match no branch here, so they keep PushData's
        // initial pushType and reach the splash-screen fallback in getOnClickIntent.
        String authority = uri.getAuthority();
        if (authority != null) {
            if (authority.equalsIgnoreCase("content")) {
                data.pushType = 1;
                sectionIdString = uri.getQueryParameter("sectionId");
                if (sectionIdString == null) {
                    sectionName = uri.getQueryParameter("sectionName");
                    if (sectionName != null) {
                        Log.d("PushMessageHandler.readPushData()", "Section Name:- " + sectionName);
                        NewsSection section = SectionHandler.getSection(sectionName);
                        if (section != null) {
                            // The resolved section is stored as text so it goes through the same
                            // parse step as an explicit id.
                            sectionIdString = String.valueOf(section.mSectionId);
                        }
                    }
                }

                String stationKey = uri.getQueryParameter("stationId");
                if(!TextUtils.isEmpty(stationKey) && StationsModel.getInstance() != null
                        && StationsModel.getInstance().getStation(stationKey) != null) {
                    // The whole link becomes storyUrl because getOnClickIntent parses stationId
                    // and nopreroll from it for type 7.
                    data.pushType = 7;
                    data.storyUrl = uri.toString();
                }

                String singleStoryFeedUrl = uri.getQueryParameter("feedurl");
                // Unlike the in-app path, a feed address alone is enough for type 4, even without
                // a url, and it overrides a station match.
                if (singleStoryFeedUrl != null && !singleStoryFeedUrl.isEmpty()) {
                    data.pushType = 4;
                    data.feedUrl = singleStoryFeedUrl;
                }

            } else if (authority.equalsIgnoreCase("webkit")) {
                data.pushType = 9;
                // Repeats the url lookup above. A link whose parameter read threw never gets this
                // far, because its authority is null.
                data.storyUrl = uri.getQueryParameter("url");

            } else if (authority.equalsIgnoreCase("section")) {
                data.pushType = 5;
                sectionIdString = uri.getQueryParameter("id");
                if (sectionIdString == null) {
                    sectionName = uri.getQueryParameter("name");
                    NewsSection section = SectionHandler.getSection(sectionName);
                    if (section != null) {
                        sectionIdString = String.valueOf(section.mSectionId);
                    }
                }
            } else if (authority.equalsIgnoreCase("audio")) {
                String stationKey = uri.getQueryParameter("stationId");
                if(stationKey != null) {
                    data.pushType = 7;
                    data.storyUrl = uri.toString();
                }
            } else if (authority.equalsIgnoreCase("video")) {
                data.pushType = 8;

                // Video with prerollAd off
                String nopreroll = uri.getQueryParameter("nopreroll");
                if(nopreroll != null && nopreroll.equals("1") && data.storyUrl != null) {
                    Set<String> urlQueryParamNames = Uri.parse(data.storyUrl).getQueryParameterNames();
                    // Same separator rule as in handleSchemeUrlClick: ?nopreroll=1 when the video
                    // address has no query, &nopreroll=1 when it does.
                    if (urlQueryParamNames != null && !urlQueryParamNames.isEmpty()) data.storyUrl += "&nopreroll=1";
                    else data.storyUrl += "?nopreroll=1";
                }
            }
        }

        if (!TextUtils.isEmpty(sectionIdString)) {
            try {
                // A value outside int range or non-numeric text such as "news" is printed and
                // ignored, leaving sectionId as it was.
                data.sectionId = Integer.parseInt(sectionIdString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Only an id of exactly 0 is replaced with the first list section. A parsed negative id
        // such as -3 is kept.
        if(data.sectionId == 0) {
            NewsSection firstSection = SectionHandler.getFirstListSection();
            if(firstSection != null) {
                data.sectionId = firstSection.mSectionId;
            }
        }

        // check if the url is for opening list or story view
        if(data.pushType == 1) {
            // A simple content link whose url cannot be found in any section list is opened as a
            // web page. content?url=U with an unknown U becomes type 9.
            if (!readPushDetailsForContentPush(data)) {
                data.pushType = 9;
            }
        }

        return data;
    }

    /**
     * Looks up storyUrl in the push section's list and, on a match, rewrites pushType and
     * sectionId. It returns whether a match was found. A cache miss leads to a blocking network
     * request on the calling thread.
     */
    private static boolean readPushDetailsForContentPush(PushData pushData) {
        boolean openingListView = false;

        if (!TextUtils.isEmpty(pushData.storyUrl)) {

            // Sections are only initialised when no list exists yet, whereas handleListClick
            // initialises them on every call.
            if (SectionHandler.getSectionList() == null) {
                SectionHandler.initSections(MFApp.getContext(), null);
            }

            // A section id of 0 or below, or an unknown id, falls back to the first list section.
            NewsSection pushSection = (pushData.sectionId > 0)
                    ? SectionHandler.getSection(pushData.sectionId)
                    : null;
            if (pushSection == null) {
                pushSection = SectionHandler.getFirstListSection();
            }

            List<ContentItem> storyList = (pushSection != null)
                    ? ContentTable.getInstance().getAllContentList(pushSection.mSectionId, false)
                    : null;
            // The network is used only when the cache returned null. This happens even if
            // pushSection is null.
            if (storyList == null) {
                storyList = NetworkHelper.getSectionContents(MFApp.getContext(), pushSection, false);
            }

            if (storyList != null) {
                for (int n = 0; n < storyList.size(); n++) {
                    ContentItem pushStory = storyList.get(n);
                    // Compared exactly, with no short-link expansion on this path, so a shortened
                    // url never matches a stored story.
                    if (pushStory.getUri().equals(pushData.storyUrl)) {
                        if(pushStory.getType() == 3) {
                            // audio story
                            pushData.pushType = 6;
                        } else if(pushStory.getType() == 5) {
                            // video
                            pushData.pushType = 8;
                        } else {
                            // list and story
                            pushData.pushType = 3;
                        }
                        // Records the section actually searched. A push naming unknown section 99
                        // ends up with the first list section's id.
                        pushData.sectionId = pushSection != null ? pushSection.mSectionId : 0;
                        openingListView = true;
                        break;
                    }
                }
            }
        }

        // False when storyUrl is empty, when no list could be obtained, or when no item matches.
        return openingListView;
    }

    /**
     * Maps each push type to a target activity and its extras, then adds the common push and
     * notification extras. Types without a branch, or a type 7 push without a station key, fall
     * back to the splash screen.
     */
    static Intent getOnClickIntent(Context context, PushData pushData, int notificationId, String notificationTag) {
        String pushTitle = pushData.title;
        if(TextUtils.isEmpty(pushTitle)) {
            // The message stands in for an empty title. Both may be empty, in which case PushTitle
            // carries that value.
            pushTitle = pushData.message;
        }

        Intent intent = null;

        if(pushData.pushType == 7) {
            Uri uri = Uri.parse(pushData.storyUrl);
            String stationKey = uri.getQueryParameter("stationId");
            // Without a loaded StationsModel or a stationId, intent stays null and the splash
            // fallback below is used.
            if (StationsModel.getInstance() != null && stationKey != null) {
                Station station = StationsModel.getInstance().getStation(stationKey);

                String nopreroll = uri.getQueryParameter("nopreroll");
                boolean noPreRoll = nopreroll != null && nopreroll.equals("1");

                intent = new Intent(context.getApplicationContext(), SectionFrontActivity.class);
                // An unknown station key still opens the section front with StationId and
                // NoPreroll, but without the PushType and AudioUrl extras.
                if(station != null) {
                    intent.putExtra("PushType", 7);
                    intent.putExtra("AudioUrl", station.getStreamUrlAndroid());
                }
                intent.putExtra("StationId", stationKey);
                // Opens the section front on the stations section so the player has a list to
                // show.
                intent.putExtra("SectionId", StationsModel.getInstance().getSection().mSectionId);
                intent.putExtra("NoPreroll", noPreRoll);
            }
        } else if(pushData.pushType == 4) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(context, SplashScreenActivity.class);
            intent.putExtra("whizStoryXmlUrl", pushData.feedUrl);
            // The whole PushData is forwarded as well, so the splash screen has the single story
            // fields and the original push.
            intent.putExtra("StoryFromPush", pushData.pushStory);
            intent.putExtra("PUSH_DATA", pushData);
            intent.putExtra("SECTION", StoryViewActivity.createSingleStoryPushSection(context, pushData.feedUrl));
        } else if (pushData.pushType == 5) {
            intent = new Intent(context, SectionFrontActivity.class);
            intent.putExtra("SectionId", pushData.sectionId);
            intent.putExtra("PushType", 5);
        } else if (pushData.pushType == 3) {
            intent = new Intent(context, StoryViewActivity.class);
            // The story view receives the section and url and does its own lookup, which
            // readPushDetailsForContentPush has already confirmed will match.
            intent.putExtra("SECTION-ID", pushData.sectionId);
            intent.putExtra("STORY-URL", pushData.storyUrl);
        } else if (pushData.pushType == 6) {
            intent = new Intent(context, SectionFrontActivity.class);
            intent.putExtra("PushType", 6);
            // For type 6, storyUrl is the matched audio item's address, played from the section
            // front.
            intent.putExtra("AudioUrl", pushData.storyUrl);
            intent.putExtra("SectionId", pushData.sectionId);

        } else if (pushData.pushType == 8) {
            intent = new Intent(context, VideoPlayerActivity.class);
            // The video origin and the empty share url are passed to the player as they are.
            intent.putExtra("VIDEO_ORIGIN", 3);
            intent.putExtra("VIDEO_TITLE", pushTitle);
            intent.putExtra("VIDEO_URL", pushData.storyUrl);
            intent.putExtra("SHARE_URL", "");

        } else if (pushData.pushType == 9) {
            intent = new Intent(context, WebkitActivity.class);
            intent.putExtra("PushType", 9);
            // Web view pushes carry the url parameter, including content links that failed the
            // list lookup.
            intent.putExtra("WebKitUrl", pushData.storyUrl);
        }

        if(intent == null) {
            // Reached for types 0 and 1, for any unmatched value, and for type 7 without stations.
            // The splash screen receives the raw type and decides for itself.
            Log.d("MFDEBUG", "SchemeUrlHandler.getOnClickIntent: pushType=UNSET, SIMPLE OR AUDIO");

            intent = new Intent(context, SplashScreenActivity.class);
            intent.putExtra("PushType", pushData.pushType);
            intent.putExtra("WhizStoryUrl", pushData.storyUrl);
            intent.putExtra("SectionId", pushData.sectionId);
        }

        // None of the branches above set PushTitle, so in practice it is always added here.
        if(!intent.hasExtra("PushTitle")) {
            intent.putExtra("PushTitle", pushTitle);
        }

        intent.putExtra("PushNotification", true);
        // DeepLinkUrl is added only for non-empty values, so intents built from a notification
        // without a link do not carry it.
        if(!TextUtils.isEmpty(pushData.deepLinkUrl)) {
            intent.putExtra("DeepLinkUrl", pushData.deepLinkUrl);
        }
        intent.putExtra("PushAnalyticsUrl", pushData.analyticsUrl_Opened);
        intent.putExtra("PushMsgId", pushData.msgId);

        // setFlags replaces all earlier flags. Callers that start from a non-Activity context must
        // add NEW_TASK afterwards, as handleSchemeUrlClick does.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NotificationId", notificationId);
        intent.putExtra("NotificationTag", notificationTag);
        // Geofence pushes are marked so the receiving screen can tell them apart.
        if (pushData.geofenceData)
            intent.putExtra("isFromGeofence", true);

        // The channel extra is only added when the pushSystem resource reads Braze.
        if (context.getString(R.string.pushSystem).equals("Braze")) {
            intent.putExtra("push_channel_id", pushData.campaignId);
        }

        return intent;
    }

    /**
     * Used by launchTarget: onProgressStart runs before any work, and onProgressEnd runs in a
     * finally block with whether a section or story view was opened.
     */
    public interface OnProgressListener {
        public void onProgressStart();
        public void onProgressEnd(boolean success);
    }

    /**
     * Synchronous variant that starts no thread, so the section fetch in launchTarget runs on the
     * caller's thread. It handles fewer authorities than handleSchemeUrlClick, with audio links
     * passed through as pushType 0, and every content link becomes type 3.
     */
    public static void processUrl(Context context, String schemeUrl, OnProgressListener onProgressListener) {
        if(TextUtils.isEmpty(schemeUrl)) {
            return;
        }

        String url = null;
        String sectionIdString = null;
        long sectionId = -1;

        Uri uri = Uri.parse(schemeUrl);
        String authority = uri.getAuthority();
        // Only a null authority returns early. An empty authority matches nothing, goes on with
        // pushType 0, and the listener is told start and then end with false.
        if (authority == null) {
            return;
        } else if (authority.equalsIgnoreCase("about")) {
            // about and settings only act when the context is a SectionFrontActivity. Other
            // contexts return silently without notifying the listener.
            if (context instanceof SectionFrontActivity) {
                ((SectionFrontActivity) context).showAboutFragment();
            }
            return;
        } else if (authority.equalsIgnoreCase("settings")) {
            if (context instanceof SectionFrontActivity) {
                ((SectionFrontActivity) context).showSettingsFragment(true);
            }
            return;
        } else if (authority.equalsIgnoreCase("webkit")) {
            String webKitUrl = uri.getQueryParameter("url");
            // Opens the link with an empty title and source, and returns before any listener
            // callback.
            Utils.launchUrl(context, webKitUrl, "", "");
            return;
        } else if (authority.equalsIgnoreCase("managenotifications")) {
            Utils.openSystemNotificationSettings(context);
            return;
        }

        int pushType = 0;

        if (authority.equalsIgnoreCase("content")) {
            // list and story
            pushType = 3;
            sectionIdString = uri.getQueryParameter("sectionId");
            if (sectionIdString == null) {
                String sectionName = uri.getQueryParameter("sectionName");
                if (sectionName != null) {
                    NewsSection section = SectionHandler.getSection(sectionName);
                    if (section != null) {
                        sectionId = section.mSectionId;
                    }
                }
            }
            url = uri.getQueryParameter("url");
        } else if (authority.equalsIgnoreCase("section")) {
            pushType = 5;
            sectionIdString = uri.getQueryParameter("id");
            if (sectionIdString == null) {
                NewsSection section = SectionHandler.getSection(uri.getQueryParameter("name"));
                if (section != null) {
                    sectionId = section.mSectionId;
                }
            }
            // A section link may carry a url, but launchTarget's section branch does not read it.
            url = uri.getQueryParameter("url");
        } else if (authority.equalsIgnoreCase("video")) {
            pushType = 8;

            url = uri.getQueryParameter("url");

            // Video with prerollAd off
            String nopreroll = uri.getQueryParameter("nopreroll");
            // Adds the nopreroll flag with the same separator rule as the other two paths.
            if(nopreroll != null && nopreroll.equals("1") && url != null) {
                Set<String> urlQueryParamNames = Uri.parse(url).getQueryParameterNames();
                if (urlQueryParamNames != null && !urlQueryParamNames.isEmpty()) url += "&nopreroll=1";
                else url += "?nopreroll=1";
            }
        }

        if (!TextUtils.isEmpty(sectionIdString)) {
            try {
                // An explicit numeric id wins over the name lookup. Non-numeric text is printed
                // and leaves sectionId as it was.
                sectionId = Integer.parseInt(sectionIdString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Every path that reaches this call gets both listener callbacks, whereas the early
        // returns above get neither.
        launchTarget(context, pushType, sectionId, url, onProgressListener);
    }

    /**
     * success is set only when a section is loaded or a story view is opened. A video launch, a
     * browser fallback or a failure reports false to onProgressEnd.
     */
    private static void launchTarget(Context context, int pushType, long sectionId, String url, SchemeUrlHandler.OnProgressListener onProgressListener) {
        boolean success = false;
        try {
            if(onProgressListener != null) {
                onProgressListener.onProgressStart();
            }
            SectionFrontActivity activity = (context instanceof SectionFrontActivity) ? (SectionFrontActivity) context : null;

            if (pushType == 5) {
                // switch to section
                NewsSection section = SectionHandler.getSection(sectionId);
                // Section switching needs a SectionFrontActivity context and a known section. For
                // example, a service context or id 99 that matches no section gives false.
                if (activity != null && section != null) {
                    SectionSelectorFragment.loadSection(section, context);
                    success = true;
                }

            } else if (pushType == 8) {
                // Starts the player with an empty title and without changing success, so the
                // listener receives false.
                VideoPlayerActivity.startActivity(context, 1, "", url, null);

            } else if (pushType == 3) {
                // Expands a shortened link so it can match stored story addresses, and falls back
                // to the raw url if expansion is empty.
                String storyUrl = Utils.getExpandedBitlyURL(context, url);
                if (TextUtils.isEmpty(storyUrl)) {
                    storyUrl = url;
                }

                if (!TextUtils.isEmpty(storyUrl)) {

                    // Sections are initialised before the lookup. A section id of 0 or below, or
                    // an unknown id, falls back to the first list section.
                    SectionHandler.initSections(MFApp.getContext(), null);
                    NewsSection section = (sectionId > 0)
                            ? SectionHandler.getSection(sectionId)
                            : null;
                    if (section == null) {
                        section = SectionHandler.getFirstListSection();
                    }

                    ArrayList<ContentItem> contents = section != null
                            ? ContentTable.getInstance().getAllContentList(section.mSectionId, false)
                            : null;

                    // Tries the cached list first and then a fresh network list. Only if both miss
                    // is the url opened with launchUrl, in which case success stays false.
                    if(!openStoryView(context, section, contents, storyUrl)) {
                        contents = NetworkHelper.getSectionContents(MFApp.getContext(), section, false);
                        if(!openStoryView(context, section, contents, storyUrl)) {
                            Utils.launchUrl(context, storyUrl, "", "");
                        } else {
                            success = true;
                        }
                    } else {
                        success = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(onProgressListener != null) {
                onProgressListener.onProgressEnd(success);
            }
        }
    }

    /**
     * Opens the story view at the first item whose address equals storyUrl exactly. It returns
     * false for a null list or when no item matches, so the caller can try another source.
     */
    private static boolean openStoryView(Context context, NewsSection section, ArrayList<ContentItem> contents, String storyUrl) {
        if(contents != null) {
            for (int n = 0; n < contents.size(); n++) {
                ContentItem contentItem = contents.get(n);
                if (contentItem.getUri().equals(storyUrl)) {
                    StoryViewActivity.launchActivity(context, section, contents, n);
                    return true;
                }
            }
        }
        return false;
    }
}
