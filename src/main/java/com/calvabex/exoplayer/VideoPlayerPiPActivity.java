/*
 * Moves the app's shared inline video player into a picture-in-picture window and keeps the
 * window's buttons in step with playback. onCreate attaches the shared player to this screen's
 * PlayerView. The first onResume then enters picture-in-picture with rewind, play or pause, and
 * forward actions whose PendingIntents broadcast back to this activity.
 * onPictureInPictureModeChanged registers receivers for those taps and for outside playing-state
 * updates on entry. On exit it unregisters them, broadcasts PIP_MODE_ENDED with the resume point
 * and home-key flag, and then finishes or stays based on that flag and the app's top tasks.
 */
package com.calvabex.exoplayer;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.calvabex.activity.MFFragmentActivity;
import com.calvabex.analytics.FBAnalytics;
import com.calvabex.mflib_common.R;
import com.calvabex.utils.AppConfig;
import com.calvabex.utils.MFApp;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerPiPActivity extends MFFragmentActivity {
    /**
     * Action carried by every PiP button's PendingIntent; mReceiver ignores any intent whose
     * action differs.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    /**
     * Extra holding one of the CONTROL_TYPE codes; a missing extra reads as 0, which matches no
     * case and so does nothing.
     */
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * Broadcast sent on leaving picture-in-picture, with the resume position, resume window and
     * home-key flag.
     */
    public static final String PIP_MODE_ENDED = "PIP_MODE_ENDED";
    /**
     * Broadcast action whose IS_PLAYING extra is passed to onIsPlayingChanged to swap the middle
     * PiP button.
     */
    public static final String PLAYER_COMMAND = "PLAYER_COMMAND";
    public static final String VIDEO_TITLE = "VIDEO_TITLE";

    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int CONTROL_TYPE_REWIND = 3;
    private static final int CONTROL_TYPE_FORWARD = 4;
    /**
     * One builder shared by minimizeVideoPlayer and the control handlers, so the aspect ratio and
     * source hint set on entry stay in place when later handlers only replace the actions and
     * rebuild.
     */
    private final PictureInPictureParams.Builder mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
    /**
     * Receiver for PiP button taps; a new one is made on each entry into picture-in-picture and
     * unregistered on exit.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Mirrors the last mode-change callback; onResume, onStop and onIsPlayingChanged branch on it.
     */
    private boolean isInPiPMode = false;
    private BroadcastReceiver homeButtonPressListener;

    /**
     * Static, so its value is shared by every instance; set by the close-system-dialogs receiver,
     * read when PiP ends and cleared in finish.
     */
    private static boolean isHomeKeyPressed;

    /**
     * Screen bounds of the player view, filled by the layout listener; stays empty until the first
     * layout pass.
     */
    private Rect sourceRectHint = new Rect();

    /**
     * Recomputes the view's visible bounds after each layout change and sends them as the source
     * hint, so the system animates into or out of the window from where the video is drawn. A
     * fresh builder is used here, and any failure is swallowed so a layout pass cannot crash the
     * screen.
     */
    private final View.OnLayoutChangeListener mOnLayoutChangeListener =
            (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                try {
                    if (this.playerView != null) {
                        this.playerView.getGlobalVisibleRect(sourceRectHint);
                        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
                        builder.setSourceRectHint(sourceRectHint);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            builder.setSeamlessResizeEnabled(true);
                        }
                        setPictureInPictureParams(builder.build());
                    }
                } catch (Exception ignored){

                }
            };

    private PlayerView playerView;

    /**
     * App-wide player taken from MFApp; every playback command here goes through it.
     */
    private InlineVideoPlayer inlineVideoPlayer;

    /**
     * Broadcast action that lets another screen close this window.
     */
    public  static final String STOP_PIP_MODE = "STOP_PIP_MODE";
    private BroadcastReceiver activityKillReceiver;

    private BroadcastReceiver playerCommandReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPortraitOnlyOnPhone();
        setContentView(R.layout.activity_video_player_pi_pactivity);
        playerView = findViewById(R.id.pip_player);

        playerView.addOnLayoutChangeListener(mOnLayoutChangeListener);

        inlineVideoPlayer = ((MFApp) getApplication()).getInlineVideoPlayer();
        // Attaches the shared player to this screen's view. The same player instance keeps
        // playing, so no second player is created.
        inlineVideoPlayer.switchPlayerView(playerView);

        // Forwards the PAUSE_VIDEO flag in a PIP_ACTIVITY_ENDED broadcast, unregisters itself and
        // the button receiver, then finishes. onDestroy tries these unregisters again, but each of
        // those calls is wrapped in its own catch.
        activityKillReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase(STOP_PIP_MODE)) {
                    try {
                        //Exit PiP mode
                        Intent localBroadcastIntent = new Intent("PIP_ACTIVITY_ENDED");
                        localBroadcastIntent.putExtra("PAUSE_VIDEO", intent.getBooleanExtra("PAUSE_VIDEO", false));
                        sendBroadcast(localBroadcastIntent);

                        if (activityKillReceiver != null) {
                            unregisterReceiver(activityKillReceiver);
                        }

                        try {
                            if (mReceiver != null) {
                                unregisterReceiver(mReceiver);
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                        VideoPlayerPiPActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // From Android 13 the export flag is passed explicitly; older versions use the overload
        // without it.
        IntentFilter intentFilter = new IntentFilter(STOP_PIP_MODE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(activityKillReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(activityKillReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume, before any mode callback, enters picture-in-picture. A resume while
        // already in that mode only restarts playback.
        if(!isInPiPMode){
            minimizeVideoPlayer();
        } else {
            inlineVideoPlayer.getWhizVideoPlayer().resumeVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A stop while in PiP pauses the shared player. This runs before the mode-change callback that
     * ends PiP, so the player is already paused by then. A window that STOP_PIP_MODE finishes
     * leaves the player alone, since another video screen plays in it.
     */
    @Override
    protected void onStop() {

        if(isInPiPMode && !isFinishing()) {
            inlineVideoPlayer.getWhizVideoPlayer().pause();
        }

        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Each unregister sits in its own try because Android throws when a receiver is not
        // registered. One missing receiver must not stop the others or super.onDestroy from
        // running.
        try {
            if (activityKillReceiver != null) {
                unregisterReceiver(activityKillReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e){
        }

        try {
            if (homeButtonPressListener != null) {
                unregisterReceiver(homeButtonPressListener);
            }
        } catch (Exception e) {
        }
        try {
            if(playerCommandReceiver != null) {
                unregisterReceiver(playerCommandReceiver);
            }
        } catch (Exception e){

        }
        super.onDestroy();
    }

    public void minimizeVideoPlayer() {
        try {
            ArrayList<RemoteAction> remoteActions;

            // The window ratio is fixed at 16:9 whatever the video's own shape.
            Rational aspectRatio = new Rational(16, 9);
            mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio);

            // If no layout pass has run yet, this hint is still the empty rect.
            mPictureInPictureParamsBuilder.setSourceRectHint(sourceRectHint);

            remoteActions = new ArrayList<>();
            // The middle button reflects playWhenReady. If playback is wanted, it is pause with
            // request code 8; otherwise it is play with code 9. Rewind (7) and forward (10) are
            // always the outer buttons.
            if (inlineVideoPlayer.getWhizVideoPlayer().getPlayer().getPlayWhenReady()) {
                remoteActions.add(setPipActions(CONTROL_TYPE_REWIND, R.drawable.media3_notification_seek_back, "rewind", 7));
                remoteActions.add(setPipActions(CONTROL_TYPE_PAUSE, R.drawable.ic_media_pause_dark, "pause", 8));
                remoteActions.add(setPipActions(CONTROL_TYPE_FORWARD, R.drawable.media3_notification_seek_forward, "forward", 10));
                mPictureInPictureParamsBuilder.setActions(remoteActions);
            } else {
                remoteActions.add(setPipActions(CONTROL_TYPE_REWIND, R.drawable.media3_notification_seek_back, "rewind", 7));
                remoteActions.add(setPipActions(CONTROL_TYPE_PLAY, R.drawable.ic_play_arrow, "play", 9));
                remoteActions.add(setPipActions(CONTROL_TYPE_FORWARD, R.drawable.media3_notification_seek_forward, "forward", 10));
                mPictureInPictureParamsBuilder.setActions(remoteActions);
            }

            // Seamless resize exists only from Android 12, so older versions skip it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mPictureInPictureParamsBuilder.setSeamlessResizeEnabled(true);
            }

            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());

            // This code is to find out whether the user has pressed
            // HOME button or the APP switcher from the opened app.
            IntentFilter filter  = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Drops a listener left by an earlier call so repeated calls keep only one registered.
            try {
                if (homeButtonPressListener != null) {
                    unregisterReceiver(homeButtonPressListener);
                }
            } catch (Exception e) {
            }
            homeButtonPressListener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                        try {
                            String reason = intent.getStringExtra("reason");
                            // A reason of "homekey" or "dream", in any letter case, sets the flag.
                            // Any other reason, or none, clears it, so only the latest
                            // dialog-close event counts.
                            if (!TextUtils.isEmpty(reason) && (reason.equalsIgnoreCase("homekey") || reason.equalsIgnoreCase("dream"))) {
                                // HOME or POWER button pressed down
                                isHomeKeyPressed = true;
                            } else {
                                isHomeKeyPressed = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(homeButtonPressListener, filter, RECEIVER_EXPORTED);
            } else {
                registerReceiver(homeButtonPressListener, filter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        try {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode);
            // Publishes the mode app-wide through MFApp before this instance's own flag is
            // updated.
            MFApp.setIsPiP(isInPictureInPictureMode);
            this.isInPiPMode = isInPictureInPictureMode;
            if (isInPictureInPictureMode) {
                //when entering PIP mode
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                if( inlineVideoPlayer!=null && inlineVideoPlayer.getWhizVideoPlayer() != null) {
                    // The player is resumed only when it already wants to play, so a paused video
                    // stays paused on entry.
                    if (inlineVideoPlayer.getWhizVideoPlayer().getPlayer().getPlayWhenReady()) {
                        inlineVideoPlayer.getWhizVideoPlayer().resumeVideo();
                    }
                    inlineVideoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                    mReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                                    return;
                                }
                                final int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                                // The switch dispatches on the tapped control type.
                                switch (controlType) {
                                    case CONTROL_TYPE_PLAY:
                                        try {
                                            // prepare is called first so a player that has gone
                                            // idle, for example after an error, can load again
                                            // before being told to play.
                                            inlineVideoPlayer.getWhizVideoPlayer().getPlayer().prepare();
                                            inlineVideoPlayer.getWhizVideoPlayer().getPlayer().setPlayWhenReady(true);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Clears the user-paused mark and turns the middle
                                            // button into pause (code 8), so the next tap sends
                                            // CONTROL_TYPE_PAUSE.
                                            inlineVideoPlayer.getWhizVideoPlayer().setPausedByUser(false);
                                            final List<RemoteAction> remoteActions = new ArrayList<>();
                                            remoteActions.add(setPipActions(CONTROL_TYPE_REWIND, R.drawable.media3_notification_seek_back, "rewind", 7));
                                            remoteActions.add(setPipActions(CONTROL_TYPE_PAUSE, R.drawable.ic_media_pause_dark, "pause", 8));
                                            remoteActions.add(setPipActions(CONTROL_TYPE_FORWARD, R.drawable.media3_notification_seek_forward, "forward", 10));
                                            mPictureInPictureParamsBuilder.setActions(remoteActions);
                                            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
                                            inlineVideoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        break;
                                    case CONTROL_TYPE_PAUSE:
                                        // Marks the pause as the user's and swaps the middle
                                        // button to play (code 9), mirroring the play case.
                                        inlineVideoPlayer.getWhizVideoPlayer().pause();
                                        inlineVideoPlayer.getWhizVideoPlayer().setPausedByUser(true);
                                        final List<RemoteAction> remoteActions = new ArrayList<>();
                                        remoteActions.add(setPipActions(CONTROL_TYPE_REWIND, R.drawable.media3_notification_seek_back, "rewind", 7));
                                        remoteActions.add(setPipActions(CONTROL_TYPE_PLAY, R.drawable.ic_play_arrow, "play", 9));
                                        remoteActions.add(setPipActions(CONTROL_TYPE_FORWARD, R.drawable.media3_notification_seek_forward, "forward", 10));
                                        mPictureInPictureParamsBuilder.setActions(remoteActions);
                                        setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
                                        inlineVideoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                                        break;
                                    case CONTROL_TYPE_REWIND:
                                        // seekBack and seekForward jump by the player's own
                                        // configured increments; the buttons stay unchanged.
                                        inlineVideoPlayer.getWhizVideoPlayer().getPlayer().seekBack();
                                        inlineVideoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                                        break;
                                    case CONTROL_TYPE_FORWARD:
                                        inlineVideoPlayer.getWhizVideoPlayer().getPlayer().seekForward();
                                        inlineVideoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                                        break;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL), RECEIVER_EXPORTED);
                    } else {
                        registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
                    }

                    // Lets another component push the playing state so the PiP buttons follow
                    // changes made outside this window.
                    playerCommandReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                if (PLAYER_COMMAND.equals(intent.getAction())) {
                                    boolean isPlaying = intent.getBooleanExtra("IS_PLAYING", false);
                                    onIsPlayingChanged(isPlaying);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                }

                // The command receiver is registered outside the null check above, on every entry
                // into picture-in-picture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(playerCommandReceiver, new IntentFilter(PLAYER_COMMAND), RECEIVER_EXPORTED);
                } else {
                    registerReceiver(playerCommandReceiver, new IntentFilter(PLAYER_COMMAND));
                }
            } else {
                //when leaving PIP mode
                try {
                    // Leaving PiP: the home listener and the command receiver go first, before the
                    // exit broadcast is sent.
                    if (homeButtonPressListener != null) {
                        unregisterReceiver(homeButtonPressListener);
                    }
                } catch (Exception e) {
                }

                try {
                    if (playerCommandReceiver != null) {
                        unregisterReceiver(playerCommandReceiver);
                    }
                } catch (Exception e) {
                }

                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

                // Set to 1 only in the STARTED-and-home case below; the task scan reads it.
                int stillInPip = 0;
                Intent intent = new Intent();
                // The resume position and window let the receiver of PIP_MODE_ENDED continue the
                // video at the same point.
                intent.putExtra("RESUME_POSITION", inlineVideoPlayer.getWhizVideoPlayer().getResumePosition());
                intent.putExtra("RESUME_WINDOW", inlineVideoPlayer.getWhizVideoPlayer().getResumeWindow());
                intent.putExtra("IS_HOME_PRESSED", isHomeKeyPressed);
                intent.setAction(PIP_MODE_ENDED);

                // If the activity is only CREATED, ask the receiver to keep the video paused.
                if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                    intent.putExtra("PAUSE_VIDEO", true);
                }
                // STARTED together with a home or dream press means the app is going to the
                // background rather than back to full screen, so the broadcast says STILL_IN_PIP.
                if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED && isHomeKeyPressed) {
                    stillInPip = 1;
                    intent.putExtra("STILL_IN_PIP", true);
                }

                sendBroadcast(intent);

                try {
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    // Only the first task whose top activity class name ends in
                    // "StoryViewActivity" is acted on. With stillInPip at 0 this screen finishes.
                    // With 1, the shared player is paused after a 700 ms delay posted on the
                    // player view.
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    for (ActivityManager.AppTask t : tasks){
                        String className = t.getTaskInfo().topActivity.getClassName();
                        if(className.endsWith("StoryViewActivity")){
                            if(stillInPip == 0) {
                                finish();
                            } else {
                                playerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        inlineVideoPlayer.getWhizVideoPlayer().pause();
                                    }
                                }, 700);
                            }
                            break;
                        }
                    }
                }catch (Exception ignored){

                }

                // Without a home or dream press, the window closes. After a home press the
                // activity is kept, and only the static flag records why.
                if(!isHomeKeyPressed) {
                    //close the activity
                    finish();
                }

                try {
                    // The button receiver is removed last, after the exit broadcast, so taps are
                    // handled up to that point.
                    unregisterReceiver(mReceiver);
                } catch (Exception e) {
                }

                // Logs the exit with the selected location and platform name.
                FBAnalytics.logEvent(new FBAnalytics.EventBuilder("VideoPiP")
                        .add(FBAnalytics.Param.PiP_ACTION,"ExitPiP")
                        .add(FBAnalytics.Param.PiP_METHOD,"In-App")
                        .add(FBAnalytics.Param.SELECTED_LOCATION,AppConfig.getPaperName())
                        .add(FBAnalytics.Param.PLATFORM,getResources().getString(R.string.platform))
                        .build());

            }
        } catch (Exception e){
        }
    }

    /**
     * Builds one PiP button. The title doubles as its content description. FLAG_IMMUTABLE fixes
     * the extras at creation, so pause (8) and play (9) need their own codes to carry different
     * control types.
     */
    public RemoteAction setPipActions(int controlType, int icon, String title, int requestCode) {

        // This is the PendingIntent that is invoked when a user clicks on the action item.
        // You need to use distinct request codes for each action, otherwise they override extra
        // parameters.

        final PendingIntent intent = PendingIntent.getBroadcast(this, requestCode, new Intent(ACTION_MEDIA_CONTROL)
                        .putExtra(EXTRA_CONTROL_TYPE, controlType),PendingIntent.FLAG_IMMUTABLE);

        // Create the action
        return new RemoteAction(Icon.createWithResource(this, icon), title, title, intent);
    }

    /**
     * Acts only while in picture-in-picture. A stopped player gets a play button (code 9), a
     * playing one a pause button (code 8), and the params are pushed again at once.
     */
    public void onIsPlayingChanged(boolean isPlaying) {
        try {
            if(!isPlaying && isInPiPMode){
                inlineVideoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                final List<RemoteAction> remoteActions = new ArrayList<>();
                remoteActions.add(setPipActions(CONTROL_TYPE_REWIND, R.drawable.media3_notification_seek_back,"rewind",7));
                remoteActions.add(setPipActions(CONTROL_TYPE_PLAY, R.drawable.ic_play_arrow,"play",9));
                remoteActions.add(setPipActions(CONTROL_TYPE_FORWARD, R.drawable.media3_notification_seek_forward,"forward",10));
                mPictureInPictureParamsBuilder.setActions(remoteActions);
                setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
            } else if(isPlaying && isInPiPMode){
                inlineVideoPlayer.getWhizVideoPlayer().getPlayerView().hideController();
                final List<RemoteAction> remoteActions = new ArrayList<>();
                remoteActions.add(setPipActions(CONTROL_TYPE_REWIND, R.drawable.media3_notification_seek_back,"rewind",7));
                remoteActions.add(setPipActions(CONTROL_TYPE_PAUSE, R.drawable.ic_media_pause_dark,"pause",8));
                remoteActions.add(setPipActions(CONTROL_TYPE_FORWARD, R.drawable.media3_notification_seek_forward,"forward",10));
                mPictureInPictureParamsBuilder.setActions(remoteActions);
                setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
            }
        } catch (Exception e){
        }
    }

    @Override
    public void finish() {
        // Clears the static home flag so the next PiP window starts without an old home press.
        isHomeKeyPressed = false;
        super.finish();
    }
}
