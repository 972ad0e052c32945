/*
 * Checks the watch app's main pager activity, run as SBWearApp. Covered are how stored bots load,
 * the close command it sends, taps, energy drain and time-away catch-up, the step counter sensor,
 * and the stat, booster, map and rankings pages. Helpers build the activity, move the main
 * looper's clock by set amounts, swap in a current bot from JSON, and hand data items to a fresh
 * SBWearableListener's onDataChanged as live changes. Timed behaviour is checked by advancing the
 * looper, so a tick runs only once its delay has been reached. arrive, phoneScores and score are
 * package-visible, so SyncTest builds the same items.
 */
package us.soldatix.stepbot;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.LocalDataLayer;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import us.soldatix.stepbot.Activities.SBFragmentActivityWear;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Application.SBWearApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Bot.Model.SBBotDataToWear;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.Map.SBCity;
import us.soldatix.stepbot.Sync.SBWearableListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The watch app (issue 8): its start, the pager and its pages, run as SBWearApp. */
@Config(application = SBWearApp.class)
public class WatchTest extends SBTestBase {

    /**
     * Host of the items the phone sends; used as the node of the built phone items.
     */
    private static final String PHONE = "sbgoogleplayapp";

    /**
     * Set by start() and by the tests that step through the lifecycle themselves; text() and the
     * page checks read activity.
     */
    private ActivityController<SBFragmentActivityWear> controller;
    private SBFragmentActivityWear activity;

    /**
     * Runs setup, then the tasks due now, so that start-up work posted to the main looper is done.
     */
    private SBFragmentActivityWear start() {
        controller = Robolectric.buildActivity(SBFragmentActivityWear.class).setup();
        idle(0);
        return activity = controller.get();
    }

    /**
     * Moves the looper's clock forward by ms, running every task that falls due on the way; 0 runs
     * only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return SBApp.instance.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A bot as SBApp.onCreate loads it from its sb_options JSON, made the current bot (slot 0). */
    private static SBBotData useBot(String json) {
        SBBotData bot = SBApp.instance.gson.fromJson(json, SBBotData.class);
        // stepBot and slot 0 are set to the same object, as they are after a load.
        SBApp.instance.stepBot = bot;
        SBApp.instance.stepBotGroup.set(0, bot);
        return bot;
    }

    /** Items arriving as live changes at this app's listener service. */
    static void arrive(DataItem... items) {
        List<DataEvent> events = new ArrayList<>();
        for (DataItem item : items) {
            events.add(LocalDataLayer.newDataEvent(item));
        }
        // A new service is created for each call, and onDataChanged runs on the calling thread;
        // later work is waited or idled for by the caller.
        Robolectric.buildService(SBWearableListener.class).create().get()
                .onDataChanged(new DataEventBuffer(events));
    }

    /** The phone's score item, as SBScoreSync.send fills it. */
    static DataItem phoneScores(SBScore player, SBScore... top) {
        DataMap map = new DataMap();
        map.putString("currentPlayerScore", SBApp.instance.gson.toJson(player));
        // Top scores go as a JSON array string; a null player becomes the JSON text null.
        map.putString("currentTopPlayersScores", SBApp.instance.gson.toJson(Arrays.asList(top)));
        return LocalDataLayer.newDataItem(PHONE, "/files/botdata", map);
    }

    /**
     * The display rank is "#" plus the rank, so rank 3 shows as #3, which the rankings check reads
     * back; the distance is the raw score.
     */
    static SBScore score(long rank, String name, long distance) {
        SBScore score = new SBScore();
        score.setRank(rank);
        score.setDisplayRank("#" + rank);
        score.setScoreHolderDisplayName(name);
        score.setRawScore(distance);
        return score;
    }

    /**
     * One colour fills the whole 50 by 50 image, so the centre pixel of any scaled copy shows
     * which avatar was drawn.
     */
    private static Asset png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Asset.createFromBytes(out.toByteArray());
    }

    @Test
    public void startPutsStoredBotsIntoTheSlotsOfTheirIds() {
        SBBotData ice = SBApp.instance.stepBotGroup.get(1);
        // sb_ninjaPeng carries botID 2 and goes to slot 2; sb_iceBear carries -1, so it is left
        // out and slot 1 keeps its object.
        prefs("sb_options").edit()
                .putString("sb_ninjaPeng", "{botID:2, botName:'PENGY', botLevel:7}")
                .putString("sb_iceBear", "{botID:-1, botName:'NOBODY'}").commit();

        // As SBApp.onCreate calls it on the watch (the app exists before a test can store bots).
        SBBotDataToWear.convertBotDataForWear(SBApp.instance);

        assertEquals("PENGY", SBApp.instance.stepBotGroup.get(2).getName());
        assertEquals(7, SBApp.instance.stepBotGroup.get(2).getBotLevel());
        // The load also stores the third bot's name under sb_third_character.
        assertEquals("PENGY", prefs("sb_options").getString("sb_third_character", null));
        assertSame(ice, SBApp.instance.stepBotGroup.get(1));
    }

    @Test
    public void startSendsTheCloseCommandAndBackOrPauseCloses() throws Exception {
        // Taken before start, so the command's stamp must be at least this.
        long before = new Date().getTime();
        start();
        GoogleApiClient client = new GoogleApiClient.Builder(activity).addApi(Wearable.API).build();
        DataItem close = null;
        for (DataItem item : Wearable.DataApi.getDataItems(client).await()) {
            if (item.getUri().getPath().equals("/close-app")) {
                close = item;
            }
        }
        assertNotNull(close);
        assertEquals("sbwearapp", close.getUri().getHost());
        assertTrue(DataMapItem.fromDataItem(close).getDataMap().getLong("close_timestamp") >= before);

        // Its own command coming back as a change is skipped (the phone's scores after it are not).
        arrive(close, phoneScores(score(1, "Me", 10)));
        // The phone scores being taken shows the batch was processed past the skipped close item.
        waitFor(() -> SBApp.instance.currentPlayerScore != null);
        idle(0);
        assertFalse(activity.isFinishing());

        // Pausing finishes the watch activity, and back on a new one does too.
        controller.pause();
        assertTrue(activity.isFinishing());
        start().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapSpendsTenStepsForEnergyWalkAndMoodAndLevelsUp() {
        // 25 steps allow two taps at 10 steps each but not a third.
        SBBotData bot = useBot("{stepCount:25, energyCount:50, moodCount:500, distanceWalked:100}");
        start();

        // One tap takes 10 steps and adds 10 energy, 10 distance and 1 mood: 25 becomes 15, 50
        // becomes 60, 100 becomes 110.
        activity.findViewById(R.id.sb_stepbot).performClick();
        assertEquals("15", text(R.id.sb_step_count));
        assertEquals(60, bot.getEnergyCount());
        assertEquals(501, bot.getMoodCount());
        assertEquals("110", text(R.id.sb_distance_traveled));
        assertEquals("1", text(R.id.sb_level_number));
        assertEquals(0, bot.getTapCount());

        // The second tap counts and opens a dialog; it is dismissed so that the later check can
        // only see a newly shown one.
        activity.findViewById(R.id.sb_stepbot).performClick();
        assertEquals(1, bot.getTapCount());
        ShadowDialog.getLatestDialog().dismiss();

        // Five steps left: no charge, a dialog instead.
        activity.findViewById(R.id.sb_stepbot).performClick();
        assertEquals("5", text(R.id.sb_step_count));
        assertEquals(1, bot.getTapCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void energyDrainsAndWalkingStopsWhenItRunsOut() {
        // One point of energy lasts about 5 s of walking.
        SBBotData bot = useBot("{energyCount:1, moodCount:500, distanceWalked:100}");
        start();

        // At 4.5 s the point is not yet spent, but the bot has already walked.
        idle(4500);
        assertEquals(1, bot.getEnergyCount());
        assertTrue(Integer.parseInt(text(R.id.sb_distance_traveled)) > 100);

        // By 5.5 s the point is spent: energy is 0 and mood falls from 500 to 480.
        idle(1000);
        assertEquals(0, bot.getEnergyCount());
        assertEquals(480, bot.getMoodCount());
        int distance = bot.getDistanceWalked();
        // Ten more seconds without energy add no distance and take no more mood.
        idle(10000);
        assertEquals(distance, bot.getDistanceWalked());
        assertEquals(480, bot.getMoodCount());
    }

    @Test
    public void stepCounterAddsOnlyTheIncreaseAndKeepsTheBaseline() {
        // The baseline 1000 is the last sensor total seen; only a reading above it adds steps.
        SBBotData bot = useBot("{stepCount:100, lastStepCounterSensorValue:1000}");
        // The sensor must exist before the activity starts listening, so the activity is created,
        // the sensor added, and then the rest of the lifecycle run.
        controller = Robolectric.buildActivity(SBFragmentActivityWear.class).create();
        activity = controller.get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        controller.start().postCreate(null).resume().visible();
        idle(0);

        // 1040 - 1000 adds 40 steps, so 100 becomes 140, and the new baseline 1040 is saved.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {1040}).build());
        assertEquals("140", text(R.id.sb_step_count));
        assertTrue(prefs("sb_options").getString("sb_stepBot", "").contains("\"lastStepCounterSensorValue\":1040"));

        // After a reboot the total restarts: no steps, a new baseline.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {30}).build());
        assertEquals(140, bot.getStepCount());
        assertEquals(30, bot.lastStepCounterSensorValue);
    }

    @Test
    public void stepCounterIsNotListenedToWhilePaused() {
        SBBotData bot = useBot("{stepCount:100, lastStepCounterSensorValue:1000}");
        controller = Robolectric.buildActivity(SBFragmentActivityWear.class).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // Paused straight after becoming visible, so the reading that follows must not arrive.
        controller.start().postCreate(null).resume().visible().pause();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {1040}).build());
        assertEquals(100, bot.getStepCount());
        // On resume the listener returns; 1050 against the kept baseline 1000 adds 50, giving 150,
        // so steps taken while paused are still counted.
        controller.resume();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {1050}).build());
        assertEquals(150, bot.getStepCount());
    }

    @Test
    public void firstLaunchOpensTheTutorialDialogOnce() {
        // An empty bot JSON stands for a first launch.
        SBBotData bot = useBot("{}");
        start();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        // The dialog text is the bot's quote 5.
        assertEquals(bot.setQuoteText(5), ((TextView) tutorial.findViewById(R.id.sb_message_text)).getText().toString());
        // After a full teardown and a new start, the latest dialog is still the first, so no
        // second one opened.
        controller.pause().stop().destroy();
        start();
        assertSame(tutorial, ShadowDialog.getLatestDialog());
    }

    @Test
    public void setupAppliesTheTimeAwayToEnergyAndDistance() {
        // Seconds, the unit of lastTimePlayedTimestampSeconds.
        int now = (int) (new Date().getTime() / 1000);
        SBBotData bot = useBot("{energyCount:50, distanceWalked:100, lastTimePlayedTimestampSeconds:" + (now - 100) + "}");
        start();
        // 100 s away spends some but not all of the 50 energy, and walks about 100 more: 200,
        // within 10.
        assertTrue(bot.getEnergyCount() < 50 && bot.getEnergyCount() > 0);
        assertEquals(200, Integer.parseInt(text(R.id.sb_distance_traveled)), 10);
        controller.pause().stop().destroy();

        // Away longer than the energy lasts (50 energy, 5 s each: 250 s): walks 250 s, then empty.
        bot = useBot("{energyCount:50, distanceWalked:100, lastTimePlayedTimestampSeconds:" + (now - 3600) + "}");
        start();
        assertEquals(0, bot.getEnergyCount());
        assertEquals("350", text(R.id.sb_distance_traveled));
    }

    @Test
    public void statPageShowsMoodTapsToNextLevelAndPips() {
        // Mood 650 reads as JOYFUL; level 2 with 5 taps shows 5 of 20 to the next level; each stat
        // level fills that many pips.
        useBot("{moodCount:650, botLevel:2, tapCount:5, botStaminaLevel:2, botSpeedLevel:1, botSkillLevel:0}");
        start();
        idle(600);
        assertEquals("JOYFUL", text(R.id.sb_mood_status_text));
        assertEquals("5 / 20", text(R.id.sb_next_level_status_text));
        assertEquals(2, fullPips(R.id.sb_sta_stat_meter));
        assertEquals(1, fullPips(R.id.sb_speed_stat_meter));
        assertEquals(0, fullPips(R.id.sb_skill_stat_meter));
    }

    /**
     * The running count must equal the index of each filled pip, so the filled pips must be the
     * leading ones and a gap fails.
     */
    private int fullPips(int meter) {
        ViewGroup group = activity.findViewById(meter);
        int full = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View pip = group.getChildAt(i);
            if (shadowOf(pip.getBackground()).getCreatedFromResId() == R.drawable.ux_stat_container_full) {
                assertEquals("pips fill from the first", i, full++);
            }
        }
        return full;
    }

    @Test
    public void eachBoosterSetsItsFlagThenThePagerGoesBackAndTheBotPageSpendsItOnce() {
        // 5000 steps cover all four boosters, which cost 100, 500, 100 and 100.
        SBBotData bot = useBot("{stepCount:5000}");
        start();
        ViewPager pager = activity.findViewById(R.id.sb_fragment_top_pager);
        int[] buttons = {R.id.sb_boosters_button_1, R.id.sb_boosters_button_2,
                R.id.sb_boosters_button_3, R.id.sb_boosters_button_4};
        int[] cost = {100, 500, 100, 100};
        for (int booster = 1; booster <= 4; booster++) {
            // The booster page is item 2, and each loop starts there again.
            pager.setCurrentItem(2);
            int steps = bot.getStepCount();
            activity.findViewById(buttons[booster - 1]).performClick();
            // A click only sets sb_runboost_N in sb_temps; the cost is taken later, on the bot
            // page.
            assertTrue(prefs("sb_temps").getBoolean("sb_runboost_" + booster, false));

            // Within a second the pager is back on page 0, both flags are cleared, and the steps
            // drop by that booster's cost.
            idle(1000);
            assertEquals(0, pager.getCurrentItem());
            assertFalse(prefs("sb_temps").getBoolean("sb_move_page_left", true));
            assertFalse(prefs("sb_temps").getBoolean("sb_runboost_" + booster, true));
            assertEquals("booster " + booster, steps - cost[booster - 1], bot.getStepCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapPlacesPlayerAndFriendsWithTheSyncedAvatars() throws Exception {
        // The local walk equals YVR's distance, so the player marker belongs at YVR.
        useBot("{distanceWalked:" + SBCity.YVR.distanceFeet + "}");
        start();
        // No avatar file: the no-avatar image (Picasso finishes on its background thread).
        ImageView player = activity.findViewById(R.id.sb_map_indicator);
        waitFor(() -> {
            idle(250);
            return player.getDrawable() != null;
        });
        // Without synced scores, no friend markers are added.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.sb_map_indicator_container)).getChildCount());
        controller.pause().stop().destroy();

        // Profile and two friend images, one colour each, so a pixel shows which file each marker
        // uses.
        DataMap avatars = new DataMap();
        avatars.putAsset("profileImage", png(Color.RED));
        avatars.putAsset("friendImage_0", png(Color.GREEN));
        avatars.putAsset("friendImage_1", png(Color.BLUE));
        // The scores and the avatars arrive together as live changes; the avatars end up as files
        // in the files directory.
        arrive(phoneScores(score(2, "Me", SBCity.SEA.distanceFeet), score(1, "Ann", SBCity.FIRST.distanceFeet),
                        score(2, "Me", 0), score(3, "Bob", SBCity.ORD.distanceFeet)),
                LocalDataLayer.newDataItem(PHONE, "/avatars", avatars));
        File files = SBApp.instance.getFilesDir();
        // Waits for a friend avatar file, then checks the player's.
        waitFor(() -> new File(files, "friendavatar_1.png").exists());
        assertTrue(new File(files, "myavatar.png").exists());

        start();
        idle(1100);
        ViewGroup friends = activity.findViewById(R.id.sb_map_indicator_container);
        View map = activity.findViewById(R.id.sb_map_wear_layout);
        // Positions are on a 320 by 320 grid; sx and sy scale them to the map view's size.
        double sx = map.getWidth() / 320.0, sy = map.getHeight() / 320.0;
        ImageView me = activity.findViewById(R.id.sb_map_indicator);
        assertEquals(Color.RED, pixel(me));
        assertAt(me, SBCity.YVR, sx, sy);
        // Bob has no avatar file (friendavatar_2): the list stops there.
        assertEquals(2, friends.getChildCount());
        assertEquals(Color.GREEN, pixel((ImageView) friends.getChildAt(0)));
        assertAt((ImageView) friends.getChildAt(0), SBCity.SEA, sx, sy);
        assertEquals(Color.BLUE, pixel((ImageView) friends.getChildAt(1)));
        assertAt((ImageView) friends.getChildAt(1), SBCity.FIRST, sx, sy);
        // The next tick places them again, in place of the last tick's.
        idle(10000);
        assertEquals(2, friends.getChildCount());
    }

    @Test
    public void mapLoopsStopWhilePausedAndStartAgainOnResume() {
        start();
        View ocean = activity.findViewById(R.id.sb_map_background);
        // After 1 s the ocean shows frame 1.
        idle(1000);
        assertEquals(R.drawable.ux_map_display_ocean_1, shadowOf(ocean.getBackground()).getCreatedFromResId());
        // Paused for 1 s, the frame does not change.
        controller.pause();
        idle(1000);
        assertEquals(R.drawable.ux_map_display_ocean_1, shadowOf(ocean.getBackground()).getCreatedFromResId());
        // Once resumed, the loop runs again and reaches frame 2 within 2 s.
        controller.resume();
        idle(2000);
        assertEquals(R.drawable.ux_map_display_ocean_2, shadowOf(ocean.getBackground()).getCreatedFromResId());
    }

    /**
     * Samples the centre pixel, which for the single-colour images is that image's colour.
     */
    private static int pixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Each marker's image-matrix translation must equal the city's scaled point less 20 on each
     * axis, within half a pixel; for example, x 160 on a 640 wide map gives 160 * 2 - 20 = 300.
     */
    private static void assertAt(ImageView view, SBCity city, double sx, double sy) {
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        assertEquals(city.x * sx - 20, m[Matrix.MTRANS_X], 0.5);
        assertEquals(city.y * sy - 20, m[Matrix.MTRANS_Y], 0.5);
    }

    @Test
    public void rankingsPageListsUpToFourScoresByRankWhenScoresAreKnownAtStart() throws Exception {
        start();
        ViewPager pager = activity.findViewById(R.id.sb_fragment_top_pager);
        // With no scores known at start, the pager has four pages.
        assertEquals(4, pager.getAdapter().getCount());
        controller.pause().stop().destroy();

        // Six top scores follow the player's own, with the player's entry repeated among them at
        // rank 3.
        arrive(phoneScores(score(3, "Me", 30), score(5, "Eve", 10), score(1, "Ann", 90),
                score(3, "Me", 30), score(2, "Bob", 50), score(4, "Cid", 20)));
        waitFor(() -> SBApp.instance.currentTopPlayersScores != null);

        start();
        pager = activity.findViewById(R.id.sb_fragment_top_pager);
        // Scores known at start add a fifth page.
        assertEquals(5, pager.getAdapter().getCount());
        ViewGroup rows = activity.findViewById(R.id.sb_rankings_container_1);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.sb_rankings_row_rank)).getText() + " "
                    + ((TextView) row.findViewById(R.id.sb_rankings_row_name)).getText());
        }
        // The first four top entries as sent (Eve, Ann, Me, Bob) are kept and sorted by rank, so
        // Cid, fifth in the list, is dropped even though its rank is 4.
        assertEquals(Arrays.asList("#1 Ann", "#2 Bob", "#3 Me", "#5 Eve"), shown);
    }

    @Test
    public void rankingsPageListsTheTopScoresWhenThePlayerHasNoScore() throws Exception {
        // A null player arrives as the JSON null; the two top scores still fill the page, ordered
        // by rank with Ann first.
        arrive(phoneScores(null, score(2, "Bob", 50), score(1, "Ann", 90)));
        waitFor(() -> SBApp.instance.currentTopPlayersScores != null);
        start();
        ViewGroup rows = activity.findViewById(R.id.sb_rankings_container_1);
        assertEquals(2, rows.getChildCount());
        assertEquals("Ann", ((TextView) rows.getChildAt(0).findViewById(R.id.sb_rankings_row_name)).getText().toString());
    }
}
