/*
 * Exercises the Menu page by clicking its controls, then checks the intents it starts, the
 * "sb_options" and "sb_temps" flags, which panels are visible, the audio state, the wearable data
 * layer and the tracker web view. The web view tests load the page first. They then call the
 * JavaScript interface registered as "Android" from a separate thread, as a page would, and idle
 * the looper so the UI work that was posted can run. The Play Games client is connected once
 * start() returns, so any test that needs a signed-out state disconnects it and clears the
 * "sb_gpgsignin" flag itself.
 */
package us.soldatix.stepbot;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.games.LocalGames;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.LocalDataLayer;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.soldatix.stepbot.Activities.Character.SBBotSelectSliderActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Audio.SBAudio;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.Fragments.Gameplay.SBWearableLoginFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen's Menu page: character change, Google sign-in, settings, Play Games screens,
 *  the wearable panel and the tracker web view with its JavaScript bridge. */
public class MenuTest extends SBGameplayTestBase {

    private static Intent nextStarted() {
        // Pops the next started intent, or returns null when nothing was started since the last
        // call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean signInFlag() {
        return prefs("sb_temps").getBoolean("sb_gpgsignin", false);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void changeCharacterStartsBotSelectAndClosesTheGameOnItsNextPause() {
        start();
        // A pause before the toggle does not finish the screen, which shows that the finishing
        // below is caused by the toggle.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        click(R.id.sb_character_toggle);
        Intent intent = nextStarted();
        assertEquals("us.soldatix.stepbot.BOTSELECT", intent.getAction());
        // Bot select opens in the same "INITIAL" mode the launcher uses on a first run.
        assertEquals("INITIAL", intent.getStringExtra("sb_mode"));
        assertEquals(SBBotSelectSliderActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller.pause();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleSignInSignsInAndShowsTheSignedInPanel() {
        start();
        // Signed out, as when the automatic sign-in on start did not go through
        SBGooglePlayApp.instance.gameHelper.getApiClient().disconnect();
        prefs("sb_temps").edit().putBoolean("sb_gpgsignin", false).commit();
        // The 600 ms let the menu notice the signed-out state and hide the Google panel.
        idle(600);
        assertEquals(View.INVISIBLE, visibility(R.id.sb_google_subcontainer));
        click(R.id.sb_sign_in);
        // The progress panel appears at once, and the connection completes within the next 600 ms.
        assertEquals(View.VISIBLE, visibility(R.id.sb_sign_in_progress_container));
        idle(600);
        assertTrue(SBGooglePlayApp.instance.gameHelper.getApiClient().isConnected());
        assertTrue(signInFlag());
        assertEquals(View.VISIBLE, visibility(R.id.sb_google_subcontainer));
        assertEquals(View.INVISIBLE, visibility(R.id.sb_sign_in_progress_container));
        assertEquals(View.INVISIBLE, visibility(R.id.sb_sign_in_container));
    }

    @Test
    public void signInWhileConnectedIsReportedAtOnce() {
        start();
        prefs("sb_temps").edit().putBoolean("sb_gpgsignin", false).commit();
        // The client is already connected, so the flag is set during the click itself, with no
        // looper time.
        click(R.id.sb_sign_in);
        assertTrue(signInFlag());
    }

    @Test
    public void musicAndSoundTogglesAreStored() {
        start();
        for (int i = 0; i < 2; i++) {
            click(R.id.sb_music_toggle);
            click(R.id.sb_sound_toggle);
            // Both settings start on, so the first round turns them off and the second turns them
            // back on. The opposite default makes a missing key fail.
            boolean on = i == 1;
            assertEquals(on, prefs("sb_options").getBoolean("sb_music", !on));
            assertEquals(on, prefs("sb_options").getBoolean("sb_sound", !on));
            assertEquals(on, SBAudio.getInstance().getMusicOn());
            assertEquals(on, SBAudio.getInstance().getSoundOn());
        }
    }

    @Test
    public void storedOffSettingsAreLoadedSoTheFirstTapTurnsThemOn() {
        // The off values are stored before start() so the test can check they are loaded, not just
        // written.
        prefs("sb_options").edit().putBoolean("sb_music", false).putBoolean("sb_sound", false).commit();
        start();
        assertFalse(SBAudio.getInstance().getMusicOn());
        assertFalse(SBAudio.getInstance().getSoundOn());
        click(R.id.sb_music_toggle);
        click(R.id.sb_sound_toggle);
        assertTrue(prefs("sb_options").getBoolean("sb_music", false));
        assertTrue(prefs("sb_options").getBoolean("sb_sound", false));
    }

    @Test
    public void rankingsAndAchievementsOpenThePlayGamesScreens() {
        start();
        idle(500);
        click(R.id.sb_rankings_button);
        Intent rankings = nextStarted();
        assertEquals(LocalGames.ACTION_VIEW_LEADERBOARD, rankings.getAction());
        // The leaderboard intent must carry the leaderboard id as an extra.
        assertTrue(rankings.hasExtra(LocalGames.EXTRA_LEADERBOARD_ID));
        click(R.id.sb_achievements_button);
        assertEquals(LocalGames.ACTION_VIEW_ACHIEVEMENTS, nextStarted().getAction());
    }

    @Test
    public void playGamesScreensNeedTheSignInAndAConnectedClient() {
        start();
        // The flag is cleared while the client stays connected, so here the flag alone blocks both
        // screens.
        prefs("sb_temps").edit().putBoolean("sb_gpgsignin", false).commit();
        idle(500);
        click(R.id.sb_rankings_button);
        click(R.id.sb_achievements_button);
        assertNull(nextStarted());
        // The menu believes it is signed in, but the client has dropped
        prefs("sb_temps").edit().putBoolean("sb_gpgsignin", true).commit();
        idle(500);
        SBGooglePlayApp.instance.gameHelper.getApiClient().disconnect();
        click(R.id.sb_rankings_button);
        click(R.id.sb_achievements_button);
        assertNull(nextStarted());
    }

    @Test
    public void androidWearSyncPutsTheBotsAndScoresOnTheDataLayer() throws Exception {
        SBScore score = new SBScore();
        score.setScoreHolderDisplayName("Friend");
        SBApp.instance.currentTopPlayersScores = Collections.singletonList(score);
        start();
        click(R.id.sb_wearable_toggle);
        assertEquals(View.VISIBLE, visibility(R.id.sb_wearable_settings_container));
        // Cleared after start() so that only items written by the click are counted.
        LocalDataLayer.clear();
        bot().takeSteps(777);
        click(R.id.sb_android_wear_button);
        // Only what is due now: the Bot page's own saves come later
        idle(0);
        assertTrue(prefs("sb_options").getBoolean("sb_android_wear_user", false));
        List<DataItem> items = new ArrayList<>();
        for (DataItem item : Wearable.DataApi.getDataItems(null).await()) {
            items.add(item);
        }
        // Exactly one item is written, at a path ending in /botdata. It holds the bot serialized
        // with Gson under "sb_stepBot" and the top scores under "currentTopPlayersScores".
        assertEquals(1, items.size());
        assertTrue(items.get(0).getUri().getPath().endsWith("/botdata"));
        DataMap data = DataMapItem.fromDataItem(items.get(0)).getDataMap();
        assertEquals(bot().getStepCount(),
                SBApp.instance.gson.fromJson(data.getString("sb_stepBot"), bot().getClass()).getStepCount());
        assertTrue(data.getString("currentTopPlayersScores").contains("Friend"));
    }

    @Test
    public void fitbitAndJawboneShowTheirPagesAndReturnRemovesIt() {
        start();
        String host = activity.getString(R.string.sb_server_host);
        click(R.id.sb_wearable_toggle);
        click(R.id.sb_fitbit_button);
        idle(0);
        assertTrue(webUrl().startsWith(host + "/~sampleuser/fitbit/?stepbot_id="));
        click(R.id.sb_jawbone_button);
        idle(0);
        assertTrue(webUrl().startsWith(host + "/stepbot/jawbone/jawbone.php?stepbot_id="));
        // After the switch to Jawbone the container still has one child, so the second page
        // replaced the first rather than stacking on it.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.sb_webview_container)).getChildCount());
        click(R.id.sb_wearable_return_button);
        idle(0);
        assertNull(webFragment());
        assertEquals(View.VISIBLE, visibility(R.id.sb_settings_subcontainer));
        assertEquals(View.INVISIBLE, visibility(R.id.sb_wearable_settings_container));
    }

    @Test
    public void trackerStepsAreCreditedAndShownAndTheBridgeClosesTheView() throws Exception {
        start();
        click(R.id.sb_fitbit_button);
        // null reloads the page the fragment already opened, which is the sign-in page.
        pageLoads(null);
        int before = bot().getStepCount();
        // The step count arrives as a string and is parsed: "250" adds 250 to the bot.
        offUiThread(() -> bridge().getUpdatedSteps("250"));
        idle(0);
        assertEquals(before + 250, bot().getStepCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("250 STEPS", dialogText(dialog, R.id.sb_new_steps_text));
        assertEquals("TOTAL STEPS: " + (before + 250), dialogText(dialog, R.id.sb_new_steps_total_steps_text));
        // The continue button dismisses the dialog.
        dialog.findViewById(R.id.continue_button).performClick();
        assertFalse(dialog.isShowing());
        offUiThread(() -> bridge().showToast("Signed in"));
        // "true" removes the web fragment; the showToast call just before it shows its text as a
        // toast.
        offUiThread(() -> bridge().closeView("true"));
        idle(0);
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        assertNull(webFragment());
    }

    @Test
    public void noTrackerStepsShowTheNoStepsDialogAndOnlyTrueCloses() throws Exception {
        start();
        click(R.id.sb_jawbone_button);
        pageLoads(null);
        int before = bot().getStepCount();
        // "0" credits nothing and the dialog reads "NO STEPS"; "false" on the next line leaves the
        // web view open.
        offUiThread(() -> bridge().getUpdatedSteps("0"));
        offUiThread(() -> bridge().closeView("false"));
        idle(0);
        assertEquals(before, bot().getStepCount());
        assertEquals("NO STEPS", dialogText(ShadowDialog.getLatestDialog(), R.id.sb_new_steps_text));
        assertTrue(webFragment() instanceof SBWearableLoginFragment);
    }

    @Test
    public void bridgeAnswersOnlyPagesFromTheSigninSite() throws Exception {
        start();
        click(R.id.sb_jawbone_button);
        // A page outside the sign-in site has been loaded.
        pageLoads("http://elsewhere.example/");
        int before = bot().getStepCount();
        offUiThread(() -> bridge().getUpdatedSteps("250"));
        offUiThread(() -> bridge().getIdentifier("FITBIT"));
        offUiThread(() -> bridge().closeView("true"));
        idle(0);
        assertEquals(before, bot().getStepCount());
        // getIdentifier("FITBIT") from that page leaves the Fitbit user flag unset.
        assertFalse(prefs("sb_options").getBoolean("sb_fitbit_user", false));
        assertTrue(webFragment() instanceof SBWearableLoginFragment);
    }

    /** The web view loads the page (the sign-in page for null) and tells its client. */
    private void pageLoads(String url) {
        // The first idle lets the fragment created by the click build its web view.
        idle(0);
        shadowOf(webView()).performSuccessfulPageLoadClientCallbacks();
        // With null, the URL already loaded is used again, which is the sign-in page.
        webView().loadUrl(url == null ? webUrl() : url);
        idle(0);
    }

    private Fragment webFragment() {
        return activity.getFragmentManager().findFragmentById(R.id.sb_webview_container);
    }

    private WebView webView() {
        // This fails when no fragment is in the container, so tests that expect it gone check
        // webFragment() for null instead.
        return (WebView) webFragment().getView().findViewById(R.id.sb_webview);
    }

    private String webUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private SBWearableLoginFragment.SBWebLoginAppInterface bridge() {
        // The object the fragment registered under the name "Android", cast to the fragment's
        // bridge type.
        return (SBWearableLoginFragment.SBWebLoginAppInterface) shadowOf(webView()).getJavascriptInterface("Android");
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The page calls the bridge on the web view's own thread, not the UI thread. */
    private static void offUiThread(Runnable call) throws Exception {
        // join waits until the call returns, so anything it posted to the main looper is queued
        // before the test's next idle.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }
}
