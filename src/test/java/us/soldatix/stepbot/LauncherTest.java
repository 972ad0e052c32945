/*
 * Checks where the launcher sends the app on a first run and on later runs, and follows the
 * first-run route screen by screen. Each step builds the next activity from the intent the
 * previous one started, taken with next(). next() also resolves that intent through the manifest
 * as the system would, so a wrong action or intent filter fails here. Preferences are read from
 * the application's "sb_options" and "sb_temps" stores, so what one screen saves is what the next
 * one sees.
 */
package us.soldatix.stepbot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.soldatix.stepbot.Activities.Character.SBBotSelectSliderActivity;
import us.soldatix.stepbot.Activities.Gameplay.SBFragmentActivity;
import us.soldatix.stepbot.Activities.Initialization.SBLauncherActivity;
import us.soldatix.stepbot.Activities.Tutorial.SBTutorialActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends SBTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /** Takes the next started intent and checks that the manifest resolves it to the screen. */
    private Intent next(String action, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent from the queue, so every call checks a
        // different start. If no activity was started it returns null and the getAction call
        // fails.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(action, next.getAction());
        assertEquals(screen.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        return next;
    }

    @Test
    public void firstRunAppliesTheDefaultsAndStartsTheTitle() throws Exception {
        // Empty preferences make this the first run.
        SBLauncherActivity launcher = Robolectric.buildActivity(SBLauncherActivity.class).setup().get();

        assertTrue(launcher.isFinishing());
        assertEquals("INITIAL", next("us.soldatix.stepbot.TITLE", SBTutorialActivity.class).getStringExtra("sb_mode"));
        assertTrue(prefs("sb_options").getBoolean("sb_initial_selected_character_a", false));
        // Only the presence of the sign-in key is checked, not its value.
        assertTrue(prefs("sb_temps").contains("sb_gpgsignin"));
    }

    @Test
    public void laterRunGoesToTheGameKeepingOptionsAndResettingOneShotFlags() throws Exception {
        // With the character flag stored as false the launcher takes the later-run path and keeps
        // that value, while the leftover booster flag must come back cleared.
        prefs("sb_options").edit().putBoolean("sb_initial_selected_character_a", false).commit();
        prefs("sb_temps").edit().putBoolean("sb_runboost_1", true).commit();

        SBLauncherActivity launcher = Robolectric.buildActivity(SBLauncherActivity.class).setup().get();

        assertTrue(launcher.isFinishing());
        next("us.soldatix.stepbot.FRAGMENTACTIVITY", SBFragmentActivity.class);
        assertFalse(prefs("sb_options").getBoolean("sb_initial_selected_character_a", true));
        assertFalse(prefs("sb_temps").getBoolean("sb_runboost_1", true));
    }

    @Test
    public void firstRunRouteEndsInTheGameWithThePickedBot() throws Exception {
        Robolectric.buildActivity(SBLauncherActivity.class).setup();
        ActivityController<SBTutorialActivity> title = Robolectric.buildActivity(SBTutorialActivity.class,
                next("us.soldatix.stepbot.TITLE", SBTutorialActivity.class)).setup();
        ViewPager pager = title.get().findViewById(R.id.sb_tutorial_slider_fragment);
        // The Fitbit button moves the pager to its second page, and back returns to the first page
        // instead of leaving the screen.
        title.get().findViewById(R.id.sb_device_select_fitbit_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        title.get().onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        title.get().findViewById(R.id.sb_device_select_no_wearable_button).performClick();

        ActivityController<SBBotSelectSliderActivity> select = Robolectric.buildActivity(SBBotSelectSliderActivity.class,
                next("us.soldatix.stepbot.BOTSELECT", SBBotSelectSliderActivity.class)).setup();
        // The title screen is finishing only once it is paused after bot select has started.
        title.pause();
        assertTrue(title.get().isFinishing());
        BotSelectTest.pickThirdBot(select.get());
        next("us.soldatix.stepbot.FRAGMENTACTIVITY", SBFragmentActivity.class);
        // The third bot in the slider is stored as index 2 under the name NINJAPENG.
        assertEquals("NINJAPENG", prefs("sb_options").getString("sb_current_character", null));
        assertEquals(2, prefs("sb_options").getInt("sb_bot_id", -1));
        // Setting up and pausing the game screen saves the bot as JSON under "sb_ninjaPeng".
        Robolectric.buildActivity(SBFragmentActivity.class).setup().pause();
        SBBotData saved = SBApp.instance.gson.fromJson(prefs("sb_options").getString("sb_ninjaPeng", null), SBBotData.class);
        assertTrue(saved.isFirstPlay());
        // The bot was deserialized from JSON, so incrementing it changes nothing in the stored
        // preferences.
        saved.incrementPlayCount(); // counted once: one more session is no first play
        assertFalse(saved.isFirstPlay());

        // The second launch goes straight to the game, and after that screen's setup the bot in
        // slot 2 is no longer on its first play.
        Robolectric.buildActivity(SBLauncherActivity.class).setup();
        Robolectric.buildActivity(SBFragmentActivity.class,
                next("us.soldatix.stepbot.FRAGMENTACTIVITY", SBFragmentActivity.class)).setup();
        assertFalse(SBApp.instance.stepBotGroup.get(2).isFirstPlay());
    }
}
