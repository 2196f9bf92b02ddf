/*
 * Shows a video stream above a chat panel and switches the screen between that split layout and a
 * fullscreen player. onCreateView builds the views, wires the ad mute and play/pause buttons, and
 * starts playback right away when consent is accepted or not required. onViewCreated then adds the
 * ChatFragment child once. The isFullScreen flag is flipped by the fullscreen button, the back
 * handling and, on non-phones, configuration changes. enterFullScreen and exitFullScreen rewrite
 * playerLayout's constraints and report the change to the host through the
 * FullPageStateChangeListener taken in onAttach. The InlineVideoPlayer is created on the first
 * playVideo and reused after that; it is paused in onPause and pauseVideo and released in
 * onDestroy.
 */
package com.calvabex.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.calvabex.activity.SectionFrontActivity;
import com.calvabex.ads.PrerollAdProperties;
import com.calvabex.exoplayer.InlineVideoPlayer;
import com.calvabex.exoplayer.VideoInfo;
import com.calvabex.exoplayer.WhizVideoPlayer;
import com.calvabex.mflib_common.R;
import com.calvabex.presenter.FullPageStateChangeListener;
import com.calvabex.presenter.VideoPlayerStrip;
import com.calvabex.ui.UIUtils;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;
import com.calvabex.utils.SectionHandler;
import com.calvabex.utils.UserPrefs;
import com.calvabex.utils.Utils;

import org.json.JSONObject;

import chat.ChatFragment;

/**
 * Acts as its own click listener for the play icon and the fullscreen toggle, and receives
 * track-change and error callbacks from the player it creates in playVideo.
 */
public class VideoChatFragment extends Fragment implements View.OnClickListener, WhizVideoPlayer.VideoPlayerStateListener, VideoPlayerStrip {
    private ConstraintLayout rootView;
    private ConstraintLayout playerLayout;
    private PlayerView vdoPlayer = null;
    /**
     * Stays null until the first playVideo that gets past the offline check, and is set back to
     * null in onDestroy.
     */
    private InlineVideoPlayer inlineExoPlayer = null;
    private SectionHandler.NewsSection videoChatSection;
    /**
     * Only enterFullScreen sets this to true and only exitFullScreen sets it to false;
     * onBackPressed and toggleFullScreen branch on it.
     */
    private boolean isFullScreen = false;
    /**
     * Created on the first entry to fullscreen, enabled on every entry and disabled on exit, so
     * the back button reaches this fragment only while fullscreen.
     */
    private OnBackPressedCallback onBackPressedCallback;
    private View progressBar;
    private View adUiControls;
    private ImageButton btnPlayPauseAd;
    private ImageButton btnMuteAd;
    /**
     * Shared by the ad mute button and playVideo's autoplay-mute setting; it starts false, so the
     * first icon shows volume on.
     */
    private boolean isMute = false;
    private FullPageStateChangeListener fullPageStateChangeListener;
    private View fullPageVideoHeaderLayout;


    public VideoChatFragment() {
        // Required empty public constructor
    }

    /**
     * The section is stored in the arguments Bundle so it survives fragment recreation; onCreate
     * reads it back under the same key.
     */
    public static VideoChatFragment newInstance(SectionHandler.NewsSection chatSection) {
        VideoChatFragment fragment = new VideoChatFragment();
        Bundle args = new Bundle();
        args.putSerializable("VideoChatSection", chatSection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoChatSection = (SectionHandler.NewsSection) getArguments().getSerializable("VideoChatSection");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ConstraintLayout)inflater.inflate(R.layout.video_chat_fragment, container, false);
        playerLayout = rootView.findViewById(R.id.playerLayout);
        ImageView playIcon = rootView.findViewById(R.id.playIcon);
        playIcon.setOnClickListener(this);
        UIUtils.setAppColor(playIcon);

        progressBar = rootView.findViewById(R.id.vdoLoading);
        UIUtils.setAppColor(progressBar);
        adUiControls = rootView.findViewById(R.id.adUiControls);
        btnMuteAd = adUiControls.findViewById(R.id.btnMute);
        btnMuteAd.setImageResource(isMute ? R.drawable.baseline_volume_off : R.drawable.baseline_volume_on);
        btnMuteAd.setOnClickListener(v -> {
            // Trying to unmute while the device volume is muted shows a snackbar and leaves isMute
            // and the icon unchanged.
            if(isMute && Utils.isSystemVolumeMuted()) {
                UIUtils.showSnackbarWithAutoDismiss(vdoPlayer, getString(R.string.errDeviceMuted));
            } else {
                isMute = !isMute;
                btnMuteAd.setImageResource(isMute ? R.drawable.baseline_volume_off : R.drawable.baseline_volume_on);
                inlineExoPlayer.muteAudio(isMute);
            }
        });
        btnPlayPauseAd = rootView.findViewById(R.id.btnPlayPauseAd);
        btnPlayPauseAd.setOnClickListener(v -> {
            // Checks the underlying player's isPlaying rather than a local flag. Marking the pause
            // as user-made stops onResume from resuming playback on its own.
            if(inlineExoPlayer.getWhizVideoPlayer().getPlayerView().getPlayer() != null &&
                    inlineExoPlayer.getWhizVideoPlayer().getPlayerView().getPlayer().isPlaying()) {
                inlineExoPlayer.pauseVideo();
                inlineExoPlayer.getWhizVideoPlayer().setPausedByUser(true);
                inlineExoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                btnPlayPauseAd.setImageResource(R.drawable.ic_play_circle_outline);
            } else {
                inlineExoPlayer.resumeVideo();
                btnPlayPauseAd.setImageResource(R.drawable.ic_pause_circle_outline);
            }
        });

        vdoPlayer = playerLayout.findViewById(R.id.exoPlayerView);

        ViewStub vdoHeaderStub = rootView.findViewById(R.id.fullPageVideoHeaderLayoutViewStub);
        // The header is inflated up front and kept hidden until enterFullScreen shows it; its back
        // button leaves fullscreen.
        fullPageVideoHeaderLayout = vdoHeaderStub.inflate();
        fullPageVideoHeaderLayout.setVisibility(View.GONE);
        fullPageVideoHeaderLayout.findViewById(R.id.back).setOnClickListener(v ->{
            exitFullScreen();
        });

        vdoPlayer.findViewById(R.id.exo_fullscreen_toggle).setOnClickListener(this);

        // Without this branch, playback waits for a tap on the play icon.
        if(UserPrefs.isUserConsentAccepted() || !isUserConsentRequired())
            playVideo();

        return rootView;
    }

    /**
     * Returns true only when the configured consent screen is non-empty JSON with a non-empty
     * "user_consent_text". An empty config, a parse failure (logged) or {"user_consent_text":""}
     * all give false.
     */
    private boolean isUserConsentRequired() {
        String userConsentScreen = AppConfig.getUserConsentScreen();
        if(!TextUtils.isEmpty(userConsentScreen)) {
            try {
                JSONObject jsonObject = new JSONObject(userConsentScreen);
                String userConsentText = jsonObject.optString("user_consent_text");
                if(!TextUtils.isEmpty(userConsentText)) {
                    return true;
                }
            } catch (Exception e) {
                Log.w(this.getClass().getName(), e);
            }
        }
        return false;
    }

    @Override
    public void onTrackChanged(boolean isAd) {
            // After 100 ms, the ad controls are shown only while an ad track is playing, and the
            // player's own controller is hidden for an ad.
            adUiControls.postDelayed(()->{
                if(isAd && inlineExoPlayer != null) {
                    inlineExoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                }
                adUiControls.setVisibility(isAd ? View.VISIBLE : View.GONE);
            }, 100);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag lookup keeps a second ChatFragment from being added when the view is recreated
        // and the child fragment was already restored.
        if (getChildFragmentManager().findFragmentByTag("ChatFragment") == null) {
            getChildFragmentManager().beginTransaction().add(R.id.chatPageFragment, new ChatFragment(), "ChatFragment").commit();
        }
        try {
            // Non-phone devices that open in landscape go straight to fullscreen.
            if(!isFullScreen && !MFApp.isPhone() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toggleFullScreen();
            }
        } catch (Exception e) {
            Log.w(this.getClass().getName(), e);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        try {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(playerLayout);
            // In a ConstraintLayout ratio, "W,16:9" derives the width from the height (used in
            // landscape) and "H,16:9" derives the height from the width (used in portrait).
            constraintSet.setDimensionRatio(R.id.exoPlayerView, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE?"W,16:9":"H,16:9");
            constraintSet.applyTo(playerLayout);
            // On non-phones, every configuration change toggles fullscreen, so rotating to
            // landscape enters it and rotating back leaves it.
            if(!MFApp.isPhone()) {
                toggleFullScreen();
            }
        } catch (Exception e) {
            Log.w(this.getClass().getName(), e);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement FullPageStateChangeListener. A ClassCastException
            // is rethrown with a clearer message, and any other exception is only logged.
            fullPageStateChangeListener = (FullPageStateChangeListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement FullPageStateChangeListener");
        } catch (Exception e) {
            Log.w(this.getClass().getName(), e);
        }
    }

    public void playVideo() {
        // When offline, the spinner is hidden and the method returns before hiding the play icon,
        // so the user can tap it to retry.
        if(!MFApp.isOnline() && getActivity() != null) {
            UIUtils.showSnackbarWithDismissAction(getActivity().findViewById(android.R.id.content), getString(R.string.no_internet_text));
            progressBar.setVisibility(View.GONE);
            return;
        }
        playerLayout.findViewById(R.id.playIcon).setVisibility(View.GONE);
        try {
            // Non-phone landscape enters fullscreen before the player is created or started.
            if(!MFApp.isPhone() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                enterFullScreen();
            }
            VideoInfo videoInfo = new VideoInfo(videoChatSection.mUrl, videoChatSection.mLabel);
            videoInfo.setThumbnailUrl(videoChatSection.mIconUrl);
            ((AppCompatTextView)fullPageVideoHeaderLayout.findViewById(R.id.tvVideoCaption)).setText(videoInfo.getVideoTitle());
            // Set ad tag
            videoInfo.setAdTagUrl(PrerollAdProperties.forSection(videoChatSection.mPrerollAdUrl).getVideoAdCode());


            // The player is built only once. Later calls rebuild videoInfo, but it reaches only
            // the caption text; the existing player just gets the mute setting and play.
            if(inlineExoPlayer == null) {
                inlineExoPlayer = new InlineVideoPlayer();
                inlineExoPlayer.create(getActivity(), vdoPlayer, progressBar, videoInfo);
                inlineExoPlayer.setPlayerStateListener(this);
                try {
                    // Has its own try so that a failure wiring these views still lets
                    // setAutoPlayMute and play run.
                    inlineExoPlayer.setPlayerUIViews(rootView.findViewById(R.id.txtCastingStatus),
                            rootView.findViewById(R.id.playIcon));
                } catch (Exception e) {
                    Log.w(this.getClass().getName(), e);
                }
            }
            inlineExoPlayer.setAutoPlayMute(isMute);
            inlineExoPlayer.play();
        } catch (Exception e) {
            Log.w(this.getClass().getName(), e);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.back) {
            onBackPressed();
        } else if(view.getId() == R.id.playIcon) {
            playVideo();
        } else if(view.getId()==R.id.exo_fullscreen_toggle) {
            toggleFullScreen();
        }
    }

    public boolean isFullScreen() {
        return this.isFullScreen;
    }

    private void enterFullScreen() {
        if(getActivity() != null) {
            // Registered only once and bound to the view lifecycle owner, so the dispatcher drops
            // it when the view is destroyed.
            if(onBackPressedCallback == null) {
                onBackPressedCallback = new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        VideoChatFragment.this.onBackPressed();
                    }
                };
                getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);
            }
            onBackPressedCallback.setEnabled(true);
        }

        // The host receives the player view before this layout switches to fullscreen.
        fullPageStateChangeListener.enterFullScreen(vdoPlayer);

        rootView.setBackgroundColor(Color.BLACK);
        rootView.findViewById(R.id.chatPageFragment).setVisibility(View.GONE);
        fullPageVideoHeaderLayout.setVisibility(View.VISIBLE);

        // Clearing the top margin and pinning the bottom to the parent instead of the chat panel
        // lets the player fill the root. exitFullScreen restores the header-height margin and the
        // chatPageFragment anchor.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        playerLayout.setLayoutParams(layoutParams);
        vdoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // The header is handed to the player after 500 ms. If no player exists yet, the call
        // throws and the exception is only logged.
        rootView.postDelayed(()->{
            try {
                inlineExoPlayer.getWhizVideoPlayer().setHeaderLayout(fullPageVideoHeaderLayout);
            } catch (Exception e) {
                Log.w(this.getClass().getName(), e);
            }
        }, 500);

            // On phones, fullscreen lets the sensor pick the orientation, and exitFullScreen locks
            // it back to portrait.
            if(MFApp.isPhone()) {
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }

        // While fullscreen, a tap on the root toggles the player controller; exit removes this
        // listener.
        rootView.setOnClickListener(v -> {
            if(vdoPlayer.isControllerFullyVisible()) {
                vdoPlayer.hideController();
            } else {
                vdoPlayer.showController();
            }
        });
        isFullScreen = true;
    }

    private void exitFullScreen() {
        // On a non-phone in landscape, the layout follows the orientation, so exit is refused with
        // a toast and the state is left unchanged.
        if(!MFApp.isPhone() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(getActivity(), "Rotate device to exit fullscreen", Toast.LENGTH_LONG).show();
            return;
        }

        rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.white));
        fullPageVideoHeaderLayout.setVisibility(View.GONE);
        if(inlineExoPlayer != null) {
            inlineExoPlayer.getWhizVideoPlayer().setHeaderLayout(null);
        }
        fullPageStateChangeListener.exitFullScreen();

        if(MFApp.isPhone()) {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerLayout.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.headerHeightVideoChat);
        layoutParams.bottomToTop = R.id.chatPageFragment;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        playerLayout.setLayoutParams(layoutParams);
        vdoPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        rootView.findViewById(R.id.chatPageFragment).setVisibility(View.VISIBLE);

        // Disabling the callback returns back presses to the activity's other handlers.
        onBackPressedCallback.setEnabled(false);
        rootView.setOnClickListener(null);
        isFullScreen = false;
    }

    public void toggleFullScreen() {
        // Nothing is toggled before onCreateView has found the player view.
        if(vdoPlayer == null)
            return;
        if(isFullScreen) {
            exitFullScreen();
        } else {
            // Hides a keyboard opened from the chat input before the chat panel is hidden by
            // enterFullScreen.
            InputMethodManager imm = (InputMethodManager)rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
            enterFullScreen();
        }
    }

    /**
     * Pauses the video, as the section front does before a link opens.
     */
    @Override
    public void pauseVideo() {
        if(inlineExoPlayer != null) {
            inlineExoPlayer.pauseVideo();
        }
    }

    @Override
    public void onPause() {
        if(inlineExoPlayer != null) {
            inlineExoPlayer.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback resumes only when the host section front is not loaded and the user did not
        // pause it with the ad play/pause button.
        SectionFrontActivity sectionFrontActivity = (SectionFrontActivity)getActivity();
        if(sectionFrontActivity != null && !sectionFrontActivity.isSectionFrontLoaded()) {
            if (inlineExoPlayer != null && inlineExoPlayer.getWhizVideoPlayer() != null && !inlineExoPlayer.getWhizVideoPlayer().isPausedByUser()) {
                inlineExoPlayer.resumeVideo();
            }
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if(fragmentManager != null) {
            // The child ChatFragment's onResume is also called directly from here.
            Fragment fragment = fragmentManager.findFragmentByTag("ChatFragment");
            if(fragment != null) {
                fragment.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pauses before releasing, then clears the field so later pauseVideo or onPause calls skip
        // the player.
        if(inlineExoPlayer != null) {
            try {
                inlineExoPlayer.pauseVideo();
                inlineExoPlayer.onDestroy();
                inlineExoPlayer = null;
            } catch (Exception e) {
                Log.w(getClass().getName(), e);
            }
        }
        super.onDestroy();
    }

    /**
     * Returns true when the back press was used to leave fullscreen, and false so the caller can
     * handle it otherwise.
     */
    public boolean onBackPressed() {
        if(isFullScreen) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onPlaybackComplete() {

    }

    @Override
    public void onPlaybackError(String error) {
        // A null error is replaced with the generic video error string before it is logged and
        // shown.
        if(error == null)
            error = getString(R.string.errVideoError);
        Log.w("VideoChatActivity", "onPlaybackError: " + error);
        UIUtils.showSnackbarWithDismissAction(rootView, error);
    }
}
