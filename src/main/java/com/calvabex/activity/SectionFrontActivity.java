package com.calvabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvabex.alerttable.AlertTableItem;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.mflib_common.R;
import com.calvabex.myhome_section.MyHomeSectionModel;
import com.calvabex.network.NetworkHelper;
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
 * The section front: shows the current section (SectionHandler.loadSection), at first the one its
 * intent names (SectionId), else the current one, else the first. A story list shows its stored
 * stories, downloaded when due; My Home shows MyHomeSectionModel's list.
 */
public class SectionFrontActivity extends MFFragmentActivity implements Observer {

    public static final String EXTRA_SECTION_ID = "SectionId";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private TextView sectionTitle;
    private ProgressBar progress;
    private ArrayAdapter<String> rows;
    private NewsSection shownSection;
    private NewsSection pendingSection;
    private boolean sectionFrontLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_front);
        findViewById(R.id.headerLayout).setBackgroundColor(AppConfig.getAppColorScheme());
        sectionTitle = findViewById(R.id.sectionTitle);
        progress = findViewById(R.id.progress);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.sectionRows)).setAdapter(rows);
        if (SectionHandler.getSectionList() == null) {
            SectionHandler.initSections(this, null);
        }
        pendingSection = sectionFrom(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingSection = sectionFrom(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSection != null) {
            NewsSection section = pendingSection;
            pendingSection = null;
            SectionHandler.loadSection(section, false);
        }
    }

    @Override
    protected void onDestroy() {
        MyHomeSectionModel myHome = MyHomeSectionModel.getInstance();
        if (myHome != null) {
            myHome.deleteObserver(this);
        }
        executor.shutdownNow();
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
        if (section.mSectionType == 17) {
            MyHomeSectionModel myHome = MyHomeSectionModel.getInstance();
            myHome.addObserver(this);
            showRows(myHome.getContentList());
            myHome.getContentListAsync(this, forceRefresh);
        } else if (section.mSectionType == 2) {
            progress.setVisibility(View.VISIBLE);
            executor.execute(() -> {
                List<ContentItem> stories = NetworkHelper.getSectionContents(this, section, !forceRefresh);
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
        if (list == null) return;
        for (Object row : list) {
            String text = null;
            if (row instanceof NewsSection) text = ((NewsSection) row).mLabel;
            else if (row instanceof ContentItem) text = ((ContentItem) row).getTitle();
            else if (row instanceof AlertTableItem) text = ((AlertTableItem) row).getAlertTitle();
            else if (Integer.valueOf(20).equals(row)) text = getString(R.string.moreSections);
            else if ("ADD_SECTION".equals(row)) text = getString(R.string.addSection);
            if (text != null && !text.isEmpty()) rows.add(text);
        }
    }

    /**
     * False until a section is shown in the front's own list.
     */
    public boolean isSectionFrontLoaded() {
        return sectionFrontLoaded;
    }
}
