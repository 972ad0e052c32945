/*
 * Robolectric tests that build the gameplay activity, find the fragment holding the Bot page, and
 * drive it with clicks, faked sensor events, a stepped main looper and reflected timestamps. Each
 * test then checks both the bot model held by SBApp and the text on screen. The helpers read and
 * click through the page field that start sets, so a test calls start before using them. As the
 * assertions imply, the expected numbers start from 5000 steps, 50 energy, mood 500 and level 0.
 */
package us.soldatix.stepbot;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.LocalGames;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import us.soldatix.stepbot.Activities.Gameplay.SBFragmentActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBAchievement;
import us.soldatix.stepbot.Fragments.Gameplay.SBBotFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gameplay screen's Bot page (page 0 of SBFragmentActivity), built and driven as a player would. */
public class BotPageTest extends SBTestBase {

    private View page;

    /**
     * Read again on each call rather than cached, so it follows whatever SBApp.instance.stepBot
     * holds at that moment.
     */
    private static SBBotData bot() {
        return SBApp.instance.stepBot;
    }

    static ActivityController<SBFragmentActivity> gameScreen() {
        // setup() runs create, start, postCreate, resume and visible, so the pager's fragments and
        // their views exist on return.
        return Robolectric.buildActivity(SBFragmentActivity.class).setup();
    }

    static View botPage(SBFragmentActivity activity) {
        // Searches the fragment manager rather than the pager, so the page is found whichever item
        // is current. Fails with an AssertionError if no SBBotFragment was added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SBBotFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Bot page");
    }

    private void start() {
        page = botPage(gameScreen().get());
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, such as dialogs and text
        // updates, before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then; this is how
        // the timed walk, drain and boost loops are stepped.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static String latestDialogText() {
        // getLatestDialog is null when no dialog was shown, so this throws NullPointerException
        // rather than failing an assertion.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sb_message_text)).getText().toString();
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private static void setLastPlayed(int secondsAgo) throws Exception {
        // Reflection sets the private last-played time to secondsAgo before now, in epoch seconds,
        // so the next setup sees that much time away.
        Field field = SBBotData.class.getDeclaredField("lastTimePlayedTimestampSeconds");
        field.setAccessible(true);
        field.setInt(bot(), (int) (new Date().getTime() / 1000) - secondsAgo);
    }

    @Test
    public void tapSpendsTenStepsOnEnergyWalkAndMood() {
        start();
        int distance = bot().getDistanceWalked();
        click(R.id.sb_stepbot);
        // One tap spends 10 steps, raises energy from 50 to 60 and mood from 500 to 501.
        assertEquals(4990, bot().getStepCount());
        assertEquals(60, bot().getEnergyCount());
        assertEquals(distance + 10, bot().getDistanceWalked()); // walk(5), doubled by walk
        assertEquals(501, bot().getMoodCount());
        assertEquals("4990", text(R.id.sb_step_count));
        assertEquals(String.valueOf(distance + 10), text(R.id.sb_distance_traveled));
    }

    @Test
    public void firstPlayOpensTheTutorialOnlyInTheFirstSession() {
        start();
        // The first session shows quote 5; tapping the dialog's message layout moves on to quote
        // 6.
        assertEquals(bot().setQuoteText(5), latestDialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.sb_dialog_message_layout).performClick();
        assertEquals(bot().setQuoteText(6), latestDialogText());
        // reset forgets the dialogs shown so far, so a null below means the second session showed
        // none.
        ShadowDialog.reset();
        start(); // the second session
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapWithNineStepsChargesNothingAndSaysSo() {
        // 5000 - 4991 = 9 steps, one short of a tap's cost of 10.
        bot().takeSteps(-4991);
        start();
        click(R.id.sb_stepbot);
        assertEquals(9, bot().getStepCount());
        assertEquals(50, bot().getEnergyCount());
        assertEquals(0, bot().getBotLevel());
        assertEquals("NOT ENOUGH STEPS\nTO CHARGE!", latestDialogText());
    }

    @Test
    public void tapsLevelUpAtTheThresholdAndStartCountingAgain() {
        start();
        click(R.id.sb_stepbot); // level 0 needs one tap
        assertEquals(1, bot().getBotLevel());
        assertEquals("LEVEL UP!", latestDialogText());
        for (int i = 0; i < 9; i++) {
            click(R.id.sb_stepbot);
        }
        assertEquals(1, bot().getBotLevel()); // level 1 needs ten taps
        click(R.id.sb_stepbot);
        assertEquals(2, bot().getBotLevel());
        assertEquals("2", text(R.id.sb_level_number));
        // The tap count returns to zero on a level up, so each level's threshold is counted from
        // scratch.
        assertEquals(0, bot().getTapCount());
    }

    @Test
    public void swapGoesToTheUnlockedBotAndBack() {
        SharedPreferences options = SBApp.instance.SB_prefs;
        // commit() writes synchronously, so the unlock is in place before setup reads it.
        options.edit().putBoolean("sb_unlock_secondary", true).putString("sb_secondary_character", "ICEBEAR").commit();
        SBBotData iceBear = SBApp.instance.stepBotGroup.get(1);
        iceBear.setBotLevel(3);
        start();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sb_bot_swap_button).getVisibility());

        click(R.id.sb_bot_swap_button);
        assertEquals(1, options.getInt("sb_bot_id", -1));
        assertEquals(1, SBApp.instance.currentBotID);
        assertEquals(2, options.getInt("sb_current_character_slot", -1));
        assertEquals(4999, bot().getStepCount()); // a swap costs one step
        assertTrue(iceBear.getEnergyCount() > 50);
        assertEquals("3", text(R.id.sb_level_number));

        click(R.id.sb_bot_swap_button); // no third bot: back to the primary
        assertEquals(0, options.getInt("sb_bot_id", -1));
        assertEquals(1, options.getInt("sb_current_character_slot", -1));
        assertEquals("0", text(R.id.sb_level_number));
    }

    @Test
    public void stepCounterCreditsOnlyTheRiseOfItsTotal() {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors()).addSensor(counter);
        start();
        float[][] totals = {{30}, {12}, {20}}; // a drop (reboot) credits nothing and becomes the new base
        for (float[] total : totals) {
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(total).build());
        }
        // The first total is credited in full (30), the drop to 12 credits nothing, and the rise
        // to 20 credits 8: 5000 + 30 + 8 = 5038.
        assertEquals(5038, bot().getStepCount());
        assertEquals("5038", text(R.id.sb_step_count));
    }

    @Test
    public void accelerometerStepsNeedARiseAfterARearmAndAQuarterSecond() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        start();
        // magnitude (m/s^2), time (ms), steps counted so far. Step level 11.81, rearm below 10.31.
        float[][] readings = {{9.8f, 0, 0}, {13f, 100, 1},
                {9.8f, 200, 1}, {13f, 340, 1},              // 240 ms after the last step: too soon
                {9.8f, 400, 1}, {11.9f, 1000, 2},           // just above the step level
                {10.4f, 1100, 2}, {13f, 1500, 2},           // not back below the rearm level
                {10.2f, 1600, 2}, {11.7f, 2000, 2}, {13f, 2500, 3}}; // rearmed; 11.7 is no step
        for (float[] reading : readings) {
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0, 0, reading[0]}).setTimestamp((long) reading[1] * 1000000L).build());
            // Checked after every reading, so a step counted early or late fails with that
            // reading's time in the message.
            assertEquals("at " + reading[1] + " ms", 5000 + (int) reading[2], bot().getStepCount());
        }
        assertEquals("5003", text(R.id.sb_step_count));
    }

    @Test
    public void pauseAndResumeKeepOneCopyOfEachLoop() {
        ActivityController<SBFragmentActivity> screen = gameScreen();
        // Two extra pause and resume cycles. One walk in 2000 ms adds exactly 2, so a duplicated
        // loop would show as a larger gain.
        screen.pause().resume().pause().resume();
        int distance = bot().getDistanceWalked();
        advance(2000);
        assertEquals(distance + 2, bot().getDistanceWalked());
    }

    @Test
    public void stepCounterIsUnregisteredOnPauseAndCreditsItsTotalOnResume() {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors()).addSensor(counter);
        ActivityController<SBFragmentActivity> screen = gameScreen().pause();
        // No sensor listener remains registered while the screen is paused.
        assertEquals(0, shadowOf(sensors()).getListeners().size());
        screen.resume();
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {30}).build());
        // The first total after resume is credited in full: 5000 + 30.
        assertEquals(5030, bot().getStepCount());
    }

    @Test
    public void botWalksEveryTwoSecondsAndDrainsEveryFive() {
        start();
        int distance = bot().getDistanceWalked();
        advance(2000);
        // 2000 ms brings one walk, worth 2 in distance because walk doubles its argument.
        assertEquals(distance + 2, bot().getDistanceWalked());
        assertEquals(String.valueOf(distance + 2), text(R.id.sb_distance_traveled));
        assertEquals(50, bot().getEnergyCount());
        // By 5000 ms the second walk and the first drain have both run.
        advance(3000);
        assertEquals(distance + 4, bot().getDistanceWalked());
        assertTrue(bot().getEnergyCount() < 50);
    }

    @Test
    public void emptyBotStopsWalkingLosesMoodAndNotifiesOnce() {
        // Drained to zero and then charged once, so the bot starts low but not empty.
        bot().changeEnergy(-bot().getEnergyMax());
        bot().changeEnergy(1); // any charge gives 10
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        start();
        advance(5000);
        assertTrue(bot().getEnergyCount() > 0); // low, not empty: no notification yet
        assertEquals(0, shadowOf(manager).size());
        // By 60 s the bot is empty, and mood has fallen from 500 to 480.
        advance(55000);
        assertEquals(0, bot().getEnergyCount());
        assertEquals(480, bot().getMoodCount());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Your StepBOT has run out of energy!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SBFragmentActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        int distance = bot().getDistanceWalked();
        // cancelAll empties the posted list. A size of zero after 30 s more shows no second
        // notification, and the unchanged distance and mood show the empty bot neither walks nor
        // loses more mood.
        manager.cancelAll();
        advance(30000);
        assertEquals(distance, bot().getDistanceWalked());
        assertEquals(0, shadowOf(manager).size());
        assertEquals(480, bot().getMoodCount());
    }

    @Test
    public void setupWalksTheTimeAwayWithTheEnergyLeft() throws Exception {
        setLastPlayed(100); // 50 m at 2 s a metre, 20 energy at 5 s each
        int distance = bot().getDistanceWalked();
        start();
        // Distance rises by 100: the 50 walks of the existing comment, each doubled.
        assertEquals(distance + 100, bot().getDistanceWalked());
        assertEquals(String.valueOf(distance + 100), text(R.id.sb_distance_traveled));
        assertTrue(bot().getEnergyCount() > 0 && bot().getEnergyCount() < 50);
    }

    @Test
    public void setupWalksOnlyUntilTheEnergyRanOut() throws Exception {
        setLastPlayed(1000); // 50 energy last 250 s: 125 m
        int distance = bot().getDistanceWalked();
        start();
        // 250 s at one walk per 2 s is 125 walks, doubled to 250.
        assertEquals(distance + 250, bot().getDistanceWalked());
        assertEquals(0, bot().getEnergyCount());
    }

    @Test
    public void playUnlocksReachPlayGamesAndAreMarkedSent() {
        SBApp.instance.unlockAchievement(SBAchievement.DAILY_GOAL); // not signed in yet: kept to send later
        assertTrue(LocalGames.getUnlockedAchievementIds().isEmpty());
        start();
        // Setup has connected the Play Games client. The held achievement is then sent along with
        // the city the tap reaches.
        assertTrue(SBGooglePlayApp.instance.gameHelper.getApiClient().isConnected());
        click(R.id.sb_stepbot); // a tap in San Francisco
        for (SBAchievement achievement : new SBAchievement[] {SBAchievement.SAN_FRANCISCO, SBAchievement.DAILY_GOAL}) {
            assertTrue(achievement.name(), LocalGames.getUnlockedAchievementIds().contains(achievement.getId()));
            assertTrue(achievement.name(), bot().getTransmittedAchievements().contains(achievement));
        }
    }

    @Test
    public void eachRunBoostFlagIsConsumedOnce() {
        // Each flag written here must be cleared within 500 ms of looper time and charged exactly
        // once.
        SharedPreferences temps = RuntimeEnvironment.getApplication().getSharedPreferences("sb_temps", 0);
        start();
        int steps = 5000;
        for (int boost = 1; boost <= 4; boost++) {
            temps.edit().putBoolean("sb_runboost_" + boost, true).commit();
            advance(500);
            // Boost 2 costs 500 steps and the others 100, so steps go 4900, 4400, 4300, 4200.
            steps -= boost == 2 ? 500 : 100;
            assertFalse("sb_runboost_" + boost, temps.getBoolean("sb_runboost_" + boost, false));
            assertEquals("sb_runboost_" + boost, steps, bot().getStepCount());
        }
    }
}
