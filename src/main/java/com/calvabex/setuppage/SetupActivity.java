/*
 * Runs a first-launch setup flow that shows a notifications step, an optional location step and a
 * privacy step as fragments, with a dot indicator above them and a decorative icon grid behind.
 * The current step lives in currentFragmentIndex, and setupIndicator saves it through UserPrefs
 * each time it redraws the dots, so onCreate can resume at the saved step. A saved position of 3
 * or an accepted CCPA flag sends the user straight to SectionFrontActivity. The continue button
 * either advances, when the step's permission is already held, or asks for it; dialog buttons and
 * onRequestPermissionsResult then advance through switchFragment. switchFragment increments the
 * index and calls loadFragment, which can skip a step whose permission is already granted.
 */
package com.calvabex.setuppage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.analytics.FBAnalytics;
import com.calvabex.analytics.WhizGoogleAnalytics;
import com.calvabex.fcm.FCMTopicManager;
import com.calvabex.mflib_common.R;
import com.calvabex.pushnotification.WhizFCMInterface;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.UserPrefs;
import com.calvabex.utils.Utils;

public class SetupActivity extends AppCompatActivity {

    private GridView gridViewAppIcon;
    /**
     * Number of indicator dots, which is also the bound the continue button compares the index
     * against. It stays 2 (notifications, privacy) by default, becomes 3 when a geofence URL is
     * configured, and becomes 1 when only the privacy step is left.
     */
    private int numberOfDots = 2;
    /**
     * Index of the step on screen: 0 is notifications, 1 is location (or privacy when there is no
     * geofence URL), and 2 is privacy. onCreate seeds it from the saved position.
     */
    private int currentFragmentIndex = 0;
    private LinearLayout mDotLayout;
    /**
     * Request code for the API 33+ notification permission, matched in onRequestPermissionsResult.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 3;
    private TextView setupTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mobile devices(portrait)
        setPortraitOnlyOnPhone();

        Window window = getWindow();
        if(window != null) {
            View decor = window.getDecorView();
            if(decor != null) {
					/*
					 * SYSTEM_UI_FLAG_LAYOUT_STABLE and SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN let the
					 * window layout extend behind the status bar without being affected by it.
					 */
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            //Status bar color to transparent.
            window.setStatusBarColor(Color.TRANSPARENT);
        }


        setContentView(R.layout.activity_setup);
        gridViewAppIcon = findViewById(R.id.gridViewAppIcon);
        mDotLayout = findViewById(R.id.indicator_layout);
        TextView appNameTextView = findViewById(R.id.appNameTextView);
        setupTxt = findViewById(R.id.setupTxt);
        View coverView = findViewById(R.id.gridViewCover);
        // The cover view over the icon grid and the continue button both take the configured app
        // colour.
        coverView.setBackgroundColor(AppConfig.getAppColorScheme());
        appNameTextView.setText(AppConfig.getPaperName());

        // Resumes at the step saved by the last setupIndicator call.
        currentFragmentIndex = UserPrefs.getSetupPagePosition();
        updateOnGridView();

        // A saved position of 3 (written when the last step is confirmed) or an accepted CCPA flag
        // means setup is finished, so the else branch leaves for the main screen.
        if (UserPrefs.getSetupPagePosition() != 3 && !UserPrefs.isCCPAAccpeted()) {
            // When both the first-time push flag and the sound flag are 1, only the privacy step
            // is shown. The dots are hidden and numberOfDots is set to 1, so a click with index 0
            // fails the check 0 < 0 and finishes setup.
            if ((UserPrefs.getWhizPushEnabledFirstTime() == 1) && (UserPrefs.getWhizPushSoundEnabled() == 1)) {
                mDotLayout.setVisibility(View.GONE);
                numberOfDots = 1;
                loadFragment(2);
            } else {
                // A configured geofence URL inserts the location step, which gives three dots:
                // indices 0 and 1 advance, and index 2 finishes.
                if (!TextUtils.isEmpty(AppConfig.getGeofenceUrl())) {
                    numberOfDots = 3;
                }
                loadFragment(currentFragmentIndex);
            }
        } else {
            // CLEAR_TOP with NEW_TASK opens the main screen without this activity beneath it, and
            // finish removes it. finish does not return, so the button wiring below still runs.
            Intent intent = new Intent(this, SectionFrontActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        Button continueButton = findViewById(R.id.continueButton);
        continueButton.setBackgroundTintList(ColorStateList.valueOf(AppConfig.getAppColorScheme()));
        continueButton.setOnClickListener(v -> {

            // The last step is numberOfDots - 1. With two dots, index 1 is the privacy page, so a
            // click there goes to the else branch.
            if (currentFragmentIndex < (numberOfDots - 1)) {
                // When the permission is already held the flow advances at once. Otherwise
                // requestPermission is used, and its dialogs or result callbacks call
                // switchFragment later.
                if (checkPermission()) {
                    switchFragment();
                } else {
                    requestPermission();
                }
            } else {
                // Saving position 3 makes the check in onCreate route straight to the main screen
                // on later launches.
                UserPrefs.setSetupPagePosition(3);
                UserPrefs.setWhizPushEnabledFirstTime(1);

                // CCPA acceptance is recorded, and logged to both analytics services, only when
                // manage-privacy is enabled in AppConfig.
                if (AppConfig.isManagePrivacyEnabled() ) {
                    UserPrefs.setIsCCPAAccepted(true);

                    FBAnalytics.logEvent(
                            new FBAnalytics.EventBuilder("CCPA")
                                    .add(FBAnalytics.Param.CCPA_ITEM, "Overlay Accept")
                                    .build());
                    WhizGoogleAnalytics.logEvent("CCPA", "Selection", "Overlay Accept");
                }

                Intent intent = new Intent(this, SectionFrontActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Locks portrait only when MFApp reports a phone. An exception from setRequestedOrientation is
     * printed and ignored, leaving the orientation as it was.
     */
    protected void setPortraitOnlyOnPhone() {
        if (MFApp.isPhone()) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Generates indicator according to number of items, dynamically
     *
     * @param position represents currently selected tab
     */
    public void setupIndicator(int position) {
        // All dots are rebuilt on every call, and removeAllViews stops earlier dots from piling
        // up.
        TextView[] dots = new TextView[numberOfDots];
        int i;
        mDotLayout.removeAllViews();
        for (i = 0; i < numberOfDots; i++) {
            dots[i] = new TextView(this);
            // Each dot is a TextView showing a bullet entity at text size 35, with horizontal
            // padding.
            dots[i].setText(Html.fromHtml("&#8226", Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            dots[i].setTextSize(35);
            dots[i].setPadding(10, 0, 10, 0);
            dots[i].setTextColor(getResources().getColor(R.color.setup_page_inactive, getApplicationContext().getTheme()));
            mDotLayout.addView(dots[i]);
        }

        // The position can exceed the dot count. For example, onCreate loads step 2 with
        // numberOfDots 1 and the saved index, and then no dot is highlighted.
        if (dots.length > position) {
            dots[position].setTextColor(getResources().getColor(R.color.setup_page_active, getApplicationContext().getTheme()));
        }
        // Saving the position here is what lets onCreate resume this step after a restart.
        UserPrefs.setSetupPagePosition(position);
    }

    /**
     * Custom notification prompt used below API 33 when push is not yet configured. Both buttons
     * write the push flags and advance, so the dialog can only end by moving the flow forward.
     */
    private void showNotificationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_notification_layout, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // The transparent window background lets the inflated layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set the gravity to bottom
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Set the y offset in pixels
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // With bottom gravity, the y value lifts the dialog by this dimension above the bottom
        // edge.
        layoutParams.y = getResources().getDimensionPixelSize(R.dimen.setup_page_bottom_margin);
        dialog.getWindow().setAttributes(layoutParams);


        TextView allowBtn = dialogView.findViewById(R.id.allowNotificationBtn);
        TextView cancelBtn = dialogView.findViewById(R.id.cancelNotificationBtn);
        TextView textView = dialogView.findViewById(R.id.customNotificationTxt);

        // The app label is set in bold inside the prompt text through HTML.
        String appName = getResources().getString(R.string.launcher_app_label);
        String message = "Allow <b>" + appName + "</b> to send you notifications?";
        textView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));

        // Allow sends the enable broadcast only when the pushSystem resource is not "fcm". It then
        // initialises topics and turns push, sound and vibration on.
        allowBtn.setOnClickListener(v -> {
            if (!getString(R.string.pushSystem).equals("fcm")) {
                Utils.sendPushEnabledBroadcast(true);
            }
            FCMTopicManager.initTopics();
            WhizFCMInterface.setPushEnabled(getApplicationContext(), true);
            WhizFCMInterface.setSoundEnabled(getApplicationContext(), true);
            WhizFCMInterface.setVibrationEnabled(getApplicationContext(), true);
            switchFragment();
            dialog.dismiss();
        });

        // Cancel turns push off and disables it in FCMTopicManager, but still sets sound and
        // vibration to true.
        cancelBtn.setOnClickListener(v -> {
            WhizFCMInterface.setPushEnabled(getApplicationContext(), false);
            FCMTopicManager.enablePush(false);
            WhizFCMInterface.setSoundEnabled(getApplicationContext(), true);
            WhizFCMInterface.setVibrationEnabled(getApplicationContext(), true);
            switchFragment();
            dialog.dismiss();
        });

        // Because the dialog cannot be cancelled, the user must tap one of the two buttons, and
        // each of them advances.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     *
     * @return boolean whether push notifications are currently enabled
     */
    public boolean isPushEnabled() {
        // The stored push flag counts as enabled only when it equals 1.
        return UserPrefs.getWhizPushEnabled() == 1;
    }

    /**
     * Reports whether the current step's permission is already held. Index 2 and any other index
     * fall to the default and give false.
     */
    private boolean checkPermission() {
        switch (currentFragmentIndex) {
            case 0: // when on Notifications option.
                // On API 33+ notifications need the runtime permission; below that, the stored
                // push flag stands in for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                } else {
                    return isPushEnabled();
                }
            case 1: // when on Location Service option.
                // The location step counts as granted when fine location is granted; background
                // location is not checked here.
                return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            default:
                return false;
        }
    }

    /**
     * Starts the permission prompt for the current step. Index 2 has no case, so nothing happens
     * there.
     */
    private void requestPermission() {
        switch (currentFragmentIndex) {
            case 0: // request notification permission
                try {
                    String whizPushKey = getString(R.string.pushSystem);
                    // When the pushSystem resource is empty, the whole notification branch is
                    // skipped.
                    if (whizPushKey.length() > 0) {
                        int pushSetting = UserPrefs.getWhizPushEnabled();
                        int defaultPush = UserPrefs.getWhizPushEnabledFirstTime();
                        // On API 33+ the step needs the runtime permission, even with push set before.
                        if (pushSetting == getResources().getInteger(R.integer.pushNotConfigured) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {   // API 33 or higher
                                // the result is handled in onRequestPermissionsResult
                                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                    // The request is made only while the permission is not
                                    // granted, so a granted permission produces no callback from
                                    // here.
                                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
                                }
                            } else { // For devices running API 32 & lower
                                showNotificationPermissionDialog();
                            }
                        } else if (defaultPush == 0) {
                            FCMTopicManager.initTopics();
                            WhizFCMInterface.setPushEnabled(this, true);
                            WhizFCMInterface.setSoundEnabled(getApplicationContext(), true);
                            WhizFCMInterface.setVibrationEnabled(getApplicationContext(), true);
                            Log.w("Push Test", "push got configured.");
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this branch is printed and swallowed, leaving the step
                    // where it was.
                    e.printStackTrace();
                }
                break;

            case 1: // request location permission
                // The location step is delegated to initGeofenceIfNeeded, whose first-time prompt
                // reports back under request code 112.
                initGeofenceIfNeeded();
                break;
        }
    }

    /**
     * Builds the geofence endpoint as the configured URL followed by the current pub id and a
     * trailing slash. When no URL is configured, initGeofence is called with an empty string.
     */
    private void initGeofenceIfNeeded() {
        String url = AppConfig.getGeofenceUrl();
        if (!TextUtils.isEmpty(url)) {
            // Before any denial has been recorded, fine location is requested when it is missing,
            // and geofencing starts only if it was already granted.
            if (!UserPrefs.isLocationPermissionDialogShown()) {
                if (checkFineLocationPermissions(true)) {
                    ((MFApp) getApplicationContext()).initGeofence(url + Utils.getCurrentPubId() + "/");
                }
            } else {
                // After a recorded denial, geofencing starts with background location, or below Q
                // with fine location, since background location is a separate permission only from
                // Q on.
                if (ActivityCompat.checkSelfPermission(MFApp.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(MFApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    ((MFApp) getApplicationContext()).initGeofence(url + Utils.getCurrentPubId() + "/");
                }
            }
        } else {
            ((MFApp) getApplicationContext()).initGeofence("");
        }
    }

    /**
     * Returns true only when fine location is granted. Otherwise it starts a request and returns
     * false, with code 112 when fromRequestPermission is true and 0 when it is false.
     */
    public boolean checkFineLocationPermissions(boolean fromRequestPermission) {

        if (ActivityCompat.checkSelfPermission(MFApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // good to go next;
            return true;

        } else {
            int requestCode = fromRequestPermission ? 112 : 0;
            // Coarse is listed first, and showLocationPermissionDialog checks the rationale for
            // permissions[0], so coarse decides whether the prompt or the settings screen is used.
            final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            showLocationPermissionDialog(locationPermissions, requestCode, true);
        }
        return false;
    }

    /**
     * On Q and above with advancedOption false, the request is made directly. With advancedOption
     * true, it is requested unless a denial was recorded and the system offers no rationale, in
     * which case the app's details settings screen opens instead. Below Q both branches make the
     * same request.
     */
    private void showLocationPermissionDialog(String[] permissions, int requestCode, boolean advancedOption) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // if device API is 29 or above
            boolean shouldPrompt = true;
            if (advancedOption) {
                // once denied without rationale, the user has to grant it from the app settings
                if (UserPrefs.isLocationPermissionDialogShown()) {
                    shouldPrompt = shouldShowRequestPermissionRationale(permissions[0]);
                }
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
            if (shouldPrompt) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        } else {    // If device API is lower than 29
            if (advancedOption) {
                ActivityCompat.requestPermissions(this,
                        permissions,
                        requestCode);
            } else {
                ActivityCompat.requestPermissions(this,
                        permissions,
                        requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 advances the step whether or not the permission was granted.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switchFragment();
            } else {
                switchFragment();
            }
        }

        switch (requestCode) {
            case NOTIFICATION_PERMISSION_REQUEST_CODE: // API 33 or up.
                // The granted and denied branches write the same settings as the custom dialog's
                // Allow and Cancel buttons.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!getString(R.string.pushSystem).equals("fcm")) {
                        Utils.sendPushEnabledBroadcast(true);
                    }
                    FCMTopicManager.initTopics();
                    WhizFCMInterface.setPushEnabled(this, true);
                    WhizFCMInterface.setSoundEnabled(this, true);
                    WhizFCMInterface.setVibrationEnabled(this, true);
                    switchFragment(); // Switching to the next fragment in Setup Page only once when the permission granted.
                } else {
                    WhizFCMInterface.setPushEnabled(MFApp.getContext(), false);
                    FCMTopicManager.enablePush(false);
                    WhizFCMInterface.setSoundEnabled(MFApp.getContext(), true);
                    WhizFCMInterface.setVibrationEnabled(MFApp.getContext(), true);
                    switchFragment(); // Switching to the next fragment in Setup Page only once when the permission denied.
                }
                break;

            // On Q and above, granted fine location is followed by
            // checkBGLocationPermissionsV29(false). When background location is missing, that call
            // requests it under 113 and returns false, so geofence setup and the WHILE USING event
            // are skipped here.
            case 112:   // for fine location permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (checkBGLocationPermissionsV29(false)) {
                            String url = AppConfig.getGeofenceUrl();
                            if (!TextUtils.isEmpty(url)) {
                                ((MFApp) getApplicationContext()).initGeofence(url + Utils.getCurrentPubId() + "/");
                            }

                            FBAnalytics.logEvent(
                                    new FBAnalytics.EventBuilder("LocationAccess")
                                            .add(FBAnalytics.Param.GEOFENCE_LOCATION_PERMISSION_TYPE, "WHILE USING")
                                            .build());
                        }
                    } else {
                        String url = AppConfig.getGeofenceUrl();
                        if (!TextUtils.isEmpty(url)) {
                            ((MFApp) getApplicationContext()).initGeofence(url + Utils.getCurrentPubId() + "/");
                        }

                        FBAnalytics.logEvent(
                                new FBAnalytics.EventBuilder("LocationAccess")
                                        .add(FBAnalytics.Param.GEOFENCE_LOCATION_PERMISSION_TYPE, "WHILE USING")
                                        .build());
                    }
                } else {
                    // Recording the denial makes initGeofenceIfNeeded take its second branch next
                    // time, and allows showLocationPermissionDialog to send the user to settings.
                    UserPrefs.setLocationPermissionDialogShown();
                    Log.d("MF", "Fine location permission denied!");

                    FBAnalytics.logEvent(
                            new FBAnalytics.EventBuilder("LocationAccess")
                                    .add(FBAnalytics.Param.GEOFENCE_LOCATION_PERMISSION_TYPE, "DENIED")
                                    .build());
                }

                // The location step advances once, whatever the result. Code 113 therefore never
                // switches fragments.
                switchFragment();
                break;

            case 113:   // for background location permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Background location is granted at this point, so initGeofenceIfNeeded starts
                    // geofencing on either of its branches when a URL is set.
                    initGeofenceIfNeeded();

                    FBAnalytics.logEvent(
                            new FBAnalytics.EventBuilder("LocationAccess")
                                    .add(FBAnalytics.Param.GEOFENCE_LOCATION_PERMISSION_TYPE, "ALWAYS")
                                    .build());
                } else {
                    Log.d("MF", "Background location permission denied!");

                    FBAnalytics.logEvent(
                            new FBAnalytics.EventBuilder("LocationAccess")
                                    .add(FBAnalytics.Param.GEOFENCE_LOCATION_PERMISSION_TYPE, "DENIED")
                                    .build());
                }
                break;
        }
    }


    /**
     * Returns true when background location is granted. Otherwise, on Q and above, it requests
     * background location under 113, and fromRequestPermission becomes advancedOption, so false
     * means a direct request.
     */
    public boolean checkBGLocationPermissionsV29(boolean fromRequestPermission) {
        if (ActivityCompat.checkSelfPermission(MFApp.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final String[] backgroundPermission = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                int requestCode = 113;
                showLocationPermissionDialog(backgroundPermission, requestCode, fromRequestPermission);
            }
        }

        return false;
    }

    /**
     * switch fragment to the next tab after clicking the button.
     */
    private void switchFragment() {
        // Called after each finished step. From index 2 it moves to 3, which loadFragment ignores,
        // so the screen stays as it is.
        currentFragmentIndex++;
        loadFragment(currentFragmentIndex);
    }

    /**
     * Loads fragment accordingly to its order
     *
     * @param index represents which tab is going to load
     */
    private void loadFragment(int index) {
        // Every case draws the indicator from currentFragmentIndex, not from index. The two differ
        // when onCreate loads step 2 directly.
        switch (index) {
            case 0:
                //push notification switch
                setupIndicator(currentFragmentIndex);
                // An already granted notification step is skipped by recursing through
                // switchFragment straight to step 1.
                if (this.checkPermission()) {
                    switchFragment();
                } else {
                    setupTxt.setText("NOTIFICATIONS");
                    showFragment(new PushPermissionFragment());
                }
                break;
            case 1:
                //location fragment
                setupIndicator(currentFragmentIndex);
                boolean isLocationPermissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                // With a geofence URL and fine location already granted, the pre-increment skips
                // to step 2. Without a URL, step 1 is the privacy page itself, which keeps two
                // dots consistent.
                if (!TextUtils.isEmpty(AppConfig.getGeofenceUrl()) && isLocationPermissionGranted ) {
                    loadFragment(++currentFragmentIndex);
                } else if (!TextUtils.isEmpty(AppConfig.getGeofenceUrl())) {
                    setupTxt.setText("LOCATION");
                    showFragment(new LocationFragment());
                } else {
                    setupTxt.setText("PRIVACY");
                    showFragment(new PrivacyPolicyFragment());
                }
                break;
            case 2:
                // Step 2 is the privacy page, reached after the location step or directly from
                // onCreate.
                setupIndicator(currentFragmentIndex);
                setupTxt.setText("PRIVACY");
                showFragment(new PrivacyPolicyFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Shows each fragment one by one by using fragment manager
     *
     * @param frag represents the fragment which is going to load on FrameLayout under Setup Page
     */
    void showFragment(Fragment frag) {
        // Replaces the content of frameLayout with a right-to-left slide and adds each step to the
        // back stack.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Right side comes from the right, and it leaves to the left side
        fragmentTransaction.setCustomAnimations(R.anim.slide_right_to_middle, R.anim.slide_middle_to_left);
        fragmentTransaction.replace(R.id.frameLayout, frag);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

    }

    /**
     * Updates the setup page grid view according to devices screen width & height
     */
    private void updateOnGridView() {
        // Sizes the decorative grid to fill the screen, dividing both width and height by the same
        // item dimension. For example, 1080 by 2340 pixels with a 120-pixel item gives 9 columns
        // and 19 rows, which is 171 icons.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        int columnCount = deviceWidth / getResources().getDimensionPixelSize(R.dimen.setup_page_grid_item_width);
        int rowCount = deviceHeight / getResources().getDimensionPixelSize(R.dimen.setup_page_grid_item_width);
        int itemCount = (columnCount * rowCount);

        gridViewAppIcon.setNumColumns(columnCount);
        gridViewAppIcon.setAdapter(new ImageGridAdapter(SetupActivity.this, itemCount));
        // Returning true for ACTION_MOVE consumes drags so the grid cannot scroll, while other
        // touch events pass through.
        gridViewAppIcon.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first and may already pop a fragment or finish the activity.
        // Both branches below then finish, and with one or no back-stack entries the task is also
        // sent to the background.
        super.onBackPressed();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            finish();
        } else {
            moveTaskToBack(true);
            finish();
        }
    }
}
