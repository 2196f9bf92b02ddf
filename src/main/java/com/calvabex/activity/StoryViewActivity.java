/*
 * Shows one story at a time, with its title and page in a WebView, and two buttons step to the
 * previous or next story. onCreate loads the list on a background thread through loadStories,
 * which also sets the starting index. Back on the UI thread, it either shows an error toast and
 * closes when nothing loaded, or shows the indexed story. show and the buttons share stories and
 * index. Until loading ends, stories is empty, so button taps do nothing.
 */
package com.calvabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.calvabex.database.ContentTable;
import com.calvabex.database.ContentTable.ContentItem;
import com.calvabex.mflib_common.R;
import com.calvabex.network.NetworkHelper;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A story: its title and its page, with the previous and next stories of its section. It opens
 * with the section's stories and an index (launchActivity), a section id and a story URL
 * (SECTION-ID, STORY-URL), or a single-story section and its story (SECTION, StoryFromPush),
 * loading the section's stories when they are not given.
 */
public class StoryViewActivity extends MFFragmentActivity {

    /**
     * Empty until the load finishes, so show returns early for any position before then.
     */
    private List<ContentItem> stories = Collections.emptyList();
    /**
     * Written by loadStories on the loader thread, then read by show on the UI thread after
     * runOnUiThread.
     */
    private int index;

    public static void launchActivity(Context context, NewsSection section, ArrayList<ContentItem> contents, int index) {
        Intent intent = new Intent(context, StoryViewActivity.class)
                .putExtra("SECTION", section)
                .putExtra("CONTENTS", contents)
                .putExtra("INDEX", index);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A section that holds the one story of the feed at feedUrl.
     */
    public static NewsSection createSingleStoryPushSection(Context context, String feedUrl) {
        NewsSection section = new NewsSection();
        section.mLabel = context.getString(R.string.launcher_app_label);
        section.mUrl = feedUrl;
        section.mSectionType = 2;
        return section;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_view);
        WebView page = findViewById(R.id.storyPage);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        page.setWebViewClient(new WebViewClient());
        findViewById(R.id.previousStory).setOnClickListener(v -> show(index - 1));
        findViewById(R.id.nextStory).setOnClickListener(v -> show(index + 1));
        // Loading may read the database or the network, so it runs off the UI thread.
        new Thread(() -> {
            List<ContentItem> loaded = loadStories(getIntent());
            runOnUiThread(() -> {
                // A null or empty list counts as failure: a toast, then the activity closes.
                if (loaded == null || loaded.isEmpty()) {
                    Toast.makeText(this, R.string.errUnknown, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    stories = loaded;
                    show(index);
                }
            });
        }, "StoryView").start();
    }

    @SuppressWarnings("unchecked")
    private List<ContentItem> loadStories(Intent intent) {
        // The extras are checked in a fixed order: CONTENTS (with INDEX) first, then
        // StoryFromPush, then SECTION or SECTION-ID.
        if (intent.hasExtra("CONTENTS")) {
            index = intent.getIntExtra("INDEX", 0);
            return (List<ContentItem>) intent.getSerializableExtra("CONTENTS");
        }
        // A pushed story opens alone, at index 0.
        ContentItem story = (ContentItem) intent.getSerializableExtra("StoryFromPush");
        if (story != null) {
            return Collections.singletonList(story);
        }
        NewsSection section = (NewsSection) intent.getSerializableExtra("SECTION");
        if (section == null) {
            if (SectionHandler.getSectionList() == null) {
                SectionHandler.initSections(this, null);
            }
            section = SectionHandler.getSection(intent.getIntExtra("SECTION-ID", 0));
        }
        // When no section is found, this returns null, which onCreate treats as failure.
        if (section == null) return null;
        // A single-story section (SECTION) is always read from its feed.
        List<ContentItem> list = intent.hasExtra("SECTION") ? null
                : ContentTable.getInstance().getAllContentList(section.mSectionId, false);
        // When no stored list exists, the stories come from the network.
        if (list == null) {
            list = NetworkHelper.getSectionContents(this, section, false);
        }
        String storyUrl = intent.getStringExtra("STORY-URL");
        // Example: for stories with URLs a, b and c, a STORY-URL of b sets index 1. The loop does
        // not break, so with duplicate URLs the last match wins. With no match, index keeps its
        // earlier value.
        for (int i = 0; list != null && !TextUtils.isEmpty(storyUrl) && i < list.size(); i++) {
            if (storyUrl.equals(list.get(i).getUri())) index = i;
        }
        return list;
    }

    private void show(int position) {
        // Out-of-range positions are ignored, so "previous" at 0 and "next" at the last story do
        // nothing. This also covers the empty list.
        if (position < 0 || position >= stories.size()) return;
        index = position;
        ContentItem story = stories.get(position);
        ((TextView) findViewById(R.id.storyTitle)).setText(story.getTitle());
        ((WebView) findViewById(R.id.storyPage)).loadUrl(story.getUri());
        // Each button is disabled at its end of the list; with a single story, both are disabled.
        findViewById(R.id.previousStory).setEnabled(position > 0);
        findViewById(R.id.nextStory).setEnabled(position < stories.size() - 1);
    }
}
