/*
 * Builds a two-level section menu inside a ViewSwitcher, with top-level sections in one list and
 * the chosen parent's subsections in the other. The static mParentIndex and mChildIndex, which
 * mark the current section, are shared by every instance and are set from SectionHandler when the
 * view is first built. Tapping a parent that has subsections fills the child list, slides over to
 * it and registers a back callback that slides back. Tapping any other row goes to the static
 * loadSection, which logs analytics and then acts on the section's numeric type. The parent list's
 * tag carries the drilled-into parent position from click handling to the child list.
 */
package com.calvabex.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvabex.activity.MFFragmentActivity;
import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.analytics.Analytics;
import com.calvabex.analytics.Blueconic;
import com.calvabex.analytics.BlueconicManager;
import com.calvabex.analytics.FBAnalytics;
import com.calvabex.analytics.WhizGoogleAnalytics;
import com.calvabex.exoplayer.VideoPlayerActivity;
import com.calvabex.loginmanager.Subscription;
import com.calvabex.mflib_common.R;
import com.calvabex.model.PaymeterModel;
import com.calvabex.network.NetworkHelper;
import com.calvabex.presenter.BrowserLoginListener;
import com.calvabex.presenter.DefaultAuth0LoginListener;
import com.calvabex.ui.UIUtils;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.SectionHandler.NewsSection;
import com.calvabex.utils.UserPrefs;
import com.calvabex.utils.Utils;
import com.calvabex.weather.Weather;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionSelectorFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "SECTION_SELECTOR_FRAGMENT";
    /**
     * Cached after the first inflation, so later onCreateView calls return the same view tree
     * without rebuilding it.
     */
    private View mViewParent = null;
    private ViewSwitcher mSectionSelector = null;
    /**
     * Static, so every instance of this fragment shares these values. They keep their previous
     * values (0 at first) when setCurrentSection finds no match.
     */
    private static int mParentIndex, mChildIndex;
    protected List<NewsSection> mMainSectionList;
    private ListView mParentListView;
    private ListView mChildListView;
    private ParentSectionAdapter mParentAdapter;
    private ChildSectionAdapter mChildAdapter;
    /**
     * Read once when the fragment is constructed and reused for the pressed-row selector and the
     * current-row highlight.
     */
    private final int appColor = AppConfig.getAppColorScheme();

    /**
     * Non-null only while the child list is showing. It is created in handleParentSectionClick and
     * cleared by removeOnBackPressedCallback.
     */
    private OnBackPressedCallback onBackPressedCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips setCurrentSection and adapter setup, so the lists and
        // highlight indices stay as they were first built.
        if (mViewParent != null) {
            return mViewParent;
        }
        mViewParent = inflater.inflate(R.layout.section_selector, container, false);
        mSectionSelector = mViewParent.findViewById(R.id.sectionSelector);
        View btn = mSectionSelector.findViewById(R.id.back);
        btn.setOnClickListener(this);

        // Any exception during setup is printed and the partly set up view is still returned. With
        // an empty section list, for example, get(0) throws here.
        try {
            setCurrentSection();
            mParentListView = mViewParent.findViewById(android.R.id.list);
            mParentAdapter = new ParentSectionAdapter(getActivity());
            mParentAdapter.addAll(mMainSectionList);
            mParentListView.setAdapter(mParentAdapter);
            // Scrolls the parent list so the current section's top-level row is on screen.
            mParentListView.setSelection(mParentIndex);
            mParentListView.setOnItemClickListener(this);
            mChildListView = mViewParent.findViewById(R.id.childList);
            mChildAdapter = new ChildSectionAdapter(getActivity());
            mChildListView.setAdapter(mChildAdapter);
            mChildListView.setOnItemClickListener(this);

            // One drawable serves as the selector for both lists. Only the pressed state has a
            // drawable, tinted with the app color at alpha 100 of 255.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.setAlpha(100);
            ColorDrawable backColor = new ColorDrawable(appColor);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, backColor);
            mParentListView.setSelector(stateListDrawable);
            mChildListView.setSelector(stateListDrawable);
            // Seeds the parent list tag from the first section: 0 if it has subsections, otherwise
            // null. The tag is read later by setupChildSectionList and
            // ChildSectionAdapter.getParentIndex.
            List<NewsSection> subSection = mMainSectionList.get(0).mSubSectionList;
            if (subSection == null || subSection.size() <= 0) {
                mParentListView.setTag(null);
            } else {
                mParentListView.setTag(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mViewParent;
    }

    @Override
    public void onClick(View v) {
        // Slides the child list out to the right to go back to the parents. It then drops the back
        // callback, so system back goes back to its normal handling.
        if (v.getId() == R.id.back) {
            mSectionSelector.setInAnimation(getActivity(), R.anim.slide_left_middle);
            mSectionSelector.setOutAnimation(getActivity(), R.anim.slide_middle_to_right);
            mSectionSelector.showPrevious();
            removeOnBackPressedCallback();
        }
    }

    /**
     * Searches the top-level sections and then each one's subsections for SectionHandler's current
     * section. The inner break leaves only the subsection loop, so the scan carries on and a later
     * match overwrites the indices. If the current section is subsection 2 of parent 1, the result
     * is mParentIndex 1 and mChildIndex 2. A top-level match sets mChildIndex to 0.
     */
    private void setCurrentSection() {

        mMainSectionList = SectionHandler.getSectionList();

        NewsSection currentSection = SectionHandler.getCurrentSection();
        for (int i = 0; i < mMainSectionList.size(); i++) {
            NewsSection section = mMainSectionList.get(i);
            if (section.equals(currentSection)) {
                mParentIndex = i;
                mChildIndex = 0;
                break;
            } else if (section.mSubSectionList != null && section.mSubSectionList.size() > 0) {
                for (int j = 0; j < section.mSubSectionList.size(); j++) {
                    if (section.mSubSectionList.get(j).equals(currentSection)) {
                        mParentIndex = i;
                        mChildIndex = j;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Public entry with hideLeftPane false, so no menu or settings pane is closed. On the main
     * thread it calls the overload directly. Otherwise it casts contextIn to SectionFrontActivity
     * and posts the call to the UI thread. The boolean result is dropped.
     */
    public static void loadSection(final NewsSection selectedSection, final Context contextIn) {
        boolean isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isOnMainThread) {
            loadSection(selectedSection, contextIn, false);
        } else {
            //Run on UI thread
            SectionFrontActivity activity = (SectionFrontActivity) contextIn;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SectionSelectorFragment.loadSection(selectedSection, contextIn, false);
                }
            });
        }
    }

    /**
     * Logs the selection to the Firebase, generic and Google analytics helpers, then branches on
     * mSectionType. It returns true only for types 2, 3, 11, 16, 17 and 18. When hideLeftPane is
     * true, the menu or settings pane is closed before content opens. contextIn must be a
     * SectionFrontActivity for every type, because of the cast below.
     */
    private static boolean loadSection(final NewsSection selectedSection, final Context contextIn, boolean hideLeftPane) {
        FBAnalytics.logEvent(new FBAnalytics.EventBuilder("SectionViewed").add(FBAnalytics.Param.SECTION_NAME, selectedSection.mLabel)
                .add("method", "Menu")
                .add(FBAnalytics.Param.SELECTED_LOCATION, AppConfig.getPaperName())
                .add(FBAnalytics.Param.PLATFORM, contextIn.getResources().getString(R.string.platform))
                .build());

        Log.d("", "SectionSelectorFragment::loadSection()");
        Analytics.logEvent("Section Selected", "Selection", selectedSection.mLabel);
        WhizGoogleAnalytics.logScreenView(selectedSection.mLabel, selectedSection.mLabel, null, null);

        // The Blueconic screen_view event is logged only when a BlueconicManager instance exists.
        if (BlueconicManager.getInstance() != null) {
            Blueconic.LogCustomEvent("screen_view", "SectionName=" + selectedSection.mLabel);
        }

        boolean result = false;
        final SectionFrontActivity activity = (SectionFrontActivity) contextIn;
        // Types loaded inside the activity. Type 3 goes to onLiveAudioSectionSelected and the rest
        // go to SectionHandler.loadSection.
        if (selectedSection.mSectionType == 2 ||
                selectedSection.mSectionType == 18 ||
                selectedSection.mSectionType == 17 ||
                selectedSection.mSectionType == 16 ||
                selectedSection.mSectionType == 3 ||
                selectedSection.mSectionType == 11) {
            if (hideLeftPane) {
                SettingsPageFragment.closeSettingsPageFragment(contextIn);
            }
            // Checks the thread again so the load runs on the UI thread whichever thread reached
            // this overload.
            boolean isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            if (isOnMainThread) {
                if (selectedSection.mSectionType == 3) {
                    activity.onLiveAudioSectionSelected(selectedSection);
                } else {
                    SectionHandler.loadSection(selectedSection, false);
                }
            } else {
                activity.runOnUiThread(() -> {
                    if (selectedSection.mSectionType == 3) {
                        activity.onLiveAudioSectionSelected(selectedSection);
                    } else {
                        SectionHandler.loadSection(selectedSection, false);
                    }
                });
            }
            result = true;
        } else if (selectedSection.mSectionType == 5) {
            if (hideLeftPane) {
                activity.onBackPressed();
            }

            ISayFragment isay = ISayFragment.newInstance(selectedSection.mLabel);
            isay.show(activity.getSupportFragmentManager(), "ISAY_DIALOG_FRAGMENT");
        } else if (selectedSection.mSectionType == 6) {
            boolean isLoginRequired = false;
            boolean useWebkit = false;
            if (!TextUtils.isEmpty(selectedSection.mProductCode)) {
                String loginUrl = AppConfig.getLoginUrl();
                if (TextUtils.isEmpty(loginUrl) && !TextUtils.isEmpty(AppConfig.getLoginType())) {
                    if (AppConfig.getLoginType().equalsIgnoreCase("piano")) {
                        loginUrl = AppConfig.getAuthenticationUrl();
                    } else if (AppConfig.getLoginType().equalsIgnoreCase("auth0")) {
                        loginUrl = AppConfig.getAuthorizationUrl();
                    }
                }

                if (!TextUtils.isEmpty(loginUrl)) {
                    isLoginRequired = Subscription.getStatus(activity, selectedSection.mProductCode) != 2;
                    useWebkit = true;
                }
            }

            if (!isLoginRequired) {
                if (hideLeftPane) {
                    activity.onBackPressed();
                }

                // Sets the shared leaveCalled flag on MFFragmentActivity before handing off to web
                // content.
                MFFragmentActivity.leaveCalled = true;
                if (useWebkit) {
                    Utils.launchUrlInWebkit(contextIn, selectedSection.mUrl, selectedSection.mLabel, selectedSection.mLabel);
                } else if (!activity.launchWebContent(selectedSection.mUrl, selectedSection.mLabel, selectedSection.mLabel)) {
                    Utils.launchUrl(contextIn, selectedSection.mUrl, selectedSection.mLabel, selectedSection.mLabel);
                }
            } else {
                initLoginFlow(activity);
            }

            // This event is logged whether the content opened or the login flow started.
            if (BlueconicManager.getInstance() != null) {
                Blueconic.LogCustomEvent("web_view", selectedSection.mUrl);
            }
        } else if (selectedSection.mSectionType == 10) {
            // Exceptions from the permission checks or from opening weather are printed and
            // swallowed. In every branch, leaveCalled is set only after the weather screen is
            // opened.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //ACCESS_BACKGROUND_LOCATION permission is needed
                    if (selectedSection.mUrl.equalsIgnoreCase("alerts")) {
                        // On Android 10 and later, the alerts URL needs both fine and background
                        // location permission, with true passed to each check. Other URLs need
                        // only fine location.
                        if (activity.checkFineLocationPermissions(true) && activity.checkBGLocationPermissionsV29(true)) {
                            Weather.INSTANCE.openBaronWeather(contextIn, selectedSection);
                            MFFragmentActivity.leaveCalled = true;
                        }
                    } else {
                        if (activity.checkFineLocationPermissions(false)) {
                            Weather.INSTANCE.openBaronWeather(contextIn, selectedSection);
                            MFFragmentActivity.leaveCalled = true;
                        }
                    }
                } else {
                    if (activity.checkFineLocationPermissions(false)) {
                        Weather.INSTANCE.openBaronWeather(contextIn, selectedSection);
                        MFFragmentActivity.leaveCalled = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (selectedSection.mSectionType == 13) {
            if (hideLeftPane) {
                activity.onBackPressed();
            }
            // Type 13 opens the weather detail page for this section.
            Weather.INSTANCE.showWeatherDetailPage(contextIn, selectedSection);
        } else if (selectedSection.mSectionType == 14) {
            if (hideLeftPane) {
                activity.onBackPressed();
            }
            // Type 14 shows the discover-stations dialog, tagged with its class name.
            DiscoverStationsFragment.newInstance(false).show(activity.getSupportFragmentManager(), DiscoverStationsFragment.class.getName());
        } else if (selectedSection.mSectionType == 19) {
            if (hideLeftPane) {
                activity.onBackPressed();
            }
            // Type 19 starts the video player with the section's label and URL.
            VideoPlayerActivity.startActivity(activity, 4, selectedSection.mLabel, selectedSection.mUrl, null);
        } else if (selectedSection.mSectionType == 20) {
            // Type 20 expects mExtraInfo to be a JSON string holding "android_package". Any other
            // value, or an empty package name, does nothing. Malformed JSON is printed.
            if (selectedSection.mExtraInfo instanceof String) {
                try {
                    JSONObject jObj = new JSONObject((String) selectedSection.mExtraInfo);
                    String packageName = jObj.optString("android_package");
                    if (packageName.length() > 0) {
                        Intent intent = contextIn.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            try {
                                // If the installed app starts, the method returns false at once.
                                // If there is no launch intent or starting it throws, the code
                                // falls through to the store page.
                                contextIn.startActivity(intent);
                                return false;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Opens the Play Store details page for the package in a VIEW intent.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        contextIn.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (selectedSection.mSectionType == 12) {
            // Type 12 is handed to MFApp.onSectionSelected.
            MFApp.onSectionSelected(selectedSection);
        }

        return result;
    }

    /**
     * Builds a handler that picks the login by configured type: browser login for piano, Auth0
     * login for auth0, and otherwise a LoginDialogFragment. If the paymeter can be used, the
     * handler runs straight away on the UI thread. Otherwise a locked-content dialog runs it only
     * when Login is tapped.
     */
    private static void initLoginFlow(final MFFragmentActivity callerActivity) {
        Runnable dialogOkHandler = () -> {
            if (!TextUtils.isEmpty(AppConfig.getLoginType()) && AppConfig.getLoginType().equalsIgnoreCase("piano")) {
                // When offline, the handler returns before setting leaveCalled or starting any
                // login.
                if (!NetworkHelper.isNetworkConnected(callerActivity, true)) {
                    return;
                }
                MFFragmentActivity.leaveCalled = true;
                ((MFApp) callerActivity.getApplication()).doBrowserLogin(callerActivity, null, new BrowserLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        Blueconic.onLoginSuccess(callerActivity);
                        // A successful browser login updates Blueconic and sets the Firebase
                        // logged-in property. Failure is ignored.
                        FBAnalytics.setLoggedInProperty(true);
                    }

                    @Override
                    public void onLoginFailure() {
                    }
                });
            } else if (!TextUtils.isEmpty(AppConfig.getLoginType()) && AppConfig.getLoginType().equalsIgnoreCase("auth0")) {
                if (!NetworkHelper.isNetworkConnected(callerActivity, true)) {
                    return;
                }
                MFFragmentActivity.leaveCalled = true;
                ((MFApp) callerActivity.getApplication()).doAuth0Login(callerActivity, new DefaultAuth0LoginListener(), UserPrefs.isAuth0LoggedIn());
            } else {
                LoginDialogFragment loginDialog = new LoginDialogFragment();
                loginDialog.show(callerActivity.getSupportFragmentManager(), "LOGIN_DIALOG_FRAGMENT");
            }
        };

        if (PaymeterModel.getInstance().canUsePaymeter()) {
            callerActivity.runOnUiThread(dialogOkHandler);
        } else {
            Utils.showDialog(callerActivity, R.string.locked_content, R.string.locked_content_msg, R.string.login,
                    android.R.string.cancel, dialogOkHandler, null);
        }
    }

    /**
     * Reads the drilled-into parent position from the list tag, which handleParentSectionClick
     * sets just before calling here. It labels the back button with that parent's name and
     * replaces the child rows. A null tag throws on unboxing; this is caught, and the child list
     * is left unchanged.
     */
    private void setupChildSectionList(List<NewsSection> subList) {
        try {
            int parentPosition = (Integer) mParentListView.getTag();
            NewsSection parentSection = mMainSectionList.get(parentPosition);
            Button btn = mSectionSelector.findViewById(R.id.back);
            btn.setText(parentSection.mLabel);
            mChildAdapter.clear();
            mChildAdapter.addAll(subList);
            mChildAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A parent with no subsections clears the tag and loads itself with hideLeftPane true. A
     * parent with subsections stores its position in the tag, fills the child list and slides it
     * in from the right.
     */
    private void handleParentSectionClick(int position) {
        List<NewsSection> subList = mMainSectionList.get(position).mSubSectionList;
        if (subList == null || subList.size() <= 0) {
            mParentListView.setTag(null);
            SectionSelectorFragment.loadSection(mParentAdapter.getItem(position), getActivity(), true);
        } else {
            mParentListView.setTag(position);
            setupChildSectionList(subList);
            mSectionSelector.setInAnimation(getActivity(), R.anim.slide_right_to_middle);
            mSectionSelector.setOutAnimation(getActivity(), R.anim.slide_middle_to_left);
            mSectionSelector.showNext();

            // The null check keeps the callback from being registered twice. Registering with the
            // fragment as lifecycle owner means the dispatcher uses it only while the fragment is
            // at least started.
            if (onBackPressedCallback == null) {
                FragmentActivity activityOut = getActivity();
                if (activityOut != null) {
                    // Handle the back button event
                    onBackPressedCallback = new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            // The switcher is checked for null because the callback may fire after
                            // the view fields are gone.
                            if (mSectionSelector != null) {
                                mSectionSelector.setInAnimation(getActivity(), R.anim.slide_left_middle);
                                mSectionSelector.setOutAnimation(getActivity(), R.anim.slide_middle_to_right);
                                mSectionSelector.showPrevious();
                            }
                            removeOnBackPressedCallback();
                        }
                    };
                    activityOut.getOnBackPressedDispatcher().addCallback(SectionSelectorFragment.this, onBackPressedCallback);
                }
            }
        }
    }

    /**
     * Nulling the field after remove lets the next drill-down register a new callback.
     */
    private void removeOnBackPressedCallback() {
        if (onBackPressedCallback != null) {
            onBackPressedCallback.remove();
            onBackPressedCallback = null;
        }
    }

    /**
     * Removes the callback on detach so it never outlives the fragment's attachment to the
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        removeOnBackPressedCallback();
    }

    /**
     * Child rows never drill further; each one loads its section and closes the menu pane.
     */
    private void handleChildSectionClick(int position) {
        SectionSelectorFragment.loadSection(mChildAdapter.getItem(position), getActivity(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both lists share this listener, so the adapter view's identity decides which handler
        // runs.
        if (adapterView == mParentListView) {
            handleParentSectionClick(position);
        } else if (adapterView == mChildListView) {
            handleChildSectionClick(position);
        }
    }

    /**
     * Resource id -1 is passed because getView is overridden and inflates its own layout. A fresh
     * row is inflated on every call and convertView is ignored. The hasChildren indicator shows
     * only for sections with subsections.
     */
    private class ParentSectionAdapter extends ArrayAdapter<NewsSection> {
        public ParentSectionAdapter(Context context) {
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = View.inflate(getActivity(), R.layout.section_selector_group_item, null);

            try {
                NewsSection section = getItem(position);
                TextView tv = rowView.findViewById(R.id.label);
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setText(section.mLabel);
                if (section.mSubSectionList == null || section.mSubSectionList.size() == 0) {
                    rowView.findViewById(R.id.hasChildren).setVisibility(View.INVISIBLE);
                } else {
                    rowView.findViewById(R.id.hasChildren).setVisibility(View.VISIBLE);
                }

                // The current section's top-level row is filled with the app color, with white
                // text when that color is dark.
                if (position == mParentIndex) {
                    rowView.setBackgroundColor(appColor);
                    if (UIUtils.isColorDark(appColor)) {
                        tv.setTextColor(Color.WHITE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }

    private class ChildSectionAdapter extends ArrayAdapter<NewsSection> {
        public ChildSectionAdapter(Context context) {
            super(context, -1);
        }

        // Falls back to the current parent index when the parent list has no tag
        private int getParentIndex() {
            int parentIndex = mParentIndex;
            try {
                // A null tag throws on unboxing. The empty catch then keeps mParentIndex as the
                // result.
                parentIndex = (Integer) mParentListView.getTag();
            } catch (Exception e) {
            }
            return parentIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Child rows reuse the group row layout with the hasChildren indicator hidden, and are
            // inflated fresh each time.
            View rowView = View.inflate(getActivity(), R.layout.section_selector_group_item, null);

            TextView tv = rowView.findViewById(R.id.label);
            try {
                tv.setBackgroundColor(Color.TRANSPARENT);
                NewsSection section = getItem(position);
                tv.setText(section.mLabel);
                rowView.findViewById(R.id.hasChildren).setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Highlights a row only when the child list belongs to the current parent and the row
            // matches mChildIndex. If the current section is child 2 of parent 1, opening parent 3
            // highlights nothing, while opening parent 1 highlights row 2. When the current
            // section is itself a parent, row 0 of its child list is highlighted, because
            // mChildIndex is 0.
            if (getParentIndex() == mParentIndex && position == mChildIndex) {
                rowView.setBackgroundColor(appColor);
                if (UIUtils.isColorDark(appColor)) {
                    tv.setTextColor(Color.WHITE);
                }
            }

            return rowView;
        }
    }
}
