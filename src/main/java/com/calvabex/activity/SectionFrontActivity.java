package com.calvabex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.media3.common.MediaItem;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.calvabex.alerttable.AlertTableItem;
import com.calvabex.database.ContentTable;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.fragments.SectionSelectorFragment;
import com.calvabex.fragments.SettingsPageFragment;
import com.calvabex.fragments.VideoChatFragment;
import com.calvabex.mflib_common.R;
import com.calvabex.myhome_section.MyHomeSectionModel;
import com.calvabex.network.NetworkHelper;
import com.calvabex.presenter.FullPageStateChangeListener;
import com.calvabex.presenter.VideoPlayerStrip;
import com.calvabex.pushnotification.SchemeUrlHandler;
import com.calvabex.stations.Station;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The section front: shows the current section (SectionHandler.loadSection). At first it opens the
 * one its intent names (SectionId), else the current one, else the first, as the menu opens it
 * (SectionSelectorFragment.loadSection); behind a section that it doesn't show itself, it shows
 * the current section, else the first that it shows. A story list shows its stored stories,
 * downloaded when due (the stored ones when the download fails); My Home shows
 * MyHomeSectionModel's list; a row's tap opens what it shows (openRow). A video chat section
 * (type 16) shows VideoChatFragment in place of the list. Its menu control opens
 * the settings pane with the section menu; live audio plays here. The intents of links and
 * pushes name what to open: PushType 5 a section, 6 an audio story and 7 a station (AudioUrl),
 * 1 and 3 a story (WhizStoryUrl) of the section.
 */
public class SectionFrontActivity extends MFFragmentActivity implements Observer, FullPageStateChangeListener {

    public static final String EXTRA_SECTION_ID = "SectionId";
    private static final int VIDEO_CHAT_SECTION = 16;
    private static final String SECTION_FRAGMENT = "SECTION_FRAGMENT";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private TextView sectionTitle;
    private ProgressBar progress;
    private ArrayAdapter<String> rows;
    private final List<Object> rowItems = new ArrayList<>();
    private NewsSection shownSection;
    private NewsSection pendingSection;
    private boolean sectionFrontLoaded = false;
    private ExoPlayer audioPlayer;
    /**
     * The video playing on the front, or null.
     */
    public VideoPlayerStrip videoPlayerStripFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_front);
        findViewById(R.id.headerLayout).setBackgroundColor(AppConfig.getAppColorScheme());
        sectionTitle = findViewById(R.id.sectionTitle);
        progress = findViewById(R.id.progressBar);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.sectionRows)).setAdapter(rows);
        ((ListView) findViewById(R.id.sectionRows)).setOnItemClickListener((list, row, position, id) -> openRow(position));
        findViewById(R.id.menuButton).setOnClickListener(v -> showSettingsFragment(true));
        if (SectionHandler.getSectionList() == null) {
            SectionHandler.initSections(this, null);
        }
        pendingSection = sectionFrom(getIntent());
        openPushContent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingSection = sectionFrom(intent);
        openPushContent(intent);
    }

    /**
     * Plays the audio, or opens the story, that a link's or a push's intent names.
     */
    private void openPushContent(Intent intent) {
        int pushType = intent.getIntExtra("PushType", 0);
        String audioUrl = intent.getStringExtra("AudioUrl");
        String storyUrl = intent.getStringExtra("WhizStoryUrl");
        if ((pushType == 6 || pushType == 7) && !TextUtils.isEmpty(audioUrl)) {
            playAudio(audioUrl);
        } else if ((pushType == 1 || pushType == 3) && !TextUtils.isEmpty(storyUrl)) {
            String link = new Uri.Builder().scheme("app").authority("content")
                    .appendQueryParameter("sectionId", String.valueOf(intent.getIntExtra(EXTRA_SECTION_ID, 0)))
                    .appendQueryParameter("url", storyUrl).build().toString();
            executor.execute(() -> SchemeUrlHandler.processUrl(this, link, null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSection != null) {
            NewsSection section = pendingSection;
            pendingSection = null;
            SectionSelectorFragment.loadSection(section, this);
            if (!showsHere(section)) {
                List<NewsSection> behind = SectionHandler.getAllSections();
                behind.add(0, SectionHandler.getCurrentSection());
                for (NewsSection shown : behind) {
                    if (showsHere(shown)) {
                        SectionHandler.loadSection(shown, false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * True for the sections that the front itself shows: a list, My Home, video chat; a parent
     * section is a heading over its children, never a list.
     */
    private static boolean showsHere(NewsSection section) {
        return section != null && (section.mSectionType == 2 || section.mSectionType == 17
                || section.mSectionType == VIDEO_CHAT_SECTION) && !isParent(section);
    }

    private static boolean isParent(NewsSection section) {
        return section.mSubSectionList != null && !section.mSubSectionList.isEmpty();
    }

    @Override
    protected void onDestroy() {
        MyHomeSectionModel myHome = MyHomeSectionModel.getInstance();
        if (myHome != null) {
            myHome.deleteObserver(this);
        }
        executor.shutdownNow();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    private NewsSection sectionFrom(Intent intent) {
        NewsSection section = SectionHandler.getSection(intent.getIntExtra(EXTRA_SECTION_ID, 0));
        if (section == null) {
            section = SectionHandler.getCurrentSection();
        }
        List<NewsSection> sections = SectionHandler.getSectionList();
        if (section == null && sections != null && !sections.isEmpty()) {
            section = sections.get(0);
        }
        return section;
    }

    /**
     * Shows a section; SectionHandler.loadSection calls this for the front on screen.
     */
    public void showSection(NewsSection section, boolean forceRefresh) {
        shownSection = section;
        sectionFrontLoaded = true;
        sectionTitle.setText(section.mLabel);
        showRows(null);
        Fragment shown = getSupportFragmentManager().findFragmentByTag(SECTION_FRAGMENT);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
        videoPlayerStripFragment = null;
        if (section.mSectionType == VIDEO_CHAT_SECTION) {
            VideoChatFragment videoChat = VideoChatFragment.newInstance(section);
            sectionFrontLoaded = false;
            videoPlayerStripFragment = videoChat;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sectionFragmentContainer, videoChat, SECTION_FRAGMENT).commitNow();
        } else if (section.mSectionType == 17) {
            MyHomeSectionModel myHome = MyHomeSectionModel.getInstance();
            myHome.addObserver(this);
            showRows(myHome.getContentList());
            myHome.getContentListAsync(this, forceRefresh);
        } else if (section.mSectionType == 2) {
            progress.setVisibility(View.VISIBLE);
            executor.execute(() -> {
                List<ContentItem> fetched = NetworkHelper.getSectionContents(this, section, !forceRefresh);
                List<ContentItem> stories = fetched != null ? fetched
                        : ContentTable.getInstance().getAllContentList(section.mSectionId, false);
                runOnUiThread(() -> {
                    if (shownSection == section) {
                        progress.setVisibility(View.GONE);
                        showRows(stories);
                    }
                });
            });
        }
    }

    @Override
    public void update(Observable myHome, Object arg) {
        runOnUiThread(() -> {
            if (shownSection != null && shownSection.mSectionType == 17) {
                showRows(((MyHomeSectionModel) myHome).getContentList());
            }
        });
    }

    /**
     * Each row as plain text: a section's label, a story's or an alert's title, the "more
     * sections" and "add section" rows; fillers and ad markers show nothing.
     */
    private void showRows(List<?> list) {
        rows.clear();
        rowItems.clear();
        if (list == null) return;
        for (Object row : list) {
            String text = null;
            if (row instanceof NewsSection) text = ((NewsSection) row).mLabel;
            else if (row instanceof ContentItem) text = ((ContentItem) row).getTitle();
            else if (row instanceof AlertTableItem) text = ((AlertTableItem) row).getAlertTitle();
            else if (Integer.valueOf(20).equals(row)) text = getString(R.string.moreSections);
            else if ("ADD_SECTION".equals(row)) text = getString(R.string.addSection);
            if (text != null && !text.isEmpty()) {
                rows.add(text);
                rowItems.add(row);
            }
        }
    }

    /**
     * A row's tap: an alert opens its link, a section opens as the menu opens it (a parent's row
     * is a heading over its children's rows and opens nothing), an audio story
     * plays, another story opens in the story view among the stories around it (those of its
     * section), and "add section" lets the user choose My Home's sections.
     */
    private void openRow(int position) {
        Object row = rowItems.get(position);
        if (row instanceof AlertTableItem) {
            SchemeUrlHandler.handleSchemeUrlClick(this, row);
        } else if (row instanceof NewsSection && !isParent((NewsSection) row)) {
            SectionSelectorFragment.loadSection((NewsSection) row, this);
        } else if (row instanceof ContentItem && ((ContentItem) row).getType() == 3) {
            sendPlaybackRequest((ContentItem) row, false);
        } else if (row instanceof ContentItem) {
            int first = position;
            while (first > 0 && rowItems.get(first - 1) instanceof ContentItem) first--;
            ArrayList<ContentItem> stories = new ArrayList<>();
            for (int i = first; i < rowItems.size() && rowItems.get(i) instanceof ContentItem; i++) {
                stories.add((ContentItem) rowItems.get(i));
            }
            Object header = first > 0 ? rowItems.get(first - 1) : null;
            NewsSection section = header instanceof NewsSection ? (NewsSection) header : shownSection;
            StoryViewActivity.launchActivity(this, section, stories, position - first);
        } else if ("ADD_SECTION".equals(row)) {
            chooseHomeSections(MyHomeSectionModel.getInstance());
        }
    }

    /**
     * A multiple-choice list of the app's sections but My Home, children included, My Home's own
     * checked; OK saves the checked ones, in the app's order, as My Home's sections.
     */
    private void chooseHomeSections(MyHomeSectionModel myHome) {
        List<NewsSection> choices = SectionHandler.getAllSections();
        choices.removeIf(section -> section.mSectionType == 17);
        String[] labels = new String[choices.size()];
        boolean[] checked = new boolean[choices.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = choices.get(i).mLabel;
            checked[i] = myHome.getSectionList() != null && myHome.getSectionList().contains(choices.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.addSection)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<NewsSection> chosen = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) chosen.add(choices.get(i));
                    }
                    myHome.saveUserHomeSections(this, chosen);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * False until a section is shown in the front's own list.
     */
    public boolean isSectionFrontLoaded() {
        return sectionFrontLoaded;
    }

    /**
     * The menu closes first; the menu's own back (its child list) and then the usual back follow.
     */
    @Override
    public void onBackPressed() {
        if (SettingsPageFragment.isShown(this) && !getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            SettingsPageFragment.closeSettingsPageFragment(this);
        } else {
            super.onBackPressed();
        }
    }

    private void playAudio(String url) {
        runOnUiThread(() -> {
            if (audioPlayer == null) {
                audioPlayer = new ExoPlayer.Builder(this).build();
            }
            audioPlayer.setMediaItem(MediaItem.fromUri(url));
            audioPlayer.prepare();
            audioPlayer.play();
        });
    }

    /**
     * Plays a live audio section's stream (its url).
     */
    public void onLiveAudioSectionSelected(NewsSection section) {
        playAudio(section.mUrl);
    }

    /**
     * Plays a station's stream; audio plays with no preroll here either way.
     */
    public void sendPlaybackRequest(Station station, boolean noPreRoll) {
        playAudio(station.getStreamUrlAndroid());
    }

    /**
     * The front has no page view of its own: false, so the caller opens the page.
     */
    public boolean launchWebContent(String url, String title, String section) {
        return false;
    }

    private boolean isGranted(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when fine location is granted; otherwise it is requested (112 from a request flow).
     */
    public boolean checkFineLocationPermissions(boolean fromRequestPermission) {
        if (isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) return true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, fromRequestPermission ? 112 : 0);
        return false;
    }

    /**
     * True when background location is granted; otherwise, on API 29+, it is requested (113).
     */
    public boolean checkBGLocationPermissionsV29(boolean fromRequestPermission) {
        if (isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 113);
        }
        return false;
    }

    /**
     * Opens (true) or closes (false) the settings pane with the section menu.
     */
    public void showSettingsFragment(boolean show) {
        if (!show) {
            SettingsPageFragment.closeSettingsPageFragment(this);
        } else if (!SettingsPageFragment.isShown(this)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settingsContainer, new SettingsPageFragment(), SettingsPageFragment.TAG)
                    .commit();
        }
    }

    /**
     * The app's about text.
     */
    public void showAboutFragment() {
        new AlertDialog.Builder(this)
                .setTitle(AppConfig.getPaperName())
                .setMessage(AppConfig.getAboutText())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Plays an audio story; audio plays with no preroll here either way.
     */
    public void sendPlaybackRequest(ContentItem audioStory, boolean noPreRoll) {
        playAudio(audioStory.getUri());
    }

    public void showProgressSpinner(boolean show) {
        runOnUiThread(() -> progress.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    /**
     * A video on the front goes full screen: the front's bar and menu step aside.
     */
    @Override
    public void enterFullScreen(PlayerView playerView) {
        SettingsPageFragment.closeSettingsPageFragment(this);
        findViewById(R.id.headerLayout).setVisibility(View.GONE);
    }

    @Override
    public void exitFullScreen() {
        findViewById(R.id.headerLayout).setVisibility(View.VISIBLE);
    }
}
