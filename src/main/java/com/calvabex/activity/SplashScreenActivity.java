package com.calvabex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calvabex.mflib_common.R;
import com.calvabex.network.NetworkHelper;
import com.calvabex.setuppage.SetupActivity;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.Utils;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher activity: loads the app configuration from the config URL setting, builds the
 * sections, then opens the first-run setup. Without a network it goes on with the stored config.
 * The intents that links and notifications send it are forwarded: a single story (SECTION) to the
 * story view, the rest (PushType) to the section front.
 */
public class SplashScreenActivity extends MFFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Thread(() -> {
            loadConfig();
            runOnUiThread(this::openSetup);
        }, "SplashConfig").start();
    }

    private void loadConfig() {
        try (Response response = NetworkHelper.getHttpClient().newCall(new Request.Builder().url(getString(R.string.configUrl)).build()).execute()) {
            if (response.isSuccessful()) {
                AppConfig.readFromJson(getApplicationContext(), new JSONObject(response.body().string()));
            }
        } catch (Exception e) {
            Utils.log("SplashScreenActivity: keeping the stored config, " + e);
        }
        SectionHandler.initSections(getApplicationContext(), null);
    }

    private void openSetup() {
        Intent received = getIntent();
        Intent next;
        if (received.hasExtra("SECTION")) {
            next = new Intent(received).setClass(this, StoryViewActivity.class);
        } else if (received.hasExtra("PushType")) {
            next = new Intent(received).setClass(this, SectionFrontActivity.class);
        } else {
            next = new Intent(this, SetupActivity.class);
        }
        startActivity(next.setAction(null).setFlags(0));
        finish();
    }
}
