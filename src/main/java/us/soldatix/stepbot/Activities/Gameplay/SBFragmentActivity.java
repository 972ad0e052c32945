/*
 * Runs the phone's game screen. On creation it becomes the shared helper's sign-in listener, loads
 * audio, counts a play on the current bot and builds a pager that keeps all six pages alive. The
 * pages call back through the listener interfaces it implements: the Bot page submits distances
 * and refreshes the leaderboard scores cached in SBApp; the Menu page starts sign-in,
 * achievements, rankings, watch sync and the end of play; the sign-in page reports new steps and
 * asks to be closed. Each Play Games call is wrapped because the shared client is handed out only
 * while the player is signed in.
 */
package us.soldatix.stepbot.Activities.Gameplay;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.wearable.Wearable;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.BaseGameActivity;
import us.soldatix.stepbot.Data.SBAccount;
import us.soldatix.stepbot.Data.SBAnalytics;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.Fragments.Gameplay.SBBoosterFragment;
import us.soldatix.stepbot.Fragments.Gameplay.SBBotFragment;
import us.soldatix.stepbot.Fragments.Gameplay.SBDebugFragment;
import us.soldatix.stepbot.Fragments.Gameplay.SBMapFragment;
import us.soldatix.stepbot.Fragments.Gameplay.SBMenuFragment;
import us.soldatix.stepbot.Fragments.Gameplay.SBStatFragment;
import us.soldatix.stepbot.Fragments.Gameplay.SBWearableLoginFragment;
import us.soldatix.stepbot.Interfaces.OnBotFragmentSelectedListener;
import us.soldatix.stepbot.Interfaces.OnGamePlayFinishedListener;
import us.soldatix.stepbot.Interfaces.OnMenuFragmentSelectedListener;
import us.soldatix.stepbot.Interfaces.OnWearableLoginListener;
import us.soldatix.stepbot.Memory.SBMemory;
import us.soldatix.stepbot.MultiActivityGameHelper;
import us.soldatix.stepbot.R;
import us.soldatix.stepbot.SBGooglePlayApp;
import us.soldatix.stepbot.Sync.SBAvatarSync;
import us.soldatix.stepbot.Sync.SBWearableListener;
import us.soldatix.stepbot.UI.SBDialog;
import us.soldatix.stepbot.UI.View.SBFragmentListPagerAdapter;

/**
 * The phone's game screen: one ViewPager of the Bot, Stat, Booster, Map, Menu and Debug pages,
 * with the tracker sign-in page shown over it on request. It hosts the pages' calls to Google
 * Play Games and to the watch.
 */
public class SBFragmentActivity extends BaseGameActivity implements OnBotFragmentSelectedListener,
        OnMenuFragmentSelectedListener, OnGamePlayFinishedListener, OnWearableLoginListener,
        MultiActivityGameHelper.GameHelperListener {

    //finals tag
    private static final String SB_TEMPS = "sb_temps";
    private static final String LOG_TAG = SBFragmentActivity.class.getSimpleName();
    /**
     * One leaderboard id serves both the score submission and the two score loads, so they always
     * read the board they write to.
     */
    private static final String LEADERBOARD_ID = "CgkI8rGlicEQEAIQAQ";
    /**
     * The top-scores load asks for at most this many entries, so currentTopPlayersScores never
     * holds more than 25.
     */
    private static final int MAX_TOP_SCORES = 25;

    /**
     * The screen last created; the Bot page reaches it on pause to update the leaderboard.
     */
    public static SBFragmentActivity fragmentActivity;

    //preferences
    private SharedPreferences SB_temps;

    //Fragments
    private SBStatFragment statFragment;
    /**
     * statFragment and mapFragment are kept as fields only so showSwipeIndicator can reach these
     * two pages directly.
     */
    private SBMapFragment mapFragment;
    /**
     * The tracker sign-in page now attached, or null when none is shown; updateWebViewFragment
     * removes it before adding another, so at most one is attached at a time.
     */
    private SBWearableLoginFragment webViewFragment;

    //Pagers
    private ViewPager topPager;

    //Flags
    private Boolean isGamePlayFinished = false;

    private SBAnalytics sb_analytics;
    private SBAudio sb_sounds;

    /*
        OVERRIDDEN: onCreate
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any page exists, so every page pause finds this screen.
        fragmentActivity = this;
        SB_temps = SBPreferences.initializePreferences(SB_TEMPS, this);
        // The helper holds a single listener, and setListener replaces it, so sign-in results go
        // to the screen created last.
        SBGooglePlayApp.instance.gameHelper.setListener(this);
        // Notifications open this screen without the launcher, so the audio is loaded here too
        sb_sounds.getInstance().initializeAudio(getApplicationContext());
        sb_sounds.getInstance().loadSBsounds();
        // The layout must be set before initializeSlides, which looks up the pager view in it.
        setContentView(R.layout.sb_fragment_activity);
        // A new game session on the current bot; saved with the bot
        SBApp.instance.stepBotGroup.get(SBApp.instance.currentBotID).incrementPlayCount();
        initializeSlides();
    }

    /*
        OVERRIDDEN: onPause
    */
    @Override
    public void onPause() {
        super.onPause();
        // Leaving for bot select: finish so the game is not opened twice
        if (isGamePlayFinished) {
            finish();
        }
    }

    /*
        OVERRIDDEN: onDestroy
    */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy on the root layout; SBMemory unbinds its drawables and
        // empties its groups, so no view of this screen is usable afterwards.
        SBMemory.recycleMemory(findViewById(R.id.sb_fragment_activity_layout), this);
    }

    /*
        Method: initializeSlides

        Every page is kept alive, so the Bot page sees the flags the Stat and Booster pages set.
    */
    private void initializeSlides() {
        // List order is page order: Bot 0, Stat 1, Booster 2, Map 3, Menu 4, Debug 5.
        List<Fragment> fragments = new Vector<Fragment>();
        fragments.add(new SBBotFragment());
        statFragment = new SBStatFragment();
        fragments.add(statFragment);
        fragments.add(new SBBoosterFragment());
        mapFragment = new SBMapFragment();
        fragments.add(mapFragment);
        fragments.add(new SBMenuFragment());
        fragments.add(new SBDebugFragment());

        PagerAdapter topPagerAdapter = new SBFragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        topPager = (ViewPager) findViewById(R.id.sb_fragment_top_pager);
        // A limit of 6 (the list size) is more than the 5 pages that can lie on either side, so
        // from page 0 even page 5 stays within it.
        topPager.setOffscreenPageLimit(fragments.size());
        topPager.setAdapter(topPagerAdapter);
    }

    /*
        Method: showSwipeIndicator

        Shows the swipe hints of the Stat and Map pages
    */
    public void showSwipeIndicator() {
        // Both fields are set only in initializeSlides, so this must not be called before onCreate
        // has run.
        statFragment.showSwipeIndicator();
        mapFragment.showSwipeIndicator();
    }

    // Interface Implementation -- OnBotFragmentSelectedListener (SBBotFragment)
    @Override
    public void updateGPGLeaderboard(int distanceWalked) {
        // The distance is submitted first, then two independent loads start; their callbacks run
        // later, each replacing its own SBApp field, so the top list and the player score can
        // briefly differ in age.
        try {
            // While not signed in this throws before anything is sent, and the catch below skips
            // the submission and both loads.
            GoogleApiClient client = SBGooglePlayApp.instance.gameHelper.getApiClient();
            Games.Leaderboards.submitScore(client, LEADERBOARD_ID, distanceWalked);
            Games.Leaderboards.loadTopScores(client, LEADERBOARD_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME,
                    LeaderboardVariant.COLLECTION_PUBLIC, MAX_TOP_SCORES).setResultCallback(
                    new ResultCallback<Leaderboards.LoadScoresResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadScoresResult result) {
                            List<SBScore> scores = new LinkedList<SBScore>();
                            for (LeaderboardScore score : result.getScores()) {
                                // Each entry is copied out before the buffer is released below,
                                // because LeaderboardScore objects are backed by that buffer and
                                // are not readable after release.
                                scores.add(toSBScore(score));
                            }
                            result.getScores().release();
                            // The whole list is replaced, never appended to, so a reader sees
                            // either the old list or the new one.
                            SBApp.instance.currentTopPlayersScores = scores;
                        }
                    });
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client, LEADERBOARD_ID,
                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
                    new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                            // No score comes back when the player has none on this board; the
                            // previous currentPlayerScore is then kept.
                            if (result.getScore() != null) {
                                SBApp.instance.currentPlayerScore = toSBScore(result.getScore());
                            }
                        }
                    });
        } catch (IllegalStateException ise) {
            Log.e(LOG_TAG, "Not signed in yet, can't update the leaderboard", ise);
        }
    }

    /**
     * Copies every field into the app's own SBScore, which stays readable after the result buffer
     * is released.
     */
    private static SBScore toSBScore(LeaderboardScore score) {
        SBScore sbScore = new SBScore();
        sbScore.setRank(score.getRank());
        sbScore.setDisplayRank(score.getDisplayRank());
        sbScore.setDisplayScore(score.getDisplayScore());
        sbScore.setRawScore(score.getRawScore());
        sbScore.setTimestampMillis(score.getTimestampMillis());
        sbScore.setScoreHolderDisplayName(score.getScoreHolderDisplayName());
        sbScore.setScoreHolderIconImageUrl(score.getScoreHolderIconImageUrl());
        sbScore.setScoreTag(score.getScoreTag());
        return sbScore;
    }

    // Interface Implementation -- OnMenuFragmentSelectedListener (SBMenuFragment)
    @Override
    public void updateGoogleSignIn() {
        // The outcome arrives later through onSignInSucceeded or onSignInFailed; an already
        // connected client reports success at once.
        SBGooglePlayApp.instance.gameHelper.beginUserInitiatedSignIn();
    }

    /**
     * Called on every connect of the shared client, including the automatic one when a screen
     * starts, not only after the menu's request.
     */
    @Override
    public void onSignInSucceeded() {
        sb_analytics.inst().googlePlusSignIn();
        // The menu polls this flag to show the signed-in state
        SBPreferences.setGPGSignIn(true, SB_temps);
    }

    @Override
    public void onSignInFailed() {
        // Only recorded; the sign-in flag is not cleared here, so an earlier true stays.
        sb_analytics.inst().googlePlusSignInFail();
    }

    @Override
    public void updateAchievements() {
        try {
            startActivityForResult(Games.Achievements.getAchievementsIntent(
                    SBGooglePlayApp.instance.gameHelper.getApiClient()), 0);
        } catch (IllegalStateException ise) {
            Log.e(LOG_TAG, "Not signed in yet, can't show the achievements", ise);
        }
    }

    @Override
    public void updateRankings() {
        try {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    SBGooglePlayApp.instance.gameHelper.getApiClient(), LEADERBOARD_ID), 0);
        } catch (IllegalStateException ise) {
            Log.e(LOG_TAG, "Not signed in yet, can't show the rankings", ise);
        }
    }

    /*
        Sends the bots, the scores and the avatars to the watch
    */
    @Override
    public void updateWearSync() {
        // Each call builds a new client with only the Wearable API, separate from the Play Games
        // client. Sending waits for onConnected, since the sync calls need a connected client. No
        // failure listener is registered, so a failed connection sends nothing.
        final GoogleApiClient wearGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        wearGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                Log.d(LOG_TAG, "onConnected: syncing with the watch");
                SBWearableListener.sendOutgoingData(SBFragmentActivity.this, wearGoogleApiClient);
                SBAvatarSync.sendMyGooglePlayImage(wearGoogleApiClient);
                SBAvatarSync.sendMyGooglePlayFriendsImages(wearGoogleApiClient);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Log.d(LOG_TAG, "onConnectionSuspended: " + cause);
            }
        });
        wearGoogleApiClient.connect();
    }

    /*
        Shows the tracker sign-in page ("FITBIT" or "JAWBONE") over the pages, or removes it
        ("NULL")
    */
    @Override
    public void updateWebViewFragment(String trackerName, Boolean isSyncRequired) {
        // A shown page is removed first, in the same transaction. A new tracker name therefore
        // replaces it, and any other name, such as "NULL", just closes it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (webViewFragment != null) {
            transaction.remove(webViewFragment);
            webViewFragment = null;
        }

        // Names are matched exactly, so "fitbit" in lower case closes the page instead of opening
        // one.
        if (trackerName.equals("FITBIT") || trackerName.equals("JAWBONE")) {
            SBAccount sb_account = new SBAccount();
            sb_account.initUser();
            // getUserName replaces the placeholder with the device's first Google account; without
            // one the id sent is "MY_GOOGLE_ID".
            sb_account.getUserName(this);
            String host = getString(R.string.sb_server_host);
            String url = trackerName.equals("FITBIT")
                    ? host + "/~sampleuser/fitbit/?stepbot_id=" + Uri.encode(sb_account.getName()) + "&version=2131492885"
                    : host + "/stepbot/jawbone/jawbone.php?stepbot_id=" + Uri.encode(sb_account.getName()) + "&version=2131492885";
            webViewFragment = new SBWearableLoginFragment();
            webViewFragment.init(url);
            transaction.add(R.id.sb_webview_container, webViewFragment);
        }
        // Committed even when nothing was added or removed; commit schedules the change instead of
        // applying it at once.
        transaction.commit();
    }

    // Interface Implementation -- OnGamePlayFinishedListener (SBMenuFragment)
    @Override
    public void updateActivityState() {
        // Only sets the flag; the actual finish waits for the next onPause.
        isGamePlayFinished = true;
    }

    // Interface Implementation -- OnWearableLoginListener (SBWearableLoginFragment, JavaScript thread)
    @Override
    public void updateDialog(final int newSteps) {
        // Dialogs may only be built and shown on the main thread, so all the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero and negative counts both take the no-new-steps branch, for the analytics
                // event and for the dialog's flag. Example: 1,200 new steps on a bot now at 5,000
                // shows 5,000 − 1,200 = 3,800 as the earlier total.
                if (newSteps > 0) {
                    sb_analytics.inst().newStepsDisplay();
                } else {
                    sb_analytics.inst().noNewStepsDisplay();
                }
                // The steps were already added, so the total before them is the count less these
                final Dialog stepsDialog = new SBDialog().createNewStepsDialog(SBFragmentActivity.this,
                        newSteps > 0, newSteps, SBApp.instance.stepBot.getStepCount() - newSteps);
                // The button is looked up on the dialog, so the layout built by
                // createNewStepsDialog must contain continue_button or this line throws.
                stepsDialog.findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stepsDialog.dismiss();
                    }
                });
                stepsDialog.show();
            }
        });
    }

    @Override
    public void updateView(final Boolean isClose) {
        // Only a close request does anything; false is ignored, and a null isClose throws on
        // unboxing. The removal is posted so it runs on the main thread like the screen's other
        // fragment work.
        if (isClose) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateWebViewFragment("NULL", false);
                }
            });
        }
    }
}
