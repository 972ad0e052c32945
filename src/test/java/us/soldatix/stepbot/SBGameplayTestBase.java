/*
 * Builds the game activity with Robolectric and gives subclasses shorthands for running the main
 * looper, reaching the bot on SBApp.instance, reading preferences and view texts, and clicking
 * views. start() must run first, because text() and click() look up views in the activity it
 * stores. start() idles once so that work posted during setup has already run.
 */
package us.soldatix.stepbot;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import us.soldatix.stepbot.Activities.Gameplay.SBFragmentActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;

import static org.robolectric.Shadows.shadowOf;

/** Starts the phone's game screen with its six pages, and reads what they show. */
abstract class SBGameplayTestBase extends SBTestBase {

    protected ActivityController<SBFragmentActivity> controller;
    protected SBFragmentActivity activity;

    protected SBFragmentActivity start() {
        controller = Robolectric.buildActivity(SBFragmentActivity.class).setup();
        activity = controller.get();
        idle(0);
        return activity;
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then; idle(0) runs
     * only what is due now.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static SBBotData bot() {
        return SBApp.instance.stepBot;
    }

    protected static void setSteps(int steps) {
        // Passes the difference, which may be negative: with 5000 steps, setSteps(1000) calls
        // takeSteps(-4000).
        bot().takeSteps(steps - bot().getStepCount());
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }
}
