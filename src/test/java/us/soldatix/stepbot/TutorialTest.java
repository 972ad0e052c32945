/*
 * Checks the tutorial screen opened in INITIAL mode. The areas covered are the sky background by
 * time of day, the device-choice buttons that store the user's choice and open bot selection, and
 * the pager of tracker sign-in pages with their WebViews. The JavaScript bridge those pages call
 * to store the tracker, credit steps and close the view is covered too. Each test builds a fresh
 * activity through title(), which sets it up and drains the main looper. Tests then click views
 * and read started intents from the application shadow, so each started activity is consumed once.
 */
package us.soldatix.stepbot;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import us.soldatix.stepbot.Activities.Tutorial.SBTutorialActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Fragments.Tutorial.SBTutorialGameplayFragment;
import us.soldatix.stepbot.Fragments.Tutorial.SBTutorialSigninFragment.SBWebAppInterface;
import us.soldatix.stepbot.UI.Image.SBTitleBackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialTest extends SBTestBase {

    /**
     * Action of the intent that opens bot selection; every exit from the tutorial is checked
     * against it.
     */
    private static final String BOTSELECT = "us.soldatix.stepbot.BOTSELECT";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's options file; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences options = app.getSharedPreferences("sb_options", 0);

    /**
     * Builds a new activity with the TITLE action and INITIAL mode, then idles so that work posted
     * during start-up has run before the test looks.
     */
    private static ActivityController<SBTutorialActivity> title() {
        ActivityController<SBTutorialActivity> c = Robolectric.buildActivity(SBTutorialActivity.class,
                new Intent("us.soldatix.stepbot.TITLE").putExtra("sb_mode", "INITIAL")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static ViewPager pager(SBTutorialActivity t) {
        return t.findViewById(R.id.sb_tutorial_slider_fragment);
    }

    /** A view of the pager's page (1 Fitbit, 2 Jawbone sign-in). */
    private static <V extends View> V onPage(SBTutorialActivity t, int page, int id) {
        return ((FragmentPagerAdapter) pager(t).getAdapter()).getItem(page).getView().findViewById(id);
    }

    /**
     * Pops from the shadow's queue of started activities, so each call consumes one; null means
     * nothing has started since the last pop.
     */
    private String nextAction() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getAction();
    }

    /** Moves the clock that SBTime reads forward to the next half past the given local hour. */
    private static void clockAt(int hour) {
        long now = SystemClock.uptimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 30);
        // A target that is not after now moves to the next day, so the clock only moves forward;
        // for example, asking for 12 at 14:10 gives 12:30 tomorrow.
        if (c.getTimeInMillis() <= now) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
    }

    /**
     * The sky logic gives the layout a plain ColorDrawable, whose colour is read here.
     */
    private static int background(SBTutorialActivity t) {
        return ((ColorDrawable) t.findViewById(R.id.sb_tutorial_activity_layout).getBackground()).getColor();
    }

    @Test
    public void skyFollowsTheTimeOfDayAndAnimatesAtNight() {
        // Noon gives white, 17:30 the sunset colour, and 23:30 black plus the animated sky.
        clockAt(12);
        assertEquals(Color.WHITE, background(title().get()));
        clockAt(17);
        assertEquals(app.getColor(R.color.sunset), background(title().get()));
        clockAt(23);
        SBTutorialActivity night = title().get();
        assertEquals(Color.BLACK, background(night));
        View sky = night.findViewById(R.id.sb_tutorial_sky_image);
        List<Integer> frames = SBTitleBackground.getNightTitleBackground();
        // At night the sky steps through SBTitleBackground's frames; two reads 500 ms apart must
        // show consecutive frames, wrapping to the first by the modulo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int frame = frames.indexOf(shadowOf(sky.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("one frame a tick", (int) frames.get((frame + 1) % frames.size()),
                shadowOf(sky.getBackground()).getCreatedFromResId());
    }

    @Test
    public void wearAndNoWearableStoreTheChoiceAndGoToBotSelectOnce() {
        // Both buttons are tried, each on a new activity.
        for (boolean wear : new boolean[] {true, false}) {
            ActivityController<SBTutorialActivity> c = title();
            View button = c.get().findViewById(wear ? R.id.sb_device_select_wear_button
                    : R.id.sb_device_select_no_wearable_button);
            button.performClick();
            // The default is the opposite of the expected value, so a missing write fails.
            assertEquals(wear, options.getBoolean("sb_android_wear_user", !wear));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(BOTSELECT, next.getAction());
            assertEquals("INITIAL", next.getStringExtra("sb_mode"));
            // A second tap starts nothing more, so the choice acts once.
            button.performClick();
            assertNull(nextAction());
            // Once a choice is made, pausing finishes the tutorial.
            c.pause();
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void trackersOpenTheirSigninPagesAndBackReturnsThenCloses() {
        SBTutorialActivity t = title().get();
        // The pages move by the buttons only: the pager takes no swipe
        assertFalse(pager(t).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        int[] buttons = {R.id.sb_device_select_fitbit_button, R.id.sb_device_select_jawbone_button};
        // Pages 1 and 2 follow the two tracker buttons, and back from either returns to page 0.
        for (int page = 1; page <= 2; page++) {
            t.findViewById(buttons[page - 1]).performClick();
            assertEquals(page, pager(t).getCurrentItem());
            t.onBackPressed();
            assertEquals(0, pager(t).getCurrentItem());
        }
        // Back on page 0 finishes the activity without starting another.
        assertFalse(t.isFinishing());
        t.onBackPressed();
        assertTrue(t.isFinishing());
        assertNull(nextAction());
    }

    @Test
    public void signinPagesLoadTheServerUrlsWithTheAccountName() {
        // The account name goes into the query URL-encoded: '+' becomes %2B and '@' becomes %40.
        shadowOf(AccountManager.get(app)).addAccount(new Account("walker+1@example.com", "com.google"));
        SBTutorialActivity t = title().get();
        // Moving to the last page lets the pager create page 2, so both sign-in WebViews can be
        // read.
        t.findViewById(R.id.sb_device_select_jawbone_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String host = t.getString(R.string.sb_server_host);
        // The expected query joins the encoded account name and a version value.
        String query = "?stepbot_id=walker%2B1%40example.com&version=2131492885";
        WebView fitbit = onPage(t, 1, R.id.sb_tutorial_signin_webview);
        WebView jawbone = onPage(t, 2, R.id.sb_tutorial_signin_webview);
        assertEquals(host + "/~sampleuser/fitbit/" + query, shadowOf(fitbit).getLastLoadedUrl());
        assertEquals(host + "/stepbot/jawbone/jawbone.php" + query, shadowOf(jawbone).getLastLoadedUrl());
    }

    @Test
    public void bridgeStoresTheTrackerAndStepsOnlyForPagesFromTheSigninSite() {
        SBTutorialActivity t = title().get();
        WebView web = onPage(t, 1, R.id.sb_tutorial_signin_webview);
        // The bridge object the page registered under the name Android.
        SBWebAppInterface bridge = (SBWebAppInterface) shadowOf(web).getJavascriptInterface("Android");

        // Calls from before a page load and from a page off the server host must change nothing.
        bridge.getIdentifier("FITBIT");
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("http://elsewhere.example/fitbit/");
        shadowOf(Looper.getMainLooper()).idle();
        bridge.getIdentifier("FITBIT");
        // The default is true, so this passes only if false is stored, not merely if nothing is.
        assertFalse(options.getBoolean("sb_fitbit_user", true));
        int steps = SBApp.instance.stepBot.getStepCount();
        bridge.getUpdatedSteps("250");
        assertEquals(steps, SBApp.instance.stepBot.getStepCount());

        // A page under the server host makes the same call count.
        web.loadUrl(t.getString(R.string.sb_server_host) + "/signed-in");
        shadowOf(Looper.getMainLooper()).idle();
        bridge.getIdentifier("FITBIT");
        assertTrue(options.getBoolean("sb_fitbit_user", false));
        // Choosing the other tracker sets it and clears the first, so only one tracker is stored
        // at a time.
        bridge.getIdentifier("JAWBONE");
        assertTrue(options.getBoolean("sb_jawbone_user", false));
        assertFalse(options.getBoolean("sb_fitbit_user", true));
    }

    @Test
    public void bridgeCreditsStepsAndClosingTheViewGoesToBotSelect() {
        SBTutorialActivity t = title().get();
        WebView web = onPage(t, 1, R.id.sb_tutorial_signin_webview);
        SBWebAppInterface bridge = (SBWebAppInterface) shadowOf(web).getJavascriptInterface("Android");
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // Reloading the last URL makes the current page one from the sign-in host, which the
        // bridge requires before it credits steps.
        web.loadUrl(shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        int steps = SBApp.instance.stepBot.getStepCount();

        // Steps arrive as a string; 250 is added to the current bot and saved in its JSON.
        bridge.getUpdatedSteps("250");
        assertEquals(steps + 250, SBApp.instance.stepBot.getStepCount());
        SBBotData saved = SBApp.instance.gson.fromJson(options.getString("sb_stepBot", null), SBBotData.class);
        assertEquals(steps + 250, saved.getStepCount());

        bridge.showToast("Signed in");
        // closeView with "false" starts nothing, while "true" opens bot selection.
        bridge.closeView("false");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        assertNull(nextAction());
        bridge.closeView("true");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BOTSELECT, nextAction());
    }

    @Test
    public void gameplayTutorialPagesAreTwoFragmentsThatKeepTheirPageOnRecreate() {
        ActivityController<SBTutorialActivity> c = title();
        // Adds two gameplay pages tagged page0 and page1, each given its page number.
        for (int page = 0; page <= 1; page++) {
            SBTutorialGameplayFragment fragment = SBTutorialGameplayFragment.getInstance();
            fragment.initializeFragment(page);
            c.get().getSupportFragmentManager().beginTransaction()
                    .add(R.id.sb_tutorial_activity_layout, fragment, "page" + page).commitNow();
        }
        // After recreation the fragment is found again by tag, and its first child shows the
        // second page's text, so the page number survives the restore.
        c.recreate();
        ViewGroup second = (ViewGroup) c.get().getSupportFragmentManager().findFragmentByTag("page1").getView();
        assertEquals(app.getString(R.string.sb_tutorial_gameplay_2), ((TextView) second.getChildAt(0)).getText().toString());
    }

    @Test
    public void signinPageLoadsAgainAfterARotation() {
        ActivityController<SBTutorialActivity> c = title();
        // The new activity's WebView must have loaded the sign-in URL again.
        c.recreate();
        WebView fitbit = c.get().findViewById(R.id.sb_tutorial_signin_webview);
        assertTrue(shadowOf(fitbit).getLastLoadedUrl().contains("/~sampleuser/fitbit/?stepbot_id="));
    }

    @Test
    public void signinBackReturnsToTheDeviceChoiceAndNextGoesToBotSelect() {
        ActivityController<SBTutorialActivity> c = title();
        SBTutorialActivity t = c.get();
        t.findViewById(R.id.sb_device_select_fitbit_button).performClick();
        // The page's back control returns to the device choice without starting anything.
        onPage(t, 1, R.id.sb_tutorial_signin_back_button_container).performClick();
        assertEquals(0, pager(t).getCurrentItem());
        assertNull(nextAction());

        t.findViewById(R.id.sb_device_select_fitbit_button).performClick();
        // Next opens bot selection, and the tutorial finishes when paused.
        onPage(t, 1, R.id.sb_tutorial_signin_next_button_container).performClick();
        assertEquals(BOTSELECT, nextAction());
        c.pause();
        assertTrue(t.isFinishing());
    }
}
