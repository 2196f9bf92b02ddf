/*
 * Builds and caches the ordered row list for a configurable home screen of news sections, and
 * publishes it to Observers. Settings and the section order come from a JSON config, and a saved
 * user list takes precedence over the config's list. getContentListAsync either notifies at once
 * when the content is under two minutes old, or downloads each story section on a thread pool; the
 * last download to finish calls prepareContentList. That method merges alerts, banner-ad markers,
 * section headers, padded story and child-section rows, a more-sections block and an add-section
 * label into one list, records native-ad rows in a sorted map, and replaces the cached list only
 * when it differs. Location changes refresh weather rows in place and notify observers again.
 */
package com.calvabex.myhome_section;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calvabex.ads.NativeAdCellInfo;
import com.calvabex.ads.NativeAdProperties;
import com.calvabex.alerttable.AlertTableItem;
import com.calvabex.analytics.FBAnalytics;
import com.calvabex.analytics.WhizGoogleAnalytics;
import com.calvabex.database.ContentTable;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.database.SectionTable;
import com.calvabex.debugutils.WhizDebugAnalytics;
import com.calvabex.mflib_common.R;
import com.calvabex.model.AdProperties;
import com.calvabex.model.AlertTableModel;
import com.calvabex.model.WeatherDataModel;
import com.calvabex.network.NetworkHelper;
import com.calvabex.presenter.WeatherModelUpdateListener;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;
import com.calvabex.utils.UserPrefs;
import com.calvabex.utils.Utils;
import com.calvabex.weather.Weather;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared single instance obtained through getInstance. After each rebuild, observers receive the
 * last update time; after a weather row is refreshed, they receive a WeatherDataModel.
 */
public class MyHomeSectionModel extends Observable implements WeatherModelUpdateListener {
    /**
     * Values stored in a copied NewsSection's mUiFlags to mark how the row is drawn: a child row
     * under a chosen section, a parent in the more-sections block, or a cell in that block's grid.
     */
    public static final int FLAG_CHILD_SECTION = 1;
    public static final int FLAG_MORE_SECTION_PARENT = 2;
    public static final int FLAG_MORE_SECTION_CHILD = 3;

    private static MyHomeSectionModel instance;
    /**
     * Content younger than this, 120000 ms, is served without a new download.
     */
    private final int UPDATE_INTERVAL = 2 * 60 * 1000; // 2 Minutes
    /**
     * Time in ms of the last rebuild that changed the list; 0 means stale and forces the next
     * getContentListAsync call to download.
     */
    private long lastUpdated;
    /**
     * Sections the user chose, in display order; null when neither the saved ids nor the config
     * yield any.
     */
    private ArrayList<NewsSection> sectionList;
    /**
     * Rows built by prepareContentList, mixing AlertTableItem, Integer markers, NewsSection,
     * ContentItem and a String label.
     */
    private ArrayList<Object> myHomeSectionContentList;
    private final boolean showAlerts;
    /**
     * Smallest number of story rows laid out per section; it stays 0 when the config is missing or
     * cannot be read.
     */
    private final int minItems;
    private final boolean isCustomizable;
    private final boolean isShowMore;
    private final boolean isShowMoreImages;

    private NativeAdProperties nativeAdProperties;
    /**
     * Native ad cells keyed by their row in the content list; the ascending key order is what the
     * first and next lookups rely on.
     */
    private SortedMap<Integer, NativeAdCellInfo> nativeAdIndicesMap;

    /**
     * Set while a download or rebuild runs, so that getContentListAsync does not start a second
     * download.
     */
    private boolean isDownloading = false;

    /**
     * Reads every setting inside one try block. Any exception, such as a non-numeric min_items,
     * jumps to the catch, so every flag not yet read keeps its default from the next line and
     * sectionList may stay null.
     */
    private MyHomeSectionModel() {
        boolean showAlerts = false, isCustomizable = true, isShowMore = false, isShowMoreImages = false;
        int minItems = 0;

        String myHomeConfig = AppConfig.getMyHomeConfig();
        if (!TextUtils.isEmpty(myHomeConfig)) {
            try {
                JSONObject configBundle = new JSONObject(myHomeConfig);
                // On a phone, an empty or non-positive min_items gives 3. On a tablet,
                // min_items_tablet is preferred, min_items is the fallback, and the default is 6.
                if (MFApp.isPhone()) {
                    String min_limit = configBundle.optString("min_items");
                    minItems = (!TextUtils.isEmpty(min_limit) && Integer.parseInt(min_limit) > 0)
                            ? Integer.parseInt(min_limit) : 3;
                } else {
                    String min_limit;
                    try {
                        min_limit = configBundle.getString("min_items_tablet");
                    } catch (Exception e) {
                        min_limit = configBundle.optString("min_items");
                    }
                    minItems = (!TextUtils.isEmpty(min_limit) && Integer.parseInt(min_limit) > 0)
                            ? Integer.parseInt(min_limit) : 6;
                }
                // Three of these keys are inverted: a value of 1 for no_customize, no_more_section
                // or hide_alerts turns that feature off.
                isCustomizable = !readJsonValue(configBundle, "no_customize", false);
                isShowMore = !readJsonValue(configBundle, "no_more_section", false);
                isShowMoreImages = readJsonValue(configBundle, "more_section_images", false);
                showAlerts = !readJsonValue(configBundle, "hide_alerts", false);

                // A saved user choice wins over the config; saveUserHomeSections stores it as a
                // JSON array of ints.
                String userSectionIds = UserPrefs.getMyHomeUserSectionIds();
                if (!TextUtils.isEmpty(userSectionIds)) {
                    JSONArray ids = new JSONArray(userSectionIds);
                    if (ids.length() > 0) {
                        sectionList = new ArrayList<>();
                        for (int i = 0; i < ids.length(); i++) {
                            int sectionId = ids.getInt(i);
                            // A saved id whose section is gone is skipped.
                            NewsSection newsSection = SectionHandler.getSection(sectionId);
                            if (newsSection != null)
                                sectionList.add(newsSection);
                        }
                    }
                }
                // Falls back to the config's section_ids when nothing was saved or every saved id
                // is gone. These ids are strings, and empty or non-positive ones are skipped.
                if (sectionList == null || sectionList.size() == 0) {
                    JSONArray ids = configBundle.getJSONArray("section_ids");
                    if (ids.length() > 0) {
                        sectionList = new ArrayList<>();
                        for (int i = 0; i < ids.length(); i++) {
                            String sectionId = ids.getString(i);
                            if (!TextUtils.isEmpty(sectionId) && Integer.parseInt(sectionId) > 0) {
                                NewsSection newsSection = SectionHandler.getSection(Integer.parseInt(sectionId));
                                if (newsSection != null)
                                    sectionList.add(newsSection);
                            }
                        }
                    }
                }


                // The native-ad JSON of the type-17 section overrides the shared ad properties.
                NewsSection myHomeSection = SectionHandler.findSectionByType(17);
                nativeAdProperties = NativeAdProperties.getInstance();
                if (myHomeSection != null) {
                    nativeAdProperties.sectionOverride(myHomeSection.mNativeAdJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The final fields are assigned here from the locals, so they are set even after the
        // catch.
        this.showAlerts = showAlerts;
        this.minItems = minItems;
        this.isCustomizable = isCustomizable;
        this.isShowMore = isShowMore;
        this.isShowMoreImages = isShowMoreImages;

        MyHomeColumnsHelper.getInstance().setShowMoreSectionImages(isShowMoreImages);
    }

    /**
     * Only the string 1 reads as true. A missing key yields the default as 1 or 0. Text that is
     * not an integer, such as true, is logged and returns defaultVal. Example: hide_alerts set to
     * 2 parses as 2, which is not 1, so the result is false.
     */
    private boolean readJsonValue(JSONObject jsonObject, String key, boolean defaultVal) {
        try {
            String value = jsonObject.optString(key,
                    defaultVal ? "1" : "0");
            if (!TextUtils.isEmpty(value)
                    && Integer.parseInt(value) == 1) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * Loads the section catalogue if needed and returns null when it has no type-17 section, so
     * callers must check for null. Otherwise it creates the model on first use and returns that
     * same object on later calls.
     */
    public static MyHomeSectionModel getInstance() {
        if (SectionHandler.getSectionList() == null) {
            SectionHandler.initSections(MFApp.getContext(), null);
        }
        if (SectionHandler.findSectionByType(17) == null) {
            return null;
        }
        if (instance == null) {
            instance = new MyHomeSectionModel();
        }
        return instance;
    }

    /**
     * Refreshes the alert model when one exists and zeroes lastUpdated, so the next
     * getContentListAsync call downloads regardless of age; returns this for chaining.
     */
    public MyHomeSectionModel forceRefresh() {
        if (AlertTableModel.getInstance() != null) {
            AlertTableModel.getInstance().forceRefresh();
        }
        this.lastUpdated = 0;
        return this;
    }

    /**
     * Returns the live list held by the model, which saveUserHomeSections replaces.
     */
    public ArrayList<NewsSection> getSectionList() {
        return sectionList;
    }

    /**
     * Replaces the section order and zeroes lastUpdated so the getContentListAsync call that
     * follows downloads at once. It then saves the ids as a JSON array string and logs one event
     * per section plus summary events.
     */
    public void saveUserHomeSections(Context context, ArrayList<NewsSection> sectionList) {
        this.sectionList = sectionList;
        lastUpdated = 0;
        getContentListAsync(context, false);

        JSONArray sectionIds = new JSONArray();
        NewsSection section;
        StringBuilder sb = new StringBuilder();
        int size = sectionList.size();
        for (int i = 0; i < size; i++) {
            section = sectionList.get(i);
            if (section != null) {
                sectionIds.put(section.mSectionId);
                FBAnalytics.logEvent(new FBAnalytics.EventBuilder("MyHomeSectionAdded")
                        .add(FBAnalytics.Param.SECTION_NAME , section.mLabel)
                        .add("item_id", String.valueOf(i)).build());
                WhizGoogleAnalytics.logEvent("MyHome",
                        "Section",
                        section.mLabel);
                sb.append(section.mLabel);
                // Labels are joined with commas for the SectionList event, for example
                // World,Sports.
                if (i < size - 1) {
                    sb.append(",");
                }
            }
        }
        UserPrefs.setMyHomeUserSectionIds(sectionIds.toString());
        FBAnalytics.logEvent(new FBAnalytics.EventBuilder("MyHome")
                .add("item_name", "Save")
                .build());
        WhizGoogleAnalytics.logEvent("MyHome",
                "SectionList",
                sb.toString());
        WhizGoogleAnalytics.logEvent("MyHome",
                "Save",
                null);
    }


    /**
     * Downloads when the content was never loaded or is older than UPDATE_INTERVAL; otherwise it
     * only posts a notification. Returns this for chaining.
     */
    public MyHomeSectionModel getContentListAsync(final Context context, final boolean forceRefresh) {
        if (lastUpdated == 0 || new Date().getTime() - lastUpdated > UPDATE_INTERVAL) {
            // download content
            if (!isDownloading) {
                // The flag is set before the thread starts, so a second call made in the meantime
                // sees it and skips the download.
                isDownloading = true;
                Thread downloadThread = new Thread(getClass().getName()) {
                    @Override
                    public void run() {
                        Log.d(getClass().getSimpleName(), "getContentListAsync() STARTING DOWNLOADS");
                        downloadAllSectionsData(context, forceRefresh);
                    }
                };
                downloadThread.start();
            }
        } else {
            // new Handler() binds to the calling thread's Looper, so this branch needs a Looper
            // thread such as the main thread. Observers get a null argument here, unlike after a
            // rebuild.
            Handler handler = new Handler();
            handler.post(() -> {
                setChanged();
                notifyObservers();
            });
        }
        return this;
    }


    /**
     * Unbounded pool shared by the section downloads and by the rebuilds started from
     * recreateContentList.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Count of unfinished download tasks plus one count held by the scheduling loop; whichever
     * side brings it to 0 builds the list.
     */
    private final AtomicInteger runningDownloads = new AtomicInteger();

    private long downloadStartTime = 0;

    /**
     * Runs on the download thread and rebuilds the list once, after every fetch has finished. With
     * an empty sectionList it only clears the flag, so no rebuild happens and no observer is told.
     */
    private void downloadAllSectionsData(Context context, boolean forceRefresh) {
        if (SectionHandler.getSectionList() == null) {
            SectionHandler.initSections(context, null);
        }
        if (sectionList != null && sectionList.size() > 0) {
            isDownloading = true;
            downloadStartTime = System.currentTimeMillis();
            boolean startedDownloads = false;
            // The loop holds one count of its own, so no task sees 0 before every task is queued.
            runningDownloads.incrementAndGet();
            for (final NewsSection section : sectionList) {
                // Parent sections with children, and sections not of type 2, are not fetched here.
                if (section == null
                        || (section.mSubSectionList != null && section.mSubSectionList.size() > 0)
                        || section.mSectionType != 2) {
                    continue;
                }

                startedDownloads = true;
                runningDownloads.incrementAndGet();
                executorService.execute(() -> {
                    downloadSectionContent(context, section, forceRefresh);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Only the task that brings the count to 0 rebuilds. Example: three tasks plus
                    // the loop's count give 4; the loop's release and the three task completions
                    // each subtract one, and the last of them reaches 0.
                    if (runningDownloads.decrementAndGet() == 0) {
                        Log.d(getClass().getSimpleName(), "downloadAllSectionsData(): " + (System.currentTimeMillis() - downloadStartTime) + " Ms");
                        prepareContentList(context);
                    }
                });
            }

            // If every task finished before the loop released its count, this decrement reaches 0
            // and the loop rebuilds instead of a task.
            if (runningDownloads.decrementAndGet() == 0 && startedDownloads) {
                prepareContentList(context);
            }
            // With no eligible section, the count went from 1 to 0 above without starting any
            // task, so this branch builds from what is already stored.
            if (!startedDownloads) {
                Log.d(getClass().getSimpleName(), "downloadAllSectionsData: NOTHING TO DOWNLOAD");
                Log.d(getClass().getSimpleName(), "downloadAllSectionsData(): " + (System.currentTimeMillis() - downloadStartTime) + " Ms");
                prepareContentList(context);
            }
        } else {
            isDownloading = false;
        }
    }

    /**
     * Builds the content list and notifies the observers.
     *
     */
    private void prepareContentList(Context context) {
        Log.d("MFDEBUG", getClass().getSimpleName() + "::prepareContentList: ");
        int startPosition = -1; // start index where ad has to start;
        int adFrequency = -1;


        // Ad settings come from the banner JSON of the type-17 section first, then from the
        // app-wide banner config, then from app resources. A non-numeric frequency leaves
        // adFrequency at -1, and an adFrequency of 0 or less places no banner rows.
        try {
            AdProperties adProperties = null;
            AdProperties bannerAds = null;
            NewsSection myHomeSection = SectionHandler.findSectionByType(17);
            if (myHomeSection != null && !TextUtils.isEmpty(myHomeSection.mBannerAdJson)) {
                adProperties = new AdProperties(myHomeSection.mBannerAdJson);
            } else {
                adProperties = new AdProperties("");
            }
            if (TextUtils.isEmpty(AppConfig.getBannerAds())) {
                bannerAds = new AdProperties("");
            } else {
                bannerAds = new AdProperties(AppConfig.getBannerAds());
            }

            String freq = "";
            if (!TextUtils.isEmpty(adProperties.getSectionInlineFreq())) {
                freq = adProperties.getSectionInlineFreq();
            } else {
                freq = bannerAds.getSectionInlineFreq();
            }
            if (!TextUtils.isEmpty(freq)) {
                adFrequency = Integer.parseInt(freq);
            } else {
                adFrequency = MFApp.getContext().getResources().getInteger(R.integer.adFrequency);
            }
            if (adFrequency > 0) {
                String firstPosition = "";
                if (TextUtils.isEmpty(adProperties.getSectionInlineStartRow())) {
                    firstPosition = bannerAds.getSectionInlineStartRow();
                } else {
                    firstPosition = adProperties.getSectionInlineStartRow();
                }

                if (TextUtils.isEmpty(firstPosition)) {
                    startPosition = MFApp.getContext().getResources().getInteger(R.integer.firstAdRowNumber);
                } else {
                    startPosition = Integer.parseInt(firstPosition);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs on a pool or download thread. isDownloading stays true until the finally block, and
        // that block notifies observers even after an exception.
        try {
            if (SectionHandler.getSectionList() == null) {
                SectionHandler.initSections(context, null);
            }

            isDownloading = true;
            ArrayList<Object> contentList = new ArrayList<>();

            // if alerts are there add them first
            if (isShowAlerts()) {
                if (AlertTableModel.getInstance() != null) {
                    ArrayList<AlertTableItem> alerts = AlertTableModel.getInstance().getAlerts(false);
                    if (alerts != null) {
                        contentList.addAll(alerts);
                    }
                }
            }
            // index counts the sections seen and counter counts the sections since the last
            // banner; both advance only while ads are on.
            int index = 0;
            int counter = 0;

            if (sectionList != null && sectionList.size() > 0) {
                nativeAdIndicesMap = new TreeMap<>();
                for (NewsSection section : sectionList) {

                    // Example with startPosition 1 and adFrequency 3: a banner goes before the
                    // section at index 1, then counter runs 1, 2, 3, and the next banner goes
                    // before the section at index 4, then before every third section after that.
                    if (adFrequency > 0) {
                        if (startPosition == index) {
                            Log.d("", getClass().getSimpleName() + "::prepareContentList: "+"BANNER AD"+" @ "+contentList.size());
                            contentList.add(10); // banner ad row
                            counter = 0;
                        } else if (index > startPosition && counter == adFrequency) {
                            Log.d("", getClass().getSimpleName() + "::prepareContentList: "+"BANNER AD"+" @ "+contentList.size());
                            contentList.add(10); // banner ad row
                            counter = 0;
                        }
                        counter++;
                        index++;
                    }

                    // A parent section shows its header, then a flagged copy of each child, padded
                    // with empty NewsSection cells to fill the grid. Copies are used so the
                    // catalogue entries keep their own flags.
                    if (section.mSubSectionList != null && !section.mSubSectionList.isEmpty()) { // child sections
                        contentList.add(section);

                        int minSectionItems = getMinSectionItems(section.mSubSectionList.size());
                        for (NewsSection childSection : section.mSubSectionList) {
                            NewsSection newsSection = new NewsSection(childSection);
                            newsSection.mUiFlags = FLAG_CHILD_SECTION;
                            contentList.add(newsSection);
                        }
                        for (int i = section.mSubSectionList.size(); i < minSectionItems; i++) {
                            contentList.add(new NewsSection());
                        }
                    } else if (section.mSectionType == 2) { // dynamic story sections
                        ArrayList<Object> storyList = getLocalContent(section);
                        if (storyList != null && !storyList.isEmpty()) {
                            WhizDebugAnalytics.logEvent("PrepareContentList",
                                    "Section", section.mLabel,
                                    "Story Count", String.valueOf(storyList.size()));
                            contentList.add(section);
                            boolean isMedia = false;

                            // The first story's type decides the layout for the whole section:
                            // types 1, 2, 3 and 5 count as media.
                            int sectionType = ((ContentItem) storyList.get(0)).getType();
                            if (sectionType == 1
                                    || sectionType == 2
                                    || sectionType == 3
                                    || sectionType == 5) {
                                isMedia = true;
                            }
                            int storyCount = storyList.size();
                            // max items per section check
                            int maxItemsPerSection = getMaxItemsPerSection(isMedia, storyCount);


                            // This local minItems shadows the field and holds the number of story
                            // rows actually shown. Shorter lists are padded with empty ContentItem
                            // rows, and longer lists are cut by the subList below.
                            int minItems = getMinItems(context, section.mUseFeatureStory
                                            && sectionType == 0,
                                    isMedia, storyCount);
                            for (int i = storyCount; i < minItems; i++) {
                                storyList.add(new ContentItem());
                            }
                            // Native ad slots are indexes within a section's stories. Adding
                            // contentList.size(), taken after the header is added but before the
                            // stories, turns them into list rows. Example: a header at row 4 makes
                            // the size 5, so slot 2 maps to row 7, the third story. Slots past the
                            // last shown story are dropped.
                            if (MFApp.isOnline() && nativeAdProperties != null && nativeAdProperties.canShowAds()) {
                                for (int i : nativeAdProperties.getSectionContentIndexes()) {
                                    if (i <= minItems - 1) {
                                        int nativeAdType = (isMedia) ? 12 : 11;
                                        int adIndex = i + contentList.size();
                                        NativeAdCellInfo nativeAdCellInfo =
                                                new NativeAdCellInfo(adIndex, nativeAdType, section.mLabel);
                                        // getMaxItemsPerSection returns -1 on tablets, so this
                                        // comparison only limits phones.
                                        nativeAdCellInfo.setRemoveLastItem(minItems >= maxItemsPerSection);
                                        nativeAdIndicesMap.put(adIndex, nativeAdCellInfo);
                                    }
                                }
                            }
                            WhizDebugAnalytics.logEvent("AddStories",
                                    "Section", section.mLabel,
                                    "Story Count", String.valueOf(minItems));
                            contentList.addAll(storyList.subList(0, minItems));
                        } else {
                            // A story section with no stored stories still shows its header row.
                            contentList.add(section); // added data is empty section item
                        }
                    } else if (section.mSectionType == 13
                            || (section.mSectionType == 10
                            && !TextUtils.isEmpty(section.mUrl)
                            && section.mUrl.equals("forecast"))) {
                        // Weather rows are type 13, or type 10 whose url is forecast. Registering
                        // as a listener routes location changes to onLocationChanged, and the
                        // cached weather is attached as mExtraInfo.
                        Weather.INSTANCE.addWeatherModelUpdateListener(this);
                        section.mExtraInfo = Weather.INSTANCE.getWeather();
                        contentList.add(section);
                    } else {
                        contentList.add(section); // any other kind of section
                    }
                }
            }

            // Offers the catalogue sections the user has not chosen. A parent with at least one
            // unchosen child becomes a parent row followed by its children; sections without
            // children collect into one grid under marker 21. Both groups are padded with empty
            // cells to a multiple of columnCount; for example, 5 cells with 3 columns get one
            // blank.
            if (isShowMore) {
                // add more section unused data.
                int columnCount = MyHomeColumnsHelper.getInstance().getMoreSectionChildColumnCount();

                List<NewsSection> moreSectionRawData = new ArrayList<>();
                List<NewsSection> moreSectionChildData = new ArrayList<>();
                for (NewsSection section : SectionHandler.getSectionList()) {
                    // Type-17 sections and sections already chosen are excluded; contains uses
                    // NewsSection's equals.
                    if (section.mSectionType == 17
                            || sectionList.contains(section)) {
                        continue;
                    }
                    if (section.mSubSectionList != null && section.mSubSectionList.size() != 0) {
                        List<NewsSection> childSectionModelsRawData = new ArrayList<>();
                        for (NewsSection childSection : section.mSubSectionList) {
                            if (childSection.mSectionType == 17
                                    || sectionList.contains(childSection)) {
                                continue;
                            }
                            NewsSection newsSection = new NewsSection(childSection);
                            newsSection.mUiFlags = FLAG_MORE_SECTION_CHILD;
                            childSectionModelsRawData.add(newsSection);
                        }
                        //add only parent with alteast one valid child section
                        if(childSectionModelsRawData.size()>0) {
                            final NewsSection newsSection = new NewsSection(section);
                            newsSection.mUiFlags = FLAG_MORE_SECTION_PARENT;
                            moreSectionRawData.add(newsSection);

                            //I need to equalize list so that I can set one empty model

                            while (childSectionModelsRawData.size() % columnCount != 0) {
                                final NewsSection emptySection = new NewsSection();
                                emptySection.mUiFlags = FLAG_MORE_SECTION_CHILD;
                                childSectionModelsRawData.add(emptySection);
                            }
                            moreSectionRawData.addAll(childSectionModelsRawData);
                        }
                    } else { //if section have no childs ....add directly to parent
                        final NewsSection newsSection = new NewsSection(section);
                        newsSection.mUiFlags = FLAG_MORE_SECTION_CHILD;
                        moreSectionChildData.add(newsSection);
                    }

                }

                // Marker 20 heads the block only when something is left to offer.
                if (moreSectionRawData.size() > 0 || moreSectionChildData.size() > 0) {
                    contentList.add(20); // show more sections row


                    if (moreSectionRawData.size() > 0)
                        contentList.addAll(moreSectionRawData); // more section text
                    if (moreSectionChildData.size() > 0) {
                        contentList.add(21); // show more sections row

                        //add empty models if needed so that last items are properly aligned
                        while (moreSectionChildData.size() % columnCount != 0) {
                            final NewsSection newsSection = new NewsSection();
                            newsSection.mUiFlags = FLAG_MORE_SECTION_CHILD;
                            moreSectionChildData.add(newsSection);
                        }
                        contentList.addAll(moreSectionChildData); // more section text
                    }
                }
            }
            // The add-section label goes last. An empty list is neither stored nor stamped, though
            // observers are still notified.
            if (contentList.size() > 0) {
                if (isCustomizable) {
                    contentList.add(contentList.size(), "ADD_SECTION"); // TODO: change static string
                }
                // The cached list and lastUpdated change only when the new rows differ, so an
                // unchanged rebuild keeps the older timestamp.
                if (isContentChanged(contentList)) {
                    myHomeSectionContentList = contentList;
                    lastUpdated = new Date().getTime();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isDownloading = false;
            setChanged();
            notifyObservers(lastUpdated);
        }
    }


    /**
     * Compares the lists row by row according to each row's kind. Strings and alerts are compared
     * with equals, sections by id, and content items by asset id. Rows of any other type never
     * count as a change. A zero lastUpdated, a missing old list or a size difference counts as a
     * change.
     */
    private boolean isContentChanged(ArrayList<Object> contentList) {
        boolean isContentChanged = false;
        if (0 == lastUpdated || myHomeSectionContentList == null || myHomeSectionContentList.size() != contentList.size()) {
            isContentChanged = true;
        } else {
            for (int i = 0, len = contentList.size(); i < len; i++) {
                Object newObject = contentList.get(i);
                Object oldObject = myHomeSectionContentList.get(i);
                if (newObject instanceof Integer) { // Ad or more sections row
                    // Markers are compared with !=. For small boxed values like those added with
                    // add(10), Java's Integer cache returns the same object for equal numbers.
                    if (!(oldObject instanceof Integer) || newObject != oldObject) {
                        isContentChanged = true;
                        break;
                    }
                } else if (newObject instanceof String) { // Add Section label
                    if (!(oldObject instanceof String) || !newObject.equals(oldObject)) {
                        isContentChanged = true;
                        break;
                    }
                } else if (newObject instanceof AlertTableItem) { // Alerts
                    if (!(oldObject instanceof AlertTableItem) || !newObject.equals(oldObject)) {
                        isContentChanged = true;
                        break;
                    }
                } else if (newObject instanceof NewsSection) { // Section
                    if (!(oldObject instanceof NewsSection)
                            || ((NewsSection) newObject).mSectionId != ((NewsSection) oldObject).mSectionId) {
                        isContentChanged = true;
                        break;
                    }
                } else if (newObject instanceof ContentItem) { // Content Item
                    if (!(oldObject instanceof ContentItem)
                            || !((ContentItem) newObject).getAssetId().equals(((ContentItem) oldObject).getAssetId())) {
                        isContentChanged = true;
                        break;
                    }
                }
            }
        }
        return isContentChanged;
    }


    public boolean isShowAlerts() {
        return showAlerts;
    }

    /**
     * Fetches only when forced, or when Utils.isUpdateNeeded judges the section's stored update
     * time stale.
     */
    private void downloadSectionContent(Context context, NewsSection section, boolean forceRefresh) {
        Log.d(getClass().getSimpleName(), "START downloadSectionContent(): section = [" + section + "]");
        long sectionUpdateTime = SectionTable.getInstance().getLastUpdated(section.mSectionId);
        if (forceRefresh || Utils.isUpdateNeeded(sectionUpdateTime)) {
            Log.d(getClass().getSimpleName(), "DONE downloadSectionContent(): section = [" + section + "]");
            NetworkHelper.getSectionContents(context, section, false);
        }
    }

    /**
     * Copies the stored items into an Object list so prepareContentList can pad it with empty
     * ContentItem rows; returns null when the table returns null.
     */
    private ArrayList<Object> getLocalContent(NewsSection section) {
        ArrayList<ContentItem> dbEntries = ContentTable.getInstance().getAllContentList(section.mSectionId, false);
        if (dbEntries == null) {
            return null;
        }
        ArrayList<Object> stories = new ArrayList<>(dbEntries.size());
        stories.addAll(dbEntries);
        return stories;
    }

    /**
     * Applies on phones only; tablets get -1. With one column the result is minItems. Otherwise
     * the story count is capped at minItems, and its remainder modulo the column count is added to
     * it. Example: minItems 3, two columns and 5 stories give a cap of 3, a remainder of 1 and a
     * result of 4.
     */
    private int getMaxItemsPerSection(boolean isMedia, int counter) {
        if (MFApp.isPhone()) {
            int itemCount;
            if (isMedia) {
                itemCount = MyHomeColumnsHelper.getInstance().getMediaItemColumnCount();
            } else {
                itemCount = MyHomeColumnsHelper.getInstance().getOtherItemColumnCount();
            }
            if (itemCount == 1) {
                return minItems;
            }
            int listCount = minItems;
            if (counter > listCount) {
                counter = listCount;
            }
            int extraItem = counter % itemCount;
            counter = (extraItem != 0) ? counter + extraItem : counter;
            return counter;
        } else {
            return -1;
        }
    }
    /**
     * Returns the number of story rows to show. With one column and fewer stories than minItems,
     * all the stories are shown. Otherwise the count is capped at minItems. A story count no
     * larger than the column count returns the column count, and blanks fill the difference; a
     * larger count is raised to the next multiple of the column count. Example: minItems 3 and two
     * columns give 4 for 5 stories and 2 for 1 story.
     */
    private int getMinItems(Context context, boolean includeFeatureStory, boolean isMedia, int counter) {
        // True on phones, or when the configuration reports landscape. When it is false and a
        // feature story applies, one row is taken off, so 4 becomes 3 and a short section shows
        // just 1.
        boolean isPortrait = MFApp.isPhone()
                || (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        int listCount = minItems;

        int itemCount;
        if (isMedia) {
            itemCount = MyHomeColumnsHelper.getInstance().getMediaItemColumnCount();
        } else {
            itemCount = MyHomeColumnsHelper.getInstance().getOtherItemColumnCount();
        }
        if (itemCount == 1
                && counter < listCount) {
            return counter;
        }


        if (counter < listCount) {
            listCount = counter;
        }
        if (counter <= itemCount) {
            return (!isPortrait && includeFeatureStory) ? 1 : itemCount;
        }

        if (listCount % itemCount != 0) {
            do {
                listCount++;
            } while (listCount % itemCount != 0);
        }
        return (!isPortrait && includeFeatureStory) ? listCount - 1 : listCount;
    }

    /**
     * Rounds the child count up to full rows of child-section columns, never below one row: with 3
     * columns, 2 children give 3 and 4 children give 6.
     */
    private int getMinSectionItems(int counter) {
        int itemCount = MyHomeColumnsHelper.getInstance().getChildSectionColumnCount();
        if (counter <= itemCount) {
            return itemCount;
        }
        int listCount = counter;
        if (listCount % itemCount != 0) {
            do {
                listCount++;
            } while (listCount % itemCount != 0);
        }
        return listCount;
    }

    /**
     * Rebuilds from stored content on the pool without downloading; observers are notified just as
     * after a download.
     */
    public void recreateContentList(final Context context) {
        executorService.execute(() -> prepareContentList(context));
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public boolean isCustomizable() {
        return isCustomizable;
    }

    public boolean isShowMoreImages() {
        return isShowMoreImages;
    }

    /**
     * Returns the cached list itself; it is null until a rebuild first produces rows.
     */
    public ArrayList<Object> getContentList() {
        return myHomeSectionContentList;
    }

    /**
     * Returns the native ad cell at the lowest row, or null when none was placed.
     */
    public NativeAdCellInfo getFirstNativeAdCellInfo() {
        if(nativeAdIndicesMap != null && nativeAdIndicesMap.size() > 0){
            return nativeAdIndicesMap.get(nativeAdIndicesMap.firstKey());
        }
        return null;
    }

    public NativeAdCellInfo getNativeAdCellInfo(int index) {
        if (nativeAdIndicesMap != null && nativeAdIndicesMap.containsKey(index)) {
            return nativeAdIndicesMap.get(index);
        }
        return null;
    }

    /**
     * Returns the cell at the smallest row greater than index, because the sorted map iterates
     * keys in ascending order; returns null when no cell lies after that row.
     */
    public NativeAdCellInfo getNextNativeAdCellInfo(int index) {
        for (Map.Entry<Integer, NativeAdCellInfo> nativeAdEntry : nativeAdIndicesMap.entrySet()) {
            if (nativeAdEntry.getKey() > index) {
                return nativeAdEntry.getValue();
            }
        }
        return null;
    }

    /**
     * Cells keyed at removingPosition or earlier keep their keys. Each later cell has its adapter
     * position incremented and is re-keyed under that new value; for example, a cell at key 15
     * whose adapter position is 15 moves to 16.
     */
    public void updateNativeAdIndicesMap(int removingPosition) {
        SortedMap<Integer, NativeAdCellInfo> newMap = new TreeMap<>();
        NativeAdCellInfo adCellInfo;
        for (Map.Entry<Integer, NativeAdCellInfo> nativeAdEntry : nativeAdIndicesMap.entrySet()) {
            if (nativeAdEntry.getKey() > removingPosition) {
                adCellInfo = nativeAdEntry.getValue();
                adCellInfo.setAdapterPosition(adCellInfo.getAdapterPosition() + 1);
                newMap.put(adCellInfo.getAdapterPosition(), adCellInfo);

            } else {
                newMap.put(nativeAdEntry.getKey(), nativeAdEntry.getValue());
            }
        }

        nativeAdIndicesMap = newMap;
    }

    /**
     * Starts one thread for each weather row that already holds a WeatherDataModel, passing it the
     * current list and the row's index.
     */
    @Override
    public void onLocationChanged() {
        Log.d("MFDEBUG", getClass().getSimpleName() + "::onLocationChanged: ");

        if (myHomeSectionContentList != null) {
            for (int i = 0; i < myHomeSectionContentList.size(); i++) {
                Object data = myHomeSectionContentList.get(i);
                if (data instanceof NewsSection && ((NewsSection) data).mExtraInfo instanceof WeatherDataModel
                        && (((NewsSection) data).mSectionType == 13
                        || ((NewsSection) data).mSectionType == 10)) {
                    (new Thread(new UpdateWeatherLocations(myHomeSectionContentList, (NewsSection) data, i))).start();
                }
            }
        }
    }

    /**
     * Fetches fresh weather for one row and writes the section back at the captured index of the
     * captured list, so a list replaced by a later rebuild is not touched. On success, observers
     * get the new model; on error, the row takes the cached weather and observers get that
     * instead.
     */
    private class UpdateWeatherLocations implements Runnable {

        private ArrayList<Object> data;
        private NewsSection section;
        private int index;

        UpdateWeatherLocations(ArrayList<Object> data, NewsSection section, int index) {
            this.data = data;
            this.section = section;
            this.index = index;
        }

        @Override
        public void run() {
            Weather.INSTANCE.getWeatherImmediate(null, new Weather.OnWeatherLoadedListner() {
                @Override
                public void onWeatherLoaded(WeatherDataModel weatherDataModel) {
                    // A null model is ignored: the row is not updated and observers are not
                    // notified.
                    if (weatherDataModel != null) {
                        section.mExtraInfo = weatherDataModel;
                        data.set(index, section);

                        Log.d("MFDEBUG", getClass().getSimpleName() + "::onLocationChanged: " + weatherDataModel.getCurrentCondition().getCity());
                        setChanged();
                        notifyObservers(weatherDataModel);
                    }
                }

                @Override
                public void onErrorInWeatherLoad() {
                    section.mExtraInfo = Weather.INSTANCE.getWeather();
                    data.set(index, section);

                    Log.d("MFDEBUG", getClass().getSimpleName() + "::onLocationChanged: " + Weather.INSTANCE.getWeather().getCurrentCondition().getCity());
                    setChanged();
                    notifyObservers(Weather.INSTANCE.getWeather());
                }
            });


        }
    }
}
